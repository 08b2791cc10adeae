/*
 * Dialog that asks for another player's alias, looks that player up on the server and sends them
 * an invitation. The OK button rejects aliases shorter than 4 characters on the device, then posts
 * the player key and alias to /findnonfriend while a loading dialog is shown. On reply it either
 * shows an error in the label or, after canSendInvitation agrees, calls sendInvitation and closes.
 * hasError records whether the label is visible, so that typing hides it again, and onStart resets
 * the fields each time the dialog appears.
 */
package com.ralvevia.happypirate;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ralvevia.happypirate.bootstrap.LoadingDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class InviteUserDialog extends Dialog {
    Main main;
    /**
     * True while errorLabel shows a message, so the text watcher knows to hide it on the next
     * edit.
     */
    boolean hasError;

    public InviteUserDialog(Main main) {
        super(main);
        this.main = main;
        hasError = false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics dm = new DisplayMetrics();
        main.getWindowManager().getDefaultDisplay().getMetrics(dm);

        setTitle(R.string.invite_user_title);
        setContentView(R.layout.invitation_prompt);
        // The height is 250 scaled by scaledDensity; for example, a scaledDensity of 2.0 gives 500
        // pixels.
        getWindow().setLayout(LayoutParams.WRAP_CONTENT, (int) (250 * dm.scaledDensity));

        final Button ok = (Button) findViewById(R.id.button1);
        Button cancel = (Button) findViewById(R.id.button2);
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        final TextView errorLabel = (TextView) findViewById(R.id.error);
        final EditText nameTextField = (EditText) findViewById(R.id.user_name);
        nameTextField.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // OK is enabled only while there is text. The setText("") in onStart also passes
                // through this watcher.
                ok.setEnabled(nameTextField.getText().length() > 0);
                if (hasError == true) {
                    errorLabel.setVisibility(View.INVISIBLE);
                    hasError = false;
                }
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String name = nameTextField.getText().toString();
                errorLabel.setVisibility(View.INVISIBLE);
                hasError = false;

                // Aliases of 1 to 3 characters are rejected without any server request.
                if (name.length() < 4) {
                    errorLabel.setVisibility(View.VISIBLE);
                    errorLabel.setText(R.string.online_profile_alias_too_short_error);
                    hasError = true;
                    return;
                }

                OnlineManager.Multipart multipart = new OnlineManager.Multipart();
                multipart.addValue("key", main.getPlayerKey());
                multipart.addValue("alias", name);

                LoadingDialog.showWithMessage(main.getString(R.string.connecting), null);
                OnlineManager.postSecure("/findnonfriend", multipart.toByteArray(),
                        new OnlineManager.PostCallback() {
                            @Override
                            public void onRequestSucceeded(byte[] response) {
                                LoadingDialog.dismiss();
                                try {
                                    // The reply is decoded with the platform's default charset
                                    // before it is parsed as JSON.
                                    JSONObject data = new JSONObject(new String(response));

                                    if (data.has("error")) {
                                        onRequestFailed(data.optString("error", "Cannot find player with specified user name"));
                                    } else {
                                        JSONObject user = data.getJSONObject("user");
                                        // A missing user or key field throws a JSONException,
                                        // whose message is then shown in the label.
                                        String key = user.getString("key");

                                        // When canSendInvitation returns false, an invitation
                                        // already went to that player, so it stops before
                                        // calling sendInvitation.
                                        if (!main.canSendInvitation(key)) {
                                            onRequestFailed("Invitation already sent to specified user");
                                        } else {
                                            String pid = user.getString("pid");
                                            String alias = user.getString("alias");
                                            String fbName = user.getString("fbName");
                                            main.sendInvitation(key, pid, alias, fbName);

                                            // The dialog closes only after an invitation has been
                                            // sent, and every failure leaves it open showing the
                                            // error.
                                            dismiss();
                                        }
                                    }
                                } catch (JSONException e) {
                                    onRequestFailed(e.getMessage());
                                }
                            }

                            @Override
                            public void onRequestFailed(final String error) {
                                LoadingDialog.dismiss();
                                // The label update is posted to the UI thread, so it works
                                // whichever thread runs this callback.
                                main.runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        errorLabel.setVisibility(View.VISIBLE);
                                        errorLabel.setText(error);
                                        hasError = true;
                                    }
                                });
                            }
                        });
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Runs each time the dialog is shown, hiding any old error, disabling OK and clearing the
        // alias typed last time.
        Button ok = (Button) findViewById(R.id.button1);
        TextView errorLabel = (TextView) findViewById(R.id.error);
        EditText nameTextField = (EditText) findViewById(R.id.user_name);
        errorLabel.setVisibility(View.INVISIBLE);
        ok.setEnabled(false);
        nameTextField.setText("");
    }
}
