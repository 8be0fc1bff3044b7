/*
 * Shows one massage category's recipes at a time, fetched from the recipe DAO on a background
 * AsyncTask. Each of the four label views calls onClick, which maps the view id to a Constant sort
 * value and starts a getData task that carries the label's text. onCreate runs this once for the
 * head label, so a list is already loading when the screen opens. On a successful load,
 * onPostExecute installs a new ZhongyiAdapter and records the label in t. Row taps then read t and
 * the row view's tag to open WebContentActivity.
 */
package com.dalnevo.zybd.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.by.itingnew.dao.RecipeDao;
import com.by.itingnew.rpc.RecipeRpc;
import com.dalnevo.zybd.R;
import com.dalnevo.zybd.adapter.ZhongyiAdapter;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.constant.Constant;
import com.dalnevo.zybd.uitl.RpcUtils;

/**
 * The four massage categories. The head category loads on open, the others when their label is
 * tapped; a row opens the recipe under its category's title.
 */
public class MassageActivity extends BaseActivity implements View.OnClickListener {

	ProgressBar progress;
	ImageView empty;
	ListView lv;
	RecipeDao dao;
	/**
	 * Title of the list now shown. It is set only when a load succeeds, so a failed load keeps the
	 * previous title along with the previous list, and it stays null until the first success.
	 */
	String t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_massage);

		// If this yields null, doInBackground returns null and every load ends in the failure
		// branch of onPostExecute.
		dao = RpcUtils.get(RecipeDao.class, "recipeDao", this);
		progress = (ProgressBar) findViewById(R.id.progress);
		empty = (ImageView) findViewById(R.id.empty);
		lv = (ListView) findViewById(R.id.lv_medicine);

		findViewById(R.id.massage_back).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.massage_head).setOnClickListener(this);
		findViewById(R.id.massage_foot).setOnClickListener(this);
		findViewById(R.id.massage_waist).setOnClickListener(this);
		findViewById(R.id.massage_skill).setOnClickListener(this);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {
				Intent it = new Intent(MassageActivity.this, WebContentActivity.class);
				it.putExtra("title", t);
				// The recipe id is read from the row view's tag, which must be an Integer; any
				// other type makes this cast throw.
				it.putExtra("id", (Integer) view.getTag());
				startActivity(it);
			}
		});

		// The view passed here must be a TextView, because onClick reads its text as the title.
		onClick(findViewById(R.id.massage_head));
	}

	@Override
	public void onClick(View v) {
		// Head is the default, so the head label and any unlisted view load Massage_Head.
		int sort = Constant.Massage_Head;
		switch (v.getId()) {
		case R.id.massage_foot:
			sort = Constant.Massage_Foot;
			break;
		case R.id.massage_waist:
			sort = Constant.Massage_Waist;
			break;
		case R.id.massage_skill:
			sort = Constant.Massage_Skill;
			break;
		}
		// Every view wired to this handler must be a TextView or the cast throws. Each click
		// starts a new task without cancelling earlier ones, so the task that finishes last sets
		// both the list and t.
		new getData(sort, ((TextView) v).getText().toString()).execute();
	}

	/**
	 * Fetches one category's recipes by its sort id and lists them.
	 */
	class getData extends AsyncTask<Void, Void, RecipeRpc> {

		int sort;
		String title;

		public getData(int sort, String title) {
			this.sort = sort;
			this.title = title;
		}

		@Override
		protected void onPreExecute() {
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected RecipeRpc doInBackground(Void... params) {
			return dao == null ? null : dao.pageEssayBySort(sort);
		}

		@Override
		protected void onPostExecute(RecipeRpc result) {
			progress.setVisibility(View.GONE);
			empty.setVisibility(View.GONE);
			// A null result or null datas counts as a failure, but an empty list counts as success
			// and shows no rows without the empty image.
			if (result != null && result.getDatas() != null) {
				t = title;
				lv.setAdapter(new ZhongyiAdapter(MassageActivity.this, result.getDatas()));
			} else {
				Toast.makeText(MassageActivity.this, "网络原因，暂无法获取到数据",
						Toast.LENGTH_SHORT).show();
				empty.setVisibility(View.VISIBLE);
			}
		}
	}
}
