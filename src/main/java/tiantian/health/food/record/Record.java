/*
 * Base screen for saving one food or exercise entry with an optional photo and video. Subclasses
 * set their own layout, call init() to wire the buttons, and fill name and datas. The save button
 * writes one row through Notebook and opens the food or sport notes depending on the sign of
 * datas[0]. Capture results come back through onActivityResult, which stores the photo path in
 * path and the video path in path2 for the preview dialog, the play buttons and the saved row.
 */
package tiantian.health.food.record;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Time;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.PhotoAvtivity;
import tiantian.health.commons.PhotoUnits;
import tiantian.health.db.Notebook;
import tiantian.health.tabs.NoteFood;
import tiantian.health.tabs.NoteSport;

public class Record extends Activity implements View.OnClickListener{
	@SuppressWarnings("unused")
	private ImageView picture, play;
	private ImageView play2;
	protected String path = "";
	protected String path2 = "";
	/**
	 * Four values saved with the entry; a negative datas[0] routes it to the sport notes, zero or
	 * positive to the food notes.
	 */
	protected Float[] datas = { 0f, 0f, 0f, 0f };
	protected String name = "";
	private Uri uri = null;
	protected boolean touched=false;
	/**
	 * Screen density, passed to PhotoUnits.getBitmap when loading the photo.
	 */
	private float dm;
	/**
	 * Entry time as hour*100+minute, so 14:05 becomes 1405; set in init and refreshed on every
	 * resume.
	 */
	private int time=0;	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dm = getResources().getDisplayMetrics().density;
	}
	
	/**
	 * Must run after the subclass's setContentView, since every view here is looked up by id; it
	 * also creates dataunits, which onClick needs.
	 */
	public void init(){
		play = (ImageView) findViewById(R.id.play);
		play2=(ImageView)findViewById(R.id.play2);
		ImageButton ok = (ImageButton) findViewById(R.id.add);
		ImageButton photo = (ImageButton) findViewById(R.id.photo);
		ImageButton video = (ImageButton) findViewById(R.id.video);
		picture = (ImageView) findViewById(R.id.picture);
		Time t = new Time();
		t.setToNow();// 取得系统时间
		time=(t.hour*100+t.minute);
		dataunits=new DataUnits();
		photo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Record.this, PhotoAvtivity.class);
				// Request code 11 lands in the photo branch of onActivityResult.
				startActivityForResult(intent, 11);
				touched=true;
			}
		});
		video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				startActivityForResult(mIntent, 12);
				touched=true;
			}
		});
		picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showExitAlert();
			}
		});
	
		
		play.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setDataAndType(Uri.parse(path2), "video/3gp");
				startActivity(it);
			}
		});
		play2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(Intent.ACTION_VIEW);
				it.setDataAndType(Uri.parse(path2), "video/3gp");
				startActivity(it);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Time t = new Time();
				t.setToNow();// 取得系统时间
				String todayDate = (t.month + 1) + "月" + t.monthDay + "日";
				if (name.equals("")) {
					Toast.makeText(Record.this, "为您的记录起个名字吧", Toast.LENGTH_SHORT)
							.show();
				} else {
					String listvalues;
					// Builds the values part of an insert: name, path and path2 are quoted by
					// sqlEscapeString, the date is wrapped in double quotes, and time and datas go
					// in as bare numbers. Time counts months from 0, hence month + 1: March 7
					// becomes "3月7日".
					listvalues = DatabaseUtils.sqlEscapeString(name) + ",\"" + todayDate + "\","+Record.this.time+"," + datas[0] + "," + datas[1]
							+ "," + datas[2] + "," + datas[3] + "," + DatabaseUtils.sqlEscapeString(String.valueOf(path))
							+ " ," + DatabaseUtils.sqlEscapeString(String.valueOf(path2)) + " ";
					 DataUnits.ITEM_Name=name;
		        	 Notebook.insertdetail(Record.this, listvalues);
		        	 Intent intent=new Intent();
		        	 // Zero or more energy opens the food notes, negative the sport notes;
		        	 // finish() removes this form so back does not return to it.
		        	 if(datas[0]>=0){
		        		 intent.setClass(Record.this, NoteFood.class);
		        	 }else{
		        		 intent.setClass(Record.this, NoteSport.class);
		        	 }
			         startActivity(intent);
		             finish();
				}

			}
		});
	}

	public void showExitAlert() {
		AlertDialog dlg = new AlertDialog.Builder(Record.this).create();
		// The dialog is shown before its window content is replaced, so the alert layout set here
		// is not overwritten when the dialog builds its own views.
		dlg.show();
		Window window = dlg.getWindow();
		// 设置窗口的内容页面
		window.setContentView(R.layout.alertpictrue);
		ImageView alert_picture = (ImageView) window
				.findViewById(R.id.alert_picture);

		if (path != null&&!path.equals("")) {
			Bitmap b = PhotoUnits.getBitmap(path, dm);
			if (b != null)
				alert_picture.setImageBitmap(b);
		}
		alert_picture.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.cancel();
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	protected void onDestory() {
		super.onDestroy();
	}

	public static Uri saveImage(Bitmap photo) {
		File file;
		try {
			// Every call writes a file of its own. Any failure returns null.
			file = File.createTempFile("shortplace", ".jpg", PhotoUnits.PHOTO_DIR);
			// 创建FileOutputStream对象
			BufferedOutputStream bos = new BufferedOutputStream(
					new FileOutputStream(file, false));
			// 格式为 JPEG
			photo.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			bos.flush();
			bos.close();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return Uri.fromFile(file);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 12) {
				// The returned URI is resolved to a file path through the DATA column; that path
				// becomes path2 for playback and saving.
				uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				Cursor actualimagecursor = managedQuery(uri, proj, null, null,
						null);

				int actual_image_column_index = actualimagecursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

				actualimagecursor.moveToFirst();
				path2 = actualimagecursor
						.getString(actual_image_column_index);
				Bitmap b = getVideoThumbnail(path2, 250, 250,
						MediaStore.Video.Thumbnails.MICRO_KIND);
				// A 250x250 thumbnail goes on play and reveals play2; if none can be made, path2
				// is still kept.
				if(b !=null){
					play2.setVisibility(View.VISIBLE);
					play.setImageBitmap(b);
				}
			} else {
				// Any other request code, here 11, takes the path PhotoAvtivity left in
				// PhotoUnits.path; an empty path leaves the current picture unchanged.
				path = PhotoUnits.path;
				if(path !=null&&!path.equals("")){
					Bitmap b = PhotoUnits.getBitmap(path, dm);
					if (b != null) {
						picture.setImageBitmap(b);
					}
				}
			}
		}
	}

	/***
	 * 刷新记录时间
	 */
	@Override
	protected void onResume() {
		Time t = new Time();
		t.setToNow();// 取得系统时间
		time=(t.hour*100+t.minute);
		super.onResume();
	}

	@SuppressLint("NewApi")
	private Bitmap getVideoThumbnail(String videoPath, int width, int height,
			int kind) {
		// 获取视频的缩略图 参数3为类型
		Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		if (bitmap == null) {
			return null;
		}
		// extractThumbnail scales and centre-crops to width x height, and OPTIONS_RECYCLE_INPUT
		// recycles the first thumbnail once the new one exists.
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	@Override
	public void onClick(View v) {
		// Passes clicks from views that use this activity as listener to skipFood by view id;
		// dataunits is set only by init.
		dataunits.skipFood(this, v.getId());
	}
	
	
	
	DataUnits dataunits;
	
	
}
