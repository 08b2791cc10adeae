package com.google.android.gms.ads.identifier;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Stand-in for Google Play services' advertising-id client (not served), answering as the device's
 * Play services would: the id is a random UUID made the first time it is asked for and kept in its
 * own preferences, so every later start gets the same one.
 */
public class AdvertisingIdClient {
	public static class Info {
		private final String id;

		Info(String id) {
			this.id = id;
		}

		public String getId() {
			return id;
		}
	}

	/**
	 * Unlike Play services, this also answers on the main thread.
	 */
	public static synchronized Info getAdvertisingIdInfo(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("play_services_ads", Context.MODE_PRIVATE);
		String id = prefs.getString("advertising_id", null);
		if (id == null) {
			id = UUID.randomUUID().toString();
			prefs.edit().putString("advertising_id", id).commit();
		}
		return new Info(id);
	}
}
