/*
 * Tests the game's customer support: Zendesk identity and push registration, the help center from
 * categories down to an article, search, tickets with replies, and the contact button that opens
 * Helpshift. The Zendesk services keep their data in static tables, so @Before empties them,
 * starts the game, serves SDK settings for the app id and seeds one category, section, article and
 * author. Tests enter as the engine does, by calling Renderer's private support methods through
 * engine(). They then take the screens each step started, one at a time, with next().
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.widget.ListView;
import android.widget.TextView;

import com.helpshift.support.ConversationActivity;
import com.sun.net.httpserver.HttpServer;
import com.zendesk.sdk.R;
import com.zendesk.sdk.feedback.ui.ContactZendeskActivity;
import com.zendesk.sdk.model.access.AnonymousIdentity;
import com.zendesk.sdk.model.access.AuthenticationType;
import com.zendesk.sdk.model.helpcenter.Article;
import com.zendesk.sdk.model.helpcenter.Attachment;
import com.zendesk.sdk.model.helpcenter.AttachmentType;
import com.zendesk.sdk.model.helpcenter.Category;
import com.zendesk.sdk.model.helpcenter.RecordArticleViewRequest;
import com.zendesk.sdk.model.helpcenter.Section;
import com.zendesk.sdk.model.helpcenter.User;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.model.settings.HelpCenterSettings;
import com.zendesk.sdk.model.settings.MobileSettings;
import com.zendesk.sdk.model.settings.SdkSettings;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.sdk.network.impl.ZendeskHelpCenterService;
import com.zendesk.sdk.network.impl.ZendeskPushRegistrationService;
import com.zendesk.sdk.network.impl.ZendeskRequestService;
import com.zendesk.sdk.network.impl.ZendeskSdkSettingsService;
import com.zendesk.sdk.requests.ViewRequestActivity;
import com.zendesk.sdk.storage.SdkStorage;
import com.zendesk.sdk.support.ArticlesSearchResultsFragment;
import com.zendesk.sdk.support.SupportActivity;
import com.zendesk.sdk.support.ViewArticleActivity;

import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Zendesk: identity and push, help center, search, tickets; and Helpshift's contact screen. */
@RunWith(RobolectricTestRunner.class)
public class SupportTest {
	Main main;

	@Before
	public void start() throws Exception {
		// These tables are static and outlive a test. Without clearing, items from one test would
		// appear in the next and counts such as VIEWS.size() would be off.
		for (List<?> table : Arrays.asList(ZendeskHelpCenterService.CATEGORIES, ZendeskHelpCenterService.SECTIONS,
				ZendeskHelpCenterService.ARTICLES, ZendeskHelpCenterService.USERS, ZendeskHelpCenterService.ATTACHMENTS,
				ZendeskHelpCenterService.VIEWS)) {
			table.clear();
		}
		ZendeskPushRegistrationService.DEVICES.clear();
		ZendeskRequestService.REQUESTS.clear();
		ZendeskRequestService.COMMENTS.clear();
		main = Game.start().get();
		// Clearing what the launch started leaves next() to see only screens started by the
		// support calls.
		shadowOf(main).clearNextStartedActivities();
		// Anonymous settings match the AnonymousIdentity that zendeskSetUserInfo sets; the last
		// test shows a mismatch being refused.
		serve(AuthenticationType.ANONYMOUS);
		// The ids chain together: article 100 lies in section 10 of category 1 and names author 5,
		// so each list screen leads to the next.
		ZendeskHelpCenterService.CATEGORIES.add(new Category(1L, "Ships"));
		ZendeskHelpCenterService.SECTIONS.add(new Section(10L, 1L, "Cannons"));
		ZendeskHelpCenterService.ARTICLES.add(new Article(100L, 10L, "Loading a cannon", "<p>Powder first, then the ball.</p>", 5L));
		ZendeskHelpCenterService.USERS.add(new User(5L, "Gunner"));
	}

	/** The Zendesk server's settings for the game's app id. */
	static void serve(AuthenticationType authentication) {
		// The settings are stored under the app id the config already holds, which is the id the
		// SDK looks up.
		ZendeskSdkSettingsService.SETTINGS.put(ZendeskConfig.INSTANCE.getApplicationId(),
				new MobileSettings(new SdkSettings(authentication, new HelpCenterSettings(true, "en-us"))));
	}

	/** Calls one of Renderer's private support methods, as the engine does. */
	void engine(String name, String... args) throws Exception {
		// Every support entry point takes only Strings, so the parameter types are that many
		// String.class. setAccessible is needed because the methods are private, and anything they
		// throw arrives wrapped in an InvocationTargetException.
		Class<?>[] types = new Class<?>[args.length];
		Arrays.fill(types, String.class);
		Method method = Renderer.class.getDeclaredMethod(name, types);
		method.setAccessible(true);
		method.invoke(main.renderer, (Object[]) args);
	}

