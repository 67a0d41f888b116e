/*
 * Quick-record screen where the user types a food name and a calorie figure, with two hints
 * showing a share of the daily energy score read through shareHandle. Text watchers copy the
 * trimmed name into name and the parsed calorie value into datas[0] as the user types. Pressing
 * back sets the static DataUnits.exitalbe flag, and onResume finishes the screen whenever that
 * flag is set.
 */
package tiantian.health.food.record;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.shareHandle;

public class RecordQuick extends Record {
	TextView enegy7;
	TextView enegy9;
	EditText foodname;
	EditText contains0;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.quickadd);
		init();
		dataunits.initskipFood(this,this,0);
		enegy7=(TextView)findViewById(R.id.enegy7);
		enegy9=(TextView)findViewById(R.id.enegy9);
		foodname=(EditText) findViewById(R.id.foodname);
		contains0=(EditText) findViewById(R.id.contains0);
		contains0.requestFocus();
		// Default label kept as the name until the food-name field gets text.
		name="快速记录";
		int [] scores=new shareHandle(this).gescore();
		// Integer arithmetic, left to right: with scores[0]=2000, 2000/3=666, times 9 is 5994,
		// divided by 10 is 599.
		enegy7.setText("七成饱大约摄入"+scores[0]/3*9/10+ "千卡热量");
		// Same third without the 90% cut, so 2000 gives 666.
		enegy9.setText("刚刚饱大约摄入"+scores[0]/3 + "千卡热量");
		foodname.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				name=s.toString().trim();
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});	
		contains0.addTextChangedListener(new TextWatcher(){

			public void afterTextChanged(Editable s) {
				try {
					// If parsing fails, datas[0] keeps its last good value.
					datas[0]=Float.valueOf(s.toString());
				} catch (Exception e) {
					Toast.makeText(RecordQuick.this, "热量应是数字",Toast.LENGTH_SHORT).show();
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
	}
	protected void onResume() {
		// Finishes before showing when back was pressed here or on another screen that sets the
		// same flag.
		if(DataUnits.exitalbe)finish();
		super.onResume();
	}
	protected void onPause() {
		super.onPause();
	}
	
	protected void onDestory() {
		 super.onDestroy();
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){  
        if(keyCode==KeyEvent.KEYCODE_BACK){  
        	DataUnits.exitalbe=true;
         } 
        return super.onKeyDown(keyCode, event);  
	}

}
