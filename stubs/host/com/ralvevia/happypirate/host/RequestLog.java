package com.ralvevia.happypirate.host;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.robolectric.annotation.internal.DoNotInstrument;

/** What the engine stand-ins of GZRequestManager and OnlineManager were handed, in order. */
@DoNotInstrument
public class RequestLog {
	static final List<Object[]> calls = new ArrayList<Object[]>();

	static synchronized void record(String name, Object... args) {
		Object[] call = new Object[args.length + 1];
		call[0] = name;
		System.arraycopy(args, 0, call, 1, args.length);
		calls.add(call);
	}

	/** The arguments of each call of that name, in order. */
	public static synchronized List<Object[]> calls(String name) {
		List<Object[]> found = new ArrayList<Object[]>();
		for (Object[] c : calls)
			if (c[0].equals(name))
				found.add(Arrays.copyOfRange(c, 1, c.length));
		return found;
	}

	/**
	 * Waits, at most 10 s, for a call of that name about the request id (its first argument) and
	 * returns its arguments, or null. On the main thread it runs what was posted there meanwhile.
	 */
	public static Object[] await(String name, long requestId) throws InterruptedException {
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until; Thread.sleep(10)) {
			if (Looper.myLooper() == Looper.getMainLooper())
				shadowOf(Looper.getMainLooper()).idle();
			for (Object[] args : calls(name))
				if (args[0].equals(requestId))
					return args;
		}
		return null;
	}

	public static synchronized void clear() {
		calls.clear();
	}
}
