// Stand-in for the app's REST backend (Constants.BASE_URL): a small working HTTP server on 127.0.0.1 that answers
// every ApiService path from in-memory state seeded from data.json, and serves the pictures and pages its answers
// point to. Run: main [port] (or -Dport=N; data file: -Dbackend.data=PATH). Console: advance <orderId>, use <device_id> <days>,
// deposit <device_id>, combo <device_id> <package_id>.
package backend;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public final class BackendServer {
    private static final Pattern NAME = Pattern.compile("[; ]name=\"([^\"]*)\""), FILE = Pattern.compile("filename=\"([^\"]*)\"");
    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(args.length > 0 ? args[0] : System.getProperty("port", "8090"));
        start(port);
        System.out.println("Backend stand-in on http://127.0.0.1:" + port + "/ ; commands: advance <orderId> | use <device_id> <days> | deposit <device_id> | combo <device_id> <package_id> | quit");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.trim().equals("quit")) {
                stop();
                return;
            }
            if (!line.trim().isEmpty()) System.out.println(Api.admin(line.trim().split("\\s+")));
        }
    }

    /** Starts on 127.0.0.1:port with fresh state from data.json. */
    public static synchronized void start(int port) throws IOException {
        try (Reader data = new InputStreamReader(new FileInputStream(System.getProperty("backend.data", "stubs/backend/data.json")), UTF_8)) {
            Api.init(JsonParser.parseReader(data).getAsJsonObject());
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        Object[] out;
        try {
            String path = ex.getRequestURI().getPath(), base = "http://" + ex.getRequestHeaders().getFirst("Host") + "/";
            byte[] body = readAll(ex.getRequestBody());
            synchronized (Api.class) {
                if ("POST".equals(ex.getRequestMethod())) {
                    Api.Req r = new Api.Req(base);
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    if (type != null && type.startsWith("multipart/")) multipart(body, type.substring(type.indexOf("boundary=") + 9), r);
                    else r.f.putAll(form(new String(body, UTF_8)));
                    JsonObject answer = Api.call(path.substring(1), r);
                    out = answer == null ? null : new Object[]{"application/json; charset=utf-8", answer.toString().getBytes(UTF_8)};
                } else {
                    // A page opened with a valid ?key= starts a session cookie; later pages without a key use it.
                    Map<String, String> q = form(ex.getRequestURI().getRawQuery());
                    if (q.containsKey("key") && Api.byToken(null, q.get("key")) != null) {
                        ex.getResponseHeaders().add("Set-Cookie", "key=" + q.get("key") + "; Path=/");
                    }
                    String cookie = form(String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).replaceAll(";\\s*", "&")).get("key");
                    if (cookie != null) q.putIfAbsent("key", cookie);
                    out = Web.get(path, q, base);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            out = new Object[]{"text/plain", String.valueOf(e).getBytes(UTF_8), 500};
        }
        if (out == null) out = new Object[]{"text/plain", "not found".getBytes(UTF_8), 404};
        byte[] b = (byte[]) out[1];
        ex.getResponseHeaders().set("Content-Type", (String) out[0]);
        ex.sendResponseHeaders(out.length > 2 ? (Integer) out[2] : 200, b.length == 0 ? -1 : b.length);
        ex.getResponseBody().write(b);
        ex.close();
    }

    /** Text parts go to r.f, file parts to r.files (with their file names). */
    private static void multipart(byte[] body, String boundary, Api.Req r) {
        for (String part : new String(body, ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(h < 0 ? "" : part.substring(0, h)), file = FILE.matcher(h < 0 ? "" : part.substring(0, h));
            if (!name.find()) continue;
            byte[] value = part.substring(h + 4, Math.max(h + 4, part.length() - 2)).getBytes(ISO_8859_1);
            if (file.find()) {
                r.files.put(name.group(1), value);
                r.fileNames.put(name.group(1), file.group(1));
            } else {
                r.f.put(name.group(1), new String(value, UTF_8));
            }
        }
    }

    static Map<String, String> form(String s) {
        Map<String, String> m = new HashMap<>();
        if (s != null) {
            for (String kv : s.split("&")) {
                int i = kv.indexOf('=');
                try {
                    if (i > 0) m.put(URLDecoder.decode(kv.substring(0, i), "UTF-8"), URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return m;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
