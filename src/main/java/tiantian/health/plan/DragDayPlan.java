/*
 * Shows the stored daily plans in a TouchListView, where dragging swaps or removes rows while each
 * reminder stays keyed to its row's index. onCreate loads the list from shareHandle. Only when a
 * first row has a non-empty energy does it add the banner ad, attach the drop and remove listeners
 * and set the adapter. The drop listener edits the shared list and moves alarms, and onPause
 * writes the whole list back. Alarm request codes are list positions, as in DayPlanUpdate, so any
 * change of position must cancel and re-register.
 */
package tiantian.health.plan;

import android.app.AlarmManager;
import android.app.ListActivity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import tiantian.health.R;
import tiantian.health.adapter.MyDragPlanAdapter;
import tiantian.health.commons.shareHandle;
import tiantian.health.widget.TouchListView;

public class DragDayPlan extends ListActivity {

	MyDragPlanAdapter adapter;

	ImageButton delete;
	ImageButton addnew;
	boolean[] mychoose;
	shareHandle shareh;
	TouchListView touchList;
	boolean ismove = false;
	String path = "";
	boolean issong = false;
	List<String[]> list = new ArrayList<String[]>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dayplansetting);

		setTitle("拖动重排顺序");
		setTitleColor(0xfffff8dc);
		delete = (ImageButton) findViewById(R.id.delete);
		addnew = (ImageButton) findViewById(R.id.addnew);
		delete.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Toast.makeText(DragDayPlan.this, "拖过来吧", Toast.LENGTH_SHORT)
						.show();
			}
		});

		shareHandle sh = new shareHandle(this);

		list = sh.getDayplan();
		Log.v("adsd","adsdbefore");
		// For an empty list or a blank first energy, nothing is wired and the list gets no
		// adapter.
		if (list == null || list.size() == 0 || list.get(0)[1].equals("")) {
			
			Log.v("adsd","adsd");
			if(list!=null)
				Log.v("adsd","adsd"+list.size());
		} else {

			AdView adView = new AdView(this, AdSize.BANNER,
					"YOUR_ADMOB_PUBLISHER_ID");
			
			LinearLayout container = (LinearLayout) findViewById(R.id.AdLinearLayout);
			container.addView(adView);
			adView.loadAd(new AdRequest());

			touchList = (TouchListView) getListView();
			touchList.setDropListener(onDrop);
			touchList.setRemoveListener(onRemove);
			Log.v("adsd","adsd"+list.size());
			adapter = new MyDragPlanAdapter(DragDayPlan.this, list);
			touchList.setAdapter(adapter);
		}

	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
	}

	private TouchListView.DropListener onDrop = new TouchListView.DropListener() {

		@Override
		public void drop(int from, int to) {
			// The list view's deleteable flag decides between removing row from and swapping rows
			// from and to.
			if (touchList.deleteable) {
				String[] item1 = list.get(from);
				list.remove(from);
				Log.v("", "list.size::" + list.size());
				if (item1[5].equals("1"))
					reduceAlarm(from);
				// the later rows move up one index, and their alarms with them
				for (int i = from; i < list.size(); i++)
					if (list.get(i)[5].equals("1")) {
						// When row 1 of four is removed, old row 2 now sits at 1, so code 2 is
						// cancelled and code 1 set; old row 3 moves from code 3 to code 2.
						reduceAlarm(i + 1);
						setAlarm(Integer.valueOf(list.get(i)[7]), Integer
								.valueOf(list.get(i)[8]), i);
					}
			} else {
				// This is a swap, not a move: a drag from 0 to 2 exchanges rows 0 and 2, and row 1
				// stays put.
				String[] item1 = list.get(from);
				String[] item2 = list.get(to);
				Log.v("", "from" + from + "to:" + to);
				list.set(to, item1);

				// The old alarm at each index is cancelled, then the row now there sets its own.
				reduceAlarm(to);
				if (item1[5].equals("1")) {
					setAlarm(Integer.valueOf(item1[7]), Integer
							.valueOf(item1[8]), to);
				}
				list.set(from, item2);
				reduceAlarm(from);
				if (item2[5].equals("1")) {
					setAlarm(Integer.valueOf(item2[7]), Integer
							.valueOf(item2[8]), from);
				}

			}
			// The adapter is rebuilt from the updated list so the rows show their new order.
			adapter = new MyDragPlanAdapter(DragDayPlan.this, list);
			setListAdapter(adapter);
		}
	};

	/**
	 * Removal does nothing here and goes through drop instead.
	 */
	private TouchListView.RemoveListener onRemove = new TouchListView.RemoveListener() {
		@Override
		public void remove(int which) {
		}
	};

	/**
	 * Works like DayPlanUpdate's setAlarm, but the request code is passed in; it also logs the
	 * current and target times in seconds.
	 */
	public void setAlarm(int hour, int minute, int ID) {

		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, ID, intent, 0);

		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		Time t = new Time();
		t.setToNow();

		Log.v("",
				t.toMillis(false) / 1000 + "::"
						+ calendar.getTimeInMillis() / 1000);
		if (t.hour > hour || (t.hour == hour && t.minute > minute)) {
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis()
					+ 24 * 3600 * 1000, 24 * 3600 * 1000, sender);
		} else {
			am.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
					24 * 3600 * 1000, sender);
		}
	}

	// 取消定时
	public void reduceAlarm(int ID) {
		Intent intent = new Intent(this, AlarmReceiver.class);
		PendingIntent sender = PendingIntent.getBroadcast(this, ID, intent, 0);
		AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
		am.cancel(sender);
	}

	protected void onResume() {
		super.onResume();

	}

	/**
	 * Saving on pause persists drag changes each time the screen is left.
	 */
	protected void onPause() {
		super.onPause();

		shareHandle sh = new shareHandle(this);

		sh.setDayplan(list);

	}

	protected void onDestory() {
		super.onDestroy();
	}
}
