package host;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in web server for the app's fixed hosts. It listens on 127.0.0.1 and becomes the JVM's HTTP
 * proxy, so every request of the app arrives here with its full URL and none leaves the machine.
 * It serves pages from files (pages/HOST/PATH, index.html for a folder; 404 for what it has not)
 * and the redeem API from the data file (cdkeys.txt):
 * api_android_open.php answers "1" for a known game and channel, else "0";
 * cdkey3in.php answers "-1" for a bad sign, "0" for an unknown or used code, else the code's reward,
 * once.
 */
public class WebServer {
    public static final File PAGES = new File("stubs/host/pages");
    public static final File DATA = new File("stubs/host/cdkeys.txt");

    private final File pages;
    private final Set<String> games = new HashSet<>();
    private final Map<String, String> codes = new HashMap<>();
    private String signKey = "";
    private ServerSocket server;

    public WebServer(File pages, File data) throws IOException {
        this.pages = pages;
        for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
            String[] f = line.trim().split("\\s+");
            if (f[0].equals("signkey")) {
                signKey = f[1];
            } else if (f[0].equals("game")) {
                games.add(f[1] + " " + f[2]);
            } else if (f[0].equals("code")) {
                codes.put(f[1], f[2]);
            }
        }
    }

    /** Starts on a free port and points the JVM's HTTP proxy at it. */
    public WebServer start() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket socket = server.accept()) {
                    handle(socket);
                } catch (IOException e) {
                    // closed by stop, or a client that went away
                }
            }
        }, "WebServer");
        thread.setDaemon(true);
        thread.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getLocalPort()));
        return this;
    }

    public void stop() throws IOException {
        server.close();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** One request a connection: "METHOD http://host/path?query HTTP/1.1", headers, then a body of Content-Length bytes. */
    private void handle(Socket socket) throws IOException {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String[] requestLine = readLine(in).split(" ");
        int length = 0;
        for (String header = readLine(in); !header.isEmpty(); header = readLine(in)) {
            if (header.toLowerCase(Locale.ROOT).startsWith("content-length:")) {
                length = Integer.parseInt(header.substring(15).trim());
            }
        }
        String requestBody = new String(in.readNBytes(length), StandardCharsets.UTF_8);
        URI uri = URI.create(requestLine[1]);
        String path = uri.getPath() == null || uri.getPath().isEmpty() ? "/" : uri.getPath();
        int status = 200;
        byte[] body;
        if (path.endsWith("/api_android_open.php")) {
            Map<String, String> query = query(uri.getRawQuery());
            body = text(games.contains(query.get("gameid") + " " + query.get("channelid")) ? "1" : "0");
        } else if (path.endsWith("/cdkey3in.php")) {
            body = text(redeem(requestBody));
        } else {
            File file = new File(new File(pages, uri.getHost()), path.endsWith("/") ? path + "index.html" : path);
            if (file.isFile()) {
                body = Files.readAllBytes(file.toPath());
            } else {
                status = 404;
                body = text("Not found");
            }
        }
        System.out.println("WebServer: " + requestLine[0] + " " + uri + " -> " + status);
        OutputStream out = socket.getOutputStream();
        out.write(text("HTTP/1.1 " + status + (status == 200 ? " OK" : " Not Found") + "\r\nContent-Length: "
                + body.length + "\r\nConnection: close\r\n\r\n"));
        out.write(body);
        out.flush();
    }

    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c = in.read(); c != -1 && c != '\n'; c = in.read()) {
            if (c != '\r') {
                line.append((char) c);
            }
        }
        return line.toString();
    }

    private synchronized String redeem(String request) {
        try {
            JSONObject json = new JSONObject(request);
            JSONObject data = json.getJSONObject("data");
            String cdkey = data.getString("cdkey");
            String sign = md5(data.getString("gameID") + data.getString("channelID")
                    + data.getString("device") + cdkey + signKey);
            if (!sign.equals(json.getString("sign"))) {
                return "-1";
            }
            String reward = codes.remove(cdkey);
            return reward == null ? "0" : reward;
        } catch (JSONException e) {
            return "-1";
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(kv[0], kv.length > 1 ? kv[1] : "");
        }
        return map;
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
