/*
 * A View that hands all drawing to an AbLevelChart. On each redraw, onDraw passes the chart the
 * view's measured size, the screen size and one reused Paint. Only the constructor that takes a
 * chart sets the chart, the paint and the screen size, so onDraw needs a view built that way.
 */
package tiantian.health.widget.levelline;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

public class AbLevelView extends View {
	
	private int screenWidth = 0;
	private int screenHeight = 0;
	private Context mContext;
	private AbLevelChart mAbLevelChart;
	private Paint mPaint;
	private int width;
	private int height;

	public AbLevelView(Context context) {
		super(context);
	}

	public AbLevelView(Context context, AbLevelAbstractChart abLevelAbstractChart) {
		super(context);
		mContext = context;
		// The chart passed in must be an AbLevelChart, or this cast throws.
		mAbLevelChart = (AbLevelChart)abLevelAbstractChart;
		mPaint = new Paint();
		
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}
	public AbLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AbLevelView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}


	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// The size is re-read on every draw, so changes after layout reach the chart. The origin
		// 0,0 is the view's own top-left corner.
		width = this.getMeasuredWidth();
		height = this.getMeasuredHeight();
		mAbLevelChart.draw(canvas,0,0, width, height, screenWidth, screenHeight, mPaint);
	}
	

}
