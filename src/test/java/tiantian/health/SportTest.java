/*
 * Drives the sport diary under Robolectric, using the Notebook database as the state shared
 * between screens. Rows written through Notebook feed NoteSport's day list. RecordSport's
 * catalogue opens a duration dialog whose answer becomes a RecordAlert intent, and RecordAlert
 * stores that entry as a negative-energy row that NoteSport then shows. NewSport appends to the
 * same catalogue, and Pedometer turns accelerometer events into steps, distance and calories. Each
 * test builds its activities with setup() and reads list rows straight from the adapter.
 */
package tiantian.health;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import tiantian.health.db.Notebook;
import tiantian.health.food.NoteUpdate;
import tiantian.health.food.RecordPicture;
import tiantian.health.food.record.RecordAlert;
import tiantian.health.sport.NewSport;
import tiantian.health.sport.RecordSport;
import tiantian.health.sport.run.Pedometer;
import tiantian.health.tabs.NoteSport;

/** The sport diary: NoteSport, RecordSport with its duration dialog, RecordAlert, NewSport, Pedometer. */
public class SportTest extends AppTest {

	/**
	 * Asks the adapter for the row with no view to reuse, so each call binds a fresh view to the
	 * adapter's current data; the long-press test relies on this to make the list draw a row
	 * again.
	 */
	private static View row(Activity a, int position) {
		ListView list = (ListView) a.findViewById(R.id.listview);
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Throws NullPointerException if the id is not in the activity's layout.
	 */
	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	@Test
	public void noteSportListsDaysNewestFirstAndOpensItsScreens() {
		Context c = Robolectric.buildActivity(Activity.class).get();
		// A row is a raw values string: name, day, time as hour*100+minute (800 is 8:00, 1905 is
		// 19:05), then energy, negative for sport; the 米饭 row's positive energy marks it as food.
		Notebook.insertdetail(c, "'跑步 30分钟','5月1日',800,-300.0,0,0,0,'',''");
		Notebook.insertdetail(c, "'游泳 10分钟','5月1日',930,-100.0,0,0,0,'',''");
		Notebook.insertdetail(c, "'米饭','5月1日',1200,200.0,0,0,0,'',''");
		Notebook.insertdetail(c, "'快走 10分钟','5月2日',1905,-50.0,0,0,0,'',''");
		NoteSport a = Robolectric.buildActivity(NoteSport.class).setup().get();

		// Four inserts give three rows because the food row is left out; rows run newest first, by
		// day and then by time, so 游泳 at 930 comes before 跑步 at 800.
		assertEquals(3, ((ListView) a.findViewById(R.id.listview)).getAdapter().getCount());
		View r0 = row(a, 0), r1 = row(a, 1), r2 = row(a, 2);
		// 1905 reads as 19点5分, and the level shows the stored -50 as a positive consumption.
		assertEquals("5月2日 50.0千卡 快走 10分钟 在19点5分 消耗50千卡", text(r0, R.id.time) + " "
				+ text(r0, R.id.fulldata) + " " + text(r0, R.id.name) + " " + text(r0, R.id.time2) + " "
				+ text(r0, R.id.level));
		// The first row of a day carries the day's total: 300 + 100 = 400.0.
		assertEquals("5月1日 400.0千卡 游泳 10分钟", text(r1, R.id.time) + " " + text(r1, R.id.fulldata) + " "
				+ text(r1, R.id.name));
		// 跑步, the second row of 5月1日, hides the day header.
		assertEquals(View.GONE, r2.findViewById(R.id.layout).getVisibility());

		ListView list = (ListView) a.findViewById(R.id.listview);
		list.performItemClick(null, 1, 1);
		assertEquals("游泳 10分钟", next(a, NoteUpdate.class).getStringArrayExtra("selectlist")[0]);

		// add_food opens RecordSport, add_sport opens Pedometer, and add_picture opens
		// RecordPicture flagged as sport.
		click(a, R.id.add_food);
		next(a, RecordSport.class);
		click(a, R.id.add_sport);
		next(a, Pedometer.class);
		click(a, R.id.add_picture);
		assertTrue(next(a, RecordPicture.class).getBooleanExtra("sport", false));
	}

	@Test
	public void recordSportListsItemsDeletesOnLongPressAndAdds() {
		RecordSport a = Robolectric.buildActivity(RecordSport.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// The fresh catalogue holds five items in the order 跑步, 游泳, 跳绳, 骑自行车, 快走; 跑步 costs 10千卡
		// per minute.
		assertEquals(5, list.getAdapter().getCount());
		View r = row(a, 0);
		assertEquals("跑步 能量：10千卡 时间：1分钟", text(r, R.id.name) + " " + text(r, R.id.contains1) + " "
				+ text(r, R.id.contains2));

		list.performItemClick(null, 1, 2); // a duration asked for and cancelled leaves the list usable
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
		// Long press then OK on position 0 removes 跑步, leaving four items headed by 游泳.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals(4, list.getAdapter().getCount());
		assertEquals("游泳", text(row(a, 0), R.id.name));

		click(a, R.id.btadd);
		assertEquals(0, next(a, NewSport.class).getIntExtra("classfy", -1));
		click(a, R.id.road);
		next(a, Pedometer.class);
	}

	@Test
	public void longPressDeletesThatRowAfterARedrawOrAResume() {
		// Keeps the controller so the activity can be paused and resumed while a delete dialog is
		// still open.
		ActivityController<RecordSport> c = Robolectric.buildActivity(RecordSport.class).setup();
		ListView list = (ListView) c.get().findViewById(R.id.listview);
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 2); // 游泳
		row(c.get(), 0); // the list draws a row again before the answer
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		// The delete removes the pressed row, 游泳, even though a row was drawn between the press
		// and the answer.
		assertEquals("跑步 跳绳", text(row(c.get(), 0), R.id.name) + " " + text(row(c.get(), 1), R.id.name));
		list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 3); // 跳绳
		// Pausing and resuming with the dialog open must not change the pending delete: 跳绳 goes,
		// which moves 骑自行车 to position 1.
		c.pause().resume();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		assertEquals("骑自行车", text(row(c.get(), 1), R.id.name));
	}

