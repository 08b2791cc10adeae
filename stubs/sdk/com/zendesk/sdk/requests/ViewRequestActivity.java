package com.zendesk.sdk.requests;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zendesk.sdk.model.request.Comment;
import com.zendesk.sdk.model.request.EndUserComment;
import com.zendesk.sdk.model.request.Request;
import com.zendesk.sdk.network.impl.ZendeskConfig;
import com.zendesk.service.ErrorResponse;
import com.zendesk.service.ZendeskCallback;

import java.util.List;

/** Stand-in for the Zendesk SDK's request screen (not served): a request's subject and comments, and a reply box. */
public class ViewRequestActivity extends Activity {
    public TextView subject;
    public ListView comments;
    public EditText reply;
    public Button send;
    private String requestId;

    public static Intent intent(Context context, String requestId) {
        return new Intent(context, ViewRequestActivity.class).putExtra("request_id", requestId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        subject = new TextView(this);
        comments = new ListView(this);
        reply = new EditText(this);
        send = new Button(this);
        // This label is fixed English text in this stub, while the Zendesk SDK takes its screen
        // texts from localized string resources.
        send.setText("Reply");
        send.setOnClickListener(view -> ZendeskConfig.INSTANCE.requestProvider().addComment(requestId,
                new EndUserComment(reply.getText().toString()), new Shown<Comment>() {
                    @Override
                    public void onSuccess(Comment comment) {
                        reply.setText("");
                        loadComments();
                    }
                }));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(subject);
        layout.addView(comments);
        layout.addView(reply);
        layout.addView(send);
        setContentView(layout);
        requestId = getIntent().getStringExtra("request_id");
        ZendeskConfig.INSTANCE.requestProvider().getRequest(requestId, new Shown<Request>() {
            @Override
            public void onSuccess(Request request) {
                subject.setText(request.getSubject());
            }
        });
        loadComments();
    }

    private void loadComments() {
        ZendeskConfig.INSTANCE.requestProvider().getComments(requestId, new Shown<List<Comment>>() {
            @Override
            public void onSuccess(List<Comment> found) {
                comments.setAdapter(new ArrayAdapter<Comment>(ViewRequestActivity.this, android.R.layout.simple_list_item_1, found));
            }
        });
    }

    /** Shows an error in place of the subject. */
    private abstract class Shown<T> extends ZendeskCallback<T> {
        @Override
        public void onError(ErrorResponse error) {
            subject.setText(error.getReason());
        }
    }
}
