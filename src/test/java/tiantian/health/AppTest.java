package tiantian.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.text.format.Time;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import tiantian.health.commons.DataUnits;
import tiantian.health.db.DBHelper;
import tiantian.server.FoodServer;

/** Base of the app's tests: each test starts from a fresh copy of food.db and cleared counters. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	/** Where the build points the app: a closed local port. */
	private static final String SERVER = System.getProperty("tiantian.server");

	/** The food server's stand-in, once a test has started it with serve(). */
	protected FoodServer server;

	@Before
	public void freshDatabase() {
		if (DBHelper.db != null)
			DBHelper.db.close();
		DBHelper.db = null;
		// on a device the system makes the app's data folder
		File dir = new File(DBHelper.DB_PATH);
		dir.mkdirs();
		new File(dir, DBHelper.DB_NAME).delete();
		Arrays.fill(DataUnits.touchData, 0);
		DataUnits.exitalbe = false;
		DataUnits.exitalbesport = false;
		DataUnits.music = false;
	}

	/** Starts the food server's stand-in on a free local port and points the app at it. */
	protected void serve() throws IOException {
		server = FoodServer.start();
		System.setProperty("tiantian.server", server.url());
	}

	@After
	public void stopServer() {
		if (server != null)
			server.stop();
		if (SERVER == null)
			System.clearProperty("tiantian.server");
		else
			System.setProperty("tiantian.server", SERVER);
	}

	/** Runs the main looper until done holds (network calls run on other threads), at most 10 s. */
	protected static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
		org.junit.Assert.assertTrue(done.getAsBoolean());
	}

	/** Runs what the main looper has queued. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Today in the app's "M月D日" form. */
	protected static String today() {
		Time t = new Time();
		t.setToNow();
		return (t.month + 1) + "月" + t.monthDay + "日";
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	protected static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	protected static String lastToast() {
		idle();
		return ShadowToast.getTextOfLatestToast();
	}

	/** The next activity the given one started, checked against the expected screen. */
	protected static Intent next(Activity activity, Class<?> expected) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		org.junit.Assert.assertNotNull("no activity started", intent);
		org.junit.Assert.assertEquals(expected.getName(), intent.getComponent().getClassName());
		return intent;
	}

	/** Taps the entry with the given id on a new screen and starts the screen it opens. */
	protected static <T extends Activity> ActivityController<T> open(Class<? extends Activity> from, int id,
			Class<T> to) {
		Activity a = Robolectric.setupActivity(from);
		a.findViewById(id).performClick();
		return Robolectric.buildActivity(to, next(a, to)).setup();
	}
}
