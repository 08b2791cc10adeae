package com.ralvevia.happypirate.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;
import com.ralvevia.happypirate.GZRequestManager;
import com.ralvevia.happypirate.Renderer;

import java.util.ArrayList;

/**
 * Talks to Play billing through its service: buys packs, reads the inventory (the packs' details
 * and the purchases not consumed yet), has the game server check each purchase's signature, and
 * once billing has consumed a checked purchase, ends it in the engine.
 */
public class IabHelper implements ServiceConnection {
	public interface OnPurchaseFinishedListener {
		void onIABPurchaseFinished(IABResult result, Purchase purchase);
	}

	static final String TAG = "IabHelper";
	/**
	 * Billing API version 3, sent with every service call.
	 */
	static final int API = 3;
	static final String INAPP = "inapp";
	/**
	 * Marks the buy screen's result as billing's in handleActivityResult.
	 */
	static final int REQUEST_CODE = 10001;
	static final String RESPONSE_CODE = "RESPONSE_CODE";
	// Billing's own answers, then the helper's.
	static final int USER_CANCELED = 1;
	static final int BILLING_UNAVAILABLE = 3;
	/**
	 * Negative, so they cannot collide with billing's own non-negative answers.
	 */
	static final int REMOTE_ERROR = -1001;
	static final int BAD_RESPONSE = -1002;

	final Activity activity;
	// UI thread only:
	IInAppBillingService service;
	boolean bound;
	final ArrayList<Runnable> waiting = new ArrayList<Runnable>();
	OnPurchaseFinishedListener purchaseListener;
	/**
	 * Set on the caller's thread in buy and read on the UI thread in handleActivityResult.
	 */
	volatile Renderer renderer;

	public IabHelper(Activity activity) {
		this.activity = activity;
	}

