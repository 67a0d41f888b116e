/*
 * Shows the notes held by DBManager as two-line rows of time and info, and opens or deletes a note
 * when its row is tapped or long-pressed. The list is rebuilt from mgr.query on create and on
 * every resume, so changes made elsewhere appear when the user returns. A tap or long press asks
 * mgr.queryTheCursor for a fresh cursor and moves it to the row's list position. Matching a row to
 * a note therefore relies on both queries returning rows in the same order. The DBManager is
 * closed in onDestroy, so every call that uses it has to happen before then.
 */
package tiantian.health.db;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tiantian.health.R;

public class TextNoteDb extends Activity{
    private ListView listView;
    private DBManager mgr;
    listlongListener listlonglt=new listlongListener();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.notetextdb);
        listView=(ListView) findViewById(R.id.listView);

        mgr = new DBManager(this);

        //query all notes
        query(null);   
        listView.setOnItemLongClickListener(listlonglt);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent,
					View view, int position, long id) {
        		// Holds up to ten column values for the tapped row, and any slots not filled stay
        		// null.
        		String[] selectlist=new String[10];
        		
        		Intent intent = new Intent();
        		intent.setClass(TextNoteDb.this,TextNoteUpdate.class);
                Cursor cursor=mgr.queryTheCursor();
                if (cursor != null){
                	// Only a position inside the cursor's range sends values on to TextNoteUpdate.
                	// The cursor is closed in either case.
                	if(cursor.getCount()>position){
		                 cursor.moveToPosition(position);
		                 if (cursor != null && cursor.getCount() != 0){
		                     for (int i = 0; i < cursor.getColumnCount(); i++){
		                     	selectlist[i]=cursor.getString(i);
		                     }
		                 }
		        		Bundle bundle = new Bundle();
		        		bundle.putStringArray("selectlist", selectlist);		
		        		intent.putExtras(bundle);
		        		startActivity(intent);
                	}
                	cursor.close();

                }
			}
        	
        });
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        query(null);
    }

    /**
     * Close the database 
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Closing here ends use of mgr, so no handler may touch it after destruction.
        mgr.closeDB();
    }
    
    /**
     * update the infomation
     * @param view
     */
    public void update(View view){
        // Only the time field is set before the object is handed to updateInfo.
        Notes note = new Notes();
        note.time= "Jane";
        mgr.updateInfo(note);   
    }
    
    /**
     * delete a note
     * @param i the note id
     */
    public void delete(int i){
    	Notes notes = new Notes();
    	notes._id=i;
        mgr.deleteNote(notes);
    }
    
    /**
     * query all notes and show them in the list
     * @param view
     */
    public void query(View view){
        List<Notes> notes = mgr.query();
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        for (Notes n : notes)    {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("time", n.time);
            map.put("info", n.info);
            list.add(map);   
        }
       SimpleAdapter adapter = new SimpleAdapter(this, list, 
               android.R.layout.simple_list_item_2, new String[]{"time", "info"}, 
               new int[]{android.R.id.text1, android.R.id.text2});
        listView.setAdapter(adapter);        
    }
    
    
    /**
     * show info by cursor
     * @param view
     */
    public void queryTheCursor(View view){
        Cursor c = mgr.queryTheCursor();
        // Ties the cursor to this activity's lifecycle, so it is deactivated and closed along with
        // the activity.
        startManagingCursor(c);   //托管游标
        CursorWrapper cursorWrapper = new CursorWrapper(c) {
            @Override
            public String getString(int columnIndex) {
            	if(getColumnName(columnIndex).equals("info")){
            		return super.getString(columnIndex);
            	}
                return super.getString(columnIndex);
            }
        };
    	        
        //创建一个SimpleCursorAdapter对象
        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, 
                cursorWrapper, 
                new String[]{"time", "info"}, 
                new int[]{android.R.id.text1, android.R.id.text2});
        ListView listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(adapter);   
    }
    
	public void showExitAlert(final int num) {
		final AlertDialog dlg = new AlertDialog.Builder(TextNoteDb.this).create();
		// show() is called first so that the dialog's window exists when the custom layout is set
		// on it.
		dlg.show();
		Window window = dlg.getWindow();
        window.setContentView(R.layout.scoreview);
        final Button ok = (Button)window.findViewById(R.id.btn_ok);
        final Button no = (Button)window.findViewById(R.id.btn_no);
        no.setVisibility(View.VISIBLE);
        TextView myscore=(TextView)window.findViewById(R.id.myscore);
        TextView mydatas=(TextView)window.findViewById(R.id.datas);
        myscore.setText("删除笔记");
        mydatas.setText("确定要删除笔记吗");
        ok.setText("确定");
        no.setText("取消");
        ok.setOnClickListener(new View.OnClickListener() {
		    @Override
		    public void onClick(View v) {
		    	// Deletes by the id read from column 0 on long press, then rebuilds the list so
		    	// the removed row disappears.
		    	delete(num);
		    	query(null);
		    	Toast.makeText(TextNoteDb.this, "成功删除", Toast.LENGTH_SHORT).show();
		    	dlg.cancel();
		    }
        });
        no.setOnClickListener(new View.OnClickListener() {	    
		    @Override
		    public void onClick(View v) {
		    	dlg.cancel();
		    }
        });
	}
    
	/**
	 * Reads the note id from column 0 of the pressed row and closes that cursor before opening the
	 * confirmation dialog.
	 */
	class listlongListener implements AdapterView.OnItemLongClickListener{

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			
            Cursor cursor=mgr.queryTheCursor();
            if (cursor != null){
                if(cursor.getCount()>=position){
	            	 cursor.moveToPosition(position);

	            	 int num=cursor.getInt(0);
	            	 
	            	 cursor.close();
	            	 showExitAlert(num);
                }               
            }
			// Returning true consumes the long press, so the normal item click does not fire as
			// well.
			return true;
		}
    	
    }

}
