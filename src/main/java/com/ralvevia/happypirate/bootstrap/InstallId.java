/*
 * Keeps a per-install id in installation.uuid under the app's files directory and caches it in a
 * static field. The first read creates the file if it is absent: it writes the device serial when
 * that is usable, or else a random UUID. Later calls return the cached value. All public methods
 * synchronize on the class, and I/O failures are rethrown as RuntimeException.
 */
package com.ralvevia.happypirate.bootstrap;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class InstallId {

  private static String installId = null;

  /**
   * Returns true only when this call found no file and wrote one; it returns false if the id was
   * already cached or the file already existed.
   */
  public synchronized static boolean createInstallIdIfAbsent(Context c) {
    if (installId == null) {
      return initInstallId(c);
    } else {
      return false;
    }
  }

  public synchronized static String getInstallId(Context c) {
    if (installId == null) {
      initInstallId(c);
    }
    return installId;
  }

  /**
   * Overwrites both the file and the cache. On API 9+ with a usable serial, the same serial is
   * written again, so the id changes only when the UUID fallback is taken.
   */
  public synchronized static String regenerateInstallId(Context c) {
    try {
      File installation = new File(c.getFilesDir(), "installation.uuid");
      writeInstallId(installation);
      installId = readInstallId(installation);

    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return installId;
  }

  private static boolean initInstallId(Context c) {
    boolean isNew = false;
    File installation = new File(c.getFilesDir(), "installation.uuid");
    try {
      if (!installation.exists()) {
        writeInstallId(installation);
        isNew = true;
        Log.d("HappyPirate::InstallId", "New install id created");
      } else {
        Log.d("HappyPirate::InstallId", "Install id found");
      }
      installId = readInstallId(installation);

    } catch (Exception e) {
      throw new RuntimeException(e);
    }
    return isNew;
  }

  private static String readInstallId(File installation) throws IOException {
    RandomAccessFile f = null;
    try {
      f = new RandomAccessFile(installation, "r");
      byte[] bytes = new byte[(int) f.length()];
      f.readFully(bytes);
      return new String(bytes);

    } finally {
      if (f != null) {
        f.close();
      }
    }
  }

  private static void writeInstallId(File installation) throws IOException {
    String id = null;
    // Try to get unique ID from the device hardware
    try {
      if (Build.VERSION.SDK_INT >= 9) {
        id = Build.SERIAL;
      }
      // A blank serial or the literal text null, e.g. " null ", counts as no serial and leads to
      // the UUID fallback.
      if (id != null && (id.trim().length() == 0 || "null".equalsIgnoreCase(id.trim()))) {
        id = null;
      }
    } catch (Throwable t) {
      id = null;
    }
    // Failed - generate random id and save it for the future
    if (id == null) {
      id = UUID.randomUUID().toString();
    }

    FileOutputStream out = null;
    try {
      out = new FileOutputStream(installation);
      out.write(id.getBytes());
      // sync forces the bytes to storage, so the id is on disk before the method returns.
      out.getFD().sync();

    } finally {
      if (out != null) {
        out.close();
      }
    }
  }
}
