/*
 * Robolectric tests of the daily plan screens: the plan list, the random plan maker, the entry
 * editor, drag reordering, the alarm sound settings, the ringing alert and the bulk delete of
 * logged items. The plan is kept in shared preferences as a list of String arrays. row() builds
 * one row in the stored layout: name, energy, three more numeric fields, an on flag, a label, hour
 * and minute. save() stores the rows and plan() reads them back. Alarms are read from the shadow
 * AlarmManager by alarms(), keyed by request code, and the code under test uses the row's index as
 * that code. When rows are reordered or deleted, their alarms must therefore move or be cancelled
 * to match.
 */
package tiantian.health;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Environment;
import android.os.Vibrator;
import android.text.format.Time;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.plan.*;
import tiantian.health.tabs.NoteFood;
import tiantian.health.tabs.NoteSport;
import tiantian.health.tabs.Tools;

public class PlanTest extends AppTest {
	/**
	 * The one application context used for preferences, alarms and the database throughout each
	 * test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	private static String[] row(String name, String energy, String on, int hour, int minute) {
		// The on flag sits at index 5 as "1" or "0". Hour and minute are stored as strings at
		// indexes 7 and 8.
		return new String[] { name, energy, "1", "2", "3", on, "备注", hour + "", minute + "" };
	}

	private void save(String[]... rows) {
		// Replaces the whole stored plan with the given rows.
		new shareHandle(app).setDayplan(new ArrayList<String[]>(Arrays.asList(rows)));
	}

	private List<String[]> plan() {
		return new shareHandle(app).getDayplan();
	}

	private static <T extends Activity> T start(Class<T> c, Intent i) {
		return Robolectric.buildActivity(c, i).setup().get();
	}

	private static void set(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	private static void touch(View v, int action, float y) {
		// All touches are at x 10. y is in the list's own coordinates, so rows are hit through
		// their getTop.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, y, 0));
	}

	/** request code -> "hour:minute" of each scheduled alarm */
	private Map<Integer, String> alarms() {
		// Every scheduled alarm must repeat daily, 24 × 3600 × 1000 = 86400000 ms, and must target
		// AlarmReceiver. Its trigger time is turned back into local hour:minute.
		Map<Integer, String> m = new HashMap<Integer, String>();
		AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
		Calendar c = Calendar.getInstance();
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			assertEquals(24 * 3600 * 1000, a.interval);
			assertEquals(AlarmReceiver.class.getName(),
					shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
			c.setTimeInMillis(a.triggerAtTime);
			m.put(shadowOf(a.operation).getRequestCode(),
					c.get(Calendar.HOUR_OF_DAY) + ":" + c.get(Calendar.MINUTE));
		}
		return m;
	}

	@Test
	public void dayPlanSavesDefaultPlanAndOpensItsScreens() {
		// With no stored plan, DayPlan writes a default of four rows and lists them.
		DayPlan a = start(DayPlan.class, null);
		List<String[]> saved = plan();
		assertEquals(4, saved.size());
		assertEquals("早餐", saved.get(0)[6]);
		assertEquals("运动", saved.get(3)[6]);
		// the sport's energy per unit, stored negative
		assertTrue(Float.valueOf(saved.get(3)[1]) < 0);
		ListView lv = a.getListView();
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals(saved.get(1)[0], ((TextView) lv.getChildAt(1).findViewById(R.id.name)).getText());
		assertEquals("计划未启动", ((TextView) lv.getChildAt(1).findViewById(R.id.image2)).getText());
		// A row tap passes its position as arg2, and the add button passes -1 for a new entry.
		lv.performItemClick(lv.getChildAt(2), 2, 2);
		assertEquals(2, next(a, DayPlanUpdate.class).getIntExtra("arg2", 0));
		a.findViewById(R.id.add).performClick();
		assertEquals(-1, next(a, DayPlanUpdate.class).getIntExtra("arg2", 0));
		a.findViewById(R.id.delete).performClick();
		next(a, DragDayPlan.class);
		a.findViewById(R.id.setting).performClick();
		next(a, ClockSetting.class);
	}

