package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the game's servers, on this machine at the addresses of res/raw/config: the stats server
 * (/stat), the login settings with the update info (/loginSetting, /loginSetting2), the APK (/apk, backup
 * /apk2) and the pay bridge (/createdOrder). It keeps each form it was sent, with its "path"; a path in
 * failing is dropped with no answer, one in missing answers 404, and cutApk sends half the APK. The update
 * info names the version a run puts in updateVersion, and the APK is the bytes a run puts in apk.
 */
public class GameServer {

	public static final String BASE = "http://127.0.0.1:28631";
	public static final List<Map<String, String>> received = new CopyOnWriteArrayList<Map<String, String>>();
	public static final Set<String> failing = new CopyOnWriteArraySet<String>();
	public static final Set<String> missing = new CopyOnWriteArraySet<String>();
	public static volatile boolean cutApk = false;
	public static volatile String updateVersion = null;
	public static volatile byte[] apk = new byte[0];
	private static HttpServer server = null;
	private static int orders = 0;

	public static synchronized void start() throws IOException {
		if (server != null) {
			return;
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 28631), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				String path = exchange.getRequestURI().getPath();
				if (failing.contains(path)) {
					exchange.close();
					return;
				}
				Map<String, String> form = new HashMap<String, String>();
				for (String pair : new String(exchange.getRequestBody().readAllBytes(), "UTF-8").split("&")) {
					String[] kv = pair.split("=", 2);
					form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
				}
				form.put("path", path);
				received.add(form);
				byte[] answer = missing.contains(path) ? "not found".getBytes("UTF-8") : answer(path, form);
				exchange.sendResponseHeaders(missing.contains(path) ? 404 : 200, answer.length);
				OutputStream os = exchange.getResponseBody();
				os.write(answer, 0, cutApk && path.startsWith("/apk") ? answer.length / 2 : answer.length);
				os.close();
			}
		});
		server.start();
	}

	private static byte[] answer(String path, Map<String, String> form) throws IOException {
		String json = "{\"code\":0}";
		if (path.startsWith("/apk")) {
			return apk;
		} else if (path.startsWith("/loginSetting")) {
			json = updateVersion == null ? "{}" : "{\"version\":\"" + updateVersion + "\",\"url\":\"" + BASE
					+ "/apk\",\"backupUrl\":\"" + BASE + "/apk2\"}";
		} else if (path.equals("/createdOrder")) {
			String money = form.get("money");
			json = money != null && money.matches("[1-9][0-9]*")
					? "{\"code\":0,\"desc\":\"" + form.get("gameKey") + form.get("serverId") + "_" + (++orders) + "\"}"
					: "{\"code\":1,\"desc\":\"充值金额有误\"}";
		}
		return json.getBytes("UTF-8");
	}
}
