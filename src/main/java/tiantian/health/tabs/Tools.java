/*
 * Tools menu screen: each of ten text entries opens one screen through a single onClick chain. The
 * chain compares view ids in order, does nothing for skip4 and passes any other id to
 * dataunits.skip.
 */
package tiantian.health.tabs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.Net.qqlogin.LoginIn;
import tiantian.health.commons.DataUnits;
import tiantian.health.db.Advice;
import tiantian.health.food.RecordPicture;
import tiantian.health.food.WeightRecordPicture;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.nutrition.QueryFit;
import tiantian.health.nutrition.QueryNutrition;
import tiantian.health.plan.DayPlan;
import tiantian.health.plan.DeleteItems;
import tiantian.health.plan.MakePlan;

public class Tools extends Activity implements OnClickListener {

	TextView weight, body, contains, plan, foods, fit, advice, weightname, clear, user_info_btn;

	DataUnits dataunits;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.tools);

		weight = (TextView) findViewById(R.id.weight);
		body = (TextView) findViewById(R.id.body);
		contains = (TextView) findViewById(R.id.contains);
		plan = (TextView) findViewById(R.id.plan);
		foods = (TextView) findViewById(R.id.foods);
		fit = (TextView) findViewById(R.id.fit);
		advice = (TextView) findViewById(R.id.advice);
		weightname = (TextView) findViewById(R.id.weightname);
		clear = (TextView) findViewById(R.id.clear);
		user_info_btn = (TextView) findViewById(R.id.user_info_btn);

		// Keeps the soft keyboard hidden when this screen opens.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// dataunits is used only by the last branch of onClick.
		dataunits = new DataUnits();

		weight.setOnClickListener(this);
		body.setOnClickListener(this);
		fit.setOnClickListener(this);
		plan.setOnClickListener(this);
		foods.setOnClickListener(this);
		contains.setOnClickListener(this);
		advice.setOnClickListener(this);
		weightname.setOnClickListener(this);
		clear.setOnClickListener(this);
		user_info_btn.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View arg0) {
		// The weight entry opens RecordPicture, while weightname opens WeightRecordPicture.
		if (arg0.getId() == R.id.contains) {
			Intent itnt = new Intent();
			itnt.setClass(this, QueryNutrition.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.fit) {
			Intent itnt = new Intent();
			itnt.setClass(this, QueryFit.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.plan) {
			Intent itnt = new Intent();
			itnt.setClass(this, DayPlan.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.body) {

			Intent itnt = new Intent();
			itnt.setClass(this, HealthScore.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.foods) {

			Intent itnt = new Intent();
			itnt.setClass(this, MakePlan.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.weight) {

			Intent itnt = new Intent();
			itnt.setClass(this, RecordPicture.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.advice) {
			Intent itnt = new Intent();
			itnt.setClass(this, Advice.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.weightname) {
			Intent itnt = new Intent();
			itnt.setClass(this, WeightRecordPicture.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.clear) {
			Intent itnt = new Intent();
			itnt.setClass(this, DeleteItems.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.user_info_btn) {
			Intent itnt = new Intent();
			itnt.setClass(this, LoginIn.class);
			this.startActivity(itnt);
		} else if (arg0.getId() == R.id.skip4) {

		} else {
			// Any id not matched above is passed to DataUnits for navigation.
			dataunits.skip(this, arg0.getId());
		}
	}
}
