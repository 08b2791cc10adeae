/*
 * Extends ByteArrayHolder by passing the given array to its constructor and building computeBytes
 * from a fixed literal.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteUtils;

final class eu extends ByteArrayHolder {
    eu(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] computeBytes() {
        return ByteUtils.toBytes("");
    }
}
