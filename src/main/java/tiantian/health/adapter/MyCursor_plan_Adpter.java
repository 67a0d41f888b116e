/*
 * Shows weight records with a BMI band. bindView reads the cursor by position: column 0 is a
 * label, 1 the weight in kilograms and 2 the BMI. It then sets the band text and paints the BMI
 * and band views green, red or yellow, comparing the BMI with 18.5 and 24. The constructor's
 * context is kept so the kilogram and band strings can be loaded from resources.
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

public class MyCursor_plan_Adpter extends CursorAdapter {

	private LayoutInflater mInflater;
	/**
	 * The constructor's context, used in bindView to load resource strings.
	 */
	private Context c;

	
	public MyCursor_plan_Adpter(Context context, Cursor c) {
		super(context, c);
		mInflater = LayoutInflater.from(context);
		this.c=context;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View view = mInflater.inflate(R.layout.cursoradapterlist3, parent, false);

		ViewHolder holder = new ViewHolder();
		holder.name = (TextView) view.findViewById(R.id.name);
		holder.name2=(TextView)view.findViewById(R.id.name2);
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
		
		holder.contains1.setText(cursor.getString(0));
		holder.name2.setText(cursor.getString(1)+c.getText(R.string.kg));
		
		holder.contains2.setText("BMI "+cursor.getString(2));
		
		try
		{
		// If reading the BMI throws, the catch shows "--" and leaves the backgrounds unchanged.
		float bmi=cursor.getFloat(2);
		// A BMI strictly between 18.5 and 24 is normal, 18.5 or below is light, and 24 or above is
		// heavy; exactly 24.0 counts as heavy. Each branch sets both backgrounds, which replaces
		// any colour left on a reused row.
		if ((bmi<24)&&(bmi>18.5))
		{
			holder.contains3.setText(c.getText(R.string.normolbody));
			holder.contains2.setBackgroundResource(R.drawable.layoutbg_green);
			holder.contains3.setBackgroundResource(R.drawable.layoutbg_green);
		}
		else if(bmi<=18.5)
		{
			holder.contains3.setText(c.getText(R.string.lightbody));
			holder.contains2.setBackgroundResource(R.drawable.layoutbg_red);
			holder.contains3.setBackgroundResource(R.drawable.layoutbg_red);
		}
		else
		{
			holder.contains3.setText(c.getText(R.string.heavybody));
			holder.contains2.setBackgroundResource(R.drawable.layoutbg_yellow);
			holder.contains3.setBackgroundResource(R.drawable.layoutbg_yellow);
		}
		}
		catch (Exception e) {
		
			holder.contains3.setText("--");
		}
		
		
		
		
	}

	static final class ViewHolder {
		/**
		 * bindView never sets name, so it keeps the text from the layout.
		 */
		public TextView name;
		public TextView contains1;
		public TextView name2;

		public TextView contains2;
		public TextView contains3;
		
	}
}
