/*
 * getBytes does not use the constructor's array and returns bytes converted by ByteUtils.toBytes
 * from a constant literal.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteUtils;

final class by extends ByteArrayHolder {
    by(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] getBytes() {
        return ByteUtils.toBytes("");
    }
}
