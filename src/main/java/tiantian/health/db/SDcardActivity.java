/*
 * Backs up the Notebook table to a text file at the root of external storage and restores it from
 * that file. Both buttons share one listener that switches on the view id and first checks that
 * storage is mounted. Backup runs makeData, which turns every row into a JSON object keyed by
 * column name, and writes the JSON array text as bytes. Restore reads the whole file back into a
 * string and hands it to insertData, which clears the table and re-inserts each object as a SQL
 * value list through Notebook.insertAll.
 */
package tiantian.health.db;

import android.app.Activity;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import tiantian.health.R;
import tiantian.health.widget.sidemenu.SideUnits;

public class SDcardActivity extends Activity {
	private Button bt1, bt2;
	
	private static final String FILENAME = "tthealth_temp_file.txt";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.sdcardactivity);
		bt1=(Button)this.findViewById(R.id.bt1);
		bt2=(Button)this.findViewById(R.id.bt2);
		bt1.setOnClickListener(new MySetOnClickListener());
		bt2.setOnClickListener(new MySetOnClickListener());
	}
	
	
	/**
	 * Walks the cursor from the first row for getCount() steps and adds one object per row. If a
	 * put throws, the exception is swallowed and the object is still appended with the keys it
	 * already has. An empty table yields "[]".
	 */
	public String makeData(){
		JSONArray array = new JSONArray();
		Cursor c=Notebook.queryall(this);
		c.moveToFirst();
		
		JSONObject obj;
			for(int i=0;i<c.getCount();i++){
				obj=new JSONObject();
				try {
					// Each key matches a field name that insertData reads back, so renaming one
					// here breaks restore for that field.
					obj.put("foodname", c.getString(Notebook.foodname));
					obj.put("date", c.getString(Notebook.date));
					obj.put("eathour", c.getString(Notebook.eathour));
					obj.put("energy", c.getString(Notebook.energy));
					obj.put("co", c.getString(Notebook.co));
					obj.put("protain", c.getString(Notebook.protain));
					obj.put("fat", c.getString(Notebook.fat));
					
					obj.put("image", c.getString(Notebook.image));
					obj.put("video", c.getString(Notebook.video));
					obj.put("deleteable", c.getString(Notebook.deleteable));
					obj.put("saying", c.getString(Notebook.saying));
					obj.put("next", c.getString(Notebook.next));
					obj.put("_id", c.getString(Notebook._id));
			}catch(Exception e){}
			array.put(obj);
			c.moveToNext();
			}			
		c.close();
		return array.toString();
	}
	
	
		/**
		 * The whole string is parsed before anything is deleted, so text that is not a JSON array
		 * leaves the table untouched. Once deleteAll has run, an object missing a key throws a
		 * JSONException part-way through the loop, leaving the table cleared and holding only the
		 * rows inserted before it.
		 */
		public void insertData(String json) {		
			
			try {
				JSONArray array = new JSONArray(json);
				Notebook.deleteAll(this);
				for(int i=0;i<array.length();i++) {
					JSONObject obj = array.getJSONObject(i);
					// Builds one comma-joined value list per object, always in the order foodname,
					// date, eathour, energy, co, protain, fat, image, video, deleteable, saying,
					// next, _id. Text fields are always quoted and escaped, while numeric-looking
					// fields go through numericValue.
					String listvalues = DatabaseUtils.sqlEscapeString(obj.getString("foodname"))+","+DatabaseUtils.sqlEscapeString(obj.getString("date"))+","+numericValue(obj.getString("eathour"))+","+numericValue(obj.getString("energy"))+","+numericValue(obj.getString("co"))
							+","+numericValue(obj.getString("protain"))+","+numericValue(obj.getString("fat"))+","+DatabaseUtils.sqlEscapeString(obj.getString("image"))+" ,"+DatabaseUtils.sqlEscapeString(obj.getString("video"))+" ,"+numericValue(obj.getString("deleteable"))+","+DatabaseUtils.sqlEscapeString(obj.getString("saying"))+" ,"+DatabaseUtils.sqlEscapeString(obj.getString("next"))+" ,"+
							numericValue(obj.getString("_id"));
					
							Notebook.insertAll(this, listvalues);
				}
				Toast.makeText(this, "从SD卡恢复成功！", Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
				Toast.makeText(this, "从SD卡恢复失败，请重试", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Returns the text unquoted when BigDecimal can parse it, and otherwise as an escaped SQL
		 * string literal. For example "12.5" comes back as 12.5, and "abc" comes back as 'abc'.
		 */
		private static String numericValue(String value) {
			try {
				new BigDecimal(value);
				return value;
			} catch (NumberFormatException e) {
				return DatabaseUtils.sqlEscapeString(value);
			}
		}
	
	@Override
	protected void onResume() {
		SideUnits.create(this);
		super.onResume();
	}
	
	private class MySetOnClickListener implements  View.OnClickListener{

		@Override
		public void onClick(View v) {
			
			// The same fixed file is used for both saving and restoring, so each backup overwrites
			// the previous one.
			File file = new File(Environment.getExternalStorageDirectory(),FILENAME);
			switch (v.getId()) {
			case R.id.bt1:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						FileOutputStream fos = new FileOutputStream(file);
						try {
							// getBytes here and new String(b) on restore both use the platform
							// default charset, so they match only on the same default.
							fos.write(makeData().getBytes());
						} finally {
							fos.close();
						}
						Toast.makeText(SDcardActivity.this, "已保存至SD卡", Toast.LENGTH_LONG).show();
					} catch (Exception e) {
						Toast.makeText(SDcardActivity.this, "保存失败，请重试", Toast.LENGTH_SHORT).show();
					}
				} else
					Toast.makeText(SDcardActivity.this, "请检查SD卡是否准备好！", Toast.LENGTH_SHORT).show();
				
				break;
			case R.id.bt2:
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					try {
						FileInputStream inputStream = new FileInputStream(file);
						// 将流的类型改变成字符串类型----开始――――――――――――
							byte[] b = new byte[inputStream.available()];
							inputStream.read(b);
							inputStream.close();
							String data = new String(b);
						// 将流的类型改变成字符串类型----结束－－－－－－－－－－－－
							insertData(data);
							Toast.makeText(SDcardActivity.this, "已成功从SD卡恢复!", Toast.LENGTH_SHORT).show();
					} catch (Exception e) {
						Toast.makeText(SDcardActivity.this, "从SD卡恢复失败", Toast.LENGTH_SHORT).show();
						e.printStackTrace();
					}
				} else
					Toast.makeText(SDcardActivity.this, "请检查SD卡是否准备好！", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		}
	}

	
}
