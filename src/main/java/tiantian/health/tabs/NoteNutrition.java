/*
 * Shows today's calorie, carbohydrate, protein and fat figures, four progress bars and five
 * food-group items that the user can mark as eaten or not. onCreate loads the five on/off flags
 * from shareHandle, binds views and listeners, and on the first run stores default body
 * preferences and opens HealthScore with "first" set to true. onResume redraws the five item icons
 * from nu_able, then setdata fills the arrays that setprogressbar reads, so those two calls must
 * keep that order. Tapping an item records its id in nowid and opens a popup whose button flips
 * that item's flag. Back saves the flags.
 */
package tiantian.health.tabs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.shareHandle;
import tiantian.health.food.RecordPicture;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.nutrition.HealthTips;
import tiantian.health.widget.ProgressView;
import tiantian.health.widget.sidemenu.SideUnits;

/**
 * 获取营养素详细资料
 */
public class NoteNutrition extends Activity implements OnClickListener {

	/**
	 * btcommit opens RecordPicture; btmore is handled in MyClick and opens HealthTips.
	 */
	ImageButton btcommit, btmore;
	int classfy = 0;

	/**
	 * The popup shown most recently, or null until the first item tap; MyClick and onKeyDown
	 * dismiss it before acting.
	 */
	PopupWindow popupWindow;
	View contentView;
	/**
	 * One listener shared by the five items, btmore and every popup's highshow button, so a toggle
	 * always applies to the item stored in nowid.
	 */
	MyClick click = new MyClick();
	TextView water, co, fat, protain, nu1, nu2, nu3, nu4, nu5;
	float dm;
	ProgressView pgview1, pgview2, pgview3, pgview4;

	DataUnits dataunits;

	int nutritype = 0;
	/**
	 * Id of the item whose popup was opened last, or -1 before any; the highshow branch toggles
	 * only the item matching this id.
	 */
	int nowid = -1;
	/**
	 * One flag per item, nu1 to nu5 at indices 0 to 4; onCreate replaces this with the stored
	 * array, which therefore needs at least five entries.
	 */
	boolean nu_able[] = { true, true, true, true, true };
	/**
	 * Only indices 0 to 3 are read here (calories, carbohydrate, protein, fat), and setdata
	 * overwrites them with the same values in both arrays.
	 */
	float datas1[] = { 2275, 0, 0, 0, 70, 12, 1.3f, 1.4f, 16, 3000, 800, 10,
			280, 25 };

	float datas2[] = { 2275, 0, 0, 0, 70, 10, 1.1f, 1.2f, 13, 3000, 700, 15,
			280, 25 };

