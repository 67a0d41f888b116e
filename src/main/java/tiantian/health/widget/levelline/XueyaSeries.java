/*
 * A series that draws a polyline. Each point after the first is joined to the previous one and
 * marked with a dot whose color depends on its y value. The constructor flag picks the thresholds:
 * 140/130 when true, 90/85 when false. mLastPoint carries the pixel position from one drawPoint
 * call to the next, and onDrawingComplete clears it so the next pass starts a new line.
 */
package tiantian.health.widget.levelline;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;

public class XueyaSeries extends AbstractSeries {
	private PointF mLastPoint;
	Paint painsign;
	boolean sign=false;

	public XueyaSeries(boolean sign){
		this.sign=sign;
	}

	public static class LinearPoint extends AbstractPoint {

		public LinearPoint() {
		}


		public LinearPoint(double x, double y) {
			super(x, y);
		}

	}

	@Override
	public void drawPoint(Canvas canvas, AbstractPoint point, float xPixelPerUnit, float yPixelsPerUnit,
							 Rect rect) {

		// Data is mapped to pixels, with y flipped from the bottom. With left=0, 10 px per unit,
		// x=5 and minX=2, xPixel is 30. With bottom=400, 2 px per unit, y=140 and minY=40, yPixel
		// is 200.
		float xPixel = (float) (rect.left + xPixelPerUnit * (point.getX() - getMinX()));
		float yPixel = (float) (rect.bottom - yPixelsPerUnit * (point.getY() - getMinY()));
		// The first point of a pass gets neither a line nor a dot; it is only remembered.
		if (mLastPoint != null) {

			canvas.drawLine(mLastPoint.x, mLastPoint.y, xPixel, yPixel, mPaint);
			// sign picks the threshold pair; red above the upper one, yellow above the lower one, green otherwise
			if(sign){
				// The checks use >=, so exactly 140 is red, 135 is yellow and 129 is green.
				if(point.getY()>=140){
					painsign=new Paint();
					painsign.setColor(Color.RED);
					canvas.drawCircle(xPixel, yPixel, 5, painsign);
				}else if(point.getY()>=130){
					painsign=new Paint();
					painsign.setColor(Color.YELLOW);
					canvas.drawCircle(xPixel, yPixel, 5, painsign);
				}else{
					painsign=new Paint();
					painsign.setColor(Color.GREEN);
					canvas.drawCircle(xPixel, yPixel, 5, painsign);
				}

			}else{
				// Here exactly 90 is red, 87 is yellow and 84 is green.
				if(point.getY()>=90){
					painsign=new Paint();
					painsign.setColor(Color.RED);
					canvas.drawCircle(xPixel, yPixel, 5, painsign);
				}else if(point.getY()>=85){
					painsign=new Paint();
					painsign.setColor(Color.YELLOW);
					canvas.drawCircle(xPixel, yPixel, 5, painsign);
				}else{
					painsign=new Paint();
					painsign.setColor(Color.GREEN);
					canvas.drawCircle(xPixel, yPixel, 5, painsign);
				}
			}
		} else {
			mLastPoint = new PointF();
		}
		// This position becomes the start of the next segment.
		mLastPoint.set(xPixel, yPixel);


	}

	@Override
	protected void onDrawingComplete() {
		// Clearing this means the next pass does not join its first point to this pass's last one.
		mLastPoint = null;
	}
}
