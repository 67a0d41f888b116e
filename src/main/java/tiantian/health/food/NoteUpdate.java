/*
 * Shows one saved record passed in the "selectlist" extra, lets the user edit its energy, co,
 * protein and fat, and writes the edit back through Notebook.updatedetaillist. The array is read
 * through Notebook's column constants. Its image path drives the picture and the share attachment;
 * its video path drives the thumbnail, the play button and sharing. Views and listeners are wired
 * only when the intent carries extras, and without them the layout shows unfilled. Saving parses
 * all four numbers first and stops at any bad value before the SET clause is built.
 */
package tiantian.health.food;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.PhotoUnits;
import tiantian.health.db.DBHelper;
import tiantian.health.db.Notebook;

public class NoteUpdate extends Activity {
	String[] selectlist;
	ImageView play,play2,picture;
	TextView name;
	EditText enegy,protain,fat,water;
	String path;
	String path2;
public	float dm;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailistupdate);
		// Screen density, passed to PhotoUnits.getBitmap when the picture is loaded.
		dm = getResources().getDisplayMetrics().density;
		Bundle bundle = getIntent().getExtras();
		if(bundle != null){
			
			//广告
			AdView adView = new AdView(this, AdSize.BANNER, "YOUR_ADMOB_PUBLISHER_ID");
            // 将AdView加入到这个layout 中去
            LinearLayout container = (LinearLayout) findViewById(R.id.AdLinearLayout);
            container.addView(adView);
            adView.loadAd(new AdRequest());
            selectlist = bundle.getStringArray("selectlist");
            
    		play = (ImageView) findViewById(R.id.play); 
    		play2 = (ImageView) findViewById(R.id.play2);
    		ImageButton  ok = (ImageButton) findViewById(R.id.btn_ok); 
    		ImageButton share  = (ImageButton) findViewById(R.id.btshare); 
    		name = (TextView) findViewById(R.id.name);
    		enegy = (EditText) findViewById(R.id.enegy);
    		protain = (EditText) findViewById(R.id.protain);
    		fat = (EditText) findViewById(R.id.fat);
    		water = (EditText) findViewById(R.id.water);
    		
    		picture = (ImageView) findViewById(R.id.picture);
			
			path =  selectlist[Notebook.image];
			path2 = selectlist[Notebook.video];
			
			//加载图片
			picture.setImageBitmap(PhotoUnits.getBitmap(path,dm));
			
			
			//赋值
			name.setText(selectlist[Notebook.foodname]);
			enegy.setText(selectlist[Notebook.energy]);
			// The field named water holds the co value: it is filled from Notebook.co and written
			// back to the co column.
			water.setText(selectlist[Notebook.co]);
			protain.setText(selectlist[Notebook.protain]);
			fat.setText(selectlist[Notebook.fat]);
			
			play.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
						// Opens the stored video with an app that handles video/3gp; path2 is
						// parsed as a URI exactly as stored.
						Intent it = new Intent(Intent.ACTION_VIEW);
						it.setDataAndType(Uri.parse(path2), "video/3gp");
						startActivity(it);			
				}
				
			});
			
			share.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
				
					Log.v("",path+"ssssss"+path2);
					Intent intent=new Intent(Intent.ACTION_SEND);

					// Attachment priority: the video if a video path is set, else the image, else
					// plain text only.
					if (path2 != null&& !path2.equals("")) {
						Uri u = Uri.fromFile(new File(path2));
						intent.setType("video/*");
						intent.putExtra(Intent.EXTRA_STREAM,u);

					}else if(path != null&& !path.equals("")){
						Uri u = Uri.fromFile(new File(path));
						intent.setType("image/*");
						intent.putExtra(Intent.EXTRA_STREAM,u);
					}else{
						intent.setType("text/plain");

					}
					// Reads fixed positions 0 and 3–6 of selectlist rather than the Notebook
					// constants used above.
					String text = selectlist[0]+": 热量"+selectlist[3]+"克 "+"碳水化合物"
					+selectlist[4]+"克 "+"蛋白质"+selectlist[5]+"克 "+"脂肪"+selectlist[6]+"克";
					intent.putExtra(Intent.EXTRA_TEXT, text); 
					intent.setFlags (Intent.FLAG_ACTIVITY_NEW_TASK);  
					startActivity(Intent.createChooser(intent, "分享"));
				}
				
			});
			
			ok.setOnClickListener(new OnClickListener(){
				public void onClick(View v) {
					DBHelper dbhelper = new DBHelper(NoteUpdate.this);

					
					DataUnits.setInputDisapeare(NoteUpdate.this);
					
					// All four fields must parse as floats; a blank or non-numeric one shows a
					// toast and nothing is saved.
					try {
						pgHeight[0] = Float
								.valueOf(enegy.getText().toString().trim());
						pgHeight[1] = Float
								.valueOf(water.getText().toString().trim());
						pgHeight[2] = Float
								.valueOf(protain.getText().toString().trim());
						pgHeight[3] = Float
								.valueOf(fat.getText().toString().trim());
					} catch (Exception e) {
						Toast.makeText(NoteUpdate.this, "请检查输入的是否是整数数字", Toast.LENGTH_SHORT).show();
						return;
					}
					
					// 名字中的双引号需转义，避免破坏SQL语句
					String sets =   " foodname= \""+name.getText().toString().trim().replace("\"", "\"\"")+"\""
							+", energy= "+pgHeight[0] + ", " +
					"co = "+pgHeight[1]+", " +
					"protein = " +pgHeight[2]+", " +
					"fat = "+pgHeight[3]+" ";
					// The row is chosen by the record's _id from the incoming array, and the SET
					// clause carries the new values.
					Notebook.updatedetaillist(NoteUpdate.this,selectlist[Notebook._id],sets); 
					if (dbhelper != null) {
						dbhelper.closeDatabase();
					}
					Toast.makeText(NoteUpdate.this, "恭喜，修改已保存", Toast.LENGTH_SHORT).show();
					finish();
				}
				
			});
			
			setvideo();
		}
		
	}
	
	
	
	/**
	 * play and play2 become visible only when a thumbnail could be produced; this method never
	 * hides them.
	 */
	public void setvideo() {
			// 缩略图高宽
		Bitmap bp = getVideoThumbnail(path2, 250, 250,
					MediaStore.Images.Thumbnails.MICRO_KIND);
		if(bp != null){
			play.setVisibility(View.VISIBLE);
			play.setImageBitmap(bp);
			play2.setVisibility(View.VISIBLE);
		}	
	}

	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {

		// createVideoThumbnail returns null when no frame can be read, so no thumbnail is shown in
		// that case.
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if(bitmap == null){
			bitmap = null;
		}else{
			// Scales and center-crops the frame to 250×250; OPTIONS_RECYCLE_INPUT recycles the
			// full-size frame.
			bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
					ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		}
				return bitmap;
	}
	
	
	/**
	 * Parsed values in the order energy, co, protein, fat, reused on each save attempt.
	 */
	float[] pgHeight = {0,0,0,0};

	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
	}
	protected void onDestory() {
		super.onDestroy();
	}
	
	
	int oldposition = 0;
}
