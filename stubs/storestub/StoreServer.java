// A stand-in for the app's store server, which can't be had. It serves the store list from
// apps.json (next to this file) and the icons from icons/, both on the class path.
package storestub;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class StoreServer {

    private final HttpServer server;

    private StoreServer(HttpServer server) {
        this.server = server;
    }

    public static StoreServer start(int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        final StoreServer store = new StoreServer(server);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                if (path.equals("/ethink_store.php")) {
                    send(exchange, 200, "application/json", store.storeList().getBytes(StandardCharsets.UTF_8));
                } else if (path.startsWith("/icons/") && StoreServer.class.getResource("/storestub" + path) != null) {
                    send(exchange, 200, "image/png", StoreServer.class.getResourceAsStream("/storestub" + path).readAllBytes());
                } else {
                    send(exchange, 404, "text/plain", new byte[0]);
                }
            }
        });
        server.start();
        return store;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private String storeList() throws IOException {
        InputStream in = StoreServer.class.getResourceAsStream("/storestub/apps.json");
        JsonArray apps = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonArray.class);
        in.close();
        for (JsonElement app : apps) {
            JsonObject entry = app.getAsJsonObject();
            entry.addProperty("app_icon", "http://localhost:" + getPort() + "/" + entry.get("app_icon").getAsString());
        }
        JsonObject result = new JsonObject();
        result.add("details", apps);
        return new Gson().toJson(result);
    }

    private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }
}
