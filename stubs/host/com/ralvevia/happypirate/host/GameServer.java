package com.ralvevia.happypirate.host;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.annotation.internal.DoNotInstrument;

/**
 * Host stand-in for the game's server: an HTTP server on 127.0.0.1 (an ephemeral port) that
 * points the system properties happypirate.server and happypirate.secureServer (read by
 * OnlineManagerConsts) at itself. It keeps every request it is sent, answers a signed
 * {"response": ..., "secret": ...} for the paths the game posts (the secret is secretFor over
 * the response written with sorted keys, as the engine stand-in checks it), a PNG for a GET whose
 * path or query gives a size, and works from a small player table for setPlayerAlias,
 * /findnonfriend, /setPlayerPassword and /setPlayerEmail. More paths plug in with respond(path, responder).
 */
@DoNotInstrument
public class GameServer {
	/** The key the server shares with the engine for the secrets of its answers. */
	static final String SHARED_KEY = "game engine key";
	static GameServer running;

	/** One request as the server received it; fields are the parts of a multipart body. */
	public static class Request {
		public final String method, path, query, contentType;
		public final byte[] body;
		public final Map<String, String> fields;

		Request(HttpExchange exchange, byte[] body) {
			method = exchange.getRequestMethod();
			path = exchange.getRequestURI().getPath();
			query = exchange.getRequestURI().getQuery();
			contentType = exchange.getRequestHeaders().getFirst("Content-Type");
			this.body = body;
			fields = new LinkedHashMap<String, String>();
			for (Map.Entry<String, byte[]> part : Loopback.parts(contentType, body).entrySet())
				fields.put(part.getKey(), new String(part.getValue(), StandardCharsets.UTF_8));
		}
	}

	/** Makes the answer body for one path. */
	public interface Responder {
		byte[] answer(Request request) throws Exception;
	}

	final HttpServer http;
	public final List<Request> received = Collections.synchronizedList(new ArrayList<Request>());
	final Map<String, JSONObject> players = Collections.synchronizedMap(new LinkedHashMap<String, JSONObject>());
	final Map<String, Responder> responders = new ConcurrentHashMap<String, Responder>();
	volatile int failStatus;
	volatile boolean wrongSecret;
	volatile CountDownLatch held;

