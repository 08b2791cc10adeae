package com.ralvevia.happypirate.host;

import android.content.res.AssetManager;

import java.io.IOException;
import java.util.LinkedHashSet;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowArscAssetManager14;

/**
 * Host stand-in: lists an asset folder as a device does. Robolectric lists every file below the
 * folder ("en.lproj/Localizable.strings"); a device gives the folder's own entries ("en.lproj").
 */
@Implements(AssetManager.class)
public class ShadowAssetManagerList extends ShadowArscAssetManager14 {

	@Implementation
	protected static String[] nativeList(long ptr, String path) throws IOException {
		String[] below = ShadowArscAssetManager14.nativeList(ptr, path);
		if (below == null)
			return null;
		LinkedHashSet<String> entries = new LinkedHashSet<String>();
		for (String name : below)
			entries.add(name.contains("/") ? name.substring(0, name.indexOf('/')) : name);
		return entries.toArray(new String[0]);
	}
}
