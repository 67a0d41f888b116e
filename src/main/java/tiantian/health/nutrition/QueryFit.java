/*
 * Browses food-pairing entries held in the parallel arrays staticArray.name and
 * staticArray.contains, where index i of one matches index i of the other. The search button swaps
 * itself for the search box, and every text change rebuilds the list through makeQuery. makeQuery
 * turns each matching entry into a map with title, contains and an image picked by whether the
 * name has a "+", then installs a new MyAdapter. onPause saves the first visible row and onResume
 * bumps DataUnits.touchData[SUIT_COUNT], re-queries and scrolls back to that row.
 */
package tiantian.health.nutrition;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import tiantian.health.R;
import tiantian.health.adapter.MyAdapter;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.staticArray;

public class QueryFit extends Activity{
	public static String []columS=new String[]{"energy","water","protein","fat","DF","CO","vb1","vb2","vpp","vitamine","na","ca","fe","VC","cholesterin"};
	public static String []classy=new String[]{"所有类别","五谷类","菌菇类","水果坚果类","肉蛋类","海鲜类","蔬菜类","调料","酒水"};
	ListView listview;
	AutoCompleteTextView  search;//搜索框
	ImageButton searchbutton;//搜索的放大镜
	List<String> list=new ArrayList<String>();
	TextView emptyView;//当空白时的空白显示页面
	String sortText="";
	int index=0;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.healthquerypart2);
		searchbutton=(ImageButton)findViewById(R.id.searchbutton);
		listview=(ListView)findViewById(R.id.listview);
		search=(AutoCompleteTextView)findViewById(R.id.search);
		list.add("");

		searchbutton.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				// The button gives way to the search box.
				search.setVisibility(View.VISIBLE);
				searchbutton.setVisibility(View.GONE);
			}});

		search.addTextChangedListener(new TextWatcher(){
			public void afterTextChanged(Editable s) {
				list.add(search.getText().toString());
			}
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				Log.v("textchanged", "textchanged is called");
				// sortText is kept up to date, but makeQuery filters on the search box's current
				// text rather than on this field.
				sortText=s.toString().trim();
				makeQuery();
			}});
		//下面为当查询为空时的UI
		emptyView = new TextView(this);  
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT); 
		emptyView.setGravity(Gravity.CENTER);  
		emptyView.setTextSize(18);  
		emptyView.setText("抱歉，未找到食材");  
		emptyView.setVisibility(View.GONE);  
		((ViewGroup)listview.getParent()).addView(emptyView, lp); 
		// The empty view was added to the list's parent so it sits in the layout; the list shows
		// it in its own place whenever the adapter has no rows.
		listview.setEmptyView(emptyView);
	}
	protected void onResume() {
		DataUnits.touchData[DataUnits.SUIT_COUNT]++;
		makeQuery();
		// The offset is read from whatever first row exists now; right after makeQuery replaces
		// the adapter no row may be laid out yet, giving null and a top offset of 0.
		View v=listview.getChildAt(0);
		int top=0;
		if(v!=null) top=v.getTop();
		listview.setSelectionFromTop(index, top);	
		super.onResume();
	}
	protected void onPause() {
		index=listview.getFirstVisiblePosition();
		super.onPause();
	}
	public void makeQuery()
	{
		String []names=staticArray.name;
		String []contains=staticArray.contains;
		List<Map<String,Object>> list=new ArrayList<Map<String,Object>>();
		// The filter wraps the quoted input in ".*" on both sides, so a row passes when its name
		// or its contains text includes the input anywhere. Pattern.quote makes the input literal:
		// typing "+" matches names holding a plus sign instead of failing as a dangling regex
		// quantifier.
		if(search.getText().toString().trim()=="")
			for(int i=0;i<names.length;i++)
			{
				Map<String,Object> map=new HashMap<String,Object>();
				map.put("title", names[i]);
				map.put("contains",contains[i]);
				// The image is chosen by a literal "+" in the name alone, never by the contains
				// text.
				if(names[i].contains("+"))map.put("image", R.drawable.yi);
				else map.put("image",R.drawable.ke);
				list.add(map);
			}
		else
			for(int i=0;i<staticArray.name.length;i++)
				if(staticArray.name[i].matches(".*"+Pattern.quote(search.getText().toString().trim())+".*")||staticArray.contains[i].matches(".*"+Pattern.quote(search.getText().toString().trim())+".*"))
				{
					Map<String,Object> map=new HashMap<String,Object>();
					map.put("title", staticArray.name[i]);
					map.put("contains",staticArray.contains[i]);
					if(staticArray.name[i].contains("+"))map.put("image", R.drawable.yi);
					else map.put("image",R.drawable.ke);
					list.add(map);
				}
		MyAdapter adapter=new MyAdapter(this,list);
		listview.setAdapter(adapter);
	}
	protected void onDestory()
	{
		super.onDestroy();
	}
}
