/*
 * Base type for a chart that draws itself into a rectangle of a canvas, given the screen size and
 * a shared Paint.
 */
package tiantian.health.widget.levelline;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.Serializable;

public abstract class AbLevelAbstractChart implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public abstract void draw(Canvas canvas, int x, int y, int width, int height,  int phoneWidth, int phoneHeight, Paint paint);
}
