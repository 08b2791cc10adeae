/*
 * Drives in-app purchases from the engine's buy call to the end of the purchase. The game is
 * started, GameServer answers the /verifyPurchase checks, and a BillingService installed into the
 * running Main acts as the store, so setUp must start the game before installing billing. Each
 * test then reads three things: the store's owned list, the requests the server saw and the engine
 * call log. Together these show whether a purchase was verified, ended with endPurchase0 and
 * consumed.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;

import com.ralvevia.happypirate.host.BillingService;
import com.ralvevia.happypirate.host.GameServer;
import com.ralvevia.happypirate.iab.IAB;
import com.ralvevia.happypirate.iab.IABResult;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	Main main;
	GameServer server;
	BillingService billing;

	@Before
	public void startGame() throws Exception {
		main = Game.start().get();
		server = GameServer.start();
		billing = BillingService.install(main);
	}

	/** Buys as the engine does, with the loading indicator up, and waits until it is hidden. */
	void buy(final int packId) throws Exception {
		// The indicator is shown and settled first so that a dialog exists for the final wait to
		// watch. The purchase itself is queued as a renderer event, and the method returns only
		// once that dialog is hidden again.
		main.renderer.setLoadingIndicatorVisible(true);
		Game.settle(main);
		final Dialog indicator = ShadowDialog.getLatestDialog();
		assertTrue(indicator.isShowing());
		main.renderer.queueEvent(() -> main.renderer.buyFloozPack(packId));
		Game.until(main, () -> !indicator.isShowing());
	}

	List<String> owned() throws Exception {
		// This uses API version 3 and the inapp type, and a null continuation token asks for the
		// first page. The list holds one entry for each purchase the store still counts as owned.
		return billing.getPurchases(3, main.getPackageName(), "inapp", null).getStringArrayList("INAPP_PURCHASE_DATA_LIST");
	}

	IABResult buyWithResult(String id) throws Exception {
		// A one-element array is used because the lambda can only capture effectively final
		// locals. The wait below ends when the callback has stored a result.
		final IABResult[] result = new IABResult[1];
		main.iabHelper.buy(id, main.renderer, (r, purchase) -> result[0] = r);
		Game.until(main, () -> result[0] != null);
		return result[0];
	}

	@Test
	public void aSoldPackIsCheckedByTheServerAndEndsInTheEngine() throws Exception {
		billing.sell(true);
		buy(1);
		GameServer.Request check = server.await("/verifyPurchase");
		assertEquals(IAB.packs[1].id, new JSONObject(check.fields.get("data")).getString("productId"));
		Game.awaitCall(main, "endPurchase0");
		assertEquals(IAB.packs[1].productId, ShadowRenderer.calls("endPurchase0").get(0).args[1]);
		// consumed, so it is never ended again
		Game.until(main, () -> owned().isEmpty());
	}

	@Test
	public void noPurchaseWhenThePackIsUnknownOrBillingAnswersUnpaid() throws Exception {
		// packs.length is one past the last pack, so the buy is dropped before any store screen is
		// asked for.
		buy(IAB.packs.length);
		assertNull(shadowOf(main).getLastIntentSenderRequest());

		// Pack 0 exists, so the store screen is requested. Without billing.sell(true) nothing is
		// paid, so nothing is owned or ended.
		buy(0);
		assertNotNull(shadowOf(main).getLastIntentSenderRequest());
		assertTrue(owned().isEmpty());
		assertEquals(0, ShadowRenderer.count("endPurchase0"));
	}

	@Test
	public void aFailedOrRejectedCheckReportsMinus1003AndThePurchaseStaysPending() throws Exception {
		billing.sell(true);
		// An HTTP 500 from the check makes the buy report -1003, while the store keeps the
		// purchase as owned.
		server.failWith(500);
		assertEquals(-1003, buyWithResult(IAB.packs[0].id).getResponse());
		assertEquals(1, owned().size());
		assertEquals(0, ShadowRenderer.count("endPurchase0"));

		// once the server answers, the pending purchase is checked, ended once and consumed
		server.failWith(0);
		// The pending purchases are processed twice in a row, yet the count check below requires a
		// single endPurchase0.
		main.renderer.queueEvent(() -> main.renderer.processPendingTransactions());
		main.renderer.queueEvent(() -> main.renderer.processPendingTransactions());
		Game.until(main, () -> owned().isEmpty());
		Game.awaitCall(main, "endPurchase0");
		assertEquals(1, ShadowRenderer.count("endPurchase0"));
		assertEquals(IAB.packs[0].productId, ShadowRenderer.calls("endPurchase0").get(0).args[1]);

		// A signed answer carrying these code and status values is still refused, with the same
		// -1003 as a failure, and the purchase stays owned.
		server.respond("/verifyPurchase", request -> server.signed(new JSONObject().put("code", 1).put("status", 0)));
		assertEquals(-1003, buyWithResult(IAB.packs[2].id).getResponse());
		assertFalse(owned().isEmpty());
	}
}
