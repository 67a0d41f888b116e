/*
 * Displays food cursor rows as a name, an energy line and a weight line. It follows
 * CursorAdapter's split: newView builds a row and caches its views in a ViewHolder, and bindView
 * fills them. The public static exit flag and columS2 labels are not read by this class.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import tiantian.health.R;

public class MyCursorAdpter extends CursorAdapter {
	public static boolean exit = true;

	/**
	 * Sixteen nutrient label strings. The array is static, so every instance and any outside
	 * reader share the same one.
	 */
	public static String[] columS2 = { "能量", "水分", "蛋白质", "脂肪", "膳食纤维", "碳水化合物",
			"视黄醇当量", "硫胺素（vb1）", "核黄素（vb2）", "尼克酸（vpp）", "维生素E", "钠", "钙",
			"铁", "抗坏血酸（vc）", "胆固醇" };


	private LayoutInflater mInflater;


	public MyCursorAdpter(Context context, Cursor c) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.cursoradapterlist2, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.contains1 = (TextView) view.findViewById(R.id.contains1);
		holder.contains2 = (TextView) view.findViewById(R.id.contains2);

		view.setTag(holder);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ViewHolder holder = (ViewHolder) view.getTag();
		
		

		// Reads by position: column 0 is the name, 1 the energy and 6 the weight. Columns 2 to 5
		// are skipped, so the query must keep this column order.
		holder.name.setText(cursor.getString(0));
		holder.contains1.setText("能量：" + cursor.getString(1) + "千卡");
		holder.contains2.setText("重量:" + cursor.getString(6) + "克");
	}

	static final class ViewHolder {
		public TextView name;
		public TextView contains1;

		public TextView contains2;

	}
}
