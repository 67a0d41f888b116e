package tiantian.health;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import tiantian.health.commons.DataUnits;
import tiantian.health.db.DBHelper;

/** Base of the app's tests: each test starts from a fresh copy of food.db and cleared counters. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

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

	/** Runs what the main looper has queued. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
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
}
