/*
 * Posts a "crafting finished" notification when its alarm broadcast arrives. It holds a partial
 * wake lock while it reads the item name and an optional sound name from the intent extras. It
 * then posts notification 1, whose text names the item, with vibration, lights and the sound.
 */
package com.ralvevia.happypirate;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.NotificationCompat;

public class CraftingAlarmReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "HappyPirate::CraftingAlarm");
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

	private void setupNotification(Context context, Bundle b)
	{
		Intent ecIntent = new Intent(context, StatusBarFix.class);
		ecIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		String itemName;
		// Without an item name, no notification is shown.
		if ((itemName = b.getString("item_name"))==null) return;
		
		String soundName;
		if ((soundName = b.getString("sound"))==null) soundName = "crafting_notification.wav";
		
		Uri uri = Uri.parse("content://com.ralvevia.happypirate.assets/" + soundName);

		NotificationManager mgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);		
		// The fixed id 1 makes a new crafting notification replace the previous one.
		// FLAG_UPDATE_CURRENT refreshes the existing tap intent instead of creating a new one.
		mgr.notify(1, new NotificationCompat.Builder(context)
			.setContentIntent(PendingIntent.getActivity(context,0,ecIntent,PendingIntent.FLAG_UPDATE_CURRENT))
			.setSmallIcon(AssetsProvider.getNotificationSmallIconId())
			.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher))
			.setTicker(context.getString(R.string.crafting_notification_ticker,itemName))
			.setAutoCancel(true)
			.setContentTitle(context.getString(R.string.crafting_notification_title,itemName))
			.setContentText(context.getString(R.string.crafting_notification_text,itemName))
			.setAutoCancel(true)
			.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS)
			.setSound(uri)
			.build());
	}
}
