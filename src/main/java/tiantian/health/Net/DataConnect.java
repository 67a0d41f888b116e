/*
 * Wraps calls on HttpClientToServer for the health app's network features, and stores their
 * results in a local SQLite database through DBHelper and in preferences through shareHandle. Most
 * methods make one server call and treat a null or "error" reply as failure. They split a text
 * reply on ";" into rows and on ":" into fields, then insert rows into the usedatas or netdata
 * tables. The dialog methods build Android dialogs whose button handlers call the server and then
 * notify the single registered OnNetFinishListener. The username field caches the name read from
 * usedatas, so later lookups skip the query once it is non-empty.
 */
package tiantian.health.Net;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;

public class DataConnect {

	/**
	 * Entries shown by dialogDelete: index 0 is sent as the owner name to DeleteUser and the
	 * chosen index as the name to remove, and a successful delete blanks that entry in place.
	 */
	String[] value;
	/**
	 * Cache for getusername, where an empty string means not yet loaded; sendrecord, dialogAdd and
	 * the IsSomeone methods refresh it through getusername.
	 */
	String username = "";
	HttpClientToServer httpClientToServer = new HttpClientToServer();
	Context context;
	shareHandle sh;
	/**
	 * Reply from the last registration attempt in dialogfirst; on success it is the user number
	 * stored with the name in usedatas.
	 */
	String back_name = null;
	/**
	 * Called after a registration or deletion succeeds; it may be null, so each call site checks
	 * it first.
	 */
	OnNetFinishListener mOnNetFinishListener;

	public DataConnect(Context context) {
		this.context = context;
		sh = new shareHandle(context);
	}

	/**
	 * Returns the cached name, or reads it from the first usedatas row with message_tyle 3, the
	 * row that registration inserts. With no such row, or a null column, the result is "" and the
	 * query runs again on the next call.
	 */
	public String getusername() {
		if (!username.equals("")) {
			return username;
		} else {
			DBHelper dbhelper = new DBHelper(context);
			String sql = "select username from usedatas where message_tyle = 3";
			Cursor cursor = DBHelper.db.rawQuery(sql, null);
			if (cursor != null && cursor.getCount() != 0) {
				cursor.moveToFirst();
				username = cursor.getString(0);
			}
			cursor.close();
			dbhelper.closeDatabase();
			if (username == null)
				username = "";
			return username;
		}
	}

