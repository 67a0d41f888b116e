/*
 * Lists the user's own foods from foodtable2 and links each row to RecordFood, with a button that
 * opens the add form. The cursor is requeried in every onResume, after the previous cursor is
 * closed, so a food saved in NewFood shows up on return. Tapping a row passes that row's columns
 * to RecordFood as a string array.
 */
package tiantian.health.food;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.adapter.MyCursorAdpter;
import tiantian.health.db.DBHelper;
import tiantian.health.food.record.RecordFood;

public class NewFoodDb extends Activity {
	
	DBHelper dbhelper;
	ListView listview;
	TextView title, menumake;
	ImageButton addnew;
	Cursor cursor = null;
	TextView emptyView;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  

		
		setContentView(R.layout.myaddfood);
		
		listview = (ListView) findViewById(R.id.listview);
		addnew = (ImageButton) findViewById(R.id.addnew);
		

		
		listview.setOnItemClickListener(new OnItemClickListener(){

			public void onItemClick(AdapterView<?> arg0,
					View arg1, int arg2, long arg3) {
				String[] selectlist = new String[12];
				// With no rows the array stays twelve nulls, and RecordFood is still started.
				if(cursor != null && cursor.getCount() != 0){
					cursor.moveToPosition(arg2);
					selectlist = new String[12]; 
					// Copies columns 0–11 by position, so the array layout follows the column
					// order that dbhelper.query("foodtable2") returns.
					for(int i=0;i<12;i++){ 
						selectlist[i] = cursor.getString(i);
					} 
				}
					 Intent intent = new Intent();
					 intent.setClass(NewFoodDb.this,
					 RecordFood.class);
					 Bundle bundle = new Bundle();
					 bundle.putStringArray("selectlist", selectlist);
					 intent.putExtras(bundle);
					 startActivity(intent);
			}
			
		});
		
		
		
		
		addnew.setOnClickListener(new OnClickListener(){
		
		public void onClick(View arg0) {

			Intent intent = new Intent();
			// Category 0 preselects the first spinner entry in NewFood.
			intent.putExtra("classfy",0);
			intent.setClass(NewFoodDb.this, NewFood.class);
			startActivity(intent);
			
		
			
		}});
		


		 // The empty view has to be in the list's parent to be shown. It fills the parent, and
		 // ListView switches it between GONE and visible as rows appear.
		 emptyView = new TextView(this);
		 ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
		 emptyView.setGravity(Gravity.CENTER);
		 emptyView.setTextSize(18); 
		 emptyView.setTextColor(0xff666666);
		 emptyView.setPadding(15, 15, 15, 15);
		 // The ListView shows this text only while the adapter has no rows.
		 emptyView.setText("上传身边的食物热量，打造属于自己的专属食物库");
		 emptyView.setVisibility(View.GONE);
		 ((ViewGroup)listview.getParent()).addView(emptyView,lp);
		 listview.setEmptyView(emptyView);

	}

	@Override
	protected void onResume() {
		super.onResume();
		dbhelper = new DBHelper(NewFoodDb.this);
		// Closing the old cursor before replacing it leaves one open cursor per screen.
		if (cursor != null) {
			cursor.close();
		}
		cursor = dbhelper.query("foodtable2");
		listview.setAdapter(new MyCursorAdpter(this, cursor));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The cursor is closed and cleared before the database it reads from is closed.
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
		if (dbhelper != null) {
			dbhelper.closeDatabase();
		}
	}
}
