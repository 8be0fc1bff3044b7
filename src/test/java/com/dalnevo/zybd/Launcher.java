/*
 * A Robolectric run that asserts nothing: with StubServer answering, it starts the manifest's
 * launcher activity through the full setup() lifecycle. It then walks the window's decor view and
 * prints every TextView's text. Finally it draws the view into a bitmap and writes a PNG. NATIVE
 * graphics mode makes the drawing produce real pixels. The run fails only if a step throws.
 */
package com.dalnevo.zybd;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import rpcserver.StubServer;

/**
 * Starts the app as a launcher would, with the stub server running: opens the launcher activity
 * that the manifest names, prints the screen's text and saves a picture of it to
 * target/screen.png. Run it with: mvn test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	@Test
	public void start() throws Exception {
		StubServer server = new StubServer();
		try {
			// getLaunchIntentForPackage returns null when the manifest names no launcher activity,
			// and the next line would then throw.
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
					.getLaunchIntentForPackage("com.dalnevo.zybd");
			// The class name comes from the manifest at run time, so renaming the launcher needs
			// no change here. asSubclass throws if that class is not an Activity.
			Activity activity = Robolectric.buildActivity(
					Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
					.setup().get();
			View screen = activity.getWindow().getDecorView();
			print(screen);
			// createBitmap throws if the decor view's laid-out width or height is zero.
			Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(picture));
			// The path is relative to the working directory, and the target folder must already
			// exist or opening the file throws.
			try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
				picture.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screen saved to target/screen.png");
		} finally {
			// Runs even when a step throws, so the ports are free for the next run.
			server.stop();
		}
	}

	/**
	 * Depth first in child order. Buttons and other TextView subclasses are printed too.
	 */
	private static void print(View view) {
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
