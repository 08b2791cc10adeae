package com.ralvevia.happypirate;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * What the game can tell about its connection to the game server, for support tickets.
 */
public class OnlineServerMessages {
	final Context context;

	OnlineServerMessages(Context context) {
		this.context = context;
	}

	public String getStatusMessage() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing connectivity service counts as offline, and so does a network that is still
		// connecting.
		NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
		if (info == null || !info.isConnected()) {
			return "offline";
		}
		return "online (" + info.getTypeName() + ") to " + OnlineManagerConsts.baseUri;
	}
}
