package tiantian.health.widget.viewflow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;

/**
 * Shows the adapter's pages one at a time, each as wide as this view. The pages lie side by side
 * and the view scrolls to the current one; a horizontal swipe moves to the next or previous page.
 */
public class ViewFlow extends ViewGroup {

	/**
	 * Told the page now shown.
	 */
	public interface ViewSwitchListener {
		void onSwitched(View view, int position);
	}

	private Adapter mAdapter;
	private FlowIndicator mIndicator;
	private int mCurrent;
	private float mDownX;
	private int mTouchSlop;

	public ViewFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(Adapter adapter) {
		mAdapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			addView(adapter.getView(i, null, this));
		}
		mCurrent = 0;
		scrollTo(0, 0);
		switched();
	}

	public void setFlowIndicator(FlowIndicator flowIndicator) {
		mIndicator = flowIndicator;
		mIndicator.setViewFlow(this);
		switched();
	}

	private void switched() {
		if (mIndicator != null && getChildCount() > 0)
			mIndicator.onSwitched(getChildAt(mCurrent), mCurrent);
	}

	/**
	 * Shows the page at position, kept within the adapter's pages.
	 */
	private void showPage(int position) {
		position = Math.max(0, Math.min(position, getChildCount() - 1));
		boolean changed = position != mCurrent;
		mCurrent = position;
		scrollTo(mCurrent * getWidth(), 0);
		if (changed)
			switched();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		scrollTo(mCurrent * width, 0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The page follows the finger until it is lifted.
			scrollTo(mCurrent * getWidth() - (int) (ev.getX() - mDownX), 0);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			float dx = ev.getX() - mDownX;
			if (dx < -mTouchSlop)
				showPage(mCurrent + 1);
			else if (dx > mTouchSlop)
				showPage(mCurrent - 1);
			else
				showPage(mCurrent);
			return true;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int h, int v, int oldh, int oldv) {
		super.onScrollChanged(h, v, oldh, oldv);
		if (mIndicator != null)
			mIndicator.onScrolled(h, v, oldh, oldv);
	}
}
