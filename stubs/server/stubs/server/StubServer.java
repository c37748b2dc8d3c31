// Stand-in for the app's servers (business back-end, interaction service, SOAP service, weather and
// air data), which can't be had here: one in-process HTTP server on 127.0.0.1 with in-memory state.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves every address the app names: whoever starts it points http.proxyHost/http.proxyPort at
 * it, so host names and fixed addresses alike reach this machine. Dispatches on the path (and
 * {@code method=} for login.do), whatever the host.
 */
public class StubServer {

	private static StubServer running;

	public final Business business;
	public final Weather weather;
	public final Interaction interaction = new Interaction();
	public final Soap soap = new Soap();

	private StubServer() throws IOException {
		business = new Business();
		weather = new Weather(business);
	}

	private HttpServer server;

	/** Starts the server once per JVM and points the JVM's HTTP proxy at it. */
	public static synchronized StubServer start() throws IOException {
		if (running == null) {
			System.setProperty("java.awt.headless", "true");
			StubServer stub = new StubServer();
			stub.server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
			stub.server.createContext("/", stub::handle);
			stub.server.start();
			running = stub;
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(running.port()));
		System.setProperty("http.nonProxyHosts", "");
		return running;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	private void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getRawPath();
			Map<String, String> query = parse(exchange.getRequestURI().getRawQuery());
			byte[] body = readAll(exchange.getRequestBody());
			Answer answer = null;
			if (path.endsWith("/soap11") && "POST".equals(exchange.getRequestMethod())) {
				answer = soap.call(body);
			}
			if (path.endsWith("/merchants") && "POST".equals(exchange.getRequestMethod())) {
				answer = Answer.text(business.merchant(exchange.getRequestHeaders().getFirst("Content-Type"), body));
			}
			if (path.endsWith("/login.do")) {
				answer = Answer.text(business.call(query.get("method"), query));
			}
			if (answer == null) {
				answer = Answer.text(interaction.call(path, query));
			}
			if (answer == null) {
				answer = weather.call(path, query);
			}
			if (answer == null) {
				answer = new Answer(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
			}
			exchange.getResponseHeaders().set("Content-Type", answer.type);
			exchange.sendResponseHeaders(answer.code, answer.body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(answer.body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			exchange.sendResponseHeaders(500, -1);
			exchange.close();
		}
	}

	/** The rows of a data file beside the server (on the class path), comments left out. */
	static List<String[]> data(String name) throws IOException {
		List<String[]> rows = new ArrayList<>();
		try (BufferedReader in = new BufferedReader(new InputStreamReader(
				StubServer.class.getResourceAsStream("/" + name), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (!line.startsWith("#") && !line.trim().isEmpty()) {
					rows.add(line.split(","));
				}
			}
		}
		return rows;
	}

	static Map<String, String> parse(String raw) throws UnsupportedEncodingException {
		Map<String, String> values = new LinkedHashMap<>();
		if (raw == null) {
			return values;
		}
		for (String pair : raw.split("&")) {
			int eq = pair.indexOf('=');
			String key = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			values.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
		}
		return values;
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return out.toByteArray();
	}

	/** One response: status, content type and body. */
	static class Answer {
		final int code;
		final String type;
		final byte[] body;

		Answer(int code, String type, byte[] body) {
			this.code = code;
			this.type = type;
			this.body = body;
		}

		static Answer text(String text) {
			return text == null ? null
					: new Answer(200, "text/plain; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
		}
	}

	/** Runs the server alone until the process is stopped. */
	public static void main(String[] args) throws Exception {
		StubServer stub = start();
		System.out.println("stand-in server on 127.0.0.1:" + stub.port());
		Thread.currentThread().join();
	}
}
