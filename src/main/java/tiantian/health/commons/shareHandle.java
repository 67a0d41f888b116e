/*
 * Wraps one Android SharedPreferences file, named by MVFILE, in typed getters and setters for the
 * app's stored state: daily totals, nutrition flags, search slots, a grid of day counts, user
 * flags, scores, a day plan and clock settings. Each method opens the file again through the held
 * Context. Each setter writes key by key, with its own edit and synchronous commit, so a multi-key
 * value is not stored as one unit. Array values map index i to the i-th entry of a key-name array
 * field, and getters fall back to a fixed default per key when nothing is stored. The day plan
 * alone spans several calls: setDayplan stores rows and their count, and getDayplan rebuilds the
 * keys from that count.
 */
package tiantian.health.commons;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

public class shareHandle {

	/**
	 * Name of the preferences file that every method opens; all keys below share this one
	 * namespace, so two groups that use the same key name read and write the same stored value.
	 */
	public static final String MVFILE = "mvfile";

	/**
	 * Key names for ten search slots, index-aligned with the arrays passed to setsearch and
	 * returned by getsearch.
	 */
	public static String[] searchHistory = { "search1", "search2", "search3",
			"search4", "search5", "search6", "search7", "search8", "search9",
			"search0" };

	/**
	 * Key names for a 4-by-7 grid of int counts; getsharedpreferences and setsharedpreferences map
	 * row i, column j to data[i][j].
	 */
	public static String[][] data = { { "ey1", "ey2", "ey3", "ey4", "ey5",
			"eny6", "ey7" }, { "wr1", "wr2", "wr3", "wr4", "wr5", "wr6", "wr7" },
			{ "ft1", "ft2", "ft3", "ft4", "ft5", "ft6", "ft7" },
			{ "pn1", "pn2", "pn3", "pn4", "pn5", "pn6", "pn7" } };

	public static String[] pgheight = { "ht1", "ht2", "ht3", "t4" };

	String[][] pgdate = { { "1", "2", "3", "4", "5", "6", "7" },
			{ "8", "9", "10", "11", "12", "13", "14" },
			{ "15", "16", "17", "18", "19", "20", "21" },
			{ "22", "23", "24", "25", "26", "27", "28" } };

	/**
	 * Seven keys for day-level strings, read back with "--" as the default for a missing key.
	 */
	String[] mvdate = { "day1", "day2", "day3", "day4", "day5", "day6", "day7" };

	/**
	 * Eight keys for the boolean flags handled by getsp and setspboolean.
	 */
	String[] myboolen = { "1", "2", "3", "4", "5", "6", "7", "8" };

	/**
	 * These six keys equal the first six entries of searchHistory, so setusersearch and setsearch
	 * write the same stored values for indices 0 to 5.
	 */
	String[] usersearch = { "search1", "search2", "search3", "search4",
			"search5", "search6" };

	/**
	 * Five keys for daily totals; getTotal and setTotal use them in this order.
	 */
	String[] myTotal = { "food", "sport", "water", "weight", "waterleft" };
	
	String[] nutrition ={"nu1","nu2","nu3","nu4","nu5"};
	

	/**
	 * Key grid for the day plan, rows by nine columns, rebuilt by initdayplan or setDayplan before
	 * each read or write.
	 */
	String dayplan[][];

	/**
	 * Six per-slot flags that read as true when unset, unlike the other boolean groups.
	 */
	String[] enableuser = { "enableuser1", "enableuser2", "enableuser3",
			"enableuser4", "enableuser5", "enableuser6" };

	String[] nscore = {"score0","score1","score2","score3","score4"};
	String[] mvFloat = { "body1", "body2", "body3", "body4", "body5", "body6" };

	String[] stopfrends = { "stopfrends1", "stopfrends2", "stopfrends3",
			"stopfrends4", "stopfrends5", "stopfrends6" };

	String[] hidefrends = { "hidefrends1", "hidefrends2", "hidefrends3",
			"hidefrends4", "hidefrends5", "hidefrends6", "hidefrends7" };

