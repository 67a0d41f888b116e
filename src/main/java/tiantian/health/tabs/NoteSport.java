/*
 * Sport record screen built on Note, whose create(false), dataunits and detailadapter it uses. The
 * add_picture button opens RecordPicture, passing detailadapter's eneg and changeAble arrays with
 * "sport" set to true when the adapter exists. Myclick opens RecordSport for add_food and
 * Pedometer for any other view. Back is consumed after calling DataUnits.getdata.
 */
package tiantian.health.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.food.RecordPicture;
import tiantian.health.sport.RecordSport;
import tiantian.health.sport.run.Pedometer;
import tiantian.health.widget.sidemenu.SideUnits;

/**
 * 记录一天的运动情况
 */
public class NoteSport extends Note implements OnClickListener {

	ImageButton add_food, add_picture;
	TextView add_sport;
	Myclick myclick = new Myclick();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		dataunits = new DataUnits();
		setContentView(R.layout.healthrecord2);
		super.create(false);

		add_food = (ImageButton) findViewById(R.id.add_food);
		add_sport = (TextView) findViewById(R.id.add_sport);
		add_picture = (ImageButton) findViewById(R.id.add_picture);

		add_food.setOnClickListener(myclick);
		add_sport.setOnClickListener(myclick);

		add_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				Intent itnt = new Intent();
				Bundle bd = new Bundle();

				// When no adapter exists yet, RecordPicture starts with no extras.
				if (detailadapter != null) {
					bd.putBoolean("sport", true);
					bd.putFloatArray("selectlist", detailadapter.eneg);
					bd.putBooleanArray("isavailable", detailadapter.changeAble);
					itnt.putExtras(bd);
				}

				itnt.setClass(NoteSport.this, RecordPicture.class);
				startActivity(itnt);
			}

		});
		// Registers this activity with DataUnits so the clicks it routes back reach onClick.
		dataunits.initskip(NoteSport.this, this, 2);
	}

	@Override
	protected void onResume() {

		SideUnits.create(this);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		// skip3 is ignored; every other id goes to dataunits.skip.
		if (v.getId() != R.id.skip3) {
			dataunits.skip(NoteSport.this, v.getId());
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back is consumed, so the default Back handling never runs here.
			DataUnits.getdata(NoteSport.this);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	class Myclick implements OnClickListener {

		@Override
		public void onClick(View arg0) {

			if (arg0.getId() == R.id.add_food) {
				// Clears the shared static exitalbesport flag before RecordSport starts.
				DataUnits.exitalbesport = false;
				Intent itnt = new Intent();
				itnt.setClass(NoteSport.this, RecordSport.class);
				startActivity(itnt);

			} else {

				// The only other view given this listener is add_sport, so it opens the pedometer.
				Intent itnt = new Intent();
				itnt.setClass(NoteSport.this, Pedometer.class);
				startActivity(itnt);
			}

		}
	}
}
