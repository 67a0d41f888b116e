/*
 * Lists recently recorded foods from Notebook.queryRensent and lets the user reuse one. onResume
 * requeries into the shared cursor and rebuilds the adapter. A row click reads that cursor at the
 * clicked position, packs fields into a string array and opens RecordFood with the resentfood
 * flag. recordAlert is a dialog path that scales the values through getdatas into pgHeight. On OK
 * it inserts a detail row stamped with today's date and the hour the dialog opened, then opens
 * NoteFood. Back sets DataUnits.exitalbe, which makes onResume finish.
 */
package tiantian.health.food.record;

import android.app.Dialog;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Time;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.adapter.MyCursor3Adapter;
import tiantian.health.commons.DataUnits;
import tiantian.health.db.DBHelper;
import tiantian.health.db.Notebook;
import tiantian.health.tabs.NoteFood;

public class RecordResent extends ListActivity  implements View.OnClickListener {
	Cursor cursor=null;
	int num=0;
	int nowtime=0;
	float [] pgHeight={0,0,0,0};
	String inputDatas="";
	EditText input;
	TextView inputtext;
	TextView mydatas;
	double multiple=1.0;
	String []fourculmu={"能量: ","水分: ","蛋白质: ","脂肪: "};
	TextView emptyView; 
	DataUnits dataunits;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.listactivity);
		dataunits=new DataUnits();
		dataunits.initskipFood(this, this,1);
		emptyView = new TextView(this);  
		emptyView.setGravity(Gravity.CENTER);
		emptyView.setTextSize(17); 
		emptyView.setText("您还没有记录过 ");
		emptyView.setVisibility(View.GONE);  
		// The empty-state text is added to the list's parent LinearLayout so setEmptyView can show
		// it in place of the list when the adapter has no rows.
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT);
		((LinearLayout)this.getListView().getParent()).addView(emptyView,lp);
		getListView().setEmptyView(emptyView);
	}
	protected void onResume() {
		super.onResume();
		if(DataUnits.exitalbe)finish();
		getcursor(num);
		MyCursor3Adapter adapter=new MyCursor3Adapter(this, cursor);
		setListAdapter(adapter);
		adapter.getCount();
	}
	
	public void getcursor(int num){
		// Closing the previous cursor before requerying keeps each resume from leaving the old one
		// open.
		if(cursor!=null)cursor.close();
		cursor=Notebook.queryRensent(this);
    }
	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// Seventeen empty strings, so slots not filled below reach RecordFood as "" rather than
		// null.
		String []selectlist={"","","","","","","","","","","","","","","","","",};
		// read the row that was clicked
		cursor.moveToPosition(position);
		// Columns map to slots as 0→0, 3→1, 4→6, 5→3 and 6→4; slot 2 stays empty.
		selectlist[0]=cursor.getString(0);//得到food名称
		selectlist[1]=cursor.getString(3);//得到热量
		selectlist[6]=cursor.getString(4);
		selectlist[3]=cursor.getString(5);
		selectlist[4]=cursor.getString(6);
		Intent intent=new Intent();
		intent.setClass(this, RecordFood.class);
		Bundle bundle=new Bundle();
		bundle.putStringArray("selectlist", selectlist);
		bundle.putBoolean("resentfood", true);
		intent.putExtras(bundle);
		startActivity(intent);
		// Finishing means back from RecordFood does not return to this list.
		finish();
	}
	public void recordAlert(final String []selectlist){
		final Dialog dlg = new Dialog(this,R.style.dialog);
		dlg.show();
		Window window = dlg.getWindow();	
        window.setContentView(R.layout.inputview);
		Button ok=(Button) window.findViewById(R.id.btn_ok);
		Button no=(Button) window.findViewById(R.id.btn_no);
		input=(EditText) window.findViewById(R.id.input);
		inputtext=(TextView) window.findViewById(R.id.inputtext);
		mydatas=(TextView) window.findViewById(R.id.datas);
		inputtext.setText(selectlist[0]);
		input.setVisibility(View.GONE);
		Time t=new Time();
		t.setToNow();
		// The hour is taken when the dialog opens, not when OK is pressed.
		nowtime=t.hour;
		getdatas(1,selectlist);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				DBHelper dbhelper=new DBHelper(RecordResent.this);
				Time t=new Time();
				t.setToNow();
				String todayDate=(t.month+1)+"月"+t.monthDay+"日";
				// Builds a VALUES fragment of several parts. It starts with the quoted name, with
				// embedded quotes doubled so a"b becomes "a""b". Then comes a date such as 3月5日,
				// built from the zero-based month plus one. The hour, the four pgHeight values and
				// two empty strings follow.
				String listvalues="\""+selectlist[0].replace("\"", "\"\"")+"\",\""+todayDate+"\","+nowtime+","+pgHeight[0]+","+pgHeight[1]+","+pgHeight[2]+","+pgHeight[3]+",\"\" ,\"\" ";
				Notebook.insertdetail(RecordResent.this,listvalues);
				if (dbhelper!=null) {
					dbhelper.closeDatabase();
				}
				Intent intent=new Intent();
				intent.setClass(RecordResent.this, NoteFood.class);
				startActivity(intent);
				finish();
			}
		});
		no.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}
	public void getdatas(float multi,String []selectlist){
		try {
			// Reads slots 1 to 4, scales each by multi and truncates, so "250.7" with multi 1
			// gives 250.0. A non-numeric slot throws partway, so earlier slots keep their new
			// values and later ones keep the old.
			for (int i=0;i<4;i++)pgHeight[i]=(int)(Double.valueOf(selectlist[i+1])*multi);
			mydatas.setText("热量："+pgHeight[0]+"碳水化合物"+pgHeight[1]+"蛋白质"+pgHeight[2]+"脂肪"+pgHeight[3]);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this,"请输入数字", Toast.LENGTH_SHORT).show();
		}
	}
	protected void onPause() {
		super.onPause();
	}
	@Override
	protected void onDestroy() {
		// Released here as well, since the cursor outlives each resume.
		if (null != cursor) {
			cursor.close();cursor=null;
		}
		super.onDestroy();
	}
	public void onClick(View v) {
		dataunits.skipFood(this, v.getId());
	}
	public boolean onKeyDown(int keyCode, KeyEvent event){  
        if(keyCode==KeyEvent.KEYCODE_BACK){  
        	DataUnits.exitalbe=true;
         } 
        return super.onKeyDown(keyCode, event);  
	}
}
