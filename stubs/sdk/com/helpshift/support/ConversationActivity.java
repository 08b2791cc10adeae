package com.helpshift.support;

import android.app.Activity;

/** Stand-in for Helpshift's conversation screen (no Helpshift service here): an empty screen. */
public class ConversationActivity extends Activity {
}
