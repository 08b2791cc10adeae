/*
 * Lets the player pick a new alias and submits it to the game server. onCreate builds the views
 * once and wires a character filter, a length watcher that gates the submit button, and a submit
 * handler that posts the stored player key and the typed alias. onStart resets the dialog each
 * time it is shown: it reloads the key, hides the error text and refills the field with the
 * current alias. Server replies are applied through the activity's UI thread. Code 1 saves the
 * alias and closes the dialog, code 2 only closes it, and any other outcome shows an error
 * message.
 */
package com.ralvevia.happypirate;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevia.happypirate.bootstrap.LoadingDialog;

import org.json.JSONObject;

import java.util.ArrayList;

public class ChangeUserNameDialog extends Dialog
{
	Main activity;
	/**
	 * Reloaded from the activity in every onStart, so each submit sends the key that was current
	 * when the dialog was last shown.
	 */
	String playerKey;

	public ChangeUserNameDialog(Main activity)
	{
		super(activity);
		this.activity = activity;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		final DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		setTitle(R.string.pick_account_title);
		setContentView(R.layout.change_username);

		// The height is 250 scaled pixels. For example, a scaledDensity of 2.0 gives a window 500
		// px tall.
		getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, (int)(metrics.scaledDensity*250.f));

		final Button button2 = (Button)findViewById(R.id.button2);
		Button button1 = (Button)findViewById(R.id.button1);
		button1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Cancel closes the dialog without sending anything.
				dismiss();
			}
		});
		
		final EditText nickNameField = (EditText)findViewById(R.id.nickName);
		// The length filter caps the field at 50 characters. The custom filter looks at each
		// inserted chunk: returning an empty string drops the whole chunk, and null accepts it
		// unchanged. So pasting "ab$c" inserts nothing, not "abc".
		nickNameField.setFilters(new InputFilter[] {new InputFilter.LengthFilter(50), new InputFilter() {

			// rejects any input that contains one of the forbidden characters
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

				char[] chars = "\"'\\&*|$".toCharArray();
				int k = 0;
				
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					for (k = 0; k < "\"'\\&*|$".length(); k++) {
						if (chars[k] == c) {
							return "";
						}
					}					
				}
				
				return null;
			}
			
		}});
		nickNameField.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				  // Submit is enabled only for 4 or more characters. For example, "Jack" enables
				  // it and "Bob" does not.
				  button2.setEnabled(nickNameField.getText().length()>3);
			}
		});

		button2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// Captured as final so every callback uses the alias that was submitted, even if
				// the field changes while the request is pending.
				final String alias = nickNameField.getText().toString();
				ArrayList<GZRequestManager.GZPostBodyContent> body = new ArrayList<GZRequestManager.GZPostBodyContent>();
				body.add(new GZRequestManager.GZPostBodyContent("key", playerKey, true));
				body.add(new GZRequestManager.GZPostBodyContent("alias", alias, true));
				
				// Both callbacks dismiss this loading dialog, so it closes whether the request
				// fails or succeeds.
				LoadingDialog.showWithMessage(activity.getString(R.string.connecting), null);
				
				// View changes inside the callbacks are posted through runOnUiThread so they run
				// on the UI thread, whichever thread delivers the callback.
				GZRequestManager.postToGZServer(activity.renderer, "setPlayerAlias", body, new GZRequestManager.RequestHandler(){

					@Override
					public void requestDidFail(String fromUrl, byte[] data)
					{
						Log.e("PiratePower::ChangeUserNameDialog", "isAliasAvailable failed: " + fromUrl);
						LoadingDialog.dismiss();
						activity.runOnUiThread(new Runnable() {
							public void run() {
								TextView errorMessage = (TextView)findViewById(R.id.error);
								errorMessage.setText(activity.getString(R.string.change_username_error));
								errorMessage.setVisibility(View.VISIBLE);
							}
						});
					}

					@Override
					public void requestDidSucceed(JSONObject json)
					{
						LoadingDialog.dismiss();
						// optJSONObject yields null when "response" is missing or is not an
						// object, which leads to the generic error branch.
						final JSONObject response = json.optJSONObject("response");
						if (response != null) {
							// optInt returns 0 when "code" is absent, so a response without a code
							// shows the "unavailable" message.
							if (response.optInt("code")==1) {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										activity.setPlayerAlias(alias);
										dismiss();
									}
								});
							} else if (response.optInt("code")==2)  {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										dismiss();
									}
								});
							} else {
								activity.runOnUiThread(new Runnable() {
									public void run() {
										TextView errorMessage = (TextView)findViewById(R.id.error);
										errorMessage.setText(activity.getString(R.string.change_username_error_unavailable));
										errorMessage.setVisibility(View.VISIBLE);
									}
								});
							}
						} else {
							activity.runOnUiThread(new Runnable() {
								public void run() {
									TextView errorMessage = (TextView)findViewById(R.id.error);
									errorMessage.setText(activity.getString(R.string.change_username_error));
									errorMessage.setVisibility(View.VISIBLE);
								}
							});							
						}
					}
				});
			}
		});
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		playerKey = activity.getPlayerKey();
		final Button button2 = (Button)findViewById(R.id.button2);
		final EditText nickNameField = (EditText)findViewById(R.id.nickName);
		final TextView errorMessage = (TextView)findViewById(R.id.error);
		errorMessage.setVisibility(View.INVISIBLE);
		// Submit is disabled before setText. Refilling the field fires the text watcher, which
		// enables the button again if the current alias is longer than 3 characters.
		button2.setEnabled(false);
		nickNameField.setText(activity.getPlayerAlias());
		// Selecting all the text lets the first keystroke replace the old alias.
		nickNameField.selectAll();
	}
}
