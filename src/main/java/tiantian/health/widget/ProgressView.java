/*
 * A compound view that inflates a layout with three progress bars and shows where a value p falls
 * among three ascending thresholds. setlevel stores the thresholds, then setprogress fills the
 * bars in order. Bars below the segment that holds p show 100, the bar for that segment shows the
 * fraction covered, and later bars show 0. Past the last threshold, all three bars are full and
 * the over-limit text replaces the other labels. getLevel later reads the bar values back to pick
 * a state label.
 */
package tiantian.health.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import tiantian.health.R;

public class ProgressView extends FrameLayout {

	private TextView tvmuch, tvfit, tvpg1, tvpg2;
	private ProgressBar pg1, pg2, pg3;
	/**
	 * Thresholds are expected in ascending order, because setprogress divides by level1, level2 -
	 * level1 and level3 - level2.
	 */
	private float level1 = 0, level2 = 0, level3 = 0;

	/**
	 * Holds the label for the band chosen by the last setprogress call.
	 */
	String level="";
	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.progressview, null);
		this.tvmuch = (TextView) view.findViewById(R.id.tvmuch);
		this.tvfit = (TextView) view.findViewById(R.id.tvfit);
		this.tvpg1 = (TextView) view.findViewById(R.id.tvpg1);
		this.tvpg2 = (TextView) view.findViewById(R.id.tvpg2);
		this.pg1 = (ProgressBar) view.findViewById(R.id.pg1);
		this.pg2 = (ProgressBar) view.findViewById(R.id.pg2);
		this.pg3 = (ProgressBar) view.findViewById(R.id.pg3);

		addView(view);
	}

	/**
	 * Runs the same inflate-and-bind steps as the three-argument constructor.
	 */
	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.progressview, null);
		this.tvmuch = (TextView) view.findViewById(R.id.tvmuch);
		this.tvfit = (TextView) view.findViewById(R.id.tvfit);
		this.tvpg1 = (TextView) view.findViewById(R.id.tvpg1);
		this.tvpg2 = (TextView) view.findViewById(R.id.tvpg2);
		this.pg1 = (ProgressBar) view.findViewById(R.id.pg1);
		this.pg2 = (ProgressBar) view.findViewById(R.id.pg2);
		this.pg3 = (ProgressBar) view.findViewById(R.id.pg3);

		addView(view);
	}

	/**
	 * The thresholds must be stored before setprogress runs, because every branch compares p
	 * against them.
	 */
	public void setlevel(float level1, float level2, float level3, float p) {
		this.level1 = level1;
		this.level2 = level2;
		this.level3 = level3;
		setprogress(p);
	}
	/**
	 * The first bar below 100 decides the label. With thresholds 1000/1500/2000 and p=1200, pg1 is
	 * 100 and pg2 is 40, so the second label is returned.
	 */
	public String getLevel(){
		if(pg1.getProgress()<100){
			return "热量不足状态";
		}else if(pg2.getProgress()<100){
			return "减重状态";
		}else if(pg3.getProgress()<100){
			return "饮食最佳状态";
		}else{
			return "饮食过量状态";
		}
	}
	private void setprogress(float p) {

		// The comparisons use <=, so p equal to a threshold stays in the lower branch and fills
		// that bar exactly: p=level1 gives pg1=100.
		if (p <= level1) {
			tvmuch.setVisibility(View.GONE);
			tvfit.setVisibility(View.VISIBLE);
			tvpg1.setVisibility(View.VISIBLE);
			tvpg2.setVisibility(View.VISIBLE);
			// The int cast truncates the fraction: p=333 with level1=1000 gives 33.
			pg1.setProgress((int) (100 * (p / (level1))));
			pg2.setProgress(0);
			pg3.setProgress(0);
			level="热量不足状态";
		} else if (p <= level2) {
			tvmuch.setVisibility(View.GONE);
			tvfit.setVisibility(View.VISIBLE);
			tvpg1.setVisibility(View.VISIBLE);
			tvpg2.setVisibility(View.VISIBLE);
			pg1.setProgress(100);
			// This shows the share of the second segment covered. For example, level1=1000,
			// level2=1500 and p=1200 give 100*200/500 = 40.
			pg2.setProgress((int) (100 * ((p - level1) / (level2 - level1))));
			pg3.setProgress(0);
			level="热量不足状态";
		} else if (p <= level3) {
			tvmuch.setVisibility(View.GONE);
			tvfit.setVisibility(View.VISIBLE);
			tvpg1.setVisibility(View.VISIBLE);
			tvpg2.setVisibility(View.VISIBLE);
			pg1.setProgress(100);
			pg2.setProgress(100);
			pg3.setProgress((int) (100 * ((p - level2) / (level3 - level2))));
			level="饮食最佳状态";
		} else {
			// Above level3, the over-limit text is shown and the fit text and both bar labels are
			// hidden.
			tvmuch.setVisibility(View.VISIBLE);
			tvfit.setVisibility(View.GONE);
			tvpg1.setVisibility(View.GONE);
			tvpg2.setVisibility(View.GONE);
			pg1.setProgress(100);
			pg2.setProgress(100);
			pg3.setProgress(100);
			level="饮食过量状态";
		}
	}

}
