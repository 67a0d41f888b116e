/*
 * Lists foods by one chosen nutrient: each row shows the food name, that nutrient's label and its
 * amount per 100 grams. The classfy index, fixed at construction, selects the label from columS2,
 * the unit from dims and the cursor column, so all three must stay aligned.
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

public class MyCursorNutritionAdpter extends CursorAdapter {
	public static boolean exit = true;

	/**
	 * Fifteen labels that line up with dims by index. Both arrays must keep the same length and
	 * order.
	 */
	public static String[] columS2 = {"热量", "水分", "蛋白质", "脂肪", "膳食纤维", "碳水化合物",
		"维生素B1", "维生素B2", "维生素B3", "维生素E", "钠",  "钙",
		"铁", "维生素C", "胆固醇" };
	public static String[] dims = { "千卡", "克", "克", "克", "克", "克",
			"毫克", "毫克", "毫克", "毫克", "毫克", "毫克", "毫克",
			"毫克", "毫克" };

	private LayoutInflater mInflater;

	/**
	 * Index into columS2 and dims; valid values run from 0 to 14.
	 */
	int classfy = 0;

	

	public MyCursorNutritionAdpter(Context context, Cursor c,
			int classfy) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
		this.classfy = classfy;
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

		holder.name.setText(cursor.getString(0));

		holder.contains1.setText(columS2[this.classfy]);
		// Both branches read column classfy + 1, because column 0 holds the name. For example,
		// classfy 0 reads column 1 in kilocalories, and classfy 3 reads column 4 in grams.
		if (this.classfy == 0)
			holder.contains2.setText(cursor.getString(1) + dims[this.classfy]+"/100克");
		else
			holder.contains2.setText(cursor.getString(this.classfy + 1)
					+ dims[this.classfy]+"/100克");

	}

	static final class ViewHolder {
		public TextView name;
		public TextView contains1;

		public TextView contains2;

	}
}
