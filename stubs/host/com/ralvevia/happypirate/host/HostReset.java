package com.ralvevia.happypirate.host;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;
import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

/**
 * Robolectric runs the resetters of its own shadows after each test, not those of the shadows
 * that robolectric.properties lists: this runs theirs, so no test sees another's engine, threads
 * or servers.
 */
@DoNotInstrument
public class HostReset implements ShadowProvider {

	@Override
	public void reset(ClassTracker classTracker) {
		ClassLoader loader = Thread.currentThread().getContextClassLoader();
		try (InputStream in = loader.getResourceAsStream("robolectric.properties")) {
			Properties config = new Properties();
			config.load(in);
			for (String name : config.getProperty("shadows", "").split(",")) {
				if (name.trim().isEmpty())
					continue;
				for (Method m : Class.forName(name.trim(), true, loader).getDeclaredMethods())
					// an instrumented class keeps a private copy of each method besides it
					if (m.isAnnotationPresent(Resetter.class) && !Modifier.isPrivate(m.getModifiers()))
						m.invoke(null);
			}
		} catch (Exception e) {
			throw new IllegalStateException("Cannot reset the host stand-ins", e);
		}
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}
}
