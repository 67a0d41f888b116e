/*
 * Collects a name, a unit and a whole-number energy value for a new sport item. On confirm it
 * inserts a row into the sport table, using the category number from the launching intent's
 * "classfy" extra, and then closes. Input is checked in the click handler before any database
 * work, and the helper is opened only for the insert and closed right after it.
 */
package tiantian.health.sport;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import tiantian.health.R;
import tiantian.health.db.DBHelper;

public class NewSport extends Activity {

	public float dm;
	ImageButton ok;
	EditText inputname, inputunit, inputenegy;
	String unit = "";
	float pgHeight = 0;
	int classfy=0;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.userdb3);
		setTitleColor(0xfffff8dc);
		setTitle(" 添加新的运动项目 ");

		ok = (ImageButton) findViewById(R.id.bt_ok);
		inputname = (EditText) findViewById(R.id.inputname);
		inputunit = (EditText) findViewById(R.id.inputunit);
		inputenegy = (EditText) findViewById(R.id.inputenegy);
		
		Bundle bundle=this.getIntent().getExtras();
		// getExtras() is used without a null check, so the launching intent must carry extras;
		// RecordSport sends classfy 0.
		classfy=bundle.getInt("classfy");
		
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Empty energy input is not caught here; it fails the number parse below instead.
				if(inputname.getText().toString().trim().equals("")||inputunit.getText().toString().trim().equals("")){
				
					Toast.makeText(NewSport.this,
				               "尚未填写完整", Toast.LENGTH_SHORT).show();
				}
				else{
					unit=	inputunit.getText().toString().trim();
				
					try {
						// Integer.valueOf accepts whole numbers only, so input such as "2.5" or an
						// empty field throws and shows the toast, while "12" is stored as 12.0.
						pgHeight = Integer.valueOf(inputenegy.getText().toString().trim());
					} catch (Exception e) {
						Toast.makeText(NewSport.this,
					               "能量消耗必须是数字哦", Toast.LENGTH_SHORT).show();
						return;
					}
					// The values line up with these columns: the name goes to name, the unit to
					// notice, the energy to folder and the category to classfy.
					String columns="name,notice,folder,classfy";
					DBHelper dbhelper = new DBHelper(NewSport.this);
					// double quotes inside the values are escaped for the SQL literal
					dbhelper.insert("sport", columns, "\""+	inputname.getText().toString().trim().replace("\"", "\"\"")+"\", \""+unit.replace("\"", "\"\"")+"\" ,"+pgHeight+" , "+classfy );
					
					Toast.makeText(NewSport.this,
				               "添加成功", Toast.LENGTH_SHORT).show();
					dbhelper.closeDatabase();
					finish();
				
				}
				
				
			}
		});
		dm = getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onDestory() {
		super.onDestroy();
	}

}
