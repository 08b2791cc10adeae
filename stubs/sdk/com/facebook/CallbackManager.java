package com.facebook;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's callback manager (no Facebook service here): login and dialogs register a
 * handler under their request code, and onActivityResult hands each result to the handler of its
 * code (Activity.RESULT_OK succeeds, RESULT_CANCELED cancels, any other code fails).
 */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	interface Handler {
		/** False when nothing was waiting for the result. */
		boolean onResult(int resultCode, Intent data);
	}

	class Factory {
		public static CallbackManager create() {
			return new Registry();
		}
	}

	class Registry implements CallbackManager {
		private final Map<Integer, Handler> handlers = new HashMap<>();

		public synchronized void register(int requestCode, Handler handler) {
			handlers.put(requestCode, handler);
		}

		@Override
		public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
			Handler h;
			synchronized (this) {
				h = handlers.get(requestCode);
			}
			return h != null && h.onResult(resultCode, data);
		}
	}
}
