/*
 * Main tab screen that summarises today's water, weight, diary and energy and lets the user edit
 * targets in a dialog. Each resume rebuilds the date key, then initdatasall reads energy totals,
 * the current weight and today's diary from the database, and only after that updatedatas combines
 * that weight with the targets kept by shareHandle. Targets live in the string array from
 * getTotal: index 2 is the water target, 4 the cups already drunk, 3 the weight target, and 0 and
 * 1 the diet and exercise energy targets edited in dialog styles 0 and 1. Saving in dialogUpdate
 * writes that array back and repeats the same read-then-display sequence.
 */
package tiantian.health.tabs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Time;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.db.DBManager;
import tiantian.health.db.Notes;
import tiantian.health.db.NotesText;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.widget.ProgressView;

public class NoteMain extends Activity implements View.OnClickListener {

	LinearLayout lwater, lweight, lnote, engylayout;
	ImageButton btmore;
	DataUnits dataunits;
	TextView wleft, hleft, nleft;
	String date;
	ProgressView pgview1;
	/**
	 * Cached targets array filled by updatedatas; dialogUpdate reads it, so it relies on
	 * updatedatas having run at least once.
	 */
	private String[] total;
	/**
	 * Whole-number weight from the first planlist row; it stays 0 while that table is empty.
	 */
	private int weight = 0;
	public int eg_sport = 0;
	public int eg_food = 0;
	private DBManager mgr;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notemain);
		shareHandle sh = new shareHandle(this);
		// On the first launch the flag is set at once so this block runs only once, and the
		// HealthScore screen is opened with "first" set to true.
		if (sh.getfirstopenNet() == false) {
			sh.setfirstopenNet(true);
			// A default body-preference array is written only when its first entry is below 1, so
			// values already saved are kept.
			if (sh.getBodypreference()[0] < 1) {
				sh.setBodypreference(new int[] { 170, 65, 27, 1, 0, 0 });
			}
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("first", true);
			intent.putExtras(bundle);
			intent.setClass(this, HealthScore.class);
			startActivity(intent);

		}
		btmore = (ImageButton) findViewById(R.id.btmore);// 查看更多点击button
		lwater = (LinearLayout) findViewById(R.id.water);
		lweight = (LinearLayout) findViewById(R.id.weight);
		lnote = (LinearLayout) findViewById(R.id.note);
		wleft = (TextView) findViewById(R.id.wleft);
		nleft = (TextView) findViewById(R.id.nleft);
		hleft = (TextView) findViewById(R.id.hleft);
		pgview1 = (ProgressView) findViewById(R.id.pgview1);

		lwater.setOnClickListener(this);
		lweight.setOnClickListener(this);
		lnote.setOnClickListener(this);
		btmore.setOnClickListener(this);

		dataunits = new DataUnits();
		dataunits.initskip(this, this, 0);
		mgr = new DBManager(this);
	}

	public void updatedatas() {
		shareHandle sh = new shareHandle(this);
		total = sh.getTotal();
		int total_hig, total_left;
		// Water example: target "8" and drunk "5" give 3 and the remaining text; drunk "10" gives
		// -2 and the over-target text with 2.
		if (total[4].equals(""))
			wleft.setText("尚未设定目标");
		else {
			total_left = Integer.valueOf(total[2]) - Integer.valueOf(total[4]);
			if (total_left > 0)
				wleft.setText("剩余: " + total_left + "杯");
			else
				wleft.setText("超额: " + (-total_left) + "杯");
		}

		if (total[3].equals(""))
			hleft.setText("尚未设定目标");
		else {
			// Weight example: target 60 and a current weight of 65 give -5, which is shown as 5 kg
			// over target.
			total_hig = Integer.valueOf(total[3]) - weight;

			if (total_hig > 0)
				hleft.setText("剩余: " + total_hig + "千克");
			else
				hleft.setText("超额: " + (-total_hig) + "千克");
		}

		int[] scores = sh.gescore();
		// This is the static DataUnits.initdatasall, not the instance method below; its first
		// element is today's intake, shown in kcal and passed to the progress view with three of
		// the score entries.
		float[] eatnow = DataUnits.initdatasall(this);
		pgview1.setlevel(scores[4], scores[2], scores[0],
				eatnow[0]);
		TextView enegytotal = (TextView) findViewById(R.id.enegytotal);
		enegytotal.setText(eatnow[0] + "千卡");
		engylayout = (LinearLayout) findViewById(R.id.enylayout);
		// The listener is set again on every refresh; a click on this layout falls through onClick
		// to dataunits.skip.
		engylayout.setOnClickListener(this);

	}

	public void initdatasall(Context context) {

		// Both totals are reset first so that repeated resumes do not add onto the previous sums.
		eg_sport = 0;
		eg_food = 0;
		DBHelper dbhelper = new DBHelper(context);
		Cursor cursor = dbhelper.querydetailall("detaillist", date);
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			for (int j = 0; j < cursor.getCount(); j++) {
				// Columns 3 to 6 of each row are split by sign: values 200, -150, 0 and 50 give
				// eg_food 250 and eg_sport 150. Each compound add truncates the float back to int,
				// so fractions are dropped on every addition.
				for (int i = 0; i < 4; i++) {
					if (cursor.getFloat(3 + i) > 0)
						eg_food += cursor.getFloat(3 + i);
					else
						eg_sport -= cursor.getFloat(3 + i);
				}

				cursor.moveToNext();
			}

		}
		cursor.close();
		cursor = dbhelper.query("planlist");
		if (cursor != null && cursor.getCount() != 0) {
			cursor.moveToFirst();
			// Uses the first planlist row's column 1, truncated to int.
			weight = (int) (cursor.getFloat(1));
		}
			// The default "no diary yet" text stays unless the first notes row has a non-empty
			// column 2.
			nleft.setText("今天还没有写日记");
			cursor.close();
			cursor = mgr.queryFirst();
			// With no notes row at all, an empty note for today's date is created so that later
			// reads find one.
			if (cursor.getCount() == 0) {
				Notes d = new Notes(date, "");
				mgr.add(d);
			} else {
				cursor.moveToFirst();
				if (cursor.getString(2) != null
						&& !cursor.getString(2).equals("")) {
					nleft.setText(cursor.getString(2));
				}
			}
			if (cursor != null)
				cursor.close();

	}

	@Override
	protected void onResume() {
		super.onResume();
		Time t = new Time();
		t.setToNow();
		// Time.month counts from 0, so it is shifted by 1; March 5 becomes "3月5日", which is the
		// key used to query detaillist.
		date = (t.month + 1) + "月" + t.monthDay + "日";

		// Order matters: updatedatas uses the weight that initdatasall has just loaded.
		initdatasall(this);
		updatedatas();
	}

	@Override
	public void onClick(View v) {
		// Clicks on skip1 are ignored; ids not handled here, including those wired by initskip, go
		// to dataunits.skip.
		if (v.getId() == R.id.skip1)
			return;
		if (v.getId() == R.id.sport) {
			dialogUpdate(1);
		} else if (v.getId() == R.id.water) {
			dialogUpdate(2);
		} else if (v.getId() == R.id.weight) {
			dialogUpdate(3);
		} else if (v.getId() == R.id.note) {
			Intent intent = new Intent();
			intent.setClass(this, NotesText.class);
			startActivity(intent);
		} else if (v.getId() == R.id.btmore) {
			Intent intent = new Intent();
			intent.setClass(this, Tools.class);
			startActivity(intent);
		} else
			dataunits.skip(this, v.getId());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed after DataUnits.getdata runs, so the default back handling never
		// finishes this activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			DataUnits.getdata(this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the DBManager that onCreate opened; initdatasall needs it throughout the
		// activity's life.
		mgr.closeDB();
	}

	/**
	 * style picks the dialog: 0 and 1 show one energy field, 2 shows the water target and cups
	 * drunk, 3 shows the weight target and current weight.
	 */
	public void dialogUpdate(final int style) {

		final Dialog dlg = new Dialog(this, R.style.dialog);
		dlg.show();
		Window window = dlg.getWindow(); // 得到对话框
		window.setContentView(R.layout.toastrecord); // 设置窗口内容

		Button ok = (Button) window.findViewById(R.id.btn_ok); // 确定按钮
		Button no = (Button) window.findViewById(R.id.btn_no);
		TextView tvtitle = (TextView) window.findViewById(R.id.tvtitle);
		TextView tvname = (TextView) window.findViewById(R.id.tvname);
		TextView tvname2 = (TextView) window.findViewById(R.id.tvname2);
		final EditText username = (EditText) window
				.findViewById(R.id.username);
		final EditText username2 = (EditText) window
				.findViewById(R.id.username2);
		tvtitle.setText("目标修改");
		if (style == 0) {
			tvname2.setVisibility(View.GONE);
			username2.setVisibility(View.GONE);
			tvtitle.setText("饮食");
			tvname.setText("饮食目标（千卡）：");
			if (!total[0].equals(""))
				username.setText("" + total[0]);

		} else if (style == 1) {

			tvname2.setVisibility(View.GONE);
			username2.setVisibility(View.GONE);
			tvtitle.setText("运动");
			tvname.setText("运动目标（千卡）：");
			if (!total[1].equals(""))
				username.setText("" + total[1]);
		} else if (style == 2) {
			tvtitle.setText("水");
			tvname.setText("饮水目标(杯)");
			tvname2.setVisibility(View.VISIBLE);
			username2.setVisibility(View.VISIBLE);
			tvname2.setText("已喝了多少杯水");
			if (!total[2].equals(""))
				username.setText("" + total[2]);
			if (!total[4].equals(""))
				username2.setText("" + total[4]);

		} else if (style == 3) {
			tvname2.setVisibility(View.VISIBLE);
			username2.setVisibility(View.VISIBLE);
			tvtitle.setText("体重");
			tvname.setText("体重目标（公斤）");
			tvname2.setText("当前体重（公斤）");
			if (!total[3].equals(""))
				username.setText("" + total[3]);
			username2.setText("" + weight);
		}
		ok.setOnClickListener(new View.OnClickListener() {
			String name = "";
			String name2 = "";

			@Override
			public void onClick(View v) {
				// The first field must not be blank; the second is checked only when it is
				// visible, so styles 0 and 1 need just one value.
				name = username.getText().toString().trim();
				if (name.equals("")) {
					Toast.makeText(NoteMain.this, "不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					name2 = username2.getText().toString().trim();
					if (username2.getVisibility() == View.VISIBLE
							&& name2.equals("")) {
						Toast.makeText(NoteMain.this, "不能为空",
								Toast.LENGTH_SHORT).show();

					} else {
						// 修改后重新动态获取数据

						shareHandle sh = new shareHandle(NoteMain.this);
						// A fresh copy is read from shareHandle, and this local array hides the
						// total field.
						String[] total = sh.getTotal();
						if (style == 2) {
							total[2] = name;
							total[4] = name2;

						} else if (style == 3) {
							total[3] = name;
							// Besides the target, a planlist row is inserted with today's date and
							// the entered weight, plus the fixed values 0, 1 and 1.
							Time t = new Time();
							t.setToNow();
							String todayDate = (t.month + 1) + "月" + t.monthDay + "日";
							String sql = " data ,weight,bmi,tobe1,tobe2 ";
							DBHelper dbhelper = new DBHelper(NoteMain.this);
							// user input is quoted as an SQL literal
							dbhelper.insert("planlist", sql, "\"" + todayDate
									+ "\",'" + name2.replace("'", "''") + "',0,1,1");
							dbhelper.closeDatabase();

						} else {
							// Only styles 0 and 1 reach this branch, and only they show the
							// success toast.
							total[style] = name;
							Toast.makeText(NoteMain.this, "恭喜，保存成功",
									Toast.LENGTH_SHORT).show();
						}
						sh.setTotal(total);

						dlg.cancel();
						// After the save, the same reload-then-display order as onResume refreshes
						// the labels.
						initdatasall(NoteMain.this);
						updatedatas();

					}
				}
			}
		});
		no.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Cancel hides the input through DataUnits before closing, and nothing is saved.
				DataUnits.setInputDisapeare(NoteMain.this);
				dlg.cancel();

			}
		});

	}

}
