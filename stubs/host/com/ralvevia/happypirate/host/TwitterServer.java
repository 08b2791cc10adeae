package com.ralvevia.happypirate.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.robolectric.annotation.internal.DoNotInstrument;

import twitter4j.conf.ConfigurationContext;

/**
 * Host stand-in for Twitter's REST API as twitter4j posts a status: an HTTP server on 127.0.0.1
 * (an ephemeral port) that points twitter4j's restBaseURL at itself. It answers
 * statuses/update.json (a form) and statuses/update_with_media.json (multipart, the image in
 * "media[]") with a status made of the posted text and an id it assigns, and keeps every update it
 * got.
 */
@DoNotInstrument
public class TwitterServer {
	/** One status update as received: its text, the image bytes (or null) and the OAuth token. */
	public static class Update {
		public final long id;
		public final String status, token;
		public final byte[] media;

		Update(long id, String status, byte[] media, String token) {
			this.id = id;
			this.status = status;
			this.media = media;
			this.token = token;
		}
	}

	static TwitterServer running;

	final HttpServer http;
	final AtomicLong ids = new AtomicLong();
	public final List<Update> received = Collections.synchronizedList(new ArrayList<Update>());

	/** The one server of this run, started on first use. */
	public static synchronized TwitterServer start() {
		if (running == null) {
			try {
				running = new TwitterServer();
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		}
		return running;
	}

	TwitterServer() throws Exception {
		http = Loopback.serve("TwitterServer", "/1.1/statuses/", this::handle);
		String base = "http://127.0.0.1:" + http.getAddress().getPort() + "/1.1/";
		System.setProperty("twitter4j.restBaseURL", base);
		// twitter4j reads its properties once per class loader: a configuration read before, by an
		// earlier launch, is pointed here too
		Method set = Class.forName("twitter4j.conf.ConfigurationBase").getDeclaredMethod("setRestBaseURL", String.class);
		set.setAccessible(true);
		set.invoke(ConfigurationContext.getInstance(), base);
	}

	void handle(HttpExchange exchange) throws IOException {
		byte[] body = exchange.getRequestBody().readAllBytes();
		String path = exchange.getRequestURI().getPath();
		Map<String, byte[]> fields = path.endsWith("/update_with_media.json")
				? Loopback.parts(exchange.getRequestHeaders().getFirst("Content-Type"), body) : form(body);
		Matcher token = Pattern.compile("oauth_token=\"([^\"]*)\"")
				.matcher(String.valueOf(exchange.getRequestHeaders().getFirst("Authorization")));
		int code = 200;
		JSONObject answer = new JSONObject();
		try {
			// The OAuth signature is never checked, only the token read; Twitter answers 401 to a
			// bad signature.
			token.find();
			Update update = new Update(ids.incrementAndGet(), new String(fields.get("status"), StandardCharsets.UTF_8),
					fields.get("media[]"), URLDecoder.decode(token.group(1), "UTF-8"));
			SimpleDateFormat date = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);
			date.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The status carries only these four fields; Twitter's also holds the user, entities
			// and more.
			answer.put("id", update.id).put("id_str", String.valueOf(update.id)).put("text", update.status)
					.put("created_at", date.format(new Date()));
			received.add(update);
		} catch (Exception e) {
			code = 500;
		}
		byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
		exchange.sendResponseHeaders(code, out.length);
		try (OutputStream os = exchange.getResponseBody()) {
			os.write(out);
		}
	}

	/** The fields of an application/x-www-form-urlencoded body. */
	static Map<String, byte[]> form(byte[] body) throws IOException {
		Map<String, byte[]> fields = new HashMap<String, byte[]>();
		for (String pair : new String(body, StandardCharsets.ISO_8859_1).split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0)
				fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
						URLDecoder.decode(pair.substring(eq + 1), "UTF-8").getBytes(StandardCharsets.UTF_8));
		}
		return fields;
	}
}
