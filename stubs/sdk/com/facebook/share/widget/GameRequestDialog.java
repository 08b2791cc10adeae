package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.GameRequestContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's game-request dialog (no Facebook service here). Every request shown is kept in
 * shown. A request shown by an instance (show(content)) waits for the result handed to the
 * CallbackManager under REQUEST_CODE: Activity.RESULT_OK sends it (recipients from the result's "to"
 * string-array extra, else those of the content), RESULT_CANCELED cancels, any other code fails. The
 * static show has no callback.
 */
public class GameRequestDialog {
	public static final int REQUEST_CODE = 0xFB01;
	public static final List<GameRequestContent> shown = Collections.synchronizedList(new ArrayList<GameRequestContent>());
	private GameRequestContent pending;

	public GameRequestDialog(Activity activity) {
	}

	public void registerCallback(CallbackManager manager, final FacebookCallback<Result> callback) {
		((CallbackManager.Registry) manager).register(REQUEST_CODE, (resultCode, data) -> finish(resultCode, data, callback));
	}

	/** Whether the dialog can show the content: once the SDK is initialized. */
	public boolean canShow(GameRequestContent content) {
		return canShow();
	}

	/**
	 * Opens nothing, unlike the SDK; the result must reach the CallbackManager under REQUEST_CODE.
	 */
	public synchronized void show(GameRequestContent content) {
		shown.add(content);
		pending = content;
	}

	public static boolean canShow() {
		return FacebookSdk.context() != null;
	}

	/**
	 * Opens nothing and never reports a result.
	 */
	public static void show(Activity activity, GameRequestContent content) {
		shown.add(content);
	}

	private boolean finish(int resultCode, Intent data, FacebookCallback<Result> callback) {
		GameRequestContent content;
		synchronized (this) {
			content = pending;
			pending = null;
		}
		if (content == null) {
			return false;
		}
		String[] to = data != null ? data.getStringArrayExtra("to") : null;
		if (resultCode == Activity.RESULT_OK) {
			callback.onSuccess(new Result(to != null ? Arrays.asList(to) : content.recipients));
		} else if (resultCode == Activity.RESULT_CANCELED) {
			callback.onCancel();
		} else {
			callback.onError(new FacebookException("game request failed: " + resultCode));
		}
		return true;
	}

	public static class Result {
		private final List<String> recipients;

		Result(List<String> recipients) {
			this.recipients = recipients;
		}

		public List<String> getRequestRecipients() {
			return recipients;
		}
	}
}
