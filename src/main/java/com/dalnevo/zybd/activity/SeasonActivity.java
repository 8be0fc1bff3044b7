/*
 * Shows seasonal health recipes in a four-page swiper, one page per season, each page a list
 * filled from a remote recipe service. onCreate runs init, which builds the pages, wires the tab
 * labels and sizes the sliding cursor, and then starts the spring load at once. The other seasons
 * load lazily: the page listener animates the cursor and starts a getData task only when that
 * season has no entry in dataStatu. Each task shows the shared progress bar and fetches on a
 * background thread. Back on the UI thread it fills that page's list or, on failure, shows the
 * empty image.
 */
package com.dalnevo.zybd.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.by.itingnew.dao.RecipeDao;
import com.by.itingnew.entity.Recipe;
import com.by.itingnew.rpc.RecipeRpc;
import com.dalnevo.zybd.R;
import com.dalnevo.zybd.adapter.ZhongyiAdapter;
import com.dalnevo.zybd.base.BaseActivity;
import com.dalnevo.zybd.constant.Constant;
import com.dalnevo.zybd.uitl.RpcUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SeasonActivity extends BaseActivity implements View.OnClickListener {

	ImageView image;// 游标
	/**
	 * index holds the last selected page and is the start point of the next cursor animation; it
	 * starts at 0, which matches the first page.
	 */
	int width, index;// 游标宽度和滑动标号
	int moveX;

	Button back;

	TextView chun, xia, qiu, dong;// 文字
	ProgressBar progress;
	ImageView empty;

	ViewPager viewPager;
	List<View> viewList = new ArrayList<View>();

	View first, second, third, forth;

	/**
	 * Replaced by each successful load, so these hold only the most recently loaded season; each
	 * page's ListView keeps its own adapter.
	 */
	ZhongyiAdapter adapter;

	RecipeDao dao;
	RecipeRpc rpc;
	List<Recipe> recipelist = new ArrayList<Recipe>();

	LayoutInflater inflater;
	/**
	 * Keyed by season id. A null value means onPageSelected will start a fetch. Spring is put as
	 * false in init, so selecting page 0 does not fetch it again while its first load runs. A
	 * failed load removes its season, which is retried on its next selection.
	 */
	Map<Integer, Boolean> dataStatu = new HashMap<Integer, Boolean>();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_zhongyiyangsheng);
		init();

		new getData(Constant.Season_Spring, first, "春季养生").execute();
	}

	@SuppressWarnings("deprecation")
	public void init() {

		// getData makes no request while dao is null.
		dao = RpcUtils.get(RecipeDao.class, "recipeDao", this);

		back = (Button) findViewById(R.id.zhongyiyangsheng_back);
		
		progress = (ProgressBar) findViewById(R.id.progress);
		empty = (ImageView) findViewById(R.id.empty);

		// Back starts the main screen as a new activity rather than finishing this one.
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(SeasonActivity.this,
						UiMainActivity.class);
				startActivity(intent);
			}
		});

		viewPager = (ViewPager) findViewById(R.id.season_vp);

		// 四个viewpager的界面
		inflater = LayoutInflater.from(this);

		// Each page is a separate inflation of the same layout, so each holds its own ListView
		// with id lv_medicine; getData looks it up inside its own page view.
		first = inflater.inflate(R.layout.listview, null);
		second = inflater.inflate(R.layout.listview, null);
		third = inflater.inflate(R.layout.listview, null);
		forth = inflater.inflate(R.layout.listview, null);

		chun = (TextView) findViewById(R.id.season_chun);
		xia = (TextView) findViewById(R.id.season_xia);
		qiu = (TextView) findViewById(R.id.season_qiu);
		dong = (TextView) findViewById(R.id.season_dong);

		// 设置游标的图片
		image = (ImageView) findViewById(R.id.cursor);
		// A label tap only moves the pager; when the page changes, the cursor move and any load
		// come from onPageSelected.
		chun.setOnClickListener(this);
		xia.setOnClickListener(this);
		qiu.setOnClickListener(this);
		dong.setOnClickListener(this);

		viewList.add(first);
		viewList.add(second);
		viewList.add(third);
		viewList.add(forth);

		// The page shown at start does not trigger onPageSelected, which is why onCreate starts
		// the spring load itself.
		viewPager.setAdapter(new MyPagerAdapter(viewList));
		viewPager.setOnPageChangeListener(new MyPageListener());

		// 获得屏幕分辨率
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;

		// 获得游标的宽度
		Bitmap bmp = BitmapFactory.decodeResource(getResources(),
				R.drawable.f_cursor);
		width = bmp.getWidth();

		// Worked example: a 720px screen and a 40px cursor give 720 / 4 = 180px per tab, leaving
		// 140px to spare, and 140 / 4 = 35px of offset from the first tab's left edge.
		moveX = (screenW / 4 - width) / 4;
		Matrix matrix = new Matrix();
		matrix.postTranslate(moveX, 0);
		image.setImageMatrix(matrix);

		dataStatu.put(Constant.Season_Spring, false);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.season_chun:
			viewPager.setCurrentItem(0);
			break;
		case R.id.season_xia:
			viewPager.setCurrentItem(1);
			break;
		case R.id.season_qiu:
			viewPager.setCurrentItem(2);
			break;
		case R.id.season_dong:
			viewPager.setCurrentItem(3);
			break;

		}
	}

	// viewpager的适配器
	class MyPagerAdapter extends PagerAdapter {

		List<View> viewList;

		public MyPagerAdapter(List<View> viewList) {
			this.viewList = viewList;
		}

		@Override
		public int getCount() {
			return viewList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Only detaches the page; the View stays in viewList, so instantiateItem can add the
			// same object back with its list and adapter intact.
			container.removeView(viewList.get(position));
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// getCount is 4, so position is always below 4 and the modulo leaves it unchanged.
			if (position < 4)
				container.addView(viewList.get(position % 4), 0);

			// All four pages inflate the same layout, so this lookup searches the whole container
			// by id. onPostExecute sets its own listener on the list it loads; once spring is loaded,
			// a rebuilt first page keeps that listener.
			if (position == 0 && !Boolean.TRUE.equals(dataStatu.get(Constant.Season_Spring))) {
				ListView firstlist = (ListView) container
						.findViewById(R.id.lv_medicine);

				firstlist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						Intent intent = new Intent(SeasonActivity.this,
								UiMainActivity.class);
						startActivity(intent);
					}

				});
			}

			return viewList.get(position % 4);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

	}

	class MyPageListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float offset, int offsetPixel) {

		}

		@Override
		public void onPageSelected(int position) {
			// Cursor step per page, one label's width. With the numbers above, 40 + 35 * 4 = 180px,
			// so page 2 sits at 360px.
			int x = width + moveX * 4;
			Log.v("index的值为:", "" + index);
			Log.v("arg0的值为:", "" + position);
			// Both ends are measured from the cursor's resting place, so a jump from page 3 to
			// page 1 runs from 540px back to 180px.
			Animation animation = new TranslateAnimation(x * index, x * position,
					0, 0);
			index = position;
			// Keeps the cursor at the end position; without it the view would return to page 0's
			// slot after 300 ms.
			animation.setFillAfter(true);
			animation.setDuration(300);
			image.startAnimation(animation);

			// Each season is paired with its own page view, so the task fills that page's list
			// whichever page is showing when it finishes.
			if (position == 0 && dataStatu.get(Constant.Season_Spring) == null) {

				new getData(Constant.Season_Spring, first, "春季养生").execute();

			}
			if (position == 1 && dataStatu.get(Constant.Season_Summer) == null) {

				new getData(Constant.Season_Summer, second, "夏季养生").execute();

			}
			if (position == 2 && dataStatu.get(Constant.Season_Autumn) == null) {

				new getData(Constant.Season_Autumn, third, "秋季养生").execute();

			}
			if (position == 3 && dataStatu.get(Constant.Season_Winter) == null) {

				new getData(Constant.Season_Winter, forth, "冬季养生").execute();

			}
		}
	}

	/**
	 * One task per season load; it carries the season id for the request and the status map, the
	 * page view whose list it fills, and the title passed on to the detail screen.
	 */
	class getData extends AsyncTask<Void, Void, RecipeRpc> {

		int id;
		View v;
		String t;

		public getData(int id, View v, String t) {
			this.id = id;
			this.v = v;
			this.t = t;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress bar is shared, so with two loads running the first to finish hides it.
			progress.setVisibility(View.VISIBLE);
		}

		@Override
		protected RecipeRpc doInBackground(Void... params) {

			if (dao != null) {

				// The result is stored in the shared rpc field and returned from there; when dao
				// is null, no request is made and the field's current value is returned.
				rpc = dao.pageEssayBySort(id);

			}

			return rpc;
		}

		@Override
		protected void onPostExecute(RecipeRpc result) {
			progress.setVisibility(View.GONE);
			empty.setVisibility(View.GONE);
			if (result != null && result.getDatas() != null) {
				// true marks the season as loaded, so later selections of this page start no
				// fetch.
				dataStatu.put(id, true);
				recipelist = result.getDatas();

				adapter = new ZhongyiAdapter(SeasonActivity.this, recipelist);
				ListView lv = (ListView) v.findViewById(R.id.lv_medicine);

				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long rowId) {
						// Each row's tag must hold an Integer id; it is sent, along with the
						// season title, as extras to WebContentActivity.
						int id = (Integer) view.getTag();
						Log.d("kdjsla", id + "");

						Intent it = new Intent();
						it.putExtra("title", t);
						it.putExtra("id", id);
						it.setClass(SeasonActivity.this,
								WebContentActivity.class);
						startActivity(it);

					}

				});
				lv.setAdapter(adapter);

			} else {
				dataStatu.remove(id);
				Toast.makeText(SeasonActivity.this, "网络原因，暂无法获取到数据",
						Toast.LENGTH_SHORT).show();
				empty.setVisibility(View.VISIBLE);
			}

		}

	}
}
