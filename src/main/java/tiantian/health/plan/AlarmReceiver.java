/*
 * Receives the alarm broadcast and opens AlarmAlert; FLAG_ACTIVITY_NEW_TASK is needed because a
 * receiver context starts the activity.
 */
package tiantian.health.plan;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class AlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v("", "clock coming");
		// 一个广播 用来接受闹钟到点的通知，再发送一个Activity
		Intent i = new Intent();
		i.setClass(context, AlarmAlert.class);
		i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(i);
	}

}
