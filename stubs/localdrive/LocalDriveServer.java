package localdrive;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

/**
 * Stand-in for the Google Drive server (not reachable here): a small Drive v3 server on 127.0.0.1
 * over a folder of this machine. Folders are its sub-folders, files the files in them; an id is
 * the URL-safe Base64 of the relative path. It serves files.list (the two queries the app sends:
 * a folder by name, the files in a folder), files.get with alt=media, files.create (a folder, or a
 * file by multipart upload) and files.delete, and answers 401 without the bearer token it was given.
 * {@link #start} sets the app's Drive settings ("drive.root.url", "drive.token") to it.
 */
public class LocalDriveServer {
    private static final String FOLDER_MIME = "application/vnd.google-apps.folder";
    private static final Pattern PARENT = Pattern.compile("'([^']+)' in parents");
    private static final Pattern NAME = Pattern.compile("name = '((?:[^'\\\\]|\\\\.)*)'");
    private final File root;
    private final String token;
    private final HttpServer server;

    private LocalDriveServer(File root, String token) throws IOException {
        this.root = root;
        this.token = token;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public static LocalDriveServer start(File root, String token) throws IOException {
        LocalDriveServer s = new LocalDriveServer(root, token);
        System.setProperty("drive.root.url", s.url());
        System.setProperty("drive.token", token);
        return s;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
        System.clearProperty("drive.root.url");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            if (!("Bearer " + token).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                send(ex, 401, error("Invalid Credentials"));
                return;
            }
            String path = ex.getRequestURI().getPath();
            String query = ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery();
            String method = ex.getRequestMethod();
            if (path.equals("/drive/v3/files") && method.equals("GET")) {
                send(ex, 200, list(param(query, "q")));
            } else if (path.equals("/drive/v3/files") && method.equals("POST")) {
                JsonObject meta = new Gson().fromJson(new String(body(ex), StandardCharsets.UTF_8), JsonObject.class);
                // Always makes a folder under the root, ignoring mimeType and parents; Drive
                // creates the item as described, in its parents.
                File dir = new File(root, meta.get("name").getAsString());
                dir.mkdirs();
                send(ex, 200, describe(dir));
            } else if (path.equals("/upload/drive/v3/files") && method.equals("POST")) {
                send(ex, 200, upload(ex));
            } else if (path.startsWith("/drive/v3/files/")) {
                File file = fileOf(path.substring("/drive/v3/files/".length()));
                if (file == null || !file.exists()) {
                    send(ex, 404, error("File not found"));
                } else if (method.equals("DELETE")) {
                    Files.delete(file.toPath());
                    ex.sendResponseHeaders(204, -1);
                } else if ("media".equals(param(query, "alt"))) {
                    ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
                    sendBytes(ex, 200, Files.readAllBytes(file.toPath()));
                } else {
                    send(ex, 200, describe(file));
                }
            } else {
                send(ex, 404, error("Not found"));
            }
        } catch (RuntimeException e) {
            send(ex, 400, error(String.valueOf(e.getMessage())));
        } finally {
            ex.close();
        }
    }

    private JsonObject list(String q) {
        List<JsonObject> files = new ArrayList<>();
        Matcher parent = PARENT.matcher(q == null ? "" : q);
        Matcher name = NAME.matcher(q == null ? "" : q);
        // Only parents, name and the folder mimeType are read from q; other terms, such as
        // trashed, are ignored, unlike Drive.
        File[] children = parent.find() ? dirOf(parent.group(1)).listFiles() : root.listFiles();
        String wanted = name.find() ? name.group(1).replace("\\'", "'") : null;
        boolean folders = q != null && q.contains(FOLDER_MIME);
        if (children != null) {
            for (File f : children) {
                if (f.isDirectory() == folders && (wanted == null || wanted.equals(f.getName()))) files.add(describe(f));
            }
        }
        JsonObject out = new JsonObject();
        out.add("files", new Gson().toJsonTree(files));
        return out;
    }

    /** A multipart/related body: the JSON metadata part, then the content part. */
    private JsonObject upload(HttpExchange ex) throws IOException {
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        byte[] body = body(ex);
        List<byte[]> parts = new ArrayList<>();
        int start = indexOf(body, boundary.getBytes(StandardCharsets.ISO_8859_1), 0);
        while (start >= 0) {
            int from = start + boundary.length();
            int next = indexOf(body, ("\r\n" + boundary).getBytes(StandardCharsets.ISO_8859_1), from);
            if (next < 0) break;
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), from);
            byte[] part = new byte[next - headersEnd - 4];
            System.arraycopy(body, headersEnd + 4, part, 0, part.length);
            parts.add(part);
            start = next + 2;
        }
        JsonObject meta = new Gson().fromJson(new String(parts.get(0), StandardCharsets.UTF_8), JsonObject.class);
        File dir = meta.has("parents") ? dirOf(meta.getAsJsonArray("parents").get(0).getAsString()) : root;
        File file = new File(dir, meta.get("name").getAsString());
        Files.write(file.toPath(), parts.get(1));
        return describe(file);
    }

    private JsonObject describe(File f) {
        JsonObject o = new JsonObject();
        String rel = root.toPath().relativize(f.toPath()).toString();
        // The id follows the path, so a moved or renamed file gets a new id; Drive ids stay fixed.
        o.addProperty("id", Base64.getUrlEncoder().withoutPadding().encodeToString(rel.getBytes(StandardCharsets.UTF_8)));
        o.addProperty("name", f.getName());
        o.addProperty("mimeType", f.isDirectory() ? FOLDER_MIME : "audio/*");
        if (f.isFile()) o.addProperty("size", String.valueOf(f.length()));
        SimpleDateFormat rfc3339 = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        rfc3339.setTimeZone(TimeZone.getTimeZone("UTC"));
        o.addProperty("modifiedTime", rfc3339.format(new Date(f.lastModified())));
        return o;
    }

    private File fileOf(String id) {
        try {
            String rel = new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8);
            File f = new File(root, rel);
            return f.getCanonicalPath().startsWith(root.getCanonicalPath()) ? f : null;
        } catch (IllegalArgumentException | IOException e) {
            return null;
        }
    }

    private File dirOf(String id) {
        File f = fileOf(id);
        if (f == null || !f.isDirectory()) throw new IllegalArgumentException("No folder " + id);
        return f;
    }

    private static String param(String query, String key) {
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(key)) {
                return URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }

    private static byte[] body(HttpExchange ex) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean gzip = "gzip".equals(ex.getRequestHeaders().getFirst("Content-Encoding"));
        (gzip ? new GZIPInputStream(ex.getRequestBody()) : ex.getRequestBody()).transferTo(out);
        return out.toByteArray();
    }

    /**
     * Only message is given; Drive's error object also carries code and errors.
     */
    private static JsonObject error(String message) {
        JsonObject e = new JsonObject();
        e.addProperty("message", message);
        JsonObject o = new JsonObject();
        o.add("error", e);
        return o;
    }

    private static void send(HttpExchange ex, int code, JsonObject json) throws IOException {
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        sendBytes(ex, code, json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void sendBytes(HttpExchange ex, int code, byte[] data) throws IOException {
        ex.sendResponseHeaders(code, data.length == 0 ? -1 : data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }
}
