package tiantian.health.widget.levelline;

public interface OnViewClickListener  {
	/**
	 * Called with an int for the clicked view and the clicked position.
	 */
	public void OnViewClick(int view,int position);
}
