package tiantian.health.widget.viewflow;

/**
 * Supplies page titles. AndroidVersionAdapter returns one name per page position.
 */
public interface TitleProvider {

	/**
	 * Interface method to return the text for the view at the specified
	 * position.
	 * 
	 * @param position
	 *            Position of the view whose title should be returned.
	 * @return Text for view at <code>position</code>.
	 */

	public String getTitle(int position);

}
