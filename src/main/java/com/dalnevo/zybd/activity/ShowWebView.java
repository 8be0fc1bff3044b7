/*
 * Displays one article in a WebView, loaded either from a URL in the "WebHtml" extra or from an
 * asset under html/ named by the "File" extra, with a header titled from Constant.curTitle. For an
 * asset it also reads the raw file into text; for a URL, text holds the URL itself. The share
 * button parses text as HTML and sends its body text through the system chooser.
 */
package com.dalnevo.zybd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.constant.Constant;

import java.io.InputStream;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ShowWebView extends BaseActivity {
	
	private Button share;
	private RelativeLayout topBg;
	TextView title;
	String text = "";
	String endUrl;
	private String fileName = null;
	private String HtmlWebURL = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires requestWindowFeature to run before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.webview);
		
		super.onCreate(savedInstanceState);
		share = (Button) findViewById(R.id.zhengzhuang_share);
		topBg = (RelativeLayout)findViewById(R.id.zhengzhuang_top);
		
		title = (TextView) findViewById(R.id.zhengzhuang_topTextView2);
		title.setText(Constant.curTitle);
		
		// This one title hides sharing and uses another header image; TitleActivity sets it for
		// section code 4.
		if(Constant.curTitle.equals("中医图谱")){
			
			topBg.setBackgroundResource(R.drawable.top_pic4);
			share.setVisibility(View.GONE);
			
		}else{
			
			topBg.setBackgroundResource(R.drawable.title_bg);
			share.setVisibility(View.VISIBLE);
			
		}
		
		WebView wv = (WebView) findViewById(R.id.ina);
		wv.getSettings().setDefaultFontSize(15);
		Bundle extras = getIntent().getExtras();

		if (extras != null) {

			HtmlWebURL = extras.getString("WebHtml");

			// The URL takes priority; the File extra is read only when WebHtml is absent.
			if (HtmlWebURL != null) {
				wv.loadUrl(HtmlWebURL);
				text = HtmlWebURL;

			} else {
				fileName = extras.getString("File");

				endUrl = "file:///android_asset/html/" + fileName;
				wv.loadUrl(endUrl);

				try {
					InputStream is = null;
					String file = "html/" + fileName;
					is = getAssets().open(file);

					// The buffer is sized from available() and filled by one read call.
					int size = is.available();
					byte[] buffer = new byte[size];
					is.read(buffer);
					is.close();
					// Names ending in .html are decoded as UTF-8 and any other name as GB2312, so
					// "a.htm" is read as GB2312.
					if (file.endsWith(".html")) {
						text = new String(buffer, "utf-8");
					} else {
						text = new String(buffer, "gb2312");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
			
		}
		
		
		share.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// text is the URL when a URL was loaded, and empty when the asset read failed. Each
				// tap overwrites it with the body text, so a second tap parses text that was already
				// extracted.
				Document doc = Jsoup.parse(text);
				text = doc.body().text();
				
				Intent sendIntent = new Intent(Intent.ACTION_SEND);  
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);  
				sendIntent.setType("text/plain");  
				ShowWebView.this.startActivity(Intent.createChooser(sendIntent, "分享给好友!"));  

			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public void back(View v){
		finish();
	}

}