	/** Runs the screen that the activity started last. */
	static <T extends Activity> T next(Activity from, Class<T> type) {
		// The started intent is taken and removed, so each screen can be taken only once. The
		// class check fails early on a wrong screen, and setup() runs the new activity through
		// create, start and resume with that intent.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static String lastLog(String tag) {
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
		// The last message for the tag is returned; a tag with no logs throws, since index -1 is
		// out of range.
		return logs.get(logs.size() - 1).msg;
	}

	static void open(ListView list, int position) {
		// Passing a null view and id 0 means the click reaches only the list's item listener, with
		// the position.
		list.performItemClick(null, position, 0);
	}

	@Test
	public void userInfoSetsTheIdentityAndRegistersTheEmailForPush() throws Exception {
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");

		AnonymousIdentity identity = (AnonymousIdentity) SdkStorage.INSTANCE.identity().getIdentity();
		assertEquals("Anne", identity.getName());
		// The email becomes both the external id and the key under which the device is registered
		// for push.
		assertEquals("anne@example.com", identity.getExternalId());
		assertEquals(AuthenticationType.ANONYMOUS, ZendeskPushRegistrationService.DEVICES.get("anne@example.com").getAuthentication());
		// A stored access token shows the identity was authenticated before the push registration.
		assertTrue(SdkStorage.INSTANCE.identity().getStoredAccessToken() != null);
		assertEquals("Registra Push notifications: anne@example.com", lastLog("zendesk_push"));
	}

	@Test
	public void helpCenterShowsCategoriesSectionsArticlesAndAnArticleWithItsImages() throws Exception {
		// Port 0 lets the system pick a free port. The handler answers every /hc/ path with the
		// same three bytes typed as PNG and records the Authorization header it received.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		List<String> authorizations = new ArrayList<String>();
		server.createContext("/hc/", exchange -> {
			authorizations.add(exchange.getRequestHeaders().getFirst("Authorization"));
			exchange.getResponseHeaders().add("Content-Type", "image/png");
			exchange.sendResponseHeaders(200, 3);
			exchange.getResponseBody().write(new byte[] {1, 2, 3});
			exchange.close();
		});
		server.start();
		String url = "http://127.0.0.1:" + server.getAddress().getPort();
		// Pointing the SDK at the local server sends the article's image requests to it.
		ZendeskConfig.INSTANCE.init(main, url, ZendeskConfig.INSTANCE.getApplicationId(), "client");
		// The attachment belongs to article 100, so the article screen lists it by file name.
		ZendeskHelpCenterService.ATTACHMENTS.add(new Attachment(100L, "drill.pdf", url + "/hc/drill.pdf", AttachmentType.BLOCK));
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");

		engine("zendeskShowFAQ");
		SupportActivity categories = next(main, SupportActivity.class);
		assertEquals("Ships", categories.list().getItemAtPosition(0).toString());
		open(categories.list(), 0);
		SupportActivity sections = next(categories, SupportActivity.class);
		assertEquals("Cannons", sections.list().getItemAtPosition(0).toString());
		open(sections.list(), 0);
		SupportActivity articles = next(sections, SupportActivity.class);
		Article listed = (Article) articles.list().getItemAtPosition(0);
		assertEquals("Gunner", listed.getAuthor().getName());
		open(articles.list(), 0);
		ViewArticleActivity article = next(articles, ViewArticleActivity.class);

		assertEquals("Loading a cannon", article.title.getText().toString());
		assertEquals("<p>Powder first, then the ball.</p>", shadowOf(article.body).getLastLoadDataWithBaseURL().data);
		assertEquals("drill.pdf", article.attachments.getText().toString());
		// Opening the article records exactly one view.
		assertEquals(1, ZendeskHelpCenterService.VIEWS.size());
		// The article web view's client fetches an image under the configured host itself, so it
		// can add the token. This result is checked only after the refusal case below.
		WebResourceResponse image = shadowOf(article.body).getWebViewClient().shouldInterceptRequest(article.body, url + "/hc/cannon.png");
		// a host whose address merely begins with the configured one gets no token
		ZendeskConfig.INSTANCE.init(main, "http://127.0.0.1:" + server.getAddress().getPort() / 10, ZendeskConfig.INSTANCE.getApplicationId(), "client");
		assertNull(shadowOf(article.body).getWebViewClient().shouldInterceptRequest(article.body, url + "/hc/cannon.png"));
		assertEquals("image/png", image.getMimeType());
		assertArrayEquals(new byte[] {1, 2, 3}, image.getData().readAllBytes());
		server.stop(0);
		// The server received exactly one request, for the intercepted image, and it carried the
		// stored token as a bearer header.
		assertEquals(Arrays.asList(SdkStorage.INSTANCE.identity().getStoredAccessTokenAsBearerToken()), authorizations);
	}