	@Test
	public void makePlanDrawsFromEveryRowAndSavesOnlyWhenAccepted() {
		save(row("早餐", "300", "1", 7, 30));
		// An alarm with request code 0 is registered as if row 0 were already running, so that the
		// commit can be shown to cancel it.
		PendingIntent alarm = PendingIntent.getBroadcast(app, 0, new Intent(app, AlarmReceiver.class), 0);
		((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).setRepeating(AlarmManager.RTC_WAKEUP, 0,
				24 * 3600 * 1000, alarm); // as DayPlanUpdate sets row 0's alarm
		MakePlan a = start(MakePlan.class, null);
		ListView lv = (ListView) a.findViewById(R.id.listview);
		assertEquals(4, lv.getAdapter().getCount());
		assertTrue(text(a, R.id.enegytotal).startsWith("饮食共 "));
		Set<String> breakfasts = new HashSet<String>(), sports = new HashSet<String>();
		// Each new MakePlan draws again. If the draws are uniform, missing one of 5 sports in 100
		// draws has a chance of about 5 × 0.8^100, below one in a billion.
		for (int i = 0; i < 100; i++) { // each visit draws anew
			ListView drawn = (ListView) start(MakePlan.class, null).findViewById(R.id.listview);
			breakfasts.add((String) drawn.getAdapter().getItem(0));
			sports.add((String) drawn.getAdapter().getItem(3));
		}
		// normol holds 3 breakfasts, sport 5 sports
		assertEquals(3, breakfasts.size());
		assertEquals(5, sports.size());
		// Nothing is stored until the plan is accepted. The commit then replaces the single row
		// with four.
		assertEquals(1, plan().size());
		a.findViewById(R.id.btcommit).performClick();
		assertEquals("已设为今日计划", lastToast());
		assertEquals(4, plan().size());
		assertTrue(alarms().isEmpty()); // the replaced row's alarm is cancelled
		// The first list item contains the name of the saved first row.
		assertTrue(((String) lv.getAdapter().getItem(0)).contains(plan().get(0)[0]));
	}

	@Test
	public void dayPlanUpdateChecksFieldsStoresSportNegativeAndSetsAlarmByIndex() {
		save(row("早餐", "300", "0", 7, 30), row("午餐", "500", "0", 12, 0));
		// arg2 -1 appends a new entry, which lands at index 2 after the two stored rows.
		DayPlanUpdate a = start(DayPlanUpdate.class, new Intent().putExtra("arg2", -1));
		View save = a.findViewById(R.id.save);
		// An empty name shows a toast and saves nothing.
		save.performClick();
		assertEquals("计划名称不能为空", lastToast());
		set(a, R.id.name, "散步");
		set(a, R.id.enegy, "多");
		save.performClick();
		assertEquals("营养成分必须是数字哦", lastToast());
		// Tapping style switches the entry to sport and hides layout1, so a sport needs only its
		// energy.
		a.findViewById(R.id.style).performClick();
		assertEquals("运动", text(a, R.id.style));
		assertEquals(View.GONE, a.findViewById(R.id.layout1).getVisibility());
		set(a, R.id.enegy, "120");
		// The sport's 120 is stored as "-120". The unused fields are "0", the entry is on, and the
		// time is 0:00 because none was picked. Its alarm uses request code 2, the row's index.
		save.performClick();
		assertTrue(a.isFinishing());
		assertArrayEquals(new String[] { "散步", "-120", "0", "0", "0", "1", "", "0", "0" }, plan().get(2));
		assertEquals("{2=0:0}", alarms().toString());

		a = start(DayPlanUpdate.class, new Intent().putExtra("arg2", 2));
		assertEquals("运动", text(a, R.id.style));
		((Spinner) a.findViewById(R.id.spopen)).setSelection(1);
		// Turning the entry off through spopen clears the flag and cancels the alarm. The energy
		// stays "-120" and is not negated twice.
		a.findViewById(R.id.save).performClick();
		assertEquals("0", plan().get(2)[5]);
		assertEquals("-120", plan().get(2)[1]);
		assertTrue(alarms().isEmpty());
	}

	@Test
	public void dragDayPlanSwapsRowsAndDeletesOnesDroppedOutside() {
		// a is on at 21:00, b is off, and c is on at 23:00.
		save(row("a", "1", "1", 21, 0), row("b", "2", "0", 22, 0), row("c", "3", "1", 23, 0));
		ActivityController<DragDayPlan> ac = Robolectric.buildActivity(DragDayPlan.class).setup();
		DragDayPlan a = ac.get();
		assertEquals(1, ((android.view.ViewGroup) a.findViewById(R.id.AdLinearLayout)).getChildCount());
		ListView lv = a.getListView();
		// Dragging row 0 onto row 2 swaps a and c. c now holds code 0 with 23:00, and a holds code
		// 2 with 21:00.
		touch(lv, MotionEvent.ACTION_DOWN, lv.getChildAt(0).getTop() + 2);
		touch(lv, MotionEvent.ACTION_UP, lv.getChildAt(2).getTop() + 2);
		assertEquals("{0=23:0, 2=21:0}", alarms().toString());
		// Lets posted work finish before the next gesture starts.
		idle();
		touch(lv, MotionEvent.ACTION_DOWN, lv.getChildAt(0).getTop() + 2);
		// Dropping below the list's bottom deletes the dragged row, c, and its 23:00 alarm goes
		// with it.
		touch(lv, MotionEvent.ACTION_UP, lv.getHeight() + 20);
		assertEquals("{1=21:0}", alarms().toString()); // a moved up, and its alarm with it
		assertEquals(2, lv.getAdapter().getCount());
		idle();
		touch(lv, MotionEvent.ACTION_DOWN, lv.getChildAt(0).getTop() + 2);
		touch(lv, MotionEvent.ACTION_UP, lv.getChildAt(1).getTop() + 2);
		assertEquals("{0=21:0}", alarms().toString()); // swapped with b, which has none
		// Pausing writes the new order back to preferences.
		ac.pause();
		assertEquals("a", plan().get(0)[0]);
		assertEquals("b", plan().get(1)[0]);
		assertEquals(2, plan().size());
	}

	@Test
	public void clockSettingSavesSwitchesAndSongPickedWithSongChoose() throws IOException {
		File dir = Environment.getExternalStorageDirectory();
		dir.mkdirs();
		// The chooser should list the mp3 file and skip the text file.
		new File(dir, "ring.mp3").createNewFile();
		new File(dir, "list.txt").createNewFile();
		ClockSetting a = start(ClockSetting.class, null);
		// The defaults are shown as on, with the default ringtone.
		assertEquals("开启-- 默认铃声", text(a, R.id.sing));
		a.findViewById(R.id.vibar).performClick();
		a.findViewById(R.id.choosesing).performClick();
		// The started Intent is used both to build SongChoose and, through receiveResult, to hand
		// its result back to ClockSetting.
		Intent pick = next(a, SongChoose.class);
		SongChoose s = start(SongChoose.class, pick);
		ListView lv = s.getListView();
		List<Object> names = new ArrayList<Object>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++)
			names.add(lv.getAdapter().getItem(i));
		assertFalse(names.contains("list.txt"));
		int at = names.indexOf("ring.mp3");
		lv.performItemClick(lv.getChildAt(at), at, at);
		// Picking a song sets RESULT_OK, and the result intent carries the choice back.
		assertEquals(Activity.RESULT_OK, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(s).getResultIntent());
		assertEquals("开启铃声ring.mp3", text(a, R.id.sing));
		a.findViewById(R.id.ok).performClick();
		assertTrue(a.isFinishing());
		String path = new File(dir, "ring.mp3").getAbsolutePath();
		// The stored array holds two switches, the song's absolute path and "30". The vibar tap
		// changed one of the two switches.
		assertArrayEquals(new String[] { "0", "1", path, "30" }, new shareHandle(app).getspclock());
		ClockSetting again = start(ClockSetting.class, null);
		assertEquals("开启铃声--ring.mp3", text(again, R.id.sing));
		again.findViewById(R.id.ok).performClick(); // saved again without a pick: the song stays
		assertEquals(path, new shareHandle(app).getspclock()[2]);
	}

