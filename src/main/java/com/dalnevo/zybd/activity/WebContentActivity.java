/*
 * Shows one article fetched by its numeric id and lets the user share its text. onCreate reads the
 * id and title from the starting intent, wires the back and share buttons, then calls initData.
 * initData fetches a Recipe on a background thread and, on the UI thread, stores its title and
 * content in web_title and web_content, wraps them in an HTML page and loads it into the WebView.
 * The share handler reads web_content, so it only shares real text once that fetch has succeeded.
 */
package com.dalnevo.zybd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.by.itingnew.dao.RecipeDao;
import com.by.itingnew.entity.Recipe;
import com.dalnevo.zybd.R;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.uitl.CollectList;
import com.dalnevo.zybd.uitl.RpcUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class WebContentActivity extends BaseActivity {
	WebView content;
	TextView title;
	int id;
	ImageView back;
	ImageView share;
	ProgressBar progress;
	private String name = "";
	CollectList ll = null;
	String text;
	String web_title = "";
	String web_content = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.web_content_activity);
		Intent intend = getIntent();
		// A missing "id" extra gives 0, which is still sent to the fetch.
		id = intend.getIntExtra("id", 0);
		Log.d("kdjsla", id + "");
		title = (TextView) findViewById(R.id.textview);
		title.setText(intend.getStringExtra("title"));
		content = (WebView) findViewById(R.id.webview);
		progress = (ProgressBar) findViewById(R.id.global_loading_progress);

		back = (ImageView) findViewById(R.id.back);
		share = (ImageView) findViewById(R.id.share);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Until onPostExecute assigns web_content, the field keeps its initial value, so
				// sharing early sends no article text.
				text = NoHTML(web_content);
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_TEXT, text);
				sendIntent.setType("text/plain");
				startActivity(Intent.createChooser(sendIntent, "分享给好友!"));
			}
		});

		initData();

	}

	public void initData() {
		new AsyncTask<Void, Void, Recipe>() {
			@Override
			protected void onPreExecute() {
				progress.setVisibility(View.VISIBLE);
			}

			@Override
			protected Recipe doInBackground(Void... params) {

				// Runs off the UI thread, so the blocking remote call does not freeze the screen;
				// the DAO is obtained by RpcUtils under the name "recipeDao".
				RecipeDao dao = RpcUtils.get(RecipeDao.class,
						"recipeDao", WebContentActivity.this);
				return dao.getEssayById(id);
			}

			@Override
			protected void onPostExecute(Recipe result) {
				super.onPostExecute(result);
				// Hidden on both outcomes, so the spinner never stays up after the task ends.
				progress.setVisibility(View.INVISIBLE);
				if (result != null) {
					web_title = result.getTitle();
					web_content = result.getContent();
					// The title becomes a centred heading above the raw HTML body, and the
					// relative stylesheet link depends on the base URL passed below.
					String htmlText = "<?xml version=\"1.0\" encoding=\"UTF-8\" ?>"
							+ "<html><head>"
							+ "<link rel=\"stylesheet\" type=\"text/css\" href=\"webview.css\" />"
							+ "</head><body><div id=\"container\">"

							+ "<center><p>"+"<h3>"+web_title+"</h3>"+"</p></center>"

							+ web_content + "</div></body></html>";
					// The asset base URL makes href="webview.css" resolve to the file in the app's
					// assets folder.
					content.loadDataWithBaseURL("file:///android_asset/",
							htmlText, "text/html", "utf-8", null);
					Log.d("kdjsla", web_content + "");
				} else {
					Toast.makeText(WebContentActivity.this, "网络异常",
							Toast.LENGTH_SHORT).show();
					// A null result means no content arrived, so sharing is switched off for this
					// screen.
					share.setEnabled(false);
				}

			}
		}.execute();
	}

	/**
	 * Jsoup parses the HTML and returns the body's visible text with tags removed and whitespace
	 * collapsed, e.g. "<p>a</p><p>b</p>" gives "a b".
	 */
	public static String NoHTML(String text) {
		Document doc = Jsoup.parse(text);
		return doc.body().text();
	}
}
