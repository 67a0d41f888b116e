/*
 * Binds food cursor rows into a four-line layout showing name, energy, protein and fat. newView
 * inflates a row once and stores its text views in a ViewHolder tag, and bindView reads that tag
 * back each time CursorAdapter reuses the row. Columns are read by position, not by name, and the
 * positions shift when the query includes a date column.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import tiantian.health.R;

public class MyCursor3Adapter extends CursorAdapter {

	private LayoutInflater mInflater;

	private float dm;
	
	public MyCursor3Adapter(Context context, Cursor c) {
		super(context, c);
		dm=context.getResources().getDisplayMetrics().density;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.cursor3adapter, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.contains1 = (TextView) view.findViewById(R.id.contains1);
		holder.contains2 = (TextView) view.findViewById(R.id.contains2);
		holder.contains3 = (TextView) view.findViewById(R.id.contains3);

		view.setTag(holder);

		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return super.getView(position, convertView, parent);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		// The tag was set in newView, so every view CursorAdapter passes in here carries a
		// ViewHolder.
		ViewHolder holder = (ViewHolder) view.getTag();

		int offset = 0;

		// Cursors with a "date" column carry two extra columns before the values
		if (cursor.getColumnName(1).equals("date"))
			offset = 2;

		holder.name.setText(cursor.getString(0));
		// Without a date column, energy, protein and fat come from columns 1, 3 and 4. When column
		// 1 is "date", they come from columns 3, 5 and 6. The column between energy and protein is
		// never shown.
		holder.contains1.setText(context.getText(R.string.enegy) + " "
				+ cursor.getString(offset+1));
		holder.contains2.setText(context.getText(R.string.protain) + " "
				+ cursor.getString(offset+3)+context.getText(R.string.gram));
		holder.contains3.setText(context.getText(R.string.fat) + " "
				+ cursor.getString(offset+4)+context.getText(R.string.gram));
	}

	/**
	 * Caches the row's views so bindView does not call findViewById for every row.
	 */
	static final class ViewHolder {
		public TextView name;
		public TextView contains1;
		public TextView contains2;
		public TextView contains3;

		public ImageView image;
	}
}
