package com.ralvevia.happypirate.host;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.robolectric.annotation.internal.DoNotInstrument;

/** What the host's server stand-ins share: an HTTP server on 127.0.0.1 and the parts of a multipart body. */
@DoNotInstrument
final class Loopback {

	/** A started HTTP server on 127.0.0.1 (an ephemeral port) whose handler answers under path, on daemon threads. */
	static HttpServer serve(String name, String path, HttpHandler handler) throws IOException {
		HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, name);
			t.setDaemon(true);
			return t;
		}));
		http.createContext(path, handler);
		http.start();
		return http;
	}

	/** The named parts of a multipart/form-data body, split at the boundary its content type names, as bytes. */
	static Map<String, byte[]> parts(String contentType, byte[] body) {
		Map<String, byte[]> fields = new LinkedHashMap<String, byte[]>();
		Matcher boundary = Pattern.compile("multipart/form-data;\\s*boundary=(\\S+)").matcher(String.valueOf(contentType));
		if (!boundary.find())
			return fields;
		for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary.group(1)))) {
			int head = part.indexOf("\r\n\r\n");
			Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
			if (head >= 0 && name.find() && name.start() < head) {
				String value = part.substring(head + 4);
				value = value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value;
				fields.put(name.group(1), value.getBytes(StandardCharsets.ISO_8859_1));
			}
		}
		return fields;
	}
}
