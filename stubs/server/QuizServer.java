// The quiz server stand-in (a game's server: plain stand-in). Answers any method for proxy-form
// requests http://HOST/PATH with DATA_DIR/HOST/PATH.json; the Nth call to a path serves
// PATH.N.json when that exists, else the highest PATH.K.json below N, else PATH.json. Other files
// (html, png) are served as they are, anything else is 404. Each request line is printed with its
// form body (decoded). Run: java stubs/server/QuizServer.java DATA_DIR [PORT]  (prints the port).
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {

    private final File dataDir;
    private final HttpServer http;
    private final Map<String, Integer> calls = new HashMap<>();
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());

    private QuizServer(File dataDir, int port) throws IOException {
        this.dataDir = dataDir;
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
    }

    public static QuizServer start(File dataDir, int port) throws IOException {
        QuizServer server = new QuizServer(dataDir, port);
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<>(requests);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost() != null ? uri.getHost() : exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
        String body = URLDecoder.decode(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), StandardCharsets.UTF_8);
        String line = exchange.getRequestMethod() + " http://" + host + uri.getRawPath() + " " + body;
        requests.add(line);
        System.out.println(line);
        File file = find(new File(dataDir, host + uri.getPath()));
        byte[] bytes = file == null ? "not found".getBytes(StandardCharsets.UTF_8) : Files.readAllBytes(file.toPath());
        String type = file == null ? "text/plain" : file.getName().endsWith(".json") ? "application/json; charset=utf-8"
                : URLConnection.guessContentTypeFromName(file.getName());
        exchange.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
        exchange.sendResponseHeaders(file == null ? 404 : 200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // The file itself when it exists, else the JSON file for this (Nth) call, else null.
    private File find(File path) {
        if (path.isFile()) {
            return path;
        }
        int n;
        synchronized (calls) {
            n = calls.merge(path.getPath(), 1, Integer::sum);
        }
        for (int k = n; k > 0; k--) {
            File numbered = new File(path.getPath() + "." + k + ".json");
            if (numbered.isFile()) {
                return numbered;
            }
        }
        File json = new File(path.getPath() + ".json");
        return json.isFile() ? json : null;
    }

    public static void main(String[] args) throws IOException {
        QuizServer server = start(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 0);
        System.out.println("QuizServer on port " + server.port());
    }
}
