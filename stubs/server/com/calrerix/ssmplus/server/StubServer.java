// A stand-in for the SSM+ backend server (the app's REST services), for tests: plain JDK HTTP
// server plus Gson. Accounts, sessions and subscriptions live here; the data comes from
// StubData. Always answers HTTP 200, like the real server, with errors inside the JSON.
package com.calrerix.ssmplus.server;

import static com.calrerix.ssmplus.server.StubData.m;
import static com.calrerix.ssmplus.server.StubData.str;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServer {
	static final String ERR_LOGIN_INVALID = "ERR_LOGIN_INVALID", ERR_SUBSCRIPTION_INVALID = "ERR_SUBSCRIPTION_INVALID",
			ERR_SERVER_UNAVAILABLE = "ERR_SERVER_UNAVAILABLE", UNAVAILABLE = "The service is temporarily unavailable.",
			SESSION_EXPIRED = "Session Expired", BAD_LOGIN = "Invalid user ID or password.";

	/** What the server knows of an account: its login (authCode), its session token and its subscription end. */
	private static final class Session {
		volatile String authCode, token;
		volatile Date until;
	}

	private final StubData data;
	private final HttpServer http;
	private final ExecutorService pool = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "ssmplus-stub-server");
		t.setDaemon(true);
		return t;
	});
	private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
	private final Map<String, Session> sessions = new ConcurrentHashMap<>();
	private final Map<String, List<String>> received = new ConcurrentHashMap<>();
	private volatile boolean available = true;

	private StubServer(String dataFile) throws IOException {
		data = new StubData(dataFile);
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::handle);
		http.setExecutor(pool);
		http.start();
	}

	/** Starts a server on a free port with the data of stubs/server/ssmplus-data.json (relative to the project root). */
	public static StubServer start() throws IOException {
		return start("stubs/server/ssmplus-data.json");
	}

	public static StubServer start(String dataFile) throws IOException {
		return new StubServer(dataFile);
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
	}

	/** Makes the account subscribed until the given time (the only way an account gets a subscription). */
	public void subscribe(String userId, Date until) {
		session(userId).until = until;
	}

	/** false puts the server into maintenance: every service answers ERR_SERVER_UNAVAILABLE. */
	public void setAvailable(boolean available) {
		this.available = available;
	}

	/** The paramString JSON texts sent to the endpoint (last path segment), oldest first. */
	public List<String> received(String endpoint) {
		List<String> list = received.get(endpoint);
		if (list == null) return List.of();
		synchronized (list) {
			return List.copyOf(list);
		}
	}

	private Session session(String userId) {
		return sessions.computeIfAbsent(userId, k -> new Session());
	}

	private boolean subscribed(String userId) {
		Session s = userId == null ? null : sessions.get(userId);
		return s != null && s.until != null && !s.until.before(new Date());
	}

	private static String newCode() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	// ---------------------------------------------------------------- HTTP

	private void handle(HttpExchange ex) throws IOException {
		String text, type = "application/json; charset=UTF-8";
		try {
			String path = ex.getRequestURI().getPath();
			String endpoint = path.substring(path.lastIndexOf('/') + 1);
			Map<String, String> form = new HashMap<>();
			parseForm(ex.getRequestURI().getRawQuery(), form);
			parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), form);
			String param = form.get("paramString");
			if (param != null) received.computeIfAbsent(endpoint, k -> Collections.synchronizedList(new ArrayList<>())).add(param);
			JsonObject p = param == null || param.isBlank() ? new JsonObject() : JsonParser.parseString(param).getAsJsonObject();
			Object reply = answer(endpoint, p, ex.getRequestHeaders(), ex.getResponseHeaders());
			if (reply instanceof String plain) type = "text/plain; charset=UTF-8";
			text = reply instanceof String plain ? plain : gson.toJson(reply);
		} catch (RuntimeException e) {
			text = gson.toJson(m("errorCode", ERR_SERVER_UNAVAILABLE, "errorDescription", "Bad request: " + e));
		}
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void parseForm(String raw, Map<String, String> into) {
		if (raw == null || raw.isEmpty()) return;
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
					URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
		}
	}

	private static String header(Headers h, String name) {
		String v = h.getFirst(name);
		return v == null || v.isEmpty() ? null : v;
	}

	/** An error in the endpoint's own answer shape. */
	private static Object failure(String endpoint, String code, String description) {
		switch (endpoint) {
			case "contactUs": return m("value", false);
			case "captureUserInformation": return m("result", "false");
			case "logSSRRSearchTranscation": return "false";
			case "login": return m("result", "false", "loginStatus", "FAIL", "errorCode", code, "errorDescription", description);
			case "logout": case "renewUserToken": case "logSSSearchTranscation": case "getUserProfile":
				return m("result", "false", "errorCode", code, "errorDescription", description);
		}
		Map<String, Object> reply = m("errorCode", code, "errorDescription", description);
		switch (endpoint) {
			case "checkExpireReminder": reply.put("isAlertReminder", "NO"); break;
			case "findCarrReliabilityByPortPair": reply.put("portPairResult", List.of()); break;
			case "getPromotionMessage": case "findCityList": reply.put("numberOfRecordsFound", "0"); break;
		}
		return reply;
	}

	/** The session checks of a data request; null when it may go on. Requests without userId are free-trial ones. */
	private Object sessionError(String endpoint, Headers h) {
		String userId = header(h, "userId"), authCode = header(h, "authCode"), token = header(h, "token");
		if (userId == null) return null;
		Session s = sessions.get(userId);
		if (data.account(userId) == null || authCode != null && (s == null || !authCode.equals(s.authCode)))
			return failure(endpoint, ERR_LOGIN_INVALID, "Your login is no longer valid. Please log in again.");
		if (token != null && (s == null || !token.equals(s.token))) return failure(endpoint, null, SESSION_EXPIRED);
		if ("false".equals(header(h, "expired")) && !subscribed(userId))
			return failure(endpoint, ERR_SUBSCRIPTION_INVALID, "Your subscription is not valid. Please renew it.");
		return null;
	}

	private Object answer(String endpoint, JsonObject p, Headers h, Headers out) {
		if (!available) return failure(endpoint, ERR_SERVER_UNAVAILABLE, UNAVAILABLE);
		switch (endpoint) {
			case "login": return login(h, out);
			case "generateToken": case "renewToken": return token(endpoint, h, out);
			case "logout": return logout(h);
			case "renewUserToken": {
				StubData.Account a = data.account(str(p, "userId"));
				return a != null && a.password().equals(str(p, "password")) ? m("result", "true", "errorDescription", "Token renewed")
						: m("result", "false", "errorDescription", BAD_LOGIN);
			}
		}
		Object error = sessionError(endpoint, h);
		if (error != null) return error;
		switch (endpoint) {
			case "checkExpireReminder": return expireReminder(str(p, "userId").isEmpty() ? header(h, "userId") : str(p, "userId"));
			case "findCityList": return data.findCityList(p);
			case "findCarrierList": return data.findCarrierList();
			case "getSSRRPortList": return data.getSSRRPortList();
			case "findPortPairListForSSRR": return data.findPortPairListForSSRR(p);
			case "findCarrReliabilityByPortPair": return data.findCarrReliabilityByPortPair(p);
			case "getReliabilityServiceRaw": return data.getReliabilityServiceRaw(p);
			case "getDeviationTypeList": return data.getDeviationTypeList();
			case "getPromotionMessage": return data.getPromotionMessage(p);
			case "findSailingSchedule": return data.findSailingSchedule(p);
			case "findCalendarView": return data.findCalendarView(p);
			case "contactUs":
				return m("value", !str(p, "name").isBlank() && !str(p, "email").isBlank() && !str(p, "message").isBlank());
			case "captureUserInformation":
				return m("result", String.valueOf(!str(p, "email").isBlank() && !str(p, "company").isBlank()));
			case "logSSSearchTranscation": return m("result", "true");
			case "logSSRRSearchTranscation": return "true";
			case "getUserProfile": {
				StubData.Account a = data.account(str(p, "userId"));
				return a == null ? m("result", "false")
						: m("result", "true", "userId", a.userId(), "companyName", a.companyName(), "email", a.email());
			}
			default: return m("errorCode", ERR_SERVER_UNAVAILABLE, "errorDescription", "Unknown service " + endpoint + ".");
		}
	}

	// ---------------------------------------------------------------- account services

	private Object login(Headers h, Headers out) {
		String userId = header(h, "userId");
		StubData.Account a = data.account(userId);
		if (a == null || !a.password().equals(h.getFirst("password")))
			return m("result", "false", "loginStatus", "FAIL", "errorDescription", BAD_LOGIN);
		Session s = session(userId);
		s.authCode = newCode();
		s.token = null;
		out.set("authCode", s.authCode);
		return subscribed(userId) ? m("result", "true", "loginStatus", "")
				: m("result", "true", "loginStatus", "EXPIRED",
						"errorDescription", "Your subscription has expired. Subscribe to SSM+ to use all its features.");
	}

	private Object token(String endpoint, Headers h, Headers out) {
		String userId = header(h, "userId");
		Session s = userId == null ? null : sessions.get(userId);
		if (data.account(userId) == null || s == null || s.authCode == null || !s.authCode.equals(header(h, "authCode")))
			return m("errorCode", ERR_LOGIN_INVALID, "errorDescription", "Your login is no longer valid. Please log in again.");
		if (endpoint.equals("renewToken") && (s.token == null || !s.token.equals(header(h, "token"))))
			return m("errorDescription", SESSION_EXPIRED);
		if ("false".equals(header(h, "expired")) && !subscribed(userId))
			return m("errorCode", ERR_SUBSCRIPTION_INVALID, "errorDescription", "Your subscription is not valid. Please renew it.");
		s.token = newCode();
		out.set("token", s.token);
		return m();
	}

	private Object logout(Headers h) {
		Session s = sessions.get(String.valueOf(header(h, "userId")));
		if (s != null && s.authCode != null && s.authCode.equals(header(h, "authCode"))) {
			s.authCode = null;
			s.token = null;
		}
		return m("result", "true");
	}

	private Object expireReminder(String userId) {
		Session s = userId == null ? null : sessions.get(userId);
		if (subscribed(userId) && s.until.getTime() - System.currentTimeMillis() <= 31L * 24 * 3600 * 1000)
			return m("isAlertReminder", "YES", "reminderContent", "Your subscription ends on "
					+ new SimpleDateFormat("d MMM yyyy", Locale.ENGLISH).format(s.until) + ". Renew it to keep using all features of SSM+.");
		return m("isAlertReminder", "NO");
	}
}
