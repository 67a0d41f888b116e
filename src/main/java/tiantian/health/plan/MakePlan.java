package tiantian.health.plan;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import tiantian.health.R;
import tiantian.health.commons.shareHandle;

/**
 * Recommends a one-day plan (breakfast, lunch, dinner, one sport) built by DayPlan.makeplan,
 * shows its food energy against the best intake from the health check, and saves it as the day
 * plan when btcommit is tapped.
 */
public class MakePlan extends Activity {
	ListView listview;
	TextView enegytotal;
	List<String[]> list;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.makeplan);
		listview = (ListView) findViewById(R.id.listview);
		enegytotal = (TextView) findViewById(R.id.enegytotal);
		findViewById(R.id.btcommit).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareHandle sh = new shareHandle(MakePlan.this);
						// the replaced rows' alarms go first (request code = row index)
						AlarmManager am = (AlarmManager) getSystemService(ALARM_SERVICE);
						int rows = sh.getDayplan().size();
						for (int i = 0; i < rows; i++)
							am.cancel(PendingIntent.getBroadcast(MakePlan.this, i,
									new Intent(MakePlan.this, AlarmReceiver.class), 0));
						sh.setDayplan(list);
						Toast.makeText(MakePlan.this, "已设为今日计划",
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});
		recommend();
		// HealthTips' tab (0 breakfast, 1 lunch, 2 dinner, 3 sport) marks that entry of the plan
		if (getIntent().hasExtra("tabs")) {
			listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			listview.setItemChecked(getIntent().getIntExtra("tabs", 0), true);
		}
	}

	public void recommend() {
		list = DayPlan.makeplan(this);
		List<String> rows = new ArrayList<String>();
		float total = 0;
		for (String[] item : list) {
			float enegy = Float.valueOf(item[1]);
			// The sport entry carries its energy negated.
			if (enegy > 0)
				total += enegy;
			rows.add(String.format("%s %s:%02d  %s  %.0f千卡", item[6], item[7],
					Integer.valueOf(item[8]), item[0], Math.abs(enegy)));
		}
		listview.setAdapter(new ArrayAdapter<String>(this,
				android.R.layout.simple_list_item_activated_1, rows));
		enegytotal.setText(String.format("饮食共 %.0f千卡，您的最佳摄入量 %d千卡", total,
				new shareHandle(this).gescore()[0]));
	}
}
