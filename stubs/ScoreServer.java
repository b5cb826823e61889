/*
 * Stand-in for the game's global scorecard server, run on this machine. It keeps the submitted
 * scores in memory. A POST whose UTF-8 body is three lines (name, country, score) is answered with
 * the rank of that score among all submitted; a GET is answered with the top ten, one line each of
 * name, country and score separated by tabs, highest first.
 * Start: java -cp target/classes ScoreServer [port]   (port 8080 when none is given)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class ScoreServer {
  /**
   * One {name, country, score} per submission, highest score first; equal scores in the order they came.
   */
  final List<String[]> entries = new ArrayList<>();

  public static void main(String[] args) throws IOException {
    HttpServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
    System.out.println("Scorecard server at http://localhost:" + server.getAddress().getPort() + "/");
  }

  static HttpServer start(int port) throws IOException {
    HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
    server.createContext("/", new ScoreServer()::handle);
    server.start();
    return server;
  }

  synchronized String answer(HttpExchange exchange) throws IOException {
    StringBuilder answer = new StringBuilder();
    if (exchange.getRequestMethod().equals("POST")) {
      BufferedReader body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8));
      String[] entry = new String[]{body.readLine(), body.readLine(), body.readLine().trim()};
      int score = Integer.parseInt(entry[2]);
      int rank = 0;
      while (rank < entries.size() && Integer.parseInt(entries.get(rank)[2]) >= score) {
        ++rank;
      }
      entries.add(rank, entry);
      answer.append(rank + 1).append('\n');
    } else {
      for (String[] entry : entries.subList(0, Math.min(10, entries.size()))) {
        answer.append(String.join("\t", entry)).append('\n');
      }
    }
    return answer.toString();
  }

  void handle(HttpExchange exchange) throws IOException {
    byte[] reply = answer(exchange).getBytes(StandardCharsets.UTF_8);
    exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
    exchange.sendResponseHeaders(200, reply.length);
    exchange.getResponseBody().write(reply);
    exchange.close();
  }
}
