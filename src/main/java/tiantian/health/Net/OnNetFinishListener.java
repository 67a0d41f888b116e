/*
 * A callback interface with one no-argument method that returns nothing.
 */
package tiantian.health.Net;

public interface OnNetFinishListener {
	public void OnNetFinish();
}
