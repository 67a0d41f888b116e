package tiantian.health.widget.levelline;

/**
 * One chart value: x along the bottom axis, y up the left axis.
 */
public abstract class AbstractPoint {
	private double x;
	private double y;

	public AbstractPoint() {
	}

	public AbstractPoint(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}
}
