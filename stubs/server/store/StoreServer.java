package store;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Replacement for the app-store servers the app talks to (shop.example, apps.example,
 * content.example, downloads.example, appstore.example, static.opda.com; stubs/hosts points them
 * at 127.0.0.1). It listens on 127.0.0.1:80, since the app's URLs carry no port, and on 127.0.0.1:443
 * for the https ones, with the key of the javax.net.ssl.keyStore property (the build makes
 * target/store.p12, which the tests' JVM also trusts). It works from the data in stubs/store:
 * - /api/get/ModelCase.aspx?pr=N&pi=P: page P (from 1) of N items of catalog.json, a JSON array;
 *   the body 0 once the page is past the end.
 * - /api/get/down.ashx?...&pid=ID: {"Filemappath": address of the item's apk}; 404 for an unknown id.
 * - /api/get/update.ashx?pn=PACKAGE&vc=CODE: the package's entry of update.json; 404 for another.
 * - any other path: the file under stubs/store/www, or 404.
 * A test that sets slowLine has each .apk sent up to its half, the rest once the latch opens.
 * Tests call start(), which also puts the line back to full speed; `java -cp <org.json> stubs/server/store/StoreServer.java` runs it alone.
 */
public class StoreServer {
	private static HttpServer server;
	public static volatile CountDownLatch slowLine;
	private static final Path DATA = Paths.get(System.getProperty("user.dir"), "stubs", "store");

	public static synchronized void start() throws IOException {
		slowLine = null;
		if (server != null) {
			return;
		}
		HttpsServer https;
		try {
			server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
			https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
			https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
		} catch (java.net.BindException e) {
			// Already served, by this class in another class loader or by a separate run.
			return;
		} catch (java.security.GeneralSecurityException e) {
			throw new IOException(e);
		}
		for (HttpServer s : new HttpServer[] { server, https }) {
			s.createContext("/", StoreServer::handle);
			s.setExecutor(Executors.newCachedThreadPool());
			s.start();
		}
	}

	public static void main(String[] args) throws IOException {
		start();
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			URI uri = exchange.getRequestURI();
			String path = uri.getPath().toLowerCase();
			Map<String, String> query = query(uri.getRawQuery());
			if (path.equals("/api/get/modelcase.aspx")) {
				send(exchange, 200, page(Integer.parseInt(query.get("pr")), Integer.parseInt(query.get("pi"))));
			} else if (path.equals("/api/get/down.ashx")) {
				JSONObject item = find(catalog(), "Pid", query.get("pid"));
				if (item == null) {
					send(exchange, 404, "");
				} else {
					send(exchange, 200, new JSONObject().put("Filemappath",
							"http://downloads.example/files/" + item.getString("Pid") + ".apk").toString());
				}
			} else if (path.equals("/api/get/update.ashx")) {
				JSONObject entry = find(new JSONArray(read("update.json")), "Package", query.get("pn"));
				send(exchange, entry == null ? 404 : 200, entry == null ? "" : entry.toString());
			} else {
				Path file = DATA.resolve("www").resolve(uri.getPath().substring(1)).normalize();
				if (file.startsWith(DATA.resolve("www")) && Files.isRegularFile(file)) {
					byte[] body = Files.readAllBytes(file);
					exchange.sendResponseHeaders(200, body.length);
					CountDownLatch line = path.endsWith(".apk") ? slowLine : null;
					int half = line == null ? 0 : body.length / 2;
					try (OutputStream out = exchange.getResponseBody()) {
						out.write(body, 0, half);
						out.flush();
						if (line != null) {
							line.await();
						}
						out.write(body, half, body.length - half);
					}
				} else {
					send(exchange, 404, "");
				}
			}
		} catch (Exception e) {
			send(exchange, 400, String.valueOf(e));
		}
	}

	/** One page of the catalog, or "0" when it starts past the end. */
	static String page(int size, int number) throws Exception {
		JSONArray all = catalog();
		int from = (number - 1) * size;
		if (size <= 0 || from < 0 || from >= all.length()) {
			return "0";
		}
		JSONArray page = new JSONArray();
		for (int i = from; i < Math.min(from + size, all.length()); i++) {
			page.put(all.get(i));
		}
		return page.toString();
	}

	private static JSONArray catalog() throws Exception {
		return new JSONArray(read("catalog.json"));
	}

	private static JSONObject find(JSONArray array, String key, String value) throws Exception {
		for (int i = 0; i < array.length(); i++) {
			JSONObject item = array.getJSONObject(i);
			if (item.optString(key).equals(value)) {
				return item;
			}
		}
		return null;
	}

	private static String read(String name) throws IOException {
		return new String(Files.readAllBytes(DATA.resolve(name)), StandardCharsets.UTF_8);
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> map = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					map.put(pair.substring(0, eq).toLowerCase(), java.net.URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return map;
	}

	private static void send(HttpExchange exchange, int status, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
