/*
 * Adapter base over an array of doubles. Each item is the value at its position, and the item id
 * is the position itself.
 */
package tiantian.health.widget.levelline;

import android.widget.BaseAdapter;

public abstract class LabelAdapter extends BaseAdapter {
	private double[] mValues;
	public int mycount;

	public LabelAdapter() {
		mycount = 0;
	}

	void setValues(double[] values) {
		mValues = values;
	}

	@Override
	public int getCount() {
		// setValues must run first. The length is also copied into mycount.
		mycount = mValues.length;

		return mValues.length;
	}

	@Override
	public Double getItem(int position) {
		return mValues[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

}
