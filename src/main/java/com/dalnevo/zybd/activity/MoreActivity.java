/*
 * Closes itself or opens SurveyActivity; onCreate sets no listeners, so onClick must be bound from
 * the layout.
 */
package com.dalnevo.zybd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.base.BaseActivity;

/**
 * The "more" screen: its button opens the rating survey, the back button closes it.
 */
public class MoreActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
	}

	/**
	 * Every view other than more_survey that reaches this handler closes the screen, so a new
	 * button needs its own branch.
	 */
	public void onClick(View v) {
		if (v.getId() == R.id.more_survey) {
			startActivity(new Intent(this, SurveyActivity.class));
		} else {
			finish();
		}
	}
}
