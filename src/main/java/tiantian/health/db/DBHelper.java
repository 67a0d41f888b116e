/*
 * Gives the app access to a prebuilt SQLite file, food.db, shipped as a raw resource. Constructing
 * a DBHelper copies the resource into DB_PATH if no file is there yet and opens it into the static
 * field db, which every instance shares. All query, insert, update and delete methods build SQL
 * text, binding some values as ? arguments and pasting the rest in, and run it on that shared
 * handle. So a DBHelper must be constructed before any of them runs. closeDatabase releases the
 * handle, and onUpgrade deletes the copied file so the resource is copied again.
 */
package tiantian.health.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import tiantian.health.R;

public class DBHelper extends SQLiteOpenHelper {
	/**
	 * Shared by all instances; set by openDatabase, and set back to null by closeDatabase so the
	 * next openDatabase reopens it.
	 */
	public static SQLiteDatabase db;
	public static final String PACKAGE_NAME = "tiantian.health";
	/**
	 * On a device where getDataDirectory returns /data, this resolves to
	 * /data/data/tiantian.health; DB_NAME is appended at each use.
	 */
	public static final String DB_PATH = "/data"
			+ Environment.getDataDirectory().getAbsolutePath() + "/"
			+ PACKAGE_NAME;
	public static final String DB_NAME = "food.db";
	/**
	 * Passed to SQLiteOpenHelper as the version; when it is higher than the stored one, the
	 * framework calls onUpgrade, which forces a fresh copy of the resource.
	 */
	private static int myversion = 8;
	private Context context;
	/**
	 * Chunk size in bytes for copying the raw resource; any size works, it only sets how many
	 * reads the copy takes.
	 */
	private final int BUFFER_SIZE = 400000;

	public DBHelper(Context context) {
		// 如果DB_PATH目录中没有food.db这个数据库文件，openDatabase会将R.raw.food写到这个目录下去.
		// 当数据库中数据或表结构发生更改时要更改myversion,onUpgrade会删掉DB_PATH+"/"+DB_NAME重新复制
		super(context, DB_NAME, null, myversion);
		this.context = context;
		openDatabase();

	}

	/**
	 * This constructor neither stores a context nor calls openDatabase, so its instances rely on
	 * the static db opened by an earlier instance.
	 */
	public DBHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	private void openDatabase() {
		try {

			String dbfile = DB_PATH + "/" + DB_NAME;

			// The copy happens only when the file is missing; an existing file is kept even if the
			// resource has changed, until onUpgrade deletes it.
			if (!(new File(dbfile).exists())) {
				InputStream is = this.context.getResources().openRawResource(
						R.raw.food);
				FileOutputStream fos = new FileOutputStream(dbfile);
				try {
					byte[] buffer = new byte[BUFFER_SIZE];
					int count = 0;
					// read returns -1 at end of stream, which ends the loop; each pass writes only
					// the count bytes actually read.
					while ((count = is.read(buffer)) > 0) {
						fos.write(buffer, 0, count);
					}
				} finally {
					fos.close();
					is.close();
				}
			}

			// An open handle left by an earlier instance is reused rather than opened again.
			if (db == null || !db.isOpen()) {
				// 打开复制好的数据库文件
				db = SQLiteDatabase.openOrCreateDatabase(dbfile, null);
			}

		} catch (FileNotFoundException e) {
			Log.e("Database", "File not found");
			e.printStackTrace();
		} catch (IOException e) {
			// a partial copy is not kept: the next open copies again
			new File(DB_PATH + "/" + DB_NAME).delete();
			Log.e("Database", "IO exception");
			e.printStackTrace();
		}
	}

	/**
	 * Clearing db after close makes the null check in openDatabase reopen the file next time.
	 */
	public void closeDatabase() {
		if (db != null && db.isOpen()) {
			db.close();
			db = null;
		}
	}

	/**
	 * Runs on the shared static handle, so openDatabase must have succeeded earlier.
	 */
	public Cursor rawQuery(String sql) {
		return db.rawQuery(sql, null);
	}

