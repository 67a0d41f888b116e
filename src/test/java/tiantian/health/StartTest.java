/*
 * Finds the launcher activity through the package manager, as the system would, checks that it is
 * NoteMain and starts it with the MAIN intent. On this first launch it must open HealthScore with
 * first=true and have stored the default body preferences. After idling, it collects the texts of
 * the visible views, checks for the no-target message and prints them. It then draws the decor
 * view into a bitmap and saves it as a PNG. Native graphics mode makes Robolectric really draw the
 * views, so the screenshot has pixels.
 */
package tiantian.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import tiantian.health.commons.shareHandle;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.tabs.NoteMain;

/** The start: the manifest's launcher, created as the system would, on a first launch. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest extends AppTest {

	@Test
	public void launcherOpensNoteMainAndFirstLaunchFlow() throws Exception {
		// the app's server: the food server's stand-in, on a free local port
		serve();
		// setPackage keeps the query to this app's activities.
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(main, 0);
		assertEquals(1, found.size());
		// activityInfo.name is the fully qualified class name; asSubclass throws
		// ClassCastException if that class is not an Activity.
		Class<? extends Activity> launcher = Class.forName(found.get(0).activityInfo.name)
				.asSubclass(Activity.class);
		assertEquals(NoteMain.class, launcher);

		Activity a = Robolectric.buildActivity(launcher, main).setup().get();
		Intent first = next(a, HealthScore.class);
		assertTrue(first.getBooleanExtra("first", false));
		assertArrayEquals(new int[] { 170, 65, 27, 1, 0, 0 }, new shareHandle(a).getBodypreference());

		idle();
		View root = a.getWindow().getDecorView();
		StringBuilder texts = new StringBuilder();
		collectTexts(root, texts);
		System.out.println("First screen:" + texts);
		assertTrue(texts.toString().contains("尚未设定目标"));
		// The decor view must be laid out by now, because createBitmap rejects a width or height
		// of 0.
		Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(shot));
		// The path comes from the shot.file property and defaults to target/start.png; its folder
		// must exist or FileOutputStream throws.
		File out = new File(System.getProperty("shot.file", "target/start.png"));
		try (FileOutputStream os = new FileOutputStream(out)) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, os);
		}
		System.out.println("Screenshot: " + out.getAbsolutePath());
	}

	/**
	 * Walks the tree depth first and skips any view that is not VISIBLE together with its whole
	 * subtree, so texts hidden by a parent stay out; an empty TextView adds nothing.
	 */
	private static void collectTexts(View v, StringBuilder texts) {
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			texts.append("\n  ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectTexts(((ViewGroup) v).getChildAt(i), texts);
	}
}
