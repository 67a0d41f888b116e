/*
 * Static helpers for the notebook table in food.db; each call constructs a DBHelper, which copies
 * or opens the shared database, then runs one statement. The int constants number the columns in
 * the same order as the column list in insertAll. Removing a row through deletedetail only sets
 * deleteable to 0, and the food, sport and today queries keep only rows with deleteable 1.
 */
package tiantian.health.db;

import android.content.Context;
import android.database.Cursor;

public class Notebook {

	public static int foodname = 0;
	public static int date = 1;
	public static int eathour = 2;
	public static int energy = 3;
	public static int co = 4;
	public static int protain = 5;
	public static int fat = 6;
	public static int image = 7;
	public static int video = 8;
	public static int deleteable = 9;
	public static int saying = 10;
	public static int next = 11;
	public static int _id = 12;

	public static Cursor queryall(Context context) {
		DBHelper db = new DBHelper(context);
		String sql = "select * from notebook order by _id desc ";
		return db.rawQuery(sql);
	}

	public static Cursor queryfood(Context context) {
		DBHelper db = new DBHelper(context);
		String sql = "select * from notebook where energy >=0 and deleteable = 1 order by _id desc ";
		return db.rawQuery(sql);
	}
	public static Cursor querysport(Context context) {
		DBHelper db = new DBHelper(context);
		String sql = "select * from notebook where energy <0  and deleteable = 1 order by _id desc ";
		return db.rawQuery(sql);
	}

	public static Cursor querytoday(Context context, String searchdate) {
		DBHelper db = new DBHelper(context);
		String sql = "select * from notebook where date like ?  and deleteable = 1 order by _id asc ";		
		  // Runs on the static DBHelper.db, which the constructor call above has opened; the date
		  // pattern is bound.
		  return DBHelper.db.rawQuery(sql, new String[] { "%" + searchdate + "%" });
	}
	public static void deletedetail(Context context, int searchnum) {
		DBHelper db = new DBHelper(context);
		// A soft delete: the row stays in the table, while queryall and queryRensent still return
		// it.
		String sql = " UPDATE notebook SET deleteable=0 WHERE _id = " + searchnum;
		db.sql2(sql);
		db.close();
	}
	public static void insertdetail(Context context, String listvalues) {
		DBHelper db = new DBHelper(context);
		String list = " foodname ,date,eathour,energy ,co ,protein ,fat,image,video,deleteable,saying,next ";
		// listvalues must hold nine literals, for foodname through video; the method appends
		// deleteable 1 and a single space for saying and next, filling all twelve columns.
		String sql = "insert into notebook ( " + list + " )  values  ( " + listvalues
				+ ", 1 ,\" \",\" \" ) ";
		db.sql2(sql);	
		db.close();
	}
	public static void deleteAll(Context context) {
		DBHelper db = new DBHelper(context);
		String sql =" delete from notebook  ";
		db.sql2(sql);	
		db.close();
	}
	public static void insertAll(Context context, String listvalues) {
		DBHelper db = new DBHelper(context);
		String list = " foodname ,date,eathour,energy ,co ,protein ,fat,image,video,deleteable,saying,next,_id";
		// listvalues must hold thirteen literals in the column-list order, including deleteable
		// and _id.
		String sql = "insert into notebook ( " + list + " )  values  ( " + listvalues
				+ " ) ";
		db.sql2(sql);	
		db.close();
	}

	// 修改多个
	public static void updatedetaillist(Context context,String id, String sets) {
		DBHelper db = new DBHelper(context);		
		// sets is a raw SET clause such as "energy=120,fat=3", and id is pasted in as given.
		String sql=" UPDATE notebook SET " + sets + " WHERE _id = "+ id;
		db.sql2(sql);
		db.close();
	}
	public static Cursor queryRensent(Context context) {
		DBHelper db = new DBHelper(context);
		// Returns one row per foodname among rows with energy of at least 0, without the
		// deleteable filter.
		String sql = "select * from notebook where energy >=0 group   by   foodname     having   count(foodname=1)  ";
		return db.rawQuery(sql);
	}
}
