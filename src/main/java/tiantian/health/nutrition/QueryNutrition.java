/*
 * Nutrition browser over the "foodtable" table from DBHelper. The spinner picks one of fifteen
 * nutrient columns and the search box gives a filter text; each change reruns makeQuery, which
 * closes the old cursor, opens a new one through multiyQuery_id and binds it with the chosen
 * column index. Tapping a row copies that row's columns into a string array and sends it as
 * "selectlist" to RecordFood. A "tabs" extra sets the starting column, and the back key raises the
 * static DataUnits.exitalbe flag, which makes onResume finish this screen. Clicks on this activity
 * as a listener pass the view id to dataunits.skipFood.
 */
package tiantian.health.nutrition;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tiantian.health.R;
import tiantian.health.adapter.MyCursorNutritionAdpter;
import tiantian.health.commons.DataUnits;
import tiantian.health.db.DBHelper;
import tiantian.health.food.record.RecordFood;

public class QueryNutrition extends Activity implements View.OnClickListener
{
	public static String []columS=new String[]{"energy","water","protein","fat","DF","CO","vb1","vb2","vpp","vitamine","na","ca","fe","VC","cholesterin"};
	/**
	 * Display labels for the spinner, parallel to columS: spinner position i shows colums2[i] and
	 * queries by columS[i].
	 */
	public static String []colums2=new String[]{"热量","水分","蛋白质","脂肪","膳食纤维","碳水化合物","维生素B1","维生素B2","维生素B3","维生素E","钠","钙","铁","维生素C","胆固醇"};
	Spinner spinner;
	ListView listview;
	AutoCompleteTextView  search;//搜索框
	List<String> list=new ArrayList<String>();
	TextView emptyView;//当空白时的空白显示页面
	DBHelper dbhelper;
	int numclassfy=0;
	Cursor cursor=null;
	String sortText="";
	int index=0;
	int nowtime=0;
	EditText input;//编辑输入框
	TextView menumake,weight;
	float dm;
	float[] pgHeight={0,0,0,0};//四个食物进度条的高度
	String inputDatas="";
	DataUnits dataunits;
	double multiple=1;//输入数据的倍数，默认为1,
	String[] fourculmu={"能量: ","水分: ","蛋白质: ","脂肪: "};
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthquery);
		dataunits=new DataUnits();
		dataunits.initskipFood(this, this,2);
		dm=getResources().getDisplayMetrics().density;
		if(dbhelper==null)dbhelper=new DBHelper(this);
		spinner = (Spinner)findViewById(R.id.spinner);
		listview=(ListView)findViewById(R.id.listview);
		menumake=(TextView)findViewById(R.id.menumake);
		search=(AutoCompleteTextView)findViewById(R.id.search);
		list.add("");
		ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(this,android.R.layout.simple_spinner_item, colums2);
		spinner.setAdapter(arrayAdapter);
		spinner.setOnItemSelectedListener(
				new AdapterView.OnItemSelectedListener()
				{
					public void onItemSelected(AdapterView<?> arg0, View arg1,int arg2, long arg3) 
					{  
						// The spinner position is used straight as the column index, so it stays
						// within 0 to 14, the range shared by columS and colums2.
						numclassfy=arg2;
						makeQuery();
					}
					public void onNothingSelected(AdapterView<?> arg0){}
				});
		search.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				list.add(search.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				Log.v("textchanged", "textchanged is called");
				sortText=s.toString().trim();
				makeQuery();
				
			}});
		listview.setOnItemClickListener(
				new AdapterView.OnItemClickListener()
				{
					public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
					{
						String []selectlist=null;
						if(cursor!=null)
							if(cursor.getCount()!=0)
							{
								cursor.moveToPosition(position);
								// Seventeen slots: columns 0 to 15 fill slots 0 to 15 and column
								// 19 fills slot 16, skipping columns 16 to 18. With a null or
								// empty cursor the array stays null and RecordFood is still
								// started with that null extra.
								selectlist=new String[17];
								for(int i=0;i<16;i++)
									selectlist[i]=cursor.getString(i);
								selectlist[16]=cursor.getString(19);
							}
						Intent intent=new Intent();
						intent.setClass(QueryNutrition.this, RecordFood.class);
						Bundle bundle=new Bundle();
						bundle.putStringArray("selectlist", selectlist);
						intent.putExtras(bundle);
						startActivity(intent);	
					}
				});
		//下面为当查询为空时的UI
		emptyView = new TextView(this);  
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
		emptyView.setGravity(Gravity.CENTER);  
		emptyView.setTextSize(18);  
		emptyView.setText("抱歉，未找到食材");  
		emptyView.setVisibility(View.GONE);  
		((ViewGroup)listview.getParent()).addView(emptyView, lp); 
		listview.setEmptyView(emptyView);
		Bundle bundle=getIntent().getExtras();
		// Without extras the column stays at 0, energy. A tabs value of 1 is remapped to 5, the
		// carbohydrate column, while other values index columS directly: 2 gives protein, 3 gives
		// fat.
		if(bundle!=null)numclassfy=bundle.getInt("tabs", 0);
		if(numclassfy==1)numclassfy=5;
		// makeQuery is called directly after this; the selection listener may run it once more
		// when the spinner reports the position, which is harmless because each call replaces the
		// cursor.
		spinner.setSelection(numclassfy);
		makeQuery();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menuadd, menu);
		return true;
	}
	protected void onResume() {
		// exitalbe is static and is not cleared here, so once the back key has set it, this screen
		// closes itself whenever it is resumed again.
		if(DataUnits.exitalbe)finish();//点击退出
		View v=listview.getChildAt(0);
		int top=0;
		if(v!=null) top=v.getTop();
		listview.setSelectionFromTop(index, top);	
		super.onResume();
	}
	protected void onPause() {
		index=listview.getFirstVisiblePosition();
		super.onPause();
	}
	public void makeQuery()
	{
		// The previous cursor is closed before a new one replaces it; each query opens a fresh
		// cursor, and skipping this would leave one open per keystroke or spinner change.
		if(cursor!=null)
		{
			cursor.close();
			cursor=null;
		}
		// Filters by sortText and binds the nutrient named by columS[numclassfy]; the adapter gets
		// the same index to know which column to display.
		cursor=dbhelper.multiyQuery_id("foodtable", sortText, columS[numclassfy]);//按id查询
		MyCursorNutritionAdpter adapter=new MyCursorNutritionAdpter(this,cursor,numclassfy);
		listview.setAdapter(adapter);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		if(cursor!=null)
		{
			cursor.close();
			cursor=null;
		}
		// The cursor is closed before the database it reads from.
		if(dbhelper!=null)dbhelper.closeDatabase();	
	}

	public void onClick(View v) {
		dataunits.skipFood(this, v.getId());
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The flag is set before default handling finishes this activity, so screens that check it
		// in onResume, as this one does, finish in turn.
		if(keyCode==KeyEvent.KEYCODE_BACK){DataUnits.exitalbe=true;}
		return super.onKeyDown(keyCode, event);
	}
}
