/*
 * Edits or creates one daily plan row and schedules its reminder. onCreate binds the views and
 * installs the listeners. When the launching Intent carries an "arg2" index, it loads the whole
 * plan list from shareHandle and fills the form through invilateUI, where -1 means a new row. On
 * save, the fields are validated, saveUIChange writes the form into the shared list at editIndex
 * and sets or cancels the alarm, then the full list is stored again and the activity finishes.
 * Each row is a nine-string array, and its alarm PendingIntent uses the row's list index as
 * request code.
 */
package tiantian.health.plan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tiantian.health.R;
import tiantian.health.commons.shareHandle;

public class DayPlanUpdate extends Activity {
	ImageButton save;
	EditText tips;
	EditText enegy;
	EditText water;
	EditText protain;
	EditText fat;
	EditText name;
	TextView title;
	TextView style;
	TextView time;
	TextView eattime;
	LinearLayout layout1;
	LinearLayout layout2;
	LinearLayout layout3;
	Spinner spopen;
	public float dm;
	float pgHeight[] = { 0, 0, 0, 0 };
	int oldposition = 0;
	/**
	 * true means a diet plan with every nutrient row shown, false means an exercise plan.
	 */
	boolean styles = true;// type of the dayplan
	/**
	 * Row layout: 0 name, 1 energy, 2 water, 3 protain, 4 fat, 5 alarm flag ("1" on, "0" off), 6
	 * tips, 7 hour, 8 minute.
	 */
	String listnow[] = new String[9];
	List<String[]> list = new ArrayList<String[]>();
	/**
	 * Position of the edited row in list, -1 for a new row; it is also the alarm request code.
	 */
	int editIndex;
	int hour = 0;
	int minite = 0;
	/**
	 * Spinner position 0 means the alarm is on (flag "1"), position 1 means off (flag "0").
	 */
	String[] sopen = { "开", "关" };

	/**
	 * Fills the form from one stored row; a negative energy marks an exercise plan, so the label
	 * switches and the three nutrient layouts are hidden, and the strings at 1, 7 and 8 must parse
	 * as numbers or valueOf throws.
	 */
	public void invilateUI(String[] listnow) {
		name.setText(listnow[0]);
		enegy.setText(listnow[1]);
		if (Float.valueOf(listnow[1]) < 0) {
			style.setText("运动");
			layout1.setVisibility(View.GONE);
			layout2.setVisibility(View.GONE);
			layout3.setVisibility(View.GONE);
			styles = false;
		}
		water.setText(listnow[2]);
		protain.setText(listnow[3]);
		fat.setText(listnow[4]);
		time.setText(listnow[7] + ":" + listnow[8]);
		hour = Integer.valueOf(listnow[7]);
		minite = Integer.valueOf(listnow[8]);
		tips.setText(listnow[6]);
		// Flag "0" selects off; any other value selects on.
		if (listnow[5].equals("0")) {
			spopen.setSelection(1);
		} else {
			spopen.setSelection(0);

		}
	}

