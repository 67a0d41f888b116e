/*
 * Food-record tab screen: it reuses the Note base set up by create(true), wires six buttons to one
 * inner listener that opens the matching record or search screen, and registers itself with
 * DataUnits so the views set up by initskip report their clicks to onClick. The layoutmore panel
 * is hidden when most of those buttons open a screen, and again on every pause, so it is collapsed
 * when the user comes back.
 */
package tiantian.health.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.food.FoodMarket;
import tiantian.health.food.NewFoodDb;
import tiantian.health.food.RecordPicture;
import tiantian.health.food.record.RecordQuick;
import tiantian.health.food.record.RecordResent;
import tiantian.health.widget.sidemenu.SideUnits;

public class NoteFood extends Note implements View.OnClickListener,AbsListView.OnScrollListener {
	/**
	 * A single listener instance serves all six buttons and tells them apart only by view id.
	 */
	Myclick myclick = new Myclick();
	LinearLayout layoutmore;
	ImageButton add_food, add_sport;
	TextView resent;
	TextView quick;
	TextView bymyself;
	TextView searchbutton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去除标题
		setContentView(R.layout.healthrecord);
		create(true);//true of food

		layoutmore = (LinearLayout) findViewById(R.id.layoutmore);
		resent = (TextView) findViewById(R.id.resent);
		quick = (TextView) findViewById(R.id.quick);
		bymyself = (TextView) findViewById(R.id.bymyself);
		searchbutton = (TextView) findViewById(R.id.searchbutton);
		add_food = (ImageButton) findViewById(R.id.add_food);
		add_sport = (ImageButton) findViewById(R.id.add_sport);
		
		add_food.setOnClickListener(myclick);
		add_sport.setOnClickListener(myclick);
		searchbutton.setOnClickListener(myclick);
		resent.setOnClickListener(myclick);
		quick.setOnClickListener(myclick);
		bymyself.setOnClickListener(myclick);
		dataunits = new DataUnits();

		// This activity is passed in as the click listener, so the views wired by initskip call
		// back into onClick below; the main tab makes the same call with 0.
		dataunits.initskip(this, this, 1);

		
	}
	@Override
	protected void onResume(){
		// SideUnits.create runs before super.onResume on every resume, not only when the activity
		// is first created.
		SideUnits.create(this);
		super.onResume();
	}
	@Override
	protected void onPause(){
		super.onPause();
		// Hiding the panel here means a screen opened by add_food, which leaves it alone, still
		// returns to a collapsed panel.
		layoutmore.setVisibility(View.GONE);
	}
	@Override
	public void onClick(View v) {
		// A click on skip2 is ignored; every other id is forwarded to dataunits.skip together with
		// this activity.
		if (v.getId() == R.id.skip2)
			return;
		dataunits.skip(this,v.getId());
	}
	class Myclick implements View.OnClickListener {
		@Override
		public void onClick(View arg0) {
			// The energy and changeable-flag arrays from detailadapter are attached only when the
			// adapter exists; otherwise RecordPicture starts with no extras.
			if (R.id.add_sport == arg0.getId()) {
				layoutmore.setVisibility(View.GONE);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				if(detailadapter!=null){
					bundle.putFloatArray("selectlist", detailadapter.eneg);
					bundle.putBooleanArray("isavailable",detailadapter.changeAble);
					intent.putExtras(bundle);
				}
				intent.setClass(NoteFood.this, RecordPicture.class);
				startActivity(intent);
			} else if (R.id.add_food == arg0.getId()) {
				// Unlike the quick button, which opens the same screen, this path first clears the
				// static DataUnits.exitalbe flag and leaves layoutmore as it is.
				DataUnits.exitalbe = false;
				Intent intent = new Intent();
				intent.setClass(NoteFood.this, RecordQuick.class);
				startActivity(intent);

			} else if (R.id.searchbutton == arg0.getId()) {
				layoutmore.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(NoteFood.this, FoodMarket.class);
				startActivity(intent);
			} else if (R.id.quick == arg0.getId()) {
				layoutmore.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(NoteFood.this, RecordQuick.class);
				startActivity(intent);
			} else if (R.id.resent == arg0.getId()) {
				layoutmore.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(NoteFood.this, RecordResent.class);
				startActivity(intent);
			} else if (R.id.bymyself == arg0.getId()) {
				layoutmore.setVisibility(View.GONE);
				Intent intent = new Intent();
				intent.setClass(NoteFood.this, NewFoodDb.class);
				startActivity(intent);
			}
		}

	}

}
