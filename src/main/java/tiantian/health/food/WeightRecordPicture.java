/*
 * Shows a forecast of today's weight change and a line chart of recorded values. onCreate builds
 * the screen and opens the database helper. onResume recomputes the forecast and rebuilds the
 * chart from the planlist table each time the screen returns. One cursor field is shared: it is
 * closed before each new query and again in onDestroy along with the database.
 */
package tiantian.health.food;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.nutrition.HealthScore;
import tiantian.health.widget.levelline.ChartView;
import tiantian.health.widget.levelline.LinearSeries;

public class WeightRecordPicture extends Activity {
	TextView weightchange;
	ImageButton add;
	ChartView chartView;
	DBHelper dbhelper;
	Cursor cursor;
    LinearSeries series;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.planview);
		weightchange=(TextView)findViewById(R.id.weightchange);
		add=(ImageButton)findViewById(R.id.add);
		dbhelper=new DBHelper(this);
		add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(WeightRecordPicture.this, HealthScore.class);
				startActivity(intent);
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		int []scores=new shareHandle(this).gescore();
		float[]eatnow =DataUnits.initdatasall(this);
		// gap is scores[0] minus eatnow[0]; under 350 in either direction counts as no change.
		// Otherwise it is divided by 7700 per kilogram: gap 770 gives "0.10" kg lost, gap -1540
		// gives "0.20" kg gained.
		float gap=scores[0]-eatnow[0];
		if(Math.abs(gap)<350){
			weightchange.setText("今天摄入与消耗相当，体重预估无变化");
		}else{
			if(gap>0){
				weightchange.setText("摄入不足 今日体重预估会下降" + String.format("%.2f", gap/7700)+"千克");
			}else if(gap<0){
				weightchange.setText("摄入过量 今日体重预估会增加" + String.format("%.2f", (-gap)/7700)+"千克");
			} 
		}
		chartView = (ChartView) findViewById(R.id.view);
		// Old series are cleared first, so with an empty table the early return below leaves a
		// blank chart rather than stale data.
		chartView.clearSeries();
		series = new LinearSeries(false);
		LinearSeries.LinearPoint p0 = new LinearSeries.LinearPoint(0.0, 0.0);
		series.setLineColor(0xff0099cc);
		series.setLineWidth(2);
		if(cursor!=null)cursor.close();
		cursor =dbhelper.query("planlist");
		float datas[];
		if(cursor==null||cursor.getCount()==0){
			return;
		}else{
			int num=cursor.getCount();
			datas =new float[num];
			cursor.moveToFirst();
			for(int j=0;j<num;j++){
				// Column 1 of each row holds the plotted value, labelled in kg on the left axis.
				datas[j]=cursor.getFloat(1);
				cursor.moveToNext();
			}
			if(datas==null||datas.length==0)return;
			int len=datas.length;
			// 倒序排列记录
			float[]da =new float[len];
			for(int i=0;i<datas.length;i++){
				da[len-1-i]=datas[i];
			}	
			// The line starts at the origin (0,0) and the reversed records follow at x = 1..n, so
			// rows 60, 61, 62 in query order plot as (1,62), (2,61), (3,60).
			series.addPoint(p0);
			for(int i=0;i<datas.length;i++){
				series.addPoint(new LinearSeries.LinearPoint(i+1, da[i]));
			
			}
			chartView.addSeries(series);
			chartView.setLeftLabelAdapter(new RecordPicture.RecordPictureAdapter(this,RecordPicture.RecordPictureAdapter.LabelOrientation.VERTICAL,false));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(cursor!=null)cursor.close();
		if(dbhelper !=null){
			dbhelper.closeDatabase();
		}
	}
}
