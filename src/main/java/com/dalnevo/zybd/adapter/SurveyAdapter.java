/*
 * Binds a short survey to a list, one row per question with three radio choices, and records each
 * chosen answer in the host SurveyActivity's anw_arr. The context passed in must be that activity,
 * since the constructor casts it. setStrArr must run before the list asks for rows, because
 * getCount reads strArr; it also resets anw_arr so every question starts with its first option as
 * the answer. Each radio change then overwrites the entry for that row with the chosen option's
 * text.
 */
package com.dalnevo.zybd.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.activity.SurveyActivity;
import com.dalnevo.zybd.constant.Constant;

public class SurveyAdapter extends BaseAdapter {
	private Context context;
	private String[] strArr;
	private LayoutInflater mInflater;
	private SurveyActivity activity;

	public SurveyAdapter(Context c) {
		context = c;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Throws ClassCastException if the context is not a SurveyActivity.
		activity = (SurveyActivity) context;

	}

	public int getCount() {
		return strArr.length;
	}

	public Object getItem(int position) {
		return strArr[position];
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		HoldView hv;
		if (convertView == null) {
			hv = new HoldView();
			convertView = mInflater.inflate(R.layout.surveyitem, null);
			hv.tv = (TextView) convertView.findViewById(R.id.tv_survey_item_title);

			hv.rg = (RadioGroup) convertView
					.findViewById(R.id.rd_survey_item_group);

			hv.rb0 = (RadioButton) convertView
					.findViewById(R.id.rd_survey_item_rd0);
			hv.rb1 = (RadioButton) convertView
					.findViewById(R.id.rd_survey_item_rd1);
			hv.rb2 = (RadioButton) convertView
					.findViewById(R.id.rd_survey_item_rd2);

			convertView.setTag(hv);
		} else {
			hv = (HoldView) convertView.getTag();
		}
		// Numbers questions from 1, so position 0 shows "1. " followed by the first question.
		hv.tv.setText(position + 1 + ". " + strArr[position]);

		final int pos = position;
		// Picks the three option strings for the question at this position; only positions 0 to 4
		// have cases.
		switch (pos) {
		case 0:
			hv.rb0.setText(R.string.sur_anw0_zm0);
			hv.rb1.setText(R.string.sur_anw0_zm1);
			hv.rb2.setText(R.string.sur_anw0_zm2);
			break;
		case 1:
			hv.rb0.setText(R.string.sur_anw1_zm0);
			hv.rb1.setText(R.string.sur_anw1_zm1);
			hv.rb2.setText(R.string.sur_anw1_zm2);
			break;
		case 2:
			hv.rb0.setText(R.string.sur_anw2_zm0);
			hv.rb1.setText(R.string.sur_anw2_zm1);
			hv.rb2.setText(R.string.sur_anw2_zm2);
			break;
		case 3:
			hv.rb0.setText(R.string.sur_anw3_zm0);
			hv.rb1.setText(R.string.sur_anw3_zm1);
			hv.rb2.setText(R.string.sur_anw3_zm2);
			break;
		case 4:
			hv.rb0.setText(R.string.sur_anw4_zm0);
			hv.rb1.setText(R.string.sur_anw4_zm1);
			hv.rb2.setText(R.string.sur_anw4_zm2);
			break;
		}

		// Set again on every bind so a recycled row's listener captures this row's pos and writes
		// to the right slot of anw_arr.
		hv.rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() { // 增加监听器

					@Override
					public void onCheckedChanged(RadioGroup rg, int checkId) {
						// Stores the option's text rather than its index, e.g. checking the second
						// button in row 2 stores the sur_anw2_zm1 string.
						if (checkId == R.id.rd_survey_item_rd0) {
							switch (pos) {
							case 0:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw0_zm0);
								break;
							case 1:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw1_zm0);
								break;
							case 2:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw2_zm0);
								break;
							case 3:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw3_zm0);
								break;
							case 4:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw4_zm0);
								break;
							}
						}
						if (checkId == R.id.rd_survey_item_rd1) {
							switch (pos) {
							case 0:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw0_zm1);
								break;
							case 1:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw1_zm1);
								break;
							case 2:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw2_zm1);
								break;
							case 3:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw3_zm1);
								break;
							case 4:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw4_zm1);
								break;
							}
						}
						if (checkId == R.id.rd_survey_item_rd2) {
							switch (pos) {
							case 0:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw0_zm2);
								break;
							case 1:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw1_zm2);
								break;
							case 2:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw2_zm2);
								break;
							case 3:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw3_zm2);
								break;
							case 4:
								activity.anw_arr[pos] = context.getResources()
										.getString(R.string.sur_anw4_zm2);
								break;
							}
						}
					}
				});
		return convertView;
	}

	public void setStrArr(String[] strArr) {
		this.strArr = strArr;
		// A fresh array sized to the question count replaces any earlier answers, so calling
		// setStrArr again clears them.
		activity.anw_arr = new String[strArr.length];

		// Reads Constant.resId[i] for each question, so strArr may hold at most as many entries as
		// resId has, five.
		for (int i = 0; i < activity.anw_arr.length; i++) {
			activity.anw_arr[i] = context.getResources().getString(
					Constant.resId[i]);
		}
	}

	/**
	 * Caches the row's child views in the view tag so recycled rows skip findViewById.
	 */
	private class HoldView {
		TextView tv;
		RadioGroup rg;
		RadioButton rb0, rb1, rb2;
	}
}
