/*
 * Builds a vertical list with one inflated item_collect row per LoseWeight item, showing its name.
 * Tapping a row opens ShowWebView and passes the item's file string as the "File" extra.
 */
package com.dalnevo.zybd.uitl;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.activity.ShowWebView;
import com.dalnevo.zybd.base.LoseWeight;

import java.util.List;

public class CollectList extends LinearLayout {
	private LayoutInflater inflater;
	/**
	 * One Intent is shared by every row. Each tap overwrites its class and "File" extra before
	 * starting the activity.
	 */
	private Intent intent=new Intent();
	private Context context;
	public CollectList(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		inflater=LayoutInflater.from(getContext());
		this.context=context;
	}

	/**
	 * Rows are appended without clearing earlier ones, so calling this twice shows both sets, and
	 * a null list adds nothing. The file string is stored as the row's tag so the single click
	 * listener can read it back.
	 */
	public void setDatas(List<LoseWeight> comments,String title) {
		if(comments==null)
			return;
		for (LoseWeight bean : comments) {
			View v = inflater.inflate(R.layout.item_collect, null);
			v.setTag(bean.getFile());
			TextView t=(TextView)v.findViewById(R.id.tv);
			v.setOnClickListener(ocl);
			t.setText(bean.getName());
			this.addView(v);
		}
	}
	private OnClickListener ocl=new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			intent.setClass(context, ShowWebView.class);
			intent.putExtra("File", (String)v.getTag());
			context.startActivity(intent);
		}
	};

}