	/**
	 * Rebuilds a fresh row array from the form, puts it into the shared list, then registers or
	 * cancels the reminder for its index.
	 */
	public void saveUIChange() {
		String[] listnow = new String[9];
		listnow[0] = name.getText().toString();
		if (styles) {
			listnow[1] = enegy.getText().toString();
			listnow[2] = water.getText().toString();
			listnow[3] = protain.getText().toString();
			listnow[4] = fat.getText().toString();
		} else {
			// exercise plans are stored with a negative energy value
			if (Float.valueOf(enegy.getText().toString()) > 0)
				listnow[1] = "-" + enegy.getText().toString();
			else
				listnow[1] = enegy.getText().toString();
			// Exercise rows store zero nutrients whatever the hidden fields still contain.
			listnow[2] = "0";
			listnow[3] = "0";
			listnow[4] = "0";
		}
		// Hour and minute come from the picker fields, not the label text, so a pick of 7:05 is
		// stored as "7" and "5".
		listnow[7] = hour + "";
		listnow[8] = minite + "";
		listnow[6] = tips.getText().toString();
		// A new row is appended and editIndex moved to its real position before the alarm is keyed
		// on it; appending to a 3-row list gives index 3.
		if (editIndex == -1) {
			list.add(listnow);
			editIndex = list.size() - 1;
		} else
			list.set(editIndex, listnow);
		// The flag is written after the array is already in the list, which still works because
		// the list holds this same array.
		if (spopen.getSelectedItemPosition() == 0) {
			listnow[5] = "1";
			setAlarm(hour, minite);
		} else {
			listnow[5] = "0";
			reduceAlarm(editIndex);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dayplanupdate);
		dm = getResources().getDisplayMetrics().density;
		save = (ImageButton) findViewById(R.id.save);
		spopen = (Spinner) findViewById(R.id.spopen);
		layout1 = (LinearLayout) findViewById(R.id.layout1);
		layout2 = (LinearLayout) findViewById(R.id.layout2);
		layout3 = (LinearLayout) findViewById(R.id.layout3);

		title = (TextView) findViewById(R.id.title);
		time = (TextView) findViewById(R.id.time);
		style = (TextView) findViewById(R.id.style);
		enegy = (EditText) findViewById(R.id.enegy);
		water = (EditText) findViewById(R.id.water);
		protain = (EditText) findViewById(R.id.protain);
		fat = (EditText) findViewById(R.id.fat);
		name = (EditText) findViewById(R.id.name);

		tips = (EditText) findViewById(R.id.tips);

		// The spinner starts on "on", so a new plan gets an alarm unless it is switched off.
		ArrayAdapter<String> adapterOpen = new ArrayAdapter<String>(this,
				R.layout.spinneradapter, sopen);
		spopen.setAdapter(adapterOpen);
		spopen.setSelection(0);

		String[] mItems = { "能量", "碳水化合物", "蛋白质", "脂肪" };
		ArrayAdapter<String> adapterStyle = new ArrayAdapter<String>(this,
				R.layout.spinneradapter, mItems);

		// Toggling only changes the label and visibility; hidden fields keep their text, but
		// saveUIChange ignores them in exercise mode.
		style.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				styles = !styles;
				if (styles) {
					style.setText("饮食");
					layout1.setVisibility(View.VISIBLE);
					layout2.setVisibility(View.VISIBLE);
					layout3.setVisibility(View.VISIBLE);
				} else {
					style.setText("运动");
					layout1.setVisibility(View.GONE);
					layout2.setVisibility(View.GONE);
					layout3.setVisibility(View.GONE);
				}
			}
		});
		time.setOnClickListener(new OnClickListener() {
			Calendar calendar;

			@Override
			public void onClick(View v) {
				// The calendar is taken fresh on each click so the 24-hour dialog opens at the
				// current time.
				calendar = Calendar.getInstance();
				new TimePickerDialog(DayPlanUpdate.this,
						new TimePickerDialog.OnTimeSetListener() {
							public void onTimeSet(TimePicker view,
									int hourOfDay, int minute) {
								calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
								calendar.set(Calendar.MINUTE, minute);
								calendar.set(Calendar.SECOND, 0);
								calendar.set(Calendar.MILLISECOND, 0);
								// The label shows unpadded numbers such as 9:5, the same form
								// invilateUI builds.
								time.setText(hourOfDay + ":" + minute);
								hour = hourOfDay;
								minite = minute;
							}
						}, calendar.get(Calendar.HOUR_OF_DAY), calendar
								.get(Calendar.MINUTE), true).show();
			}
		});
		save.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (name.getText().toString().equals(""))
					Toast.makeText(DayPlanUpdate.this, "计划名称不能为空",
							Toast.LENGTH_SHORT).show();
				else {

					// Parsing serves only as a check: any field Float.valueOf rejects, such as
					// "abc" or an empty field, shows a toast and returns before anything is saved;
					// in exercise mode only energy is checked.
					try {
						Float.valueOf(enegy.getText().toString());
						if (styles) {
							Float.valueOf(fat.getText().toString());
							Float.valueOf(water.getText().toString());
							Float.valueOf(protain.getText().toString());
						}
					} catch (Exception e) {
						Toast.makeText(DayPlanUpdate.this, "营养成分必须是数字哦",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// saveUIChange updates the list and alarm first, then the whole list is
					// written back through shareHandle.
					saveUIChange();
					shareHandle sh = new shareHandle(DayPlanUpdate.this);
					sh.setDayplan(list);

					finish();
				}

			}
		});
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			// "arg2" holds the row index; for -1 the list is still loaded so that saving can
			// append to it.
			editIndex = bundle.getInt("arg2");
			shareHandle sh = new shareHandle(this);
			list = sh.getDayplan();
			if (editIndex != -1) {
				title.setText("计划修改");
				listnow = list.get(editIndex);
				invilateUI(listnow);

			}
		}

	}

	protected void onResume() {

		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestory() {
		super.onDestroy();
	}

	/**
	 * Registers a daily repeating wakeup alarm for AlarmReceiver at hour:minute, keyed by
	 * editIndex; if that minute has already passed today, the first trigger moves one day ahead by
	 * 24*3600*1000 = 86,400,000 ms. With the time at 14:30, a plan at 8:00 first fires tomorrow at
	 * 8:00, while a plan at 14:30 stays today, because only a later minute counts as passed.
	 */
	public void setAlarm(int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(this, AlarmReceiver.class);
		// An equal Intent with the same request code yields a matching PendingIntent, so
		// registering again replaces this index's earlier alarm.
		PendingIntent sender = PendingIntent.getBroadcast(this, editIndex,
				intent, 0);
		// Schedule the alarm!
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Time t = new Time();
		t.setToNow();
		if (t.hour > hour || (t.hour == hour && t.minute > minute)) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
					+ 24 * 3600 * 1000, 24 * 3600 * 1000, sender);

		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					24 * 3600 * 1000, sender);
		}
	}

	/**
	 * Cancels by rebuilding a PendingIntent with the same target and request code, which matches
	 * the one setAlarm registered for that index.
	 */
	public void reduceAlarm(int ID) {
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, ID, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
	}
}
