/*
 * Lists activity cursor rows, each showing a name and its energy cost per one unit of time. It
 * reuses the shared list layout with the third line hidden. Column 0 is the name, 1 an optional
 * unit label and 2 the energy in kilocalories.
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

public class MyCursorAdpter2 extends CursorAdapter{

	private LayoutInflater mInflater;
	/**
	 * Screen density scale, read once from the context at construction.
	 */
	public float dm;

	public MyCursorAdpter2(Context context, Cursor c) {
		super(context, c);
		dm=context.getResources().getDisplayMetrics().density;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.cursoradapterlist2, parent, false);
		
		// GONE hides the third line of the shared layout and frees its space.
		view.findViewById(R.id.contains3).setVisibility(View.GONE);

		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.name);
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
		holder.titleView.setText(cursor.getString(0));
		
		holder.contains1.setText("能量："+cursor.getString(2)+"千卡");
		String danwei="分钟";
		// A null or empty unit falls back to minutes. For example, a row with energy 5 and no unit
		// reads as 5 kilocalories for 1 minute.
		if(cursor.getString(1)!=null&&!cursor.getString(1).equals(""))
		{
			danwei=cursor.getString(1);
		}
		
		// The quantity is always the literal 1, so the energy line is per single unit.
		holder.contains2.setText("时间：1"+danwei);
		
	}

	static final class ViewHolder {
		public TextView titleView;
		public TextView contains1;
		public TextView contains2;
	}

}
