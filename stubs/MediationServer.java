// Stand-in for the mediation server (an ad service, not rebuilt here). It serves POST /stats:
// keeps the stats each request carries and answers the app's config file with
// "message": "completed" and a new random "sessionToken" put in.
// Run: java stubs/MediationServer.java [port] [config file]   (defaults 8080, stubs/config.json)

package stubs;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class MediationServer {

    public final List<String> stats = new ArrayList<>();
    public int requests;
    public final int port;
    private final HttpServer server;

    public MediationServer(int port, Path configFile) throws IOException {
        String config = Files.readString(configFile).trim();
        server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/stats", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            synchronized (this) {
                requests++;
                stats.addAll(statsOf(body));
                System.out.println("stats held: " + stats.size());
            }
            byte[] reply = ("{\"message\":\"completed\",\"sessionToken\":\"" + UUID.randomUUID()
                    + "\"," + config.substring(1)).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        this.port = server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The items of the request's top-level "stats" array, each as its JSON text. */
    static List<String> statsOf(String body) {
        List<String> items = new ArrayList<>();
        int key = body.indexOf("\"stats\"");
        int open = key < 0 ? -1 : body.indexOf('[', key);
        if (open < 0) {
            return items;
        }
        int depth = 0;
        int start = open + 1;
        boolean inString = false;
        for (int i = open; i < body.length(); i++) {
            char c = body.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
                continue;
            }
            if (c == '"') {
                inString = true;
            } else if (c == '[' || c == '{') {
                depth++;
            } else if (c == ']' || c == '}') {
                depth--;
            }
            if (depth == 0 || (c == ',' && depth == 1)) {
                String item = body.substring(start, i).trim();
                if (!item.isEmpty()) {
                    items.add(item);
                }
                if (depth == 0) {
                    break;
                }
                start = i + 1;
            }
        }
        return items;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path config = Path.of(args.length > 1 ? args[1] : "stubs/config.json");
        MediationServer server = new MediationServer(port, config);
        System.out.println("mediation stand-in on http://localhost:" + server.port + "/stats");
    }
}
