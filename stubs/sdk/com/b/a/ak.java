package com.b.a;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/** Stand-in for OkHttp's Response and ResponseBody under ProGuard names (the obfuscated build is not served). */
public final class ak {
    private final int code;
    private final Body body;

    ak(int code, Body body) {
        this.code = code;
        this.body = body;
    }

    /** Whether the status is 2xx. */
    public boolean d() {
        return code >= 200 && code < 300;
    }

    /** The body. */
    public Body h() {
        return body;
    }

    public static final class Body implements Closeable {
        private final aa contentType;
        private final InputStream stream;

        Body(aa contentType, InputStream stream) {
            this.contentType = contentType;
            this.stream = stream;
        }

        /** The content type, or null. */
        public aa a() {
            return contentType;
        }

        /** The body as a stream. */
        public InputStream d() {
            return stream;
        }

        /** Closes the stream, if any. */
        @Override
        public void close() throws IOException {
            if (stream != null) {
                stream.close();
            }
        }
    }
}