	/** The one server of this run, started on first use. */
	public static synchronized GameServer start() {
		if (running == null) {
			try {
				running = new GameServer();
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
		}
		return running;
	}

	GameServer() throws IOException {
		http = Loopback.serve("GameServer", "/", this::handle);
		System.setProperty("happypirate.server", base());
		System.setProperty("happypirate.secureServer", base());
		reset();
	}

	/** The server's address, e.g. http://127.0.0.1:41234 (no trailing slash). */
	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	/** Forgets requests, players, added responders and forced failures. */
	public void reset() {
		received.clear();
		players.clear();
		responders.clear();
		failStatus = 0;
		wrongSecret = false;
		release();
		responders.put("/setPlayerAlias", this::setPlayerAlias);
		responders.put("/findnonfriend", this::findNonFriend);
		responders.put("/setPlayerPassword", this::setPlayerPassword);
		responders.put("/setPlayerEmail", this::setPlayerEmail);
	}

	public void addPlayer(String key, String pid, String alias, String fbName) throws Exception {
		players.put(key, new JSONObject().put("key", key).put("pid", pid).put("alias", alias).put("fbName", fbName));
	}

	/** The player record of that key (key, pid, alias, fbName), or null. */
	public JSONObject player(String key) {
		return players.get(key);
	}

	/** Answers that path with the responder instead (until reset). */
	public void respond(String path, Responder responder) {
		responders.put(path, responder);
	}

	/** Answers every request with this HTTP status until failWith(0). */
	public void failWith(int status) {
		failStatus = status;
	}

	/** Signs the answers with a key the engine does not know while on. */
	public void signWrongly(boolean on) {
		wrongSecret = on;
	}

	/** Holds each answer (at most 10 s) until release(). */
	public void hold() {
		held = new CountDownLatch(1);
	}

	public void release() {
		if (held != null)
			held.countDown();
	}

	/** Waits, at most 10 s, for a request to the path; null if none came. */
	public Request await(String path) throws InterruptedException {
		for (long until = System.currentTimeMillis() + 10000; System.currentTimeMillis() < until; Thread.sleep(10)) {
			synchronized (received) {
				for (Request r : received)
					if (r.path.equals(path))
						return r;
			}
		}
		return null;
	}

	/** The secret of a response text: the SHA-1 (hex) of the shared key and the text. */
	public static String secretFor(String text) {
		try {
			StringBuilder hex = new StringBuilder();
			for (byte b : MessageDigest.getInstance("SHA-1").digest((SHARED_KEY + text).getBytes(StandardCharsets.UTF_8)))
				hex.append(String.format("%02x", b));
			return hex.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The signed answer {"response": response, "secret": ...}. */
	public byte[] signed(JSONObject response) {
		String text = sorted(response);
		String secret = secretFor(wrongSecret ? "wrong" + text : text);
		return ("{\"response\":" + text + ",\"secret\":\"" + secret + "\"}").getBytes(StandardCharsets.UTF_8);
	}

	/** JSON text with the keys of each object in sorted order. */
	static String sorted(Object json) {
		if (json instanceof JSONObject) {
			JSONObject object = (JSONObject) json;
			TreeSet<String> keys = new TreeSet<String>();
			for (Iterator<String> i = object.keys(); i.hasNext();)
				keys.add(i.next());
			List<String> members = new ArrayList<String>();
			for (String k : keys)
				members.add(quote(k) + ":" + sorted(object.opt(k)));
			return "{" + String.join(",", members) + "}";
		} else if (json instanceof JSONArray) {
			JSONArray array = (JSONArray) json;
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < array.length(); i++)
				items.add(sorted(array.opt(i)));
			return "[" + String.join(",", items) + "]";
		}
		return json instanceof String ? quote((String) json) : String.valueOf(json);
	}

	static String quote(String s) {
		return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
	}

	void handle(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange, exchange.getRequestBody().readAllBytes());
		received.add(request);
		CountDownLatch latch = held;
		int status = failStatus;
		byte[] answer;
		try {
			if (latch != null)
				latch.await(10, TimeUnit.SECONDS);
			Responder responder = responders.get(request.path);
			if (status != 0)
				answer = ("failed on demand: " + status).getBytes(StandardCharsets.UTF_8);
			else if (responder != null)
				answer = responder.answer(request);
			else if (request.method.equals("GET"))
				answer = image(request);
			else
				answer = echo(request);
		} catch (Exception e) {
			status = 500;
			answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		exchange.sendResponseHeaders(status != 0 ? status : answer == null ? 404 : 200, answer == null ? -1 : answer.length);
		if (answer != null)
			exchange.getResponseBody().write(answer);
		exchange.close();
	}

	/** The signed echo of what was posted: its fields, or its body as text when it has no parts. */
	byte[] echo(Request request) throws Exception {
		if (request.fields.isEmpty())
			return signed(new JSONObject().put("body", new String(request.body, StandardCharsets.UTF_8)));
		return signed(new JSONObject(request.fields));
	}

	/** A PNG of the size in the path (e.g. /avatar/200x100.png) or query (w=200&h=100), filled opaque. */
	byte[] image(Request request) throws IOException {
		Matcher size = Pattern.compile("(\\d+)x(\\d+)").matcher(request.path);
		Matcher w = Pattern.compile("\\bw=(\\d+)").matcher(String.valueOf(request.query));
		Matcher h = Pattern.compile("\\bh=(\\d+)").matcher(String.valueOf(request.query));
		int width, height;
		if (size.find()) {
			width = Integer.parseInt(size.group(1));
			height = Integer.parseInt(size.group(2));
		} else if (w.find() && h.find()) {
			width = Integer.parseInt(w.group(1));
			height = Integer.parseInt(h.group(1));
		} else {
			return null;
		}
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
		int rgb = new Color(request.path.hashCode() | 0xff000000, true).getRGB();
		for (int y = 0; y < height; y++)
			for (int x = 0; x < width; x++)
				image.setRGB(x, y, rgb);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		return png.toByteArray();
	}

	/** Code 1: the alias is now this player's; 2: it already was; 3: another player has it; 0: no such player. */
	byte[] setPlayerAlias(Request request) throws Exception {
		String alias = request.fields.get("alias");
		synchronized (players) {
			JSONObject me = players.get(request.fields.get("key"));
			JSONObject owner = with("alias", alias);
			int code = me == null ? 0 : owner == me ? 2 : owner != null ? 3 : 1;
			if (code == 1)
				me.put("alias", alias);
			return signed(new JSONObject().put("code", code));
		}
	}

	/** {"user": record} for a known alias, {"error": ...} otherwise. */
	byte[] findNonFriend(Request request) throws Exception {
		JSONObject user = with("alias", request.fields.get("alias"));
		JSONObject answer = user == null ? new JSONObject().put("error", "Cannot find player with specified user name")
				: new JSONObject().put("user", user);
		return answer.toString().getBytes(StandardCharsets.UTF_8);
	}

	/** Code 1: the password is set for the key's player; 0 for no such player or an empty password. */
	byte[] setPlayerPassword(Request request) throws Exception {
		String password = request.fields.get("password");
		synchronized (players) {
			JSONObject me = players.get(request.fields.get("key"));
			boolean ok = me != null && password != null && !password.isEmpty();
			if (ok)
				me.put("password", password);
			return signed(new JSONObject().put("code", ok ? 1 : 0));
		}
	}

	/** Code 1: the e-mail and password are now the key's player's; 3: another player has the e-mail; 0: no such player or no e-mail. */
	byte[] setPlayerEmail(Request request) throws Exception {
		String email = String.valueOf(request.fields.get("email"));
		synchronized (players) {
			JSONObject me = players.get(request.fields.get("key"));
			JSONObject owner = with("email", email);
			int code = me == null || !email.contains("@") ? 0 : owner != null && owner != me ? 3 : 1;
			if (code == 1)
				me.put("email", email).put("password", request.fields.get("password"));
			return signed(new JSONObject().put("code", code));
		}
	}

	JSONObject with(String field, String value) {
		synchronized (players) {
			for (JSONObject p : players.values())
				if (p.optString(field).equals(value))
					return p;
		}
		return null;
	}
}
