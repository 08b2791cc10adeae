/*
 * Package-private final ByteArrayHolder subclass that wraps a given byte array and overrides
 * getEmptyBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteUtils;

final class bk extends ByteArrayHolder {

    /**
     * Passes the array unchanged to the superclass constructor.
     */
    bk(byte[] bIDsKeysVal) {
        super(bIDsKeysVal);
    }

    @Override
    protected byte[] getEmptyBytes() {
        return ByteUtils.toBytes("");
    }
}