	@Test
	public void aSearchIsTheLastSearchUntilAnArticleViewReportsIt() throws Exception {
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");
		engine("zendeskShowFAQ");
		SupportActivity support = next(main, SupportActivity.class);

		// search returns the results fragment. The query is in capitals, yet it finds the article
		// whose body reads "Powder".
		ListView found = support.search("POWDER").list;
		View row = found.getAdapter().getView(0, null, found);
		assertEquals("Loading a cannon", ((TextView) row.findViewById(R.id.row_search_article_title)).getText().toString());
		// The breadcrumb joins the category and section names with a bullet.
		assertEquals("Ships • Cannons", ((TextView) row.findViewById(R.id.row_search_article_breadcrumb)).getText().toString());
		open(found, 0);
		next(support, ViewArticleActivity.class);
		// The same result is opened a second time from the same search.
		open(found, 0);
		next(support, ViewArticleActivity.class);

		RecordArticleViewRequest fromSearch = ZendeskHelpCenterService.VIEWS.get(0);
		// Only the first view from the search counts as a unique result click, and it carries the
		// query and its single result.
		assertTrue(fromSearch.isUniqueSearchResultClick());
		assertEquals("POWDER", fromSearch.getLastSearch().getQuery());
		assertEquals(1, fromSearch.getLastSearch().getResultsCount());
		assertFalse(ZendeskHelpCenterService.VIEWS.get(1).isUniqueSearchResultClick());
	}

	@Test
	public void aTicketIsMadeWithTheGamesConfigurationListedAndAnswered() throws Exception {
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");
		engine("zendeskShowFAQ");
		SupportActivity support = next(main, SupportActivity.class);
		ArticlesSearchResultsFragment nothing = support.search("kraken");
		// A search with no results offers the contact button, which leads to the ticket form.
		assertEquals(0, nothing.list.getCount());
		nothing.contact.performClick();
		ContactZendeskActivity contact = next(support, ContactZendeskActivity.class);
		contact.description.setText("My mast broke");
		contact.send.performClick();

		// The first request gets id "1", and the form shows that id.
		assertEquals("Request 1 sent", contact.result.getText().toString());
		Request made = ZendeskRequestService.REQUESTS.get("1");
		assertEquals("Support Ticket", made.getSubject());
		// The game's status follows the user's text after a blank line, and the second tag is the
		// device language.
		assertTrue(made.getDescription().startsWith("My mast broke\n\nStatus: "));
		assertEquals(Locale.getDefault().getLanguage(), made.getTags().get(1));
		// The request id is kept locally, which is how the ticket list below finds it.
		assertEquals(Arrays.asList("1"), SdkStorage.INSTANCE.requests().getStoredRequestIds());

		engine("zendeskShowTickets");
		SupportActivity tickets = next(main, SupportActivity.class);
		// The ticket list shows the stored request object itself.
		assertEquals(made, tickets.list().getItemAtPosition(0));
		open(tickets.list(), 0);
		ViewRequestActivity request = next(tickets, ViewRequestActivity.class);
		assertEquals("Support Ticket", request.subject.getText().toString());
		// A new ticket starts with one comment. Sending a reply appends a second one and raises
		// the stored comment count to 2.
		assertEquals(1, request.comments.getCount());
		request.reply.setText("It was the kraken");
		request.send.performClick();
		assertEquals("It was the kraken", request.comments.getItemAtPosition(1).toString());
		assertEquals(Integer.valueOf(2), SdkStorage.INSTANCE.requests().getCommentCount("1"));
	}

	@Test
	public void contactUsOpensHelpshift() throws Exception {
		main.renderer.contactUs();
		// Only the started screen is checked: Helpshift's conversation activity.
		next(main, ConversationActivity.class);
	}

	@Test
	public void storedSettingsServeForAnHourThenAreFetchedAgain() throws Exception {
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");
		serve(AuthenticationType.JWT);
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");
		// The first call stored the anonymous settings. Serving JWT afterwards changes nothing
		// while that stored copy is fresh, so the device is still registered as anonymous.
		assertEquals(AuthenticationType.ANONYMOUS, ZendeskPushRegistrationService.DEVICES.get("anne@example.com").getAuthentication());

		// The stored timestamp is backdated by 3600000 ms, one hour, which makes the copy stale.
		// The next call fetches the settings again and registers with JWT.
		main.getSharedPreferences("ZendeskConfigStorage", 0).edit()
				.putLong("mobileconfigurationtimestamp", System.currentTimeMillis() - 3600000).commit();
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");
		assertEquals(AuthenticationType.JWT, ZendeskPushRegistrationService.DEVICES.get("anne@example.com").getAuthentication());
	}

	@Test
	public void anIdentityThatDoesNotMatchTheAuthenticationIsRefused() throws Exception {
		serve(AuthenticationType.JWT);
		engine("zendeskSetUserInfo", "Anne", "anne@example.com");

		// Under JWT, the anonymous identity is refused before anything is stored: no push device
		// and no stored settings. The log names the mismatch and the call that sets a matching
		// identity.
		assertTrue(ZendeskPushRegistrationService.DEVICES.isEmpty());
		assertFalse(SdkStorage.INSTANCE.settings().hasStoredSdkSettings());
		assertEquals("Error Push notifications: The app authenticates JWT but the identity set is AnonymousIdentity;"
				+ " set a matching one with ZendeskConfig.INSTANCE.setIdentity()", lastLog("zendesk_push"));
	}
}
