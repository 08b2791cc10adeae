package com.google.android.gms.common;

import bytedata.ByteArrayHolder;
import bytedata.ByteUtils;

final class eu extends ByteArrayHolder {
    eu(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] computeBytes() {
        return ByteUtils.toBytes("");
    }
}
