package tiantian.health.widget.levelline;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * Points of one chart line and the paint they are drawn with. ChartView calls drawPoint for every
 * point in the order they were added, then onDrawingComplete.
 */
public abstract class AbstractSeries {
	private List<AbstractPoint> mPoints = new ArrayList<AbstractPoint>();
	protected Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private double mMinX;
	private double mMaxX;
	private double mMinY;
	private double mMaxY;

	public void setLineColor(int color) {
		mPaint.setColor(color);
	}

	public void setLineWidth(float width) {
		mPaint.setStrokeWidth(width);
	}

	public void addPoint(AbstractPoint point) {
		// The first point sets the range; later ones widen it.
		if (mPoints.isEmpty()) {
			mMinX = mMaxX = point.getX();
			mMinY = mMaxY = point.getY();
		} else {
			mMinX = Math.min(mMinX, point.getX());
			mMaxX = Math.max(mMaxX, point.getX());
			mMinY = Math.min(mMinY, point.getY());
			mMaxY = Math.max(mMaxY, point.getY());
		}
		mPoints.add(point);
	}

	List<AbstractPoint> getPoints() {
		return mPoints;
	}

	public double getMinX() {
		return mMinX;
	}

	public double getMaxX() {
		return mMaxX;
	}

	public double getMinY() {
		return mMinY;
	}

	public double getMaxY() {
		return mMaxY;
	}

	/**
	 * Draws one point inside rect, the chart's grid. getMinX() and getMinY() sit at the rect's
	 * left and bottom edges.
	 */
	protected abstract void drawPoint(Canvas canvas, AbstractPoint point, float xPixelPerUnit,
			float yPixelsPerUnit, Rect rect);

	/**
	 * Called after the last point of a drawing pass.
	 */
	protected abstract void onDrawingComplete();
}
