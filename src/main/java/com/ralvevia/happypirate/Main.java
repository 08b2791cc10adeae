package com.ralvevia.happypirate;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.chartboost.sdk.Chartboost;
import com.crashlytics.android.Crashlytics;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.ralvevia.happypirate.bootstrap.LoadingDialog;
import com.ralvevia.happypirate.gl.GLSurfaceView;
import com.ralvevia.happypirate.iab.IABResult;
import com.ralvevia.happypirate.iab.IabHelper;
import com.ralvevia.happypirate.iab.Purchase;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieReward;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieRewardListener;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher activity: it hosts the game's GL surface and its Renderer, and serves the Renderer
 * and the dialogs what needs an activity.
 */
public class Main extends Activity implements SensorEventListener, AudioManager.OnAudioFocusChangeListener {
	/** The user data that the engine reads and writes through Renderer. */
	static final String PREFS_NAME = "userdata";

	GLSurfaceView gameSurface;
	Renderer renderer;
	SharedPreferences prefs;
	OnlineManager onlineManager;
	FacebookHelper facebookHelper;
	TwitterHelper twitterHelper;
	ZendeskHelper zendeskHelper;
	View overlay;

	volatile String advertisingId;
	boolean restoredFromBackup;
	volatile boolean finishInitPending;
	JSONObject sharedReferringParams;
	int rewardAmount;

