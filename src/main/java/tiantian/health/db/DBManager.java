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
     * @param person
     */
    public void add(Notes person) {
        db.execSQL("INSERT INTO notes VALUES(null, ?, ?)", new Object[]{person.time, person.info});
    }

    /**
     * update note's info by its time
     * @param person
     */
    public void updateInfo(Notes person) {
        ContentValues cv = new ContentValues();
        cv.put("info", person.info);
        db.update("notes", cv, "time = ?", new String[]{person.time});
    }

    /**
     * delete note by _id
     * @param person
     */
    public void deleteNote(Notes person) {
        db.delete("notes", "_id = ?", new String[]{String.valueOf(person._id)});
    }

    /**
     * query all notes, return list
     * @return List<Notes>
     */
    public List<Notes> query() {
        ArrayList<Notes> persons = new ArrayList<Notes>();
        Cursor c = queryTheCursor();
        while (c.moveToNext()) {
        	Notes  person = new Notes();
            person._id = c.getInt(c.getColumnIndex("_id"));
            person.time = c.getString(c.getColumnIndex("time"));
            person.info = c.getString(c.getColumnIndex("info"));
            persons.add(person);
        }
        c.close();
        return persons;
    }

    /**
     * query all notes, return cursor
     * @return  Cursor
     */
    public Cursor queryTheCursor() {
        Cursor c = db.rawQuery("SELECT * FROM notes", null);
        return c;
    }
    public Cursor queryFirst() {
    	Time t = new Time(); 
	     t.setToNow(); 
    	String date=(t.month+1)+"月"+t.monthDay+"日";//格式是：1月20日
        Cursor c = db.rawQuery("SELECT * FROM notes where time = \""+date+"\" ", null);
        return c;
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
