/*
 * Full-screen alarm page opened when a plan reminder fires. onCreate first calls init, which reads
 * the clock settings to start ringing, vibration and the auto-stop timer. It then finds today's
 * plan row whose hour and minute match the current time and shows its nutrients. Ringing stops on
 * a touch, on pause, or when the stopMusic handler fires. On destroy the shown row is written as
 * an eaten record into detaillist, and the food log or sport log opens depending on the sign of
 * the energy.
 */
package tiantian.health.plan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.Time;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import tiantian.health.R;
import tiantian.health.commons.shareHandle;
import tiantian.health.db.DBHelper;
import tiantian.health.tabs.NoteFood;
import tiantian.health.tabs.NoteSport;

public class AlarmAlert extends Activity {
	private MediaPlayer mMediaPlayer;
	private TelephonyManager mTelephonyManager;
	private Vibrator mVibrator;
	/**
	 * Read by playvibrate; init sets it from clock setting index 0 before vibrating.
	 */
	boolean vibrate = true;
	List<String[]> list = new ArrayList<String[]>();
	/**
	 * Plan row layout: 0 name, 1 energy, 2 water, 3 protein, 4 fat, 6 remark, 7 hour, 8 minute. It
	 * starts as nine nulls, so a missed match leaves index 0 null.
	 */
	String listnow[] = new String[9];
	String mItems[] = { "能量", "水分", "蛋白质", "脂肪" };
	/**
	 * Waits 500 ms, then vibrates 500 ms, repeated from index 0 until stop cancels it.
	 */
	private static final long[] sVibratePattern = new long[] { 500, 500 };
	// 以下与记录信息有关
	private static final String[] danwei = { "千卡", "克", "克", "克" };
	String path = "";
	/**
	 * Energy, water, protein and fat of the row as floats, filled in onDestroy.
	 */
	float[] pgHeight = { 0, 0, 0, 0 };
	shareHandle shareh;
	LinearLayout layoutfat;
	LinearLayout layoutprotain;
	LinearLayout layoutwater;
	TextView enegy;
	TextView fat;
	TextView water;
	TextView protain;
	TextView warn;
	ImageView image;
	TextView name;
	boolean eatable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request fails.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pathdialog2);
		layoutfat = (LinearLayout) findViewById(R.id.layoutfat);
		layoutprotain = (LinearLayout) findViewById(R.id.layoutprotain);
		layoutwater = (LinearLayout) findViewById(R.id.layoutwater);
		warn = (TextView) findViewById(R.id.warn);
		enegy = (TextView) findViewById(R.id.enegy);
		water = (TextView) findViewById(R.id.water);
		fat = (TextView) findViewById(R.id.fat);
		protain = (TextView) findViewById(R.id.protain);
		name = (TextView) findViewById(R.id.name);
		image = (ImageView) findViewById(R.id.image);
		// init runs before the plan lookup, so sound and vibration start even if no row matches.
		init();
		// 获取现在要吃的计划
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		// 获取本日与当前时刻相同的计划
		shareHandle sh = new shareHandle(this);
		list = sh.getDayplan();
		// The first row whose hour (index 7) and minute (index 8) equal the current time wins. For
		// example, a breakfast row with 7 and 30 matches only during 07:30.
		for (int i = 0; i < list.size(); i++) {
			if (Integer.valueOf(list.get(i)[7]) == t.hour
					&& Integer.valueOf(list.get(i)[8]) == t.minute) {
				listnow = list.get(i);
				break;
			}
		}
		// Skipped when nothing matched, which leaves the layout's own texts in place.
		if (listnow != null && listnow[0] != null && !listnow[0].equals("")) {
			// Negative energy marks a sport row, since makeplan stores sport energy negated, so
			// the food nutrient rows are hidden.
			if (Float.valueOf(listnow[1]) < 0) {
				layoutwater.setVisibility(View.GONE);
				layoutfat.setVisibility(View.GONE);
				layoutprotain.setVisibility(View.GONE);
				eatable = false;
			} else {
				water.setText("水分  " + listnow[2] + "克");
				protain.setText("蛋白质  " + listnow[3] + "克");
				fat.setText("脂肪  " + listnow[4] + "克");
				eatable = true;
			}
			name.setText(listnow[0]);
			enegy.setText("能量 " + listnow[1] + "千卡");
			warn.setText("备注：" + listnow[6]);
		}
	}

	@Override
	public void onDestroy() {
		int eathour;
		Time t = new Time();
		t.setToNow(); // 取得系统时间。
		// Time.month is zero-based, so 5 March gives month 2 and the label 3月5日.
		String todayDate = (t.month + 1) + "月" + t.monthDay + "日";
		String columns = " foodname ,date ,eathour ,energy ,water ,protein ,fat ";
		// Meal slot from the current hour: 4–9 give 0, 0–3 and 10 give 1, 11–14 give 2, 15–16 give
		// 3, and 17–23 give 4.
		if (t.hour > 3 && t.hour < 10) {
			eathour = 0;
		} else if (t.hour < 11) {
			eathour = 1;
		} else if (t.hour < 15) {
			eathour = 2;
		} else if (t.hour < 17) {
			eathour = 3;
		} else {
			eathour = 4;
		}
		// 记录本条信息
		DBHelper dbhelper = new DBHelper(this);
		// Blank or missing nutrient fields become 0 so Float.valueOf does not throw. When no plan
		// matched, all four values are 0.
		for (int i = 1; i < 5; i++) {
			if (listnow[i] == null || listnow[i].equals("")) {
				listnow[i] = "0";
			}
		}
		pgHeight[0] = Float.valueOf(listnow[1]);
		pgHeight[1] = Float.valueOf(listnow[2]);
		pgHeight[2] = Float.valueOf(listnow[3]);
		pgHeight[3] = Float.valueOf(listnow[4]);
		// 名称中的双引号需转义
		dbhelper.insert("detaillist", columns, "\"" + name.getText().toString().replace("\"", "\"\"")
				+ "\"" + ",\"" + todayDate + "\"," + eathour + "," + pgHeight[0]
				+ "," + pgHeight[1] + "," + pgHeight[2] + ","
				+ pgHeight[3]);
		Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
		if (dbhelper != null) {
			dbhelper.closeDatabase();
		}
		Intent intent = new Intent();
		// Positive energy means a food entry and opens NoteFood. Zero or negative energy (sport
		// rows, or no match) opens NoteSport.
		if(pgHeight[0] > 0)
		{
			intent.setClass(AlarmAlert.this, NoteFood.class);
		}else {
			intent.setClass(AlarmAlert.this, NoteSport.class);
		}
		startActivity(intent);
		// Drops the call-state registration made in init.
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		// Releases the CPU wake lock taken in init once the page is no longer visible.
		WakeLock.releaseCpuLock();
		super.onStop();
	}

	public void init() {
		Log.v("", "clock coming");
		shareh = new shareHandle(this);
		mVibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		mTelephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		WakeLock.acquireCpuWakeLock(this);
		// Clock settings: 0 is the vibrate flag, 1 the sound flag, 2 the ringtone path, and 3 the
		// auto-stop seconds.
		String clockthing[] = shareh.getspclock();
		if ("1".equals(clockthing[1])) {
			play(this, clockthing[2]);
			// Sound is stopped after a fixed 30000 ms whenever the seconds value is non-zero.
			if (Integer.valueOf(clockthing[3]) != 0) {
				stopMusic.sendEmptyMessageDelayed(0,
						30000);
			}
		}
		if ("0".equals(clockthing[0])) {
			vibrate = false;
		} else {
			vibrate = true;
			playvibrate();
			// Vibration stops after the stored seconds, so "30" gives 30000 ms. Both delayed
			// messages reach the same handler, which stops sound and vibration together.
			if (Integer.valueOf(clockthing[3]) != 0) {
				stopMusic.sendEmptyMessageDelayed(0,
						Integer.valueOf(clockthing[3]) * 1000);
			}
		}
	}

	@Override
	protected void onPause() {
		// The hint shows only while a player still exists. stop then silences everything, so
		// leaving the page ends the alarm.
		if (mMediaPlayer != null)
			Toast.makeText(this, "点触屏幕任意位置，停止响铃", Toast.LENGTH_LONG).show();
		stop();
		super.onPause();
	}

	/**
	 * Releases the player and nulls the field so later calls skip it; the vibrator is cancelled on
	 * every call.
	 */
	public void stop() {
		if (mMediaPlayer != null) {
			mMediaPlayer.stop();
			mMediaPlayer.release();
			mMediaPlayer = null;
		}
		if (mVibrator != null)
			mVibrator.cancel();
	}

	private void playvibrate() {
		if (vibrate) {
			if (mVibrator != null)
				mVibrator.cancel();
			mVibrator.vibrate(sVibratePattern, 0);
		} else {
			mVibrator.cancel();
		}
	}

	private void play(Context context, String alert) {
		// Releases any earlier player before a new one is created.
		stop();
		mMediaPlayer = new MediaPlayer();
		mMediaPlayer
				.setOnErrorListener(new MediaPlayer.OnErrorListener() {
					// Nulls the field after release so stop does not touch a released player.
					public boolean onError(MediaPlayer mp, int what, int extra) {
						Log.e("", "Error occurred while playing audio.");
						mp.stop();
						mp.release();
						mMediaPlayer = null;
						return true;
					}
				});
		try {
			// During a call, a bundled in-call tone replaces the chosen ringtone path.
			if (mTelephonyManager.getCallState() != TelephonyManager.CALL_STATE_IDLE) {
				Log.v("", "Using the in-call alarm");
				setDataSourceFromResource(context.getResources(), mMediaPlayer,
						R.raw.in_call_alarm);
			} else {
				mMediaPlayer.setDataSource(alert);
			}
			startAlarm(context, mMediaPlayer);
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure, such as an unreadable path, resets the player and retries with the
			// bundled fallback tone. A second failure is only logged.
			try {
				mMediaPlayer.reset();
				setDataSourceFromResource(context.getResources(), mMediaPlayer,
						R.raw.fallbackring);
				startAlarm(context, mMediaPlayer);
			} catch (Exception ex2) {
				Log.e("", "Failed to play fallback ringtone", ex2);
			}
		}
	}

	private void setDataSourceFromResource(Resources resources,
			MediaPlayer player, int res) throws IOException {
		AssetFileDescriptor afd = resources.openRawResourceFd(res);
		if (afd != null) {
			player.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			// The descriptor is closed once the player holds the data source.
			afd.close();
		}
	}

	private void startAlarm(Context context, MediaPlayer player)
			throws IOException, IllegalArgumentException, IllegalStateException {
		AudioManager audioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE); // 如果不是静音模式
		// With the alarm stream at volume 0, the player is never prepared or started, so nothing
		// plays; stop still releases it later.
		if (audioManager.getStreamVolume(AudioManager.STREAM_ALARM) != 0) {
			player.setAudioStreamType(AudioManager.STREAM_ALARM);
			// Loops until stop is reached through a touch, a pause or the delayed message.
			player.setLooping(true);
			player.prepare();
			player.start();
		}
	}

	Handler stopMusic = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			stop();
			// Also releases the wake lock, so the device can sleep after the auto-stop.
			WakeLock.releaseCpuLock();
		}
	};

	private PhoneStateListener mPhoneStateListener = new PhoneStateListener() {
		// Call-state changes are ignored here; play reads the call state directly.
		public void onCallStateChanged(int state, String incomingNumber) {

		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch stops ringing and vibration, as the pause hint tells the user.
		stop();
		return super.onTouchEvent(event);
	}
}