	@Test
	public void alarmShowsDueEntryRingsVibratesAndLogsOnClose() throws IOException {
		final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		// Every player's shadow is collected so that the newest can be checked. The info provider
		// lets any data source be prepared.
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(shadow));
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo());
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_ALARM, 5, 0);
		// the chosen ringtone, then none: as on a device, "" can't be played and the bundled one is
		String[] songs = { "/sdcard/ring.mp3", "" };
		// The empty source fails with IOException, so the alert has to fall back to a bundled
		// sound.
		ShadowMediaPlayer.addException(DataSource.toDataSource(""), new IOException());
		Time t = new Time();
		t.setToNow();
		// Both due rows fire at the current hour and minute.
		String[][] due = { row("燕麦粥", "260.0", "1", t.hour, t.minute), row("跑步", "-100.0", "1", t.hour, t.minute) };
		Class<?>[] opens = { NoteFood.class, NoteSport.class };
		for (int k = 0; k < 2; k++) {
			new shareHandle(app).setspclock(true, true, songs[k], "30");
			// The due row sits at index 1 and another row at index 0 fires an hour later, wrapping
			// 23 to 0. The receiver must therefore pick by time, not by position.
			save(row("别的", "1", "1", (t.hour + 1) % 24, t.minute), due[k]);
			new AlarmReceiver().onReceive(app, new Intent());
			Intent i = shadowOf(app).getNextStartedActivity();
			assertEquals(AlarmAlert.class.getName(), i.getComponent().getClassName());
			ActivityController<AlarmAlert> ac = Robolectric.buildActivity(AlarmAlert.class, i).setup();
			AlarmAlert a = ac.get();
			assertEquals(due[k][0], text(a, R.id.name));
			// The water layout appears only for the food entry, not for the sport.
			assertEquals(k == 0 ? View.VISIBLE : View.GONE, a.findViewById(R.id.layoutwater).getVisibility());
			ShadowMediaPlayer player = players.get(players.size() - 1);
			DataSource ds = player.getDataSource();
			if (k == 0)
				assertEquals(DataSource.toDataSource(songs[0]), ds);
			else // the fallback, the bundled sound
				assertTrue(ds != null && !ds.equals(DataSource.toDataSource("")));
			assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
			assertEquals(AudioManager.STREAM_ALARM, player.getTheAudioStreamType()); // the stream whose volume was checked
			Vibrator v = (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
			assertTrue(shadowOf(v).isVibrating());
			// Any touch stops the vibration and releases the player, which leaves it in END.
			a.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
			assertFalse(shadowOf(v).isVibrating());
			assertEquals(ShadowMediaPlayer.State.END, player.getState());
			// After the alert is destroyed, the food tab or the sport tab is started to match the
			// entry.
			ac.pause().stop().destroy();
			next(a, opens[k]);
			// Each alert logs one detaillist row. The newest comes first, and column 3 holds the
			// entry's energy, negative for the sport.
			Cursor c = new DBHelper(app).query("detaillist", "");
			assertEquals(k + 1, c.getCount());
			c.moveToFirst();
			assertEquals(due[k][0], c.getString(0));
			assertEquals(Float.valueOf(due[k][1]), c.getFloat(3), 0);
		}
	}

	@Test
	public void deleteItemsDeletesCheckedOrAllRows() {
		DBHelper db = new DBHelper(app);
		for (String n : new String[] { "a", "b", "c" })
			db.insert("detaillist", "foodname, date", "'" + n + "', '1月1日'");
		ActivityController<DeleteItems> ac = open(Tools.class, R.id.clear, DeleteItems.class);
		DeleteItems a = ac.get();
		ListView lv = a.getListView();
		assertEquals(3, lv.getAdapter().getCount());
		// Tapping a row checks its box, and delete then removes only the checked rows.
		lv.performItemClick(lv.getChildAt(1), 1, 1);
		assertTrue(((CheckBox) lv.getChildAt(1).findViewById(R.id.check)).isChecked());
		a.findViewById(R.id.btdelete).performClick();
		assertEquals("成功删除了1条", lastToast());
		assertEquals(2, db.query("detaillist", "").getCount());
		// Select all checks the remaining two rows, and the button's label turns to cancel-all.
		a.findViewById(R.id.btselectall).performClick();
		assertEquals("取消全选", text(a, R.id.btselectall));
		a.findViewById(R.id.btdelete).performClick();
		assertEquals("成功删除了2条", lastToast());
		assertEquals(0, lv.getAdapter().getCount());
		ac.pause().stop().destroy();
		// Destroying the screen closes the database and clears the static handle.
		assertTrue(DBHelper.db == null); // closed with the screen
	}
}
