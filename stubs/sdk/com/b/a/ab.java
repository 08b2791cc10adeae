package com.b.a;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Stand-in for OkHttp's client and Call under ProGuard names (the obfuscated build is not served): runs a request over HttpURLConnection. */
public class ab {
    /** A call for the request (newCall). */
    public Call a(ae request) {
        return new Call(request);
    }

    public static final class Call {
        private final ae request;

        Call(ae request) {
            this.request = request;
        }

        /** Runs the call (execute). */
        public ak a() throws IOException {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
            connection.setRequestMethod(request.method);
            for (String[] header : request.headers) {
                connection.addRequestProperty(header[0], header[1]);
            }
            int code = connection.getResponseCode();
            InputStream stream = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String type = connection.getContentType();
            return new ak(code, new ak.Body(type == null ? null : aa.parse(type), stream));
        }
    }
}
