/*
 * Stand-in for the game's push and option server (not to be had here), on this machine.
 * device_info=...: records the device and answers "0000"; getopt=...: answers the options
 * "s::v::f::n::a". It reads the query whatever the method.
 * Run: java stubs/server/pushserver/PushServer.java [port]   (the app's settings use 18080)
 */
package pushserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PushServer implements HttpHandler {
	public final List<String> devices = new CopyOnWriteArrayList<String>();
	public volatile String options = "1::1::1::1::1";
	public volatile String registered = "0000";
	private HttpServer server;

	public static PushServer start(int port) throws IOException {
		PushServer handler = new PushServer();
		handler.server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		handler.server.createContext("/", handler);
		handler.server.start();
		return handler;
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		exchange.getRequestBody().readAllBytes();
		String query = exchange.getRequestURI().getRawQuery();
		String answer = "";
		for (String pair : query == null ? new String[0] : query.split("&")) {
			String[] keyValue = pair.split("=", 2);
			String value = keyValue.length > 1 ? URLDecoder.decode(keyValue[1], "UTF-8") : "";
			if (keyValue[0].equals("device_info")) {
				devices.add(value);
				answer = registered;
			} else if (keyValue[0].equals("getopt")) {
				answer = options;
			}
		}
		byte[] body = answer.getBytes("UTF-8");
		exchange.sendResponseHeaders(answer.isEmpty() ? 400 : 200, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	public static void main(String[] args) throws IOException {
		PushServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
		System.out.println("push/option server on http://localhost:" + server.port() + "/");
	}
}
