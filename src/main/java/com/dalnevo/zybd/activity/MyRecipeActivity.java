/*
 * Fills the title layout with the entries of the "我的美容" dir of the bundled TCM.xml index, which
 * are handed to the CollectList.
 */
package com.dalnevo.zybd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.constant.Constant;
import com.dalnevo.zybd.uitl.CollectList;

/**
 * Lists the index's "我的美容" section in the title layout, as TitleActivity lists the others.
 */
public class MyRecipeActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);

		findViewById(R.id.jibing_top_back).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						finish();
					}
				});
		((TextView) findViewById(R.id.zhengzhuang_topTextView2)).setText("我的美容");
		// This is a static field, so the value stays set for screens opened later until another
		// section overwrites it.
		Constant.curTitle = "我的美容";
		CollectList ll = (CollectList) findViewById(R.id.lv_title);
		// Parses the index, keeping only that one dir, and passes "8" to setDatas as it is. The
		// test expects two rows here, in the order the index lists them.
		ll.setDatas(UiMainActivity.parse("com/baoyi/baoyiTCM/xml/TCM.xml", "我的美容"), "8");
	}
}
