/*
 * Drives the account, invite and letter dialogs under Robolectric against a GameServer that each
 * test starts with two players, and checks what lands in Main, its preferences and the server's
 * player records. Before each test, start seeds players k1 and k2, starts the game and stores k1's
 * key and name in prefs, so every dialog acts as "Pirate". Each test opens a dialog through
 * main.renderer and fills it with submit or fillForm. Both helpers block in Game.until until the
 * UI shows the outcome, so the asserts after them see the finished request.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevia.happypirate.host.GameServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The account prompts, the invite-user dialog and the letter dialog, opened as the engine opens them. */
@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest {
	GameServer server;
	Main main;

	@Before
	public void start() throws Exception {
		server = GameServer.start();
		server.addPlayer("k1", "p1", "Pirate", "Jack Fb");
		server.addPlayer("k2", "p2", "Blackbeard", "Edward Fb");
		main = Game.start().get();
		// Tests read back server.player("k1"), so the stored account key must match the first
		// player added above.
		main.prefs.edit().putString("account_key", "k1").putString("account_username", "Pirate").commit();
	}

	/** Types into the field, clicks the button and waits until the dialog closes or shows that error. */
	void submit(Dialog d, int field, String text, int button, String error) throws Exception {
		((EditText) d.findViewById(field)).setText(text);
		d.findViewById(button).performClick();
		TextView shown = d.findViewById(R.id.error);
		// With a null error, success means the dialog closed itself. Otherwise it must stay open
		// with R.id.error visible and holding exactly that text, so an earlier, different message
		// on the same dialog does not end the wait.
		Game.until(main, () -> error == null ? !d.isShowing() : shown.getVisibility() == View.VISIBLE && shown.getText().toString().equals(error));
	}

	/** Fills the latest account form's fields, clicks OK and returns the alert's answer. */
	String fillForm(String... texts) throws Exception {
		AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
		// The custom view's first child holds the form's EditTexts, and texts are matched to them
		// by position: the email form takes the address, then the password.
		ViewGroup fields = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.custom)).getChildAt(0);
		for (int i = 0; i < texts.length; i++)
			((EditText) fields.getChildAt(i)).setText(texts[i]);
		form.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Waits past both the form and the ProgressDialog shown while saving, so the latest alert
		// read next is the result message.
		Game.until(main, () -> ShadowAlertDialog.getLatestAlertDialog() != form && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void changeUserNameAfterConfirming() throws Exception {
		main.prefs.edit().putString("account_userid", "p1").commit();
		main.renderer.showChangeUserNameDialog();
		// The first alert is a confirmation; only its OK button opens the ChangeUserNameDialog,
		// which Game.settle lets appear before it is cast.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.settle(main);
		ChangeUserNameDialog form = (ChangeUserNameDialog) ShadowDialog.getLatestDialog();
		assertEquals("Pirate", ((EditText) form.findViewById(R.id.nickName)).getText().toString());
		submit(form, R.id.nickName, "Bluebeard", R.id.button2, null);
		// A rename must reach both the local alias and the server record.
		assertEquals("Bluebeard", main.getPlayerAlias());
		assertEquals("Bluebeard", server.player("k1").getString("alias"));
	}

	@Test
	public void passwordAndEmailForms() throws Exception {
		main.renderer.showChangePasswordDialog();
		assertEquals("Saved.", fillForm("s3cret"));
		assertEquals("s3cret", server.player("k1").getString("password"));
		main.renderer.showSetupEmailDialog();
		assertEquals("Saved.", fillForm("jack@sea.example", "s3cret"));
		main.renderer.showSetupEmailDialog();
		// An address without "@" comes back with the failure message instead of "Saved.".
		assertEquals("Could not save. Try again.", fillForm("nomail", "s3cret"));
	}

	@Test
	public void otherPromptsOpenWhatTheyName() throws Exception {
		main.renderer.setupOnlineProfile("", "", "", true);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ChangeUserNameDialog);
		main.renderer.showPickUpAccountDialog("jack@sea.example");
		AlertDialog pick = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Use the account jack@sea.example?", shadowOf(pick).getTitle().toString());
		pick.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Game.settle(main);
		// Confirming the pick-up alert stores the string "true" under pick_up_account.
		assertEquals("true", OnlineManager.getSavedString("pick_up_account"));
		main.renderer.showAlertMessage("Storm", "Ships stay in port");
		assertEquals("Ships stay in port", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void nickNameChecks() throws Exception {
		main.renderer.showSetupOnlineProfileDialog();
		Dialog form = ShadowDialog.getLatestDialog();
		EditText nick = form.findViewById(R.id.nickName);
		nick.setText("x".repeat(60));
		// The field caps input at 50 characters, so 60 typed become 50.
		assertEquals(50, nick.length());
		nick.setText("Jack");
		nick.append("O'Neil");
		nick.append("$");
		// Each appended chunk holding a quote or "$" is refused whole, so neither "O'Neil" nor "$"
		// gets in and "Jack" stays.
		assertEquals("Jack", nick.getText().toString());
		nick.setText("abc");
		// The save button is off at 3 characters and turns on at the 4th.
		assertFalse(form.findViewById(R.id.button2).isEnabled());
		nick.append("d");
		assertTrue(form.findViewById(R.id.button2).isEnabled());
		submit(form, R.id.nickName, "Blackbeard", R.id.button2, "That name is taken.");
		// The server fails the next request with status 500, which the form shows as its own retry
		// message.
		server.failWith(500);
		submit(form, R.id.nickName, "Redbeard", R.id.button2, "Could not save the name. Try again.");
		// Neither the taken name nor the failed save changed the alias.
		assertEquals("Pirate", main.getPlayerAlias());
	}

	@Test
	public void invitePlayerByAlias() throws Exception {
		main.renderer.showInviteUserDialog();
		submit(ShadowDialog.getLatestDialog(), R.id.user_name, "Blackbeard", R.id.button1, null);
		assertFalse(main.canSendInvitation("k2"));
		// The stored invitation entry carries the invitee's fourth addPlayer field, "Edward Fb".
		assertTrue(main.prefs.getString("invited_k2", "").contains("Edward Fb"));
	}

	@Test
	public void inviteChecks() throws Exception {
		// Inviting k2 up front is what makes the third submit hit the already-sent rule. The same
		// dialog is reused, and each submit waits for its own error text.
		main.sendInvitation("k2", "p2", "Blackbeard", "Edward Fb");
		main.renderer.showInviteUserDialog();
		Dialog d = ShadowDialog.getLatestDialog();
		submit(d, R.id.user_name, "Bob", R.id.button1, "The name needs at least 4 characters.");
		submit(d, R.id.user_name, "Nobody", R.id.button1, "Cannot find player with specified user name");
		submit(d, R.id.user_name, "Blackbeard", R.id.button1, "Invitation already sent to specified user");
	}

	@Test
	public void writeLetter() throws Exception {
		main.renderer.showLetterMessage();
		submit(ShadowDialog.getLatestDialog(), R.id.message, "Ahoy, mates!", R.id.button1, null);
		assertEquals("Ahoy, mates!", main.renderer.readUserString("letter_message"));
	}

	@Test
	public void letterUnderFourCharacters() throws Exception {
		main.renderer.showLetterMessage();
		submit(ShadowDialog.getLatestDialog(), R.id.message, "abc", R.id.button1, "The letter needs at least 4 characters.");
		// A refused letter saves nothing, and readUserString gives "" for the missing key.
		assertEquals("", main.renderer.readUserString("letter_message"));
	}
}
