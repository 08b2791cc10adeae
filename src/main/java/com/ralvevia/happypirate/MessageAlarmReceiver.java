/*
 * Schedules a delayed local notification and shows it when the alarm fires.
 * scheduleMessageNotification stores the message, an optional sound name and an optional key as
 * extras in a one-shot broadcast PendingIntent and sets a wakeup alarm for that intent. When the
 * broadcast arrives, onReceive holds a partial wake lock while setupNotification builds and posts
 * the notification. Request code 0 and notification id 3 are fixed, so a new schedule replaces one
 * still pending, and a new notification replaces the one shown.
 */
package com.ralvevia.happypirate;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class MessageAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// The partial wake lock keeps the CPU running while the notification is built; the finally
		// block releases it even if setup throws.
		PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HappyPirate::MessageAlarm");
		try {
			wl.acquire();
			setupNotification(context, intent.getExtras());
		} finally {
			wl.release();
		}
	}

	
	public static void scheduleMessageNotification(Context context, int delayMillis, String message, String soundName, String anakey) {
		
		// A null message or a delay of zero or less schedules nothing.
		if(message == null || delayMillis <= 0) {
			// invalid or nothing to be done
		} else {
	    	AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	    	Intent alarmIntent = new Intent(context, MessageAlarmReceiver.class);
	    	alarmIntent.putExtra("ntf_msg", message);
	    	if(soundName != null) {
	    		alarmIntent.putExtra("ntf_snd", soundName);
	    	}
	    	if(anakey != null) {
	    		alarmIntent.putExtra("ntf_anakey", anakey);
	    	}
	    	// The PendingIntent matches any earlier one for this receiver, because extras are
	    	// ignored in the match. FLAG_UPDATE_CURRENT puts in the new extras, and the alarm
	    	// manager replaces the earlier alarm.
	    	PendingIntent alarmPending = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
	    	
	    	// From API 23 on, setAndAllowWhileIdle lets the alarm fire during Doze. The trigger
	    	// uses wall-clock time, so a delay of 60000 fires about one minute from now.
	    	if(Build.VERSION.SDK_INT < 23) {
		    	alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, alarmPending);
	    	} else {
	    		alarmManager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis, alarmPending);
	    	}
		}
   	}
	
	private void setupNotification(Context context, Bundle extras) {
	    
		Intent launchIntent = new Intent(context, StatusBarFix.class);
        launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String message = extras.getString("ntf_msg");
        if(message != null) {
        	String soundName = extras.getString("ntf_snd");
        	// The sound is read through a content URI on the app's assets authority.
        	// notification_coin.wav is used when no sound name was scheduled.
        	Uri uri = Uri.parse("content://com.ralvevia.happypirate.assets/" + (soundName != null ? soundName : "notification_coin.wav"));
        	
            //Build the notification
            NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context)
				.setContentIntent(PendingIntent.getActivity(context, 0, launchIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                .setSmallIcon(AssetsProvider.getNotificationSmallIconId())
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
                .setTicker(message)
                .setAutoCancel(true)
                .setContentTitle(context.getString(R.string.message_notification_title))
                .setContentText(message)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_LIGHTS)
                .setSound(uri);

            //Send the notification
            final NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The fixed id 3 makes this notification replace any earlier message notification
            // still showing.
            mNotifyMgr.notify(3, mBuilder.build());
        }
	}
}
