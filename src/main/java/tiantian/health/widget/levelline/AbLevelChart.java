package tiantian.health.widget.levelline;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * Draws a level line across the middle of its area, as thick as the screen is wide / 160.
 */
public class AbLevelChart extends AbLevelAbstractChart {
	private static final long serialVersionUID = 1L;

	@Override
	public void draw(Canvas canvas, int x, int y, int width, int height, int phoneWidth, int phoneHeight, Paint paint) {
		paint.setStrokeWidth(Math.max(1, phoneWidth / 160f));
		float middle = y + height / 2f;
		canvas.drawLine(x, middle, x + width, middle, paint);
	}
}
