// A small working stand-in for the IPTV panel and the app's update server, used by the
// tests and the start command. It serves the data of stubs/panel.json on 127.0.0.1:2082.
package panel;

import com.google.gson.*;
import com.sun.net.httpserver.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.util.*;
import java.util.concurrent.Executors;
import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public final class PanelServer {
    private static final int PORT = 2082;
    private static PanelServer instance;

    private final JsonObject data;
    private final List<String> log = new ArrayList<>();
    private final byte[] png;
    private final byte[] ts = makeTs(200);

    private record Reply(int code, String type, byte[] body) { }

    private PanelServer(Path file) throws IOException {
        data = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        png = makePng();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), PORT), 0);
        server.setExecutor(Executors.newFixedThreadPool(4));
        server.createContext("/", this::handle);
        server.start();
    }

    public static synchronized PanelServer start() {
        if (instance == null) {
            try {
                instance = new PanelServer(Path.of(System.getProperty("panel.data", "stubs/panel.json")));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return instance;
    }

    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    public synchronized void clearRequests() {
        log.clear();
    }

    /** Sets the latest app version the update server offers (for its "no update" answer). */
    public void setLatestVersion(String version) {
        data.getAsJsonObject("update").addProperty("version", version);
    }

    private void handle(HttpExchange ex) {
        try (ex) {
            String method = ex.getRequestMethod();
            String path = ex.getRequestURI().getRawPath();
            String query = ex.getRequestURI().getRawQuery();
            synchronized (this) {
                log.add(method + " " + path + (query == null ? "" : "?" + query));
            }
            Reply reply;
            try {
                reply = route(method, path, query, ex);
            } catch (Exception e) {
                reply = json(500, "{\"error\":\"internal error\"}");
            }
            ex.getResponseHeaders().set("Content-Type", reply.type());
            ex.getResponseHeaders().set("Content-Length", String.valueOf(reply.body().length));
            ex.sendResponseHeaders(reply.code(), reply.body().length);
            ex.getResponseBody().write(reply.body());
        } catch (Exception e) {
            // the client went away; nothing more to answer
        }
    }

    private Reply route(String method, String path, String query, HttpExchange ex) throws IOException {
        if (method.equals("POST") && path.equals("/")) {
            return update(parse(new String(ex.getRequestBody().readAllBytes(), UTF_8)));
        }
        String[] p = path.split("/");
        boolean get = method.equals("GET");
        boolean stream = p.length == 7 ? p[1].equals("timeshift")
                : p.length == 5 && List.of("live", "movie", "series").contains(p[1]);
        if (get && path.equals("/player_api.php")) {
            return api(parse(query));
        } else if (get && path.equals("/update.apk")) {
            // The update file is the text of update.apk from the JSON, sent with the package
            // content type, not a real package.
            String apk = data.getAsJsonObject("update").get("apk").getAsString();
            return new Reply(200, "application/vnd.android.package-archive", apk.getBytes(UTF_8));
        } else if (get && path.startsWith("/logo/") && path.endsWith(".png")) {
            return new Reply(200, "image/png", png);
        }
        return get && stream ? stream(p[1], decode(p[2]), decode(p[3]), p[p.length - 1]) : notFound();
    }

    private Reply api(Map<String, String> q) {
        JsonObject user = user(q.get("username"), q.get("password"));
        String action = q.getOrDefault("action", "");
        String id = q.getOrDefault("stream_id", q.getOrDefault("vod_id", q.getOrDefault("series_id", "")));
        if (user == null) {
            return json(action.isEmpty() ? 200 : 401, "{\"user_info\":{\"auth\":0}}");
        }
        switch (action) {
            case "":
                JsonObject info = user.deepCopy();
                info.addProperty("auth", 1);
                return json(200, "{\"user_info\":" + info + "}");
            case "get_live_categories", "get_vod_categories", "get_series_categories":
                return json(200, data.get(action.substring(4)).toString());
            case "get_live_streams", "get_vod_streams", "get_series":
                JsonArray out = new JsonArray();
                String category = q.get("category_id");
                for (JsonElement e : data.getAsJsonArray(action.substring(4))) {
                    if (category == null || category.equals(e.getAsJsonObject().get("category_id").getAsString())) {
                        out.add(e);
                    }
                }
                return json(200, out.toString());
            case "get_short_epg":
                JsonArray listings = new JsonArray();
                JsonArray all = data.getAsJsonObject("epg").getAsJsonArray(id);
                for (int i = 0; all != null && i < all.size(); i++) {
                    JsonObject item = all.get(i).getAsJsonObject().deepCopy();
                    item.addProperty("stream_id", id);
                    listings.add(item);
                }
                return json(200, "{\"epg_listings\":" + listings + "}");
            case "get_vod_info":
                JsonElement vod = data.getAsJsonObject("vod_info").get(id);
                JsonObject stream = find(data.getAsJsonArray("vod_streams"), "stream_id", id);
                if (vod == null || stream == null) {
                    return json(404, "{}");
                }
                JsonObject movie = new JsonObject();
                for (String key : List.of("stream_id", "name", "category_id", "container_extension")) {
                    movie.add(key, stream.get(key));
                }
                return json(200, "{\"info\":" + vod + ",\"movie_data\":" + movie + "}");
            case "get_series_info":
                JsonElement series = data.getAsJsonObject("series_info").get(id);
                return series == null ? json(404, "{}") : json(200, series.toString());
            default:
                return json(400, "{\"error\":\"unknown action\"}");
        }
    }

    private Reply stream(String kind, String username, String password, String file) {
        if (user(username, password) == null) {
            return json(403, "{\"error\":\"forbidden\"}");
        }
        int dot = file.lastIndexOf('.');
        String id = dot < 0 ? "" : file.substring(0, dot);
        JsonObject found = null;
        if (kind.equals("movie")) {
            found = find(data.getAsJsonArray("vod_streams"), "stream_id", id);
        } else if (kind.equals("series")) {
            for (Map.Entry<String, JsonElement> series : data.getAsJsonObject("series_info").entrySet()) {
                JsonObject seasons = series.getValue().getAsJsonObject().getAsJsonObject("episodes");
                for (Map.Entry<String, JsonElement> season : seasons.entrySet()) {
                    JsonObject episode = find(season.getValue().getAsJsonArray(), "id", id);
                    found = episode != null ? episode : found;
                }
            }
        } else {
            found = find(data.getAsJsonArray("live_streams"), "stream_id", id);
            boolean archived = found != null && found.get("tv_archive").getAsInt() == 1;
            found = kind.equals("timeshift") && !archived ? null : found;
        }
        if (found == null) {
            return notFound();
        } else if (file.endsWith(".m3u8")) {
            // Any .m3u8 request gets a fixed, ended playlist of one 4-second segment named after
            // the id. A timeshift path is checked only against tv_archive, and its time parts are
            // never read.
            String playlist = "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n#EXT-X-MEDIA-SEQUENCE:0\n"
                    + "#EXTINF:4.0,\n" + id + ".ts\n#EXT-X-ENDLIST\n";
            return new Reply(200, "application/vnd.apple.mpegurl", playlist.getBytes(UTF_8));
        }
        return new Reply(200, "video/mp2t", ts);
    }

    private Reply update(Map<String, String> form) {
        String version = form.getOrDefault("version", "").trim();
        String latest = data.getAsJsonObject("update").get("version").getAsString();
        if (version.isEmpty()) {
            return json(200, "{\"status\":\"error\",\"message\":\"No version given\"}");
        } else if (compareVersions(latest, version) > 0) {
            return json(200, "{\"status\":\"success\",\"url\":\"http://update.example:" + PORT
                    + "/update.apk\",\"version\":\"" + latest + "\"}");
        }
        return json(200, "{\"status\":\"error\",\"message\":\"You have the latest version\"}");
    }

    /** Compares dotted version numbers part by part, numerically ("3.10" is newer than "3.9"). */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        int diff = 0;
        for (int i = 0; diff == 0 && i < Math.max(x.length, y.length); i++) {
            String u = i < x.length ? x[i].replaceAll("\\D", "") : "";
            String v = i < y.length ? y[i].replaceAll("\\D", "") : "";
            diff = Long.compare(u.isEmpty() ? 0 : Long.parseLong(u), v.isEmpty() ? 0 : Long.parseLong(v));
        }
        return diff;
    }

    private JsonObject user(String name, String password) {
        JsonObject user = find(data.getAsJsonArray("users"), "username", name);
        return user != null && user.get("password").getAsString().equals(password) ? user : null;
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            JsonElement v = e.getAsJsonObject().get(key);
            if (v != null && v.getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static Map<String, String> parse(String query) {
        Map<String, String> out = new HashMap<>();
        for (String pair : query == null || query.isEmpty() ? new String[0] : query.split("&")) {
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, UTF_8);
    }

    private static Reply json(int code, String body) {
        return new Reply(code, "application/json; charset=utf-8", body.getBytes(UTF_8));
    }

    private static Reply notFound() {
        return json(404, "{\"error\":\"not found\"}");
    }

    /**
     * Every stream and segment request gets this same body: 200 MPEG-TS packets of 188 bytes
     * (37,600 bytes). Each packet has sync byte 0x47, the null-packet PID 0x1FFF and 0xFF filler,
     * so a player gets valid transport framing but no audio or video.
     */
    private static byte[] makeTs(int packets) {
        byte[] out = new byte[packets * 188];
        Arrays.fill(out, (byte) 0xFF);
        for (int i = 0; i < out.length; i += 188) {
            out[i] = 0x47;
            out[i + 1] = 0x1F;
            out[i + 3] = 0x10;
        }
        return out;
    }

    private static byte[] makePng() throws IOException {
        BufferedImage image = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0x3366CC);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
