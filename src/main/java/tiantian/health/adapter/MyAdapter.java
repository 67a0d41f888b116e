/*
 * Binds a list of maps to rows of the adapterlist layout. getCount and getItem read the list
 * directly, and getItemId is the position. getView inflates a new row on every call and fills its
 * title, text and picture from the map at that position.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import tiantian.health.R;

/**
 * Each entry maps "title" and "contains" to the texts and "image" to a drawable id.
 */
public class MyAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	/**
	 * Kept as given, not copied, so the rows show the caller's later changes to this list.
	 */
	List<Map<String, Object>> list;

	public MyAdapter(Context context, List<Map<String, Object>> list) {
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
		View view = mInflater.inflate(R.layout.adapterlist, null);
		TextView title = (TextView) view.findViewById(R.id.title);
		TextView contains = (TextView) view.findViewById(R.id.contains);
		ImageView image = (ImageView) view.findViewById(R.id.image);

		Map<String, Object> map = list.get(position);
		title.setText((String) map.get("title"));
		contains.setText((String) map.get("contains"));
		// The value under "image" is unboxed from an Integer, so every entry needs one; a missing
		// value throws a NullPointerException here.
		image.setImageResource((Integer) map.get("image"));
		return view;
	}

}
