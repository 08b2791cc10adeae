/*
 * Schedules "come back" reminders as wall-clock alarms and shows them as notifications when the
 * alarms fire. A schedule call packs the message, and optionally a second message with its delay,
 * into the broadcast intent. When the alarm arrives, onReceive holds a partial wake lock while it
 * posts notification 2. It then schedules the follow-up through the single-message overload, so
 * one schedule call produces at most two notifications.
 */
package com.ralvevia.happypirate;

import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class ComebackAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HappyPirate::ComebackAlarm");
        try
        {
	        wl.acquire();
	        Bundle b = intent.getExtras();
	        setupNotification(context, b);
        } finally {
        	// Released in finally, so the wake lock is dropped even if building the notification
        	// throws.
        	wl.release();
        }
	}
	
	public static void scheduleComebackNotification(Context context, int afterMs, String text, int afterMs2, String text2) {
		
		// Returns without scheduling when there is no text or the delay is not positive. This is
		// also how a missing follow-up ends the chain: getInt defaults to 0.
		if (text==null || 
			afterMs<=0) {
			return;
		}
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		Intent intent =  new Intent(context, ComebackAlarmReceiver.class);
		intent.putExtra("ntf_msg",text);
		if (text2!=null && 
			afterMs2>0) {
			intent.putExtra("ntf_next_msg",text2);
			intent.putExtra("ntf_next_after",afterMs2);
		}
		// The intent target and request code 0 never change, so scheduling again replaces the
		// pending comeback alarm and its extras instead of adding a second one.
		PendingIntent pintent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		
		// Delays are counted in milliseconds from the current wall-clock time; afterMs 3600000
		// fires one hour later. From Android M, setAndAllowWhileIdle lets the alarm fire while the
		// device is idle.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			am.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+afterMs, pintent);
		} else {
			am.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis()+afterMs, pintent);
		}
	}
	
	public static void scheduleComebackNotification(Context context, int afterMs, String text) {
		scheduleComebackNotification(context,afterMs,text,0,null);
	}

	private void setupNotification(Context context, Bundle b)
	{
		Intent ecIntent = new Intent(context, StatusBarFix.class);
		ecIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		// With no message nothing is posted, but the follow-up is still scheduled.
		String message = b.getString("ntf_msg");
		if (message != null) {
			NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
			// The fixed id 2 makes each comeback notification replace the previous one, separately
			// from the crafting notification's id 1.
			mgr.notify(2, new NotificationCompat.Builder(context)
				.setContentIntent(PendingIntent.getActivity(context,0,ecIntent,PendingIntent.FLAG_ONE_SHOT))
				.setSmallIcon(AssetsProvider.getNotificationSmallIconId())
				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
				.setTicker(context.getString(R.string.comeback_notification_ticker))
				.setAutoCancel(true)
				.setContentTitle(context.getString(R.string.comeback_notification_title))
				.setContentText(message)
				.setAutoCancel(true)
				.build());
		}
		
		// chain the follow-up notification, if one was scheduled
		scheduleComebackNotification(context, b.getInt("ntf_next_after",0), b.getString("ntf_next_msg"));
	}
}