	/**
	 * tablename is pasted into the SQL, so it must be a plain table name; rows with energy of at
	 * least 0 come back with the highest _id first.
	 */
	public Cursor queryfood(String tablename) {
		String sql = "select * from " + tablename
				+ " where energy >=0 order by _id desc ";
		return db.rawQuery(sql, null);
	}

	/**
	 * The search text is matched anywhere in date; for example "1月2" matches "1月2日", "1月20日" and
	 * "11月2日".
	 */
	public Cursor querydetailall(String tablename, String searchname) {
		String sql = "select * from " + tablename
				+ " where date like ? order by _id asc ";
		return db.rawQuery(sql, new String[] { "%" + searchname + "%" });
	}

	/**
	 * Returns one row per foodname among rows with energy of at least 0. count(foodname=1) counts
	 * non-null comparison results, so any group with a non-null foodname passes the HAVING test.
	 */
	public Cursor querydetail2(String tablename) {
		String sql = "select * from "
				+ tablename
				+ " where energy >=0 group   by   foodname     having   count(foodname=1)  ";
		return db.rawQuery(sql, null);
	}

	public Cursor querysport(String tablename) {
		String sql = "select * from " + tablename
				+ " where energy <0  order by _id desc ";
		return db.rawQuery(sql, null);
	}

	/**
	 * Matches date exactly, with the value bound rather than pasted in.
	 */
	public Cursor queryhestory(String tablename, String searchname) {
		String sql = "select * from " + tablename + " where date = ?";
		return db.rawQuery(sql, new String[] { String.valueOf(searchname) });
	}

	/**
	 * A null or empty search returns every row, newest _id first; otherwise name is matched
	 * anywhere by LIKE.
	 */
	public Cursor query(String tablename, String searchname) {
		String sql = null;
		if (searchname == null || searchname.equals("")) {
			sql = "select * from " + tablename + " order by _id desc ";
			return db.rawQuery(sql, null);
		}
		sql = "select * from " + tablename + " where name like ?";
		return db.rawQuery(sql, new String[] { "%" + searchname + "%" });
	}

	/**
	 * classfy is pasted in as a number, while the name pattern is bound.
	 */
	public Cursor query(String tablename, String searchname, int classfy) {
		String sql = "select * from " + tablename
				+ " where name like ? and classfy = " + classfy + " ";
		return db.rawQuery(sql, new String[] { "%" + searchname + "%" });
	}

	/**
	 * Returns at most 200 rows, highest energy first.
	 */
	public Cursor queryenegy(String tablename) {
		String sql = "select * from " + tablename
				+ " order by energy  desc  limit 200 ";
		return db.rawQuery(sql, null);
	}

	/**
	 * colum2 is pasted after "energy =", so it must be numeric SQL text; the name is bound and
	 * matched exactly.
	 */
	public Cursor query2(String tablename, String searchname, String colum2) {
		String sql = "select * from " + tablename
				+ " where name = ? and energy = " + colum2;
		return db.rawQuery(sql, new String[] { String.valueOf(searchname) });
	}

	public Cursor query(String tablename) {
		return this.query(tablename, null);
	}

	public Cursor query(String tablename, int num) {
		String sql = "select * from " + tablename + " where folder = " + num;
		return db.rawQuery(sql, null);
	}

	public Cursor query_food2(String tablename, int num) {
		String sql = "select * from " + tablename + " where classfy = " + num;
		return db.rawQuery(sql, null);
	}

	public Cursor querysport(String tablename, int num) {
		String sql = "select * from " + tablename + " where folder >3 ";
		return db.rawQuery(sql, null);
	}

	/**
	 * Both SELECTs list the same seven columns in the same order, as UNION requires; UNION also
	 * drops rows that are identical in both tables.
	 */
	public Cursor QueryFolds() {
		String sql = "select name ,energy ,water ,protein ,fat ,_id,uri from foodtable where folder = 1 or folder = 11  union select name ,energy ,water ,protein ,fat ,_id ,uri from foodtable2  where folder = 1  or folder = 11 ";
		sql = sql + " ";
		return db.rawQuery(sql, null);
	}