	/**
	 * Reads the number column of the same message_tyle 3 row and returns null when no row exists;
	 * unlike getusername, nothing is cached.
	 */
	public String getuserId() {
		DBHelper dbhelper = new DBHelper(context);
		String sql = "select number from usedatas where message_tyle = 3";
		Cursor cursor = DBHelper.db.rawQuery(sql, null);
		String userid = null;
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			userid = cursor.getString(0);
		}
		cursor.close();
		dbhelper.closeDatabase();
		return userid;
	}

	/**
	 * Device identifier from TelephonyManager, sent with the chosen name at registration; the call
	 * needs the READ_PHONE_STATE permission.
	 */
	public String getPhoneId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}

	public boolean sendDb(String[] food) {
		boolean isOk;
		String back = httpClientToServer.sendDb(food);
		// Only null and the literal "error" count as failure; any other reply, including an empty
		// one, returns true.
		if (back != null && !back.equals("error")) {
			isOk = true;
		} else {
			isOk = false;
		}
		return isOk;
	}

	public String[] getDataList(String number, Context context) {
		String[] data = null;
		String back = httpClientToServer.getDataList(number);
		Log.v("", "name8:::" + back);
		if (back != null && !back.equals("error")) {
			// One record whose fields are separated by ":", for example "a:b:c" gives three
			// entries; null or "error" leaves the result null.
			data = back.split(":");
		}
		return data;
	}

	public String[][] getFoodnameList(int classfy, int pageindex, Context context) {
		// Maps the category to the server's class code: 0 becomes 4, 1 becomes 6, 2 becomes 8.
		classfy = classfy * 2 + 4;
		String back = httpClientToServer.getFoodnameList(classfy, pageindex);
		String[][] backs = null;
		// Replies of two characters or fewer give null. Each ";" row becomes the array of its ":"
		// fields, replacing the preallocated width of 4, so row lengths follow the reply;
		// "a:1:2:3;b:4:5:6" gives two rows of four fields.
		if (back != null && !back.equals("error") && back.length() > 2) {
			String[] datas = back.split(";");
			backs = new String[datas.length][4];
			for (int i = 0; i < datas.length; i++) {
				backs[i] = datas[i].split(":");
			}
		}
		return backs;
	}

	public String[][] getSearchnameList(String keyword, int pageindex, Context context) {
		String back = httpClientToServer.getSearchnameList(keyword, pageindex);
		String[][] backs = null;
		// Same parsing as getFoodnameList; the width of 3 is likewise replaced by each split
		// result.
		if (back != null && !back.equals("error") && back.length() > 2) {
			String[] rows = back.split(";");
			backs = new String[rows.length][3];
			for (int i = 0; i < rows.length; i++) {
				backs[i] = rows[i].split(":");
			}
		}
		return backs;
	}

	public void getNowTrends(int id, int modeltype) {
		String back = httpClientToServer.getNowTrends(id + "");
		// modeltype 0 and 1 insert the second ";" field into usedatas with that type; 2 and 3
		// insert the whole split reply into netdata with the third field set to "0" or "1". Other
		// values store nothing. Replies with too few ";" fields make the indexing throw
		// ArrayIndexOutOfBoundsException.
		if (back != null && !back.equals("error")) {
			DBHelper dbhelper = new DBHelper(context);
			if (modeltype == 0) {
				dbhelper.insert("usedatas", back.split(";")[1], 0);
			} else if (modeltype == 1) {
				dbhelper.insert("usedatas", back.split(";")[1], 1);
			} else if (modeltype == 2) {
				String[] backs = back.split(";");
				backs[2] = "0";
				dbhelper.insert("netdata ", backs);
			} else if (modeltype == 3) {
				String[] backs = back.split(";");
				backs[2] = "1";
				dbhelper.insert("netdata ", backs);
			}
			dbhelper.closeDatabase();
		}
	}

	public boolean sendrecord(boolean isbreakfast, String foodname, Context context) {
		boolean isok = true;
		username = getusername();
		Time t = new Time();
		t.setToNow();
		String record;
		// At 8:05 a food named rice gives "8:5吃了rice", since minutes are not zero-padded;
		// isbreakfast picks "吃了" (ate), otherwise "进行了" (did) for an activity.
		if (isbreakfast)
			record = t.hour + ":" + t.minute + "吃了" + foodname;
		else
			record = t.hour + ":" + t.minute + "进行了" + foodname;
		String back = httpClientToServer.SendData(username, record);
		Log.v("", "fan hui ji lu: " + back);
		// Only the exact reply "succeed" counts; the record is then stored in netdata with flag
		// "1".
		if (back.equals("succeed")) {
			Toast.makeText(context, "恭喜，记录已发出", Toast.LENGTH_SHORT).show();
			String[] value = { username, record, "1" };
			DBHelper dbhelper = new DBHelper(context);
			dbhelper.insert("netdata ", value);
			dbhelper.closeDatabase();
		} else {
			isok = false;
		}
		return isok;
	}

	// 第一次打开，申请用户名
	public void dialogfirst(Context context) {
		final Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.firstname);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button no = (Button) window.findViewById(R.id.btn_no);
		final EditText username = (EditText) window.findViewById(R.id.username);
		ok.setOnClickListener(new View.OnClickListener() {

			String name = "";

			public void onClick(View v) {
				name = username.getText().toString();
				if (name.equals(""))
					Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
				else {
					char[] names = name.toCharArray();
					if (names != null)
						for (int j = 0; j < names.length; j++) {
							// Accepted are letters, digits and code units 0x0391 to 0xFFE5; any
							// other, such as ':' or U+0300, rejects the whole name.
							if ((names[j] >= 0x0391 && names[j] <= 0xFFE5) || Character.isLetterOrDigit(names[j]) || ('0' <= names[j] && names[j] <= '9')) {
								;
							} else {
								Toast.makeText(context, "用户名需是字母或数字", Toast.LENGTH_SHORT).show();
								return;
							}
						}

					back_name = httpClientToServer.sentname1(getPhoneId(context), name);
					if (back_name.equals("-1"))
						Toast.makeText(context, "用户名已存在，请重新输入", Toast.LENGTH_SHORT).show();
					else if (back_name.equals("error"))
						Toast.makeText(context, "网络无法连接，请重试", Toast.LENGTH_SHORT).show();
					else {
						Toast.makeText(context, "恭喜，注册成功", Toast.LENGTH_SHORT).show();
						sh.setfirstopenNet(true);
						sh.setusername(name);
						DBHelper dbhelper = new DBHelper(context);
						dbhelper.insert("usedatas", name, 3, back_name);
						// The listener runs before the database is closed and the dialog
						// dismissed.
						if (mOnNetFinishListener != null)
							mOnNetFinishListener.OnNetFinish();
						dbhelper.closeDatabase();
						dlg.cancel();
					}
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Same flow as dialogfirst, but the device id is read once up front and the server call runs
	 * on a new Thread, so its messages go through toast(). On success it shows no toast and does
	 * not save the name in preferences.
	 */
	public void dialogfirst2(final Context context) {
		final String imeil = getPhoneId(context);
		final Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.firstname);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button no = (Button) window.findViewById(R.id.btn_no);
		final EditText username = (EditText) window.findViewById(R.id.username);
		ok.setOnClickListener(new View.OnClickListener() {

			String name = "";

			public void onClick(View v) {
				name = username.getText().toString();
				if (name.equals(""))
					Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
				else {
					char[] names = name.toCharArray();
					if (names != null)
						for (int j = 0; j < names.length; j++) {
							// Same character rule as dialogfirst; only the rejection message
							// differs.
							if ((names[j] >= 0x0391 && names[j] <= 0xFFE5) || Character.isLetterOrDigit(names[j]) || ('0' <= names[j] && names[j] <= '9')) {
								;
							} else {
								Toast.makeText(context, "用户名不能有特殊字符", Toast.LENGTH_SHORT).show();
								return;
							}
						}
					new Thread() {
						public void run() {
							// This local shadows the back_name field, so this path leaves the
							// field unchanged.
							String back_name = httpClientToServer.sentname1(imeil, name);
							if (back_name.equals("-1")) {

								toast(context, "用户名已存在，请重新输入");
							} else if (back_name.equals("error"))
								toast(context, "网络无法连接，请重试");
							else {
								sh.setfirstopenNet(true);
								DBHelper dbhelper = new DBHelper(context);
								dbhelper.insert("usedatas", name, 3, back_name);
								if (mOnNetFinishListener != null)
									mOnNetFinishListener.OnNetFinish();
								dbhelper.closeDatabase();
								dlg.cancel();
							}
						};
					}.start();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Edits one daily target. modeltype picks both the label and the slot in the shareHandle
	 * totals array: 0 diet kcal, 1 exercise kcal, 2 water cups, 3 weight kg. The text is stored
	 * exactly as typed.
	 */
	public void dialogUpdate(Context context, int modeltype) {
		final Dialog dlg = new Dialog(context, R.style.dialog);
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.toastrecord);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button no = (Button) window.findViewById(R.id.btn_no);
		TextView tvtitle = (TextView) window.findViewById(R.id.tvtitle);
		TextView tvname = (TextView) window.findViewById(R.id.tvname);
		tvtitle.setText("目标修改");
		if (modeltype == 0) {
			tvname.setText("饮食（千卡）");
		} else if (modeltype == 1)
			tvname.setText("运动（千卡）");
		else if (modeltype == 2)
			tvname.setText("水（杯）");
		else if (modeltype == 3)
			tvname.setText("体重（公斤）");
		final EditText username = (EditText) window.findViewById(R.id.username);

		ok.setOnClickListener(new View.OnClickListener() {

			String name = "";

			public void onClick(View v) {
				name = username.getText().toString();
				if (name.equals("")) {
					Toast.makeText(context, "您还没有填写", Toast.LENGTH_SHORT).show();
				} else {
					// Reads the whole totals array, replaces one slot and writes the whole array
					// back.
					shareHandle sh = new shareHandle(context);
					String[] total = sh.getTotal();
					total[modeltype] = name;
					sh.setTotal(total);
					Toast.makeText(context, "恭喜，保存成功", Toast.LENGTH_SHORT).show();
					dlg.cancel();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/**
	 * Inserts each ";" row of the reply for the cached name into usedatas with type 0 and returns
	 * true. Null, "error" or empty replies return false and store nothing.
	 */
	public boolean dialogIsSomeoneAgree(Context context) {
		username = getusername();
		String back = httpClientToServer.IsSomeoneAgree(username, null);
		if (back != null && !back.equals("error") && !back.equals("")) {
			String[] backs = back.split(";");
			DBHelper dbhelper = new DBHelper(context);
			for (int i = 0; i < backs.length; i++) {
				dbhelper.insert("usedatas", backs[i], 0);
			}
			dbhelper.closeDatabase();
			if (back.equals(""))
				return false;
			else
				return true;
		} else
			return false;
	}

	/**
	 * Same pattern as dialogIsSomeoneAgree, for add requests stored with type 1.
	 */
	public boolean dialogIsSomeoneAdd(Context context) {
		username = getusername();
		String back = httpClientToServer.IsSomeoneAdd(username);
		Log.v("", "back:" + back);
		if (!back.equals("") && !back.equals("error")) {
			String[] backs = back.split(";");
			Log.v("", "backs:" + backs[0]);
			DBHelper dbhelper = new DBHelper(context);
			for (int i = 0; i < backs.length; i++) {
				dbhelper.insert("usedatas", backs[i], 1);
			}
			dbhelper.closeDatabase();
			return true;
		} else
			return false;
	}

	public boolean dialogRename(String name, String number, String sign, String sex) {
		// True only when the server replies exactly "success".
		if (httpClientToServer.ReName(name, number, sign, sex).equals("success"))
			return true;
		else
			return false;
	}

	/**
	 * Sends a request from the cached name to addname. "fail" means no such user, "succeed" shows
	 * nothing, and any other reply shows a busy message.
	 */
	public void dialogAdd(String addname) {
		if (addname.equals(""))
			Toast.makeText(context, "用户名不能为空", Toast.LENGTH_SHORT).show();
		else {
			username = getusername();
			String back = httpClientToServer.AddOrAgree(username, addname);
			if (back.equals("fail"))
				Toast.makeText(context, "用户名不存在，请重新输入", Toast.LENGTH_SHORT).show();
			else if (back.equals("succeed"))
				;
			else {
				Toast.makeText(context, "网络忙，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Confirms removal of value[whichnum]. Any reply other than "error" counts as success: it
	 * blanks the entry and fires the listener so the caller can refresh.
	 */
	public void dialogDelete(Context context, final int whichnum) {
		final AlertDialog dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.scoreview);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button no = (Button) window.findViewById(R.id.btn_no);
		no.setVisibility(View.VISIBLE);
		TextView myscore = (TextView) window.findViewById(R.id.myscore);
		TextView mydatas = (TextView) window.findViewById(R.id.datas);
		myscore.setText("删除" + value[whichnum]);
		mydatas.setText("确实要删除吗");
		ok.setText("删除");
		no.setText("取消");
		ok.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) { // 删除
				String back = httpClientToServer.DeleteUser(value[0], value[whichnum]);
				if (!back.equals("error")) {
					value[whichnum] = "";
					if (mOnNetFinishListener != null)
						mOnNetFinishListener.OnNetFinish();
					Toast.makeText(context, "已成功删除", Toast.LENGTH_SHORT).show();
					dlg.cancel();
				} else {
					Toast.makeText(context, "网络忙，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	/** Shows a toast from any thread, on the main looper. */
	private static void toast(final Context context, final String text) {
		// Posting to a Handler on the main looper lets background threads, such as the one in
		// dialogfirst2, show toasts.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	public void SetOnNetFinishListener(OnNetFinishListener listener) {
		Log.v("", "null" + (listener == null));
		// Replaces any earlier listener; only one is kept.
		mOnNetFinishListener = listener;
	}

	public boolean postUploadFile(String filepath, String username) {
		String back = httpClientToServer.postUploadFile(filepath, username);
		// True only for the exact reply "succeed".
		if (back.equals("succeed"))
			return true;
		else
			return false;
	}

	public void close() {

	}
}
