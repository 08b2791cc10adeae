/*
 * Calls each analytics method on the renderer and checks what the Analytics tracker, Crashlytics,
 * Answers, Batch and Adjust recorders keep. Most services are read straight from static lists.
 * Adjust events come from AdjustServer and arrive later, so adjustTokens polls for them. The last
 * test feeds account creation dates of several ages and counts the retention events sent to
 * Answers, the tracker and Adjust.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.util.Log;

import com.batch.android.Batch;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.AnswersEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.ralvevia.happypirate.host.AdjustServer;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
	Main main;
	Renderer renderer;
	List<AnswersEvent> answers = Answers.getInstance().events;

	@Before
	public void startGame() throws Exception {
		// granted at install on a device; Adjust does not start without it
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		main = Game.start().get();
		renderer = main.renderer;
		// The Answers and Batch transaction lists are static and shared across tests, so stale
		// entries would shift the indexes asserted below.
		answers.clear();
		Batch.User.transactions.clear();
	}

	/** The event tokens Adjust has queued, once there are that many (at most 10 s). */
	List<String> adjustTokens(int count) throws Exception {
		List<String> tokens = new ArrayList<>();
		for (int i = 0; i < 500 && tokens.size() < count; i++, Thread.sleep(20)) {
			tokens.clear();
			for (Map<String, String> event : AdjustServer.events(main)) {
				tokens.add(event.get("event_token"));
			}
		}
		return tokens;
	}

	@Test
	public void eachServiceKeepsWhatTheEngineSends() throws Exception {
		renderer.ganSendEvent("shop", "open", "chest", 3);
		renderer.ganSendTransaction(1.99, "pack1", "Chest", "fz", "EUR");
		assertEquals("{type=event, category=shop, action=open, label=chest, value=3}", main.tracker.hits.get(0).toString());
		assertEquals("{type=transaction, revenue=1.99, sku=pack1, name=Chest, category=fz, currency=EUR}", main.tracker.hits.get(1).toString());

		renderer.crashlyticsSetUserAlias("Jack");
		renderer.crashlyticsSetUserIdentifier("p1");
		renderer.crashlyticsSetUserEmail("jack@example.com");
		renderer.crashlyticsLogKey("level", 4);
		renderer.crashlyticsLog(Log.WARN, "GL", "slow frame");
		assertEquals("Jack p1 jack@example.com", Crashlytics.userName + " " + Crashlytics.userIdentifier + " " + Crashlytics.userEmail);
		assertEquals(4, Crashlytics.keys.get("level"));
		assertEquals(Log.WARN + "/GL: slow frame", Crashlytics.logs.get(Crashlytics.logs.size() - 1));

		renderer.answersLogPurchase(1.99, "pack1", "Chest", "EUR");
		renderer.answersLogCustomEvent("Level", "world", "number", 4);
		// The purchase event records the sku as itemName, the name as itemType and success as
		// true.
		assertEquals("{currency=EUR, itemName=pack1, itemType=Chest, success=true, itemPrice=1.99}", answers.get(0).attributes.toString());
		assertEquals("Level{category=world, number=4}", ((CustomEvent) answers.get(1)).name + answers.get(1).attributes);

		renderer.batchSetId("p1");
		renderer.batchSetAttribute("alias", "Jack");
		renderer.batchTrackTransactionWithAmount(1.99, "pack1");
		renderer.batchTrackEvent("shop", "open");
		assertEquals("p1 Jack", Batch.User.identifier + " " + Batch.User.attributes.get("alias"));
		assertEquals("1.99 {\"pack\":\"pack1\"}", Batch.User.transactions.get(0)[0] + " " + Batch.User.transactions.get(0)[1]);
		assertArrayEquals(new String[] {"shop", "open"}, Batch.User.events.get(Batch.User.events.size() - 1));

		renderer.adjustTrackEvent("abc123");
		renderer.adjustTrackRevenue("def456", 1.99);
		assertEquals(List.of("abc123", "def456"), adjustTokens(2));
		Map<String, String> revenue = AdjustServer.events(main).get(1);
		// Revenue is sent with five decimals and in USD, although no currency was passed.
		assertEquals("1.99000 USD", revenue.get("revenue") + " " + revenue.get("currency"));
	}

	@Test
	public void answersLogsAnUnknownCurrencyAsUsdAndDropsUnnamedEvents() {
		renderer.answersLogPurchase(0.99, "pack1", "Chest", "ZZZ");
		renderer.answersLogCustomEvent(null, "world", "number", 4);
		renderer.answersLogCustomEvent(null, "days", "7");
		assertEquals(1, answers.size());
		// "ZZZ" is no known currency code, so it falls back to USD. Both null-named custom events
		// are dropped, whatever attributes follow, leaving only the purchase.
		assertEquals(Currency.getInstance("USD"), answers.get(0).attributes.get("currency"));
	}

	@Test
	public void batchKeysATransactionByTheSignOfItsAmount() {
		renderer.batchTrackTransaction("chest", 50);
		renderer.batchTrackTransaction("refill", 0);
		List<Object[]> t = Batch.User.transactions;
		// A positive amount is keyed floozFlow; zero falls on the floozSink side, with the amount
		// recorded as a double.
		assertEquals("50.0 {\"floozFlow\":\"chest\"}", t.get(0)[0] + " " + t.get(0)[1]);
		assertEquals("0.0 {\"floozSink\":\"refill\"}", t.get(1)[0] + " " + t.get(1)[1]);
	}

	static String created(int daysAgo, String fraction) {
		// Builds a UTC timestamp with no zone suffix, daysAgo days back; fraction appends optional
		// fractional seconds to test each accepted form.
		return DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").format(LocalDateTime.now(ZoneOffset.UTC).minusDays(daysAgo)) + fraction;
	}

	@Test
	public void retentionEventsFireByTheAgeOfTheAccount() throws Exception {
		// A 60-day-old account fires three events at once, one for each of 7, 30 and 60 days.
		renderer.analyticsSetCreationDate(created(60, ""));
		assertEquals(3, answers.size());
		renderer.analyticsSetCreationDate(created(6, ".123"));
		assertEquals(3, answers.size());
		// Six days fires nothing, but seven fires days=7 again, so a threshold can be reported
		// again on a later call.
		renderer.analyticsSetCreationDate(created(7, ".123456"));
		assertEquals(4, answers.size());
		assertEquals("[{days=7}, {days=30}, {days=60}, {days=7}]", answers.stream().map(e -> e.attributes).toList().toString());
		// Each of the four retention events also reaches the tracker and Adjust, with the 7-day
		// token repeating as the 7-day event did.
		assertEquals(4, main.tracker.hits.size());
		assertEquals(List.of("wrsq4k", "8as6bk", "665vww", "wrsq4k"), adjustTokens(4));
	}
}
