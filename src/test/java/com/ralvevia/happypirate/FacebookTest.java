/*
 * Drives the game's social sign-in and graph features under Robolectric, with GraphStore holding
 * the graph data the code reads and writes, and ShadowRenderer logging each call made into the
 * engine. Each test starts from a launched game whose "me" profile is seeded before launch. It
 * then calls renderer methods, answers the login prompt through onActivityResult, and settles the
 * UI and GL threads before reading the call log. login and await wait for engine calls that arrive
 * over later settles, and args reads the arguments of the i-th call with a given name.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.GraphStore;
import com.facebook.login.LoginManager;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FacebookTest {
	Main main;

	@Before
	public void launch() throws Exception {
		// Seeded before Game.start so the profile exists when queried; queryMe turns these five
		// fields into the updateFacebookProfile arguments, with age_range.min arriving as the int
		// 21.
		GraphStore.put("me", new JSONObject("{id:'10',name:'Anne Bonny',email:'anne@sea.example',gender:'female',age_range:{min:21}}"));
		main = Game.start().get();
	}

	/**
	 * Answers the pending login prompt as the login manager's activity result would, with no data
	 * intent; the settle afterwards runs what that result posted to the UI and GL threads.
	 */
	void answerLogin(int resultCode) throws Exception {
		main.onActivityResult(LoginManager.REQUEST_CODE, resultCode, null);
		Game.settle(main);
	}

	/**
	 * A full sign-in: ask for login, accept it, then wait for both onLoggedIn and the end of the
	 * authorization wait, since these can arrive over later settles rather than during
	 * answerLogin.
	 */
	void login() throws Exception {
		main.renderer.facebookLogin(true);
		answerLogin(Activity.RESULT_OK);
		await("onLoggedIn", 1);
		await("notifyFacebookAuthorizationFinished0", 1);
	}

	/** Waits, a few seconds at most (counted in rounds), for n calls of that name. */
	void await(String name, int n) throws Exception {
		Game.until(main, () -> ShadowRenderer.count(name) >= n);
	}

	/**
	 * Arguments of the i-th recorded call of that name, counted from zero; fails with an index
	 * error if fewer calls were recorded.
	 */
	static Object[] args(String name, int i) {
		return ShadowRenderer.calls(name).get(i).args;
	}

	@Test
	public void aLoginReachesTheEngine() throws Exception {
		login();
		// One login gives exactly one pending and one finished notice, so the engine's wait opens
		// and closes once.
		assertEquals(1, ShadowRenderer.count("notifyFacebookAuthorizationPending0"));
		assertEquals(1, ShadowRenderer.count("notifyFacebookAuthorizationFinished0"));
		assertEquals(1, ShadowRenderer.count("onLoggedIn"));
		assertTrue(main.renderer.facebookIsSessionValid(true));
		assertEquals(AccessToken.getCurrentAccessToken().getToken(), main.renderer.facebookGetAccessToken());
	}

	@Test
	public void queryMeFeedsProfileThenFriendsThenItemRequests() throws Exception {
		GraphStore.add("me/friends", new JSONObject("{id:'11',name:'Mary Read',installed:true}"));
		GraphStore.add("me/friends", new JSONObject("{id:'12',name:'Jack Rackham'}"));
		// The request comes from friend 11, so the helper names the sender "Mate 11", which
		// arrives as the last argument; num "3" arrives as the int 3.
		request("r1", "gold", "3", "11");
		login();
		main.renderer.facebookQueryMe();
		await("postAppRequestUpdate", 1);

		assertArrayEquals(new Object[] { "10", "Anne Bonny", "anne@sea.example", "female", 21 }, args("updateFacebookProfile", 0));
		// Only friend 11, marked installed, is handed on; friend 12 has no installed flag and is
		// left out.
		assertArrayEquals(new String[] { "11" }, (String[]) args("updateFacebookFriends", 0)[0]);
		assertArrayEquals(new Object[] { "r1", "gold", 3, "11", "Mate 11" }, args("addItemRequestToPendingSocialActions", 0));
		List<String> order = Arrays.asList("updateFacebookProfile", "updateFacebookFriends", "clearFacebookSocialActions",
				"addItemRequestToPendingSocialActions", "postAppRequestUpdate");
		// Filtering the log to these five names checks their relative order only, so other calls
		// between them do not matter.
		assertEquals(order, ShadowRenderer.calls.stream().map(c -> c.name).filter(order::contains).collect(Collectors.toList()));
	}

	@Test
	public void aCancelledLoginEndsTheWaitAndStaysSignedOut() throws Exception {
		main.renderer.facebookLogin(true);
		answerLogin(Activity.RESULT_CANCELED);
		// The authorization wait still ends once on a cancelled login, and neither a login nor a
		// logout is reported.
		assertEquals(1, ShadowRenderer.count("notifyFacebookAuthorizationFinished0"));
		assertEquals(0, ShadowRenderer.count("onLoggedIn") + ShadowRenderer.count("onLoggedOut"));
		assertFalse(main.renderer.facebookIsSessionValid(false));
	}

	/**
	 * Three actions that need the publish permission; asked before it is granted, they show no
	 * dialog and write nothing.
	 */
	void publish() {
		main.renderer.facebookPostFeed("Sunk a galleon", "https://game.example/feed", "https://game.example/ship.png");
		main.renderer.facebookSendScore(1200);
		main.renderer.facebookSendAchievement("https://game.example/ach/kraken");
	}

	@Test
	public void feedScoreAndAchievementNeedThePublishPermission() throws Exception {
		login();
		publish();
		// A plain login lacks the permission, so publishing asks for exactly publish_actions and
		// sends nothing yet.
		assertEquals(Arrays.asList("publish_actions"), Arrays.asList(LoginManager.getInstance().pendingPermissions().toArray()));
		assertTrue(ShareDialog.shown.isEmpty());
		assertNull(GraphStore.get("me/scores"));

		// After the permission prompt is accepted, publishing again shows the share dialog for the
		// feed URL and writes the score (stored as the string "1200") and the achievement.
		answerLogin(Activity.RESULT_OK);
		publish();
		Game.settle(main);
		assertEquals("https://game.example/feed", ShareDialog.shown.get(0).contentUrl.toString());
		assertEquals("1200", GraphStore.get("me/scores").getString("score"));
		assertEquals("https://game.example/ach/kraken", GraphStore.get("me/achievements").getString("achievement"));
		assertTrue(main.renderer.facebookIsSessionValid(true));
	}

	@Test
	public void anItemRequestWithAndWithoutRecipients() throws Exception {
		// Without a session the request shows no dialog; the login answered next is what lets the
		// later requests through.
		main.renderer.facebookSendItemRequestToMany("Send me rum", "rum", 2, null);
		assertTrue(GameRequestDialog.shown.isEmpty());
		answerLogin(Activity.RESULT_OK);

		main.renderer.facebookSendItemRequestToMany("Send me rum", "rum", 2, new String[] { "11", "12" });
		GameRequestContent sent = GameRequestDialog.shown.get(0);
		assertEquals(Arrays.asList("11", "12"), sent.recipients);
		// The data field is JSON text, and the count travels as the string "2" though passed as an
		// int.
		assertEquals("{\"item\":\"rum\",\"num\":\"2\"}", sent.data);
		// A result with no intent reports the recipients the dialog was given.
		main.onActivityResult(GameRequestDialog.REQUEST_CODE, Activity.RESULT_OK, null);
		assertArrayEquals(new String[] { "11", "12" }, (String[]) args("setLastAskedClueTime", 0)[0]);

		// An empty recipient array makes the dialog filter to APP_NON_USERS, and the recipients
		// then come from the result intent's "to" extra.
		main.renderer.facebookSendItemRequestToMany("Send me rum", "rum", 2, new String[0]);
		assertEquals(GameRequestContent.Filters.APP_NON_USERS, GameRequestDialog.shown.get(1).filters);
		main.onActivityResult(GameRequestDialog.REQUEST_CODE, Activity.RESULT_OK, new Intent().putExtra("to", new String[] { "13" }));
		assertArrayEquals(new String[] { "13" }, (String[]) args("setLastAskedClueTime", 1)[0]);
	}

	/** Adds an app request; null leaves a field out. */
	static void request(String id, String item, String num, String from) throws Exception {
		// The data field is left out only when item and num are both null; from becomes an object
		// with that id and the name "Mate " plus the id.
		JSONObject data = new JSONObject().putOpt("item", item).putOpt("num", num);
		GraphStore.add("me/apprequests", new JSONObject().putOpt("id", id).putOpt("data", item == null && num == null ? null : data.toString())
				.putOpt("from", from == null ? null : new JSONObject().put("id", from).put("name", "Mate " + from)));
	}

	@Test
	public void requestDataRules() throws Exception {
		login();
		// Each request lacks something the game needs: an id, data, a sender, a count, or a
		// non-empty item; none reaches the engine, though the list is still cleared.
		request(null, "gold", "1", "12");
		request("a", null, null, "12");
		request("b", "gold", "1", null);
		request("c", "gold", null, "12");
		request("d", "", "1", "12");
		main.facebookHelper.getFriendsRequests();
		await("clearFacebookSocialActions", 1);
		assertEquals(0, ShadowRenderer.count("addItemRequestToPendingSocialActions") + ShadowRenderer.count("postAppRequestUpdate"));

		// a non-numeric count ends the whole response: what came before stays, no update is posted
		request("e", "rum", "4", "12");
		request("f", "rum", "many", "12");
		request("g", "rum", "5", "12");
		main.facebookHelper.getFriendsRequests();
		await("addItemRequestToPendingSocialActions", 1);
		// The list is cleared once per getFriendsRequests call, so twice by now.
		assertEquals(2, ShadowRenderer.count("clearFacebookSocialActions"));
		assertEquals(1, ShadowRenderer.count("addItemRequestToPendingSocialActions"));
		assertEquals("e", args("addItemRequestToPendingSocialActions", 0)[0]);
		assertEquals(0, ShadowRenderer.count("postAppRequestUpdate"));
	}

	@Test
	public void aDismissedPromptWithAnEarlierTokenRefreshesIt() throws Exception {
		login();
		publish();
		// Dismissing the permission prompt while the earlier login's token is still held refreshes
		// that token, which reports onLoggedIn a second time.
		answerLogin(Activity.RESULT_CANCELED);
		await("onLoggedIn", 2);
		assertEquals(2, ShadowRenderer.count("onLoggedIn"));

		// the user is gone from the graph: the refresh fails and the game hears a logout
		GraphStore.put("me", new JSONObject("{id:'99',name:'Someone else'}"));
		publish();
		answerLogin(Activity.RESULT_FIRST_USER);
		await("onLoggedOut", 1);
		assertEquals(1, ShadowRenderer.count("onLoggedOut"));
		assertFalse(main.renderer.facebookIsSessionValid(false));
	}
}
