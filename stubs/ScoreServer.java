/*
 * Stand-in for the game's score server, which can't be had: a plain HTTP server on 127.0.0.1 that
 * keeps the scores in memory. The MIDlet reaches it as its HTTP proxy (-Dhttp.proxyHost /
 * -Dhttp.proxyPort), so it answers by path whatever host the request names.
 * Run: java stubs/ScoreServer.java [port]   (default 8080)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class ScoreServer {
	static final class Entry {
		String name, email, country;
		int score;
	}

	/** Per game, the entries by the token that names them. */
	static final Map<String, Map<String, Entry>> games = new HashMap<>();

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/backend/globalhighscore1.asp", exchange -> reply(exchange, scores(query(exchange))));
		server.createContext("/backend/submitscore1.asp", exchange -> reply(exchange, submit(query(exchange))));
		server.start();
		System.out.println("score server stand-in on 127.0.0.1:" + port);
	}

	static synchronized String scores(Map<String, String> query) {
		List<Entry> ranked = ranked(query.get("game"));
		int rank = 0;
		for (int i = 0; i < ranked.size() && rank == 0; i++) {
			Entry entry = ranked.get(i);
			if (entry.name.equals(query.get("name")) && entry.email.equals(query.get("email"))) {
				rank = i + 1;
			}
		}
		StringBuilder body = new StringBuilder("your rank is " + rank);
		for (int i = 0; i < Math.min(10, ranked.size()); i++) {
			body.append("~~").append(ranked.get(i).name).append('-').append(ranked.get(i).score);
		}
		return body.toString();
	}

	static synchronized String submit(Map<String, String> query) {
		Map<String, Entry> entries = games.computeIfAbsent(query.get("game"), game -> new LinkedHashMap<>());
		String token = query.getOrDefault("token", "");
		Entry entry = entries.get(token);
		int score = Integer.parseInt(query.get("score"));
		if (entry == null) {
			token = UUID.randomUUID().toString();
			entry = new Entry();
			entry.score = score;
			entries.put(token, entry);
		}
		entry.name = query.get("name");
		entry.email = query.get("email");
		entry.country = query.get("country");
		entry.score = Math.max(entry.score, score);
		return token;
	}

	static List<Entry> ranked(String game) {
		List<Entry> ranked = new ArrayList<>(games.getOrDefault(game, Map.of()).values());
		ranked.sort((a, b) -> b.score - a.score);
		return ranked;
	}

	static Map<String, String> query(HttpExchange exchange) {
		Map<String, String> query = new HashMap<>();
		String raw = exchange.getRequestURI().getRawQuery();
		for (String pair : raw == null ? new String[0] : raw.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0) {
				query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		return query;
	}

	static void reply(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain");
		exchange.sendResponseHeaders(200, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
		exchange.close();
	}
}
