/*
 * Turns a fixed amount, much, into a quantity for each row. For food (eat true) it shows the grams
 * needed; otherwise it shows the minutes needed. Column 0 is the name, column 1 an amount per 100
 * grams and column 2 an amount per minute.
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

public class MysimpleCursorAdpter2 extends CursorAdapter {

	private LayoutInflater mInflater;

	float much;
	boolean eat;

	public MysimpleCursorAdpter2(Context context, Cursor c, float much,boolean eat) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
		this.much=much;
		this.eat=eat;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.simpleadapter2, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.contain1 = (TextView) view.findViewById(R.id.contain1);
		holder.contain2 = (TextView) view.findViewById(R.id.contain2);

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

		holder.contain1.setText(cursor.getString(0));
		// Example: much 200 with column 1 at 50 gives 200/50*100 = 400 grams. With eat false and
		// column 2 at 8, it gives 200/8 = 25 minutes. The int cast drops the fraction, and a zero
		// column gives Infinity, which the cast turns into Integer.MAX_VALUE.
		if(eat)
		holder.contain2.setText((int)((much/cursor.getDouble(1))*100)+"克");
		else
		holder.contain2.setText((int)(much/cursor.getDouble(2))+"分钟");
	}

	static final class ViewHolder {
		public TextView contain1;
		public TextView contain2;
	}
}
