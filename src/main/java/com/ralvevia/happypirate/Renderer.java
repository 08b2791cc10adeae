/*
 * Connects an Android GL surface to a native game engine through nativePtr, the handle that
 * create0 or assign0 returns. The GL callbacks forward surface creation, each frame and each
 * buffer swap to native code. onTouch runs on the UI thread and queues coalesced touch events
 * under touchLock, and onDrawFrame drains that queue on the GL thread before drawing. Startup
 * obtains the handle in the constructor and loads localized strings. On the first surface creation
 * a background thread loads resources and then calls the activity's initialize on the UI thread.
 * Drawing, pause, resume and acceleration are serialized on pauseLock, and the remaining methods
 * wrap preferences, files, alarms, dialogs, billing and the analytics, sharing and support
 * libraries, posting UI work with runOnUiThread and engine work with queueEvent.
 */
package com.ralvevia.happypirate;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.batch.android.Batch;
import com.batch.android.BatchUserDataEditor;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.helpshift.support.Support;
import com.mopub.common.MoPub;
import com.tapjoy.TapjoyConnect;
import com.ralvevia.happypirate.bootstrap.InstallId;
import com.ralvevia.happypirate.gl.GLSurfaceView;
import com.ralvevia.happypirate.iab.IAB;
import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.SharingHelper;
import io.branch.referral.util.LinkProperties;
import io.branch.referral.util.ShareSheetStyle;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Days;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

