/*
 * Shows food records held as string arrays, then one final row for adding a new food. Each record
 * should hold four entries: index 1 is the name, 2 the energy in kilocalories and 3 the weight in
 * grams, while index 0 is not displayed.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import tiantian.health.R;

public class MyCloudAdapter extends BaseAdapter {

	private String[][] list;
	private LayoutInflater mInflater;
	private Context context;

	
	
	public MyCloudAdapter(Context context, String[][] list) {
		mInflater = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
	}

	/**
	 * These fields are reassigned on every getView call, so they refer only to the most recently
	 * built row.
	 */
	TextView name;
	TextView contains1;
	TextView contains2;
	TextView contains3;
	
	// One extra row at the end for adding a new food
	@Override
	public int getCount() {
		return list.length+1;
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
		View view = mInflater.inflate(R.layout.adaptercloud, null);
		name = (TextView) view.findViewById(R.id.name);
		contains1=(TextView)view.findViewById(R.id.contains1);
		contains2=(TextView)view.findViewById(R.id.contains2);
		
		// With three records, position 3 is the add row; it has no record behind it, so only its
		// name text is set.
		if(position==list.length)
		{
			name.setText("新增一条食物");
		}
		else
		{
			// A null record, or one without exactly four entries, leaves the row with the layout's
			// default text.
			if((list[position]!=null)&&(list[position].length==4))
			{
				name.setText(list[position][1]);
				contains1.setText(context.getText(R.string.enegy)+" "+list[position][2]+"千卡");
				contains2.setText(context.getText(R.string.weight)+" "+list[position][3]+"克");
			}
		}
		return view;
	}
}
