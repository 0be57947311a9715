/*
 * Launches the main activity under Robolectric with the local Maps server running, then prints the
 * visible view tree, any dialog still showing and the latest toast to standard output. It also
 * renders the window's decor view to target/screen.png. start is the only entry point and runs as
 * a JUnit test; print walks the view tree depth first.
 */
package net.quanevel.distanceToHereFree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import mapsstub.MapsServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The start, not a test: opens the app in its host, Robolectric, with the Maps stand-in serving,
 * prints what the main screen shows and writes it to target/screen.png.
 * Run it with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// start returns at once when the server is already up, so a repeated call does not start a
		// second one.
		MapsServer.start();
		DistanceToHereFree activity = Robolectric.buildActivity(DistanceToHereFree.class).setup().get();
		// Idling the main looper runs work posted during setup, such as dialogs and toasts, so the
		// dump below sees it.
		shadowOf(Looper.getMainLooper()).idle();

		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getTitle() + " ==");
		print(root);
		// The latest dialog can be one that was already dismissed, which is why isShowing is
		// checked before printing it.
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog:");
			print(dialog.getWindow().getDecorView());
		}
		if (ShadowToast.getLatestToast() != null) {
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		}

		// createBitmap rejects a zero width or height, so this depends on setup having laid out
		// the decor view.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		// FileOutputStream fails if the target folder does not exist.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen: target/screen.png");
	}

	/**
	 * Skips an INVISIBLE or GONE view together with its whole subtree. Buttons and edit fields are
	 * TextViews, so they print with their text; for example, an id "result" showing 392 km prints
	 * as TextView result "392 km".
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view.getId() != View.NO_ID || view instanceof TextView) {
			// The id's entry name is looked up only when the view has an id, so a TextView without
			// one prints an empty name.
			String id = view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId());
			String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
			System.out.println("  " + view.getClass().getSimpleName() + " " + id + text);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
