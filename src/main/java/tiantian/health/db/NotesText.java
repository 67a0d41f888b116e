/*
 * Edits the note for the current date. onCreate opens a DBManager, loads the first row whose time
 * equals today's "M月D日" text and puts its info into the field. The confirm button hides the
 * keyboard, saves the text with updateInfo keyed by that date and closes. The other button opens
 * TextNoteDb, and onDestroy closes the DBManager.
 */
package tiantian.health.db;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.Time;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;

public class NotesText extends Activity implements OnClickListener {

	EditText etadvice;
	ImageButton btn_ok;
	ImageButton btn_db;
	String date;
	private DBManager mgr;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.notes);
		btn_ok = (ImageButton) findViewById(R.id.btn_ok);
		btn_db = (ImageButton) findViewById(R.id.btn_db);
		etadvice = (EditText) findViewById(R.id.etadvice);		
		btn_ok.setOnClickListener(this);
		btn_db.setOnClickListener(this);
		mgr = new DBManager(this);	
		Cursor cursor=mgr.queryFirst();
		Time t = new Time(); 
	     t.setToNow(); 
    	date=(t.month+1)+"月"+t.monthDay+"日";//格式是：1月20日
    	cursor.moveToFirst();
		// Index 2 is the info column, given the notes table order _id, time, info.
		etadvice.setText(cursor.getString(2));
		cursor.close();
	}

	@Override
	public void onClick(View view) {
		DataUnits.setInputDisapeare(this);
		if(view.getId()==R.id.btn_ok){	
			update();	
			finish();
		}else{
			  Intent intent = new Intent();
	           intent.setClass(NotesText.this, TextNoteDb.class);
	           startActivity(intent);
		}
	}

	public void update() {	
	    // updateInfo only changes existing rows, so the text is saved only when a note with
	    // today's date already exists.
	    mgr.updateInfo(new Notes(date,etadvice.getText().toString()));
	}
        @Override
        protected void onDestroy() {
            super.onDestroy();
            mgr.closeDB();
        }

}
