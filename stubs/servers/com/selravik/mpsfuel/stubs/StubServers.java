// Stand-in, for local runs and tests, for three servers that cannot be had here, in one process:
// the IP geolocation API (GET /ipgeo), the maker's update server (GET /getApkData.php,
// GET /apks/<file>) and the maker's backup server (PUT/GET /backup). Nothing is fixed in advance:
// a run gives it its address ranges, APKs and backups.
package com.selravik.mpsfuel.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StubServers {

    private record Range(int network, int mask, int prefix, double latitude, String country) { }

    private record Apk(String pkgName, String fileName, int versionCode, String versionName, byte[] content) { }

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final List<Range> ranges = new CopyOnWriteArrayList<>();
    private final List<Apk> apks = new CopyOnWriteArrayList<>();
    private final Map<String, byte[]> backups = new ConcurrentHashMap<>();

    public StubServers(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.setExecutor(executor);
        server.createContext("/ipgeo", this::ipgeo);
        server.createContext("/getApkData.php", this::apkData);
        server.createContext("/apks/", this::apkFile);
        server.createContext("/backup", this::backup);
    }

    public void start() {
        server.start();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port();
    }

    /** Adds an IPv4 range ("a.b.c.d/n", or a bare address) located at the given latitude. */
    public void addRange(String cidr, double latitude, String country) {
        String[] parts = cidr.trim().split("/");
        int prefix = (parts.length > 1) ? Integer.parseInt(parts[1]) : 32;
        int mask = (prefix == 0) ? 0 : -1 << (32 - prefix);
        Integer address = parseIpv4(parts[0]);
        if (address == null || prefix < 0 || prefix > 32) {
            throw new IllegalArgumentException("Bad IPv4 CIDR: " + cidr);
        }
        ranges.add(new Range(address & mask, mask, prefix, latitude, country));
    }

    public void clearRanges() {
        ranges.clear();
    }

    public void publishApk(String pkgName, String fileName, int versionCode, String versionName, byte[] content) {
        apks.add(new Apk(pkgName, fileName, versionCode, versionName, content.clone()));
    }

    private void ipgeo(HttpExchange exchange) throws IOException {
        String ip = query(exchange).get("ip");
        if (ip == null || ip.isEmpty()) {
            ip = exchange.getRemoteAddress().getAddress().getHostAddress();
        }
        Integer address = parseIpv4(ip);
        Range best = null;
        for (Range range : ranges) {
            if (address != null && (address & range.mask()) == range.network() && (best == null || range.prefix() > best.prefix())) {
                best = range;
            }
        }
        if (best == null) {
            send(exchange, 404, "application/json", json("{\"message\":\"No location known for %s\"}", ip));
        } else {
            // Longitude is always "0" here, while the IP geolocation API reports the address's own
            // longitude; only the latitude and country come from the matched range.
            send(exchange, 200, "application/json", json("{\"ip\":\"%s\",\"country_name\":\"%s\",\"latitude\":\"%s\",\"longitude\":\"0\"}",
                    ip, best.country(), String.valueOf(best.latitude())));
        }
    }

    private void apkData(HttpExchange exchange) throws IOException {
        String pkgName = query(exchange).get("pkgName");
        if (pkgName == null || pkgName.isEmpty()) {
            send(exchange, 400, "text/plain", new byte[0]);
            return;
        }
        Apk best = null;
        for (Apk apk : apks) {
            if (apk.pkgName().equals(pkgName) && (best == null || apk.versionCode() > best.versionCode())) {
                best = apk;
            }
        }
        if (best == null) {
            send(exchange, 404, "text/plain", new byte[0]);
        } else {
            String line = best.fileName() + "#" + best.versionCode() + "#" + best.versionName();
            send(exchange, 200, "text/plain", line.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void apkFile(HttpExchange exchange) throws IOException {
        String fileName = exchange.getRequestURI().getPath().substring("/apks/".length());
        for (Apk apk : apks) {
            if (apk.fileName().equals(fileName)) {
                send(exchange, 200, "application/vnd.android.package-archive", apk.content());
                return;
            }
        }
        send(exchange, 404, "text/plain", new byte[0]);
    }

    private void backup(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String device = params.get("device");
        String file = params.get("file");
        if (device == null || device.isEmpty() || !("prefs".equals(file) || "log".equals(file))) {
            send(exchange, 400, "text/plain", "device and file=prefs|log are required".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String key = device + "/" + file;
        if ("PUT".equals(exchange.getRequestMethod())) {
            try (InputStream in = exchange.getRequestBody()) {
                backups.put(key, in.readAllBytes());
            }
            send(exchange, 200, "text/plain", new byte[0]);
        } else if ("GET".equals(exchange.getRequestMethod())) {
            byte[] content = backups.get(key);
            send(exchange, (content == null) ? 404 : 200, "application/octet-stream", (content == null) ? new byte[0] : content);
        } else {
            send(exchange, 405, "text/plain", new byte[0]);
        }
    }

    private static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, (body.length == 0) ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] json(String format, String... values) {
        Object[] escaped = new Object[values.length];
        for (int i = 0; i < values.length; i++) {
            escaped[i] = values[i].replace("\\", "\\\\").replace("\"", "\\\"");
        }
        return String.format(format, escaped).getBytes(StandardCharsets.UTF_8);
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode((eq < 0) ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
                params.put(name, (eq < 0) ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static Integer parseIpv4(String ip) {
        String[] octets = ip.trim().split("\\.");
        if (octets.length != 4) {
            return null;
        }
        int address = 0;
        for (String octet : octets) {
            if (!octet.matches("\\d{1,3}") || Integer.parseInt(octet) > 255) {
                return null;
            }
            address = (address << 8) | Integer.parseInt(octet);
        }
        return address;
    }

    /** Args: [port, default 8765] [ranges file, lines "cidr latitude country"]. */
    public static void main(String[] args) throws Exception {
        StubServers servers = new StubServers((args.length > 0) ? Integer.parseInt(args[0]) : 8765);
        if (args.length > 1) {
            for (String line : Files.readAllLines(Paths.get(args[1]), StandardCharsets.UTF_8)) {
                String[] fields = line.trim().split("\\s+", 3);
                if (fields.length == 3 && !fields[0].startsWith("#")) {
                    servers.addRange(fields[0], Double.parseDouble(fields[1]), fields[2]);
                }
            }
        }
        servers.start();
        System.out.println(servers.baseUrl());
        new CountDownLatch(1).await();
    }
}
