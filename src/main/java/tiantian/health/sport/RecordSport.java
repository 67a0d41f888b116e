/*
 * Lists saved sport items and turns a tapped item plus a chosen duration into an energy entry that
 * is sent to RecordAlert. The DBHelper is created in onStart and closed in onStop, so onResume,
 * which reloads the shared cursor into the list adapter, relies on onStart having run first.
 * Tapping a row opens a dialog with a time picker, and the total is the item's energy per minute
 * times the chosen minutes. A long press confirms deletion of that row and rebuilds the list. Back
 * sets a shared static flag that onResume checks before finishing.
 */
package tiantian.health.sport;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.adapter.MyCursorAdpter2;
import tiantian.health.commons.DataUnits;
import tiantian.health.db.DBHelper;
import tiantian.health.food.record.RecordAlert;

public class RecordSport extends Activity implements View.OnClickListener {

	/**
	 * Cursor behind the list adapter; it is opened in onResume and after each delete, and closed
	 * and nulled in onPause.
	 */
	private Cursor cursor = null;
	private DBHelper dbhelper;
	/**
	 * Holds the tapped item's energy per minute, then is overwritten with the total for the chosen
	 * minutes.
	 */
	private float pgHeight = 0;
	private String unit="";
	private int minites;
	/**
	 * Total energy truncated to an int; it is sent negated as the "enegy" extra.
	 */
	int pgheightnow=0;
	
	
	ListView listview;
	private ImageButton btadd;
	private DataUnits dataunits;

