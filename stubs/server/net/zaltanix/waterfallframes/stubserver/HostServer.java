/*
 * Stand-in for the app's outside hosts (the frames host, the sticker host, Flickr's API and photo
 * hosts): a plain HTTP server on localhost that serves the folder stubs/server/data. It is compiled
 * for tests and started by the README command; it is no part of the app.
 *
 * Start it
 *   from a test:  int port = HostServer.start();   (once per JVM; later calls return the same port)
 *                 It sets http.proxyHost/http.proxyPort to it, so the app's plain-http URLs reach it
 *                 as written, and flickr.scheme=http, the one setting (read in flickr/) that turns
 *                 Flickr's https hosts into http ones that the proxy sends here too.
 *   by hand:      java stubs/server/net/zaltanix/waterfallframes/stubserver/HostServer.java [port]
 *                 (from the project root; port 8080 if none), then run the app with
 *                 -Dhttp.proxyHost=localhost -Dhttp.proxyPort=<port> -Dflickr.scheme=http
 *   The data folder is stubs/server/data under the working directory, or -Dhostserver.data=<dir>.
 *
 * What it answers (the host comes from the absolute URL a proxy request carries, else from the
 * Host header; a request to localhost itself names the host as its first path segment, e.g.
 * http://localhost:8080/cdn.example/frames/waterfall5.jpg):
 *   http://cdn.example/frames/waterfall5.jpg .. waterfall13.jpg           frame images
 *   http://cdn.example/wallpapers/<type 1..5>/<portrait|landscape>/<n>.jpg  live wallpaper sets
 *       (n = 1..3); a folder URL, e.g. http://cdn.example/wallpapers/2/portrait/, lists its file
 *       names, one a line
 *   http://stickers.sticker-host.example/v1/index.json, <category>.json, icons/..., stickers/...
 *   http(s)://api.flickr.com/services/rest/?method=flickr.photos.search&text=...&license=4,5,8
 *       searches data/flickr/photos.txt: a photo matches when its title holds every word of text
 *       (case ignored) and, when license is given, its license is one of those listed
 *   http(s)://farmN.staticflickr.com/<server>/<id>_<secret>_q.jpg and _c.jpg   from data/flickr/
 * Any other path under a host folder is served as a file; what is missing gets 404.
 */
package net.zaltanix.waterfallframes.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

public class HostServer {

    private final File root;

    private HostServer(File root) {
        this.root = root;
    }

    /** Starts the server for this JVM (once) and points the app's hosts at it; returns its port. */
    public static synchronized int start() throws IOException {
        String running = System.getProperty("hostserver.port");
        if (running != null) {
            return Integer.parseInt(running);
        }
        int port = serve(0);
        System.setProperty("hostserver.port", String.valueOf(port));
        System.setProperty("http.proxyHost", "localhost");
        System.setProperty("http.proxyPort", String.valueOf(port));
        System.setProperty("flickr.scheme", "http");
        return port;
    }

    public static void main(String[] args) throws IOException {
        int port = serve(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Stand-in hosts on http://localhost:" + port + "/ serving " + dataDir());
        System.out.println("Run the app with -Dhttp.proxyHost=localhost -Dhttp.proxyPort=" + port
                + " -Dflickr.scheme=http");
    }

    private static File dataDir() {
        return new File(System.getProperty("hostserver.data", "stubs/server/data")).getAbsoluteFile();
    }

    private static int serve(int port) throws IOException {
        File root = dataDir();
        if (!root.isDirectory()) {
            throw new IOException("no data folder " + root);
        }
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        HostServer hosts = new HostServer(root);
        server.createContext("/", exchange -> {
            try {
                hosts.handle(exchange);
            } catch (RuntimeException e) {
                e.printStackTrace();
                hosts.send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
            } finally {
                exchange.close();
            }
        });
        server.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "HostServer");
            t.setDaemon(true);
            return t;
        }));
        server.start();
        return server.getAddress().getPort();
    }

    private void handle(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String host = uri.getHost();
        if (host == null) {
            host = exchange.getRequestHeaders().getFirst("Host");
        }
        host = host == null ? "localhost" : host.replaceFirst(":\\d+$", "").toLowerCase(Locale.ROOT);
        String path = uri.getPath() == null ? "/" : uri.getPath();
        if (host.equals("localhost") || host.startsWith("127.")) {
            String[] parts = path.split("/", 3);
            host = parts.length > 1 ? parts[1] : "";
            path = "/" + (parts.length > 2 ? parts[2] : "");
        }
        if (host.equals("api.flickr.com") && path.startsWith("/services/rest")) {
            send(exchange, 200, "application/json", search(query(uri.getRawQuery())));
        } else if (host.matches("farm\\d+\\.staticflickr\\.com")) {
            sendFile(exchange, new File(new File(root, "flickr"), path));
        } else {
            sendFile(exchange, new File(new File(root, host), path));
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> params = new HashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8),
                        URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    /** flickr.photos.search over data/flickr/photos.txt, answered in Flickr's JSON shape. */
    private byte[] search(Map<String, String> params) throws IOException {
        String method = params.getOrDefault("method", "");
        String text = params.getOrDefault("text", "").trim().toLowerCase(Locale.ROOT);
        String json;
        if (!method.equals("flickr.photos.search")) {
            json = "{\"stat\":\"fail\",\"code\":112,\"message\":\"Method \\\"" + escape(method) + "\\\" not found\"}";
        } else if (text.isEmpty()) {
            json = "{\"stat\":\"fail\",\"code\":3,\"message\":\"Parameterless searches have been disabled.\"}";
        } else {
            List<String> licenses = params.containsKey("license")
                    ? Arrays.asList(params.get("license").split(",")) : null;
            List<String> found = new ArrayList<>();
            for (String line : Files.readAllLines(new File(root, "flickr/photos.txt").toPath(), StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (line.startsWith("#") || f.length < 7) {
                    continue;
                }
                String title = f[6].toLowerCase(Locale.ROOT);
                boolean match = licenses == null || licenses.contains(f[5]);
                for (String word : text.split("\\s+")) {
                    match &= title.contains(word);
                }
                if (match) {
                    found.add("{\"id\":\"" + f[0] + "\",\"owner\":\"" + escape(f[1]) + "\",\"secret\":\"" + f[2]
                            + "\",\"server\":\"" + f[3] + "\",\"farm\":" + f[4] + ",\"title\":\"" + escape(f[6])
                            + "\",\"ispublic\":1,\"isfriend\":0,\"isfamily\":0}");
                }
            }
            json = "{\"photos\":{\"page\":1,\"pages\":" + (found.isEmpty() ? 0 : 1) + ",\"perpage\":100,\"total\":"
                    + found.size() + ",\"photo\":[" + String.join(",", found) + "]},\"stat\":\"ok\"}";
        }
        return json.getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private void sendFile(HttpExchange exchange, File file) throws IOException {
        File canonical = file.getCanonicalFile();
        if (!canonical.toPath().startsWith(root.getCanonicalFile().toPath()) || !canonical.exists()) {
            send(exchange, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
        } else if (canonical.isDirectory()) {
            String[] names = canonical.list();
            Arrays.sort(names);
            send(exchange, 200, "text/plain", (String.join("\n", names) + "\n").getBytes(StandardCharsets.UTF_8));
        } else {
            String name = canonical.getName();
            String type = name.endsWith(".json") ? "application/json" : name.endsWith(".png") ? "image/png"
                    : name.endsWith(".jpg") ? "image/jpeg" : "application/octet-stream";
            send(exchange, 200, type, Files.readAllBytes(canonical.toPath()));
        }
    }

    private void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}
