/*
 * Checks the game's use of the Branch SDK through its recorded state: an invite becomes a share
 * sheet and a chooser intent, a purchase becomes a user action, and a player id is set as the
 * Branch identity. Referring params with an inviter make Main keep them and call
 * gzUpdateInvitedFriends at once if the game is running. If they come while the activity is still
 * loading, the call waits until it is resumed.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.SharingHelper;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class BranchTest {
	Branch branch;

	@Before
	public void session() {
		branch = Branch.getAutoInstance(RuntimeEnvironment.getApplication());
		// The auto instance is shared across tests, so an error left by one test is cleared here.
		branch.referringError = null;
	}

	@Test
	public void anInviteShowsTheShareSheet() throws Exception {
		Main main = Game.start().get();
		main.renderer.branchInvite("Join my crew!", "sms", "crew-42", "invite", "Crew", "referral");
		BranchUniversalObject.Shared shared = BranchUniversalObject.shareSheets.get(0);
		Uri link = Uri.parse(shared.url);
		assertEquals("crew-42", link.getQueryParameter("id"));
		assertEquals("referral", link.getQueryParameter("feature"));
		// The preferred share targets are listed in exactly this order.
		assertEquals(Arrays.asList(SharingHelper.SHARE_WITH.EMAIL, SharingHelper.SHARE_WITH.FACEBOOK, SharingHelper.SHARE_WITH.MESSAGE,
				SharingHelper.SHARE_WITH.TWITTER, SharingHelper.SHARE_WITH.WHATS_APP), shared.sheet.preferred);
		Intent chooser = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps a send intent whose text is the message, a space, then the generated
		// link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Join my crew! " + shared.url, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void aPurchaseIsToldToBranch() throws Exception {
		Game.start().get().renderer.branchUserCompletedIAP(4.99, "pack.gold");
		Branch.UserAction action = branch.actions.get(branch.actions.size() - 1);
		assertEquals("purchase", action.name);
		assertEquals("pack.gold", action.data.getString("iap"));
		assertEquals("4.99", action.data.getString("value"));
	}

	@Test
	public void referringParamsUpdateInvitedFriendsAtOnceWhileTheGameRuns() throws Exception {
		Main main = Game.start().get();
		branch.referringParams = new JSONObject();
		main.renderer.branchSetId("p9");
		assertEquals("p9", branch.identity);
		// Empty referring params still set the identity but are neither kept nor passed on.
		assertNull(main.sharedReferringParams);

		branch.referringParams = new JSONObject("{inviter:'p7'}");
		main.renderer.branchSetId("p9");
		// With an inviter, Main keeps the very same JSONObject and calls gzUpdateInvitedFriends
		// once.
		assertSame(branch.referringParams, main.sharedReferringParams);
		assertEquals("[gzUpdateInvitedFriends[1]]", ShadowRenderer.calls("gzUpdateInvitedFriends").toString());
	}

	@Test
	public void referringParamsThatArriveWhileLoadingWaitForTheGame() throws Exception {
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).create();
		Main main = controller.get();
		// Waits up to 10 s for create to reach the point where init is pending, without starting
		// or resuming the activity.
		for (int i = 0; i < 2000 && !main.finishInitPending; ++i)
			Thread.sleep(5);
		branch.referringParams = new JSONObject("{inviter:'p7'}");
		main.renderer.branchSetId("p9");
		// The params arrived before the game could take them, so no update has been made yet.
		assertEquals(0, ShadowRenderer.count("gzUpdateInvitedFriends"));

		controller.start().resume().visible();
		// Resuming is what releases the held update, which is then made exactly once.
		Game.awaitCall(main, "gzUpdateInvitedFriends");
		assertEquals("[gzUpdateInvitedFriends[1]]", ShadowRenderer.calls("gzUpdateInvitedFriends").toString());
	}
}
