package com.google.android.gms.common;

import bytedata.ByteArrayHolder;
import bytedata.ByteUtils;

final class ep extends ByteArrayHolder {
    ep(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] computeBytes() {
        return ByteUtils.toBytes("");
    }
}
