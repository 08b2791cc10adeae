package com.ralvevia.happypirate.host;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.ralvevia.happypirate.iab.IAB;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

/**
 * Host stand-in for Play's billing service and its buy screen (the Play store, not here): install
 * binds it for the game's bind intent. It sells the game's packs but answers unpaid (the buyer
 * backs out of the buy screen, nothing is owned) until a test's own sell(true). What it sells it
 * signs with a secret made anew each run that only signed() checks; install also has the game-server
 * stand-in judge the purchases posted to /verifyPurchase by it.
 */
public class BillingService extends IInAppBillingService.Stub {
	static final String BUY = "com.ralvevia.happypirate.host.BUY";
	static final byte[] secret = new byte[32];
	static {
		new SecureRandom().nextBytes(secret);
	}

	final Activity activity;
	/** What is owned and not consumed: purchase token to {data, signature}. */
	final Map<String, String[]> owned = Collections.synchronizedMap(new LinkedHashMap<String, String[]>());
	volatile boolean selling;
	int screens;

	BillingService(Activity activity) {
		this.activity = activity;
	}

	/** Binds a new billing service for activity's bind intent; its buy screen answers activity. */
	public static BillingService install(Activity activity) {
		final BillingService billing = new BillingService(activity);
		Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
		Shadows.shadowOf(activity.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName("com.android.vending", BillingService.class.getName()), billing);
		activity.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent screen) {
				billing.answer(screen);
			}
		}, new IntentFilter(BUY));
		final GameServer server = GameServer.start();
		server.respond("/verifyPurchase", new GameServer.Responder() {
			@Override
			public byte[] answer(GameServer.Request request) throws Exception {
				return server.signed(verdict(request.fields.get("data"), request.fields.get("signature")));
			}
		});
		return billing;
	}

	/** The game server's verdict: code 0 when this run's billing signed the data (else 1), status the purchase's state. */
	static JSONObject verdict(String data, String signature) throws JSONException {
		boolean ok = signed(data, signature);
		return new JSONObject().put("code", ok ? 0 : 1).put("status", ok ? new JSONObject(data).getInt("purchaseState") : -1);
	}

	public void sell(boolean selling) {
		this.selling = selling;
	}

	/** Whether this run's billing signed data. */
	static boolean signed(String data, String signature) {
		return data != null && signature != null
				&& MessageDigest.isEqual(sign(data).getBytes(StandardCharsets.UTF_8), signature.getBytes(StandardCharsets.UTF_8));
	}

	static String sign(String data) {
		try {
			Mac mac = Mac.getInstance("HmacSHA256");
			mac.init(new SecretKeySpec(secret, "HmacSHA256"));
			return Base64.getEncoder().encodeToString(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	static int place(String sku) {
		for (int i = 0; i < IAB.packs.length; i++)
			if (IAB.packs[i].id.equals(sku))
				return i;
		return -1;
	}

	static Bundle answer(int code) {
		Bundle b = new Bundle();
		b.putInt("RESPONSE_CODE", code);
		return b;
	}

	@Override
	public int isBillingSupported(int apiVersion, String packageName, String type) {
		return apiVersion >= 3 && "inapp".equals(type) ? 0 : 3;
	}

	/** The game's packs at the store's prices (one step of five a pack). */
	@Override
	public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skus) throws RemoteException {
		// Only these four fields; Play's details also give price_amount_micros and
		// price_currency_code.
		ArrayList<String> list = new ArrayList<String>();
		try {
			for (String sku : skus.getStringArrayList("ITEM_ID_LIST")) {
				int i = place(sku);
				if (i >= 0)
					list.add(new JSONObject().put("productId", sku).put("type", type).put("price", "$" + (5 * i + 1) + ".99")
							.put("title", IAB.packs[i].productId).toString());
			}
		} catch (JSONException e) {
			throw new RemoteException(e.getMessage());
		}
		Bundle b = answer(0);
		b.putStringArrayList("DETAILS_LIST", list);
		return b;
	}

	@Override
	public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
		// Play answers 7 for an owned, unconsumed sku; here each buy adds a new purchase, so owned
		// can hold one sku twice.
		if (place(sku) < 0)
			return answer(4); // not on sale
		Bundle b = answer(0);
		Intent screen = new Intent(BUY).putExtra("sku", sku).putExtra("payload", developerPayload);
		b.putParcelable("BUY_INTENT", PendingIntent.getBroadcast(activity, ++screens, screen, PendingIntent.FLAG_IMMUTABLE));
		return b;
	}

	/** The buy screen: paid and signed when selling, else the buyer backs out. */
	void answer(Intent screen) {
		Intent data = new Intent();
		int result = Activity.RESULT_CANCELED, code = 1;
		if (selling) {
			try {
				String token = UUID.randomUUID().toString();
				String json = new JSONObject().put("orderId", "order." + screens).put("packageName", activity.getPackageName())
						.put("productId", screen.getStringExtra("sku")).put("purchaseTime", System.currentTimeMillis())
						.put("purchaseState", 0).put("developerPayload", screen.getStringExtra("payload"))
						.put("purchaseToken", token).toString();
				// An HMAC with this run's secret, where Play signs with RSA, so only signed()
				// accepts it.
				String signature = sign(json);
				owned.put(token, new String[] { json, signature });
				data.putExtra("INAPP_PURCHASE_DATA", json).putExtra("INAPP_DATA_SIGNATURE", signature);
				result = Activity.RESULT_OK;
				code = 0;
			} catch (JSONException e) {
				code = 6; // error
			}
		}
		data.putExtra("RESPONSE_CODE", code);
		ShadowActivity shadow = Shadows.shadowOf(activity);
		shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, result, data);
	}

	@Override
	public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
		ArrayList<String> data = new ArrayList<String>(), signatures = new ArrayList<String>();
		synchronized (owned) {
			for (String[] p : owned.values()) {
				data.add(p[0]);
				signatures.add(p[1]);
			}
		}
		// There is no INAPP_PURCHASE_ITEM_LIST, which Play's answer has, and no continuation
		// token.
		Bundle b = answer(0);
		b.putStringArrayList("INAPP_PURCHASE_DATA_LIST", data);
		b.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", signatures);
		return b;
	}

	@Override
	public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
		return owned.remove(purchaseToken) != null ? 0 : 8; // 8: not owned
	}
}
