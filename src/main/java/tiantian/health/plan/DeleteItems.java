/*
 * Lists the rows of the "detaillist" table with checkboxes and deletes the chosen ones. onCreate
 * reads column 0 of each cursor row into itemNames and keeps a parallel mychoose array. Row clicks
 * and the select-all button update mychoose. The delete button walks the same cursor in step with
 * that array, deleting by the id in column 9, then requeries and rebuilds the arrays and adapter.
 * onDestroy closes the cursor and the database.
 */
package tiantian.health.plan;

import android.app.ListActivity;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.adapter.DeleteAdapter;
import tiantian.health.db.DBHelper;

public class DeleteItems extends ListActivity {
	String[] itemNames;
	TextView emptyView;
	Button addnew;
	DBHelper dbhelper;
	DeleteAdapter adapter;
	LinearLayout layout;
	/**
	 * mychoose[i] is true when cursor row i is checked, so its order must match the cursor's.
	 */
	boolean[] mychoose;
	Cursor cursor = null;
	Button btselectall;
	Button btdelete;
	int num = 0;
	/**
	 * The value the next select-all click applies, starting with true.
	 */
	boolean check = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.deleteitems);
		btselectall = (Button) findViewById(R.id.btselectall);
		btdelete = (Button) findViewById(R.id.btdelete);
		dbhelper = new DBHelper(this);
		cursor = dbhelper.query("detaillist", "");
		if (cursor != null) {
			itemNames = new String[cursor.getCount()];
			mychoose = new boolean[cursor.getCount()];
			cursor.moveToFirst();

			for (int i = 0; i < cursor.getCount(); i++) {
				itemNames[i] = cursor.getString(0);
				mychoose[i] = false;
				cursor.moveToNext();
			}
		}
		adapter = new DeleteAdapter(this, itemNames, false);
		setListAdapter(adapter);
		btselectall.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				for (int i = 0; i < mychoose.length; i++) {
					mychoose[i] = check;
				}
				// The adapter is recreated so every checkbox shows the new state.
				adapter = new DeleteAdapter(DeleteItems.this, itemNames,check);
				setListAdapter(adapter);
				if (check) {
					btselectall.setText("取消全选");
				} else
					btselectall.setText("全选");
				check = !check;
			}
		});
		
		btdelete.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				int num = 0;
				cursor.moveToFirst();
				// Cursor and mychoose advance together, so position i names the same row in both.
				for (int i = 0; i < cursor.getCount(); i++) {
					Log.v("", "mychose" + mychoose[i]+":"+i);
					if (mychoose[i]) {
						num++;
						// Column 9 holds the id passed to deletedetail.
						int id = cursor.getInt(9);
						dbhelper.deletedetail("detaillist", id);
					}
					cursor.moveToNext();
				}
				Toast.makeText(DeleteItems.this, "成功删除了" + num + "条", Toast.LENGTH_SHORT)
						.show();

				// The old cursor is replaced, because deleted rows change the positions.
				cursor.close();
				cursor = dbhelper.query("detaillist", "");
				if (cursor != null) {
					itemNames = new String[cursor.getCount()];
					// the remaining rows start out unselected
					mychoose = new boolean[cursor.getCount()];

					cursor.moveToFirst();

					for (int i = 0; i < cursor.getCount(); i++) {
						itemNames[i] = cursor.getString(0);

						cursor.moveToNext();
					}
				}
				adapter = new DeleteAdapter(DeleteItems.this, itemNames, false);
				setListAdapter(adapter);
			
			}});
	}

	protected void onListItemClick(ListView l, View v, int position, long id) {
		LinearLayout ly = (LinearLayout) v;
		// Child 1 of the row layout is taken as its CheckBox; its tick is mirrored into
		// mychoose[position].
		CheckBox t = (CheckBox) ly.getChildAt(1);
		t.setChecked(!t.isChecked());
		mychoose[position] = t.isChecked();
		for (int i = 0; i < mychoose.length; i++) {
			Log.v("", "chooselist::" + mychoose[i] + "::" + i);
		}
	}

	protected void onResume() {
		super.onResume();
	}

	protected void onPause() {
		super.onPause();
	}

	protected void onDestroy() {
		super.onDestroy();
        if(cursor!=null){
        	cursor.close();
        	cursor = null;
        }
        if(dbhelper!=null)
         dbhelper.closeDatabase();
	}

}
