/*
 * Stand-in for the IP-location web API that LexLocation asks, not that service: a small HTTP server
 * on loopback port 80 answering /location/ip with the province and city of the caller's address
 * (or of the "ip" parameter) from the small range table below, in the JSON shape
 * LexLocation.GetAddressFromBaiduJson reads. The test JVM's hosts file (stubs/test/hosts, set by
 * -Djdk.net.hosts.file in pom.xml) points the API's host name at 127.0.0.1.
 */
package game;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public class IpLocation {
    /** first address, last address, province, city */
    private static final String[][] TABLE = {
            {"127.0.0.0", "127.255.255.255", "浙江省", "杭州市"},
            {"10.0.0.0", "10.255.255.255", "北京市", "北京市"},
            {"192.168.0.0", "192.168.255.255", "广东省", "深圳市"},
    };
    private static HttpServer server;

    /** Starts the server unless it runs; says so when port 80 can't be had. */
    public static synchronized void start() {
        if (server != null) return;
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 80), 0);
        } catch (Exception e) {
            System.out.println("ip-location: port 80: " + e.getMessage());
            return;
        }
        server.createContext("/location/ip", x -> {
            String query = x.getRequestURI().getQuery(), ip = x.getRemoteAddress().getAddress().getHostAddress();
            for (String p : query == null ? new String[0] : query.split("&"))
                if (p.startsWith("ip=")) ip = p.substring(3);
            byte[] body = answer(ip).getBytes(StandardCharsets.UTF_8);
            x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            x.sendResponseHeaders(200, body.length);
            try (OutputStream out = x.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    static String answer(String ip) {
        long a = number(ip);
        for (String[] row : TABLE)
            if (a >= number(row[0]) && a <= number(row[1]))
                return String.format("{\"status\":0,\"content\":{\"address_detail\":{\"province\":\"%s\",\"city\":\"%s\"}}}", row[2], row[3]);
        return "{\"status\":1,\"message\":\"no location for " + ip + "\"}";
    }

    private static long number(String ip) {
        long n = 0;
        try {
            for (String part : ip.split("\\.")) n = n * 256 + Integer.parseInt(part);
        } catch (NumberFormatException e) {
            return -1;
        }
        return n;
    }
}
