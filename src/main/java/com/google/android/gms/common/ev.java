package com.google.android.gms.common;

import bytedata.ByteArrayHolder;
import bytedata.ByteUtils;

final class ev extends ByteArrayHolder {
    ev(byte[] bArr) {
        super(bArr);
    }

    @Override
    protected final byte[] computeBytes() {
        return ByteUtils.toBytes("");
    }
}
