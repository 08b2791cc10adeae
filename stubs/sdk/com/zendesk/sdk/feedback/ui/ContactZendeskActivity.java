package com.zendesk.sdk.feedback.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendesk.sdk.feedback.impl.BaseZendeskFeedbackConfiguration;
import com.zendesk.sdk.model.request.CreateRequest;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

/**
 * Stand-in for the Zendesk SDK's contact form (not served): sends a new request with what the user writes, made with
 * the contact configuration the support screen was opened with (subject, tags, additional info).
 */
public class ContactZendeskActivity extends Activity {
    public EditText description;
    public Button send;
    public TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        description = new EditText(this);
        description.setHint("How can we help?");
        send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(view -> send());
        result = new TextView(this);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(description);
        layout.addView(send);
        layout.addView(result);
        setContentView(layout);
    }

    private void send() {
        BaseZendeskFeedbackConfiguration configuration = ZendeskConfig.INSTANCE.getContactConfiguration();
        String text = description.getText().toString();
        CreateRequest request = configuration == null ? new CreateRequest("Request from the app", text, null)
                : new CreateRequest(configuration.getRequestSubject(), text + "\n\n" + configuration.getAdditionalInfo(), configuration.getTags());
        send.setEnabled(false);
        ZendeskConfig.INSTANCE.requestProvider().createRequest(request, new ZendeskCallback<CreateRequest>() {
            @Override
            public void onSuccess(CreateRequest created) {
                result.setText("Request " + created.getId() + " sent");
                description.setText("");
                send.setEnabled(true);
            }

            @Override
            public void onError(ErrorResponse error) {
                result.setText(error.getReason());
                send.setEnabled(true);
            }
        });
    }
}
