package com.ralvevia.happypirate.bootstrap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InstallIdTest {

	@Test
	public void createsKeepsAndRegeneratesTheId() throws Exception {
		Context c = RuntimeEnvironment.getApplication();
		File file = new File(c.getFilesDir(), "installation.uuid");
		// the id an earlier test loaded is gone with its files, as in a fresh install
		Field cached = InstallId.class.getDeclaredField("installId");
		cached.setAccessible(true);
		// A static field, so the target is null.
		cached.set(null, null);

		// True only when the id is created by this call.
		assertTrue(InstallId.createInstallIdIfAbsent(c));
		String id = InstallId.getInstallId(c);
		assertEquals(id, new String(Files.readAllBytes(file.toPath())));
		assertFalse(InstallId.createInstallIdIfAbsent(c));
		assertEquals(id, InstallId.getInstallId(c));

		// a fresh load, as in a new process, reads the same id from the file
		cached.set(null, null);
		assertFalse(InstallId.createInstallIdIfAbsent(c));
		assertEquals(id, InstallId.getInstallId(c));

		file.delete();
		// With the file deleted, regenerating writes a new file and caches the new id.
		String again = InstallId.regenerateInstallId(c);
		assertEquals(again, new String(Files.readAllBytes(file.toPath())));
		assertEquals(again, InstallId.getInstallId(c));
	}
}
