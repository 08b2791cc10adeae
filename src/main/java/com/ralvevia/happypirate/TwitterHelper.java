/*
 * Posts status updates, with an optional media file, through twitter4j's asynchronous client, and
 * uses the session object g for the sign-in step. The constructor attaches one listener that shows
 * a toast on success. When session.a() already returns true, it also copies session.b() and
 * session.d() into the client as the access token. updateStatus either posts at once or, when
 * session.a() returns false, calls session.a(activity, listener) and posts again once that
 * listener's onComplete fires.
 */
package com.ralvevia.happypirate;

import android.os.Bundle;
import android.widget.Toast;

import com.ralvevia.happypirate.bootstrap.LoadingDialog;
import com.twitter.android.DialogError;
import com.twitter.android.TwitterError;
import com.twitter.android.g;

import java.io.File;

import twitter4j.AsyncTwitter;
import twitter4j.AsyncTwitterFactory;
import twitter4j.Status;
import twitter4j.StatusUpdate;
import twitter4j.TwitterAdapter;
import twitter4j.TwitterException;
import twitter4j.TwitterMethod;
import twitter4j.auth.AccessToken;

public class TwitterHelper {

  /**
   * Base listener passed to session.a(activity, ...). Both error callbacks print the trace and
   * dismiss LoadingDialog, which needs LoadingDialog.show to have run first. Completion and cancel
   * do nothing unless a subclass overrides them.
   */
  static class DialogListenerAdapter implements g.a_2 {

    @Override
    public void onComplete(Bundle values) {
    }

    @Override
    public void onTwitterError(TwitterError e) {
      e.printStackTrace();
      LoadingDialog.dismiss();
    }

    @Override
    public void onError(DialogError e) {
      e.printStackTrace();
      LoadingDialog.dismiss();
    }

    @Override
    public void onCancel() {
    }
  }

  Main activity;
  g session;
  AsyncTwitter twitter;

  public TwitterHelper(final Main activity) {

    this.activity = activity;

    // twitter4j runs these callbacks on its own threads, so the toast is posted through
    // runOnUiThread. onException is empty, so a failed update shows nothing to the user.
    final TwitterAdapter listener = new TwitterAdapter() {
      @Override
      public void updatedStatus(final Status status) {
        activity.runOnUiThread(new Runnable() {
          @Override
          public void run() {
            Toast.makeText(activity, R.string.twitter_status_updated, Toast.LENGTH_SHORT).show();
          }
        });
      }

      @Override
      public void onException(TwitterException te, TwitterMethod method) {
      }
    };

    session = new g(activity, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");

    twitter = new AsyncTwitterFactory().getInstance();
    twitter.setOAuthConsumer("YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
    twitter.addListener(listener);
    if (session.a()) {
      AccessToken accessToken = new AccessToken(session.b(), session.d());
      twitter.setOAuthAccessToken(accessToken);
    }

  }

  public void updateStatus(final String status, final File media) {
    if (!session.a()) {
      session.a(activity, new DialogListenerAdapter() {

        @Override
        public void onComplete(Bundle values) {
          AccessToken accessToken = new AccessToken(session.b(), session.d());
          twitter.setOAuthAccessToken(accessToken);
          // Re-entering updateStatus checks session.a() again: if it now returns true, the else
          // branch posts; otherwise the sign-in step runs once more.
          updateStatus(status, media);
        }
      });
    } else {
      StatusUpdate statusUpdate = new StatusUpdate(status);
      if (media != null) {
        statusUpdate.setMedia(media);
      }
      twitter.updateStatus(statusUpdate);
    }
  }

  public boolean isSessionValid() {
    return session.a();
  }

}
