package tiantian.health.widget.levelline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Line chart: a grid with the series drawn on it, the left labels' views beside it and the bottom
 * labels' views below it. Each axis runs from the smallest to the largest value of all series.
 */
public class ChartView extends ViewGroup {
	/** Grid cells each way; each axis has GRID_LINES + 1 labels, one per grid line. */
	private static final int GRID_LINES = 5;

	private List<AbstractSeries> mSeries = new ArrayList<AbstractSeries>();
	private LabelAdapter mLeftLabelAdapter;
	private LabelAdapter mBottomLabelAdapter;
	/** The first mLeftCount children are the left labels, the rest the bottom labels. */
	private int mLeftCount;
	private Paint mGridPaint = new Paint();
	private Rect mGridBounds = new Rect();
	private double mMinX, mMaxX = 1, mMinY, mMaxY = 1;
	private int mLeftLabelWidth;
	private int mBottomLabelHeight;
	private int mMargin;

	public ChartView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
		float density = context.getResources().getDisplayMetrics().density;
		mLeftLabelWidth = (int) (84 * density);
		mBottomLabelHeight = (int) (20 * density);
		mMargin = (int) (10 * density);
		mGridPaint.setColor(0xffcccccc);
		mGridPaint.setStrokeWidth(1);
	}

	public void addSeries(AbstractSeries series) {
		mSeries.add(series);
		refresh();
	}

	public void clearSeries() {
		mSeries.clear();
		refresh();
	}

	public void setLeftLabelAdapter(LabelAdapter adapter) {
		mLeftLabelAdapter = adapter;
		refresh();
	}

	public void setBottomLabelAdapter(LabelAdapter adapter) {
		mBottomLabelAdapter = adapter;
		refresh();
	}

	/**
	 * Takes the axis ranges from the series, gives the adapters the values of the grid lines and
	 * makes their label views anew.
	 */
	private void refresh() {
		mMinX = mMaxX = mMinY = mMaxY = 0;
		for (int i = 0; i < mSeries.size(); i++) {
			AbstractSeries series = mSeries.get(i);
			mMinX = i == 0 ? series.getMinX() : Math.min(mMinX, series.getMinX());
			mMaxX = i == 0 ? series.getMaxX() : Math.max(mMaxX, series.getMaxX());
			mMinY = i == 0 ? series.getMinY() : Math.min(mMinY, series.getMinY());
			mMaxY = i == 0 ? series.getMaxY() : Math.max(mMaxY, series.getMaxY());
		}
		// An axis with one value still gets a width of one unit.
		if (mMaxX == mMinX)
			mMaxX += 1;
		if (mMaxY == mMinY)
			mMaxY += 1;

		removeAllViews();
		mLeftCount = addLabels(mLeftLabelAdapter, mMinY, mMaxY);
		addLabels(mBottomLabelAdapter, mMinX, mMaxX);
		invalidate();
	}

	private int addLabels(LabelAdapter adapter, double min, double max) {
		if (adapter == null)
			return 0;
		double[] values = new double[GRID_LINES + 1];
		for (int i = 0; i <= GRID_LINES; i++) {
			values[i] = min + (max - min) * i / GRID_LINES;
		}
		adapter.setValues(values);
		for (int i = 0; i < values.length; i++) {
			addView(adapter.getView(i, null, this));
		}
		return values.length;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
		setMeasuredDimension(width, height);
		mGridBounds.set(mLeftLabelWidth, mMargin, width - mMargin, height - mBottomLabelHeight);
		int cellWidth = Math.max(0, mGridBounds.width() / GRID_LINES);
		int cellHeight = Math.max(0, mGridBounds.height() / GRID_LINES);
		for (int i = 0; i < getChildCount(); i++) {
			if (i < mLeftCount)
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(mLeftLabelWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(cellHeight, MeasureSpec.EXACTLY));
			else
				getChildAt(i).measure(MeasureSpec.makeMeasureSpec(cellWidth, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(mBottomLabelHeight, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		Rect g = mGridBounds;
		// Each label is centred on its grid line, but kept within the grid's ends.
		for (int i = 0; i < getChildCount(); i++) {
			View label = getChildAt(i);
			if (i < mLeftCount) {
				int h = label.getMeasuredHeight();
				int top = g.bottom - g.height() * i / GRID_LINES - h / 2;
				top = Math.max(g.top, Math.min(top, g.bottom - h));
				label.layout(0, top, g.left, top + h);
			} else {
				int w = label.getMeasuredWidth();
				int left = g.left + g.width() * (i - mLeftCount) / GRID_LINES - w / 2;
				left = Math.max(g.left, Math.min(left, g.right - w));
				label.layout(left, g.bottom, left + w, g.bottom + label.getMeasuredHeight());
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect g = mGridBounds;
		for (int i = 0; i <= GRID_LINES; i++) {
			float y = g.bottom - g.height() * i / (float) GRID_LINES;
			canvas.drawLine(g.left, y, g.right, y, mGridPaint);
			float x = g.left + g.width() * i / (float) GRID_LINES;
			canvas.drawLine(x, g.top, x, g.bottom, mGridPaint);
		}
		float xPixelsPerUnit = (float) (g.width() / (mMaxX - mMinX));
		float yPixelsPerUnit = (float) (g.height() / (mMaxY - mMinY));
		for (AbstractSeries series : mSeries) {
			for (AbstractPoint point : series.getPoints()) {
				series.drawPoint(canvas, point, xPixelsPerUnit, yPixelsPerUnit, g);
			}
			series.onDrawingComplete();
		}
	}
}
