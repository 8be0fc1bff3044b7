/*
 * Tests the screens that need no server in Robolectric: the home page entries, the TitleActivity
 * and MyRecipeActivity lists built from the bundled index, ShowWebView's asset URL, title and
 * share text, and the exit dialog. Robolectric records started activities but does not launch
 * them. So next() reads each started Intent and builds that activity itself, which lets one test
 * follow a chain of screens.
 */
package com.dalnevo.zybd.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalnevo.zybd.R;
import com.dalnevo.zybd.uitl.CollectList;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LocalArticlesTest {

	/**
	 * Asserts the target class before building, so a wrong screen fails here rather than later.
	 * The read also removes the intent from Robolectric's queue, and it is null, failing on the
	 * next line, when nothing was started.
	 */
	private static <T extends Activity> T next(Activity from, Class<T> expected) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(expected, intent).setup().get();
	}

	/**
	 * Rows and titles must be TextViews themselves; a row that wraps its text in a layout fails
	 * this cast.
	 */
	private static String text(View row) {
		return ((TextView) row).getText().toString();
	}

	private static void back(Activity activity) {
		// Sends only ACTION_DOWN straight to onKeyDown, so the activity's own onKeyDown decides
		// what back does.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	/**
	 * The share must be a chooser, and the text checked is the EXTRA_TEXT of the intent it wraps.
	 */
	private static String sharedText(Activity activity) {
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void todaysPickOpensItsArticle() throws Exception {
		UiMainActivity home = Robolectric.setupActivity(UiMainActivity.class);
		TextView today = home.findViewById(R.id.today_name);
		today.performClick();
		ShowWebView article = next(home, ShowWebView.class);

		String file = article.getIntent().getStringExtra("File");
		assertEquals("file:///android_asset/html/" + file,
				shadowOf((WebView) article.findViewById(R.id.ina)).getLastLoadedUrl());
		try (InputStream in = article.getAssets().open("html/" + file)) {
			String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			// Ties the name shown on the home page to the article file: that file's heading must
			// match it.
			assertTrue(html.contains("<h3>" + today.getText() + "</h3>"));
		}
	}

	@Test
	public void sectionListsItsOwnEntriesAndRowOpensThatArticle() {
		UiMainActivity home = Robolectric.setupActivity(UiMainActivity.class);
		home.findViewById(R.id.mingyichuanji).performClick();
		TitleActivity section = next(home, TitleActivity.class);
		assertEquals("名医传记", text(section.findViewById(R.id.zhengzhuang_topTextView2)));

		CollectList rows = section.findViewById(R.id.lv_title);
		// Two rows, in the order the index's 名医传记 dir lists them; CollectList's children are the
		// rows themselves.
		assertEquals(2, rows.getChildCount());
		assertEquals("扁鹊", text(rows.getChildAt(0)));
		assertEquals("张仲景", text(rows.getChildAt(1)));

		rows.getChildAt(1).performClick();
		ShowWebView article = next(section, ShowWebView.class);
		assertEquals("file:///android_asset/html/zhangzhongjing.html",
				shadowOf((WebView) article.findViewById(R.id.ina)).getLastLoadedUrl());
		// The article screen's title is the section's name, not the article's.
		assertEquals("名医传记", text(article.findViewById(R.id.zhengzhuang_topTextView2)));
	}

	@Test
	public void shareSendsTheArticlesPlainTextAndTheAtlasHidesShare() {
		UiMainActivity home = Robolectric.setupActivity(UiMainActivity.class);
		home.findViewById(R.id.zhongyijichu).performClick();
		TitleActivity section = next(home, TitleActivity.class);
		// findViewById returns the first view with id tv, which is the first entry of the section.
		section.findViewById(R.id.lv_title).findViewById(R.id.tv).performClick();
		ShowWebView article = next(section, ShowWebView.class);
		article.findViewById(R.id.zhengzhuang_share).performClick();
		// The shared text is the article's heading and body as plain text, joined by a space.
		assertEquals("阴阳学说 阴阳学说认为万物皆有阴阳两面，二者对立制约、互根互用、消长转化。人体阴阳平衡则健康，失衡则生病。",
				sharedText(article));

		// An article opened with a WebHtml URL instead of a File shares the URL itself.
		article = Robolectric.buildActivity(ShowWebView.class,
				new Intent().putExtra("WebHtml", "http://127.0.0.1/page.html")).setup().get();
		article.findViewById(R.id.zhengzhuang_share).performClick();
		assertEquals("http://127.0.0.1/page.html", sharedText(article));

		home.findViewById(R.id.zhongyituxi).performClick();
		section = next(home, TitleActivity.class);
		section.findViewById(R.id.lv_title).findViewById(R.id.tv).performClick();
		article = next(section, ShowWebView.class);
		// Articles reached from the 中医图析 section hide the share button.
		assertEquals(View.GONE, article.findViewById(R.id.zhengzhuang_share).getVisibility());
	}

	@Test
	public void myBeautyListsItsSectionAndRowOpensTheArticle() {
		UiMainActivity home = Robolectric.setupActivity(UiMainActivity.class);
		home.findViewById(R.id.wodemeirong).performClick();
		MyRecipeActivity beauty = next(home, MyRecipeActivity.class);

		CollectList rows = beauty.findViewById(R.id.lv_title);
		assertEquals(2, rows.getChildCount());
		assertEquals("珍珠粉面膜", text(rows.getChildAt(0)));
		assertEquals("薏米美白", text(rows.getChildAt(1)));
		rows.getChildAt(0).performClick();
		ShowWebView article = next(beauty, ShowWebView.class);
		assertEquals("file:///android_asset/html/zhenzhufen.html",
				shadowOf((WebView) article.findViewById(R.id.ina)).getLastLoadedUrl());
	}

	@Test
	public void backOnHomeAsksAndExitFinishesEveryActivityWhileCancelKeepsThem() {
		UiMainActivity home = Robolectric.setupActivity(UiMainActivity.class);
		home.findViewById(R.id.zhongyijichu).performClick();
		TitleActivity section = next(home, TitleActivity.class);

		back(home);
		// getLatestAlertDialog returns the last dialog shown anywhere in this test.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定退出软件", shadowOf(dialog).getTitle().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs work posted to the main thread by the click before finishing is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(home.isFinishing());
		assertFalse(section.isFinishing());

		back(home);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(home.isFinishing());
		// The section finishes too, because MyApplication.exit finishes every registered activity,
		// not only the home screen.
		assertTrue(section.isFinishing());
	}

	@Test
	public void backElsewhereClosesOnlyThatScreen() {
		UiMainActivity home = Robolectric.setupActivity(UiMainActivity.class);
		home.findViewById(R.id.zhongyijichu).performClick();
		TitleActivity section = next(home, TitleActivity.class);
		// Back on any other screen finishes that screen alone and shows no dialog.
		back(section);
		assertTrue(section.isFinishing());
		assertFalse(home.isFinishing());
	}
}
