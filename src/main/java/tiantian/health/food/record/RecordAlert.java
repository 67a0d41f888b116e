/*
 * Records an entry for one item given by the "name" extra and an int "enegy" extra, on the moreadd
 * layout. The energy is shown negated: enegy -300 shows "300.0千卡", while the saved -300 makes the
 * save button open the sport notes.
 */
package tiantian.health.food.record;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import tiantian.health.R;

public class RecordAlert extends Record{
	TextView foodname,contains0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.moreadd);
		init();
		foodname=(TextView)findViewById(R.id.foodname);
		contains0=(TextView)findViewById(R.id.contains0);
		Bundle bundle=getIntent().getExtras();
		datas[0]=(float) bundle.getInt("enegy"); 
	    name=bundle.getString("name");
	    contains0.setText((-datas[0])+"千卡");
	    foodname.setText(name);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestory() {
		super.onDestroy();
	
	}

	
}
