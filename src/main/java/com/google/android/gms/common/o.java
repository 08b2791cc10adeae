/*
 * Passes a byte array to ByteArrayHolder and overrides b() to return bytes built by
 * ByteUtils.toBytes.
 */
package com.google.android.gms.common;

import bytes.ByteArrayHolder;
import bytes.ByteUtils;

final class o extends ByteArrayHolder {
  o(byte[] bytes) {
    super(bytes);
  }

  @Override
  protected byte[] b() {
    return ByteUtils.toBytes("");
  }
}
