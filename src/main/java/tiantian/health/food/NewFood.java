/*
 * Collects a new food's name, weight, energy, nutrients, category, remark, unit, area and optional
 * picture, saves it as a row of foodtable2, then uploads it. The add button first requires a
 * stored username. With one, DataFormat.insetDb runs checkDb to parse and default the fields into
 * finaldata, then converts and rounds them, inserts the row and calls insetCloud. The picture is
 * chosen through SongChoose and its path arrives in onActivityResult, so it only reaches the row
 * if it is picked before add is pressed. flag_dim and flag_weight, set by the label tap and the
 * checkbox, decide how insetDb and checkDb treat the numbers.
 */
package tiantian.health.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import tiantian.health.Net.DataConnect;
import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.PhotoUnits;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.plan.SongChoose;

public class NewFood extends Activity {

	// 数据库类
	private DBHelper dbHelper;

	// 组件
	private EditText foodname, weight, enegy, add5, protain, fat, co, area,
			remark, unit;
	private Spinner spclassfy;
	private ImageButton btadd;
	private TextView tvenegy, chooseweight;
	private ImageView picture;
	private CheckBox checkb;

	// 分类参数
	private static final String[] classfys = { "家常菜", "超市", "餐厅", "肉蛋类", "海鲜类",
			"蔬菜类", "调料", "酒水", "五谷类", "菌菇类", "水果坚果类" };
	/**
	 * Preselected category, taken from the "classfy" extra and 0 when absent. The spinner
	 * position, not its text, is written to the folder column, so the order of classfys fixes what
	 * stored rows mean.
	 */
	private  int classfy = 0;

	// 开层项目需要使用适配器
	private SimpleAdapter ltadapter;

	// 单位切换标志
	private boolean flag_dim = true;
	/**
	 * Mirrors the checkbox; when true, checkDb scales every entered value by weight/100.
	 */
	private boolean flag_weight = false;

	
	// 名字
	private String[] name;
	private float[][] data;
	/**
	 * Last path returned by the picker. It stays null until a file is chosen, and String.valueOf
	 * then stores the text "null" in the uri column.
	 */
	private String path;

	/**
	 * One DataFormat serves the whole activity, so finaldata, remarksText and unitText persist
	 * between add attempts; each checkDb call refills them.
	 */
	DataFormat df = new DataFormat();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取消标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  

		setContentView(R.layout.mydb);
		
		Intent intent = getIntent();
		classfy = intent.getIntExtra("classfy", 0);

		btadd = (ImageButton) findViewById(R.id.btadd);

		spclassfy = (Spinner) findViewById(R.id.spclassfy);

		picture = (ImageView) findViewById(R.id.picture);

		checkb = (CheckBox) findViewById(R.id.checkb);
		foodname = (EditText) findViewById(R.id.foodname);
		weight = (EditText) findViewById(R.id.weight);
		enegy = (EditText) findViewById(R.id.enegy);
		add5 = (EditText) findViewById(R.id.add5);
		protain = (EditText) findViewById(R.id.protain);
		fat = (EditText) findViewById(R.id.fat);
		co = (EditText) findViewById(R.id.co);
		remark = (EditText) findViewById(R.id.remark);
		area = (EditText) findViewById(R.id.area);
		unit = (EditText) findViewById(R.id.unit);

		tvenegy = (TextView) findViewById(R.id.tvenegy);
		chooseweight = (TextView) findViewById(R.id.chooseweight);

		ArrayAdapter<String> adapter = new ArrayAdapter<String>(NewFood.this,
				android.R.layout.simple_spinner_item, classfys);
		spclassfy.setAdapter(adapter);
		spclassfy.setSelection(classfy);

