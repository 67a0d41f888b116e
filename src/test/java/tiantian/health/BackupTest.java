/*
 * Drives the diary backup screen, the sign-in screen and a refresh broadcast under Robolectric.
 * The backup tests seed two diary rows and save them to a JSON file on the emulated external
 * storage. They then check that a restore rebuilds the same rows, and that a missing card, or a
 * file holding an object instead of an array, leaves the diary as it was.
 */
package tiantian.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import tiantian.health.Net.qqlogin.AppRegister;
import tiantian.health.Net.qqlogin.LoginIn;
import tiantian.health.db.Notebook;
import tiantian.health.db.SDcardActivity;
import tiantian.health.tabs.Tools;

/** Side menu "cloud" (backup of the diary to the SD card), QQ sign-in, WeChat registration. */
public class BackupTest extends AppTest {

	/**
	 * Flattens every diary row into name, energy and a separator, so two diaries compare as one
	 * string with their order included.
	 */
	private static String diary(SDcardActivity a) {
		Cursor c = Notebook.queryall(a);
		StringBuilder s = new StringBuilder();
		while (c.moveToNext())
			s.append(c.getString(Notebook.foodname)).append(c.getString(Notebook.energy)).append(';');
		c.close();
		return s.toString();
	}

	/**
	 * Builds the backup screen and seeds one food and one exercise; the exercise carries negative
	 * energy.
	 */
	private static SDcardActivity open() {
		SDcardActivity a = Robolectric.buildActivity(SDcardActivity.class).setup().get();
		Notebook.insertdetail(a, "'米饭','2024-01-02',8,116,25.9,2.6,0.3,' ',' '");
		Notebook.insertdetail(a, "'跑步','2024-01-02',18,-300,0,0,0,' ',' '");
		return a;
	}

	@Test
	public void saveAndRestoreDiary() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		SDcardActivity a = open();
		String before = diary(a);
		a.findViewById(R.id.bt1).performClick();
		assertEquals("已保存至SD卡", lastToast());
		File file = new File(Environment.getExternalStorageDirectory(), "tthealth_temp_file.txt");
		JSONArray saved = new JSONArray(new String(Files.readAllBytes(file.toPath())));
		// Both rows are saved, and the exercise, added second, comes first in the file.
		assertEquals(2, saved.length());
		assertEquals("跑步", saved.getJSONObject(0).getString("foodname"));

		// Emptying the diary makes the restore the only source of the rows compared below.
		Notebook.deleteAll(a);
		a.findViewById(R.id.bt2).performClick();
		assertEquals("已成功从SD卡恢复!", lastToast());
		assertEquals(before, diary(a));
	}

	@Test
	public void noCardOrBadFileLeavesDiary() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		SDcardActivity a = open();
		String before = diary(a);
		a.findViewById(R.id.bt1).performClick();
		assertEquals("请检查SD卡是否准备好！", lastToast());
		a.findViewById(R.id.bt2).performClick();
		assertEquals("请检查SD卡是否准备好！", lastToast());

		// The card is back, but the file holds a single object rather than an array, so the
		// restore must leave the rows untouched.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		try (FileOutputStream os = new FileOutputStream(
				new File(Environment.getExternalStorageDirectory(), "tthealth_temp_file.txt"))) {
			os.write("{\"foodname\":\"x\"}".getBytes());
		}
		a.findViewById(R.id.bt2).performClick();
		// Runs whatever the click queued on the main looper before the diary is compared.
		idle();
		assertEquals(before, diary(a));
	}

	@Test
	public void qqLoginShowsError() {
		// Taps the user info entry on Tools and starts the sign-in screen it asks for.
		LoginIn a = open(Tools.class, R.id.user_info_btn, LoginIn.class).get();
		a.findViewById(R.id.login_btn).performClick();
		idle();
		assertEquals("onError:", ((TextView) a.findViewById(R.id.base_message_tv)).getText().toString());
		assertTrue(((TextView) a.findViewById(R.id.message_tv)).getText().toString()
				.contains("sign-in not available here"));
	}

	@Test
	public void weChatRefreshRegistersApp() {
		Application app = RuntimeEnvironment.getApplication();
		Intent refresh = new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP");
		// The first receiver registered for this action must be AppRegister; the broadcast is then
		// sent and run only to show it completes without throwing.
		assertEquals(AppRegister.class, shadowOf(app).getReceiversForIntent(refresh).get(0).getClass());
		app.sendBroadcast(refresh);
		idle();
	}
}
