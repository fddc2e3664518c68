package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * STAND-IN SERVER (not part of the product): one small local program on 127.0.0.1 that plays
 * every server this bundle talks to and that can't be had here. The URLs in the code stay as
 * written; {@link #start()} points the JVM at this server through its proxy settings
 * (http.proxyHost / https.proxyHost) and trusts the server's own certificate (stubs/standin/standin.p12)
 * for the https URLs. Each server is a {@link Part}, chosen by the request's host and path.
 */
public final class StandInServer {

    /** One server's behaviour. */
    public interface Part {
        boolean serves(String host, String path);

        Reply handle(Request request) throws Exception;
    }

    /** A received request; host is the one the client asked for, not this machine. */
    public static final class Request {
        public String method;
        public String host;
        public String path;
        public String query = "";
        public String remoteAddress;
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        /** The query string and a form-encoded body, decoded. */
        public Map<String, String> form() {
            Map<String, String> map = new LinkedHashMap<>();
            for (String part : (query + "&" + text()).split("&")) {
                if (part.isEmpty()) continue;
                int eq = part.indexOf('=');
                String key = eq < 0 ? part : part.substring(0, eq);
                String value = eq < 0 ? "" : part.substring(eq + 1);
                map.put(decode(key), decode(value));
            }
            return map;
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }
    }

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        public Reply(int status, String contentType, String body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body.getBytes(StandardCharsets.UTF_8);
        }

        public static Reply text(String body) {
            return new Reply(200, "text/plain; charset=utf-8", body);
        }

        public static Reply json(String body) {
            return new Reply(200, "application/json; charset=utf-8", body);
        }
    }

    private static StandInServer running;

    private final List<Part> parts = new ArrayList<>();
    private final ServerSocket socket;
    private final SSLContext tls;

    private StandInServer(int port) throws Exception {
        parts.add(new IpLookup());
        parts.add(new LogStore());
        parts.add(new RealNameServer());
        parts.add(new PpPaymentServer());
        parts.add(new PayServer());
        parts.add(new ReportServer());
        tls = tlsContext();
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        Thread accept = new Thread(this::acceptLoop, "stand-in-server");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the server once per class loader and points this JVM's HTTP(S) traffic at it. */
    public static synchronized StandInServer start() {
        if (running == null) {
            try {
                running = new StandInServer(0);
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
        }
        // Runs on every call, so the proxy properties and the default SSL factory are set again
        // even when the server already exists.
        running.pointJvmHere();
        return running;
    }

    /** The part of the given type, for a test's own calls (e.g. to make billing answer paid). */
    public <T extends Part> T part(Class<T> type) {
        for (Part part : parts) {
            if (type.isInstance(part)) return type.cast(part);
        }
        throw new IllegalArgumentException("no part " + type.getName());
    }

    public int port() {
        return socket.getLocalPort();
    }

    private void pointJvmHere() {
        String port = String.valueOf(port());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** Runs the server on the given port (default 8089) until the process ends. */
    public static void main(String[] args) throws Exception {
        StandInServer server = new StandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on 127.0.0.1:" + server.port()
                + " (use it as the HTTP and HTTPS proxy)");
        Thread.currentThread().join();
    }

    private static SSLContext tlsContext() throws Exception {
        char[] password = "standin".toCharArray();
        KeyStore store = KeyStore.getInstance("PKCS12");
        File file = new File(System.getProperty("standin.keystore", "stubs/standin/standin.p12"));
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(store, password);
        TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trust.init(store);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), trust.getTrustManagers(), null);
        return context;
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                Socket client = socket.accept();
                Thread worker = new Thread(() -> serve(client), "stand-in-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket s = client) {
            Request request = read(s.getInputStream());
            if (request == null) return;
            request.remoteAddress = s.getInetAddress().getHostAddress();
            if ("CONNECT".equals(request.method)) {
                // An https URL through the proxy: answer the tunnel, then speak TLS as that host.
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                String host = request.path.split(":")[0];
                try (SSLSocket ssl = (SSLSocket) tls.getSocketFactory()
                        .createSocket(s, s.getInetAddress().getHostAddress(), s.getPort(), false)) {
                    ssl.setUseClientMode(false);
                    Request inner = read(ssl.getInputStream());
                    if (inner == null) return;
                    if (inner.host == null) inner.host = host;
                    inner.remoteAddress = request.remoteAddress;
                    write(ssl.getOutputStream(), dispatch(inner));
                }
                return;
            }
            write(s.getOutputStream(), dispatch(request));
        } catch (Exception e) {
            System.err.println("stand-in server: " + e);
        }
    }

    private Reply dispatch(Request request) {
        for (Part part : parts) {
            if (part.serves(request.host, request.path)) {
                try {
                    // Locking on the part keeps handle calls to the same Part from overlapping
                    // across request threads.
                    synchronized (part) {
                        return part.handle(request);
                    }
                } catch (Exception e) {
                    return new Reply(500, "text/plain", String.valueOf(e));
                }
            }
        }
        return new Reply(404, "text/plain", "no stand-in for " + request.host + request.path);
    }

    private static Request read(InputStream in) throws IOException {
        String line = readLine(in);
        if (line == null || line.isEmpty()) return null;
        String[] first = line.split(" ");
        Request request = new Request();
        request.method = first[0];
        String target = first[1];
        for (String header; (header = readLine(in)) != null && !header.isEmpty(); ) {
            int colon = header.indexOf(':');
            if (colon > 0) {
                request.headers.put(header.substring(0, colon).trim().toLowerCase(Locale.ROOT),
                        header.substring(colon + 1).trim());
            }
        }
        if ("CONNECT".equals(request.method)) {
            request.path = target;
            return request;
        }
        URI uri = URI.create(target);
        request.host = uri.getHost() != null ? uri.getHost() : hostOf(request.headers.get("host"));
        request.path = uri.getRawPath();
        request.query = uri.getRawQuery() == null ? "" : uri.getRawQuery();
        String length = request.headers.get("content-length");
        if (length != null) {
            // A body is read only when Content-Length is present; a request without it keeps an
            // empty body.
            byte[] body = new byte[Integer.parseInt(length)];
            int read = 0;
            while (read < body.length) {
                int n = in.read(body, read, body.length - read);
                if (n < 0) break;
                read += n;
            }
            request.body = body;
        }
        return request;
    }

    private static String hostOf(String header) {
        return header == null ? null : header.split(":")[0];
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        if (c == -1 && line.size() == 0) return null;
        return line.toString("ISO-8859-1");
    }

    private static void write(OutputStream out, Reply reply) throws IOException {
        String head = "HTTP/1.1 " + reply.status + (reply.status == 200 ? " OK" : " Error") + "\r\n"
                + "Content-Type: " + reply.contentType + "\r\n"
                + "Content-Length: " + reply.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(reply.body);
        out.flush();
    }
}
