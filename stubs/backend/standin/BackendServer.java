package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the Talent Exchange server, which can't be had here: a small HTTP server on this
 * machine at the root ApiConfig.BASE_URL points to (http://127.0.0.1:8089/ by default).
 *
 * <p>Each request is answered from a document, found by its path (without the leading "/", with
 * repeated "/" taken as one, letters matched in any case like the real server's routes):
 * <ol>
 * <li>one put in memory by a test: {@link #put(String, String)}, {@link #put(String, String, int, String)};</li>
 * <li>else a file in the data folder: {@code <dataDir>/<path>.json}, or {@code <path>.<METHOD>.json}
 * for one method only, with an optional status before ".json": {@code <path>[.<METHOD>][.<status>].json}
 * (e.g. {@code api/SignIn.POST.json}, {@code api/SignIn.POST.400.json}); the file's bytes are the body;</li>
 * <li>else, for Dropbox's upload ({@code 2/files/upload}, which the app's Dropbox client sends here),
 * the bytes received are kept in memory under the path its {@code Dropbox-API-Arg} header names, and
 * the file's metadata is the answer;</li>
 * <li>else the empty success envelope {@code {"responseStatus":1}} with status 200.</li>
 * </ol>
 * Every request is recorded (method, path, query, headers, body) for {@link #requests()}.
 *
 * <p>Alone: {@code java stubs/backend/standin/BackendServer.java [port] [dataDir]} (defaults 8089
 * and the current folder); it logs one line per request. In tests: {@code start(port, dataDir)},
 * {@code put}, {@code requests()}, {@code clear()}, {@code stop()}.
 */
public class BackendServer {

    public static final int DEFAULT_PORT = 8089;

    public static final String EMPTY_SUCCESS = "{\"responseStatus\":1}";

    /** One request as the server received it. */
    public static class Recorded {
        public final String method;
        /** Normalised path, e.g. "api/SignIn". */
        public final String path;
        /** Raw query string, null when there is none. */
        public final String query;
        /** Header names in lower case. */
        public final Map<String, List<String>> headers;
        public final byte[] body;

        Recorded(String method, String path, String query, Map<String, List<String>> headers, byte[] body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** First value of the header, any letter case, or null. */
        public String header(String name) {
            List<String> values = headers.get(name.toLowerCase(Locale.ROOT));
            return values == null || values.isEmpty() ? null : values.get(0);
        }

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " /" + path + (query == null ? "" : "?" + query) + " " + bodyText();
        }
    }

    private static class Document {
        final int status;
        final byte[] body;

        Document(int status, byte[] body) {
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer server;
    private final ExecutorService executor;
    private final File dataDir;
    private final boolean log;
    private final Map<String, Document> documents = new HashMap<>();
    private final List<Recorded> requests = new ArrayList<>();
    private final Map<String, byte[]> dropboxFiles = new HashMap<>();
    private int dropboxRevisions;

    private BackendServer(int port, File dataDir, boolean log) throws IOException {
        this.dataDir = dataDir;
        this.log = log;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool();
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts a server on port answering from dataDir (may be null: documents put in memory only). */
    public static BackendServer start(int port, File dataDir) throws IOException {
        return new BackendServer(port, dataDir, false);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        File dataDir = new File(args.length > 1 ? args[1] : ".");
        new BackendServer(port, dataDir, true);
        System.err.println("Backend stand-in on http://127.0.0.1:" + port + "/ answering from " + dataDir.getAbsolutePath());
    }

    /** Answers path (any method) with json and status 200. */
    public void put(String path, String json) {
        put(null, path, 200, json);
    }

    /** Answers path with json and status; method null for any method. */
    public synchronized void put(String method, String path, int status, String json) {
        documents.put(key(method, normalise(path)), new Document(status, json.getBytes(StandardCharsets.UTF_8)));
    }

    /** The requests received so far, oldest first. */
    public synchronized List<Recorded> requests() {
        return new ArrayList<>(requests);
    }

    /** The bytes of the file uploaded to Dropbox's path (e.g. "/Report.pdf"), or null. */
    public synchronized byte[] dropboxFile(String path) {
        return dropboxFiles.get(path);
    }

    /** Forgets the recorded requests and the documents put in memory. */
    public synchronized void clear() {
        requests.clear();
        documents.clear();
        dropboxFiles.clear();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    private void handle(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        URI uri = exchange.getRequestURI();
        // A target starting with "//" (a root ending in "/" joined to "/api/...") parses as an
        // authority: it belongs to the path.
        String path = normalise(uri.getScheme() == null && uri.getAuthority() != null
                ? uri.getAuthority() + "/" + uri.getPath() : uri.getPath());
        Map<String, List<String>> headers = new TreeMap<>();
        for (Map.Entry<String, List<String>> entry : exchange.getRequestHeaders().entrySet()) {
            headers.put(entry.getKey().toLowerCase(Locale.ROOT), Collections.unmodifiableList(new ArrayList<>(entry.getValue())));
        }
        Recorded recorded = new Recorded(method, path, uri.getRawQuery(),
                Collections.unmodifiableMap(headers), readAll(exchange.getRequestBody()));
        Document document;
        synchronized (this) {
            requests.add(recorded);
            document = documents.get(key(method, path));
            if (document == null) {
                document = documents.get(key(null, path));
            }
        }
        if (document == null) {
            document = fromDataDir(method, path);
        }
        if (document == null && path.equals("2/files/upload")) {
            document = dropboxUpload(recorded);
        }
        if (document == null) {
            document = new Document(200, EMPTY_SUCCESS.getBytes(StandardCharsets.UTF_8));
        }
        if (log) {
            System.err.println(document.status + " " + recorded);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(document.status, document.body.length == 0 ? -1 : document.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(document.body);
        }
    }

    /**
     * Keeps (or, uploaded again, replaces) the file at the path of the upload's argument and answers
     * its metadata as Dropbox does: the argument's path as given (JSON-escaped), its letters in lower
     * case, an id that stays with the path and a new revision each time.
     */
    private synchronized Document dropboxUpload(Recorded upload) {
        Matcher arg = Pattern.compile("\"path\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(upload.header("Dropbox-API-Arg"));
        arg.find();
        String path = arg.group(1);
        dropboxFiles.put(path, upload.body);
        String now = java.time.Instant.now().truncatedTo(java.time.temporal.ChronoUnit.SECONDS).toString();
        String json = "{\"name\":\"" + path.substring(path.lastIndexOf('/') + 1) + "\",\"path_lower\":\""
                + path.toLowerCase(Locale.ROOT) + "\",\"path_display\":\"" + path + "\",\"id\":\"id:"
                + Integer.toHexString(path.toLowerCase(Locale.ROOT).hashCode()) + "\",\"size\":" + upload.body.length
                + ",\"rev\":\"" + String.format("%09x", ++dropboxRevisions) + "\",\"client_modified\":\"" + now
                + "\",\"server_modified\":\"" + now + "\"}";
        return new Document(200, json.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The file for path in the data folder: folders matched in any letter case, then in the last
     * folder {@code <name>[.<METHOD>][.<status>].json}, a file for this method before one for any.
     */
    private Document fromDataDir(String method, String path) throws IOException {
        if (dataDir == null) {
            return null;
        }
        String[] segments = path.split("/");
        File dir = dataDir;
        for (int i = 0; i < segments.length - 1 && dir != null; i++) {
            dir = child(dir, segments[i]);
        }
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return null;
        }
        Pattern pattern = Pattern.compile(Pattern.quote(segments[segments.length - 1])
                + "(\\.[A-Za-z]+)?(\\.(\\d{3}))?\\.json", Pattern.CASE_INSENSITIVE);
        File anyMethod = null;
        int anyStatus = 200;
        for (File file : files) {
            Matcher m = pattern.matcher(file.getName());
            if (!file.isFile() || !m.matches()) {
                continue;
            }
            int status = m.group(3) == null ? 200 : Integer.parseInt(m.group(3));
            if (m.group(1) == null) {
                anyMethod = file;
                anyStatus = status;
            } else if (m.group(1).substring(1).equalsIgnoreCase(method)) {
                return new Document(status, Files.readAllBytes(file.toPath()));
            }
        }
        return anyMethod == null ? null : new Document(anyStatus, Files.readAllBytes(anyMethod.toPath()));
    }

    private static File child(File dir, String name) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() && file.getName().equalsIgnoreCase(name)) {
                    return file;
                }
            }
        }
        return null;
    }

    private static String normalise(String path) {
        String p = path.replaceAll("/+", "/");
        p = p.startsWith("/") ? p.substring(1) : p;
        p = p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
        return p.isEmpty() ? "index" : p;
    }

    private static String key(String method, String path) {
        return (method == null ? "*" : method.toUpperCase(Locale.ROOT)) + " " + path.toLowerCase(Locale.ROOT);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
