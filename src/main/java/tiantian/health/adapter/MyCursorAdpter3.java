/*
 * Shows cursor rows with a name, calories, a step count and a distance in kilometres. The layout
 * is inflated and its views cached in a ViewHolder in newView, and bindView fills them. Column 0
 * is the name, 1 the steps, 2 the calories and 3 the distance.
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

public class MyCursorAdpter3 extends CursorAdapter{

	private LayoutInflater mInflater;
	/**
	 * Screen density scale, read once at construction and public.
	 */
	public float dm;

	public MyCursorAdpter3(Context context, Cursor c) {
		super(context, c);
		dm=context.getResources().getDisplayMetrics().density;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.cursoradapterlistrun, parent, false);
		

		ViewHolder holder = new ViewHolder();
		holder.titleView = (TextView) view.findViewById(R.id.name);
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
		ViewHolder holder = (ViewHolder) view.getTag();
		holder.titleView.setText(cursor.getString(0));
		
		holder.contains1.setText("热量 ："+cursor.getString(2)+"千卡");
		
		// The views are filled out of column order: contains3 gets the steps from column 1, and
		// contains2 gets the distance from column 3.
		holder.contains3.setText("步数 "+cursor.getString(1)+"步");
		
		holder.contains2.setText("距离 "+cursor.getString(3)+"公里");
		
	}

	static final class ViewHolder {
		public TextView titleView;
		public TextView contains1;
		public TextView contains2;
		public TextView contains3;
	}

}
