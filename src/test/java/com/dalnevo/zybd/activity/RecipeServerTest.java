/*
 * Tests the server-backed screens against the StubServer that ServerTest starts: the season lists,
 * the recipe page, the massage categories, failed loads and the offline cache. Expected titles and
 * ids come from StubServer's recipes.json, so the two must change together. Every load runs on an
 * AsyncTask, so each test polls with await before it reads an adapter.
 */
package com.dalnevo.zybd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.by.itingnew.entity.Recipe;
import com.dalnevo.zybd.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class RecipeServerTest extends ServerTest {

	/**
	 * The spring list in server order. The offline test expects the same list back from the cache.
	 */
	private static final List<String> SPRING = List.of("春季养肝：菠菜猪肝汤", "春季祛湿：薏米赤豆粥");

	private static ListView list(View page) {
		return page.findViewById(R.id.lv_medicine);
	}

	/**
	 * Reads titles from the adapter's items rather than from row views, so no layout pass is
	 * needed; each item must be a Recipe.
	 */
	private static List<String> titles(ListView list) {
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			titles.add(((Recipe) list.getAdapter().getItem(i)).getTitle());
		}
		return titles;
	}

	/**
	 * Builds the row through the adapter so the listener gets a view carrying the adapter's tag,
	 * which MassageActivity reads as the id. Returns the intent the click started, or null if it
	 * started none.
	 */
	private static Intent clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		return shadowOf((android.app.Activity) list.getContext()).getNextStartedActivity();
	}

	@Test
	public void springLoadsOnOpenAndSummerWhenSelected() throws Exception {
		SeasonActivity seasons = Robolectric.setupActivity(SeasonActivity.class);
		// first and second are separate pages of SeasonActivity, each with its own list.
		await(() -> list(seasons.first).getAdapter() != null);
		assertEquals(SPRING, titles(list(seasons.first)));

		seasons.findViewById(R.id.season_xia).performClick();
		await(() -> list(seasons.second).getAdapter() != null);
		assertEquals(List.of("夏季消暑：绿豆汤", "夏季养心：莲子百合粥"), titles(list(seasons.second)));

		seasons.findViewById(R.id.season_qiu).performClick();
		// Switching away to autumn and back must leave the first page titled as spring, whatever
		// autumn loaded in between.
		seasons.findViewById(R.id.season_chun).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("春季养生", clickRow(list(seasons.first), 0).getStringExtra("title"));
	}

	@Test
	public void rowOpensTheRecipeWithItsContentAndSharesItsText() throws Exception {
		SeasonActivity seasons = Robolectric.setupActivity(SeasonActivity.class);
		seasons.findViewById(R.id.season_xia).performClick();
		await(() -> list(seasons.second).getAdapter() != null);
		Intent intent = clickRow(list(seasons.second), 1);
		// 2202 is the id of the second summer recipe in recipes.json.
		assertEquals(2202, intent.getIntExtra("id", 0));
		assertEquals("夏季养生", intent.getStringExtra("title"));

		WebContentActivity recipe = Robolectric.buildActivity(WebContentActivity.class, intent).setup().get();
		// The recipe page marks the end of its load by making progress INVISIBLE, not GONE.
		await(() -> recipe.progress.getVisibility() == View.INVISIBLE);
		ShadowWebView.LoadDataWithBaseURL page = shadowOf(recipe.content).getLastLoadDataWithBaseURL();
		// This base URL makes the relative href webview.css resolve to the bundled stylesheet.
		assertEquals("file:///android_asset/", page.baseUrl);
		assertEquals(true, page.data.contains("href=\"webview.css\""));
		assertEquals(true, page.data.contains("<h3>夏季养心：莲子百合粥</h3></p></center><p>莲子、百合各三十克"));

		recipe.share.performClick();
		Intent chooser = shadowOf(recipe).getNextStartedActivity();
		// The shared text is the body alone, without the heading; ShowWebView, by contrast, shares
		// heading plus body.
		assertEquals("莲子、百合各三十克，与大米同煮，可清心安神。",
				((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void massageCategoriesListTheirOwnRecipes() throws Exception {
		MassageActivity massage = Robolectric.setupActivity(MassageActivity.class);
		await(() -> massage.lv.getAdapter() != null);
		assertEquals(List.of("按揉太阳穴", "梳头按摩"), titles(massage.lv));

		int[] labels = { R.id.massage_foot, R.id.massage_waist, R.id.massage_skill };
		String[] first = { "按揉涌泉穴", "按揉肾俞穴", "按摩的力度" };
		for (int i = 0; i < labels.length; i++) {
			// Waits for a new adapter object, because each successful load installs its own
			// ZhongyiAdapter. A failed load keeps the old one and the wait times out.
			ListAdapter before = massage.lv.getAdapter();
			massage.findViewById(labels[i]).performClick();
			await(() -> massage.lv.getAdapter() != before);
			assertEquals(first[i], titles(massage.lv).get(0));
		}

		Intent intent = clickRow(massage.lv, 1);
		// The loop ends on the skill category, so the title is that label's text, and 63302 is the
		// id of its second recipe.
		assertEquals(63302, intent.getIntExtra("id", 0));
		assertEquals("按摩技巧", intent.getStringExtra("title"));
	}

	@Test
	public void failedLoadsShowTheToastAndEmptyImageAndDisableShare() throws Exception {
		WebContentActivity recipe = Robolectric.buildActivity(WebContentActivity.class,
				new Intent().putExtra("id", 1)).setup().get();
		await(() -> recipe.progress.getVisibility() == View.INVISIBLE);
		assertEquals("网络异常", ShadowToast.getTextOfLatestToast());
		assertFalse(recipe.share.isEnabled());

		// With the server down the season load fails, which shows the empty image and the network
		// toast.
		server.stop();
		SeasonActivity seasons = Robolectric.setupActivity(SeasonActivity.class);
		await(() -> seasons.empty.getVisibility() == View.VISIBLE);
		assertEquals("网络原因，暂无法获取到数据", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void offlineTheLastSeasonListComesFromTheCache() throws Exception {
		SeasonActivity online = Robolectric.setupActivity(SeasonActivity.class);
		await(() -> list(online.first).getAdapter() != null);

		server.stop();
		ConnectivityManager connectivity = (ConnectivityManager) online.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes getActiveNetworkInfo report no connection, so the second
		// SeasonActivity must take the spring list from what the first one cached.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		SeasonActivity offline = Robolectric.setupActivity(SeasonActivity.class);
		await(() -> list(offline.first).getAdapter() != null);
		assertEquals(SPRING, titles(list(offline.first)));
	}
}
