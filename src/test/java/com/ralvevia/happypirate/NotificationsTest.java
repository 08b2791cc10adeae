/*
 * Checks the local notifications the engine schedules through the renderer: each schedule call
 * sets one alarm whose intent carries the text as extras. Firing an alarm posts a notification
 * under a fixed id per kind (1 crafting, 2 comeback, 3 message) and may chain a follow-up alarm.
 * Tests read alarms and notifications from Robolectric's shadows of AlarmManager and
 * NotificationManager. They also check that notification sounds are served from the game's assets
 * through a content provider.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {
	Main main;
	Renderer r;
	ShadowAlarmManager alarms;
	ShadowNotificationManager posted;

	void start() throws Exception {
		main = Game.start().get();
		r = main.renderer;
		alarms = shadowOf((AlarmManager) main.getSystemService(Context.ALARM_SERVICE));
		posted = shadowOf((NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The extras of the next alarm, which is then fired as the system would. */
	Intent fire() {
		// The saved intent is read before firing; the looper idle lets the posted notification or
		// chained alarm appear before the caller checks.
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		Intent sent = shadowOf(alarm.operation).getSavedIntent();
		alarms.fireAlarm(alarm);
		shadowOf(Looper.getMainLooper()).idle();
		return sent;
	}

	void assertServed(Uri sound, String asset) throws Exception {
		// Sound URIs name the asset under the assets provider's authority, and the bytes served
		// must equal the asset file's own.
		assertEquals(Uri.parse("content://com.ralvevia.happypirate.assets/" + asset), sound);
		// not closed: closing a descriptor needs java.io opened to Robolectric
		InputStream served = main.getContentResolver().openInputStream(sound);
		assertArrayEquals(main.getAssets().open(asset).readAllBytes(), served.readAllBytes());
	}

	@Test
	public void craftingAlarmPostsTheItemWithItsSound() throws Exception {
		start();
		r.scheduleCraftingNotification(60000, "Sword", null);
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// Robolectric's clock does not move, so the trigger time is exactly now plus the 60000 ms
		// delay.
		assertTrue(alarm.allowWhileIdle);
		assertEquals(ShadowSystem.currentTimeMillis() + 60000, alarm.triggerAtTime);

		assertEquals("Sword", fire().getStringExtra("item_name"));
		Notification n = posted.getNotification(1);
		assertEquals("Sword is ready", shadowOf(n).getContentTitle());
		assertEquals("Your Sword has been crafted.", shadowOf(n).getContentText());
		assertEquals("Sword is ready", n.tickerText.toString());
		assertEquals(AssetsProvider.getNotificationSmallIconId(), n.icon);
		assertServed(n.sound, "crafting_notification.wav");
	}

	@Test
	public void anAlarmSetAgainBeforeItFiresTellsTheNewItem() throws Exception {
		start();
		r.scheduleCraftingNotification(20000, "Anchor", null);
		r.scheduleCraftingNotification(25000, "Barrel", null);
		// A second schedule of the same kind replaces the first alarm rather than adding one, and
		// the alarm that fires carries the later item.
		assertEquals(1, alarms.getScheduledAlarms().size());
		fire();
		assertEquals("Barrel is ready", shadowOf(posted.getNotification(1)).getContentTitle());

		r.scheduleMessageNotification(20000, "Letter A", null, null);
		r.scheduleMessageNotification(25000, "Letter B", null, null);
		fire();
		assertEquals("Letter B", shadowOf(posted.getNotification(3)).getContentText());
	}

	@Test
	public void comebackAlarmPostsAndChainsItsFollowUp() throws Exception {
		start();
		// Arguments: delay 1000, message, follow-up delay 5000 and follow-up text; firing posts id
		// 2 with a fixed title and ticker and chains the follow-up.
		r.scheduleComebackNotification(1000, "Your ship awaits", 5000, "Still there?");
		Intent first = fire();
		assertEquals(5000, first.getIntExtra("ntf_next_after", 0));
		Notification n = posted.getNotification(2);
		assertEquals("Ahoy, pirate!", shadowOf(n).getContentTitle());
		assertEquals("Your ship awaits", shadowOf(n).getContentText());
		assertEquals("Your crew misses you", n.tickerText.toString());

		// The follow-up is set 5000 ms after firing, and when fired it replaces the text of
		// notification 2.
		assertEquals(ShadowSystem.currentTimeMillis() + 5000, alarms.peekNextScheduledAlarm().triggerAtTime);
		assertEquals("Still there?", fire().getStringExtra("ntf_msg"));
		assertEquals("Still there?", shadowOf(posted.getNotification(2)).getContentText());
	}

	@Test
	public void messageAlarmPostsTheMessageAndItsTapBringsTheGameToTheFront() throws Exception {
		start();
		r.scheduleMessageNotification(2000, "A letter arrived", null, "letter");
		// The last argument travels as ntf_anakey.
		assertEquals("letter", fire().getStringExtra("ntf_anakey"));
		Notification n = posted.getNotification(3);
		assertEquals("New message", shadowOf(n).getContentTitle());
		assertEquals("A letter arrived", shadowOf(n).getContentText());
		assertEquals("A letter arrived", n.tickerText.toString());
		assertServed(n.sound, "notification_coin.wav");

		// The tap opens StatusBarFix, which starts Main with clear-top and single-top so an
		// existing game comes to the front, then finishes itself.
		n.contentIntent.send();
		Intent tap = shadowOf(main.getApplication()).getNextStartedActivity();
		StatusBarFix fix = Robolectric.buildActivity(StatusBarFix.class, tap).setup().get();
		Intent front = shadowOf(fix).getNextStartedActivity();
		assertEquals(Main.class.getName(), front.getComponent().getClassName());
		assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP, front.getFlags());
		assertTrue(fix.isFinishing());
	}

	@Test
	public void cancelAllClearsAlarmsAndNotifications() throws Exception {
		start();
		r.scheduleCraftingNotification(1000, "Sword", null);
		fire();
		r.scheduleCraftingNotification(1000, "Sword", null);
		r.scheduleComebackNotification(1000, "Come back", 0, null);
		r.scheduleMessageNotification(1000, "Hi", null, null);
		// Clears pending alarms of all three kinds and every posted notification.
		r.cancellAllNotifications();
		assertEquals(0, alarms.getScheduledAlarms().size());
		assertEquals(0, posted.size());

		// a new alarm after that carries its own extras, not the cancelled one's
		r.scheduleCraftingNotification(1000, "Cannon", null);
		assertEquals("Cannon", fire().getStringExtra("item_name"));
	}

	@Test
	public void checkedInputSchedulesOrPostsNothing() throws Exception {
		start();
		// A null message or a delay of zero or less schedules nothing.
		r.scheduleComebackNotification(1000, null, 0, null);
		r.scheduleComebackNotification(0, "Come back", 0, null);
		r.scheduleMessageNotification(1000, null, null, null);
		r.scheduleMessageNotification(-5, "Hi", null, null);
		assertEquals(0, alarms.getScheduledAlarms().size());

		// a follow-up without text or delay is not chained
		r.scheduleComebackNotification(1000, "Come back", 5000, null);
		assertFalse(fire().hasExtra("ntf_next_after"));
		r.scheduleComebackNotification(1000, "Come back", -1, "Again");
		assertFalse(fire().hasExtra("ntf_next_msg"));
		assertEquals(0, alarms.getScheduledAlarms().size());

		// a crafting alarm without an item posts nothing
		r.scheduleCraftingNotification(1000, null, null);
		fire();
		assertNull(posted.getNotification(1));

		// the provider serves no missing asset
		assertThrows(FileNotFoundException.class, () -> main.getContentResolver()
				.openInputStream(Uri.parse("content://com.ralvevia.happypirate.assets/none.wav")));
	}
}
