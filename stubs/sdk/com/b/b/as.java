package com.b.b;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for Picasso's UrlConnectionDownloader under its ProGuard name (the obfuscated build is not served). */
public class as {
    public as(Context context) {
    }

    /** Opens a connection to the image (openConnection). */
    protected HttpURLConnection a(Uri uri) throws IOException {
        return (HttpURLConnection) new URL(uri.toString()).openConnection();
    }
}
