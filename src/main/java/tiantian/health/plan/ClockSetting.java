/*
 * Settings page for the plan alarm. It loads the stored vibrate flag, sound flag and ringtone path
 * from shareHandle into the checkboxes and lets the user pick a song through SongChoose. On OK it
 * writes the choices back and closes.
 */
package tiantian.health.plan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.RadioButton;

import tiantian.health.R;
import tiantian.health.commons.DataUnits;
import tiantian.health.commons.shareHandle;

public class ClockSetting extends Activity {
	RadioButton rb1;
	RadioButton rb2;
	RadioButton rb3;
	CheckBox vibar;
	CheckBox sing;
	shareHandle shareh;
	Button choosesing;
	String clockthing[];
	ImageButton ok;
	String path;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 注意，在setContentView之前！
		setContentView(R.layout.clocksetting);
		vibar = (CheckBox) findViewById(R.id.vibar);
		sing = (CheckBox) findViewById(R.id.sing);
		choosesing = (Button) findViewById(R.id.choosesing);
		ok = (ImageButton) findViewById(R.id.ok);
		shareh = new shareHandle(this);
		// Index 0 is the vibrate flag, 1 the sound flag and 2 the ringtone path. Any flag value
		// other than "0" counts as on.
		clockthing = shareh.getspclock();
		path = clockthing[2];
		if (clockthing[0].equals("0"))
			vibar.setChecked(false);
		else
			vibar.setChecked(true);
		if (clockthing[1].equals("0"))
			sing.setChecked(false);
		else
			sing.setChecked(true);
		// Only the file name after the last slash is shown, so /sdcard/a/b.mp3 shows b.mp3. An
		// empty path shows the default-tone label.
		if (!clockthing[2].equals("")) {
			String singname = clockthing[2].substring(clockthing[2]
					.lastIndexOf("/") + 1, clockthing[2].length());
			sing.setText("开启铃声--" + singname);
		} else if (clockthing[2].equals(""))
			sing.setText("开启-- 默认铃声");
		else
			sing.setText("开启铃声" + clockthing[2]);
		choosesing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Set before SongChoose opens; the picked path comes back through
				// onActivityResult.
				DataUnits.music = true;
				Intent intent = new Intent();
				intent.setClass(ClockSetting.this, SongChoose.class);
				startActivityForResult(intent, 0);
			}
		});
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				shareHandle shareh = new shareHandle(ClockSetting.this);
				// path is the stored ringtone unless a song was picked during this visit. The
				// auto-stop time is always saved as 30 seconds.
				shareh.setspclock(vibar.isChecked(), sing.isChecked(), path,
						"30");
				ClockSetting.this.finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	protected void onDestory() {
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK replaces path, using the "path" extra, so a cancelled pick keeps the
		// stored path. An empty returned path still replaces it but leaves the label unchanged.
		switch (resultCode) {
		case RESULT_OK:
			Bundle b = data.getExtras();
			path = b.getString("path");
			if (!path.equals("")) {
				String singname = path.substring(path.lastIndexOf("/") + 1,
						path.length());
				sing.setText("开启铃声" + singname);
			}

		default:
			break;
		}
	}

}
