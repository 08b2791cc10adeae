package com.b.a;

import java.nio.charset.Charset;
import java.util.Locale;

/** Stand-in for OkHttp's MediaType under its ProGuard name (the obfuscated build is not served): type, subtype, charset. */
public final class aa {
    private final String type;
    private final String subtype;
    private final Charset charset;

    private aa(String type, String subtype, Charset charset) {
        this.type = type;
        this.subtype = subtype;
        this.charset = charset;
    }

    /** Reads a Content-Type value such as {@code text/html; charset=UTF-8}. */
    public static aa parse(String contentType) {
        String[] parts = contentType.split(";");
        String[] kind = parts[0].trim().toLowerCase(Locale.US).split("/", 2);
        Charset charset = null;
        for (int i = 1; i < parts.length; i++) {
            String[] param = parts[i].trim().split("=", 2);
            if (param.length == 2 && param[0].equalsIgnoreCase("charset")) {
                charset = Charset.forName(param[1].replace("\"", "").trim());
            }
        }
        return new aa(kind[0], kind.length > 1 ? kind[1] : "", charset);
    }

    /** The type, e.g. "image". */
    public String a() {
        return type;
    }

    /** The subtype, e.g. "png". */
    public String b() {
        return subtype;
    }

    /** The charset, or null when none is given. */
    public Charset c() {
        return charset;
    }
}