/**
* The render loop.
**/
public class Renderer
implements View.OnTouchListener, GLSurfaceView.Renderer {
	/**
	 * Owning activity; nearly every non-native method reaches preferences, helpers and UI through
	 * it.
	 */
	Main activity;
	/**
	 * Handle to the native engine state, passed as the first argument of every native call that
	 * takes one; dispose sets it to 0.
	 */
	long nativePtr;
	
	/**
	 * Filled once in the constructor and used only to size the native surface.
	 */
	DisplayMetrics displayMetrics = new DisplayMetrics();
	/**
	 * Static, so it outlives a Renderer built for a recreated activity; the constructor then
	 * reattaches with assign0 and onSurfaceCreated skips the loading thread.
	 */
	static boolean initialized = false;
	/**
	 * Set only when onPaused actually called pause0, so onResumed calls resume0 only to balance a
	 * real native pause.
	 */
	static boolean pausedByApp = false;
	/**
	 * Guarded by pauseLock; waitForPause loops on it and onPaused sets it and notifies.
	 */
	static boolean paused = false;
	
	/**
	 * Read and cleared in onDrawFrame under pauseLock, so it is only changed on the GL thread.
	 */
	boolean overlayVisible = true;
	
	// Frames to wait before hiding the loading overlay
	int framesUntilHideOverlay = 3;
	
	/**
	 * Crea el renderer; si el nativo ya estaba inicializado, reutiliza su estado.
	 **/
	Renderer(Main activity) {
		// Stored before anything else because loadLocalization below reads assets through the
		// activity.
		this.activity = activity;
		activity.gameSurface.setOnTouchListener(this);
		
		// The metrics give the physical screen size in pixels; the native side receives them in
		// landscape order whatever the current orientation.
		activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		// Native state that already exists is reattached rather than rebuilt, and only in that
		// case is the activity's renderer field pointed at this object here.
		if (initialized) {
			// The longer side is always passed as width, e.g. portrait metrics 1080x1920 become
			// (1920, 1080).
			nativePtr = assign0(
					Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels),
					Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
			activity.renderer = this;
		}
		else {
			// nativePtr must be set before the localization load that follows, because
			// setupLocalization0 is handed this pointer.
			nativePtr = create0(
					Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels),
					Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels));
		}
		
		// load localization
		loadLocalization();
	}
	
	/**
	 * Runs each time the GL context is created, including after the surface is lost, so
	 * initialize0 is repeated while resource loading starts only once.
	 */
	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// Native GL setup has to run on the GL thread, which is the thread that delivers this
		// callback.
		initialize0(nativePtr);
		// Resource loading is started only on the first launch; a reattached renderer already has
		// its resources.
		if (!initialized) {
			new LoadingThread().start();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
	}

	/**
	 * Runs on the GL thread once per frame: it feeds queued touches first so the frame drawn
	 * afterwards reflects them.
	 */
	@Override
	public void onDrawFrame(GL10 gl) {
		// drena los eventos de touch
		synchronized (touchLock) {
			// Holding touchLock blocks onTouch on the UI thread from appending or coalescing while
			// the queue is walked.
			if (!touchEvents.isEmpty()) {
				for (int i = 0, c = touchEvents.size(); i < c; ++i) {
					TouchEvent event = touchEvents.get(i);
					handleTouch0(nativePtr, event.type, event.pointCount,
									event.points);
				}
			}
			// The queue is emptied after every drain, so each event reaches native code once.
			touchEvents.removeAll();
		}
		
		// pauseLock keeps pause0 from running on another thread while a frame is being drawn.
		synchronized (pauseLock) {
			if (overlayVisible) {
				
				// Counts frames down from 3: the third frame drawn brings the counter to 0 and
				// hides the overlay, after which overlayVisible stops further decrements.
				--framesUntilHideOverlay;
				if (0 == framesUntilHideOverlay) {
					activity.hideOverlay();
					overlayVisible = false;
				}
			}
			// Drawn inside pauseLock too, so drawing and pause0 never overlap.
			drawFrame0(nativePtr);
		}
	}
	
	/**
	 * Called after each buffer swap and forwarded unchanged to the native side.
	 */
	@Override
	public void onPostSwap(GL10 gl) {
		postSwap0(nativePtr);
	}
	
	/**
	 * An empty array used only as a monitor shared by onTouch and onDrawFrame.
	 */
	final Object[] touchLock = new Object[0];
	/**
	 * Written under touchLock for each incoming MotionEvent and holds the pointer count of the
	 * latest one.
	 */
	int pointerCount = 0;
	
	/**
	 * Fixed-size touch record reused from the pool; its points array is allocated once and
	 * overwritten, never resized.
	 */
	static class TouchEvent {
		int type;
		int pointCount;
		/**
		 * Room for 3 pointers of (x, y); handleTouch0 receives the whole array along with
		 * pointCount, which says how many rows are valid.
		 */
		float points[][] = new float[3][2];
		
		/**
		 * Clears only the count; stale coordinates stay in points but lie beyond pointCount.
		 */
		void reset(int type) {
			this.type = type;
			this.pointCount = 0;
		}
		
		void addPoint(float x, float y) {
			// Pointers beyond the third are dropped silently, e.g. a four-finger move sends only
			// the first 3 positions.
			if (pointCount < 3) {
				points[pointCount][0] = x;
				points[pointCount][1] = y;
				pointCount++;
			}
		}
	}

	/**
	 * Pooled queue shared by the UI and GL threads and only touched under touchLock.
	 */
	PoolList<TouchEvent> touchEvents = new PoolList<TouchEvent>(TouchEvent.class, 100);
	
	/**
	 * Convierte cada evento de touch a un evento TouchEvent, que
	 * puede pasarse al nativo.
	 **/
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// Each MotionEvent is turned into at most one queued event, so the GL thread sees a
		// compact stream.
		synchronized (touchLock) {
			// getPointerCount includes every pointer still on the screen, so every point is
			// re-sent on each event.
			pointerCount = e.getPointerCount();
			int i;
			
			// The masked action drops the pointer index bits, so POINTER_DOWN and POINTER_UP are
			// matched regardless of which finger changed.
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// A new finger is reported as DOWN with every current pointer position.
				TouchEvent down = appendEvent(TOUCH_TYPE_DOWN);
				for (i = 0; i < pointerCount; ++i)
					down.addPoint(e.getX(i), e.getY(i));
				break;
				
			// Consecutive moves between two frames coalesce in appendEvent, so the frame gets only
			// the latest positions.
			case MotionEvent.ACTION_MOVE:
			{
				TouchEvent motion = appendEvent(TOUCH_TYPE_MOVE);
				for (i = 0; i < pointerCount; ++i) {
					motion.addPoint(e.getX(i), e.getY(i));
				}
			}
				break;
				
			// The last finger leaving or a cancel discards all pending events, and the queue then
			// holds a single UP with no points.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchEvents.removeAll();
				appendEvent(TOUCH_TYPE_UP);
				break;
				
			// A secondary finger lifting is reported as UP with every pointer still in the event,
			// including the one being lifted.
			case MotionEvent.ACTION_POINTER_UP:
				TouchEvent up = appendEvent(TOUCH_TYPE_UP);
				for (i = 0; i < pointerCount; ++i)
					up.addPoint(e.getX(i), e.getY(i));
				break;
			}
			return true;
		}
	}
	

	/**
	 * Type codes sent to handleTouch0; the native side relies on these values, not on their order.
	 */
	static final int TOUCH_TYPE_DOWN = 1;
	static final int TOUCH_TYPE_UP = 3;
	static final int TOUCH_TYPE_MOVE = 2;
	
	// Reuses the last queued event when it has the same type
	private TouchEvent appendEvent(int type) {
		TouchEvent ev;
		// When the tail has the same type it is reused, so three MOVEs queued before a frame
		// become one MOVE with the newest points; different types always append.
		if (touchEvents.size() > 0 && touchEvents.get(touchEvents.size() -1).type == type) {
			ev = touchEvents.get(touchEvents.size() - 1);
			ev.reset(type);
			return ev;
		}
		ev = touchEvents.addNew();
		ev.reset(type);
		return ev;
	}

	/**
	 * Not read or written anywhere else in this class.
	 */
	boolean active = false;
	
	/**
	 * The Runnable is handed to the game surface so it runs on the GL thread, where native calls
	 * that touch GL state must be made.
	 */
	public void queueEvent(Runnable r) {
		activity.gameSurface.queueEvent(r);
	}
	
	/**
	 * Completion of start-up is deferred to the GL thread rather than run on the caller's thread.
	 */
	public void queueFinishInitializationEvent() {
		queueEvent(new Runnable() {
			@Override
			public void run() {
				finishInitialization0(nativePtr);
			}
		});
	}

	/**
	 * Monitor shared by drawing, pause and resume, acceleration and the initialized check, so
	 * those native calls never overlap.
	 */
	final Object[] pauseLock = new Object[0];
	
	/**
	 * Espera a que se produzca onPaused.
	 **/
	public void waitForPause() throws InterruptedException {
		// The while loop re-checks paused after each wake-up, so an early or spurious return from
		// wait keeps waiting.
		synchronized (pauseLock) {
			while (!paused) {
				pauseLock.wait();
			}
		}
	}
	
	/**
	 * Only the pack's productId reaches the native side.
	 */
	public void onEndPurchasing(IAB.Pack endPack) {
		endPurchase0(nativePtr, endPack.productId);
	}
	/**
	 * Account changes that arrive before the engine is fully initialized are ignored, not queued.
	 */
	public void onPlayerAccountChanged(String type, String account, boolean android) {
		if (initialized) {
			playerAccountDidChange(nativePtr, type, account, android);
		}
	}
	
	/**
	 * The pending and finished notifications bracket a Facebook flow; facebookShowAppInvite sends
	 * the pending one before opening the invite.
	 */
	public void notifyFacebookAuthorizationPending() {
		notifyFacebookAuthorizationPending0(nativePtr);
	}
	
	public void notifyFacebookAuthorizationFinished() {
		notifyFacebookAuthorizationFinished0(nativePtr);
	}
	
	/**
	 * Ignored until the engine is fully initialized, so an early audio-focus return has no effect.
	 */
	public void resumeAudioSession()
	{
		if (initialized) {
			resumeAudioSession0(nativePtr);
		}
	}
	
	/**
	 * Runs under pauseLock, so it waits for any frame in progress to finish before pausing native
	 * state.
	 */
	@Override
	public void onPaused() {
		synchronized (pauseLock) {
			// Only a fully initialized engine is paused; pausedByApp records that pause0 ran so
			// that onResumed can pair it with resume0.
			if (initialized) {
				pausedByApp = true;
				pause0(nativePtr);
			} else {
				// A pause that arrives during loading ends the whole process instead of pausing
				// half-built native state.
				System.exit(0);
			}
			
			// Set and announced after pause0 has returned, so waitForPause resumes only once the
			// native side is paused.
			paused = true;
			pauseLock.notify();
		}
	}
	
	/**
	 * Clears paused without notify; nothing in this class waits for a resume.
	 */
	@Override
	public void onResumed() {
		synchronized (pauseLock) {
			// resume0 is called only if a matching pause0 ran, so a pause that never reached
			// native code is not undone.
			if (pausedByApp) {
				resume0(nativePtr);
				pausedByApp = false;
			}
			paused = false;
		}
	}
	
	/**
	 * Before initialization back simply closes the activity; afterwards the native side decides
	 * what back means.
	 */
	public void onBack() {
		if (!isFullyInitialized()) {
			activity.finish();
		} else {
			handleBack0(nativePtr);		
		}
	}
	
	/**
	 * Menu presses before full initialization are dropped.
	 */
	public void onMenu()  {
		if (isFullyInitialized()) {
			handleMenu0(nativePtr);		
		}
	}
	
	/**
	 * Taken under pauseLock so a sensor update can't reach native code while a frame draws or the
	 * engine pauses.
	 */
	public void setAcceleration(float ax, float ay) {
		synchronized (pauseLock) {
			setAcceleration0(nativePtr, ax, ay);
		}
	}
	
	/**
	 * Read under pauseLock so the answer can't change between a pause decision and the caller
	 * acting on it.
	 */
	public boolean isFullyInitialized() {
		synchronized (pauseLock) {
			return initialized;
		}
	}
	
	/**
	 * Clearing the pointer afterwards means later native calls receive 0 rather than the freed
	 * handle.
	 */
	public void dispose() {
		dispose0(nativePtr);
		nativePtr = 0;
	}


	/**
	 * Guarda en el userdata del settings la key con el valor.
	 */
	boolean saveUserString(String key, String val) {
		// Writes only when the value differs, so repeated saves of the same value cost no disk
		// write and return false.
		boolean changed = false;
		String old = activity.prefs.getString(key, "");
		// A missing key reads as "", so saving "" for a key that was never set writes nothing and
		// returns false.
		if (!old.equals(val)) {
			activity.prefs.edit().putString(key, val).commit();

			changed = true;
		}
		return changed; 
	}

	/**
	 * Returns "" both for a missing key and for a stored empty string.
	 */
	String readUserString(String key) {
		return activity.prefs.getString(key, "");
	}

	/**
	 * Same change-detecting pattern as saveUserString, with -1 standing for a missing key.
	 */
	boolean saveUserValue(String key, int val) {
		boolean changed = false;
		// Saving -1 for an unset key compares equal to the default, so nothing is stored and false
		// is returned.
		int old = activity.prefs.getInt(key, -1);
		if (old != val
		) {
			activity.prefs.edit().putInt(key, val).commit();

			changed = true;
		}
		return changed; 
	}

	/**
	 * -1 cannot be told apart from a stored -1.
	 */
	int readUserValue(String key) {
		return activity.prefs.getInt(key, -1);
	}

	/**
	 * Account data is owned by the activity; this only forwards it.
	 */
	String getPlayerId() {
		return activity.getPlayerId();
	}
	
	String getPlayerAlias() {
		return activity.getPlayerAlias();
	}
	
	void setGameIsRunning(boolean gameIsRunning) {
		activity.setGameIsRunning(gameIsRunning);
	}

	/**
	 * Reports whether the activity was restored from a backup; the flag itself lives on the
	 * activity.
	 */
	boolean shouldTryRestore() {
		return activity.restoredFromBackup;
	}
	
	/**
	 * Returns the app's external files directory, created if needed, always ending in a slash so
	 * callers can append file names directly.
	 */
	String getDataPath() {
		File dir = activity.getExternalFilesDir(null);
		// mkdirs makes sure the directory exists before its path is handed out; its return value
		// is not checked.
		dir.mkdirs();
		String s = dir.getAbsolutePath();
		// e.g. ".../files" becomes ".../files/"; a path already ending in "/" is left alone.
		if (!s.endsWith("/")) 
			s += "/";
		return s;
	}
	
	/**
	 * Unlike getDataPath this does not create the directory; it only normalizes the trailing
	 * slash.
	 */
	String getCachePath() {
		String s = activity.getExternalCacheDir().getAbsolutePath();
		if (!s.endsWith("/")) 
			s += "/";
		return s;
	}
	
	/**
	 * Path of the installed APK file itself.
	 */
	String getApkPath() {
		return activity.getApplicationInfo().sourceDir;
	}

	/**
	 * A trailing slash means the whole path is a directory; otherwise the last segment is a file
	 * name and only its parent chain is created.
	 */
	void makePath(String path) {
		File f = new File(path);
		// e.g. "a/b/c.dat" creates "a/b", while "a/b/" creates "a/b" itself.
		if (!path.endsWith("/")) {
			// Make all directories up to the last segment
			f = f.getParentFile();
			// A bare name such as "c.dat" has no parent, so nothing is created and the case is
			// only logged.
			if (null != f)
				f.mkdirs();
			else
				Log.d("HappyPirate::Java::Renderer", "Cannot get parent dir from path: " + path);
		} else {
			// path has a final slash, so f points to a directory,
			f.mkdirs();
		}
	}

	/**
	 * Deletes a file or a directory tree depth-first and returns whether everything went; a path
	 * that doesn't exist counts as success.
	 */
	boolean deleteFile(String path) {
		File f = new File(path);
		if (f.exists()) {
			if (f.isDirectory()) {
				// Children are removed first because a non-empty directory can't be deleted; the
				// first failure stops the walk and returns false, leaving what is left in place.
				for (File child : f.listFiles())
					if (!deleteFile(child.getAbsolutePath()))
						return false;
				return f.delete();
			} else if (!f.delete())
				return false;
		}
		return true;
	}

	/**
	 * True for directories as well as files.
	 */
	boolean fileExists(String path) {
		File f = new File(path);
		return f.exists();
	}

	/**
	 * File.length returns 0 for a missing path, so 0 can mean either empty or absent.
	 */
	long fileSize(String path) {
		File f = new File(path);
		return f.length();
	}

	/**
	 * Analytics events are forwarded to the activity, which owns the tracker.
	 */
	void ganSendEvent(String category, String action, String label) {
		activity.ganSendEvent(category, action, label);
	}

	void ganSendEvent(String category, String action, String label, long value) {
		activity.ganSendEvent(category, action, label, value);
	}
	
	/**
	 * Forwarded unchanged; revenue and currency are not converted here.
	 */
	void ganSendTransaction(double revenue, String productId, String productName, String category, String currencyCode) {
		activity.ganSendTransaction(revenue, productId, productName, category, currencyCode);
	}
	
	/**
	 * Asset access for the native side; localization below uses the same manager.
	 */
	AssetManager getAssetManager() {
		return activity.getAssets();
	}
	
	/** Get the application version name from the manifest
	 */
	String getVersion() {
		// Any lookup failure or a null versionName leaves the empty string as the result.
		String version = "";
		try {
		    PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
		    if (null != pInfo.versionName)
		    	version = pInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}
		return version;
	}
	
	/**
	 * Install identifier taken from InstallId for this activity.
	 */
	String getUID() {
		return InstallId.getInstallId(activity);
	}
	/**
	 * Read straight from the system secure settings.
	 */
	String getAndroidID() {
		return Settings.Secure.getString(activity.getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * The activity fills advertisingId elsewhere; until then, or with no activity, this returns
	 * "".
	 */
	String getAdvertisingID() {
		return activity != null && activity.advertisingId != null ? activity.advertisingId : "";
	}
	
	/**
	 * Returns "" when Wi-Fi service is unavailable or no address is reported, so callers never
	 * receive null.
	 */
	String getMacAddress() {
		WifiManager manager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		String macAddr = "";
		if (null != manager) {
			macAddr = manager.getConnectionInfo().getMacAddress();
			if (null == macAddr) { // Mitigate the possible nullPointerException
				macAddr = "";
			}
		}
		return macAddr;
	}
	
	/**
	 * Opens a store search through the market: URI scheme; the activity start here is not wrapped
	 * in a catch.
	 */
	void moreGames() {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Example Games"));
		activity.startActivity(intent);
	}
	
	/**
	 * Opens the Helpshift support conversation screen.
	 */
	public void contactUs() {
		Support.showConversation(activity);
	}

	/**
	 * Returns true and stores the id when it differs from the last one seen, so a repeated message
	 * id yields false; the first id ever seen always yields true unless it equals -1.
	 */
	boolean checkMsgId(int msgId) {
		boolean changed = false;
		int old = activity.prefs.getInt("last_msgid", -1);
		if (old != msgId) {
			activity.prefs.edit().putInt("last_msgid", msgId).commit();
			changed = true;
		}
		return changed;
	}

	/**
	 * Any failure, such as no app able to open the URI, is swallowed so the game keeps running.
	 */
	void openMsgLink(String link) {
		try {
			Uri uri = Uri.parse(link);
			if (null != uri) {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				activity.startActivity(intent);
			}
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Last fix from the network provider, refreshed on each getLocation call or by the one-shot
	 * listener.
	 */
	Location lastLocation;
	/**
	 * Non-null only while a one-shot listener is registered; it acts as the guard against
	 * registering a second one.
	 */
	LocationListener locationListener;
	
	/**
	 * Returns the cached network fix, which may be null. When there is none and no listener is
	 * waiting yet, a one-shot listener is registered on the main looper. It fills lastLocation on
	 * the first update and then unregisters, so a later call can return that fix.
	 */
	Location getLocation()
	{
		final LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
		// Each call first replaces lastLocation with the provider's cached fix, so a cached fix
		// takes precedence over one the listener stored earlier.
		lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		if (lastLocation == null && locationListener == null)
		{
			// Asks for updates at least 1000 ms and 1 m apart; only the first delivery matters
			// since the listener removes itself.
			locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000L, 1.0f, locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location){
					// Runs on the main looper, so lastLocation is written from the UI thread.
					lastLocation = location;
					locationManager.removeUpdates(this);
					locationListener = null;
				}

				@Override
				public void onProviderDisabled(String provider) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

			}, activity.getMainLooper());
			
		}
		
		return lastLocation;
	}
	
	// In app billing support -------------------------------------------------------
	
	void buyFloozPack(int packId) {
		// An id past the pack table starts no purchase and only hides the loading indicator on the
		// UI thread.
		if (packId < IAB.packs.length) {
			IAB.Pack p = IAB.packs[packId];
			activity.buyPackWithId(p.id);
		} else {
			// Hidden here because no purchase flow will finish and clear it otherwise.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.setLoadingIndicatorVisible(false);
				}
			});
		}
	}
	
	/**
	 * Asks the activity to reload the store inventory, passing true.
	 */
	void processPendingTransactions() {
		activity.retrieveIAPInventory(true);
	}
	
	/**
	 * Muestra los ofertwall de Tapjoy.
	 **/
	void tapjoyOfferwall() {
		TapjoyConnect.getTapjoyConnectInstance().showOffers();
	}

	// Crashlytics methods
	void crashlyticsSetUserAlias(String userAlias) {
		// Crashlytics user data is set through the activity; the key and log calls below go
		// straight to the library.
		activity.crashlyticsSetUserName(userAlias);
	}

	void crashlyticsSetUserIdentifier(String userId) {
		activity.crashlyticsSetUserIdentifier(userId);
	}

	void crashlyticsSetUserEmail(String userEmail) {
		activity.crashlyticsSetUserEmail(userEmail);
	}

	/**
	 * Two overloads route string and int values to the matching Crashlytics setter.
	 */
	void crashlyticsLogKey(String key, String value) {
		Crashlytics.setString(key, value);
	}
	void crashlyticsLogKey(String key, int value) {
		Crashlytics.setInt(key, value);
	}
	
	void crashlyticsLog(int priority, String tag, String msg) {
		Crashlytics.log(priority, tag, msg);
	}
	
	/**
	 * Logs a successful purchase to Answers; the product id becomes the item name and the product
	 * name becomes the item type.
	 */
	void answersLogPurchase(double dollars, String productId, String productName, String currencyCode)
	{
		Currency currency;
		try {
			// Currency.getInstance throws on an unknown or null code, e.g. "XXY", and the purchase
			// is then logged in USD.
			currency = Currency.getInstance(currencyCode);
		} catch (Exception e) {
			e.printStackTrace();
			currency = Currency.getInstance("USD");
		}
		// The price goes in as a BigDecimal built from the double's string form, e.g. 0.99 stays
		// 0.99.
		Answers.getInstance().logPurchase(new PurchaseEvent()
				.putCurrency(currency)
				.putItemName(productId)
				.putItemType(productName)
				.putSuccess(true)
				.putItemPrice(BigDecimal.valueOf(dollars)));
	}
	
	void answersLogCustomEvent(String eventName, String attributeCategory, String attributeName, long value) {
		// A null event name drops the event; the other arguments may be null.
		if (eventName != null) {
			Answers.getInstance().logCustom(new CustomEvent(eventName)
					.putCustomAttribute("category", attributeCategory)
					.putCustomAttribute(attributeName, Long.valueOf(value))
					);
		}
	}
	
	/**
	 * Same as above but with a single string attribute and no category.
	 */
	void answersLogCustomEvent(String eventName, String attributeName, String attributeValue) {
		if (eventName != null) {
			Answers.getInstance().logCustom(new CustomEvent(eventName)
					.putCustomAttribute(attributeName, attributeValue)
					);
		}
	}
	
	/** Facebook */
	
	boolean facebookIsSessionValid(boolean withPermissions) {
		return activity.facebookHelper.isSessionValid(withPermissions); 
	}
	
	String facebookGetAccessToken() {
		return activity.facebookHelper.getAccessTokenString();
	}
	
	void facebookLogin(boolean withPermissions) {
		activity.facebookHelper.login(withPermissions);
	}
	
	void facebookLogout() {
		activity.facebookHelper.logout();
	}
	
	void facebookQueryMe() {
		activity.facebookHelper.queryMe();
	}
	
	/**
	 * The online transaction is ended before the feed dialog opens.
	 */
	void facebookPostFeed(String title, String desc, String link) {
		OnlineManager.endTransaction(this);
		activity.facebookHelper.postFeed(title, desc, link);
	}
	
	void facebookSendRequestTo(String title, String desc) {
		OnlineManager.endTransaction(this);
		activity.facebookHelper.sendRequestTo(title, desc);
	}
	
	void facebookSendScore(int score) {
		activity.facebookHelper.sendScore(score);
	}
	
	/**
	 * The pending notice goes out first so native code knows a Facebook flow is under way before
	 * the invite appears.
	 */
	void facebookShowAppInvite(String url, String previewImageUrl) {
		notifyFacebookAuthorizationPending();
		activity.facebookHelper.showAppInvite(url, previewImageUrl);
	}
	
	/**
	 * Builds a Branch deep link with inviteTitle as the canonical id and title as the description,
	 * then shows the Facebook invite with that link once it exists.
	 */
	void facebookShowBranchAppInvite(String title, final String inviteTitle, final String previewImageUrl) {
		
		// setup network object for deep link
		
		BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
		    .setTitle(activity.getString(R.string.app_name))
		    .setCanonicalIdentifier(inviteTitle)
		    .setContentDescription(title);

		// customize information that appears in the deep linking
		LinkProperties linkProperties = new LinkProperties()
		    .setChannel("facebook")
		    .addTag("app_invite");

		// Link creation is asynchronous; the invite opens only from this callback.
		branchUniversalObject.generateShortUrl(activity, linkProperties, new Branch.BranchLinkCreateListener() {
		    @Override
		    public void onLinkCreate(String url, BranchError error) {
		    	// On failure only a log line is written; no pending notice is sent and no invite
		    	// appears.
		    	if (url != null) {
		    		Log.d("Appinvite","here is the link: " + url);
		    		notifyFacebookAuthorizationPending();
		    		activity.facebookHelper.showAppInvite(url, previewImageUrl);
		    	} else {
		    		Log.i("Appinvite", "Error in creating link for app invite " + inviteTitle + " " + error);
		    	}
		    }
		});

	}

	/**
	 * Social request to friends.
	 */
	void facebookSendItemRequestToMany(String message, String title, int mechanicItemID, String[] recipients) {
		activity.facebookHelper.sendItemRequestToMany(message, title, mechanicItemID, recipients);
	}

	/**
	 * Delete the request.
	 */
	void facebookDeleteRequest(String requestID) {
		activity.facebookHelper.deleteRequest(requestID);
	}
	
	void facebookSendAchievement(String achievement) {
		activity.facebookHelper.sendAchievement(achievement);
	}

	// BRANCH -----------------------------------------------------------------
	void branchInvite(String message, String channel, String id, String tags, String title, String feature) {
		// setup network object for deep link
		
		final BranchUniversalObject branchUniversalObject = new BranchUniversalObject()
		    .setTitle(activity.getString(R.string.app_name))
		    .setCanonicalIdentifier(id);

		// customize information that appears in the deep linking
		final LinkProperties linkProperties = new LinkProperties()
		    .addTag(tags)
		    .setCampaign(title)
		    .setFeature(feature);

		// Share sheet titled with the app name and carrying the caller's message; the listed
		// options are shown first.
		final ShareSheetStyle shareSheet = new ShareSheetStyle(activity, activity.getString(R.string.app_name), message);
		shareSheet.setMoreOptionStyle(android.R.drawable.ic_menu_search, R.string.more);
		shareSheet.setCopyUrlStyle(android.R.drawable.ic_menu_send, android.R.string.copy, R.string.added_clipboard);
		shareSheet.addPreferredSharingOption(SharingHelper.SHARE_WITH.EMAIL);
		shareSheet.addPreferredSharingOption(SharingHelper.SHARE_WITH.FACEBOOK);
		shareSheet.addPreferredSharingOption(SharingHelper.SHARE_WITH.MESSAGE);
		shareSheet.addPreferredSharingOption(SharingHelper.SHARE_WITH.TWITTER);
		shareSheet.addPreferredSharingOption(SharingHelper.SHARE_WITH.WHATS_APP);
		
		// The share sheet is a UI element, so it is opened on the UI thread; the objects were
		// built final for that reason.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				branchUniversalObject.a(activity, linkProperties, shareSheet);
			}
		});
		
	}
	
	/**
	 * Both values are stored as strings, e.g. 4.99 becomes "4.99"; a JSON error leaves data as
	 * filled so far.
	 */
	void branchUserCompletedIAP(double dollars, String productId ) {
		Branch branch = Branch.getAutoInstance(activity.getApplication());
		JSONObject data = null;
		try {
			// JSONObject.put throws only for invalid values such as a non-finite number.
			data = new JSONObject();
			data.put("iap", String.valueOf(productId));
			data.put("value", String.valueOf(dollars));
		} catch (JSONException e) {
		}
		// Reported to Branch as a "purchase" action.
		branch.userCompletedAction("purchase", data);
	}
	
	/**
	 * Sets the Branch identity, then registers a callback that receives any referring link
	 * parameters.
	 */
	void branchSetId(String uid) {
		Branch branch = Branch.getAutoInstance(activity.getApplication());
		branch.setIdentity(uid);
		// The callback may fire before or after start-up completes, which is why the parameters
		// are kept on the activity.
		branch.a(new SharingHelper.f_2(){
            @Override
            public void onReferringParamsLoaded(JSONObject referringParams, BranchError error) {
                if (null == error) {
                	// Empty parameters mean the launch did not come from a link and nothing is
                	// stored.
                	Iterator<String> iter = referringParams.keys();
                	boolean hasParams = iter.hasNext();
                	if (hasParams) {
	                    Log.i("branchApp", "deep link data: " + referringParams.toString());
	                    activity.sharedReferringParams = referringParams;
	                    // If we already are running, process the params immediately
	                    if (activity.renderer != null && activity.finishInitPending == false) {
	                    	// Applied at once only when a renderer exists and finishInitPending is
	                    	// false; otherwise the stored parameters wait on the activity.
	                    	activity.renderer.gzUpdateInvitedFriends(1);
	                    }
					}
				} else {
					Log.e("referringParams", "error retrieving Branch properties: " + error.toString());
				}
            }
        });
	}
	
	// Batch -----------------------------------------------------------------------
	void batchSetId(String uid) {
		// Each Batch change opens an editor, sets one value and saves, so every call is stored on
		// its own.
		BatchUserDataEditor editor = com.batch.android.Batch.User.getEditor();
		editor.setIdentifier(uid);
		editor.save();
	}
	
	/**
	 * Overloads map int and string attributes to the matching editor setter.
	 */
	void batchSetAttribute(String attr, int value) {
		BatchUserDataEditor editor = com.batch.android.Batch.User.getEditor();
		editor.setAttribute(attr, value);
		editor.save();
	}
	
	void batchSetAttribute(String attr, String value) {
		BatchUserDataEditor editor = com.batch.android.Batch.User.getEditor();
		editor.setAttribute(attr, value);
		editor.save();
	}
	
	/**
	 * The sign of the amount picks the data key.
	 */
	void batchTrackTransaction(String pack, int amount_tweaked) {
		
		// e.g. 50 is keyed "floozFlow" and -20 is keyed "floozSink"; 0 also counts as "floozSink".
		String packNameKey = amount_tweaked > 0 ? "floozFlow" : "floozSink";
		
		com.batch.android.json.JSONObject jsonBuilder = new com.batch.android.json.JSONObject();
		try {
			jsonBuilder.put(packNameKey, pack);
		} catch (com.batch.android.json.JSONException e) {
		}
		Batch.User.trackTransaction(amount_tweaked, jsonBuilder);
	}
	
	/**
	 * Same as batchTrackTransaction, but the amount is a double and the key is always "pack".
	 */
	void batchTrackTransactionWithAmount(double amount, String pack) {
		
		String packNameKey = "pack";
		
		com.batch.android.json.JSONObject jsonBuilder = new com.batch.android.json.JSONObject();
		try {
			jsonBuilder.put(packNameKey, pack);
		} catch (com.batch.android.json.JSONException e) {
		}
		Batch.User.trackTransaction(amount, jsonBuilder);
	}
	
	/**
	 * Passed to Batch unchanged.
	 */
	void batchTrackEvent(String category, String name) {
		Batch.User.trackEvent(category, name);
	}
	
	// Adjust --------------------------------------------------------------------------
	
	void adjustTrackEvent(String event) {
		// The string is used as the Adjust event token.
		Adjust.trackEvent(new AdjustEvent(event));
	}
	
	/**
	 * Revenue is always recorded in USD whatever the store currency.
	 */
	void adjustTrackRevenue(String event, double amount) {
		AdjustEvent eventAdjust = new AdjustEvent(event);
		// e.g. amount 4.99 is reported as 4.99 USD.
		eventAdjust.setRevenue(amount, "USD");
		Adjust.trackEvent(eventAdjust);
	}
	
	/**
	 * Works out the account age in whole days and fires the 7, 30 and 60-day retention events
	 * whose threshold has been reached.
	 */
	void analyticsSetCreationDate(String creationDate) {
		
		// Remove everything from the last dot (fractional seconds)
		int lastDotIndex = creationDate.lastIndexOf(".");
		// Without a dot the string is parsed as is.
		String extractedDate = creationDate;
		if (lastDotIndex != -1) {
			extractedDate = creationDate.substring(0, lastDotIndex);
		}
		
		// Obtiene la fecha extraida
		DateTimeFormatter dateFormat = DateTimeFormat.forPattern("yyyy-MM-dd'T'HH:mm:ss");
		// The timestamp is read as UTC, matching the UTC "now" below, so the device time zone
		// can't shift the day count.
		dateFormat = dateFormat.withZoneUTC();
		
		// A string that doesn't fit the pattern makes parse throw, and the exception leaves this
		// method.
		DateTime dateTime = DateTime.parse(extractedDate, dateFormat);

		// Whole days only, e.g. 6 days 23 hours counts as 6.
		int days = Days.daysBetween(dateTime, DateTime.now(DateTimeZone.forID("UTC"))).getDays();
		
		// Retencion de 7, 30 y 60 dias
		String retention7_da = readUserString("retention_7d");
		// Each event fires only while its stored flag is empty.
		String retention30_da = readUserString("retention_30d");
		String retention60_da = readUserString("retention_60d");
		
		// These strings are passed as event tokens to adjustTrackEvent.
		final String event7 = "wrsq4k";
		final String event30 = "8as6bk";
		final String event60 = "665vww";
		// The thresholds are checked on their own, so an account 45 days old fires both the 7 and
		// 30-day events in one call but not the 60-day one.
		if (retention7_da.length() == 0 && days >= 7) {
			adjustTrackEvent(event7);
			analyticsCustomMetricWithName("Retention", "days", "7");
		}
		if (retention30_da.length() == 0 && days >= 30) {
			adjustTrackEvent(event30);
			analyticsCustomMetricWithName("Retention", "days", "30");
		}
		if (retention60_da.length() == 0 && days >= 60) {
			adjustTrackEvent(event60);
			analyticsCustomMetricWithName("Retention", "days", "60");
		}
	}
	
	/**
	 * Sends the same name, attribute and value to both the tracker and Answers.
	 */
	void analyticsCustomMetricWithName(String name, String attribute, String value) {
		ganSendEvent(name, attribute, value);
		answersLogCustomEvent(name, attribute, value);
	}
	
	
	// Twitter
	
	void twitterUpdateStatus(final String message, String fileName) {
		// The image is looked up by name in the cache directory, where saveBitmapAsJpeg writes its
		// files.
		if (fileName != null) {
			File cacheDir = new File(getCachePath());
			// Final so the UI-thread Runnable can capture it.
			final File file = new File(cacheDir, fileName);
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.updateTwitterStatusWithImage(message, file);
				}
			});
		} else {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.updateTwitterStatusWithoutImage(message);
				}
			});

		}
	}


	//---------------------------------------------------------------------------------
	// Load Patches and maintenance
	//---------------------------------------------------------------------------------
	
	/**
	 * Guarda la ruta del archivo patch, la version maxima y su hash.
	 **/
	void savePatchInfo(String filepath, int versionMaxima, int hash) {
		// The three values are written in one commit, so they are stored together.
		activity.prefs.edit().putString("patchfile_fname", filepath)
			.putInt("patchfile_max_version", versionMaxima)
			.putInt("patchfile_hash", hash)
			.commit();
	}

	/**
	 * Writes the bitmap as a JPEG at quality 97 into the cache directory under the given name.
	 */
	void saveBitmapAsJpeg(Bitmap b, String filename) {
		File cacheDir = new File(getCachePath());
		File file = new File(cacheDir, filename);
		
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// The compress result is not checked; only an IOException is logged.
			b.compress(Bitmap.CompressFormat.JPEG, 97, out);
		} catch (IOException e) {
			Log.e("HappyPirate::Java::Renderer", "Cannot save bitmap data to file " + file.toString(), e);
		} finally {
			// The stream is closed even after a failed write; an error while closing is ignored.
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	//---------------------------------------------------------------------------------
	// Notification System minor functions
	//---------------------------------------------------------------------------------
	
	/* Crafting notifications */
	void scheduleCraftingNotification(int intervalMillis, String message, String soundId) {
	    // One alarm carries the item name and sound to the receiver as intent extras.
	    AlarmManager manager = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
		Intent receiverIntent = new Intent(activity, CraftingAlarmReceiver.class);
		receiverIntent.putExtra("item_name", message);
    	receiverIntent.putExtra("sound", soundId);
		// Request code 0 with FLAG_UPDATE_CURRENT gives the same PendingIntent on every call, so a
		// new schedule replaces the extras and the alarm before it.
		PendingIntent pendingReceiverIntent = PendingIntent.getBroadcast(activity, 0, receiverIntent, PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);
		// Android 6.0 and later use the allow-while-idle call so the alarm can still fire in Doze.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, pendingReceiverIntent );
		} else {
			// use the new API to set an alarm when the device is on IDLE mode
			manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + intervalMillis, pendingReceiverIntent );
		}
	}
	
	/* Comeback  notifications */	
	void scheduleComebackNotification(int intervalMillis, String tutorial, int repeat, String soundId) {
		// Scheduling is delegated to ComebackAlarmReceiver with the activity as context.
		ComebackAlarmReceiver.scheduleComebackNotification(activity, intervalMillis, tutorial, repeat, soundId);
	}
	
	/**
	 * Delegated to MessageAlarmReceiver.
	 */
	void scheduleMessageNotification(int msgId, String title, String soundId, String folderPath) {
		MessageAlarmReceiver.scheduleMessageNotification(activity, msgId, title, soundId, folderPath);
	}

	/**
	 * The activity decides which notifications are cancelled.
	 */
	void cancellAllNotifications() {
		activity.cancellAllNotifications();
	}
	
	/**
	 * Closes the activity.
	 */
	void requestExit() {
		activity.finish();
	}
	
	/**
	 * False if the user chose never to be asked, or while the ask-later time has not passed yet.
	 */
	boolean shouldAskForReview() {
			
		boolean shouldAskForReview = true;
		// Once this flag is set it overrides any ask-later time.
		boolean dontAskForReview = activity.prefs.getBoolean("review_dont_ask", false);
		if (dontAskForReview) {
			shouldAskForReview = false;
		}
		else {
	    	// -1 (never set) and any value of 0 or below mean there is no waiting period.
	    	long reviewNext = activity.prefs.getLong("review_next_time", -1);
	    	// e.g. a stored time 23 hours ahead keeps this false until the clock passes it.
	    	if (reviewNext > 0) {
	    		if (System.currentTimeMillis() <= reviewNext) {
	    			shouldAskForReview = false;
	    		}
	    	}
		}
    	return shouldAskForReview;
	}
	
	/**
	 * Counts launches and allows the review prompt only after enough of them, on top of the checks
	 * in shouldAskForReview.
	 */
	boolean shouldAskForReviewAtLaunch() {
		
		// Launches made while asking is blocked are not counted.
		boolean shouldAskForReview = shouldAskForReview();
		
		// only ask once the game has been launched more than 12 times
		if (shouldAskForReview) {
			// The count read is the number of counted launches before this one, and it is
			// incremented on every counted launch.
			int count = activity.prefs.getInt("review_runs_count", 0);
			activity.prefs.edit().putInt("review_runs_count", count+1).commit();
			// Counts 0 to 12 give false, so the 14th counted launch, where the count read is 13,
			// is the first to return true.
			if (count > 12) {
				shouldAskForReview = true;
			} else {
				shouldAskForReview = false;
			}
		}
    	return shouldAskForReview;
	}
	
	/**
	 * The review UI is owned by the activity and must run on the UI thread.
	 */
	void askForReview() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.askForReview();
			}
		});
	}
	
	/**
	 * Final user choice; shouldAskForReview returns false from now on.
	 */
	final void setReviewRequestStateDontAsk() {
		// User doesn't want to review the app, so don't ask to this user any more
    	activity.prefs.edit().putBoolean("review_dont_ask", true).commit();
	}
	
	/**
	 * 23 * 3600 * 1000 = 82,800,000 ms, which still fits in an int before the long add.
	 */
	final void setReviewRequestStateAskLater() {
		// Wait 23 hours before asking app review:
    	activity.prefs.edit().putLong("review_next_time", System.currentTimeMillis() + 23 * 3600 * 1000).commit();
	}
	
	/**
	 * Forwarded to the activity.
	 */
	void setLoadingIndicatorVisible(boolean visible) {
		activity.setLoadingIndicatorVisible(visible);
	}
	
	/**
	 * The clipboard is reached from the UI thread; label and value are final for the Runnable.
	 */
	void copyIntoPasteboard(final String label, final String value) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Plain-text clip; the label is what the system shows for the copied item.
				ClipData clip = ClipData.newPlainText(label, value);
				ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
				
				clipboard.setPrimaryClip(clip);
			}
		});
	}
	
	
	/**
	 * Only positive values are stored; zero or a negative value removes the key.
	 */
	void setPendingFz(int value) {
		// e.g. 5 stores 5, while 0 clears any earlier value.
		if (value > 0) {
			activity.prefs.edit().putInt("spte", value).commit();
		} else {
			activity.prefs.edit().remove("spte").commit();
		}
	}

	// Retrieve and reset the flag.
	int getPendingFz() {
		// -1 means nothing was pending.
		int value = activity.prefs.getInt("spte", -1);
		// Reading consumes the value, so a second call returns -1 until setPendingFz runs again.
		activity.prefs.edit().remove("spte").commit();
		return value;
	}
	
	/**
	 * The form shown depends only on whether a username is already saved.
	 */
	void setupOnlineProfile(String username, String type, String fname, boolean askForNew) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				//check if user has a user already

				String hasUser = OnlineManager.getSavedString("account_username");
				// A saved username opens the login form with false; no saved username opens it
				// with true.
				if (hasUser.length() > 0) {
					activity.setupAccountLoginForm(false);
				} else {
					activity.setupAccountLoginForm(true);
				}
			}
		});
	}
	
	/**
	 * Always opens the form with true.
	 */
	void showSetupOnlineProfileDialog() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.setupAccountLoginForm(true);
			}
		});
	}

	/**
	 * Yes stores "true" for pick_up_account; No ends the online transaction first and then stores
	 * "false".
	 */
	void showPickUpAccountDialog(final String accountEmail) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The title format takes the account email as its argument.
				new AlertDialog.Builder(activity)
				.setTitle(String.format(activity.getString(R.string.account_pick_up_dialog_title), accountEmail))
				.setPositiveButton(R.string.dlg_yes, new DialogInterface.OnClickListener() {
					// The dialog is closed with cancel after the choice is recorded.
					public void onClick(DialogInterface dialog, int which) { 
						OnlineManager.setUserValue("pick_up_account",  "true");
						dialog.cancel();
					}
				})
				.setNegativeButton(R.string.dlg_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) { 
						// Ending the transaction comes before the "false" value is stored.
						OnlineManager.endTransaction(Renderer.this);
						OnlineManager.setUserValue("pick_up_account",  "false");
						dialog.cancel();
					}
				}).create().show();
			}
		});
	}
	
	/**
	 * The warning appears only when an account user id is saved; otherwise the form opens
	 * directly.
	 */
	void showChangeUserNameDialog() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				
				// An empty saved user id means there is nothing to change, so no warning is
				// needed.
				if (OnlineManager.getSavedString("account_userid").length() > 0) {
					new AlertDialog.Builder(activity)
					.setTitle(R.string.change_userid_title)
					.setMessage(R.string.change_userid_warning)
					.setPositiveButton(R.string.dlg_yes_change, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) { 
							activity.setupAccountLoginForm(true);
						}
					})
					.setNegativeButton(R.string.dlg_no_change, new DialogInterface.OnClickListener() {
						// Declining ends the online transaction without opening the form.
						public void onClick(DialogInterface dialog, int which) { 
							OnlineManager.endTransaction(Renderer.this);
						}
					}).create().show();
					
				} else {
					activity.setupAccountLoginForm(true);
				}
			}
		});
	}
	/**
	 * Opens the reset-password form with false and no preset values.
	 */
	void showChangePasswordDialog() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.setupAccountResetPasswordForm(false, null, null);
			}
		});
	}
	
	/**
	 * Opens the email form with no preset values.
	 */
	void showSetupEmailDialog() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.setupAccountSetupEmailForm(null, null);
			}
		});
	}
	
	/**
	 * The dialog is built and shown on the UI thread.
	 */
	void showInviteUserDialog() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				new InviteUserDialog(activity).show();
			}
		});
	}
	
	/**
	 * Opens the inbox screen on the UI thread.
	 */
	void showLetterMessage() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				activity.showInboxActivity();
			}
		});
	}
	
	/**
	 * String concatenation shows a null title or message as the text "null" rather than throwing.
	 */
	void showAlertMessage(final String title, final String message) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// OK has no listener, so the dialog just closes.
				new AlertDialog.Builder(activity)
				.setTitle("" + title)
				.setMessage("" + message)
				.setPositiveButton(R.string.dlg_ok, null).create().show();
				
			}
		});
	}
	
	/**
	 * A bad URL or a missing handler is swallowed, leaving the game as it was.
	 */
	void openURL(String url) {
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (Throwable e) {
		}
	}
	
	/**
	 * Connectivity check done by the activity.
	 */
	boolean isOnline() {
		return activity.isOnline();
	}
	
	/**
	 * Returns "" when there is no default locale.
	 */
	String getCountryCode() {
		return ( null != Locale.getDefault() ) ? Locale.getDefault().getCountry() : "";
	}
	
	String getLanguage() {
		return ( null != Locale.getDefault() ) ? Locale.getDefault().getLanguage() : "";
	}
	
	/**
	 * Positive closes the activity and negative just dismisses the dialog.
	 */
	DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
	    @Override
	    public void onClick(DialogInterface dialog, int which) {
	        switch (which){
	        // Positive is the only choice that leaves the game.
	        case DialogInterface.BUTTON_POSITIVE:
	    		activity.finish();	
	    		break;
	
	        case DialogInterface.BUTTON_NEGATIVE:
	        	// Para deshabilitar el onCancelListener
	        	break;
	        }
	    }
	};
	
	/**
	 * Cancelling, for example with back, also closes the activity.
	 */
	DialogInterface.OnCancelListener dialogCancelListener = new DialogInterface.OnCancelListener() {
		@Override
		public void onCancel(DialogInterface dialog) {

			activity.finish();	
		}
	};

	
	// ZENDESK SUPPORT Funcionality
	

	final BaseZendeskFeedbackConfiguration zendeskFeedbackConfiguration() {
		// Each call builds a new configuration, so tags and status reflect the locale and server
		// state at that moment.
		return new BaseZendeskFeedbackConfiguration() {
			@Override
			public String getRequestSubject() {
				return "Support Ticket";
			}

			@Override
			public List<String> getTags() {
				// The country code, language and app version are added as tags in that order;
				// empty values are still added.
				List<String> tags = new ArrayList<String>();

				String countryCode = ( null != Locale.getDefault() ) ? Locale.getDefault().getCountry() : "";
				String language = ( null != Locale.getDefault() ) ? Locale.getDefault().getLanguage() : "";
				String version = OnlineManager.getDeviceString("app_version");
				tags.add(countryCode);
				tags.add(language);
				tags.add(version);
				
				return tags;
			}

			@Override
			public String getAdditionalInfo() {
				// The current server status message is added to the ticket body.
				OnlineServerMessages serverMessages = activity.onlineManager.getOnlineServerMessages();
				return "Status: " + serverMessages.getStatusMessage();
			}
		};
	}
	
	/**
	 * Zendesk screens are started on the UI thread.
	 */
	private void zendeskShowFAQ() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.zendeskHelper.showFAQHelperActivity(zendeskFeedbackConfiguration());
			}
		});
	}

	/**
	 * Opens the ticket list screen on the UI thread.
	 */
	private void zendeskShowTickets() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.zendeskHelper.showTicketHelperActivity();
			}
		});
	}

	/**
	 * An anonymous identity is built from whatever parts are non-empty, so a call with both empty
	 * registers a bare identity.
	 */
	private void zendeskSetUserInfo(String name, String email) {
		AnonymousIdentity.Builder builder = new AnonymousIdentity.Builder();

		// Empty or null names are skipped instead of being sent as blank identifiers.
		if (name != null && name.length() > 0) {
			builder.withNameIdentifier(name);
		}

		if (email != null && email.length() > 0) {
			builder.withExternalIdentifier(email);
		}

		// The identity is set before push registration so the registration belongs to it.
		ZendeskConfig.INSTANCE.setIdentity(builder.build());

		// The callback only logs; a failed registration changes nothing else.
		ZendeskConfig.INSTANCE.enablePushWithIdentifier(email, new ZendeskCallback<String>() {
			@Override
			public void onSuccess(String emailRegistro) {
				Log.d("zendesk_push", "Registra Push notifications: " + emailRegistro);
			}

			@Override
			public void onError(ErrorResponse errorResponse) {
				Log.d("zendesk_push", "Error Push notifications: " + errorResponse.getReason());
			}
		});
	}

	/**
	 * Keeps the blocking native wait off the GL and UI threads.
	 */
	class WaitOnResumeThread extends Thread {
		
		public WaitOnResumeThread() {
			super("WaitOnResume");
		}
		@Override
	    public void run() {
	        // Blocks this thread until the native wait returns.
	        waitOnResume0(nativePtr);
	        // The done signal is queued onto the GL thread so native state is touched there.
	        queueEvent(new Runnable() {
				@Override
				public void run() {
			        waitOnResumeDone0(nativePtr);					
				}
			});
	    }
	}
	
	
	/**
	 * A new thread is started for every call.
	 */
	void startWaitOnResumeThread() {
		new WaitOnResumeThread().start();
	}
	
	/**
	 * Forwarded to the activity with both arguments.
	 */
	void showChartboostInterstitial(int check, int val) {
		activity.showChartboostInterstitial(check, val);
	}
	
	/**
	 * Called from native
	 **/
	void audioFocus(boolean focus) {
		activity.audioFocus(focus);
	}
	
	/**
	 * Check if the rewarded video is ready to be shown.
	 */
	boolean isMoPubAdUnitReady(String adUnitId) {
		return activity.isPreparedAdfurikun();
	}
	
	
	/**
	 * Actually loads the ad unit to be shown later.
	 */
	void loadMoPubAdUnit(String adUnitId) {
		MoPub.loadRewardedVideo(adUnitId);
	}
	
	/**
	 * Shows a rewarded video and stores the amount to reward on completion.
	 */
	void playRewardedVideo(String adUnitId, int amount) {
		activity.showAdfurikunReward();
		activity.rewardAmount = amount;
	}
	
	/**
	 * Runs resource loading in the background so the UI and GL threads keep running during the
	 * load.
	 */
	class LoadingThread extends Thread {
	    public LoadingThread() {
			super("LoadingThread");
		}
	    @Override
	    public void run() {
	        // Blocks this thread until native resources are loaded.
	        loadResources0(nativePtr);
	        // Set on this thread before initialize is posted; branchSetId reads it to decide
	        // whether to defer link parameters.
	        activity.finishInitPending = true;
			// Activity initialization touches views, so it is sent to the UI thread.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
		        	activity.initialize();					
				}
			});
	    }
	}
	
	/*
	 * Simplify localization requests
	 */
    
    private String unescape(String s) {
        // Strings with no backslash are returned untouched without building a copy.
        if (-1 != s.indexOf("\\")) {
            StringBuilder b = new StringBuilder();
            
            for (int i = 0, c = s.length(); i < c; ++i) {
                char t = s.charAt(i);
                if ('\\' == t) {
                    ++i;
                    // The character after a backslash picks the replacement, e.g. the two
                    // characters \n become one newline.
                    t = s.charAt(i);
                    switch (t) {
                        case '"': b.append('"'); break;
                        case '\'': b.append('\''); break;
                        case '\\': b.append('\\'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'n': b.append('\n'); break;
                        case 'r': b.append('\r'); break;
                        case 't': b.append('\t'); break;
                        // Unknown escapes are kept as typed, e.g. \x stays as a backslash followed
                        // by x.
                        default:
                            b.append('\\').append(t);
                            break;
                    }
                } else {
                    b.append(t);
                }
            }
            
            s = b.toString();
        }
        
        return s;
    }
    
    /**
     * Loads one language's strings and returns true once a matching .lproj folder was read;
     * returns false when none matches or reading fails.
     */
    private boolean loadLocalizationForLang(String language) {
    	// Matches one line of the form "key" = "value"; where both quoted parts may contain
    	// backslash escapes; group 1 is the key and group 2 is the value.
    	Pattern pat = Pattern.compile(
    		"\\s*\"([^\"\\\\]*(?:\\\\.[^\"\\\\]*)*)\"\\s*=\\s*\"([^\"\\\\]*(?:\\\\.[^\"\\\\]*)*)\"\\s*;\\s*");
    	AssetManager assets = activity.getAssets();
    	try {
			// Scans folders in the Localization asset directory, logging each one.
			for (String ldir : assets.list("Localization")) {
				Log.i("HappyPirate", "ldir: " + ldir);
				// Only names ending in ".lproj" are candidates, e.g. "fr.lproj" gives language
				// "fr".
				if (ldir.endsWith(".lproj")) {
					String lang = ldir.substring(0, ldir.indexOf(".lproj"));
					Log.i("HappyPirate", "lang: " + lang);
					// Case is ignored, so "EN.lproj" matches "en".
					if (language.equalsIgnoreCase(lang)) {
						// An open failure here becomes an IOException, caught below, so the method
						// returns false and the caller falls back.
						InputStream in = assets.open("Localization/" + ldir + "/Localizable.strings");
						try {
	                        ArrayList<String[]> matches = new ArrayList<String[]>();
	                        String line;
	                        // Read as UTF-8 with a 32 KB buffer.
	                        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "utf-8"), 32768);
	                    	while (null != (line = reader.readLine())) {
	                    		line = line.trim();
	                    		// Everything from the first "//" on is dropped, even inside
	                    		// quotes, so a value containing "//" no longer matches the
	                    		// pattern.
	                    		int comment = line.indexOf("//");
	                    		if (-1 != comment) line = line.substring(0, comment).trim();
	                    		if (line.length() > 0) {
	                    			Matcher matcher = pat.matcher(line);
	                    			// Lines that don't match are logged and skipped, so one bad
	                    			// line doesn't stop the load.
	                    			if (matcher.matches()) {
	                    				// Keys and values are unescaped before they are stored as
	                    				// two-element arrays.
	                    				matches.add(new String[] { unescape(matcher.group(1)), unescape(matcher.group(2)) });
	                                }
	                                else {
	                                    Log.e("HappyPirate::Java::Renderer", "Unparsable Localizable.strings in " + ldir + "\n" +
	                                        "  unparsable line: " + line);
	                                }
	                    		}
	                    	}

	                    	// Reemplaza el idioma de localization para este idioma.
	                    	setupLocalization0(nativePtr, matches.toArray());
	                        // The first matching folder wins; the stream is closed in finally
	                        // either way.
	                        return true;
						} finally {
							in.close();
						}
					}
				}
			}
		} catch (IOException e) {
			// Any I/O error ends the search and returns false.
			e.printStackTrace();
		}
		return false;
	}
	
	
	/**
	 * Tries the device language and falls back to English when nothing for it is found.
	 */
	private void loadLocalization() {

		// The bare language code, e.g. "fr" for a French locale, without region.
		String language = Locale.getDefault().getLanguage();
		Log.i("HappyPirate", "Language code:" + language);
		boolean success = loadLocalizationForLang(language);
		// The English fallback's result is not checked, so if both fail no strings are set.
		if (!success) {
			//use default language
			loadLocalizationForLang("en");
		}
	}
	
	// Native methods
	native long create0(int width, int height);
	/**
	 * Every call taking nativePtr expects the handle from create0 or assign0; after dispose that
	 * handle is 0.
	 */
	native void initialize0(long nativePtr);
	native void loadResources0(long nativePtr);
	native void finishInitialization0(long nativePtr);
	native void drawFrame0(long nativePtr);
	native void postSwap0(long nativePtr);
	
	native void pause0(long nativePtr);
	native void resume0(long nativePtr);
	
	native void resumeAudioSession0(long nativePtr);
	
	native void handleBack0(long nativePtr);
	native void handleMenu0(long nativePtr);
	
	native void handleTouch0(long nativePtr, int type, int pointerCount, float[][] points);
	native void endPurchase0(long nativePtr, String s);
	native void setAcceleration0(long nativePtr, float ax, float ay);
	native void updateLocation0(long nativePtr, Location location);
	native void gzUpdateInvitedFriends(int value);
	native void notifyFacebookAuthorizationPending0(long selfPtr);
	native void notifyFacebookAuthorizationFinished0(long selfPtr);
	native void waitOnResume0(long selfPtr);
	native void waitOnResumeDone0(long selfPtr);
	native void dispose0(long nativePtr);
	native void setupLocalization0(long nativePtr, Object[] matches);
	native void setGPGActivity(Object activity);
	native long assign0(int width, int height);
	native void playerAccountDidChange(long nativePtr, String playerId, String playerAlias, boolean isAndroid);
}
