/*
 * Records a food entry and rescales its nutrition by a typed portion multiplier. A selectlist
 * extra with more than one element is food data already on hand and is shown at once. A
 * one-element list is a key for DataConnect, fetched in GetNetTask behind a progress dialog before
 * the screen is filled. invilateData copies fields to the labels by the index layout of their
 * source, and getmultiDatas recomputes datas and the labels for each multiplier, so what is saved
 * matches what is shown.
 */
package tiantian.health.food.record;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.Net.DataConnect;
import tiantian.health.R;

/**
 * @Description: 记录的一些基本使用
 */
public class RecordFood extends Record{
	EditText number;
	LinearLayout eatarea,layoutweight,sendname;
	TextView fat,co,protain,foodname,enegy,weight,teatarea,unit,tsendname,remarks;
	/**
	 * Food fields by index; what each index means depends on NetData, see invilateData.
	 */
	private String[] selectlist;
	private static final int DIALOG_KEY=0;
	private boolean NetData=false;//是否是网络数据
	/**
	 * From the resentfood extra; when true, local data hides the weight row.
	 */
	boolean resentable=false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.foodlistadd2);
		init();
		number=(EditText)findViewById(R.id.number);
		foodname=(TextView)findViewById(R.id.name);
		eatarea=(LinearLayout)findViewById(R.id.eatarea);
		layoutweight=(LinearLayout)findViewById(R.id.layoutweight);
		tsendname=(TextView)findViewById(R.id.tsendname);
		teatarea=(TextView)findViewById(R.id.teatarea);
		unit=(TextView)findViewById(R.id.unit);
		remarks=(TextView)findViewById(R.id.remarks);
		sendname=(LinearLayout)findViewById(R.id.sendname);
		weight=(TextView)findViewById(R.id.weight);
		enegy=(TextView)findViewById(R.id.enegy);
		co=(TextView)findViewById(R.id.co);
		protain=(TextView)findViewById(R.id.protain);
		fat=(TextView)findViewById(R.id.fat);
		Bundle bundle=getIntent().getExtras();
		if(bundle!=null){
			resentable=bundle.getBoolean("resentfood", false);
		    selectlist=bundle.getStringArray("selectlist");
		    if(selectlist!=null){
		    	if(selectlist.length>1){
		    		NetData=false;
		    		eatarea.setVisibility(View.GONE);
		    		sendname.setVisibility(View.GONE);
		    		// In local data the last element is the photo path saved with the entry.
		    		path=selectlist[selectlist.length-1];
		    		invilateData();
		    		getmultiDatas("1", selectlist);
		    	}else{
		    		NetData=true;
		    		 new GetNetTask().execute("");
		    	}
		    	
		    	number.addTextChangedListener(new TextWatcher() {
						@Override
						public void afterTextChanged(Editable s) {
						}
						@Override
						public void beforeTextChanged(CharSequence s, int start,
								int count, int after) {
							
						}
						@Override
						public void onTextChanged(CharSequence s, int start,
								int before, int count) {  
							 	// Each non-empty edit recomputes with the new multiplier; clearing
							 	// the box leaves the last values in place.
							 	String multi=s.toString().trim();
							 if(!multi.equals("")){
								 	getmultiDatas(multi, selectlist);
							 }
						}
					});
			 }
	         
		}
	}
	/**
	 * 根据选中的数据填充界面
	 */
	private void invilateData(){
		// Local layout: 0 name, 1 energy, 3 protain, 4 fat, 6 co, shown per 100 g. Network layout:
		// 1 name, 2 co, 3 energy, 4 fat, 5 protain, 6 area, 8 sender, 9 unit, 10 grams, 11
		// remarks.
		if(!NetData){
   	 		if(selectlist!=null){
   	 			foodname.setText(selectlist[0]);
   	 			enegy.setText(selectlist[1]+"千卡");
   	 			co.setText(selectlist[6]+"克");
   				protain.setText(selectlist[3]+"克");
   				fat.setText(selectlist[4]+"克");
   				weight.setText("100克");
   				unit.setText(" * 一份");
   	 		}
   	} else{
   		if(selectlist!=null){
   			foodname.setText(selectlist[1]);
   			enegy.setText(selectlist[3]+"千卡");
   			co.setText(selectlist[2]+"克");
   			protain.setText(selectlist[5]+"克");
   			fat.setText(selectlist[4]+"克");
   			weight.setText(selectlist[10]+"克");
   			if(selectlist[6]==null||selectlist[6].equals("null")){
   				teatarea.setText("所有地区");
   			}else{
   				teatarea.setText(selectlist[6]);
   			}
			// A sender of "0" shows a fixed default label instead.
			if(selectlist[8].equals("0")){
				tsendname.setText("饮食管家");
			}else{
			tsendname.setText(selectlist[8]);
			}
			
   			if(!selectlist[9].equals("")&&selectlist[9]!=null&&!selectlist[9].equals("null")){
   				unit.setText(" * "+selectlist[9]);
   			}else{
   				unit.setText(" * 一份");
   			}
   			if(selectlist[11]==null||selectlist[11].contains("null")){
   				remarks.setText("");
   			}else{
   				try {
					// Semicolons in the remarks are shown as spaces.
					remarks.setText(selectlist[11].replace(";", " "));
				} catch (Exception e) {
					remarks.setText(selectlist[11]);
				}
   			}
   		}
   	}
		// Resets the figures to a multiplier of 1 and takes the shown food name as the entry name
		// that the save button requires.
		getmultiDatas("1", selectlist);
		name=foodname.getText().toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestory() {
		super.onDestroy();
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		ProgressDialog dialog=null;
		switch (id) {
		case DIALOG_KEY:
			dialog=new ProgressDialog(this);
			dialog.setMessage("数据正在加载中...");
			break;
		default:
			break;
		}
		return dialog;
	}
	
	
	private class GetNetTask extends AsyncTask<String, String, String> {  
        @Override  
        public String doInBackground(String... params) {
        	DataConnect dc=new DataConnect(RecordFood.this);
            // Replaces the one-element key list with the fetched record, whose layout invilateData
            // reads when NetData is true.
            selectlist=dc.getDataList(selectlist[0],RecordFood.this);
            return "";  
        }
        
        @Override
        protected void onPreExecute() { 
        	showDialog(DIALOG_KEY);
        }
        
        @SuppressWarnings("deprecation")
		@Override  
        public void onPostExecute(String result) {
	        	 invilateData();
	        	 // removeDialog discards the dialog, so the next showDialog builds it again
	        	 // through onCreateDialog.
	        	 removeDialog(DIALOG_KEY);
         	}  
    }  
	double multiple=1;
	@SuppressWarnings("deprecation")
	public void getmultiDatas(String multi,String[]selectlist){
		try {
			multiple=Double.valueOf(multi);
			// Local portions are 100 g per unit; network portions use the gram weight at index 10.
			double grams=100*multiple;
			
			if(!NetData){
				if(resentable){
					layoutweight.setVisibility(View.GONE);
				}
				// Each value is scaled and truncated to a whole number before being stored as a
				// float: energy "52" times "1.5" gives 78.0, times 2.3 gives 119.6 cut to 119.0,
				// shown as "119.0千卡".
				datas[0] = (int) (Float.valueOf(selectlist[1]) * multiple) + 0f;
				datas[1] = (int) (Float.valueOf(selectlist[6]) * multiple) + 0f;
				datas[2] = (int) (Float.valueOf(selectlist[3]) * multiple) + 0f;
				datas[3] = (int) (Float.valueOf(selectlist[4]) * multiple) + 0f;
			}else{
				grams=Double.valueOf(selectlist[10])*multiple;
				datas[0] = (int) (Float.valueOf(selectlist[3]) * multiple) + 0f;
				datas[1] = (int) (Float.valueOf(selectlist[2]) * multiple) + 0f;
				datas[2] = (int) (Float.valueOf(selectlist[5]) * multiple) + 0f;
				datas[3] = (int) (Float.valueOf(selectlist[4]) * multiple) + 0f; 
			}
			weight.setText((int)grams+"克");
	 		enegy.setText(datas[0]+"千卡");
			co.setText(datas[1]+"克");
			protain.setText(datas[2]+"克");
			fat.setText(datas[3]+"克");
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "请检查是否是数字", Toast.LENGTH_SHORT).show();
		}
		
	}
}
