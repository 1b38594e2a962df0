/*
 * Stand-in for the app's backend: a small HTTPS server (JDK com.sun.net.httpserver) answering the
 * app's POST /app/NAME.shtml endpoints from a seed file (stubs/server/seed.json) and from what the
 * app sends, all kept in memory. Passwords are stored and compared as the strings received.
 *
 * API for tests:
 *   public static StubServer start(int port, String seedPath)  binds 127.0.0.1:port, loads a fresh seed;
 *       TLS with the key in the file named by -Djavax.net.ssl.keyStore (the build makes it with keytool)
 *   public void stop()
 *   public void setVersion(String v)        the version checkVersion answers (seed: "1.0")
 *   public JSONObject user(String phone)    copy of the user with that phone, or null
 *   public List<String> feedback()          feedback contents received, in order
 *   public JSONObject message(int id)       copy of that message, or null (e.g. after deletion)
 *   public String lastCode(String phone)    the last code sendCode gave that phone, or null
 *   public byte[] file(String path)         an uploaded avatar by its path ("upload/..."), or null
 *   public void garble(String endpoint)     that endpoint (e.g. "toLogin") answers an HTML error page from now on
 */
package com.zenrovex.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StubServer {
	private static final String[] METER_INFO = { "monthdata", "projNum", "meterNum", "timef", "unit", "parmName",
			"showText", "paramNum", "contrTag", "lastdaydata", "hourdata", "crrnumber", "daydata", "indexTag", "wyyh",
			"qyyh", "emphasizeTag", "lastmonthnumber", "lastnumber", "thisdata" };

	private final JSONObject data;
	private final Map<String, String> codes = new HashMap<>();
	private final List<String> feedback = new ArrayList<>();
	private final Map<String, byte[]> files = new HashMap<>();
	private final Random random = new Random();
	private String version;
	private int uploads;
	private volatile String garbled;
	private HttpsServer server;
	private ExecutorService pool;

	private StubServer(JSONObject data) throws JSONException {
		this.data = data;
		this.version = data.getString("version");
	}

	public static StubServer start(int port, String seedPath) throws IOException {
		StubServer s;
		try {
			s = new StubServer(new JSONObject(Files.readString(Path.of(seedPath), StandardCharsets.UTF_8)));
		} catch (JSONException e) {
			throw new IOException("bad seed " + seedPath, e);
		}
		s.pool = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		s.server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		s.server.setHttpsConfigurator(new HttpsConfigurator(tls()));
		s.server.createContext("/", s::handle);
		s.server.setExecutor(s.pool);
		s.server.start();
		return s;
	}

	private static SSLContext tls() throws IOException {
		char[] password = System.getProperty("javax.net.ssl.keyStorePassword").toCharArray();
		try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.keyStore"))) {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			keys.load(in, password);
			KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			factory.init(keys, password);
			SSLContext context = SSLContext.getInstance("TLS");
			context.init(factory.getKeyManagers(), null, null);
			return context;
		} catch (GeneralSecurityException e) {
			throw new IOException("no TLS key", e);
		}
	}

	public void stop() {
		server.stop(0);
		pool.shutdownNow();
	}

	public synchronized void setVersion(String v) {
		version = v;
	}

	public synchronized JSONObject user(String phone) {
		return copy(find("users", "phone", phone));
	}

	public synchronized List<String> feedback() {
		return new ArrayList<>(feedback);
	}

	public synchronized JSONObject message(int id) {
		return copy(find("messages", "id", String.valueOf(id)));
	}

	public synchronized String lastCode(String phone) {
		return codes.get(phone);
	}

	public synchronized byte[] file(String path) {
		return files.get(path.startsWith("/") ? path.substring(1) : path);
	}

	public void garble(String endpoint) {
		garbled = "/app/" + endpoint + ".shtml";
	}

	private void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			byte[] body = ex.getRequestBody().readAllBytes();
			if (path.startsWith("/upload/") && "GET".equals(method)) {
				byte[] f = file(path);
				send(ex, f == null ? 404 : 200, f == null ? "text/plain" : "image/jpeg", f == null ? new byte[0] : f);
				return;
			}
			JSONObject answer = null;
			if ("POST".equals(method) && path.startsWith("/app/") && path.endsWith(".shtml")) {
				Map<String, String> p = new HashMap<>();
				Map<String, byte[]> parts = new HashMap<>();
				form(ex.getRequestURI().getRawQuery(), p);
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				if (type != null && type.startsWith("multipart/form-data")) {
					multipart(type, body, p, parts);
				} else {
					form(new String(body, StandardCharsets.UTF_8), p);
				}
				answer = answer(path.substring(5, path.length() - 6), p, parts);
			}
			if (path.equals(garbled)) {
				send(ex, 200, "text/html", "<html>error</html>".getBytes(StandardCharsets.UTF_8));
			} else if (answer == null) {
				send(ex, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 200, "application/json;charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8));
			}
		} catch (Exception e) {
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static void form(String s, Map<String, String> p) {
		if (s == null || s.isEmpty()) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = i < 0 ? pair : pair.substring(0, i);
			String v = i < 0 ? "" : pair.substring(i + 1);
			p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	private static void multipart(String type, byte[] body, Map<String, String> p, Map<String, byte[]> parts) {
		String boundary = type.replaceAll("(?i).*boundary=\"?([^\";]+)\"?.*", "$1");
		String all = new String(body, StandardCharsets.ISO_8859_1);
		String delim = "--" + boundary;
		int at = all.indexOf(delim);
		while (at >= 0) {
			int start = at + delim.length();
			if (all.startsWith("--", start)) {
				break;
			}
			int next = all.indexOf("\r\n" + delim, start);
			if (next < 0) {
				break;
			}
			String part = all.substring(start, next);
			int split = part.indexOf("\r\n\r\n");
			if (split >= 0) {
				String headers = part.substring(0, split);
				byte[] content = part.substring(split + 4).getBytes(StandardCharsets.ISO_8859_1);
				String name = headers.replaceAll("(?is).*[; ]name=\"([^\"]*)\".*", "$1");
				if (headers.contains("filename=")) {
					parts.put(name, content);
				} else {
					p.put(name, new String(content, StandardCharsets.UTF_8));
				}
			}
			at = next + 2;
		}
	}

	private synchronized JSONObject answer(String name, Map<String, String> p, Map<String, byte[]> parts)
			throws JSONException {
		switch (name) {
		case "checkVersion":
			return new JSONObject().put("path", "download/app.apk").put("code", version);
		case "toLogin": {
			JSONObject u = find("users", "phone", p.get("phone"));
			if (u == null || u.getInt("deleted") != 0 || !u.getString("password").equals(p.get("pwd"))) {
				return result(false, "用户名或密码错误");
			}
			u.put("deviceTokens", p.getOrDefault("device_tokens", ""));
			JSONObject account = find("accounts", "number", u.getString("number"));
			return result(true, "登录成功").put("projNum", account == null ? "" : account.getString("projNum"))
					.put("type", u.getInt("type")).put("contrState", u.getInt("contrState"))
					.put("bean", pick(u, "id", "deleted", "phone", "number", "password", "picPath"));
		}
		case "checkNumber": {
			String number = p.get("number");
			if (find("accounts", "number", number) == null) {
				return result(false, "户号不存在");
			}
			return find("users", "number", number) != null ? result(false, "该户号已绑定") : result(true, "户号可用");
		}
		case "sendCode": {
			String phone = p.get("phone");
			boolean known = find("users", "phone", phone) != null;
			if ("0".equals(p.get("type")) && known) {
				return result(false, "该手机号已注册");
			}
			if ("1".equals(p.get("type")) && !known) {
				return result(false, "该手机号未注册");
			}
			String code = String.format("%06d", random.nextInt(1000000));
			codes.put(phone, code);
			return result(true, "验证码已发送").put("CODE", code);
		}
		case "register": {
			String phone = p.get("phone");
			String number = p.get("number");
			String password = p.get("password");
			if (phone == null || !codeMatches(phone, p.get("verifyCode"))) {
				return result(false, "验证码错误");
			}
			if (find("users", "phone", phone) != null) {
				return result(false, "该手机号已注册");
			}
			if (find("accounts", "number", number) == null) {
				return result(false, "户号不存在");
			}
			if (find("users", "number", number) != null) {
				return result(false, "该户号已绑定");
			}
			if (password == null || password.isEmpty()) {
				return result(false, "密码不能为空");
			}
			JSONArray users = data.getJSONArray("users");
			int id = 0;
			for (int i = 0; i < users.length(); i++) {
				id = Math.max(id, users.getJSONObject(i).getInt("id"));
			}
			users.put(new JSONObject().put("id", id + 1).put("phone", phone).put("password", password)
					.put("number", number).put("deleted", 0).put("picPath", "").put("type", 1).put("contrState", 0)
					.put("deviceTokens", ""));
			return result(true, "注册成功");
		}
		case "retrievePass": {
			JSONObject u = find("users", "phone", p.get("phone"));
			if (u == null) {
				return result(false, "该手机号未注册");
			}
			if (!codeMatches(p.get("phone"), p.get("code"))) {
				return result(false, "验证码错误");
			}
			if (p.get("pass") == null || p.get("pass").isEmpty()) {
				return result(false, "密码不能为空");
			}
			u.put("password", p.get("pass"));
			return result(true, "密码重置成功");
		}
		case "creationUserPass": {
			JSONObject u = find("users", "id", p.get("id"));
			if (u == null || !u.getString("password").equals(p.get("oldPass"))) {
				return result(false, "原密码错误");
			}
			if (p.get("newPass") == null || p.get("newPass").isEmpty()) {
				return result(false, "新密码不能为空");
			}
			u.put("password", p.get("newPass"));
			return result(true, "密码修改成功");
		}
		case "produceAppUserInfo": {
			JSONObject a = find("accounts", "number", p.get("number"));
			return a == null ? result(false, "户号不存在") : pick(a, "number", "name", "companyName", "addr");
		}
		case "creationAppUserInfo": {
			JSONObject u = find("users", "id", p.get("id"));
			byte[] f = parts.get("praitPathFile");
			if (u == null || f == null || f.length == 0) {
				return result(false, "上传失败");
			}
			String path = "upload/avatar_" + u.getInt("id") + "_" + (++uploads) + ".jpg";
			files.put(path, f);
			u.put("picPath", path);
			return new JSONObject().put("success", true).put("praitPath", path);
		}
		case "produceSelfMeterList": {
			JSONArray list = new JSONArray();
			for (JSONObject m : filter("meters", "number", p.get("number"))) {
				JSONArray params = new JSONArray();
				JSONArray src = m.getJSONArray("params");
				for (int i = 0; i < src.length(); i++) {
					params.put(pick(src.getJSONObject(i), "unit", "indexTag", "parmName", "paramNum", "crrnumber", "showText"));
				}
				list.put(pick(m, "id", "name", "meterNum", "typeId").put("parmList", params));
			}
			return new JSONObject().put("meterList", list);
		}
		case "produceSelfMeterInfo": {
			JSONArray list = new JSONArray();
			JSONObject m = find("meters", "meterNum", p.get("meterNum"));
			if (m != null) {
				JSONObject a = find("accounts", "number", m.getString("number"));
				JSONArray src = m.getJSONArray("params");
				for (int i = 0; i < src.length(); i++) {
					JSONObject q = copy(src.getJSONObject(i)).put("meterNum", m.getString("meterNum"))
							.put("projNum", a == null ? "" : a.getString("projNum"));
					list.put(pick(q, METER_INFO));
				}
			}
			return new JSONObject().put("meterinfo", list);
		}
		case "produceAppUserMess": {
			JSONArray list = new JSONArray();
			for (JSONObject m : filter("messages", "userId", p.get("userId"))) {
				list.put(pick(m, "id", "title", "text", "time", "state", "typeId"));
			}
			return new JSONObject().put("data", list);
		}
		case "delAppUserMess": {
			JSONArray messages = data.getJSONArray("messages");
			for (int i = 0; i < messages.length(); i++) {
				if (String.valueOf(messages.getJSONObject(i).get("id")).equals(p.get("id"))) {
					messages.remove(i);
					return result(true, "删除成功");
				}
			}
			return result(false, "消息不存在");
		}
		case "creationAppUserMessState": {
			JSONObject m = find("messages", "id", p.get("id"));
			if (m == null) {
				return result(false, "消息不存在");
			}
			m.put("state", 1);
			return result(true, "已读");
		}
		case "produceAppUserChargeList": {
			JSONArray list = new JSONArray();
			for (JSONObject b : filter("bills", "number", p.get("ownerNum"))) {
				list.put(pick(b, "id", "time", "area", "thisTime", "lastTime", "zy", "money", "state", "wyMoney",
						"nhMoney"));
			}
			return new JSONObject().put("data", list);
		}
		case "produceAppUserChargeinfo": {
			JSONObject b = find("bills", "id", p.get("id"));
			return new JSONObject().put("data", b == null ? new JSONArray() : new JSONArray(b.getJSONArray("lines").toString()));
		}
		case "produceAppUserChargeHistory": {
			JSONArray list = new JSONArray();
			for (JSONObject h : filter("history", "number", p.get("ownerNum"))) {
				list.put(pick(h, "month", "money", "wymoney"));
			}
			return new JSONObject().put("data", list);
		}
		case "toWxpayRequest":
			// Billing service stand-in: payment is never opened, so every bill stays unpaid.
			return result(false, "支付未开通，账单未支付");
		case "creationPbmfeedback": {
			String content = p.get("content");
			if (content == null || content.trim().isEmpty()) {
				return result(false, "反馈内容不能为空");
			}
			feedback.add(content);
			return result(true, "反馈成功");
		}
		case "produceProblemList": {
			JSONArray groups = new JSONArray();
			JSONArray faq = data.getJSONArray("faq");
			for (int i = 0; i < faq.length(); i++) {
				JSONObject g = faq.getJSONObject(i);
				JSONArray problems = new JSONArray();
				JSONArray src = g.getJSONArray("problems");
				for (int j = 0; j < src.length(); j++) {
					problems.put(pick(src.getJSONObject(j), "title", "answer", "createTime").put("ptypeName",
							g.getString("name")));
				}
				groups.put(new JSONObject().put("ptypeName", g.getString("name")).put("problemList", problems));
			}
			return result(true, "").put("data", groups);
		}
		default:
			return null;
		}
	}

	private boolean codeMatches(String phone, String code) {
		return code != null && code.equals(codes.get(phone));
	}

	private static JSONObject result(boolean success, String msg) throws JSONException {
		return new JSONObject().put("success", success).put("msg", msg);
	}

	private static JSONObject pick(JSONObject src, String... keys) throws JSONException {
		JSONObject out = new JSONObject();
		for (String k : keys) {
			out.put(k, src.get(k));
		}
		return out;
	}

	private static JSONObject copy(JSONObject o) {
		try {
			return o == null ? null : new JSONObject(o.toString());
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private List<JSONObject> filter(String list, String key, String value) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		JSONArray a = data.getJSONArray(list);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			if (value != null && value.equals(String.valueOf(o.opt(key)))) {
				out.add(o);
			}
		}
		return out;
	}

	private JSONObject find(String list, String key, String value) {
		try {
			List<JSONObject> found = filter(list, key, value);
			return found.isEmpty() ? null : found.get(0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
