/*
 * An activity that tries to collapse the status bar, brings Main to the front and finishes at
 * once, so it never stays on screen. Any failure of the reflective collapse call is swallowed, so
 * the switch to Main still happens.
 */
package com.ralvevia.happypirate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Empty activity that collapses the status bar and brings the main activity to the front.
 */
public class StatusBarFix extends Activity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    collapseStatusBar();
    Intent intent = new Intent(this, Main.class);
    // Together these flags reuse an existing Main and drop any activities above it, instead of
    // stacking a new copy.
    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
    startActivity(intent);
    finish();
  }

  private void collapseStatusBar() {

    Object statusBarService = getSystemService("statusbar");
    try {
      Class.forName("android.app.StatusBarManager")
          .getMethod("collapse").invoke(statusBarService);
    } catch (Throwable e) {
    }
  }

}
