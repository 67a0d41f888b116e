/*
 * Shows a list of string arrays as rows of the dragplanadapter layout, each row newly inflated per
 * call with a name and an hour:minute time; positions double as item ids.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import tiantian.health.R;

/**
 * One row per day-plan entry: the name at index 0 and the planned time from the hour and minute at
 * 7 and 8.
 */
public class MyDragPlanAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	List<String[]> list;

	public MyDragPlanAdapter(Context context, List<String[]> list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.dragplanadapter, null);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView time = (TextView) view.findViewById(R.id.time);

		name.setText(list.get(position)[0]);
		// Each array needs at least nine elements. The parts are joined as stored, so an entry
		// ending in "7", "5" shows "7:5".
		time.setText(list.get(position)[7] + ":" + list.get(position)[8]);
		return view;
	}

}
