/*
 * Launches Main through MainStartTest.launch and snapshots its screen twice: right after launch,
 * and after the main looper has run every task due within Main.INTRO_DELAY. It then prints the URL
 * last loaded into the web view and the title of every dialog shown. NATIVE graphics mode is what
 * makes root.draw paint real pixels into the bitmap. The test asserts nothing; its output is only
 * printed and written to files.
 */
package com.obvono.iracingmk_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

// The README's start command: launches Main as the launcher does and shows what it puts on screen,
// as a list of views and as pictures in target/screen-*.png
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowMain {
	@Test
	public void show() throws Exception {
		Activity main = MainStartTest.launch().get();
		print("intro", main);
		// idleFor runs only the tasks scheduled within INTRO_DELAY milliseconds of now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Main.INTRO_DELAY));
		print("after the intro", main);
		System.out.println("web view loaded: " + shadowOf(((Main) main).webWrapper.webView).getLastLoadedUrl());
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			System.out.println("dialog shown: " + shadowOf(dialog).getTitle());
		}
	}

	private static void print(String stage, Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		// The stage name gets dashes for spaces, so "after the intro" is written to
		// target/screen-after-the-intro.png; FileOutputStream throws if target does not exist.
		System.out.println("== " + stage + " (target/screen-" + stage.replace(' ', '-') + ".png)");
		printTree((ViewGroup) activity.findViewById(android.R.id.content), "  ");
		// Sized from the decor view; a view not yet laid out has zero size, and createBitmap
		// throws on that.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/screen-" + stage.replace(' ', '-') + ".png");
		// PNG is lossless, so the quality argument of 100 is ignored.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
	}

	private static void printTree(View view, String indent) {
		String background = "";
		// getCreatedFromResId is above 0 only for drawables loaded from a resource, so drawables
		// built in code print no name; a background loaded from R.drawable.icon prints " icon".
		if (view.getBackground() != null && shadowOf(view.getBackground()).getCreatedFromResId() > 0) {
			background = " " + view.getResources().getResourceEntryName(shadowOf(view.getBackground()).getCreatedFromResId());
		}
		// One line per view, for example "FrameLayout 0,0 480x800 hidden", where "hidden" covers
		// both INVISIBLE and GONE.
		System.out.println(indent + view.getClass().getSimpleName() + " " + view.getLeft() + "," + view.getTop() + " "
				+ view.getWidth() + "x" + view.getHeight() + (view.getVisibility() == View.VISIBLE ? "" : " hidden") + background);
		if (view instanceof ViewGroup) {
			// The walk is depth first, and each level adds two spaces of indent.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTree(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}
}
