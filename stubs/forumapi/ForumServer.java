// Stand-in for the forum API: answers getPostByType from posts.tsv and serves the game zips.
package forumapi;

import com.sun.net.httpserver.*;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.*;
import java.util.*;

public class ForumServer {
	public static void main(String[] args) throws IOException {
		start(Integer.parseInt(args[0]));
	}

	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext("/forum/forum/getPostByType", ForumServer::posts);
		server.createContext("/games/", exchange -> send(exchange, Files.readAllBytes(Paths.get("stubs/forumapi" + exchange.getRequestURI().getPath()))));
		server.start();
		return server;
	}

	private static void posts(HttpExchange exchange) throws IOException {
		Map<String, String> query = new HashMap<>();
		for (String pair : exchange.getRequestURI().getQuery().split("&")) {
			query.put(pair.split("=")[0], pair.substring(pair.indexOf('=') + 1).toLowerCase());
		}
		String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
		List<String> posts = new ArrayList<>();
		for (String line : Files.readAllLines(Paths.get("stubs/forumapi/posts.tsv"))) {
			String[] field = line.split("\t");
			if (field[0].equals(query.get("fid")) && field[1].toLowerCase().contains(query.getOrDefault("keyword", ""))) {
				posts.add(String.format("{\"title\":\"%s\",\"relation_game\":{\"game_id\":\"%s\",\"game_name\":\"%s\",\"game_ico_remote\":\"%s/icons/%2$s.png\",\"game_size\":\"%s\",\"game_down_url_mote\":%s,\"game_tag_info\":[{\"id\":\"%s\"}]}}",
						field[1], field[2], field[3], host, field[4], field[5].equals("-") ? null : "\"" + host + "/games/" + field[5] + "\"", field[6]));
			}
		}
		int limit = Integer.parseInt(query.get("limit")), from = Math.min((Integer.parseInt(query.get("page")) - 1) * limit, posts.size());
		send(exchange, ("{\"data\":{\"post_list\":[" + String.join(",", posts.subList(from, Math.min(from + limit, posts.size()))) + "]}}").getBytes("UTF-8"));
	}

	public static void send(HttpExchange exchange, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Connection", "close");
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
