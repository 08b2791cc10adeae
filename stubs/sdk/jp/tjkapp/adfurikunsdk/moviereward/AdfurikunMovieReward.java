package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;

/**
 * Stand-in for ADFURIKUN's rewarded video (not served). It is prepared once the ad network delivers
 * a video (deliver(), the network's part, called by a test); play() shows and uses it up; finish()
 * ends the showing and, when the video was watched to its end, tells the listener.
 */
public class AdfurikunMovieReward {
	private AdfurikunMovieRewardListener listener;
	private boolean prepared;
	private boolean playing;

	public AdfurikunMovieReward(String appId, Activity activity) {
	}

	public void setAdfurikunMovieRewardListener(AdfurikunMovieRewardListener listener) {
		this.listener = listener;
	}

	public synchronized boolean isPrepared() {
		return prepared;
	}

	public synchronized void play() {
		if (prepared) {
			prepared = false;
			playing = true;
		}
	}

	public synchronized void deliver() {
		prepared = true;
	}

	public void finish(boolean watchedToEnd) {
		synchronized (this) {
			if (!playing) {
				return;
			}
			playing = false;
		}
		if (watchedToEnd && listener != null) {
			listener.onFinishedPlaying();
		}
	}
}
