/*
 * Lists foods fetched through DataConnect, either by the category passed in as "classfy" or by the
 * text in the search box. It opens RecordFood with the first column of a tapped row. CloudMake
 * holds the shared state: cloudlist, the rows currently loaded, and pageindex, where 0 means
 * replace the list and any other value means append to it. GetNetTask shows a progress dialog,
 * runs resetAdapter off the UI thread, then rebinds the list and restores the scroll position on
 * the UI thread. A scroll that reaches the bottom sets pageindex to 1 and triggers one load until
 * the next search resets ok. A ten-slot search history kept through shareHandle feeds the
 * autocomplete box.
 */
package tiantian.health.food;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tiantian.health.Net.DataConnect;
import tiantian.health.R;
import tiantian.health.adapter.MyCloudAdapter;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.shareHandle;
import tiantian.health.commons.staticArray;
import tiantian.health.food.record.RecordFood;

public class FoodMarket extends Activity implements View.OnClickListener {

	private AutoCompleteTextView search;
	private ImageButton searchbutton;
	private int classfy=0;
	private ListView listview;
	private ImageButton addnew;
	DataUnits dataunits;
	/**
	 * First visible row position, saved before each reload and on pause and restored afterwards.
	 */
	private int index_cloud=0;
	private String[] lists=new String[10];

	private static final int DIALOG_KEY = 0;

