/*
 * Extends ByteArrayHolder, passing it the constructor array, and overrides getBytes to convert a
 * fixed string literal.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteUtils;

final class bu extends ByteArrayHolder {
    bu(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteUtils.toBytes("");
    }
}
