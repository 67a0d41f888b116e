/*
 * Shows a list of food or sport diary entries from Notebook, chosen by the flag passed to create,
 * grouped by day with a daily energy total on each day's first row. onCreate only removes the
 * title bar. create must run afterwards, because it finds the list view that onResume, onPause and
 * the listeners use. Each onResume reloads the cursor through initdatas, rebuilds the adapter,
 * updates the entry count in DataUnits.touchData and restores the saved scroll position. Rows
 * appear ten at a time: scrolling to the end of the shown rows posts a handler message that raises
 * count. Taps open the entry in NoteUpdate, and long presses offer deletion.
 */
package tiantian.health.tabs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.PhotoUnits;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.Notebook;
import tiantian.health.food.NoteUpdate;

public class Note extends Activity implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * Reopened by initdatas and by item taps. The adapter copies what it needs when it is built,
	 * so replacing or closing this cursor later leaves the displayed rows intact.
	 */
	Cursor cursor = null;
	shareHandle sharehandle = new shareHandle(Note.this);
	/**
	 * First visible position, saved in onPause and restored in onResume.
	 */
	private int index = 0;
	ListView listview;
	DataUnits dataunits;
	/**
	 * true lists food entries, false lists sport entries.
	 */
	boolean foodable = true;

	LinearLayout layoutmore;

	protected float[] todayTotal = { 0, 0, 0, 0 };
	listlongListener listlonglt = new listlongListener();

	MyDetailAdpter detailadapter;
	public String todayHour;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消标题
	}

	public void create(boolean foodale) {
		this.foodable = foodale;
		listview = (ListView) findViewById(R.id.listview);

		listview.setOnItemLongClickListener(listlonglt);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (layoutmore != null) {
					layoutmore.setVisibility(View.GONE);
				}
				Intent intent = new Intent();
				intent.setClass(Note.this, NoteUpdate.class);

				// The cursor is queried again at tap time and the tapped position is read from it,
				// which relies on the query returning rows in the displayed order.
				if (cursor != null)
					cursor.close();
				if (foodable) {
					cursor = Notebook.queryfood(Note.this);
				} else {
					cursor = Notebook.querysport(Note.this);
				}
				String[] selectlist;

				// Stops here if the tapped position is beyond the rows now in the database.
				if (cursor == null || cursor.getCount() <= arg2) {
					return;
				}

				selectlist = new String[cursor.getColumnCount()];
				cursor.moveToPosition(arg2);
				if (cursor != null && cursor.getCount() == 0) {

				} else {
					// Every column is copied as a string into selectlist, in column order, for
					// NoteUpdate.
					for (int i = 0; i < cursor.getColumnCount(); i++) {
						selectlist[i] = cursor.getString(i);
					}
				}
				Bundle bundel2 = new Bundle();
				bundel2.putStringArray("selectlist", selectlist);
				intent.putExtras(bundel2);
				startActivity(intent);
			}
		});

		TextView emptyView = (TextView) findViewById(R.id.empty);
		listview.setEmptyView(emptyView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		initdatas();
		View v = listview.getChildAt(0);
		// Keeps the pixel offset of the first child so that restoring the position does not shift
		// the list.
		int top = (v == null) ? 0 : v.getTop();
		listview.setSelectionFromTop(index, top);// resume the list from last
												// layout

	}

	public void initdatas() {

		if (cursor != null)
			cursor.close();
		if (foodable) {
			cursor = Notebook.queryfood(Note.this);
		} else {
			cursor = Notebook.querysport(Note.this);
		}

		// With no rows, the list is emptied so the empty view shows.
		if (cursor == null || cursor.getCount() == 0) {
			// A null adapter empties the list so the empty view set in create appears, and the
			// count for the current kind becomes 0.
			listview.setAdapter(detailadapter = null);
			DataUnits.touchData[foodable ? DataUnits.FOOD_COUNT : DataUnits.SPORT_COUNT] = 0;
		} else {
			if (foodable) {
				DataUnits.touchData[DataUnits.FOOD_COUNT] = cursor.getCount();
			} else {
				DataUnits.touchData[DataUnits.SPORT_COUNT] = cursor.getCount();
			}
			detailadapter = new MyDetailAdpter(this, cursor, false);
			// prepareData must run before the adapter is attached, because getCount returns count.
			prepareData();
			listview.setOnScrollListener(this);
			listview.setAdapter(detailadapter);
		}
	}

	class listlongListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1,
				int arg2, long arg3) {

			int num = 0;
			Cursor cursor2;
			if (!foodable) {
				cursor2 = Notebook.querysport(Note.this);
			} else {
				cursor2 = Notebook.queryfood(Note.this);
			}
			if (cursor2 != null && cursor2.getCount() >= arg2) {
				cursor2.moveToPosition(arg2);
				// The value in column Notebook._id of the pressed row, not the list position, is
				// passed to the delete dialog.
				num = cursor2.getInt(Notebook._id);
				cursor2.close();
				showExitAlert(num);
			}
			return true;
		}
	}

	public void showExitAlert(final int num) {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.scoreview);
		Button ok = (Button) window.findViewById(R.id.btn_ok);
		Button no = (Button) window.findViewById(R.id.btn_no);
		no.setVisibility(View.VISIBLE);
		TextView myscore = (TextView) window.findViewById(R.id.myscore);
		TextView mydatas = (TextView) window.findViewById(R.id.datas);
		myscore.setText("删除记录");
		mydatas.setText("确定要删除记录吗");
		ok.setText("确定");
		no.setText("取消");
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Notebook.deletedetail(Note.this, num);
				// Reloading through initdatas also resets paging to the first ten rows.
				initdatas();
				Toast.makeText(Note.this, "成功删除", Toast.LENGTH_SHORT).show();
				dlg.cancel();
			}
		});
		no.setOnClickListener(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	class MyDetailAdpter extends BaseAdapter {

		private LayoutInflater mInflater;
		/**
		 * true at the first row of each run of rows that share a date.
		 */
		public boolean changeAble[]; // 记录能量变化的下标

		float enegyshort = 0;
		public float eneg[] = null; // 记录一天能量的消耗
		int position_short = -2;

		String names[], date[];
		/**
		 * Day total at each day's first row and 0 elsewhere, indexed like the cursor rows.
		 */
		float eneg2[];
		String urls[], urls2[];
		public float dm;
		/**
		 * eathour stores the time as hour*100+minute; energy stores each row's absolute value.
		 */
		int eathour[], energy[];

		Cursor cursor2;// b本地的curse

		public MyDetailAdpter(Context context, Cursor c, boolean today) {

			dm = context.getResources().getDisplayMetrics().density;

			mInflater = LayoutInflater.from(context);// 转换成ListView的样式

			// With no rows the arrays stay null, but initdatas never builds the adapter in that
			// case.
			if (c != null && c.getCount() != 0) {
				cursor2 = c;
				invilateCursor();
			}
		}

		private void invilateCursor() {
			String datenum = "";
			int len = cursor2.getCount();
			changeAble = new boolean[len];
			names = new String[len];
			date = new String[len];
			eathour = new int[len];
			energy = new int[len];
			urls = new String[len];
			urls2 = new String[len];
			cursor2.moveToFirst();

			for (int i = 0; i < len; i++) {
				names[i] = cursor2.getString(Notebook.foodname);
				energy[i] =Math.abs(cursor2.getInt(Notebook.energy));
				urls[i] = cursor2.getString(Notebook.image);
				urls2[i] = cursor2.getString(Notebook.video);
				date[i] = cursor2.getString(Notebook.date);
				eathour[i] = cursor2.getInt(Notebook.eathour);
				// A row starts a new day when its date differs from the previous row's, so each
				// day forms one group only if the cursor is ordered by date.
				if (!datenum.equals(cursor2.getString(Notebook.date))) {// 判断是否进入新的一天
					changeAble[i] = true;
				} else {
					changeAble[i] = false;
				}
				datenum = cursor2.getString(Notebook.date);// 将新一天的数据作为迭代算法的初次保留
				cursor2.moveToNext();
			}

			searcheneg();

		}

		/** 计算能量 */
		void searcheneg() {

			// k first counts the days to size eneg, then is reused as the index of the current
			// day.
			int k = 0;// 计算used

			for (int i = 0; i < changeAble.length; i++) {
				if (changeAble[i]) {
					k++;// 记录多少天使用used
				}
			}

			eneg = new float[k];// 每天初始就一个值

			k = 0;
			cursor2.moveToFirst();
			// Raw energy values, not absolute ones, are summed. The first row seeds eneg[0], and
			// each later row adds to the current day's slot, which moves forward at every group
			// start.
			eneg[0] = cursor2.getInt(Notebook.energy);
			for (int i = 1; i < changeAble.length; i++) {

				cursor2.moveToNext();

				if (changeAble[i]) {
					k++;
				}

				eneg[k] = (eneg[k] + cursor2.getInt(Notebook.energy));// 加上某一天的所有能量
			}

			// 初始化真实的能量的数目
			eneg2 = new float[cursor2.getCount()];
			k = 0;
			// 将每一天的能量累加到每一个位置
			for (int i = 0; i < changeAble.length; i++) {
				if (changeAble[i]) {
					eneg2[i] = eneg[k];
					k++;
				}
			}

		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.adapterhestory, parent,
						false);
			}

			TextView level, fulldata, name, time, time2;
			ImageView image, video;
			LinearLayout layout;
			level = (TextView) convertView.findViewById(R.id.level);
			fulldata = (TextView) convertView.findViewById(R.id.fulldata);
			name = (TextView) convertView.findViewById(R.id.name);
			time = (TextView) convertView.findViewById(R.id.time);
			time2 = (TextView) convertView.findViewById(R.id.time2);
			image = (ImageView) convertView.findViewById(R.id.image);
			video = (ImageView) convertView.findViewById(R.id.video);
			layout = (LinearLayout) convertView.findViewById(R.id.layout);

			// Views are filled only for positions inside the copied arrays.
			if (position < urls.length) {
				if (urls2[position] != null && !urls2[position].equals("")) {
					video.setImageResource(R.drawable.g_videoplay);

				} else {
					video.setImageBitmap(null);
				}

				// The image is decoded through PhotoUnits with the screen density each time a row
				// is bound.
				image.setImageBitmap(PhotoUnits.getBitmap(urls[position], dm,
						true));
				if (changeAble[position]) {
					layout.setVisibility(View.VISIBLE);
					time.setVisibility(View.VISIBLE);
					time.setText(date[position]);
					// Shows the day total as a positive value, so -300 appears as 300.0千卡.
					fulldata.setText(Math.abs(eneg2[position])+"千卡");
				} else {
					layout.setVisibility(View.GONE);
					time.setVisibility(View.GONE);
				}
				name.setText(names[position]);
				
				// eathour 1830 is shown as 在18点30分.
				String timeforstring = "在" + (eathour[position] / 100) + "点"
						+ (eathour[position] % 100) + "分";
				time2.setText(timeforstring);

				if(foodable){
					level.setText("摄入"+energy[position]+"千卡");
				}else{
					level.setText("消耗"+energy[position]+"千卡");
				}
				
			}
			return convertView;
		}

		@Override
		public int getCount() {
			// Returns the outer paging count, not the array length, so only the rows loaded so far
			// are shown.
			return count;
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onPause() {
		// Saves the first visible row so onResume can restore it.
		index = listview.getFirstVisiblePosition();
		super.onPause();
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}

	protected void onDestory() {
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听按键

			// Back is consumed: DataUnits.getdata runs instead of the default finish.
			DataUnits.getdata(this);

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	private int lastItem;

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {
		// Index just past the last visible row.
		lastItem = arg1 + arg2;
	}

	private int count = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// More rows are loaded only when scrolling stops while the last shown row is visible.
		if (lastItem == count && scrollState == SCROLL_STATE_IDLE) {
			mHandler.sendEmptyMessage(0);
		}

	}

	/**
	 * Loading runs in a later message on the main thread, not inside the scroll callback.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				loadMoreData();
				// notifyDataSetChanged makes the list call getCount again and show the added rows.
				detailadapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		}
	};

	private void prepareData() {
		// count becomes the smaller of the row total and 10.
		if (cursor.getCount() < 10) {
			count = cursor.getCount();
		} else {
			count = 10;
		}
	}

	private void loadMoreData() {
		// Adds 10 while at least 10 more rows remain, otherwise jumps to the total; with 25 rows,
		// count goes from 10 to 20, then to 25.
		if (count <= cursor.getCount() - 10) {
			count += 10;
		} else {
			count = cursor.getCount();
		}
	}

}
