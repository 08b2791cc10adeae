package com.zendesk.logger;

import android.util.Log;

/** Stand-in for the Zendesk java-common logger (not served): formats with the arguments and writes to the Android log. */
public final class Logger {
    private Logger() {
    }

    public static void d(String tag, String message, Object... args) {
        Log.d(tag, format(message, args));
    }

    public static void w(String tag, String message, Object... args) {
        Log.w(tag, format(message, args));
    }

    public static void e(String tag, String message, Object... args) {
        Log.e(tag, format(message, args));
    }

    public static void e(String tag, String message, Throwable error, Object... args) {
        Log.e(tag, format(message, args), error);
    }

    private static String format(String message, Object[] args) {
        return args == null || args.length == 0 ? message : String.format(message, args);
    }
}
