/*
 * Each @Implementation replaces a Renderer native method with a Java body that only logs the call,
 * with three exceptions. create0 and assign0 hand out counter values starting at 1 as handles, and
 * finishInitialization0 sets Renderer.initialized and the running flag. reset() clears the log,
 * the localization table and the static flags, but not the handle counter, so handles stay
 * distinct across tests in one JVM.
 */
package com.ralvevia.happypirate;

import android.location.Location;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Host stand-in for the native game engine behind Renderer's native methods. It records every
 * call with its arguments so runs and tests can read them, hands out native handles, keeps the
 * localization table it is given, and on finishInitialization0 marks the engine initialized and
 * reports the game running, as the engine does.
 */
@DoNotInstrument
@Implements(Renderer.class)
public class ShadowRenderer {
	/** One native call: its name and its arguments. */
	public static class Call {
		public final String name;
		public final Object[] args;

		Call(String name, Object[] args) {
			this.name = name;
			this.args = args;
		}

		@Override
		public String toString() {
			return name + Arrays.deepToString(args);
		}
	}

	public static final List<Call> calls = Collections.synchronizedList(new ArrayList<Call>());
	public static final Map<String, String> localization = Collections.synchronizedMap(new LinkedHashMap<String, String>());
	static long nextHandle = 1;

	@RealObject
	Renderer renderer;

	static void record(String name, Object... args) {
		calls.add(new Call(name, args));
	}

	/** The calls of one name, in order. */
	public static List<Call> calls(String name) {
		List<Call> found = new ArrayList<Call>();
		synchronized (calls) {
			for (Call c : calls)
				if (c.name.equals(name))
					found.add(c);
		}
		return found;
	}

	public static int count(String name) {
		return calls(name).size();
	}

	@Resetter
	public static void reset() {
		calls.clear();
		localization.clear();
		Renderer.initialized = false;
		Renderer.pausedByApp = false;
		Renderer.paused = false;
		// the game's statics would still hold the previous test's application
		OnlineManager.appContext = null;
		GZRequestManager.appContext = null;
	}

	@Implementation
	protected long create0(int width, int height) {
		record("create0", width, height);
		return nextHandle++;
	}

	@Implementation
	protected long assign0(int width, int height) {
		record("assign0", width, height);
		return nextHandle++;
	}

	@Implementation
	protected void setupLocalization0(long nativePtr, Object[] matches) {
		record("setupLocalization0", nativePtr, matches.length);
		localization.clear();
		for (Object m : matches) {
			String[] pair = (String[]) m;
			localization.put(pair[0], pair[1]);
		}
	}

	@Implementation
	protected void initialize0(long nativePtr) {
		record("initialize0", nativePtr);
	}

	@Implementation
	protected void loadResources0(long nativePtr) {
		record("loadResources0", nativePtr, Thread.currentThread().getName());
	}

	@Implementation
	protected void finishInitialization0(long nativePtr) {
		record("finishInitialization0", nativePtr);
		Renderer.initialized = true;
		renderer.setGameIsRunning(true);
	}

	@Implementation
	protected void drawFrame0(long nativePtr) {
		record("drawFrame0", nativePtr);
	}

	@Implementation
	protected void postSwap0(long nativePtr) {
		record("postSwap0", nativePtr);
	}

	@Implementation
	protected void pause0(long nativePtr) {
		record("pause0", nativePtr);
	}

	@Implementation
	protected void resume0(long nativePtr) {
		record("resume0", nativePtr);
	}

	@Implementation
	protected void resumeAudioSession0(long nativePtr) {
		record("resumeAudioSession0", nativePtr);
	}

	@Implementation
	protected void handleBack0(long nativePtr) {
		record("handleBack0", nativePtr);
	}

	@Implementation
	protected void handleMenu0(long nativePtr) {
		record("handleMenu0", nativePtr);
	}

	@Implementation
	protected void handleTouch0(long nativePtr, int type, int pointerCount, float[][] points) {
		float[][] seen = new float[pointerCount][];
		for (int i = 0; i < pointerCount; ++i)
			seen[i] = points[i].clone();
		record("handleTouch0", nativePtr, type, pointerCount, seen);
	}

	@Implementation
	protected void endPurchase0(long nativePtr, String productId) {
		record("endPurchase0", nativePtr, productId);
	}

	@Implementation
	protected void setAcceleration0(long nativePtr, float ax, float ay) {
		record("setAcceleration0", nativePtr, ax, ay);
	}

	@Implementation
	protected void updateLocation0(long nativePtr, Location location) {
		record("updateLocation0", nativePtr, location);
	}

	@Implementation
	protected void gzUpdateInvitedFriends(int value) {
		record("gzUpdateInvitedFriends", value);
	}

	@Implementation
	protected void notifyFacebookAuthorizationPending0(long selfPtr) {
		record("notifyFacebookAuthorizationPending0", selfPtr);
	}

	@Implementation
	protected void notifyFacebookAuthorizationFinished0(long selfPtr) {
		record("notifyFacebookAuthorizationFinished0", selfPtr);
	}

	@Implementation
	protected void waitOnResume0(long selfPtr) {
		record("waitOnResume0", selfPtr, Thread.currentThread().getName());
	}

	@Implementation
	protected void waitOnResumeDone0(long selfPtr) {
		record("waitOnResumeDone0", selfPtr, Thread.currentThread().getName());
	}

	@Implementation
	protected void dispose0(long nativePtr) {
		record("dispose0", nativePtr);
	}

	@Implementation
	protected void setGPGActivity(Object activity) {
		record("setGPGActivity", activity);
	}

	@Implementation
	protected void playerAccountDidChange(long nativePtr, String playerId, String playerAlias, boolean isAndroid) {
		record("playerAccountDidChange", nativePtr, playerId, playerAlias, isAndroid);
	}
}