	public Cursor QueryByFold(String tablename, int foldId, int foldId2) {
		String sql = "select * from " + tablename + " where folder = "
				+ foldId + " or folder = " + foldId2 + " ";
		return db.rawQuery(sql, null);
	}

	/**
	 * Only searchname[0] is read. colum and order are pasted after ORDER BY, so colum "energy"
	 * with order "desc" gives "order by energy desc limit 200".
	 */
	public Cursor multipQuery(String tablename, String[] searchname,
			String colum, String order) {
		String sql = null;
		String[] args = null;
		if (searchname[0].equals("")) {
			sql = "select * from " + tablename;
		} else {
			sql = "select * from " + tablename + " where name like ?";
			args = new String[] { "%" + searchname[0] + "%" };
		}

		sql += " order by " + colum + " " + order + " limit 200 ";
		return db.rawQuery(sql, args);

	}

	/**
	 * classfy 0 means no class filter; any other value is lowered by one before matching, so
	 * classfy 3 selects rows whose classfy is 2. Only the unfiltered, unsearched branch is capped
	 * at 200 rows.
	 */
	public Cursor Query_id(String tablename, int classfy, String searchname) {
		String sql = null;
		String[] args = null;
		if (classfy == 0) {
			if (searchname == null || searchname.equals("")) {
				sql = "select * from " + tablename + " limit 200 ";
			} else {
				sql = "select * from " + tablename + " where  name like ?";
				args = new String[] { "%" + searchname + "%" };
			}

		} else {
			classfy = classfy - 1;
			if (searchname == null || searchname.equals("")) {
				sql = "select * from " + tablename + " where classfy = "
						+ classfy + " ";
			} else {
				sql = "select * from " + tablename + " where classfy = ? and name like ?";
				args = new String[] { String.valueOf(classfy), "%" + searchname + "%" };
			}
		}
		return db.rawQuery(sql, args);
	}

	/**
	 * searchname must not be null because equals is called on it; results are ordered by colum
	 * descending and capped at 200.
	 */
	public Cursor multiyQuery_id(String tablename, String searchname,
			String colum) {
		String sql = null;
		String[] args = null;
		if (!searchname.equals("")) {
			sql = "select * from " + tablename + " where name like ?";
			args = new String[] { "%" + searchname + "%" };
		} else {
			sql = "select * from " + tablename + " ";
		}
		sql += " order by " + colum + " desc" + " limit 200 ";
		return db.rawQuery(sql, args);
	}

	/**
	 * searchname is pasted in unquoted, so the caller must pass it as a SQL literal with its own
	 * quotes, such as "\"rice\""; the same holds for foodname in the update methods below.
	 */
	public void delete(String tablename, String searchname) {
		String sql = "delete from " + tablename + " where name=" + searchname;
		db.execSQL(sql);
	}

	public void delete(String tablename, int _id) {
		String sql = "delete from " + tablename + " where _id=" + _id;
		db.execSQL(sql);
	}

	public void deletedetail(String tablename, int id) {
		String sql = "delete from " + tablename + " where _id=" + id;
		db.execSQL(sql);
	}

	/**
	 * Deletes every row of the table but keeps the table itself.
	 */
	public void delete(String tablename) {
		String sql = "delete from " + tablename + " ";
		db.execSQL(sql);
	}

	public void update(String tablename, String foodname) {
		String sql = "update " + tablename + " set folder = 1  where name = "
				+ foodname;
		db.execSQL(sql);
	}

	public void updatepicture(String tablename, String foodname, String path) {
		// A null path, or the text "null", becomes a pair of double quotes so the SQL gets an
		// empty quoted value; any other path is pasted in and must carry its own quotes.
		if (path == null || path.equals("null")) {
			path = "\"\"";
		}
		String sql = "update " + tablename + " set uri = " + path
				+ " where name = " + foodname;
		db.execSQL(sql);
	}

