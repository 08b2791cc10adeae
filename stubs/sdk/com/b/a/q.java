package com.b.a;

/** Stand-in for OkHttp's ConnectionSpec under its ProGuard name (the obfuscated build is not served): only the modern-TLS spec. */
public final class q {
    /** The modern TLS connection spec. */
    public static final q a = new q();

    private q() {
    }
}