	/**
	 * Used only to open the preferences file, which each call opens anew.
	 */
	private Context context;

	public shareHandle(Context context) {
		this.context = context;
	}

	/**
	 * Returns a ten-slot array but fills only indices 0 to 4 from myTotal, with "" for unset keys;
	 * indices 5 to 9 stay null.
	 */
	public String[] getTotal() {
		String[] data = new String[10];
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 5; i++) {
			data[i] = dayeatGet.getString(myTotal[i], "");
		}
		return data;
	}
	
	/**
	 * Five flags, false when unset, in the same order setNutrition writes them.
	 */
	public boolean[] getNutrition(){
	      boolean[] nutritions = new boolean[5];
	      SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
	                  Context.MODE_APPEND);
	      for(int i=0;i<5;i++){
	         nutritions[i] = dayeatGet.getBoolean(nutrition[i], false);
	      }
	      return nutritions;
	   }
	   
	   /**
	    * value needs at least five entries; a shorter array throws ArrayIndexOutOfBoundsException,
	    * and the keys before the failing index stay written.
	    */
	   public void setNutrition(boolean[] value){
	      SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
	                  Context.MODE_APPEND);
	      for(int i=0;i<5;i++){
	         dayeatGet.edit().putBoolean(nutrition[i], value[i]).commit();
	      }
	   }

	public void setTotal(String[] value) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 5; i++) {
			dayeatGet.edit().putString(myTotal[i], value[i]).commit();
		}
	}

	/**
	 * Reads the six usersearch keys, with "" for any that are unset.
	 */
	public String[] getusersearch() {
		String[] data = new String[6];
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 6; i++) {
			data[i] = dayeatGet.getString(usersearch[i], "");
		}
		return data;
	}

	public String[] getsearch() {
		String[] data = new String[10];
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 10; i++) {
			data[i] = dayeatGet.getString(searchHistory[i], "");
		}
		return data;
	}

	/**
	 * Makes ten separate commits, so value must hold at least ten entries.
	 */
	public void setsearch(String[] value) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 10; i++) {
			dayeatGet.edit().putString(searchHistory[i], value[i]).commit();
		}
	}

	public void setusersearch(String[] value) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 6; i++) {
			dayeatGet.edit().putString(usersearch[i], value[i]).commit();
		}
	}

	public String getDay() {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatGet.getString("today", "");
	}

	public void setDay(String value) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatGet.edit().putString("today", value).commit();
	}

	public String getusername() {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatGet.getString("username", "");
	}

	public void setusername(String value) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatGet.edit().putString("username", value).commit();
	}

	/**
	 * Unset slots read as true, so before any setEnableuser call all six report enabled.
	 */
	public boolean[] getEnableuser() {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		boolean[] enabled = new boolean[6];
		for (int j = 0; j < 6; j++) {
			enabled[j] = dayeatSet.getBoolean(enableuser[j], true);
		}
		return enabled;
	}

	public void setEnableuser(boolean[] value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int j = 0; j < 6; j++) {
			dayeatSet.edit().putBoolean(enableuser[j], value[j]).commit();
		}
	}

	/**
	 * Calls getlenth first so that dayplan has one key row per stored row; each row becomes a
	 * nine-string array, with "" for missing keys. When "lenth" was never saved, getlenth builds a
	 * zero-row grid and the result is an empty list.
	 */
	public List<String[]> getDayplan() {
		List<String[]> list = new ArrayList<String[]>();
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		getlenth();
		if (dayplan == null) {
			list = null;
		} else {
			for (int i = 0; i < dayplan.length; i++) {
				String data[] = new String[9];
				for (int j = 0; j < 9; j++) {
					data[j] = dayeatSet.getString(dayplan[i][j], "");
				}
				list.add(data);
			}
		}
		return list;
	}


	/**
	 * Builds each key by joining the row and column numbers as decimal text: row 3, column 5 gives
	 * "35", and row 12, column 4 gives "124". Because the column is always a single digit from 0
	 * to 8, each key maps back to exactly one cell. num must be non-negative, or the array
	 * allocation throws.
	 */
	public void initdayplan(int num) {
		dayplan = new String[num][9];
		for (int i = 0; i < num; i++) {
			for (int j = 0; j < 9; j++) {
				dayplan[i][j] = String.valueOf(i) + String.valueOf(j);
			}
		}
	}
	
	/**
	 * Five int scores, each 0 when unset.
	 */
	public int[] gescore() {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		int[] score = new int[5];
		for (int j = 0; j < 5; j++) {
			score[j] = dayeatSet.getInt(nscore[j], 0);
		}
		return score;
	}
	
	public void setscore(int[] value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int j = 0; j < 5; j++) {
			dayeatSet.edit().putInt(nscore[j], value[j]).commit();
		}
	}
	
	
	/**
	 * Despite returning nothing, this replaces dayplan with a fresh key grid sized by the stored
	 * "lenth" count, which is 0 when unset.
	 */
	public void getlenth() {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		initdayplan(dayeatSet.getInt("lenth", 0));
	}
	
	/**
	 * Stores the row count that getlenth later reads; setDayplan calls this after writing its
	 * rows.
	 */
	public void setlenth(int value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatSet.edit().putInt("lenth", value).commit();
	}
	
	public String geUerId() {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatSet.getString("UerId", "");
	}
	
	public void setUerId(String value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatSet.edit().putString("UerId", value).commit();
	}

	/**
	 * Each list element must hold at least nine strings. All rows are written first and the row
	 * count last. When the new list is shorter than the previous one, rows past its size stay in
	 * the file but are no longer read, because getDayplan stops at the stored count.
	 */
	public void setDayplan(List<String[]> value) {
		// 设置一天打算每一刻 时间表 已经怎么做的状态 bool
			SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
					Context.MODE_APPEND);
			// Regenerates keys the same way initdayplan does, so rows written here are found again
			// by getDayplan.
			dayplan = new String[value.size()][9];
			for (int i = 0; i < value.size(); i++) {
				for (int j = 0; j < 9; j++) {
					dayplan[i][j] = String.valueOf(i) + String.valueOf(j);
					dayeatSet.edit().putString(dayplan[i][j], value.get(i)[j])
							.commit();
				}
			}
			// 每天计划的array长度作为list的长度，便于对每个元素进行赋值。getlenght时初始化plan为数组

			setlenth(value.size());
		
	}

	/**
	 * Int under key "tips", 0 when unset.
	 */
	public int gettips() {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatGet.getInt("tips", 0);
	}

	public void settips(int value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatSet.edit().putInt("tips", value).commit();
	}

	/**
	 * Float under key "mails", 0 when unset.
	 */
	public float getmails() {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatGet.getFloat("mails", 0);
	}

	public void setmails(float value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatSet.edit().putFloat("mails", value).commit();
	}

	/**
	 * Returns false until setfirstopen has stored a value under "fopen2".
	 */
	public boolean getfirstopen() {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatGet.getBoolean("fopen2", false);
	}

	public void setfirstopen(boolean value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatSet.edit().putBoolean("fopen2", value).commit();
	}
	
	public boolean getfirstopenNet() {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatGet.getBoolean("fopenNet", false);
	}
	
	public void setfirstopenNet(boolean value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatSet.edit().putBoolean("fopenNet", value).commit();
	}

	/**
	 * Int under key "yesterday", 0 when unset.
	 */
	public int getsharedpreference() {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		return dayeatGet.getInt("yesterday", 0);
	}

	public void setsharedpreference(int value) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatSet.edit().putInt("yesterday", value).commit();
	}

	/**
	 * Reads the mvFloat keys with getInt, matching setBodypreference, which stores ints under
	 * them; each is 0 when unset.
	 */
	public int[] getBodypreference() {
		int[] data = new int[6];
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 6; i++) {
			data[i] = dayeatGet.getInt(mvFloat[i], 0);
		}
		return data;
	}

	public void setBodypreference(int[] value) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 6; i++) {
			dayeatGet.edit().putInt(mvFloat[i], value[i]).commit();
		}
	}

	/**
	 * flag is not read; it only separates this overload from the int-returning
	 * getsharedpreference(). Missing days read as "--".
	 */
	public String[] getsharedpreference(boolean flag) {
		String[] data = new String[7];
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 7; i++) {
			data[i] = dayeatGet.getString(mvdate[i], "--");
		}
		return data;
	}

	public void setsharedpreference(String[] value) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 7; i++) {
			dayeatGet.edit().putString(mvdate[i], value[i]).commit();
		}
	}

	/**
	 * flag is not read here either and only sets this signature apart; reads the 4-by-7 int grid
	 * keyed by data, 0 when unset.
	 */
	public int[][] getsharedpreferences(boolean flag) {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		int[][] dayeat = new int[4][7];
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				dayeat[i][j] = dayeatSet.getInt(data[i][j], 0);
			}
		}
		return dayeat;
	}

	/**
	 * value must have at least 4 rows of at least 7 ints; the grid is stored through 28 separate
	 * commits.
	 */
	public void setsharedpreferences(int[][] value, boolean flag) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 7; j++) {
				dayeatGet.edit().putInt(data[i][j], value[i][j]).commit();
			}
		}
	}

	/**
	 * Eight flags keyed by myboolen, false when unset.
	 */
	public boolean[] getsp() {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		boolean[] times = new boolean[8];
		for (int i = 0; i < 8; i++) {
			times[i] = dayeatSet.getBoolean(myboolen[i], false);
		}
		return times;
	}

	public void setspboolean(boolean[] flag) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 8; i++) {
			dayeatGet.edit().putBoolean(myboolen[i], flag[i]).commit();
		}
	}

	// 获取停止更新的好友
	public boolean[] getStopFrends() {
		// Six flags, false when unset; setStopFrends writes the same keys in the same order.
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		boolean[] stopped = new boolean[6];
		for (int i = 0; i < 6; i++) {
			stopped[i] = dayeatSet.getBoolean(stopfrends[i], false);
		}
		return stopped;
	}

	public void setStopFrends(boolean[] flag) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 6; i++) {
			dayeatGet.edit().putBoolean(stopfrends[i], flag[i]).commit();
		}
	}

	// 获取隐藏的好友
	public boolean[] gethidefrends() {
		// Seven flags, false when unset, one more than the stopfrends group.
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		boolean[] hidden = new boolean[7];
		for (int i = 0; i < 7; i++) {
			hidden[i] = dayeatSet.getBoolean(hidefrends[i], false);
		}
		return hidden;
	}

	public void sethidefrends(boolean[] flag) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		for (int i = 0; i < 7; i++) {
			dayeatGet.edit().putBoolean(hidefrends[i], flag[i]).commit();
		}
	}

	/**
	 * Stores four values in four separate commits: path goes under "ispath" and time under
	 * "isexit", which getspclock reads back.
	 */
	public void setspclock(boolean ismove, boolean issong, String path,
			String time) {
		SharedPreferences dayeatGet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		dayeatGet.edit().putBoolean("ismove", ismove).commit();
		dayeatGet.edit().putBoolean("issong", issong).commit();
		dayeatGet.edit().putString("ispath", path).commit();
		dayeatGet.edit().putString("isexit", time).commit();
	}

	/**
	 * Encodes the two booleans as "1" or "0". Both default to true, so with nothing stored the
	 * result is {"1", "1", "", "0"}.
	 */
	public String[] getspclock() {
		SharedPreferences dayeatSet = context.getSharedPreferences(MVFILE,
				Context.MODE_APPEND);
		String[] clock = { "", "", "", "" };
		if (dayeatSet.getBoolean("ismove", true))
			clock[0] = "1";
		else
			clock[0] = "0";
		if (dayeatSet.getBoolean("issong", true))
			clock[1] = "1";
		else
			clock[1] = "0";
		clock[2] = dayeatSet.getString("ispath", "");
		clock[3] = dayeatSet.getString("isexit", "0");
		return clock;
	}

}
