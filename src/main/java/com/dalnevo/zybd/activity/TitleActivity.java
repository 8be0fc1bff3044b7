/*
 * Shows one section's entry list, passed in the "list" extra, under a header chosen by the section
 * code in the "i" extra. The code also sets Constant.curTitle, which ShowWebView reads for its
 * title and to decide whether to offer sharing.
 */
package com.dalnevo.zybd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.base.LoseWeight;
import com.dalnevo.zybd.constant.Constant;
import com.dalnevo.zybd.uitl.CollectList;

import java.util.List;

public class TitleActivity extends BaseActivity {
	private Button back_btn;
	private ImageView icon;
	private TextView title;
	private List<LoseWeight> list = null;

	CollectList ll = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.title);

		back_btn = (Button) findViewById(R.id.jibing_top_back);
		title = (TextView) findViewById(R.id.zhengzhuang_topTextView2);
		back_btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		icon = (ImageView) findViewById(R.id.jibing_top_icon);
		ll = (CollectList) findViewById(R.id.lv_title);
		Intent intent = getIntent();
		// getExtras must be non-null here; UiMainActivity.showSection always sends both extras.
		list = (List<LoseWeight>) getIntent().getExtras()
				.getSerializable("list");
		String i = intent.getStringExtra("i");
		// The list receives the code as well as the header below.
		ll.setDatas(list, i);
		// Codes 1, 2, 3, 4 and 7 are handled; any other code leaves the layout's header and the
		// previous curTitle in place, and a null code throws at this first equals.
		if (i.equals("1")) {

			icon.setBackgroundResource(R.drawable.top_pic7);
			title.setText("名医传记");
			Constant.curTitle = "名医传记";
		}
		if (i.equals("2")) {

			icon.setBackgroundResource(R.drawable.top_pic6);
			title.setText("中医基础");
			Constant.curTitle = "中医基础";
		}
		if (i.equals("3")) {

			icon.setBackgroundResource(R.drawable.top_pic1);
			title.setText("经络伦理");
			Constant.curTitle = "经络伦理";
		}
		if (i.equals("4")) {

			icon.setBackgroundResource(R.drawable.top_pic2);
			title.setText("中医图谱");
			Constant.curTitle = "中医图谱";
		}
		if (i.equals("7")) {

			icon.setBackgroundResource(R.drawable.top_pic3);
			title.setText("秘方记载");
			Constant.curTitle = "秘方记载";
		}

	}
}
