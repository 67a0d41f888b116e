/*
 * Serializable holder for a single AbLevelSeries, read and replaced through a getter and setter.
 * The series starts as null.
 */
package tiantian.health.widget.levelline;

import java.io.Serializable;

public class AbLevelSeriesDataset implements Serializable {
	private static final long serialVersionUID = 1L;
	private AbLevelSeries mSeries = null;
	
	public AbLevelSeries getmSeries() {
		return mSeries;
	}

	public void setmSeries(AbLevelSeries mSeries) {
		this.mSeries = mSeries;
	}


	
}
