/*
 * Checks two rules under the online requests: normalizedJSON sorts object keys at every depth, and
 * each of the three readData methods refuses a null HTTP entity with the same IOException message.
 */
package com.ralvevia.happypirate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.net.URI;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the online requests rest on. */
@RunWith(RobolectricTestRunner.class)
public class OnlineRequestRulesTest {
	final URI uri = URI.create("http://127.0.0.1/");

	@Test
	public void normalizedJsonSortsObjectKeysByCodeUnit() throws Exception {
		JSONObject json = new JSONObject("{\"b\":1,\"a\":[true,null,{\"z\":\"s\",\"B\":2.5}],\"B\":{}}");
		// Keys sort by UTF-16 code unit, so "B" (0x42) precedes "a" (0x61) and "b"; objects inside
		// arrays are sorted too, while array order is kept.
		assertEquals("{\"B\":{},\"a\":[true,null,{\"B\":2.5,\"z\":\"s\"}],\"b\":1}", GZRequestManager.normalizedJSON(json));
	}

	@Test
	public void readDataRejectsAMissingEntity() {
		GZRequestManager.NativePost post = new GZRequestManager.NativePost(null, uri, "text/plain", new byte[0], 1);
		GZRequestManager.GZPost signed = new GZRequestManager.GZPost(null, "getInbox", OnlineRequestsTest.rows(), null);
		OnlineManager.NativePost online = new OnlineManager.NativePost(null, uri, new byte[0], 1);

		// Each reader gets a null entity and must throw the same message.
		for (Exception e : new Exception[] {
				assertThrows(java.io.IOException.class, () -> GZRequestManager.readData(post, null, 1)),
				assertThrows(java.io.IOException.class, () -> GZRequestManager.GZPost.readData(signed, null)),
				assertThrows(java.io.IOException.class, () -> OnlineManager.readData(online, null, true, 1)) })
			assertEquals("HTTP entity may not be null", e.getMessage());
	}
}
