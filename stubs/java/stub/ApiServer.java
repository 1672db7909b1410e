/*
 * Stand-in for the app's web API server, which can't be had: a small working replacement of
 * api.php (Config.MY_URL) and of the PDF folders the app names. It answers every req_id from
 * stubs/data.json, records registrations and batch inquiries in memory, and serves the PDFs in
 * stubs/pdf by file name. The app reaches it as an HTTP proxy (http.proxyHost/http.proxyPort), so
 * requests arrive with absolute URIs and the app's URLs stay as they are.
 */
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiServer {

    private final File dir;
    private final JSONObject data;
    private final HttpServer server;

    /** Serves the data and PDFs of the given stubs folder on a loopback port (0: any free one). */
    public ApiServer(File dir, int port) throws IOException, JSONException {
        this.dir = dir;
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** A table of the data as it stands, with what was recorded since the start. */
    public synchronized JSONArray table(String name) throws JSONException {
        return data.getJSONArray(name);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.endsWith("/api.php")) {
                Map<String, String> params = new HashMap<>();
                String query = exchange.getRequestURI().getRawQuery();
                for (String pair : query == null ? new String[0] : query.split("&")) {
                    String[] kv = pair.split("=", 2);
                    params.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                }
                send(exchange, 200, "application/json", answer(params).toString().getBytes(StandardCharsets.UTF_8));
                return;
            }
            File pdf = new File(new File(dir, "pdf"), new File(path).getName());
            if (path.endsWith(".pdf") && pdf.isFile()) {
                send(exchange, 200, "application/pdf", Files.readAllBytes(pdf.toPath()));
            } else {
                send(exchange, 404, "text/plain", "Not Found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    synchronized JSONObject answer(Map<String, String> params) throws JSONException {
        String req = String.valueOf(params.get("req_id"));
        JSONObject answer = new JSONObject();
        if (req.equals("1")) {
            JSONObject customer = find("customers", "mobile_number", params.get("mobile_number"));
            answer.put("Success", String.valueOf(customer != null));
            if (customer != null) {
                answer.put("cust_id", customer.getString("cust_id"));
            }
        } else if (req.equals("10")) {
            boolean known = find("customers", "mobile_number", params.get("mobile_number")) != null;
            if (!known) {
                JSONObject customer = new JSONObject(params);
                customer.remove("req_id");
                customer.put("cust_id", String.valueOf(table("customers").length() + 1));
                table("customers").put(customer);
            }
            answer.put("Success", String.valueOf(!known));
        } else if (req.equals("32")) {
            boolean known = find("customers", "cust_id", params.get("userid")) != null
                    && find("batches", "upcomingbatch_id", params.get("upcomingbatch_id")) != null;
            if (known) {
                table("inquiries").put(new JSONObject().put("userid", params.get("userid"))
                        .put("upcomingbatch_id", params.get("upcomingbatch_id")));
            }
            answer.put("Success", String.valueOf(known));
        } else if (data.getJSONObject("lists").has(req)) {
            JSONArray list = data.getJSONObject("lists").getJSONArray(req);
            JSONArray rows = new JSONArray();
            JSONArray all = table(list.getString(1));
            for (int i = 0; i < all.length(); i++) {
                if (matches(all.getJSONObject(i), params)) {
                    rows.put(all.getJSONObject(i));
                }
            }
            if (rows.length() == 0) {
                return answer.put("Success", "false");
            }
            // a key such as "batchyear.data" nests the rows one level down
            String[] key = list.getString(0).split("\\.");
            Object value = rows;
            for (int i = key.length - 1; i > 0; i--) {
                value = new JSONObject().put(key[i], value);
            }
            answer.put(key[0], value);
        } else {
            answer.put("Success", "false");
        }
        return answer;
    }

    /** An entry matches when every request parameter it holds as a field has the same value. */
    private static boolean matches(JSONObject row, Map<String, String> params) {
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (row.has(param.getKey()) && !row.optString(param.getKey()).equals(param.getValue())) {
                return false;
            }
        }
        return true;
    }

    private JSONObject find(String table, String field, String value) throws JSONException {
        JSONArray rows = table(table);
        for (int i = 0; i < rows.length(); i++) {
            if (rows.getJSONObject(i).optString(field).equals(value)) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Starts the stub alone: ApiServer [port] [stubs folder]. */
    public static void main(String[] args) throws Exception {
        ApiServer server = new ApiServer(new File(args.length > 1 ? args[1] : "stubs"),
                args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("API stub on 127.0.0.1:" + server.port()
                + " - use it as the HTTP proxy (http.proxyHost=127.0.0.1 http.proxyPort=" + server.port() + ")");
    }
}