	listlongListener listlonglt = new listlongListener();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sportlistadd);

		listview = (ListView) findViewById(R.id.listview);
		btadd = (ImageButton) findViewById(R.id.btadd);

		dataunits = new DataUnits();
		dataunits.initskipSport(this, this, 0);

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			String tvenegytext="";
			int nowtime=0;
			
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
		        final Dialog dlg = new Dialog(RecordSport.this,R.style.dialog);  
		        dlg.show();   
		        Window window = dlg.getWindow();
		        window.setContentView(R.layout.sportdialog2);
		    	Button ok=(Button) window.findViewById(R.id.btn_ok);
		    	Button no=(Button) window.findViewById(R.id.btn_no);
		    	TimePicker timepicker;
		    	TextView tvenegy;
		        timepicker=(TimePicker)window.findViewById(R.id.timepicker);
		        tvenegy=(TextView)window.findViewById(R.id.tvenegy);
		       
				DBHelper dbhelpers = new DBHelper(RecordSport.this);
				// A separate cursor is used for the tapped row and closed before the
				// dialog is used. Column 0 is the name, column 1 the unit and column 2 the energy
				// per minute.
				Cursor cursor = dbhelpers.querysport("sport", 0);
				// The tapped list position is used directly as the cursor row, so this query must
				// return rows in the same order as the list.
				cursor.moveToPosition(arg2);
				tvenegytext=cursor.getString(0)+": ";
			
				// A missing or blank unit falls back to 分钟 (minutes).
				if(cursor.getString(1)!=null&&!cursor.getString(1).equals("")){
					unit = cursor.getString(1);
				}else{
					
					unit="分钟";
				}
				tvenegy.setText(tvenegytext+"0"+unit);
				float pgheight = cursor.getFloat(2);
				pgHeight=pgheight;
				final String name=cursor.getString(0);
				if (cursor != null) {
					cursor.close();
				}
				
				
				timepicker.setIs24HourView(true);
				timepicker.setCurrentHour(0);
				timepicker.setCurrentMinute(0);
				// Reset for each dialog, so confirming without touching the picker is rejected by
				// the minites < 1 check.
				minites = 0;
				 timepicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener(){
				      public void onTimeChanged(TimePicker view,int hourOfDay,int minute) {
				     
				    	  // Hours and minutes are read as a duration, up to 1439 minutes in the
				    	  // 24-hour view. For 5.0 per minute and 1:20, minites is 80, pgHeight is
				    	  // 400.0 and pgheightnow is 400. The int cast drops fractions, so 7.3 × 3
				    	  // = 21.9 gives 21.
				    	  minites = view.getCurrentHour() * 60+
				    			  view.getCurrentMinute();
				  			pgHeight = pgheight;
				  			pgHeight = pgHeight * minites;
				  			pgheightnow=(int) pgHeight;
				  			// The label shows the chosen minutes with the item's unit, not the
				  			// energy.
				  			tvenegy.setText(tvenegytext+minites+unit);
				  			
				     }        
				     });
				
		        ok.setOnClickListener(new android.view.View.OnClickListener(){  
					@Override
					public void onClick(View arg0) {
						if (minites < 1) {
							Toast.makeText(RecordSport.this,
						               "时长为空", Toast.LENGTH_SHORT).show();
						} else {
							dlg.cancel();
							
							Intent intent=new Intent();
							intent.setClass(RecordSport.this, RecordAlert.class);
							Bundle bundle=new Bundle();
							// Energy is sent as a negative number, and the name carries the item
							// name followed by its duration and unit.
							bundle.putInt("enegy", -pgheightnow);
							bundle.putString("name", name+" "+	minites+unit);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						
					}                
				});    
		        no.setOnClickListener(new android.view.View.OnClickListener(){  
					@Override
					public void onClick(View arg0) {
						dlg.cancel();		
					}                
				});    

			}
		});

		btadd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
				
				
				
				
				Intent intent=new Intent();
				intent.setClass(RecordSport.this, NewSport.class);
				Bundle bundle=new Bundle();
				
				// Category 0 matches the querysport("sport", 0) calls used to fill this list.
				bundle.putInt("classfy", 0);
				
				intent.putExtras(bundle);
				startActivity(intent);
				
			}

		});
		listview.setOnItemLongClickListener(listlonglt);

	}

	class listlongListener implements AdapterView.OnItemLongClickListener {

		@Override
		public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			
			// Runs only while the shared cursor is open; it is null between onPause and the next
			// onResume.
			if(cursor!=null&&cursor.getCount()>=arg2){
				cursor.moveToPosition(arg2);
				showExitAlert(arg2);
			}
		
			return true;
		}
	}

	public void showExitAlert(final int arg2) {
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

				cursor.moveToPosition(arg2);
				// The value in column 4 of the pressed row selects the row to delete.
				dbhelper.delete("sport", cursor.getInt(4));
				if (cursor != null) {
					cursor.close();
				}
				// The old cursor is closed and the list is rebuilt from a fresh query, so
				// positions match the remaining rows.
				cursor=	dbhelper.querysport("sport", 0);
				listview.setAdapter(new MyCursorAdpter2(RecordSport.this, cursor));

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

	@Override
	protected void onResume() {
		super.onResume();
		// finish() does not return early, so the list is still loaded below.
		if (DataUnits.exitalbesport) {
			finish();
		}
		// dbhelper was created in onStart, which runs before every onResume.
		cursor=	dbhelper.querysport("sport", 0);
		listview.setAdapter(new MyCursorAdpter2(this, cursor));
		
	
	}

	@Override
	protected void onPause() {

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
	public void onClick(View v) {
		// Every view click is passed to DataUnits by the view's id.
		dataunits.skipSport(this, v.getId());
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {// 监听按键
			// Sets the static flag kept in DataUnits; any instance that resumes while it is true
			// finishes itself.
			DataUnits.exitalbesport = true;
		}
		return super.onKeyDown(keyCode, event);

	}

	@Override
	protected void onStart() {
		super.onStart();
		dbhelper =new DBHelper(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Pairs with the helper created in onStart, so each start/stop cycle opens and closes one
		// helper.
		if(dbhelper!=null){
			dbhelper.closeDatabase();
		}
	}
}
