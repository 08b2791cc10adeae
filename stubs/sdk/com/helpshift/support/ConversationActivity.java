package com.helpshift.support;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Stand-in for Helpshift's conversation screen (not served): the user writes to support; the messages sent are kept. */
public class ConversationActivity extends Activity {
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final EditText text = new EditText(this);
		Button send = new Button(this);
		send.setText(android.R.string.ok);
		send.setOnClickListener(v -> {
			if (text.getText().length() > 0) {
				messages.add(text.getText().toString());
				text.setText("");
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(text);
		layout.addView(send);
		setContentView(layout);
	}
}
