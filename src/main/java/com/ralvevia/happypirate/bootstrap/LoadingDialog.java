/*
 * Holds one shared ProgressDialog in static fields. show builds it for a context without
 * displaying it, showWithMessage displays it and dismiss hides it. Every other method uses the
 * dialog that show last created, so show must run first.
 */
package com.ralvevia.happypirate.bootstrap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Window;
import android.view.WindowManager;

import com.ralvevia.happypirate.R;

public class LoadingDialog {

  private static ProgressDialog dialog;
  private static String message;

  public static void show(Context context) {
    message = context.getString(R.string.loading);
    dialog = new ProgressDialog(context);

    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    dialog.setMessage(message);
  }

  public static void showWithMessage(String message, DialogInterface.OnCancelListener onCancelListener) {
    dialog.setMessage(message);
    dialog.show();
    setCancelListener(onCancelListener);
  }

  public static void dismiss() {
    dialog.dismiss();
    dialog.setOnCancelListener(null);
  }

  public static void setCancelListener(DialogInterface.OnCancelListener onCancelListener) {
    dialog.setOnCancelListener(onCancelListener);
    // Passing null makes the dialog non-cancelable, so the back key cannot close it without a
    // handler.
    dialog.setCancelable(onCancelListener != null);
  }
}