		// 千卡和千焦切换
		tvenegy.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				// flag_dim true means energy is typed in kcal (千卡). After one tap the label reads
				// 千焦 and flag_dim is false, which makes insetDb convert from kJ.
				if (flag_dim) {
					tvenegy.setText("千焦");
				} else {
					tvenegy.setText("千卡");
				}
				flag_dim = !flag_dim;
			}
		});

		// 勾选时按每100克换算到所填重量
		checkb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			public void onCheckedChanged(CompoundButton b, boolean checked) {
				flag_weight = checked;
			}
		});
		
	
		
		// Opens SongChoose for a result with request code 0, browsing from /sdcard; the chosen
		// file comes back through onActivityResult.
		picture.setOnClickListener(new OnClickListener(){

			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.putExtra("explorer_title",getString(R.string.dialog_read_from_dir));
				
				// 要浏览的文件夹路径
				intent.setDataAndType(Uri.fromFile(new File("/sdcard")), "*/*");
				intent.setClass(NewFood.this, SongChoose.class);
				startActivityForResult(intent, 0);
				
				
			}});

		btadd.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {
				// 先判断有没有登陆
				shareHandle sh = new shareHandle(NewFood.this);
				// An empty stored username counts as not logged in: DataConnect's first dialog is
				// shown and nothing is saved.
				if (sh.getusername().equals("")) {
					DataConnect dc = new DataConnect(NewFood.this);
					dc.dialogfirst(NewFood.this);
				} else {
					DataUnits.setInputDisapeare(NewFood.this);
					// The screen closes only when insetDb returns true, that is, when validation
					// passed and the local insert ran; a failed upload does not keep it open.
					if (df.insetDb()) {
						NewFood.this.finish();
					}
				}
			}
		});

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dbHelper is assigned only inside a successful insetDb, so it is null when nothing was
		// saved.
		if (dbHelper != null) {
			dbHelper.closeDatabase();
		}
	}

	 @Override 
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {  
			// Only the result code is checked; requestCode is ignored, since the picker is the
			// only activity started for a result here.
			switch(resultCode) { 
			case RESULT_OK: 
				Bundle bundle = data.getExtras();
				// path is overwritten before the extension test, so a non-image file is still
				// remembered and later saved, although no preview is shown.
				path = bundle.getString("path"); 
				// The extension match is case-sensitive per whole suffix: "a.jpg" and "a.JPG"
				// pass, while "a.Jpg" does not.
				if(path != null
						&&(path.endsWith("png")||path.endsWith("jpg")||path.endsWith("gif")||path.endsWith("bmp")||path.endsWith("PNG")||path.endsWith("JPG")
								||path.endsWith("GIF")||path.endsWith("BMP"))){
					Bitmap bp;
					try {
						Log.v("", "picture 3"+path);
						bp = PhotoUnits.readBitmapAutoSize(path,300,300);
						if(bp != null){ 
							picture.setImageBitmap(bp);
						}
					} catch (Exception e) {
						e.printStackTrace();
					} 
				}
				break; 
			default:
				break;
			} 
		}
	 
	 /**
	  * Validates the form, converts units, stores one food record in foodtable2 and uploads it
	  * through DataConnect.
	  */
	 class DataFormat {

		 /**
		  * Fixed slot positions in the 11-element array that insetCloud builds for
		  * DataConnect.sendDb.
		  */
		 private int s_name = 0;
		 private int s_carbohydrate = 1;
		 private int s_unit = 2;
		 private int s_energy = 3;
		 private int s_fat = 4;
		 private int s_remark = 5;
		 private int s_uploader = 6;
		 private int s_userarea = 7;
		 private int s_usedcount = 8;
		 private int s_proprotein = 9;
		 private int s_weight = 10;

		// 补充备注文字
		private String remarksText = "";
		// 单位，为空时默认“一份”
		private String unitText = "";
		/**
		 * Parsed numbers by index: 0 energy, 1 carbohydrate (CO column), 2 protein, 3 fat.
		 */
		float[] finaldata = { 0, 0, 0, 0 };

		// 名字条件，不能为空
		public boolean insetDb() {
			boolean allow = false;
			
			if(checkDb()){
				if(!flag_dim){
					// kJ to kcal, for example 1000 kJ × 0.239 = 239. This runs after checkDb, so
					// any per-100 g scaling is already applied; all four values are then rounded
					// by DataUnits.deletefloat.
					finaldata[0] = 0.239f * finaldata[0];
				}
				finaldata[0] =  DataUnits.deletefloat(finaldata[0]);
				finaldata[1] =  DataUnits.deletefloat(finaldata[1]);
				finaldata[2] =  DataUnits.deletefloat(finaldata[2]);
				finaldata[3] =  DataUnits.deletefloat(finaldata[3]);
				
				
				String sql = " \""+foodname.getText().toString().trim()+"\" ,"
						+weight.getText().toString().trim() + " , " + finaldata[0] 
								+" , 0 , " + finaldata[2] + " , " + finaldata[3] + " , "
								+ finaldata[1]+" , "+ spclassfy.getSelectedItemPosition()+" ,  \""+remarksText+"\"  ,  \""+unitText+"\"  ,  \"" +path+ "\" ";
				
				// the same values as sql, taken as parameters so quotes in the text keep the row
				dbHelper = new DBHelper(NewFood.this);
				// water is fixed at 0 and folder gets the spinner position. area is not stored
				// locally; it is only uploaded.
				DBHelper.db.execSQL("insert into foodtable2 ( name, weight, energy, water, protein, fat, CO, folder, remark, unit, uri ) values (?,?,?,0,?,?,?,?,?,?,?)",
						new Object[] { foodname.getText().toString().trim(), weight.getText().toString().trim(), finaldata[0],
								finaldata[2], finaldata[3], finaldata[1], spclassfy.getSelectedItemPosition(), remarksText, unitText, String.valueOf(path) });

				// The upload's result is ignored: the row stays in foodtable2 and insetDb returns
				// true even when the upload is skipped or fails.
				insetCloud();
				allow = true;
			 
			}
			return allow;
		}
		
		
		 public boolean checkDb() {
				// Checks run in a fixed order and stop at the first failure with a toast: weight,
				// then energy, then name once the optional nutrients are parsed.
				boolean allow = false;
				float finalweight = 1;
				try {
					// Only the literal "0" is caught here. An empty or non-numeric weight fails
					// Float.valueOf and lands in the catch below.
					if (weight.getText().toString().trim().equals("0")) {
						Toast.makeText(NewFood.this, "重量必须要大于0哦！", Toast.LENGTH_SHORT).show();
						return allow;
					}else{
						finalweight = Float
								.valueOf(weight.getText().toString().trim());
					}
				} catch (Exception e) {
					Toast.makeText(NewFood.this, "重量必须是数字哦！", Toast.LENGTH_SHORT).show();
					return allow;
				}
				
				try {
					finaldata[0] = Float
							.valueOf(enegy.getText().toString().trim());
				} catch (Exception e) {
					Toast.makeText(NewFood.this, "营养成分必须是数字哦！", Toast.LENGTH_SHORT).show();
					return allow;
				}

				// 其他项目可以为空，没有就设置为0
				try {
					finaldata[1] = Float.valueOf(co.getText().toString().trim());
				} catch (Exception e) {
					finaldata[1] = 0;
				}

				try {
					finaldata[2] = Float.valueOf(protain.getText().toString()
							.trim());
				} catch (Exception e1) {
					finaldata[2] = 0;
				}

				try {
					finaldata[3] = Float.valueOf(fat.getText().toString().trim());
				} catch (Exception e) {
					finaldata[3] = 0;
				}

				// Per-100 g conversion: with 50 entered as energy and a weight of 250, energy
				// becomes 50 × 250 / 100 = 125.
				if (flag_weight) {
					finaldata[0] = finaldata[0] * finalweight / 100;
					finaldata[1] = finaldata[1] * finalweight / 100;
					finaldata[2] = finaldata[2] * finalweight / 100;
					finaldata[3] = finaldata[3] * finalweight / 100;
				}

				// The name is checked after the numbers, so finaldata may already be filled when
				// this rejects; the next call reparses all four values.
				if (!foodname.getText().toString().equals("")) {
				} else {
					Toast.makeText(NewFood.this, "名字不能为空哦", Toast.LENGTH_SHORT).show();
					return allow;
				}
				
				// These defaults keep remark and unit non-empty in both the local row and the
				// upload.
				if (remark.getText().toString().trim().equals("")) {
					remarksText = "暂无备注";
				} else {
					remarksText = remark.getText().toString().trim();
				}

				if (unit.getText().toString().trim().equals("")) {
					unitText = "一份";
				} else {
					unitText = unit.getText().toString().trim();
				}

				return true;
			}
		

		
		/**
		 * Builds the upload array from the trimmed form values and finaldata. Uploader id and area
		 * are filled in, and the array is sent, only when DataConnect has a username.
		 */
		public boolean insetCloud() {
			boolean allow = false;
			DataConnect dc = new DataConnect(NewFood.this);
			String[] dbstring = new String[11];
			dbstring[s_name] = foodname.getText().toString().trim();
			dbstring[s_carbohydrate] = finaldata[1]+"";
			dbstring[s_unit] = unitText;
			dbstring[s_energy] = finaldata[0]+"";
			dbstring[s_fat] = finaldata[3]+"";
			dbstring[s_proprotein] = finaldata[2]+"";
			dbstring[s_weight] = weight.getText().toString().trim();
			dbstring[s_remark] = remarksText;
			dbstring[s_usedcount] = "0";

			if(dc.getusername().equals("")){
				Toast.makeText(NewFood.this, "您需要先给自己起个名字", Toast.LENGTH_SHORT).show();
			}else{
				dbstring[s_uploader] = dc.getuserId();
				dbstring[s_userarea] = area.getText().toString().trim();
				
				// sendDb's boolean chooses the toast and sets this method's return value.
				if(dc.sendDb(dbstring)){
					Toast.makeText(NewFood.this, "保存成功", Toast.LENGTH_SHORT).show();
					allow = true;
				}else{
					Toast.makeText(NewFood.this, "保存失败，请检查网络", Toast.LENGTH_SHORT).show();
				}
			}
			return allow;
		}

	 }
	 
	 
	
}
