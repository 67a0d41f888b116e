/*
 * Reads and writes the notes table of the DB2Helper database through one writable handle. The
 * handle is opened in the constructor and used by every method until closeDB. Notes are matched by
 * their time text when updated and by _id when deleted; queryFirst picks today's note by
 * formatting the current date the same way.
 */
package tiantian.health.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.Time;

import java.util.ArrayList;
import java.util.List;

public class DBManager {


    public DBManager(Context context) {
        helper = new DB2Helper(context);
        // 因为getWritableDatabase内部调用了mContext.openOrCreateDatabase(mName, 0, mFactory);
        // 所以要确保context已初始化,我们可以把实例化DBManager的步骤放在Activity的onCreate里
      db = helper.getWritableDatabase();
    }

    /**
     * add note
     * @param note
     */
    public void add(Notes note) {
        // Passing null for the first column lets AUTOINCREMENT assign _id; values follow the table
        // order _id, time, info.
        db.execSQL("INSERT INTO notes VALUES(null, ?, ?)", new Object[]{note.time, note.info});
    }

    /**
     * update note's info by its time
     * @param note
     */
    public void updateInfo(Notes note) {
        ContentValues cv = new ContentValues();
        cv.put("info", note.info);
        // Changes info in every row whose time matches; if no row matches, nothing is changed and
        // no row is inserted.
        db.update("notes", cv, "time = ?", new String[]{note.time});
    }

    /**
     * delete note by _id
     * @param note
     */
    public void deleteNote(Notes note) {
        db.delete("notes", "_id = ?", new String[]{String.valueOf(note._id)});
    }

    /**
     * query all notes, return list
     * @return List<Notes>
     */
    public List<Notes> query() {
        // Columns are read by name, so the loop does not depend on the column order; the cursor is
        // closed once all rows are copied.
        ArrayList<Notes> notes = new ArrayList<Notes>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
        	Notes  note = new Notes();
            note._id = c.getInt(c.getColumnIndex("_id"));
            note.time = c.getString(c.getColumnIndex("time"));
            note.info = c.getString(c.getColumnIndex("info"));
            notes.add(note);
        }
        c.close();
        return notes;
    }

    /**
     * query all notes, return cursor
     * @return  Cursor
     */
    public Cursor queryTheCursor() {
        return db.rawQuery("SELECT * FROM notes", null);
    }
    public Cursor queryFirst() {
    	Time t = new Time(); 
	     t.setToNow(); 
    	// Time.month counts from 0, hence the +1: January 20 has month 0 and monthDay 20, giving
    	// "1月20日".
    	String date=(t.month+1)+"月"+t.monthDay+"日";//格式是：1月20日
        // The date is pasted inside double quotes and must match the time text stored by add for
        // the same day.
        return db.rawQuery("SELECT * FROM notes where time = \""+date+"\" ", null);
    }

    /**
     * close database
     */
    public void closeDB() {
        db.close();
    }

    private DB2Helper helper;
    private SQLiteDatabase db;
}