	@Test
	public void durationGivesEnergyAndRecordAlertSavesSportRow() {
		RecordSport a = Robolectric.buildActivity(RecordSport.class).setup().get();
		ListView list = (ListView) a.findViewById(R.id.listview);
		// 5 minutes are set for 跑步 and then cancelled.
		list.performItemClick(null, 0, 1);
		Dialog dlg = ShadowDialog.getLatestDialog();
		((TimePicker) dlg.findViewById(R.id.timepicker)).setMinute(5);
		dlg.findViewById(R.id.btn_no).performClick();
		list.performItemClick(null, 4, 5); // 快走, 4.5 per minute; the picker starts again at 0:00
		dlg = ShadowDialog.getLatestDialog();
		// OK at 0:00 gives the 时长为空 toast and leaves the dialog open.
		dlg.findViewById(R.id.btn_ok).performClick();
		assertEquals("时长为空", lastToast());
		assertTrue(dlg.isShowing());

		TimePicker picker = (TimePicker) dlg.findViewById(R.id.timepicker);
		// 1 hour 7 minutes counts as 67 minutes, and tvenegy shows it before OK is pressed.
		picker.setHour(1);
		picker.setMinute(7);
		assertEquals("快走: 67分钟", text(dlg.getWindow().getDecorView(), R.id.tvenegy));
		dlg.findViewById(R.id.btn_ok).performClick();
		Intent alert = next(a, RecordAlert.class);
		assertEquals(-301, alert.getIntExtra("enegy", 0)); // 4.5 x 67 = 301.5, the fraction dropped
		assertEquals("快走 67分钟", alert.getStringExtra("name"));

		RecordAlert r = Robolectric.buildActivity(RecordAlert.class, alert).setup().get();
		// RecordAlert shows the energy as a positive float, 301.0.
		assertEquals("快走 67分钟 301.0千卡", text(r, R.id.foodname) + " " + text(r, R.id.contains0));
		// add stores the row, opens NoteSport and finishes RecordAlert.
		click(r, R.id.add);
		next(r, NoteSport.class);
		assertTrue(r.isFinishing());
		Cursor c = Notebook.querysport(r);
		assertTrue(c.moveToFirst());
		assertEquals("快走 67分钟", c.getString(Notebook.foodname));
		// The stored energy stays negative; NoteSport shows it as 消耗301.
		assertEquals(-301f, c.getFloat(Notebook.energy), 0);
		c.close();

		NoteSport note = Robolectric.buildActivity(NoteSport.class).setup().get();
		assertEquals("消耗301千卡", text(row(note, 0), R.id.level));
	}

