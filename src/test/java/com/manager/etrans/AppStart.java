/*
 * Finds the launcher activity through the package manager's launch intent and runs it through
 * setup with that same intent. It then waits until the server has stored at least one request, so
 * the screen has already talked to the back end before anything is captured. NATIVE graphics mode
 * is what lets draw() render real pixels into the bitmap.
 */
package com.manager.etrans;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The start (README): the back-end replacement runs, SERVER_URL points at it, and as Android would the
 * manifest's Application and launcher activity are created; the screen's texts are printed and its
 * picture is written to target/start-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ServerTest {

	@Test
	public void start() throws Exception {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		waitFor(() -> !server.stored("requests").isEmpty());
		System.out.println("Application " + app.getClass().getName() + ", screen " + launcher.getSimpleName()
				+ ", server " + server.baseUrl());
		View root = activity.getWindow().getDecorView();
		print(root);
		// createBitmap refuses a zero width or height, so a root that has not been laid out still
		// gets a 1x1 picture.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/start-screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Picture: " + png.getAbsolutePath());
	}

	/**
	 * Walks the view tree depth first and skips any view that is not VISIBLE, together with all
	 * its children. A TextView with empty text prints its hint in brackets, which shows as
	 * "[null]" when it has no hint.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			System.out.println("  " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
