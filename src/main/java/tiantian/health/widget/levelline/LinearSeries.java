/*
 * Draws a series as a polyline: drawPoint maps each point into rect and joins it to the previous
 * one, until onDrawingComplete resets the chain.
 */
package tiantian.health.widget.levelline;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Joins consecutive points with lines.
 */
public class LinearSeries extends AbstractSeries {
	/**
	 * The pixel position of the previous point in the current pass, or null before the first point
	 * of a pass.
	 */
	private PointF mLastPoint;
	private boolean mShowPoints;

	/**
	 * showPoints true also puts a dot on every point.
	 */
	public LinearSeries(boolean showPoints) {
		mShowPoints = showPoints;
	}

	public static class LinearPoint extends AbstractPoint {

		public LinearPoint(double x, double y) {
			super(x, y);
		}

	}

	@Override
	public void drawPoint(Canvas canvas, AbstractPoint point, float xPixelPerUnit, float yPixelsPerUnit,
			Rect rect) {
		float xPixel = (float) (rect.left + xPixelPerUnit * (point.getX() - getMinX()));
		// Screen y grows downward, so y is measured up from rect.bottom: with minY 0 and 2 pixels
		// per unit, y 10 lands 20 pixels above the bottom.
		float yPixel = (float) (rect.bottom - yPixelsPerUnit * (point.getY() - getMinY()));
		if (mLastPoint != null) {
			canvas.drawLine(mLastPoint.x, mLastPoint.y, xPixel, yPixel, mPaint);
		} else {
			// The first point of a pass has nothing to join, so only the holder is created here.
			mLastPoint = new PointF();
		}
		if (mShowPoints) {
			canvas.drawCircle(xPixel, yPixel, 4, mPaint);
		}
		mLastPoint.set(xPixel, yPixel);
	}

	@Override
	protected void onDrawingComplete() {
		// The next pass then starts with no line back to this pass's last point.
		mLastPoint = null;
	}
}
