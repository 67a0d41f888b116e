/*
 * Shows a list of names, each with a checkbox whose state comes from the shared checking array.
 * The constructor gives every entry the same starting value, and getView reads checking each time
 * it builds a row, so a change to an entry shows only after the list is redrawn.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import tiantian.health.R;

public class DeleteAdapter extends BaseAdapter {

	private String[] list;
	private LayoutInflater inflater;
	/**
	 * Holds one flag per name, with the same length and order as list. It is public so the owning
	 * screen can read and toggle selections.
	 */
	public Boolean[] checking;


	public DeleteAdapter(Context activity, String[] list,boolean check) {
		inflater = LayoutInflater.from(activity);
		this.list = list;
		checking=new Boolean[list.length];
		for(int i=0;i<list.length;i++)
		{
			checking[i]=check;
		}
	}

	
	@Override
	public int getCount() {
		return list.length;
	}

	@Override
	public Object getItem(int position) {
		return list[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = inflater.inflate(R.layout.deleteadapter, null);
		((TextView) view.findViewById(R.id.tvname)).setText(list[position]);
		CheckBox cBox=((CheckBox) view.findViewById(R.id.check));
		cBox.setChecked(checking[position]);
		// An unfocusable checkbox lets row taps reach the list item instead of stopping at the
		// box.
		cBox.setFocusable(false);
		return view;
	}

}
