package jp.tjkapp.adfurikunsdk.moviereward;

/** Stand-in for ADFURIKUN's rewarded-video listener (not served): told when a video was watched to its end. */
public interface AdfurikunMovieRewardListener {
	void onFinishedPlaying();
}
