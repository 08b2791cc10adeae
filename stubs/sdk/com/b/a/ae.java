package com.b.a;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for OkHttp's Request and its Builder under their ProGuard names (the obfuscated build is not served). */
public final class ae {
    final String url;
    final String method;
    final List<String[]> headers;

    ae(a_2 builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new ArrayList<String[]>(builder.headers);
    }

    public static class a_2 {
        private String url;
        private String method = "GET";
        private final List<String[]> headers = new ArrayList<String[]>();

        /** Sets the URL. */
        public a_2 a(String url) {
            this.url = url;
            return this;
        }

        /** Makes it a GET. */
        public a_2 a() {
            this.method = "GET";
            return this;
        }

        /** Adds a header. */
        public a_2 b(String name, String value) {
            headers.add(new String[] {name, value});
            return this;
        }

        /** Builds the request. */
        public ae b() {
            return new ae(this);
        }
    }
}