	/**
	 * Row k feeds pgviewk+1; columns 0, 1 and 2 hold scores[0], scores[2] and scores[4] times the
	 * row factor (1, 0.15, 0.038, 0.029).
	 */
	float datasother[][] = { { 0, 0, 0 }, { 0, 0, 0 }, { 0, 0, 0 },
			{ 0, 0, 0 } };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.menumake);

		shareHandle sh = new shareHandle(NoteNutrition.this);
		nu_able = sh.getNutrition();

		// The flag is set before anything else, so this block runs only while the stored first-run
		// flag is false.
		if (sh.getfirstopenNet() == false) {
			sh.setfirstopenNet(true);
			int[] data = sh.getBodypreference();
			// A first value below 1 means no usable preferences, so a six-entry array is stored
			// with 170, 65, 27, 1 and zeros; entry 5 is then 0, so setdata later picks datas2.
			if (data[0] < 1) {
				data = new int[6];
				data[0] = 170;
				data[1] = 65;
				data[2] = 27;
				data[3] = 1;
				sh.setBodypreference(data);
			}
			// HealthScore opens on top of this screen; the extra tells it the launch comes from
			// the first run.
			Intent itnt = new Intent();
			Bundle bd = new Bundle();
			bd.putBoolean("first", true);
			itnt.putExtras(bd);
			itnt.setClass(NoteNutrition.this, HealthScore.class);
			startActivity(itnt);
		}

		btcommit = (ImageButton) findViewById(R.id.btcommit);

		dm = getResources().getDisplayMetrics().density;

		water = (TextView) findViewById(R.id.water);
		co = (TextView) findViewById(R.id.co);
		fat = (TextView) findViewById(R.id.fat);
		protain = (TextView) findViewById(R.id.protain);

		nu1 = (TextView) findViewById(R.id.nu1);
		nu2 = (TextView) findViewById(R.id.nu2);
		nu3 = (TextView) findViewById(R.id.nu3);
		nu4 = (TextView) findViewById(R.id.nu4);
		nu5 = (TextView) findViewById(R.id.nu5);
		// Each item goes through MyClick, which opens its popup and remembers it in nowid.
		nu1.setOnClickListener(click);

		nu2.setOnClickListener(click);

		nu3.setOnClickListener(click);

		nu4.setOnClickListener(click);

		nu5.setOnClickListener(click);

		btmore = (ImageButton) findViewById(R.id.btmore);

		pgview1 = (ProgressView) findViewById(R.id.pgview1);
		pgview2 = (ProgressView) findViewById(R.id.pgview2);
		pgview3 = (ProgressView) findViewById(R.id.pgview3);
		pgview4 = (ProgressView) findViewById(R.id.pgview4);
		btmore.setOnClickListener(click);
		dataunits = new DataUnits();
		// Registers this activity with DataUnits; clicks routed back to onClick are passed on to
		// dataunits.skip.
		dataunits.initskip(NoteNutrition.this, this, 3);

		btcommit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent itt = new Intent();
				itt.setClass(NoteNutrition.this, RecordPicture.class);
				startActivity(itt);
			}

		});

	}

	@Override
	protected void onResume() {
		super.onResume();

		// The index and drawable pair given for each item must match the ones used in MyClick's
		// toggle branch, or the icon would show the wrong state.
		setdrawalbe(nu1, 0, R.drawable.nu31, R.drawable.nu32);
		setdrawalbe(nu2, 1, R.drawable.nu51, R.drawable.nu52);
		setdrawalbe(nu3, 2, R.drawable.nu21, R.drawable.nu22);
		setdrawalbe(nu4, 3, R.drawable.nu41, R.drawable.nu42);
		setdrawalbe(nu5, 4, R.drawable.nu11, R.drawable.nu12);

		// Increments the shared touch counter at slot MAIN_COUNT each time the screen resumes.
		DataUnits.touchData[DataUnits.MAIN_COUNT]++;
		SideUnits.create(this);

		setdata();
		setprogressbar();
	}

	/**
	 * i indexes nu_able (0-4); drawableOn is shown when the item is on, drawableOff when off, placed
	 * above the text.
	 */
	public void setdrawalbe(TextView v, int i, int drawableOn, int drawableOff) {
		Drawable drawableTop;
		// Example: if nu_able[2] is false, nu3 gets R.drawable.nu22.
		if (nu_able[i]) {
			drawableTop = getResources().getDrawable(drawableOn);
		} else {
			drawableTop = getResources().getDrawable(drawableOff);

		}

		// Only the top slot is set, which clears any left, right or bottom drawable.
		v.setCompoundDrawablesWithIntrinsicBounds(null, drawableTop, null, null);
	}

	public void setprogressbar() {

		// Arguments are columns 2, 1, 0 of the row, then the current amount for that row.
		pgview1.setlevel(datasother[0][2], datasother[0][1], datasother[0][0],
				datas1[0]);// 热量
		pgview2.setlevel(datasother[1][2], datasother[1][1], datasother[1][0],
				datas1[1]);
		pgview3.setlevel(datasother[2][2], datasother[2][1], datasother[2][0],
				datas1[2]);
		pgview4.setlevel(datasother[3][2], datasother[3][1], datasother[3][0],
				datas1[3]);

	}

	public void setdata() {

		// 营养数据分析
		shareHandle sh = new shareHandle(NoteNutrition.this);
		// bodydate is read at index 5 and scores at indices 0, 2 and 4, so the stored arrays need
		// at least six and five entries.
		int[] bodydate = sh.getBodypreference();
		int[] scores = sh.gescore();
		// The first four values are copied into both arrays, so entries 0 to 3 of datas1 and
		// datas2 are always equal after this method.
		float[] eatnow = DataUnits.initdatasall(NoteNutrition.this);

		datas1[0] = eatnow[0];
		datas1[1] = eatnow[1];
		datas1[2] = eatnow[2];
		datas1[3] = eatnow[3];
		datas2[0] = datas1[0];
		datas2[1] = datas1[1];
		datas2[2] = datas1[2];
		datas2[3] = datas1[3];

		// Example: scores[0] = 2000 gives a column 0 of 2000, 300, 76 and 58 for rows 0 to 3.
		datasother[0][0] = scores[0];
		datasother[0][1] = scores[2];
		datasother[0][2] = scores[4];
		datasother[1][0] = scores[0] * 0.15f;
		datasother[1][1] = scores[2] * 0.15f;
		datasother[1][2] = scores[4] * 0.15f;
		datasother[2][0] = scores[0] * 0.038f;
		datasother[2][1] = scores[2] * 0.038f;
		datasother[2][2] = scores[4] * 0.038f;
		datasother[3][0] = scores[0] * 0.029f;
		datasother[3][1] = scores[2] * 0.029f;
		datasother[3][2] = scores[4] * 0.029f;
		// Every cell is passed through DataUnits.deletefloat; the inner bound uses row 0's length,
		// which fits because all rows have three cells.
		for (int i = 0; i < datasother.length; i++) {
			for (int j = 0; j < datasother[0].length; j++) {
				datasother[i][j] = DataUnits.deletefloat(datasother[i][j]);
			}
		}

		float[] datas;

		// Both choices hold the same values at indices 0 to 3, so the text is the same either way.
		if (bodydate[5] > 1) {
			datas = datas1;
		} else {
			datas = datas2;
		}

		// The calorie figure is concatenated as a float (2275 becomes "2275.0"); the other three
		// are cast to int, which truncates them.
		water.setText("热量" + datas[0] + "千卡");
		co.setText("碳水化合物" + (int) datas[1] + "克");
		protain.setText("蛋白质" + (int) datas[2] + "克");
		fat.setText("脂肪" + (int) datas[3] + "克");

	}

	@Override
	public void onClick(View v) {
		// Every id is forwarded to skip; the skip3 case does nothing more.
		dataunits.skip(NoteNutrition.this, v.getId());

		switch (v.getId()) {
		case R.id.skip3:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			// Back closes an open popup first; only when none is showing does it call
			// DataUnits.getdata and save the flags.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();

			} else {
				DataUnits.getdata(NoteNutrition.this);
				shareHandle sh = new shareHandle(NoteNutrition.this);
				sh.setNutrition(nu_able);
			}

			// Back is always consumed here, so the default Back handling never runs for this
			// screen.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class MyClick implements OnClickListener {
		@Override
		public void onClick(View arg0) {
			// Any open popup closes first, so a highshow click also closes its own popup before
			// the toggle.
			if (popupWindow != null && popupWindow.isShowing()) {
				popupWindow.dismiss();

			}
			// Each item stores its id and opens the popup with its nu_able index, so the button
			// label shows that item's state.
			if (arg0.getId() == R.id.nu1) {
				nowid = arg0.getId();
				initPopWindow(
						arg0,
						"每日应摄入约2碗米饭，一碗面条"
						, 0);
			} else if (arg0.getId() == R.id.nu2) {
				nowid = arg0.getId();
				initPopWindow(arg0, "每日应摄入约一个苹果（200克）", 1);
			} else if (arg0.getId() == R.id.nu3) {
				nowid = arg0.getId();
				initPopWindow(arg0, "每日应摄入约五个核桃或20克食用油", 2);
			} else if (arg0.getId() == R.id.nu4) {
				nowid = arg0.getId();
				initPopWindow(arg0, "每日应摄入约100克肉蛋鱼类或一杯豆浆（600ml）",
						3);
			} else if (arg0.getId() == R.id.nu5) {
				nowid = arg0.getId();
				initPopWindow(arg0, "每日应摄入约300克蔬菜", 4);
			} else if (arg0.getId() == R.id.highshow) {
				// 切换当前所选营养项的摄入状态
				if (nowid == R.id.nu1) {
					// The icon changes at once; the flag is written to storage only when Back is
					// pressed.
					nu_able[0] = !nu_able[0];
					setdrawalbe(nu1, 0, R.drawable.nu31, R.drawable.nu32);
				} else if (nowid == R.id.nu2) {
					nu_able[1] = !nu_able[1];
					setdrawalbe(nu2, 1, R.drawable.nu51, R.drawable.nu52);
				} else if (nowid == R.id.nu3) {
					nu_able[2] = !nu_able[2];
					setdrawalbe(nu3, 2, R.drawable.nu21, R.drawable.nu22);
				} else if (nowid == R.id.nu4) {
					nu_able[3] = !nu_able[3];
					setdrawalbe(nu4, 3, R.drawable.nu41, R.drawable.nu42);
				} else if (nowid == R.id.nu5) {
					nu_able[4] = !nu_able[4];
					setdrawalbe(nu5, 4, R.drawable.nu11, R.drawable.nu12);
				}

			} else if (arg0.getId() == R.id.btmore) {
				// btmore opens the health tips screen.
				Intent itnt = new Intent();
				itnt.setClass(NoteNutrition.this, HealthTips.class);
				startActivity(itnt);
			}

		}

	}

	/**
	 * Builds a new popup on every call and replaces the field; MyClick has already dismissed the
	 * previous one.
	 */
	private void initPopWindow(View perentView, String showText, int i) {

		contentView = LayoutInflater.from(getApplicationContext()).inflate(
				R.layout.popwindow, null);
		contentView.setBackgroundColor(Color.GRAY);

		popupWindow = new PopupWindow(contentView, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popupWindow.setOutsideTouchable(true);
		// Centered on the screen, shifted down by the tapped item's height.
		popupWindow.showAtLocation(perentView, Gravity.CENTER, 0, perentView.getHeight());
		TextView datashow = (TextView) contentView.findViewById(R.id.datashow);

		Button highshow = (Button) contentView.findViewById(R.id.highshow);
		datashow.setText(showText);
		// The label reflects nu_able[i] when the popup opens and is not updated after a toggle,
		// because the popup closes on that click.
		if (nu_able[i]) {
			highshow.setText("已摄入");
		} else {
			highshow.setText("尚未摄入");
		}

		// The button uses the shared MyClick, which toggles the item stored in nowid.
		highshow.setOnClickListener(click);

	}
}