	@Test
	public void newSportChecksItsFieldsAndAddsTheItem() {
		// classfy 0 is the value RecordSport passes.
		Intent in = new Intent().putExtra("classfy", 0);
		NewSport a = Robolectric.buildActivity(NewSport.class, in).setup().get();
		((EditText) a.findViewById(R.id.inputname)).setText("登山");
		// With only the name filled in, the form is refused as incomplete.
		click(a, R.id.bt_ok);
		assertEquals("尚未填写完整", lastToast());
		((EditText) a.findViewById(R.id.inputunit)).setText("分钟");
		((EditText) a.findViewById(R.id.inputenegy)).setText("7.5");
		click(a, R.id.bt_ok);
		// 7.5 is rejected as not a number, so only whole energies pass, and the activity stays
		// open.
		assertEquals("能量消耗必须是数字哦", lastToast());
		assertFalse(a.isFinishing());
		((EditText) a.findViewById(R.id.inputenegy)).setText("7");
		click(a, R.id.bt_ok);
		assertEquals("添加成功", lastToast());
		assertTrue(a.isFinishing());

		RecordSport list = Robolectric.buildActivity(RecordSport.class).setup().get();
		// The new item is appended after the five seeded ones, at position 5.
		assertEquals(6, ((ListView) list.findViewById(R.id.listview)).getAdapter().getCount());
		View r = row(list, 5);
		assertEquals("登山 能量：7千卡", text(r, R.id.name) + " " + text(r, R.id.contains1));
	}

	@Test
	public void pedometerCountsStepsFromAccelerometerAndLogsTheWalk() {
		// The accelerometer has to be registered before setup(), so that Pedometer finds it when
		// it starts.
		ActivityController<Pedometer> ctl = Robolectric.buildActivity(Pedometer.class);
		SensorManager sm = (SensorManager) ctl.get().getSystemService(Context.SENSOR_SERVICE);
		Sensor acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sm).addSensor(acc);
		Pedometer a = ctl.setup().get();
		long t = 0;
		for (int i = 0; i < 100; i++) { // each step: a dip, a peak, and a jolt too soon after the peak
			for (float z : new float[] { 9f, 12.5f, 9f, 12.5f }) {
				// Timestamps are in nanoseconds: samples come 50 ms apart, and each group of four
				// plus the 300 ms pause spans 500 ms, which must count as one step.
				shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
						.setValues(new float[] { 0, 0, z }).setTimestamp(t).build());
				t += 50000000L;
			}
			t += 300000000L;
		}
		// 170 cm and 65 kg by default: 100 steps of 0.7055 m, 0.7 kcal per kg and km
		assertEquals("步数：100 距离：0.07 公里 消耗：3 千卡", text(a, R.id.step_value) + " "
				+ text(a, R.id.distance_value) + " " + text(a, R.id.calories_value));
		click(a, R.id.btnstore);
		Intent alert = next(a, RecordAlert.class);
		// -3 is the shown 3 kcal made negative as a consumption: 0.7 × 65 kg × 0.07055 km ≈ 3.2,
		// shown as 3.
		assertEquals(-3, alert.getIntExtra("enegy", 0));
		assertEquals("步行 100步", alert.getStringExtra("name"));
	}
}
