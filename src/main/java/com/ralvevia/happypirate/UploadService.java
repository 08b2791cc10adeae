/*
 * A started service that POSTs a byte array from the intent extras to a URL, each upload on its
 * own thread, and stops itself once none is left. pendingUploads counts starts that have not
 * finished. Every start increments it under lock, and every finished or skipped upload decrements
 * it under the same lock, so stopSelf runs only when the count reaches zero. All threads share one
 * static HttpClient.
 */
package com.ralvevia.happypirate;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import com.ralvevia.happypirate.bootstrap.HttpClientFactory;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.util.EntityUtils;

public class UploadService extends Service implements OnlineManagerConsts {

  final static HttpClient httpClient = HttpClientFactory.createHttpClient();

  final Object[] lock = {};
  int pendingUploads;

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {

    synchronized (lock) {
      pendingUploads++;

      Bundle args = intent.getExtras();
      final String url = args.getString("url");
      final byte[] body = args.getByteArray("body");
      // url and body are needed for an upload; mime falls back to a multipart type with a fixed
      // boundary.
      final String mime = args.getString("mime", "multipart/form-data; boundary=0xKhTmLbOuNdArY---This_Is_ThE_BoUnDaRyy---pqo");

      if (body != null && body.length != 0) {
        // The worker starts while the lock is held, but its final synchronized block waits until
        // onStartCommand releases it.
        new Thread() {
          @Override
          public void run() {
            HttpPost post = new HttpPost(url);
            // Without a "mime" extra the body is expected to be prebuilt multipart data whose parts
            // use exactly this boundary string.
            post.setHeader("Content-Type", mime);
            post.setEntity(new ByteArrayEntity(body));

            try {
              HttpResponse response = httpClient.execute(post);
              if (HttpStatus.SC_OK != response.getStatusLine().getStatusCode()) {
                Log.e("HappyPirate::Upload", "Upload failed: " + response.getStatusLine().getReasonPhrase());
              }
              // The entity is read to the end even after a non-200 status, so the connection is
              // released back to the shared client.
              EntityUtils.toByteArray(response.getEntity());
            } catch (Exception e) {
              e.printStackTrace();
              Log.e("HappyPirate::Upload", "Upload failed", e);
            }

            synchronized (lock) {
              pendingUploads--;
              if (pendingUploads <= 0) {
                stopSelf();
              }
            }
          }
        }.start();

      } else {
        Log.e("HappyPirate::Upload", "Corrupted data - skipping upload");
        // An empty or missing body undoes its own count and stops the service when none is left.
        pendingUploads--;
        if (pendingUploads <= 0) {
          stopSelf();
        }
      }
    }
    // With START_NOT_STICKY the system does not restart the service after its process is killed,
    // so unfinished uploads are dropped.
    return START_NOT_STICKY;
  }
}