		/**
		 * Lets a scroll to the end start only one page load; a new search sets it back to true.
		 */
		boolean ok = true;
		CloudMake cloud = new CloudMake();
		String numlist = "0";
		
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.foodmarket2);
        
        dataunits=new DataUnits();
        dataunits.initskipFood(this, this,3);
        
        // A missing extra gives category 0.
        classfy=getIntent().getIntExtra("classfy", 0);

        searchbutton=(ImageButton) findViewById(R.id.searchbutton);
        listview=(ListView) findViewById(R.id.listview);
        search=(AutoCompleteTextView) findViewById(R.id.search);
        addnew=(ImageButton) findViewById(R.id.addnew);
        addnew.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(FoodMarket.this, NewFood.class);				
				startActivity(intent);
			}});
        
        searchbutton.setOnClickListener(new searchClick());
        		listview.setOnItemClickListener(new itemListener());
        		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view, int scrollState) {
					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						if (firstVisibleItem != 0) {
							Log.v("", "scrolling:" + visibleItemCount + "::"
									+ totalItemCount);
							 
							// load the next page once the end of the list is reached
							if (visibleItemCount != totalItemCount
									&& (visibleItemCount + firstVisibleItem) == totalItemCount) {
								// Switches the next load to append mode.
								cloud.pageindex = 1;

								if (ok) {
									makeQuery();
									ok = false;
								}
							}
						}
					}
				});
        		makeQuery();
        		searchfit();
        getSearchData();
           
    }
    
    
	/**
	 * Copies the non-empty history entries into a compact array, keeping their order. For example,
	 * entries "a", "", "b" followed by empties give ["a", "b"]. getsearch must return at least ten
	 * non-null entries.
	 */
	private void getSearchData() {
		shareHandle sh = new shareHandle(this);
		lists=sh.getsearch();
		int len = 0;
		for (int i = 0; i < 10; i++)
			if (!lists[i].equals(""))
				len++;
		String[] listdata = new String[len];
		int j = 0;
		for (int i = 0; i < 10; i++)
			if (!lists[i].equals("")) {
				listdata[j] = lists[i];
				j++;
			}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(FoodMarket.this,
				android.R.layout.simple_list_item_1, listdata);
		search.setAdapter(adapter);
	}

	/**
	 * Empty text is ignored, and text already stored returns before anything is saved. Otherwise
	 * the value goes into the first empty slot, or, when all ten slots are used, every entry
	 * shifts one place right, dropping slot 9, and the value goes into slot 0.
	 */
	private void setSearchData(String value) {
		boolean full = true;
		if (!value.equals("")) {
			for (int i = 0; i < 10; i++) {
				if (lists[i].equals(value))
					return;
				if (lists[i].equals("")) {
					lists[i] = value;
					full = false;
					break;
				}

			}
			if (full) {
				for (int i = 9; i > 0; i--)
					lists[i] = lists[i - 1];
				lists[0] = value;
			}

			shareHandle sh = new shareHandle(this);
			sh.setsearch(lists);
		}
	}
	
	/**
	 * With an empty search, every staticArray entry becomes a map. Otherwise, for each namearray
	 * keyword found in the search text, each name containing that keyword is added unless a map
	 * already holds the same contains value. A name containing "+" gets the yi icon, and any other
	 * name gets the ke icon.
	 */
	private void searchfit() {
		List<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
		if(search.getEditableText().toString().equals("")){
			for(int i=0;i<staticArray.name.length;i++){
				Map<String, Object> map=new HashMap<String, Object>();
				map.put("title", staticArray.name[i]);
				map.put("contains", staticArray.contains[i]);
				if(staticArray.name[i].contains("+"))
					map.put("image", R.drawable.yi);
				else
					map.put("image", R.drawable.ke);
				list.add(map);
			}	
			return;
		}
		for(int j=0;j<staticArray.namearray.length;j++)
		if(search.getEditableText().toString().contains(staticArray.namearray[j])){		
			for(int i=0;i<staticArray.name.length;i++){
				if(staticArray.name[i].contains(staticArray.namearray[j])){
					boolean flag=false;
					for(int k=0;k<list.size();k++){
						if(list.get(k).containsValue(staticArray.contains[i])){
							flag=true;
							break;
						}
					}
					if(!flag){
						Map<String, Object> map=new HashMap<String, Object>();
						map.put("title", staticArray.name[i]);
						map.put("contains", staticArray.contains[i]);
						if(staticArray.name[i].contains("+"))
							map.put("image", R.drawable.yi);
						else
							map.put("image", R.drawable.ke);
						
							list.add(map);
					}
				}
			}
		}}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_KEY: {
			// The dialog has an empty message. removeDialog discards it after each load, so a new
			// one is built next time.
			dialog = new ProgressDialog(this);
			((ProgressDialog) dialog).setMessage("");
			break;
		}
		default:
			break;
		}
		return dialog;
	}
	
	@Override
	protected void onStart() {

		// exitalbe is static, and it is set when back is pressed here, so a later start finishes
		// right away.
		if(DataUnits.exitalbe)
			finish();
		if(!isnetavilable())
			Toast.makeText(this, "网络无法连接", Toast.LENGTH_LONG).show();
		super.onStart();
	}
	
    @Override
  protected void onResume() {
	  
	    View v = listview.getChildAt(0);
		int top = (v == null) ? 0 : v.getTop();
		// 锁定当前位置
		listview.setSelectionFromTop(index_cloud, top);
		super.onResume();
  }
	@Override
	protected void onPause() {
		// 记下listview位置
		index_cloud = listview.getFirstVisiblePosition();
	    super.onPause();
	}
    protected void onDestory() {
		super.onDestroy();

	}

	class searchClick implements ImageButton.OnClickListener{
        
        public void onClick(View arg0) {
        	DataUnits.setInputDisapeare(FoodMarket.this);
        	// Without a network only a warning is shown, and the search below still runs.
        	if (!isnetavilable()) {
				Toast.makeText(FoodMarket.this, "网络无法连接", Toast.LENGTH_LONG)
						.show();
			
        	}
        	if (search.getText().toString().trim().equals("")) {
				Toast
						.makeText(FoodMarket.this, "搜索内容为空,请输入搜索关键字",
								Toast.LENGTH_SHORT).show();
			}else{
				// A new search clears the loaded rows and switches back to replace mode. It also
				// re-arms the single scroll-triggered load.
				cloud.cloudlist=null;
				cloud.pageindex=0;
				ok=true;
				setSearchData(search.getText().toString().trim());
				searchQuery();
			}
            
        }
    }
	
	class itemListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1,
				int position, long arg3) {			
			{
				String[] selectlist=new String[1];
				// Positions beyond the loaded rows are ignored. The selected row's first column is
				// passed as the only element of selectlist.
				if(cloud.cloudlist.length>position){
					selectlist[0]=cloud.cloudlist[position][0];
	        		Intent intent = new Intent();			
	        		intent.setClass(FoodMarket.this,RecordFood.class);
	
	        		Bundle bundle = new Bundle();
	        		bundle.putStringArray("selectlist", selectlist);
	        		intent.putExtras(bundle);
	
	        		startActivity(intent);
				}

			}			
		}
		}
	

	public void searchQuery(){
	    searchfit();
		new GetNetTask().execute("");
	}
	
	public void makeQuery(){
		new GetNetTask().execute("");
	}
	

	class CloudMake {

		public String[][] cloudlist;
		int pageindex = 0;
		DataConnect dc = new DataConnect(FoodMarket.this);

		/**
		 * Appends a fetched page only when at least 50 rows are already loaded and pageindex is 0
		 * or 1. The fetch uses the search text when there is any and the category otherwise. With
		 * fewer than 50 rows, or none, pageindex drops back to 0 and the method returns null.
		 */
		public String[][] addMoreCloudList() {

			String[][] rows = null;
			if (cloudlist != null && cloudlist.length >= 50) {
				if (pageindex <= 1) {
					String[][] fetched;
					if(!search.getText().toString().equals(""))
					 fetched = dc.getSearchnameList(search.getText()
							.toString(), pageindex, FoodMarket.this);
					else		
					 fetched = dc.getFoodnameList(
							classfy, pageindex, FoodMarket.this);
					if (fetched != null && fetched.length > 0) {
						// Allocates a new array with four slots per row, copies the old rows first
						// and the fetched rows after them, then replaces cloudlist. For example,
						// 50 loaded rows plus 30 fetched rows give 80, with the fetched rows
						// starting at index 50.
						String[][] merged = new String[fetched.length
								+ cloudlist.length][4];
						for (int i = 0; i < cloudlist.length; i++) {
							for (int j = 0; j < cloudlist[i].length; j++) {
								merged[i][j] = cloudlist[i][j];
							}
						}
						int l = cloudlist.length;
						for (int i = 0; i < fetched.length; i++) {
							for (int j = 0; j < fetched[i].length; j++) {
								merged[i + l][j] = fetched[i][j];
							}
						}
						cloudlist = merged;
					}

					rows = cloudlist;
				}
			} else {
				pageindex = 0;
			}
			return rows;
		}

		/**
		 * Runs on the background thread. With pageindex 0 it replaces cloudlist with a fresh
		 * fetch, and otherwise it appends. The returned string is always empty.
		 */
		public String resetAdapter() {
			if (pageindex == 0) {
				if(!search.getText().toString().equals(""))
					 cloudlist= dc.getSearchnameList(search.getText()
							.toString(), pageindex, FoodMarket.this);
					else		
					 cloudlist = dc.getFoodnameList(
							classfy, pageindex, FoodMarket.this);
				
			} else {
				addMoreCloudList();
			}
			return "";
		}

		/**
		 * When cloudlist is null, the adapter is cleared rather than bound. A new adapter is bound
		 * on every load, so the saved position is reapplied to keep the user's place.
		 */
		public void invilateNetData() {

			if (cloudlist != null) {
				MyCloudAdapter adapternet = new MyCloudAdapter(FoodMarket.this,
						cloudlist);
				listview.setAdapter(adapternet);
			} else {
				listview.setAdapter(null);
			}
			View v = listview.getChildAt(0);
			int top = (v == null) ? 0 : v.getTop();
			// 锁定当前位置
			listview.setSelectionFromTop(index_cloud, top);
		}
	}

	private class GetNetTask extends AsyncTask<String, String, String> {
		@Override
		public String doInBackground(String... params) {
			return cloud.resetAdapter();
		}

		@Override
		protected void onPreExecute() {
			// 记住listview位置
			index_cloud = listview.getFirstVisiblePosition();
			showDialog(DIALOG_KEY);
		}

		@Override
		public void onPostExecute(String result) {

			// 重新定位listview的位置
			cloud.invilateNetData();

			removeDialog(DIALOG_KEY);
		}
	}
	
	
	public boolean isnetavilable(){
		ConnectivityManager con=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		   // A network type the device lacks has no info and counts as not connected.
		   NetworkInfo wifiInfo=con.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		   NetworkInfo mobileInfo=con.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		   boolean wifi=wifiInfo!=null&&wifiInfo.isConnectedOrConnecting();  
		   boolean internet=mobileInfo!=null&&mobileInfo.isConnectedOrConnecting();  
		   // True when either Wi-Fi or mobile data is connected or connecting.
		   return wifi|internet;
	}
	
	@Override
	public void onClick(View v) {
		dataunits.skipFood(this, v.getId());		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The static flag makes onStart in any FoodMarket instance finish that instance.
			DataUnits.exitalbe = true;	
		}
		return super.onKeyDown(keyCode, event);
	}


}