	public void updatenuritionpicture(String tablename, String foodname,
			String path) {
		// Unlike updatepicture, an empty path is also turned into the pair of double quotes.
		if (path == null || path.equals("null") || path.equals("")) {
			path = "\"\"";
		}
		String sql = "update " + tablename + " set notice = " + path
				+ " where name = " + foodname;
		db.execSQL(sql);
	}

	/**
	 * Moves folder 1 to 0 and folder 11 to 10 for the named food. Neither new value matches the
	 * other statement's condition, so the order of the two statements does not matter.
	 */
	public void update2(String tablename, String foodname) {
		String sql = "update " + tablename
				+ " set folder = 0  where name = " + foodname
				+ " and folder = 1";
		db.execSQL(sql);
		sql = "update " + tablename + " set folder = 10  where name = "
				+ foodname + " and folder = 11";
		db.execSQL(sql);
	}

	/**
	 * sets is a raw SET clause, for example "energy = 100, fat = 2", and date is pasted in as
	 * given, so it needs its own quotes.
	 */
	public void update(String tablename, String date, String sets) {
		String sql = " UPDATE " + tablename + " SET " + sets + " WHERE date = "
				+ date;
		db.execSQL(sql);
	}

	public void updatedetaillist(String tablename, String id, String sets) {
		String sql = " UPDATE " + tablename + " SET " + sets + " WHERE _id = "
				+ id;
		db.execSQL(sql);
	}

	// 插入一个
	public void insert(String tablename, String list, String listvalues) {
		// list names the columns and listvalues gives SQL literals in the same order, both pasted
		// in as given.
		String sql = "insert into " + tablename + " ( " + list + " )  values  ( "
				+ listvalues + " ) ";
		db.execSQL(sql);
	}

	/**
	 * list[0] and list[1] are bound as message and username; String.valueOf turns a null element
	 * into the text "null". list[2] is pasted in as the message_tyle value.
	 */
	public void insert(String tablename, String list[]) {
		String sql = "insert into "
				+ tablename
				+ " ( message  ,username ,message_tyle  )  values  ( ?,?,"
				+ list[2] + " ) ";
		db.execSQL(sql, new Object[] { String.valueOf(list[0]), String.valueOf(list[1]) });
	}

	/**
	 * username is bound; num and number are pasted in, so number must be valid SQL literal text.
	 */
	public void insert(String tablename, String username, int num, String number) {
		String sql = "insert into " + tablename
				+ " ( username ,message_tyle ,number  )  values  ( ?,"
				+ num + "," + number + " ) ";
		db.execSQL(sql, new Object[] { String.valueOf(username) });
	}

	public void insert(String tablename, String username, int num) {
		String sql = "insert into " + tablename
				+ " ( username ,message_tyle  )  values  ( ?,"
				+ num + " ) ";
		db.execSQL(sql, new Object[] { String.valueOf(username) });
	}

	// 插入一个
	public void insert(String tablename, String values) {
		// With no column list, values must supply one literal for every column of the table, in
		// table order.
		String sql = "insert into " + tablename + " values (" + values + " )";
		db.execSQL(sql);
	}

	// 执行任意的sql语句
	public void sql2(String sql) {
		db.execSQL(sql);
	}

	// 执行任意的sql查询语句
	public Cursor sql(String sql) {
		return db.rawQuery(sql, null);
	}
	

	/**
	 * Runs the copy-and-open step instead of creating tables, so the whole schema comes from the
	 * raw resource.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		openDatabase();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// newVersion实际就是myversion
		if (newVersion > oldVersion) {
			String path = DB_PATH + "/" + DB_NAME;
			File file = new File(path);
			// The shared handle is closed before the file is deleted; onCreate then finds no file
			// and copies the resource again.
			closeDatabase();
			file.delete();
			onCreate(db);
		}
	}
}
