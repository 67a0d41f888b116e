/*
 * Lists today's plan rows from shareHandle and routes to the screens that add, edit or remove rows
 * or change the alarm settings. Each resume reloads the list. If the list is empty, makeplan
 * builds a default plan from the normol and sport tables and saves it. The scroll position is
 * saved on pause and restored on resume. Plan rows are nine strings: name, energy, water, protein,
 * fat, a fifth field, remark, hour and minute.
 */
package tiantian.health.plan;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import tiantian.health.R;
import tiantian.health.adapter.MyDayPlanAdapter;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.nutrition.HealthScore;

public class DayPlan extends ListActivity {
	ListView listview;
	TextView ttshow;
	List<String[]> list = new ArrayList<String[]>();
	ImageButton add;
	ImageButton delete;
	ImageButton setting;
	shareHandle shareh;
	TextView drag;
	MyDayPlanAdapter adapter;
	TextView addplan;
	TextView warn;
	int index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 注意，在setContentView之前！
		setContentView(R.layout.dayplan);
		add = (ImageButton) findViewById(R.id.add);
		delete = (ImageButton) findViewById(R.id.delete);
		setting = (ImageButton) findViewById(R.id.setting);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DayPlan.this, DayPlanUpdate.class);
				// 传递参数
				Bundle bundle = new Bundle();
				// Passes -1 under arg2 instead of a list position; item clicks pass the clicked
				// row's position, which tells a new row apart from an edit.
				bundle.putInt("arg2", -1); // 注意此处的值
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		delete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DayPlan.this, DragDayPlan.class);
				startActivity(intent);
			}
		});
		setting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DayPlan.this, ClockSetting.class);
				startActivity(intent);
			}
		});
		listview = getListView();
		View emptyView = (TextView) findViewById(R.id.empty);
		// The empty view is shown while the adapter has no rows.
		listview.setEmptyView(emptyView);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				Log.v("", "listaction");
				Intent intent = new Intent();
				intent.setClass(DayPlan.this, DayPlanUpdate.class);
				// 传递参数
				Bundle bundle = new Bundle();
				bundle.putInt("arg2", position);
				intent.putExtras(bundle);
				startActivity(intent);
			}

		});
	}

	@Override
	protected void onResume() {
		// 取计划列表
		shareHandle sh = new shareHandle(this);
		// Reloaded on every resume so plan changes saved on other screens appear on return.
		list = sh.getDayplan();
		// A null or empty list is replaced by a generated default plan, which is also saved.
		if (list == null || list.size() == 0) {
			list = new ArrayList<String[]>();
			invilateplan();
		}
		adapter = new MyDayPlanAdapter(this, list, true);
		listview.setAdapter(adapter);
		// Pairs the saved first-visible index with the first child's pixel offset; with no child
		// the offset is 0.
		View v = listview.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
		listview.setSelectionFromTop(index, top);
		super.onResume();
	}

	/**
	 * Dialog asking the user to take the health check. Cancel closes the dialog and finishes this
	 * screen.
	 */
	public void showTestAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.scoreview);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button no = (Button) window.findViewById(R.id.btn_no);
		no.setVisibility(View.VISIBLE);
		TextView myscore = (TextView) window.findViewById(R.id.myscore);
		TextView mydatas = (TextView) window.findViewById(R.id.datas);
		myscore.setText("体检");
		mydatas.setText("您还没有体检，无法提供分析数据!");
		ok.setText("开始体检");
		no.setText("取消");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DayPlan.this, HealthScore.class);
				startActivity(intent);
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				DayPlan.this.finish();
			}
		});
	}

	/**
	 * Offers a recommended plan through MakePlan. Declining closes the dialog and this screen.
	 */
	public void showTTplan() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.scoreview);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button no = (Button) window.findViewById(R.id.btn_no);
		no.setVisibility(View.VISIBLE);
		TextView myscore = (TextView) window.findViewById(R.id.myscore);
		TextView mydatas = (TextView) window.findViewById(R.id.datas);
		myscore.setText("每日饮食计划推荐");
		mydatas.setText("您还没有计划，是否让饮食管家为您推荐一天的计划!");
		ok.setText("好");
		no.setText("暂时不用");
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(DayPlan.this, MakePlan.class);
				startActivity(intent);
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
				DayPlan.this.finish();
			}
		});
	}

	public void invilade() {
		String[] ss = { "", "", "", "", "", "", "", "", "" };
	}

	protected void onDestory() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// Saved here and restored in onResume through setSelectionFromTop.
		index = listview.getFirstVisiblePosition();
		super.onPause();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Builds a default plan from "normol": one random row each for breakfast, lunch and dinner
	 * (queries 0, 1, 2), plus one sport row. invilateplan saves it through shareHandle; MakePlan
	 * shows it first.
	 */
	public void invilateplan() {
		list = makeplan(this);
		new shareHandle(this).setDayplan(list);
	}

	/**
	 * Each of the four queries must return at least one row, because Random.nextInt throws on a
	 * zero bound.
	 */
	static List<String[]> makeplan(Context context) {
		float pgheight[][] = { { 0, 0, 0, 0 }, { 0, 0, 0, 0 }, { 0, 0, 0, 0 },
				{ 0, 0, 0, 0 } };
		int num;
		float total = 0;
		String nameplan[] = new String[4];
		DBHelper dbhelper = new DBHelper(context);
		Cursor cur = dbhelper.query("normol", 0);
		Log.v("", "count:" + cur.getCount());
		Random r = new Random();
		// Picks a random position from 0 to count-1; for example, 12 rows give a position from 0
		// to 11.
		num = r.nextInt(cur.getCount());
		Log.v("", "num" + num);
		cur.moveToPosition(num);
		for (int j = 0; j < 4; j++) {
			// Columns 1–4 of a meal row are copied in order into the energy, water, protein and
			// fat slots of the plan row.
			pgheight[0][j] = cur.getFloat(j + 1);
		}
		total += cur.getFloat(1);
		nameplan[0] = cur.getString(0);
		// 中餐
		cur.close();
		cur = dbhelper.query("normol", 1);
		num = r.nextInt(cur.getCount());
		cur.moveToPosition(num);
		for (int j = 0; j < 4; j++) {
			pgheight[1][j] = cur.getFloat(j + 1);
		}
		total += cur.getFloat(1);
		nameplan[1] = cur.getString(0);
		// 晚餐
		cur.close();
		cur = dbhelper.query("normol", 2);
		num = r.nextInt(cur.getCount());
		cur.moveToPosition(num);
		for (int j = 0; j < 4; j++) {
			pgheight[2][j] = cur.getFloat(j + 1);
		}
		total += cur.getFloat(1);
		nameplan[2] = cur.getString(0);
		if (cur != null)
			cur.close();
		// 找运动
		cur = dbhelper.querysport("sport", 1);
		num = r.nextInt(cur.getCount());
		cur.moveToPosition(num);
		// Sport rows supply a name and, in column 2, the energy per unit.
		pgheight[3][0] = cur.getFloat(2);
		nameplan[3] = cur.getString(0);
		cur.close();
		// 先存入本列表，再保存计划
		List<String[]> list = new ArrayList<String[]>();
		// Meal rows get fixed times: breakfast 7:30, lunch 12:00 and dinner 18:30. Index 6 holds
		// the meal label, which AlarmAlert shows as the remark.
		String[] listnow = new String[] { nameplan[0],
				pgheight[0][0] + "", pgheight[0][1] + "", pgheight[0][2] + "",
				pgheight[0][3] + "", "0", "早餐", "7", "30" };
		list.add(listnow);
		listnow = new String[] { nameplan[1], pgheight[1][0] + "",
				pgheight[1][1] + "", pgheight[1][2] + "", pgheight[1][3] + "",
				"0", "午餐", "12", "0" };
		list.add(listnow);
		listnow = new String[] { nameplan[2], pgheight[2][0] + "",
				pgheight[2][1] + "", pgheight[2][2] + "", pgheight[2][3] + "",
				"0", "晚餐", "18", "30" };
		list.add(listnow);
		// The sport energy is negated, so 300 becomes -300.0, which AlarmAlert treats as a sport
		// row. The row is timed 17:30 and carries zero nutrients.
		listnow = new String[] { nameplan[3], (-pgheight[3][0]) + "", "0", "0",
				"0", "0", "运动", "17", "30" };
		list.add(listnow);
		return list;
	}
}
