// Part of the replacement of the app's server (stands in for the product's own back end).
package stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The HTTP side of the server replacement, on 127.0.0.1:18642 (Config.BASE_URL).
 * POST /app/&lt;name&gt; with form field "param" (JSON) calls the public method
 * &lt;name&gt;(JSONObject) of one of HANDLERS and answers {"status","desc","data"};
 * GET /page/&lt;name&gt;?… calls page_&lt;name&gt;(Map&lt;String,String&gt;) for HTML;
 * GET /images/&lt;file&gt; serves the data dir's pictures and uploads; POST /app/uploadImage keeps
 * the multipart "file" part and answers its URL as data.
 */
public class StubServer {
	public static final int PORT = 18642;
	public static final String BASE_URL = "http://127.0.0.1:" + PORT + "/";

	/** The handler objects, one per group of endpoints. */
	static final Object[] HANDLERS = {
		new IndexApi(),
		new AccountApi(),
		new GoodsApi(),
		new RoundApi(),
		new CartApi(),
		new UserApi(),
		new RecordApi(),
		new ShareApi(),
		new WalletApi(),
		new SettingApi(),
	};

	private static final ThreadLocal<String> DESC = new ThreadLocal<String>();
	private static Map<String, Object[]> methods;
	private static HttpServer server;
	private static ExecutorService executor;

	/** Starts listening unless already started. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		methods = new HashMap<String, Object[]>();
		for (Object h : HANDLERS) {
			for (Method m : h.getClass().getMethods()) {
				Class<?>[] t = m.getParameterTypes();
				if (t.length == 1 && (t[0] == JSONObject.class || t[0] == Map.class && m.getName().startsWith("page_"))) {
					methods.put(m.getName(), new Object[] {h, m});
				}
			}
		}
		// Another run on this machine may hold the port: wait for it (10 minutes at most).
		for (int tries = 0; server == null; tries++) {
			try {
				server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
			} catch (java.net.BindException e) {
				if (tries == 600) {
					throw new IllegalStateException("port " + PORT, e);
				}
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ie) {
					throw new IllegalStateException(ie);
				}
			} catch (Exception e) {
				throw new IllegalStateException("port " + PORT, e);
			}
		}
		executor = Executors.newFixedThreadPool(4, r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		server.setExecutor(executor);
		server.createContext("/", StubServer::handle);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			executor.shutdownNow();
			server = null;
		}
	}

	/** Reloads all state from the data file (and runs the handlers' reset hooks). */
	public static void reset() {
		Store.reset();
	}

	/** Sets the desc of the current successful answer (default "操作成功"). */
	public static void desc(String text) {
		DESC.set(text);
	}

	private static void handle(HttpExchange ex) {
		try {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/images/")) {
				String name = path.substring(8);
				byte[] bytes = Store.upload(name);
				if (bytes == null) {
					try (InputStream in = StubServer.class.getResourceAsStream("/images/" + name)) {
						bytes = in == null || name.contains("..") ? null : in.readAllBytes();
					}
				}
				send(ex, bytes == null ? 404 : 200, name.endsWith(".png") ? "image/png" : "image/jpeg", bytes == null ? new byte[0] : bytes);
			} else if (path.startsWith("/page/")) {
				Object[] hm = methods.get("page_" + path.substring(6));
				if (hm == null) {
					send(ex, 404, "text/plain", new byte[0]);
					return;
				}
				String html;
				synchronized (Store.class) {
					Store.tick();
					html = (String) ((Method) hm[1]).invoke(hm[0], form(ex.getRequestURI().getRawQuery()));
				}
				send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
			} else if (path.startsWith("/app/")) {
				byte[] body = ex.getRequestBody().readAllBytes();
				String type = ex.getRequestHeaders().getFirst("Content-Type");
				String answer = path.equals("/app/uploadImage") ? upload(type, body)
						: answer(path.substring(5), form(new String(body, StandardCharsets.UTF_8)).get("param"));
				send(ex, 200, "application/json; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", new byte[0]);
			}
		} catch (Exception e) {
			e.printStackTrace();
			try {
				send(ex, 500, "text/plain", new byte[0]);
			} catch (Exception ignored) {
			}
		} finally {
			ex.close();
		}
	}

	/** Runs one endpoint under the Store lock and builds its JSON answer. */
	static String answer(String name, String param) {
		Object[] hm = methods.get(name);
		Method m = hm == null ? null : (Method) hm[1];
		if (m == null || name.startsWith("page_")) {
			return reply("1", "接口不存在", new JSONObject());
		}
		JSONObject p = param == null || param.trim().isEmpty() ? new JSONObject() : JSON.parseObject(param);
		synchronized (Store.class) {
			DESC.remove();
			try {
				Store.tick();
				Object data = m.invoke(hm[0], p);
				return reply("0", DESC.get() == null ? "操作成功" : DESC.get(), data == null ? new JSONObject() : data);
			} catch (InvocationTargetException e) {
				if (e.getCause() instanceof Refused) {
					return reply("1", e.getCause().getMessage(), new JSONObject());
				}
				e.getCause().printStackTrace();
				return reply("1", "服务器错误", new JSONObject());
			} catch (IllegalAccessException e) {
				return reply("1", "服务器错误", new JSONObject());
			}
		}
	}

	private static String reply(String status, String desc, Object data) {
		JSONObject r = new JSONObject(true);
		r.put("status", status);
		r.put("desc", desc);
		r.put("data", data);
		return JSON.toJSONString(r, SerializerFeature.DisableCircularReferenceDetect);
	}

	/** Keeps the "file" part of a multipart/form-data body; answers data = its URL, as ZiLiaoSetMainActivity reads it. */
	private static String upload(String type, byte[] body) {
		int b = type == null ? -1 : type.indexOf("boundary=");
		if (b >= 0) {
			byte[] delim = ("\r\n--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim()).getBytes(StandardCharsets.ISO_8859_1);
			byte[] text = ("\r\n" + new String(body, StandardCharsets.ISO_8859_1)).getBytes(StandardCharsets.ISO_8859_1);
			int at = indexOf(text, delim, 0);
			while (at >= 0) {
				int head = at + delim.length;
				int start = indexOf(text, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head);
				int end = start < 0 ? -1 : indexOf(text, delim, start);
				if (end < 0) {
					break;
				}
				if (new String(text, head, start - head, StandardCharsets.ISO_8859_1).contains("name=\"file\"")) {
					byte[] file = new byte[end - start - 4];
					System.arraycopy(text, start + 4, file, 0, file.length);
					return reply("0", "上传成功", Store.saveUpload(file));
				}
				at = end;
			}
		}
		return reply("1", "上传失败", new JSONObject());
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer:
		for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++) {
				if (hay[i + j] != needle[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	/** Decodes an x-www-form-urlencoded string (UTF-8). */
	private static Map<String, String> form(String s) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (s != null && !s.isEmpty()) {
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				map.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
						eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return map;
	}

	private static void send(HttpExchange ex, int code, String type, byte[] bytes) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
