package tiantian.health.widget.levelline;

/**
 * 
 * 当View发生变化时的监听器
 *
 */
public interface OnViewChangeListener {
	
	/**
	 * Called with an int for the changed view and its horizontal scroll offset.
	 */
	public void OnViewChange(int view,int scrollX);
}
