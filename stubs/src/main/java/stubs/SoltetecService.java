/*
 * Stand-in for the Soltetec push service: knows the API keys it is started with, answers /verify
 * and /push, and prints each notification that it would deliver.
 */
package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public class SoltetecService {

	/** Usage: SoltetecService PORT KEY... */
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]), Arrays.copyOfRange(args, 1, args.length));
	}

	/** Starts on localhost; port 0 picks a free one. */
	public static HttpServer start(int port, String... keys) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", exchange -> {
			Map<String, String> form = new HashMap<String, String>();
			for (String pair : new Scanner(exchange.getRequestBody(), "UTF-8").nextLine().split("&")) {
				form.put(pair.split("=")[0], URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			}
			int status = HttpURLConnection.HTTP_OK;
			String answer = "notification for " + form.get("apikey") + ": " + form.get("application") + "/"
					+ form.get("event") + ": " + form.get("description") + " (priority " + form.get("priority") + ")";
			if (!Arrays.asList(keys).contains(form.get("apikey"))) {
				status = HttpURLConnection.HTTP_UNAUTHORIZED;
				answer = "unknown key";
			} else if (exchange.getRequestURI().getPath().equals("/verify")) {
				answer = "known key";
			} else {
				System.out.println(answer);
				answer = "accepted " + answer;
			}
			byte[] body = answer.getBytes("UTF-8");
			exchange.sendResponseHeaders(status, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

}
