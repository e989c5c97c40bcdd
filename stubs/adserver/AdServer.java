/*
 * Stand-in for the ad-task SDK's server (an ad service, not rebuilt): a small HTTP server on this
 * machine that serves the tasks of a JSON data file (tasks.json here) a page at a time by type,
 * each task's reward state ("status", 1 when rewarded) and the files in files/, and prints each
 * report it receives. In the data, ${server} stands for its own address and ${today} for today.
 */
package adserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdServer {
    private final HttpServer server;
    private final JSONArray tasks;
    private final File files;
    /** The reports received, as their query strings. */
    public final List<String> reports = new CopyOnWriteArrayList<>();

    /** Serves dataFile on port (0: any free port) of the loopback address. */
    public AdServer(int port, File dataFile) throws IOException, JSONException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        String data = new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8);
        tasks = new JSONArray(data.replace("${server}", url()).replace("${today}", LocalDate.now().toString()));
        files = new File(dataFile.getParentFile(), "files");
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        byte[] body = null;
        try {
            if (path.equals("/tasks")) {
                body = tasks(query).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/reward")) {
                JSONObject task = find(query.get("id"));
                body = new JSONObject().put("status", task == null ? 0 : task.optInt("status")).toString().getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/report")) {
                reports.add(exchange.getRequestURI().getRawQuery());
                System.out.println("ad server: report " + query);
                body = "{}".getBytes(StandardCharsets.UTF_8);
            } else if (path.startsWith("/files/")) {
                File file = new File(files, new File(path).getName());
                body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            }
        } catch (JSONException | RuntimeException e) {
            body = null;
        }
        exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            if (body != null) {
                out.write(body);
            }
        }
    }

    /** The tasks of the query's type; with page and page_size, that page of them only. */
    private JSONArray tasks(Map<String, String> query) throws JSONException {
        JSONArray ofType = new JSONArray();
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).optString("type").equals(query.get("type"))) {
                ofType.put(tasks.getJSONObject(i));
            }
        }
        if (!query.containsKey("page")) {
            return ofType;
        }
        int size = Integer.parseInt(query.get("page_size"));
        int first = (Integer.parseInt(query.get("page")) - 1) * size;
        JSONArray page = new JSONArray();
        for (int i = Math.max(first, 0); i < Math.min(first + size, ofType.length()); i++) {
            page.put(ofType.get(i));
        }
        return page;
    }

    private JSONObject find(String id) throws JSONException {
        for (int i = 0; i < tasks.length(); i++) {
            if (tasks.getJSONObject(i).optString("id").equals(id)) {
                return tasks.getJSONObject(i);
            }
        }
        return null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> query = new TreeMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return query;
    }
}
