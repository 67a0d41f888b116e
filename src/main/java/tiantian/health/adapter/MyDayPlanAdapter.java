/*
 * Lists plan entries held as string arrays, showing each entry's name, whether the plan is on and,
 * for active plans, whether today's scheduled time has passed. Index 0 is the name, 5 the on/off
 * flag (0 means off), and 7 and 8 the planned hour and minute. The numeric entries are parsed with
 * Integer.valueOf, so non-numeric text throws.
 */
package tiantian.health.adapter;

import android.content.Context;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import tiantian.health.R;

public class MyDayPlanAdapter extends BaseAdapter {
	private LayoutInflater mInflater;

	List<String[]> list = new ArrayList<String[]>();

	public MyDayPlanAdapter(Context context, List<String[]> list,boolean flag) {
		mInflater = LayoutInflater.from(context);
		this.list=list;
		dm=context.getResources().getDisplayMetrics().density;
		this.flag=flag;
	}


	/**
	 * These fields are reassigned on each getView call and refer only to the last row built.
	 */
	TextView name;
	TextView status;
	ImageView picture;
	TextView contains3;
	TextView contains1;
	private final static String[] names = { "能量", "碳水化合物", "蛋白质", "脂肪" };
	private final static String[] danwei = { "千卡", "克", "克", "克" };
	float dm;
    boolean flag;
   
	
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
		View view = mInflater.inflate(R.layout.dayplanadapter, null);
		name = (TextView) view.findViewById(R.id.name);
		status = (TextView) view.findViewById(R.id.image2);
		picture=(ImageView) view.findViewById(R.id.image); 
		contains3=(TextView)view.findViewById(R.id.contains3);
				
		name.setText(list.get(position)[0]);
		
		// setToNow loads the device's current local time, with hour from 0 to 23 and minute from 0
		// to 59.
		Time t=new Time();
		t.setToNow();
		// An entry with 0 at index 5 skips the time check, so contains3 keeps the layout's default
		// text.
		if(Integer.valueOf(list.get(position)[5])==0)
		{
			status.setText("计划未启动");
			status.setTextColor(0xfff00000);
		}
		else
		{
			status.setText("计划已开启");
			status.setTextColor(0xff0075BD);
			
			// Done once the planned hour and minute have passed today
			if((Integer.valueOf(list.get(position)[7])<t.hour)||((Integer.valueOf(list.get(position)[7])==t.hour&&Integer.valueOf(list.get(position)[8])<=t.minute)))
			{
				// Example: a plan set for 8:30 shows as done at 9:05 (8 < 9) and at 8:30 (same
				// hour, 30 <= 30), and as pending at 8:29.
				contains3.setText("已完成");
			}
			else
			{
				contains3.setText("待办");
			}
		}
		
       if(flag)
       {
	try {
		Float.valueOf(list.get(position)[1]);
	} catch (Exception e) {
	}
       }
		
		return view;
	}

}
