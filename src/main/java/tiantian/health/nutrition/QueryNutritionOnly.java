/*
 * Lists foods from the food table, filtered by a typed keyword and tied to one nutrient chosen in
 * a spinner, for viewing only. A spinner selection updates numclassfy and each text change updates
 * sortText, and both then rerun makeQuery, which replaces the shared cursor and the list adapter.
 * Tapping a row copies that row's values into a string array and opens ShowNutrition with it. The
 * scroll position is saved in onPause and restored in onResume, and the cursor and database are
 * closed in onDestroy.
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

public class QueryNutritionOnly extends Activity implements View.OnClickListener{
//	按照食物重量查询的营养查询列表，只查询，不能添加到主数据库中的

	public static String columS[] = {"energy","water","protein","fat","DF","CO","vb1","vb2","vpp","vitamine","na","ca","fe","VC","cholesterin",}  ;
	/**
	 * Spinner labels, in the same order as columS: position 2 shows 蛋白质 and makes makeQuery use
	 * the column "protein", so the two arrays must stay aligned entry for entry.
	 */
	public static String colums2[] = {"热量","水分","蛋白质","脂肪","膳食纤维","碳水","维生素B1","维生素B2","维生素B3","维生素E","钠","钙","铁","维生素C","胆固醇"}  ;
	DBHelper dbhelper; //数据库
	EditText input ;  //输入框
	Spinner spinner ;    //下拉菜单
	TextView weight ;  //体重输入
	TextView menumake; //菜单制作
	ListView listview; //条目列表
	List<String> list =  new ArrayList<String>();	
	/**
	 * Index into columS and colums2 for the selected nutrient, set from the spinner or from the
	 * "tabs" extra.
	 */
	int numclassfy = 0 ; //分类属性
	AutoCompleteTextView search; //自动查找
	/**
	 * Holds the current query result; only makeQuery replaces it, closing the previous one first,
	 * and the row click handler reads from it by position.
	 */
	Cursor cursor = null;  //游标
	String sortText="" ;  //搜索关键字
	DataUnits dataunits;
	TextView emptyView;
	/**
	 * First visible list position, saved in onPause and scrolled back to in onResume.
	 */
	int index = 0;
	int nowtime = 0;
	float[] pgHeight = {0.0f, 0.0f, 0.0f, 0.0f};
	String inputDatas = "";
	double multiple = 1.0;
	String fourculmu[] = {"能量: ","水分: ","蛋白质: ","脂肪: "};
	float dm ;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthqueryonly);
		dataunits = new DataUnits();
		dm = getResources().getDisplayMetrics().density;  
		if(dbhelper == null ) {
		 dbhelper = new DBHelper(this);
		} 
		spinner = (Spinner)findViewById(R.id.spinner);
		listview = (ListView)findViewById(R.id.listview);
		menumake = (TextView)findViewById(R.id.menumake);
		search = (AutoCompleteTextView)findViewById(R.id.search);
		list.add("");
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String> (this,android.R.layout.simple_spinner_item,colums2);
		spinner.setAdapter(arrayAdapter);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			public void onItemSelected( //获得当前的条目
					AdapterView<?> parent,
							View view,
							int position,
							long id) 
			{
				numclassfy = position ;
				makeQuery();							
							 
			}
			public void onNothingSelected(AdapterView<?> parent) {	
			}			
		});
		
		search.addTextChangedListener(new TextWatcher(){  //关键字搜索
			public void afterTextChanged(Editable s) {
				list.add(search.getText().toString());				
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) { }
			public void onTextChanged(CharSequence s, int start, int before,
				 int count) {
					Log.v("textchanged","textchanged is called");
					// Every edit reruns the query with the trimmed text, so a keyword made only of
					// spaces queries with an empty string.
					sortText = s.toString().trim();	
					makeQuery();
			}
		});  		
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				//列表点击
				String selectlist[] = null;
				// Reads a row only when the cursor has results; otherwise selectlist stays null
				// and ShowNutrition receives a null array.
				if(cursor != null && cursor.getCount() != 0 ) {
			      cursor.moveToPosition(position) ;
			      // Builds 17 entries: columns 0 to 15 in order, then column 19 in the last slot,
			      // which ShowNutrition reads as the picture path; columns 16 to 18 are not passed
			      // on.
			      selectlist = new String[17];
			      for(int i=0;i<16;i++)
			        selectlist[i] = cursor.getString(i);
			      selectlist[16] = cursor.getString(19);
				}
				Intent intent = new Intent();
				intent.setClass(QueryNutritionOnly.this , ShowNutrition.class);
				//查询数据，传递到下一个Activity中
				Bundle bundle = new Bundle();
				bundle.putStringArray("selectlist", selectlist);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		/**
		* ListView 列表加载一个空内容时，就会显示这条提示信息
		*/
		emptyView = new TextView(this);
		ViewGroup.LayoutParams lp=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(18);
		emptyView.setText("抱歉，未找到食材");
		emptyView.setVisibility(View.GONE);
		((ViewGroup)listview.getParent()).addView(emptyView,lp);
		// The ListView shows emptyView only while its adapter has no rows, for example when a
		// keyword matches no food.
		listview.setEmptyView(emptyView);
		Bundle bundle = getIntent().getExtras();
		if(bundle != null) {
			// A caller can open the list on a given nutrient with the "tabs" extra; when it is
			// absent the index stays 0, which is energy.
			numclassfy = bundle.getInt("tabs", 0);
		}
		spinner.setSelection(numclassfy);
		// Fills the list right away instead of waiting for the spinner listener to react to
		// setSelection.
		makeQuery();
	}
	protected void onResume() {
		//计数并恢复列表的滚动位置
		DataUnits.touchData[DataUnits.SEARCH_COUNT]++;
		int top;
		// Uses the first child's top offset, or 0 when no rows are laid out, together with the
		// position saved in onPause.
		View v = listview.getChildAt(0);
		if(v != null)
		 top = v.getTop();
		else top = 0;
		listview.setSelectionFromTop(index, top);  
		super.onResume();
	}
	
	protected void onPause() {
		index = listview.getFirstVisiblePosition();
		super.onPause();
	}
	 public void makeQuery() //查询
	 {
			if(cursor != null) {
				// Closing before replacing releases the old result set; the old adapter is
				// replaced on the following lines, so nothing keeps reading the closed cursor.
				cursor.close();
				cursor = null ;
			}
			cursor = dbhelper.multiyQuery_id("foodtable", sortText, columS[numclassfy]);
			// The adapter is given the selected nutrient index along with the new cursor.
			MyCursorNutritionAdpter adapter = new MyCursorNutritionAdpter(this,cursor,numclassfy);
						
			listview.setAdapter(adapter);
	 }
	 
		public boolean onCreateOptionsMenu(Menu menu) {
			getMenuInflater().inflate(R.menu.menuadd, menu);
			return true;
		}
		protected void onDestroy() {
			super.onDestroy();
			// Releases the cursor before closing the database through DBHelper.
			if(cursor != null) {
				cursor.close();
				cursor = null;
			}
			if(dbhelper != null) {
				dbhelper.closeDatabase();
			}
		}
		public void onClick(View v) {
			 // Passes clicks on views that use this activity as their listener to
			 // DataUnits.skipFood, keyed by the clicked view's id.
			 dataunits.skipFood(this, v.getId());
		}
		
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			return super.onKeyDown(keyCode, event);
		}
}
