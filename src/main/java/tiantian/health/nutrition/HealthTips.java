/*
 * Hub screen with five touch rows and two links: the search row opens QueryNutrition and the fit
 * row opens QueryFit through their click listeners. onResume reads the score array from
 * shareHandle and, while its first entry is 0, shows a dialog saying no check-up exists, offering
 * HealthScore or leaving. The shared mytouch listener whitens a row on press and, on release,
 * restores its drawable and stores a category index 0 to 3 in tabs for tv1 to tv4. Releasing tv5
 * starts MakePlan with that stored tabs value, so the last row tapped decides the plan category.
 */
package tiantian.health.nutrition;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import tiantian.health.R;
import tiantian.health.commons.shareHandle;
import tiantian.health.plan.MakePlan;

public class HealthTips extends Activity
{
	TextView tv1,tv2,tv3,tv4,tv5,search,fit;
	int tabs=0;
	mytouch touch=new mytouch();
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthtips);
		tv1=(TextView)findViewById(R.id.tv1);
		tv2=(TextView)findViewById(R.id.tv2);
		tv3=(TextView)findViewById(R.id.tv3);
		tv4=(TextView)findViewById(R.id.tv4);
		tv5=(TextView)findViewById(R.id.tv5);
		search=(TextView)findViewById(R.id.search);
		fit=(TextView)findViewById(R.id.fit);
		tv1.setOnTouchListener(touch);
		tv2.setOnTouchListener(touch);
		tv3.setOnTouchListener(touch);
		tv4.setOnTouchListener(touch);
		tv5.setOnTouchListener(touch);
		search.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(HealthTips.this, QueryNutrition.class);
				startActivity(intent);
			}});
		fit.setOnClickListener(new View.OnClickListener(){
			public void onClick(View arg0) {
				Intent intent=new Intent();
				intent.setClass(HealthTips.this, QueryFit.class);
				startActivity(intent);
			}});
	}
	protected void onResume() {
		shareHandle sh=new shareHandle(this);
		// Runs on every resume, not just creation, so returning from the dialog's target screen
		// re-checks the score and shows the prompt again while the first entry is still 0.
		if(sh.gescore()[0]==0)showTestAlert();
		super.onResume();
	}
	public void showTestAlert() {
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// The dialog is shown before its window content is replaced, so the custom scoreview
		// layout takes the place of the default dialog body instead of being overwritten by it.
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.scoreview);
		Button ok=(Button)window.findViewById(R.id.btn_ok);
		Button no=(Button)window.findViewById(R.id.btn_no);
		no.setVisibility(View.VISIBLE);
		TextView myscore=(TextView)window.findViewById(R.id.myscore);
		TextView mydatas=(TextView)window.findViewById(R.id.datas);
		myscore.setText("体检");
		mydatas.setText("您还没有体检，无法提供分析数据!");
		ok.setText("开始体检");
		no.setText("取消");
		ok.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View view)
					{
						dlg.cancel();
						Intent intent=new Intent();
						intent.setClass(HealthTips.this, HealthScore.class);
						startActivity(intent);
					}
				}
				);
		no.setOnClickListener(
				new View.OnClickListener()
				{
					public void onClick(View view)
					{
						dlg.cancel();
						// Cancelling closes this screen too, so the tips screen cannot be used
						// until a check-up has produced a nonzero first score.
						HealthTips.this.finish();
					}
				}
				);
	}
	protected void onDestory()
	{
		super.onDestroy();
	}

	class mytouch implements View.OnTouchListener
	{

		public boolean onTouch(View view, MotionEvent event) {
			if(event.getAction()==MotionEvent.ACTION_DOWN)	view.setBackgroundColor(Color.WHITE);
			else if(event.getAction()==MotionEvent.ACTION_UP)	
			{
				if(view.getId()==R.id.tv1)
				{
					view.setBackgroundResource(R.drawable.list1);
					tabs=0;
				}
				else if(view.getId()==R.id.search){
					view.setBackgroundResource(R.drawable.list2);
				}
				else if(view.getId()==R.id.tv2)	
				{
					view.setBackgroundResource(R.drawable.list2);
					tabs=1;
				}
				else if(view.getId()==R.id.tv3)
				{
					tabs=2;
					view.setBackgroundResource(R.drawable.list2);
				}
				else if(view.getId()==R.id.fit){
					view.setBackgroundResource(R.drawable.list2);
				}
				else if(view.getId()==R.id.tv4)
				{
					view.setBackgroundResource(R.drawable.list3);
					tabs=3;
				}
				else if(view.getId()==R.id.tv5)
				{
					view.setBackgroundResource(R.drawable.list4);
					Intent intent=new Intent();
					// tabs holds the index from the last of tv1 to tv4 released, or 0 if none was;
					// for example, tapping tv3 then tv5 sends tabs=2 to MakePlan.
					intent.putExtra("tabs", tabs);
					intent.setClass(HealthTips.this, MakePlan.class);
					startActivity(intent);
				}
			}
			// Consuming ACTION_DOWN is what keeps the later ACTION_UP of the same gesture coming
			// to this listener; returning false on the press would stop further events for that
			// gesture reaching it.
			return true;
		}
	}
}
