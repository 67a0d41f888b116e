/*
 * Shows label and value pairs from a two-row table: list[0] holds the titles and list[1] the
 * values. The row count comes from list[1], so list[0] must be at least as long. Every value is
 * shown as a percentage.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tiantian.health.R;

public class MySimpleAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	public MySimpleAdapter(Context context, String[][] list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
	}

	String[][] list;

	TextView title;
	TextView contains;

	@Override
	public int getCount() {
		return list[1].length;
	}

	@Override
	public Object getItem(int position) {
		return list[1][position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.adapterlist3, null);
		title = (TextView) view.findViewById(R.id.title);
		contains = (TextView) view.findViewById(R.id.contains);

		title.setText(list[0][position]);
		// Rows 0 to 3 show the value unchanged. Later rows are divided by 1000, so "2500" becomes
		// 2.5%. If parsing fails, the raw text is shown followed by "%!".
		if ((position == 1) || (position == 3) || (position == 0)
				|| (position == 2)) {
			contains.setText(list[1][position]+"%");
		} else {
			try {
				
				contains.setText(Double.valueOf(list[1][position])/1000 + "%");
			} catch (Exception e) {
				contains.setText(list[1][position] + "%!");
			}
		}
		
		return view;
	}

}