	boolean gameIsRunning;
	final ArrayList<Runnable> pendingUntilRunning = new ArrayList<Runnable>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Auto backup (API 23+) brings saved data back but never the no-backup folder: saved data
		// without the mark there came from a backup, and the engine may try to restore the player.
		if (android.os.Build.VERSION.SDK_INT >= 23) {
			File mark = new File(getNoBackupFilesDir(), "installed");
			// Empty prefs mean a fresh install, not a restore. The check runs before the mark is
			// made, so only the first launch after a restore sees it missing.
			restoredFromBackup = !mark.exists() && !prefs.getAll().isEmpty();
			try {
				// A failed create is ignored, so the next launch checks again and may again read
				// as restored.
				mark.createNewFile();
			} catch (java.io.IOException e) {
			}
		}
		// Every other LoadingDialog call needs the dialog made here.
		LoadingDialog.show(this);
		// Both managers get the application context, which outlives this activity.
		OnlineManager.init(getApplicationContext());
		GZRequestManager.init(getApplicationContext());
		Adjust.onCreate(new AdjustConfig(getApplicationContext(), ADJUST_APP_TOKEN, AdjustConfig.ENVIRONMENT_SANDBOX));
		tracker = GoogleAnalytics.getInstance(this).newTracker(GA_TRACKING_ID);
		movieReward = new AdfurikunMovieReward(ADFURIKUN_APP_ID, this);
		movieReward.setAdfurikunMovieRewardListener(rewardListener);
		onlineManager = new OnlineManager();
		facebookHelper = new FacebookHelper(this);
		twitterHelper = new TwitterHelper(this);
		zendeskHelper = new ZendeskHelper(this);
		// Play services answers the advertising id off the UI thread only.
		final Context app = getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					// Written by this thread and read by others, hence volatile; it stays null
					// until this is done and on any failure.
					advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(app).getId();
				} catch (Exception e) {
				}
			}
		}).start();
		ZendeskConfig.INSTANCE.init(this, "https://support.example", "game_app_id", "mobile_sdk_client_game");

		// While the engine loads, referring params wait for initialize().
		finishInitPending = !Renderer.initialized;
		gameSurface = new GLSurfaceView(this);
		// The Renderer sets itself as the surface's touch listener.
		renderer = new Renderer(this);
		// A GLSurfaceView takes its renderer only once.
		gameSurface.setRenderer(renderer);

		TextView loading = new TextView(this);
		loading.setText(R.string.loading);
		loading.setTextColor(Color.WHITE);
		loading.setBackgroundColor(Color.rgb(0x0B, 0x3D, 0x5C));
		loading.setGravity(android.view.Gravity.CENTER);
		overlay = loading;

		FrameLayout layout = new FrameLayout(this);
		layout.addView(gameSurface);
		// Added after the surface, so the loading text covers the game until hideOverlay hides it.
		layout.addView(overlay);
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Adjust.onResume();
		gameSurface.onResume();
		facebookHelper.onResume();
		SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		if (accelerometer != null) {
			// Registered here and removed in onPause, so no tilt events arrive while paused.
			sensors.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	protected void onPause() {
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		facebookHelper.onPause();
		Adjust.onPause();
		gameSurface.onPause();
		try {
			// gameSurface.onPause has already queued the renderer's onPaused on the GL thread; the
			// wait comes after that.
			renderer.waitForPause();
		} catch (InterruptedException e) {
			// Catching InterruptedException clears the flag; setting it again lets callers further
			// up still see the interrupt.
			Thread.currentThread().interrupt();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		facebookHelper.onDestroy();
		// dispose unbinds billing only when it is bound.
		iabHelper.dispose();
		renderer.dispose();
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Billing sees the result first, and only results it does not claim go to Facebook.
		if (iabHelper.handleActivityResult(requestCode, resultCode, data)) {
			return;
		}
		facebookHelper.onActivityResult(this, requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The default handling is never called, so the back key never finishes the activity here;
		// the renderer decides.
		renderer.onBack();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			renderer.onMenu();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only x and y are passed on; z is dropped.
		renderer.setAcceleration(event.values[0], event.values[1]);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	void audioFocus(boolean focus) {
		AudioManager audio = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Losing focus is simply given up. The session resumes only when the request is granted at
		// once.
		if (!focus) {
			audio.abandonAudioFocus(this);
		} else if (audio.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
				== AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
			renderer.resumeAudioSession();
		}
	}

	@Override
	public void onAudioFocusChange(int focusChange) {
		// Only a full gain resumes the session; losses are not passed to the renderer.
		if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
			renderer.resumeAudioSession();
		}
	}

	/** Runs on the UI thread once the engine has loaded its resources. */
	void initialize() {
		finishInitPending = false;
		renderer.queueFinishInitializationEvent();
		// Referring params that arrived while loading are handed over once the game runs.
		if (sharedReferringParams != null) {
			// Queued rather than run, so the invited-friends update reaches the engine only after
			// setGameIsRunning(true).
			queueUntilGameIsRunning(new Runnable() {
				@Override
				public void run() {
					renderer.gzUpdateInvitedFriends(1);
				}
			});
		}
	}

	/** Called on the GL thread. */
	void hideOverlay() {
		// Views may only be touched on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				overlay.setVisibility(View.GONE);
			}
		});
	}

	void setGameIsRunning(boolean running) {
		// The held events are copied out under the lock and queued after it, so queueEvent never
		// runs while the lock is held. Setting false keeps new events waiting.
		ArrayList<Runnable> held = new ArrayList<Runnable>();
		synchronized (pendingUntilRunning) {
			gameIsRunning = running;
			if (running) {
				held.addAll(pendingUntilRunning);
				pendingUntilRunning.clear();
			}
		}
		for (Runnable r : held) {
			renderer.queueEvent(r);
		}
	}

	/** Runs r on the GL thread, at once when the game runs, else as soon as it does. */
	void queueUntilGameIsRunning(Runnable r) {
		// The check and the add share the lock with setGameIsRunning, so an event added here is
		// either flushed by it or queued directly, never left behind.
		synchronized (pendingUntilRunning) {
			if (!gameIsRunning) {
				pendingUntilRunning.add(r);
				return;
			}
		}
		renderer.queueEvent(r);
	}

	String getPlayerId() {
		// Each of these getters answers "" when the key was never saved.
		return prefs.getString("account_userid", "");
	}

	String getPlayerAlias() {
		return prefs.getString("account_username", "");
	}

	String getPlayerKey() {
		return prefs.getString("account_key", "");
	}

	void setPlayerAlias(String alias) {
		// commit, not apply: the alias is written before the renderer hears of the change.
		prefs.edit().putString("account_username", alias).commit();
		renderer.onPlayerAccountChanged(getPlayerId(), alias, true);
	}

	void notifyFacebookAuthorizationPending() {
		renderer.notifyFacebookAuthorizationPending();
	}

	void notifyFacebookAuthorizationFinished() {
		renderer.notifyFacebookAuthorizationFinished();
	}

	// analytics: Adjust (started in onCreate; events are tracked by Renderer) and Google Analytics
	static final String ADJUST_APP_TOKEN = "gameapptoken";
	static final String GA_TRACKING_ID = "UA-0000000-1";
	Tracker tracker;

	void ganSendEvent(String category, String action, String label) {
		tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).build());
	}

	void ganSendEvent(String category, String action, String label, long value) {
		tracker.send(new HitBuilders.EventBuilder(category, action).setLabel(label).setValue(value).build());
	}

	void ganSendTransaction(double revenue, String productId, String productName, String category, String currencyCode) {
		tracker.send(new HitBuilders.TransactionBuilder().setRevenue(revenue).setSku(productId).setName(productName)
				.setCategory(category).setCurrencyCode(currencyCode).build());
	}

	// analytics: Crashlytics
	void crashlyticsSetUserName(String name) {
		Crashlytics.setUserName(name);
	}

	void crashlyticsSetUserIdentifier(String id) {
		Crashlytics.setUserIdentifier(id);
	}

	void crashlyticsSetUserEmail(String email) {
		Crashlytics.setUserEmail(email);
	}

	// In-app purchases
	final IabHelper iabHelper = new IabHelper(this);

	void buyPackWithId(String id) {
		// A checked purchase is ended in the engine by the helper; either way the wait is over.
		iabHelper.buy(id, renderer, new IabHelper.OnPurchaseFinishedListener() {
			@Override
			public void onIABPurchaseFinished(IABResult result, Purchase purchase) {
				// ending calls this for every outcome, success or not, so the loading indicator
				// never stays up.
				setLoadingIndicatorVisible(false);
			}
		});
	}

	void retrieveIAPInventory(boolean processPending) {
		iabHelper.queryInventory(renderer, processPending);
	}

	void setLoadingIndicatorVisible(final boolean visible) {
		// Posted to the UI thread, so callers on any thread may use it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (visible) {
					LoadingDialog.showWithMessage(getString(R.string.loading), null);
				} else {
					LoadingDialog.dismiss();
				}
			}
		});
	}

	void updateTwitterStatusWithImage(String message, File image) {
		twitterHelper.updateStatus(message, image);
	}

	void updateTwitterStatusWithoutImage(String message) {
		twitterHelper.updateStatus(message, null);
	}

	/** Clears the posted notifications and the alarms that would post more. */
	void cancellAllNotifications() {
		((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		AlarmManager alarms = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		Class<?>[] receivers = { CraftingAlarmReceiver.class, ComebackAlarmReceiver.class, MessageAlarmReceiver.class };
		// The flags they were scheduled with, but FLAG_UPDATE_CURRENT, which is no part of a PendingIntent's
		// identity: a one-shot PendingIntent is another one than a plain one.
		int[] flags = { PendingIntent.FLAG_ONE_SHOT, 0, PendingIntent.FLAG_ONE_SHOT };
		for (int i = 0; i < receivers.length; ++i) {
			// Request code, intent and flags must all match for getBroadcast to find the scheduled
			// PendingIntent.
			PendingIntent pending = PendingIntent.getBroadcast(this, 0, new Intent(this, receivers[i]), flags[i]);
			alarms.cancel(pending);
			// Cancelling the PendingIntent as well drops it from the system, so a later
			// getBroadcast makes a fresh one.
			pending.cancel();
		}
	}

	/** Rate now, ask later or never ask again. */
	void askForReview() {
		new AlertDialog.Builder(this)
		.setTitle(R.string.review_title)
		.setMessage(R.string.review_message)
		.setPositiveButton(R.string.review_rate, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Rating now also stops further asks, just as never does.
				renderer.setReviewRequestStateDontAsk();
				// The market: scheme opens the store's page for this package.
				renderer.openURL("market://details?id=" + getPackageName());
			}
		})
		.setNeutralButton(R.string.review_later, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				renderer.setReviewRequestStateAskLater();
			}
		})
		.setNegativeButton(R.string.review_never, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				renderer.setReviewRequestStateDontAsk();
			}
		}).create().show();
	}

	boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// No active network, or one still connecting, counts as offline.
		return info != null && info.isConnected();
	}

	// account: dialogs
	/** The alias form; it asks for a new alias whether or not the player has one. */
	void setupAccountLoginForm(boolean askForNew) {
		new ChangeUserNameDialog(this).show();
	}

	/** A new password for this player. */
	void setupAccountResetPasswordForm(boolean reset, String email, String code) {
		accountForm(R.string.account_change_password_title, "setPlayerPassword", new String[] {"password"}, (String) null);
	}

	void setupAccountSetupEmailForm(String email, String password) {
		accountForm(R.string.account_setup_email_title, "setPlayerEmail", new String[] {"email", "password"}, email, password);
	}

	/**
	 * A plain form of one field per name, filled with the values given. OK posts the fields with the
	 * player key to the game server's path; an alert tells whether it answered code 1 (saved).
	 */
	void accountForm(int title, final String path, final String[] names, String... values) {
		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		final EditText[] fields = new EditText[names.length];
		for (int i = 0; i < names.length; i++) {
			fields[i] = new EditText(this);
			// Only a field named "password" is masked; every other field gets the email hint.
			boolean password = names[i].equals("password");
			fields[i].setHint(password ? R.string.account_password : R.string.account_email);
			fields[i].setInputType(InputType.TYPE_CLASS_TEXT | (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0));
			// values needs at least as many entries as names. A null value leaves the field empty.
			fields[i].setText(values[i]);
			form.addView(fields[i]);
		}
		new AlertDialog.Builder(this).setTitle(title).setView(form)
		.setPositiveButton(R.string.dlg_ok, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				final ArrayList<GZRequestManager.GZPostBodyContent> body = new ArrayList<GZRequestManager.GZPostBodyContent>();
				// The player key goes first, then the fields in the order of names.
				body.add(new GZRequestManager.GZPostBodyContent("key", getPlayerKey(), true));
				for (int i = 0; i < names.length; i++) {
					body.add(new GZRequestManager.GZPostBodyContent(names[i], fields[i].getText().toString(), true));
				}
				// Dismissed in accountFormDone, which both outcomes reach.
				LoadingDialog.showWithMessage(getString(R.string.connecting), null);
				GZRequestManager.postToGZServer(renderer, path, body, new GZRequestManager.RequestHandler() {
					public void requestDidSucceed(JSONObject json) {
						JSONObject response = json.optJSONObject("response");
						// Any answer without response.code 1 counts as an error, even a
						// well-formed one.
						accountFormDone(response != null && response.optInt("code") == 1);
					}

					public void requestDidFail(String error, byte[] data) {
						accountFormDone(false);
					}
				});
			}
		})
		.setNegativeButton(android.R.string.cancel, null).create().show();
	}

	/** Runs on any thread. */
	void accountFormDone(final boolean saved) {
		runOnUiThread(new Runnable() {
			public void run() {
				LoadingDialog.dismiss();
				new AlertDialog.Builder(Main.this).setMessage(saved ? R.string.account_saved : R.string.account_error)
				.setPositiveButton(R.string.dlg_ok, null).create().show();
			}
		});
	}

	void showInboxActivity() {
		new LetterMessageDialog(this).show();
	}

	/** The letter is read by the engine as the user string "letter_message". */
	void setLetterMessage(String message) {
		prefs.edit().putString("letter_message", message).commit();
	}

	/** True until an invitation has gone to the player of that key. */
	boolean canSendInvitation(String key) {
		// The mark is only ever added here, so it lasts as long as the saved data does.
		return !prefs.contains("invited_" + key);
	}

	void sendInvitation(String key, String pid, String alias, String fbName) {
		JSONObject invited = new JSONObject();
		try {
			// JSONObject.put removes a key given null, so a null value is simply left out.
			invited.put("pid", pid).put("alias", alias).put("fbName", fbName);
		} catch (JSONException e) {
		}
		// The stored object is never read here; canSendInvitation checks only whether the key
		// exists.
		prefs.edit().putString("invited_" + key, invited.toString()).commit();
	}

	// ads: Chartboost and Adfurikun
	static final String ADFURIKUN_APP_ID = "game_app_id";
	AdfurikunMovieReward movieReward;

	/** A rewarded video watched to its end hands the reward to the engine as pending Fz. */
	final AdfurikunMovieRewardListener rewardListener = new AdfurikunMovieRewardListener() {
		@Override
		public void onFinishedPlaying() {
			// Read here, not at the show: Renderer sets the amount after showAdfurikunReward().
			renderer.setPendingFz(rewardAmount);
		}
	};

	/** Both values are handed on unchanged: what they mean is not visible on the Java side. */
	void showChartboostInterstitial(final int check, final int value) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Chartboost.showInterstitial(check, value);
			}
		});
	}

	boolean isPreparedAdfurikun() {
		// Asked on the caller's thread, unlike play, which runs on the UI thread.
		return movieReward.isPrepared();
	}

	void showAdfurikunReward() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				movieReward.play();
			}
		});
	}
}