	/** Runs op on the UI thread once billing is bound; service stays null when there is no billing. */
	void withService(final Runnable op) {
		// Everything that touches service, bound and waiting runs on the UI thread, so they need
		// no lock.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (service != null) {
					op.run();
					return;
				}
				// Waiting ops run in onServiceConnected, or at once when binding fails.
				waiting.add(op);
				if (!bound) {
					// bindService refuses an implicit service intent on API 21 and later, so the
					// package is set.
					Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
					bound = activity.bindService(bind, IabHelper.this, Context.BIND_AUTO_CREATE);
					if (!bound) {
						// Without billing, the ops run with service null and report that
						// themselves.
						runWaiting();
					}
				}
			}
		});
	}

	void runWaiting() {
		// Copied first, because an op may call withService and add to waiting while this loop
		// runs.
		ArrayList<Runnable> ops = new ArrayList<Runnable>(waiting);
		waiting.clear();
		for (Runnable op : ops) {
			op.run();
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {
		service = IInAppBillingService.Stub.asInterface(binder);
		try {
			// Any nonzero answer means in-app billing is not supported for this package.
			if (service != null && service.isBillingSupported(API, activity.getPackageName(), INAPP) != 0) {
				service = null;
			}
		} catch (RemoteException e) {
			service = null;
		}
		if (service == null) {
			// Without billing the next step binds again.
			dispose();
		}
		// Runs even without billing, so every waiting op gets an answer.
		runWaiting();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// bound stays true, so withService only queues ops until the system connects again.
		service = null;
	}

	public void dispose() {
		if (bound) {
			// unbindService throws for a connection that is not bound, hence the check.
			activity.unbindService(this);
		}
		bound = false;
		service = null;
	}

	/** Buys the pack sold as sku; listener hears the outcome once: a checked purchase, or why there is none. */
	public void buy(final String sku, Renderer renderer, OnPurchaseFinishedListener listener) {
		// Kept for handleActivityResult, which verifies with the renderer from the latest buy.
		this.renderer = renderer;
		final OnPurchaseFinishedListener ending = ending(renderer, listener);
		withService(new Runnable() {
			@Override
			public void run() {
				// Without a service, the answer stays BILLING_UNAVAILABLE.
				int response = BILLING_UNAVAILABLE;
				try {
					if (service != null) {
						Bundle answer = service.getBuyIntent(API, activity.getPackageName(), sku, INAPP, "");
						response = answer.getInt(RESPONSE_CODE);
						if (response == 0) {
							// Set before the screen starts, so the listener is in place when the
							// result comes back.
							purchaseListener = ending;
							PendingIntent screen = answer.getParcelable("BUY_INTENT");
							activity.startIntentSenderForResult(screen.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
							// The outcome now arrives through handleActivityResult.
							return;
						}
					}
				} catch (Exception e) {
					Log.e(TAG, "Purchase not started", e);
					purchaseListener = null;
					response = REMOTE_ERROR;
				}
				// Every path that starts no screen ends here, so the listener always hears exactly
				// once.
				ending.onIABPurchaseFinished(new IABResult(response, "No purchase started"), null);
			}
		});
	}

	/** Takes the buy screen's answer; false when the result is not billing's. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		// Taken and cleared, so a second result for the same request is not claimed.
		OnPurchaseFinishedListener listener = purchaseListener;
		if (requestCode != REQUEST_CODE || listener == null) {
			return false;
		}
		purchaseListener = null;
		// A cancelled screen or missing data counts as a user cancel; a missing code counts as
		// BAD_RESPONSE.
		int response = resultCode != Activity.RESULT_OK || data == null ? USER_CANCELED : data.getIntExtra(RESPONSE_CODE, BAD_RESPONSE);
		if (response == 0) {
			try {
				// The listener hears the server's verdict through the handler, not here.
				verify(renderer, new Purchase(data.getStringExtra("INAPP_PURCHASE_DATA"), data.getStringExtra("INAPP_DATA_SIGNATURE")), listener);
				return true;
			} catch (Exception e) {
				// Unreadable purchase data, or a request that cannot be sent, is reported as
				// BAD_RESPONSE.
				response = BAD_RESPONSE;
			}
		}
		listener.onIABPurchaseFinished(new IABResult(response, "No purchase"), null);
		return true;
	}

	/** Has the game server judge the purchase's signature; listener hears the verdict. */
	void verify(Renderer renderer, Purchase purchase, OnPurchaseFinishedListener listener) {
		ArrayList<GZRequestManager.GZPostBodyContent> body = new ArrayList<GZRequestManager.GZPostBodyContent>();
		body.add(new GZRequestManager.GZPostBodyContent("data", purchase.originalJson, true));
		body.add(new GZRequestManager.GZPostBodyContent("signature", purchase.signature, true));
		GZRequestManager.postToGZServer(renderer, "verifyPurchase", body, new SignatureVerificationHandler(this, listener, purchase));
	}

	/** A checked purchase is consumed, then ended in the engine; then hears every outcome. */
	OnPurchaseFinishedListener ending(final Renderer renderer, final OnPurchaseFinishedListener then) {
		return new OnPurchaseFinishedListener() {
			@Override
			public void onIABPurchaseFinished(IABResult result, Purchase purchase) {
				// A sku that is not in IAB.packs is never consumed, even on success.
				IAB.Pack pack = purchase == null ? null : IAB.packWithId(purchase.sku);
				if (result.isSuccess() && pack != null) {
					// This only starts consumption, so then hears the result before the purchase
					// is ended in the engine.
					consume(purchase, renderer, pack);
				} else {
					Log.w(TAG, "Purchase not ended: " + result);
				}
				// then is null for the pending purchases found by queryInventory.
				if (then != null) {
					then.onIABPurchaseFinished(result, purchase);
				}
			}
		};
	}

	/** Runs call on a thread of its own once billing is connected; without billing it only logs. */
	void inBackground(final Runnable call) {
		withService(new Runnable() {
			@Override
			public void run() {
				if (service == null) {
					Log.w(TAG, "No billing");
					return;
				}
				// The service calls are blocking binder calls, so they run off the UI thread.
				new Thread(call).start();
			}
		});
	}

	/** Ends the purchase in the engine once billing has consumed it: a purchase is consumed once, so it is ended once. */
	void consume(final Purchase purchase, final Renderer renderer, final IAB.Pack pack) {
		inBackground(new Runnable() {
			@Override
			public void run() {
				try {
					// service is read on this worker thread; a disconnect in the meantime makes it
					// null, which lands in the catch.
					int response = service.consumePurchase(API, activity.getPackageName(), purchase.token);
					if (response == 0) {
						// onEndPurchasing runs on the GL thread, like the engine's other events.
						renderer.queueEvent(new Runnable() {
							@Override
							public void run() {
								renderer.onEndPurchasing(pack);
							}
						});
						return;
					}
					Log.w(TAG, "Not consumed: " + response);
				} catch (Exception e) {
					// Still owned: the next look at the pending purchases tries again.
					Log.e(TAG, "Not consumed", e);
				}
			}
		});
	}

	/** Reads the packs' details and, with processPending, checks and ends each purchase not consumed yet. */
	public void queryInventory(final Renderer renderer, final boolean processPending) {
		inBackground(new Runnable() {
			@Override
			public void run() {
				try {
					String pkg = activity.getPackageName();
					Bundle skus = new Bundle();
					ArrayList<String> ids = new ArrayList<String>();
					for (IAB.Pack p : IAB.packs) {
						ids.add(p.id);
					}
					skus.putStringArrayList("ITEM_ID_LIST", ids);
					for (String json : answered(service.getSkuDetails(API, pkg, INAPP, skus)).getStringArrayList("DETAILS_LIST")) {
						SkuDetails d = new SkuDetails(INAPP, json);
						// The details are only logged.
						Log.i(TAG, d.getProductId() + ": " + d.getPrice());
					}
					Bundle owned = answered(service.getPurchases(API, pkg, INAPP, null));
					ArrayList<String> data = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatures = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					// Without processPending, owned purchases are read but left alone. Data and
					// signatures are matched by index.
					for (int i = 0; processPending && i < data.size(); i++) {
						// Each pending purchase is checked again; no UI waits on it.
						verify(renderer, new Purchase(data.get(i), signatures.get(i)), ending(renderer, null));
					}
				} catch (Exception e) {
					// Any failed step ends the whole pass; nothing is retried until the next call.
					Log.e(TAG, "Inventory not read", e);
				}
			}
		});
	}

	static Bundle answered(Bundle answer) throws RemoteException {
		// A nonzero answer becomes an exception, so queryInventory stops at the first failure.
		if (answer.getInt(RESPONSE_CODE) != 0) {
			throw new RemoteException("Billing answered " + answer.getInt(RESPONSE_CODE));
		}
		return answer;
	}
}
