package com.ralvevia.happypirate.host;

import android.content.Context;

import com.adjust.sdk.ActivityKind;
import com.adjust.sdk.ActivityPackage;
import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustFactory;
import com.adjust.sdk.IPackageHandler;
import com.adjust.sdk.IRequestHandler;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Stand-in for Adjust's server, so the served Adjust SDK never reaches the network. Robolectric runs
 * it before every test (META-INF/services): the previous test's Adjust is torn down, as a new
 * process would start, and this takes the place of the SDK's request handler. It never answers,
 * like an unreachable server: the SDK keeps the package it sent and every later one in its package
 * queue file, where events() reads them. Not instrumented: Robolectric makes it before it can run such code.
 */
@DoNotInstrument
public class AdjustServer implements IRequestHandler, TestEnvironmentLifecyclePlugin {

	@Override
	public void onSetupApplicationState() {
		Adjust.getDefaultInstance().teardown(false);
		AdjustFactory.setRequestHandler(this);
	}

	@Override
	public void init(IPackageHandler packageHandler) {
	}

	@Override
	public void sendPackage(ActivityPackage activityPackage, int queueSize) {
	}

	@Override
	public void teardown() {
	}

	/** The parameters of the event packages that Adjust keeps queued, oldest first. */
	@SuppressWarnings("unchecked")
	public static List<Map<String, String>> events(Context context) throws Exception {
		List<Map<String, String>> events = new ArrayList<>();
		try (ObjectInputStream in = new ObjectInputStream(context.openFileInput("AdjustIoPackageQueue"))) {
			for (ActivityPackage p : (List<ActivityPackage>) in.readObject()) {
				if (p.getActivityKind() == ActivityKind.EVENT) {
					events.add(p.getParameters());
				}
			}
		} catch (IOException e) {
			// nothing queued yet, or the SDK is writing the file: read again later
		}
		return events;
	}
}
