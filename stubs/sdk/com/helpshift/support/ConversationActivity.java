package com.helpshift.support;

import android.app.Activity;

/** Stand-in for Helpshift's conversation screen (not served): an empty screen. */
public class ConversationActivity extends Activity {
}
