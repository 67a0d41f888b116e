/*
 * Holds static state shared by the screens and drives three tab bars. Each bar is a pair of
 * arrays, view ids and the screens they open, matched by index; initbar sets a bar up and open
 * follows a tap. The class also sends the usage counters or feedback text on a background thread,
 * sums today's notebook rows into four totals, rounds to one decimal and hides the soft keyboard.
 */
package tiantian.health.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;

import java.net.URLEncoder;
import java.util.Arrays;

import tiantian.health.R;
import tiantian.health.Net.DataConnect;
import tiantian.health.Net.UserManager;
import tiantian.health.db.Notebook;
import tiantian.health.food.FoodMarket;
import tiantian.health.food.record.RecordQuick;
import tiantian.health.food.record.RecordResent;
import tiantian.health.nutrition.QueryNutrition;
import tiantian.health.sport.RecordSport;
import tiantian.health.sport.run.Pedometer;
import tiantian.health.tabs.NoteFood;
import tiantian.health.tabs.NoteMain;
import tiantian.health.tabs.NoteNutrition;
import tiantian.health.tabs.NoteSport;

/**
 * Shared state and helpers of the screens: usage counters, the tab bars, today's totals.
 */
public class DataUnits {

	// slots of touchData, the usage counters sent with getdata
	public static final int MAIN_COUNT = 0;
	public static final int FOOD_COUNT = 1;
	public static final int SPORT_COUNT = 2;
	public static final int DETAIL_COUNT = 3;
	public static final int PICTRUE_COUNT = 4;
	public static final int SEARCH_COUNT = 5;
	public static final int SUIT_COUNT = 6;
	/**
	 * Seven counters, one per slot constant 0 to 6, all starting at zero.
	 */
	public static int[] touchData = new int[7];

	// set by Back on a food / sport screen, so the screens below it close too
	public static boolean exitalbe = false;
	public static boolean exitalbesport = false;
	// SongChoose lists only audio files while this is set
	public static boolean music = false;
	public static String ITEM_Name = "";

	/**
	 * Each id array and its screen array must keep the same order and length, because the id at
	 * index i opens the screen at index i.
	 */
	private static final int[] TABS = { R.id.skip1, R.id.skip2, R.id.skip3, R.id.skip4 };
	private static final Class<?>[] TAB_SCREENS = { NoteMain.class, NoteFood.class,
			NoteSport.class, NoteNutrition.class };
	private static final int[] FOOD_TABS = { R.id.food0, R.id.food1, R.id.food2, R.id.food3 };
	private static final Class<?>[] FOOD_SCREENS = { RecordQuick.class, RecordResent.class,
			QueryNutrition.class, FoodMarket.class };
	private static final int[] SPORT_TABS = { R.id.record, R.id.road };
	private static final Class<?>[] SPORT_SCREENS = { RecordSport.class, Pedometer.class };

	/**
	 * index is the tab shown selected; an index outside the bar, such as -1, leaves every tab
	 * unselected.
	 */
	public void initskip(Activity activity, OnClickListener listener, int index) {
		initbar(activity, listener, TABS, index);
	}

	public void skip(Activity activity, int viewId) {
		// Only the main tabs finish the current screen after opening another; skipFood and
		// skipSport leave it on the back stack.
		if (open(activity, viewId, TABS, TAB_SCREENS))
			activity.finish();
	}

	public void initskipFood(Activity activity, OnClickListener listener, int index) {
		initbar(activity, listener, FOOD_TABS, index);
	}

	public void skipFood(Activity activity, int viewId) {
		open(activity, viewId, FOOD_TABS, FOOD_SCREENS);
	}

	public void initskipSport(Activity activity, OnClickListener listener, int index) {
		initbar(activity, listener, SPORT_TABS, index);
	}

	public void skipSport(Activity activity, int viewId) {
		open(activity, viewId, SPORT_TABS, SPORT_SCREENS);
	}

	private static void initbar(Activity activity, OnClickListener listener, int[] ids, int index) {
		for (int i = 0; i < ids.length; i++) {
			View v = activity.findViewById(ids[i]);
			v.setOnClickListener(listener);
			v.setSelected(i == index);
		}
	}

	private static boolean open(Activity activity, int viewId, int[] ids, Class<?>[] screens) {
		for (int i = 0; i < ids.length; i++) {
			// A tap on the tab of the screen already showing matches the id but is skipped, so
			// nothing starts and false is returned, as for an id not in the bar.
			if (ids[i] == viewId && !screens[i].isInstance(activity)) {
				activity.startActivity(new Intent(activity, screens[i]));
				return true;
			}
		}
		return false;
	}

	/** Back on a tab: sends the usage counters and leaves the app. */
	public static void getdata(Activity activity) {
		// Arrays.toString gives text such as "[3, 0, 1, 0, 0, 2, 0]", in slot order.
		send(activity, Arrays.toString(touchData));
		activity.finish();
	}

	/** Sends the user's feedback text. */
	public static void getadvice(Context context, String advice) {
		send(context, advice);
	}

	private static void send(Context context, final String behaviors) {
		// The id and number are read on the calling thread; only the request runs on the new
		// thread, which is not joined, so send returns at once.
		final String phoneId = new DataConnect(context).getPhoneId(context);
		final String phoneNumber = ((TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
		new Thread() {
			public void run() {
				try {
					new UserManager().isRightUser2(phoneId, phoneNumber,
							URLEncoder.encode(behaviors, "UTF-8"));
				} catch (java.io.UnsupportedEncodingException e) {
					// Every Java platform supports UTF-8, so this branch is not expected; the
					// error is only printed.
					e.printStackTrace();
				}
			}
		}.start();
	}

	/** Today's net totals {energy, co, protein, fat} over the notebook. */
	public static float[] initdatasall(Context context) {
		Time t = new Time();
		t.setToNow();
		// Time.month counts from 0, so the seventh of March becomes "3月7日", the form handed to
		// querytoday.
		String date = (t.month + 1) + "月" + t.monthDay + "日";
		float[] totals = new float[4];
		Cursor cursor = Notebook.querytoday(context, date);
		// With no rows for today the loop never runs and all four totals stay 0.
		while (cursor.moveToNext()) {
			totals[0] += cursor.getFloat(Notebook.energy);
			totals[1] += cursor.getFloat(Notebook.co);
			totals[2] += cursor.getFloat(Notebook.protain);
			totals[3] += cursor.getFloat(Notebook.fat);
		}
		cursor.close();
		return totals;
	}

	/** Rounds to one decimal: 23.900002 gives 23.9. */
	public static float deletefloat(float value) {
		// Math.round on a float returns an int, and dividing by 10f makes a float again: 4.26
		// gives 42.6, then 43, then 4.3.
		return Math.round(value * 10) / 10f;
	}

	public static void setInputDisapeare(Activity activity) {
		View focus = activity.getCurrentFocus();
		// With no focused view there is no window token to hide the keyboard from, so nothing is
		// done.
		if (focus != null)
			((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(focus.getWindowToken(), 0);
	}
}
