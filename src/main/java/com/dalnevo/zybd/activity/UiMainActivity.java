/*
 * Serves as the home screen: its click handler opens feature screens, or parses one category of
 * TCM.xml and passes the entries to TitleActivity with a section code. On start it picks a random
 * entry from a random category as today's reading, which opens ShowWebView with that entry's file.
 * Parsing is done by the static parse method, which reads the XML from the class path with a SAX
 * parser and a LoseWeight_Handler given the category name. The back key is intercepted to ask
 * before exiting.
 */
package com.dalnevo.zybd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.base.LoseWeight;
import com.dalnevo.zybd.base.MyApplication;
import com.dalnevo.zybd.uitl.LoseWeight_Handler;

import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.XMLReader;

public class UiMainActivity extends BaseActivity {

	TextView today;
	private AlertDialog.Builder adia;// 退出程序提示信息
	private List<LoseWeight> list = null;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uimain);

		today = (TextView) findViewById(R.id.today_name);
		// ----------------退出程序提示信息-------------------
		adia = new AlertDialog.Builder(this);
		adia.setTitle("确定退出软件");
		adia.setPositiveButton("退出", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				MyApplication.getInstance().exit();
			}
		});
		adia.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});

		// Math.random() is below 1, so x is 0 to 3; for example, 0.6 gives 2.4 and the third
		// category.
		int x = (int) (Math.random() * 4);
		List<LoseWeight> list1;

		if (x == 0) {

			list1 = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "名医传记");

		} else if (x == 1) {

			list1 = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "中医基础");

		} else if (x == 2) {

			list1 = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "经络理论");

		} else if (x == 3) {

			list1 = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "中医图谱");

		} else {
			list1 = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "中医图谱");
		}
		// With 5 entries and a random 0.73, 3.65 truncates to index 3; an empty list gives index 0
		// and get throws, so the chosen category must have entries.
		int xx = (int) (Math.random() * list1.size());
		final LoseWeight pick = list1.get(xx);

		today.setText(pick.getName());

		today.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent intent = new Intent(UiMainActivity.this,
						ShowWebView.class);
				intent.putExtra("File", pick.getFile());
				startActivity(intent);

			}
		});

	}

	protected void onPause() {
		super.onPause();
	}

	/**
	 * Each tap parses the file again; the codes sent to showSection are the ones TitleActivity
	 * maps to its headers, with "奇方妙药" using code 7.
	 */
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = null;

		if (id == R.id.zhongyi_more) {
			System.out.println("更多按钮响应...");
			intent = new Intent(this, MoreActivity.class);
			startActivity(intent);
		} else if (id == R.id.mingyichuanji) {
			list = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "名医传记");
			Log.d("listsize", list.size() + "");

			showSection(list, "1");
		} else if (id == R.id.zhongyijichu) {
			list = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "中医基础");
			showSection(list, "2");
		} else if (id == R.id.jinglunlunli) {
			list = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "经络理论");
			showSection(list, "3");
		} else if (id == R.id.zhongyituxi) {
			list = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "中医图谱");
			showSection(list, "4");
		} else if (id == R.id.button_bodyTuiLi) {
			intent = new Intent(this, SeasonActivity.class);
			startActivity(intent);
		} else if (id == R.id.massage) {
			intent = new Intent(this, MassageActivity.class);
			startActivity(intent);
		} else if (id == R.id.miifangjiazai) {
			list = parse("com/baoyi/baoyiTCM/xml/TCM.xml", "奇方妙药");
			showSection(list, "7");
		} else if (id == R.id.wodemeirong) {
			intent = new Intent(this, MyRecipeActivity.class);
			startActivity(intent);
		}
	}

	private void showSection(List<LoseWeight> list, String i) {
		Intent intent = new Intent(this, TitleActivity.class);
		Bundle bundle = new Bundle();
		// The cast holds because parse always builds an ArrayList.
		bundle.putSerializable("list", (Serializable) list);
		intent.putExtras(bundle);
		intent.putExtra("i", i);
		startActivity(intent);
	}

	/**
	 * Any failure, including a missing resource, is caught and printed, and the entries collected
	 * by then are returned, possibly none; the stream is closed only on success.
	 */
	static List<LoseWeight> parse(String xmlStr, String dirname) {
		SAXParserFactory factory = SAXParserFactory.newInstance();
		List<LoseWeight> info = new ArrayList<LoseWeight>();
		try {
			InputStream inputStream = UiMainActivity.class.getClassLoader().getResourceAsStream(
					xmlStr);
			SAXParser parser = factory.newSAXParser();
			XMLReader xmlreader = parser.getXMLReader();

			LoseWeight_Handler healHandler = new LoseWeight_Handler(info,
					dirname);
			xmlreader.setContentHandler(healHandler);
			parser.parse(inputStream, healHandler);
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return info;

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the back press, so the activity stays open unless the dialog's
		// exit button is chosen.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			adia.show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
