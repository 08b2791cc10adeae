/*
 * Checks the device and storage services the renderer offers the engine, each through Android or
 * Robolectric state rather than the engine. Covered are saved player values, files and paths,
 * device facts, review prompts, links, the clipboard and the loading indicator. Many of these
 * calls post work to the main looper, so idle runs it before a result is read. Each test builds
 * its own Main through start or Game.start, and prefs cleared in between give each case a fresh
 * starting state.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.ralvevia.happypirate.bootstrap.InstallId;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class EngineServicesTest {
	Main main;
	Renderer r;

	void start() throws Exception {
		main = Game.start().get();
		r = main.renderer;
	}

	/**
	 * Runs every task queued on the main looper, so dialogs, listeners and posted UI changes exist
	 * before the next assert.
	 */
	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedPlayerData() throws Exception {
		start();
		assertTrue(r.saveUserString("crew", "Anne"));
		assertEquals("Anne", r.readUserString("crew"));
		assertTrue(r.saveUserValue("gold", 40));
		assertEquals(40, r.readUserValue("gold"));
		assertTrue(r.checkMsgId(7));
		r.setPendingFz(25);
		assertEquals(25, r.getPendingFz());
		r.savePatchInfo("/data/patch.zip", 12, 345);
		// savePatchInfo keeps the hash under patchfile_hash.
		assertEquals(345, main.prefs.getInt("patchfile_hash", 0));

		main.prefs.edit().putString("account_userid", "p1").commit();
		main.setPlayerAlias("Bonny");
		assertEquals("p1", r.getPlayerId());
		assertEquals("Bonny", r.getPlayerAlias());
		Object[] told = ShadowRenderer.calls("playerAccountDidChange").get(0).args;
		// Changing the alias notifies the native side with its pointer, the player id, the new
		// alias and true.
		assertArrayEquals(new Object[] { r.nativePtr, "p1", "Bonny", true }, told);
	}

	@Test
	public void files() throws Exception {
		start();
		String data = r.getDataPath();
		String cache = r.getCachePath();
		// Both paths end with a slash, so file names are appended directly, as below.
		assertTrue(data.endsWith("/") && new File(data).isDirectory());
		assertTrue(cache.endsWith("/"));
		assertEquals(RuntimeEnvironment.getApplication().getPackageCodePath(), r.getApkPath());

		Files.write(new File(data + "slot1.dat").toPath(), new byte[5]);
		assertTrue(r.fileExists(data + "slot1.dat"));
		assertEquals(5, r.fileSize(data + "slot1.dat"));
		assertTrue(r.deleteFile(data + "slot1.dat"));
		assertFalse(r.fileExists(data + "slot1.dat"));

		r.saveBitmapAsJpeg(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888), "shot.jpg");
		// The JPEG is written under the cache path; the 8x6 bitmap reads back 6 high.
		assertEquals(6, BitmapFactory.decodeFile(cache + "shot.jpg").getHeight());
	}

	@Test
	@Config(qualifiers = "pt-rBR")
	public void deviceFacts() throws Exception {
		// saved data that auto backup brought back to a new install
		RuntimeEnvironment.getApplication().getSharedPreferences("userdata", 0).edit().putInt("gold", 9).commit();
		ActivityController<Main> game = Game.start();
		main = game.get();
		r = main.renderer;
		// Player data present before the first start means a restore should be tried.
		assertTrue(r.shouldTryRestore());
		assertEquals("1.0", r.getVersion());
		assertEquals(InstallId.getInstallId(main), r.getUID());
		Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", r.getAndroidID());
		// Play services' id, read off the UI thread at start
		Game.until(main, () -> !r.getAdvertisingID().isEmpty());
		String adId = AdvertisingIdClient.getAdvertisingIdInfo(main).getId();
		assertEquals(adId, r.getAdvertisingID());
		WifiInfo wifi = ShadowWifiInfo.newInstance();
		shadowOf(wifi).setMacAddress("0a:1b:2c:3d:4e:5f");
		shadowOf((WifiManager) main.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
		assertEquals("0a:1b:2c:3d:4e:5f", r.getMacAddress());
		assertEquals("BR", r.getCountryCode());
		assertEquals("pt", r.getLanguage());

		assertTrue(r.isOnline());
		// No active network means offline.
		shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(r.isOnline());

		// There is no location until a fix arrives; the listener gets it only after the looper
		// runs.
		assertNull(r.getLocation());
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(18.5);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		idle();
		assertEquals(18.5, r.getLocation().getLatitude(), 0);

		game.recreate();
		Renderer again = game.get().renderer;
		// On the recreated activity the restore check is false, while the advertising id comes
		// back the same.
		assertFalse(again.shouldTryRestore());
		Game.until(game.get(), () -> !again.getAdvertisingID().isEmpty());
		assertEquals(adId, again.getAdvertisingID());
	}

	@Test
	public void reviewPromptAnswers() throws Exception {
		start();
		assertTrue(r.shouldAskForReview());
		long now = ShadowSystem.currentTimeMillis();
		answerReview(DialogInterface.BUTTON_NEUTRAL);
		// "Later" sets the next ask at least 23 hours ahead and stops asking until then.
		assertTrue(main.prefs.getLong("review_next_time", 0) >= now + 23 * 3600 * 1000L);
		assertFalse(r.shouldAskForReview());

		main.prefs.edit().clear().commit();
		answerReview(DialogInterface.BUTTON_NEGATIVE);
		assertFalse(r.shouldAskForReview());
		// Declining stops asking and opens no store page.
		assertNull(shadowOf(main).getNextStartedActivity());

		main.prefs.edit().clear().commit();
		answerReview(DialogInterface.BUTTON_POSITIVE);
		assertFalse(r.shouldAskForReview());
		// Agreeing stops asking and opens the game's store page.
		assertEquals("market://details?id=com.ralvevia.happypirate", shadowOf(main).getNextStartedActivity().getDataString());
	}

	void answerReview(int button) {
		r.askForReview();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Enjoying the game?", shadowOf(dialog).getTitle());
		dialog.getButton(button).performClick();
		idle();
	}

	@Test
	public void linksClipboardAndLoadingIndicator() throws Exception {
		start();
		// Drops activities started during launch, so only the three below are read.
		shadowOf(main).clearNextStartedActivities();
		r.openURL("https://example.org/news");
		r.openMsgLink("happypirate://inbox/3");
		r.moreGames();
		// getNextStartedActivity hands back the latest start first, so the expected links run in
		// reverse call order: moreGames, then openMsgLink, then openURL.
		for (String link : new String[] { "market://search?q=pub:Example Games", "happypirate://inbox/3", "https://example.org/news" }) {
			Intent started = shadowOf(main).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(link, started.getDataString());
		}

		r.copyIntoPasteboard("invite", "CODE42");
		ClipboardManager clipboard = (ClipboardManager) main.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("CODE42", clipboard.getPrimaryClip().getItemAt(0).getText());

		r.setLoadingIndicatorVisible(true);
		idle();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		r.setLoadingIndicatorVisible(false);
		idle();
		assertFalse(loading.isShowing());
	}

	@Test
	public void savedDataAndFileRules() throws Exception {
		start();
		// -1 is the missing-key default: saving it changes nothing
		assertEquals(-1, r.readUserValue("gems"));
		assertFalse(r.saveUserValue("gems", -1));
		assertFalse(main.prefs.contains("gems"));
		// a new message id is reported once
		assertTrue(r.checkMsgId(5));
		assertFalse(r.checkMsgId(5));
		// reading the pending Fz resets it; zero stores nothing
		r.setPendingFz(3);
		assertEquals(3, r.getPendingFz());
		// The first read returns 3 and resets it, so the second gets -1.
		assertEquals(-1, r.getPendingFz());
		r.setPendingFz(0);
		// Setting zero stores nothing, so reading still gives -1.
		assertEquals(-1, r.getPendingFz());
		// makePath makes a path with a final slash, else its parent; deleteFile takes folders
		String data = r.getDataPath();
		r.makePath(data + "a/b/");
		r.makePath(data + "a/c/d.dat");
		assertTrue(new File(data + "a/b").isDirectory());
		assertTrue(new File(data + "a/c").isDirectory());
		assertFalse(new File(data + "a/c/d.dat").exists());

		// Deleting a path that does not exist still reports true.
		assertTrue(r.deleteFile(data + "missing/file"));
		new File(data + "a/c/d.dat").createNewFile();
		// A folder is deleted with its contents, here a non-empty a/c.
		assertTrue(r.deleteFile(data + "a"));
		assertFalse(new File(data + "a").exists());
	}

	@Test
	public void reviewRules() throws Exception {
		start();
		// The first 13 launches never ask; the 14th does.
		for (int launch = 1; launch <= 13; ++launch)
			assertFalse(r.shouldAskForReviewAtLaunch());
		assertTrue(r.shouldAskForReviewAtLaunch());

		// a next-ask time ahead blocks asking and counts no launch; one passed does not block
		main.prefs.edit().putLong("review_next_time", ShadowSystem.currentTimeMillis() + 60000).commit();
		assertFalse(r.shouldAskForReviewAtLaunch());
		// The launch count stays 14: a blocked check counts no launch.
		assertEquals(14, main.prefs.getInt("review_runs_count", 0));
		main.prefs.edit().putLong("review_next_time", ShadowSystem.currentTimeMillis() - 1).commit();
		// A next-ask time already passed does not block, and with 14 launches counted the answer
		// is true again.
		assertTrue(r.shouldAskForReviewAtLaunch());
	}
}
