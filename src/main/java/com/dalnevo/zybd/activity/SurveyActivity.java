/*
 * Lists survey questions from a string array and, on OK, sends one Questionnaire record per
 * question to a remote service. Answers come from the public anw_arr, which this class never
 * fills, so before OK it must hold at least as many entries as there are questions. submit builds
 * all the records first. An AsyncTask then thanks the user, closes the screen and uploads the
 * records in the background.
 */
package com.dalnevo.zybd.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.baoyi.questionnaire.Questionnaire;
import com.baoyi.questionnaire.QuestionnaireDao;
import com.dalnevo.zybd.R;
import com.dalnevo.zybd.adapter.SurveyAdapter;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.uitl.RpcUtils;

public class SurveyActivity extends BaseActivity {

	private ListView lv;

	private QuestionnaireDao qdao;

	private String[] que_arr;
	public String[] anw_arr;

	private Questionnaire[] qqs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.survey);

		lv = (ListView) findViewById(R.id.survey_lv);

		SurveyAdapter adapter = new SurveyAdapter(this);

		que_arr = getResources().getStringArray(R.array.question);
		adapter.setStrArr(que_arr);

		lv.setAdapter(adapter);

		// One slot per question; submit fills them in order, pairing que_arr[j] with anw_arr[j].
		qqs = new Questionnaire[que_arr.length];

	}

	public void clickHandler(View view) {

		switch (view.getId()) {
		case R.id.survey_btn_cancel:
			finish();
			break;

		case R.id.survey_btn_ok:
			for (int i = 0; i < anw_arr.length; i++) {
				System.out.println("--->" + anw_arr[i]);

			}
			submit();
			break;
		}

	}

	/**
	 * The dao is looked up on each submit; a null dao makes Upload send nothing.
	 */
	private void submit() {
		qdao = RpcUtils.getDao("questionnaireDao", QuestionnaireDao.class, this);

		String pagename = getPackageName();

		for (int j = 0; j < qqs.length; j++) {
			qqs[j] = new Questionnaire(0, pagename, que_arr[j], anw_arr[j], 0L);
		}
		new Upload().execute();
	}

	private class Upload extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {

			// The toast and finish come before the upload starts, so the user gets no report of
			// its outcome and the task keeps running after the activity is gone.
			Toast.makeText(SurveyActivity.this, "感谢您的评分，我们会追求做到最好",
					Toast.LENGTH_SHORT).show();
			SurveyActivity.this.finish();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			if (qdao != null) {
				for (int j = 0; j < qqs.length; j++) {
					System.out.println("****");
					qdao.AddQue(qqs[j]);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
		}

	}
}
