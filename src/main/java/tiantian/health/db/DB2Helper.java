/*
 * Opens the app database "InnerDb.db" at version 1 through SQLiteOpenHelper and creates the notes
 * table (auto-increment _id, time text, info text) the first time that file is made. onUpgrade
 * does nothing, so raising the version keeps the existing schema and rows unchanged.
 */
package tiantian.health.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DB2Helper extends SQLiteOpenHelper {
	 private static final String DATABASE_NAME = "InnerDb.db";  
	    private static final int DATABASE_VERSION = 1;  
		  
	    public DB2Helper(Context context) {  
	        //CursorFactory设置为null,使用默认值  
	        super(context, DATABASE_NAME, null, DATABASE_VERSION);  
	    }  
	  
	    //数据库第一次被创建时onCreate会被调用  
	    @Override  
	    public void onCreate(SQLiteDatabase db) {  
	       db.execSQL("CREATE TABLE IF NOT EXISTS notes(_id INTEGER PRIMARY KEY AUTOINCREMENT, time TEXT, info TEXT)");
	    }  
	    //如果DATABASE_VERSION值被改为2,系统发现现有数据库版本不同,即会调用onUpgrade  
	    @Override  
	    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {  
	    }  


}
