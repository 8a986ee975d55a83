/*
 * A signed POST to /sdk is read into a sorted form and matched to a catalog app by api_key. It is
 * then checked against an MD5 of the sorted name-value pairs plus the app secret, and dispatched
 * by method name in call. The result, or a Failure's state, is wrapped in a state, message and
 * data envelope. Tokens from issue live in the in-memory maps, an access token yields a user only
 * until it expires, and a refresh token is removed when used. Each proxy connection gets a daemon
 * thread that answers the CONNECT and copies the server's bytes back, plus one that copies the
 * client's bytes in.
 */
package com.selvanix.stubs;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.function.Predicate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A stand-in for the open platform's API server, which can't be had: a small working replacement
 * written from this SDK's callers. It serves HTTPS, with the self-signed certificate in stub.p12
 * beside the catalog (for api.selvanix.test, localhost, 127.0.0.1 and ::1): the signed calls at
 * POST /sdk, tokens at POST /api/oauth2/token and lyrics at GET /lyric/{song_id}.lrc, from the
 * catalog in stubs/catalog.json. Users' tokens and libraries live in memory. On a second port it
 * stands in for the operator's HTTP proxy, which tunnels each CONNECT to this server.
 *
 * Start: java -cp gson.jar stubs/src/com/selvanix/stubs/ApiStub.java [port] [catalog]
 */
public final class ApiStub {

    static final int STATE_UNKNOWN_KEY = 10001;
    static final int STATE_BAD_SIGNATURE = 10002;
    static final int STATE_UNKNOWN_METHOD = 10003;
    static final int STATE_NOT_FOUND = 10004;
    static final int STATE_AUTH_EXPIRED = 12004;
    static final long TOKEN_SECONDS = 3600;
    static final char[] KEYSTORE_PASSWORD = "stub-pass".toCharArray();

    private final JsonObject catalog;
    private final HttpsServer server;
    private final ServerSocket proxy;
    /** access token to {user id, expiry in ms} */
    private final Map<String, long[]> accessTokens = new HashMap<>();
    private final Map<String, Long> refreshTokens = new HashMap<>();
    private final Map<Long, Set<Long>> libraries = new HashMap<>();
    private final Map<Long, Set<Long>> dislikes = new HashMap<>();

    /** A call that ends in an error state. */
    static final class Failure extends RuntimeException {
        final int state;

        Failure(int state, String message) {
            super(message);
            this.state = state;
        }
    }

    private ApiStub(int port, String catalogPath) throws IOException {
        catalog = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(catalogPath)), StandardCharsets.UTF_8))
                .getAsJsonObject();
        server = HttpsServer.create(new InetSocketAddress(port), 0);
        try (InputStream in = Files.newInputStream(Paths.get(catalogPath).resolveSibling("stub.p12"))) {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            keys.load(in, KEYSTORE_PASSWORD);
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, KEYSTORE_PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        server.createContext("/sdk", ex -> answer(ex, 200, sdk(ex)));
        server.createContext("/api/oauth2/token", this::token);
        server.createContext("/lyric/", this::lyric);
        server.start();
        proxy = new ServerSocket(0);
        daemon(this::tunnels);
    }

    /** Starts the stub on the port (0: a free one) with the catalog stubs/catalog.json. */
    public static ApiStub start(int port) throws IOException {
        return new ApiStub(port, "stubs/catalog.json");
    }

    public static void main(String[] args) throws IOException {
        ApiStub stub = new ApiStub(args.length > 0 ? Integer.parseInt(args[0]) : 8080,
                args.length > 1 ? args[1] : "stubs/catalog.json");
        System.out.println("API stub listening on port " + stub.port() + ", proxy on port " + stub.proxyPort());
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public int proxyPort() {
        return proxy.getLocalPort();
    }

    public void stop() {
        server.stop(0);
        try {
            proxy.close();
        } catch (IOException ignored) {
            // the proxy is closed either way
        }
    }

    // ---- the operator proxy ----

    private static void daemon(Runnable task) {
        Thread thread = new Thread(task);
        thread.setDaemon(true);
        thread.start();
    }

    private void tunnels() {
        while (!proxy.isClosed()) {
            try {
                Socket client = proxy.accept();
                daemon(() -> tunnel(client));
            } catch (IOException closed) {
                return;
            }
        }
    }

    /** Reads a CONNECT request's head, answers 200 and then carries bytes both ways. */
    private void tunnel(Socket client) {
        try (Socket from = client; Socket to = new Socket(InetAddress.getLoopbackAddress(), port())) {
            InputStream in = from.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int b; !head.toString().endsWith("\r\n\r\n") && (b = in.read()) != -1; ) {
                head.append((char) b);
            }
            if (!head.toString().startsWith("CONNECT ")) {
                from.getOutputStream().write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                return;
            }
            from.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            daemon(() -> copy(in, to));
            copy(to.getInputStream(), from);
        } catch (IOException ignored) {
            // the tunnel ends with either side
        }
    }

    private static void copy(InputStream in, Socket to) {
        try {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                to.getOutputStream().write(buffer, 0, n);
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // the tunnel ends with either side
        }
    }

    // ---- HTTP ----

    private static void answer(HttpExchange ex, int status, JsonElement body) throws IOException {
        answer(ex, status, "application/json", body.toString());
    }

    private static void answer(HttpExchange ex, int status, String type, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        Map<String, String> form = new TreeMap<>();
        for (String pair : bytes.toString("UTF-8").split("&")) {
            if (!pair.isEmpty()) {
                String[] kv = pair.split("=", 2);
                form.put(URLDecoder.decode(kv[0], "UTF-8"), kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
            }
        }
        return form;
    }

    private static JsonObject state(int state, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("state", state);
        answer.addProperty("message", message);
        answer.add("data", data == null ? JsonNull.INSTANCE : data);
        return answer;
    }

    private synchronized JsonObject sdk(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex);
        JsonObject app = find("apps", "key", p.get("api_key"));
        if (app == null) {
            return state(STATE_UNKNOWN_KEY, "unknown api_key", null);
        }
        Map<String, String> signed = new TreeMap<>(p);
        String signature = signed.remove("api_sig");
        if (!sign(signed, app.get("secret").getAsString()).equals(signature)) {
            return state(STATE_BAD_SIGNATURE, "api_sig does not match", null);
        }
        long[] token = accessTokens.get(p.get("access_token"));
        Long user = token != null && token[1] > System.currentTimeMillis() ? token[0] : null;
        try {
            return state(0, "ok", call(p.get("method"), p, user, ex));
        } catch (Failure f) {
            return state(f.state, f.getMessage(), null);
        }
    }

    static String sign(Map<String, String> sortedForm, String secret) {
        StringBuilder text = new StringBuilder();
        sortedForm.forEach((name, value) -> text.append(name).append(value));
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((text + secret).getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void token(HttpExchange ex) throws IOException {
        Map<String, String> p = form(ex);
        String clientId = p.get("client_id");
        String clientSecret = p.get("client_secret");
        String authorization = ex.getRequestHeaders().getFirst("Authorization");
        if (clientId == null && authorization != null && authorization.startsWith("Basic ")) {
            String[] pair = new String(Base64.getDecoder().decode(authorization.substring(6)), StandardCharsets.UTF_8).split(":", 2);
            clientId = pair[0];
            clientSecret = pair.length > 1 ? pair[1] : "";
        }
        JsonObject app = find("apps", "key", clientId);
        if (app == null || !app.get("secret").getAsString().equals(clientSecret)) {
            answer(ex, 400, tokenError("invalid_client", "unknown client or wrong secret"));
            return;
        }
        String grant = String.valueOf(p.get("grant_type"));
        Long user = null;
        if (grant.equals("password")) {
            JsonObject found = find("users", "username", p.get("username"));
            if (found != null && found.get("password").getAsString().equals(p.get("password"))) {
                user = found.get("user_id").getAsLong();
            }
        } else if (grant.equals("refresh_token")) {
            user = refreshTokens.remove(p.get("refresh_token"));
        } else if (grant.equals("access_token")) {
            JsonObject found = find("users", "token", p.get("access_token"));
            user = found == null ? null : found.get("user_id").getAsLong();
        } else {
            answer(ex, 400, tokenError("unsupported_grant_type", "grant " + grant + " is not supported"));
            return;
        }
        if (user == null) {
            answer(ex, 400, tokenError("invalid_grant", "the " + grant + " grant is not valid"));
            return;
        }
        JsonObject issued = issue(user);
        JsonObject body = new JsonObject();
        body.add("access_token", issued.get("access_token"));
        body.addProperty("token_type", "Bearer");
        body.add("expires_in", issued.get("access_expires"));
        body.add("refresh_token", issued.get("refresh_token"));
        answer(ex, 200, body);
    }

    private static JsonObject tokenError(String error, String description) {
        JsonObject body = new JsonObject();
        body.addProperty("error", error);
        body.addProperty("error_description", description);
        return body;
    }

    /** New tokens for the user, as TokenInfo. */
    private JsonObject issue(long user) {
        String access = "at-" + UUID.randomUUID();
        String refresh = "rt-" + UUID.randomUUID();
        accessTokens.put(access, new long[] {user, System.currentTimeMillis() + TOKEN_SECONDS * 1000});
        refreshTokens.put(refresh, user);
        JsonObject info = new JsonObject();
        info.addProperty("access_token", access);
        info.addProperty("refresh_token", refresh);
        info.addProperty("access_expires", TOKEN_SECONDS);
        info.addProperty("user_id", user);
        return info;
    }

    private synchronized void lyric(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/lyric/".length());
        JsonObject song = name.endsWith(".lrc") ? find("songs", "song_id", name.substring(0, name.length() - 4)) : null;
        if (song == null || !song.has("lrc")) {
            answer(ex, 404, "text/plain", "no such lyric");
        } else {
            answer(ex, 200, "text/plain", song.get("lrc").getAsString());
        }
    }

    // ---- the catalog ----

    private List<JsonObject> all(String kind) {
        List<JsonObject> list = new ArrayList<>();
        catalog.getAsJsonArray(kind).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    private JsonObject find(String kind, String key, String value) {
        for (JsonObject item : all(kind)) {
            if (item.get(key).getAsString().equals(value)) {
                return item;
            }
        }
        return null;
    }

    private JsonObject get(String kind, String key, String value) {
        JsonObject item = find(kind, key, value);
        if (item == null) {
            throw new Failure(STATE_NOT_FOUND, "no " + kind + " with " + key + " " + value);
        }
        return item;
    }

    private static List<JsonObject> filter(List<JsonObject> list, Predicate<JsonObject> keep) {
        List<JsonObject> kept = new ArrayList<>();
        list.forEach(item -> {
            if (keep.test(item)) {
                kept.add(item);
            }
        });
        return kept;
    }

    /** Largest value of the key first. */
    private static List<JsonObject> top(List<JsonObject> list, String key) {
        list.sort(Comparator.comparingLong((JsonObject item) -> item.get(key).getAsLong()).reversed());
        return list;
    }

    private static boolean named(JsonObject item, String nameKey, String key) {
        return item.get(nameKey).getAsString().toLowerCase().contains(key.toLowerCase());
    }

    private static long id(JsonObject item, String key) {
        return item.get(key).getAsLong();
    }

    private List<JsonObject> songsOf(String key, long value) {
        return filter(all("songs"), s -> id(s, key) == value);
    }

    private List<JsonObject> collectSongs(JsonObject collect) {
        List<JsonObject> songs = new ArrayList<>();
        collect.getAsJsonArray("song_ids").forEach(e -> songs.add(get("songs", "song_id", e.getAsString())));
        return songs;
    }

    private static Set<Long> ids(String list) {
        Set<Long> ids = new LinkedHashSet<>();
        if (list != null) {
            for (String id : list.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(Long.parseLong(id.trim()));
                }
            }
        }
        return ids;
    }

    // ---- what goes out ----

    /** The host and port the request was sent to, as its Host header says. */
    private static String host(HttpExchange ex) {
        return ex.getRequestHeaders().getFirst("Host");
    }

    private static String cut(String text, boolean full) {
        return full || text.length() <= 100 ? text : text.substring(0, 100);
    }

    /** The song with its names and logos, lyric url, quality and scrambled listen file. */
    private JsonObject song(JsonObject song, String quality, HttpExchange ex) {
        JsonObject out = song.deepCopy();
        out.remove("lrc");
        JsonObject album = get("albums", "album_id", song.get("album_id").getAsString());
        JsonObject artist = get("artists", "artist_id", song.get("artist_id").getAsString());
        out.add("album_name", album.get("album_name"));
        out.add("album_logo", album.get("album_logo"));
        out.add("artist_name", artist.get("artist_name"));
        out.add("artist_logo", artist.get("artist_logo"));
        if (song.has("lrc")) {
            out.addProperty("lyric", "https://" + host(ex) + "/lyric/" + id(song, "song_id") + ".lrc");
        }
        JsonArray qualities = song.getAsJsonObject("permission").getAsJsonArray("quality");
        if (quality == null || !qualities.contains(new JsonPrimitive(quality))) {
            quality = qualities.get(qualities.size() - 1).getAsString();
        }
        out.addProperty("quality", quality);
        out.addProperty("listen_file", scramble(catalog.get("media").getAsString()
                + id(song, "song_id") + "_" + quality.toLowerCase() + ".mp3", 2 + (int) (id(song, "song_id") % 8)));
        return out;
    }

    /**
     * Percent-encodes the url, writes 0 as ^, deals the characters in turn into the rows and joins
     * them behind the number of rows.
     */
    static String scramble(String url, int rows) {
        String text;
        try {
            text = URLEncoder.encode(url, "UTF-8").replace('0', '^');
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        StringBuilder out = new StringBuilder().append(rows);
        for (int row = 0; row < rows; row++) {
            for (int i = row; i < text.length(); i += rows) {
                out.append(text.charAt(i));
            }
        }
        return out.toString();
    }

    /** A song list: songs that may not be played are left out unless show_invalid is true. */
    private JsonArray songs(List<JsonObject> songs, Map<String, String> p, HttpExchange ex) {
        JsonArray out = new JsonArray();
        for (JsonObject s : songs) {
            if ("true".equals(p.get("show_invalid")) || s.getAsJsonObject("permission").get("available").getAsBoolean()) {
                out.add(song(s, null, ex));
            }
        }
        return out;
    }

    private JsonObject album(JsonObject album, boolean full) {
        JsonObject out = album.deepCopy();
        JsonObject artist = get("artists", "artist_id", album.get("artist_id").getAsString());
        out.add("artist_name", artist.get("artist_name"));
        out.add("artist_logo", artist.get("artist_logo"));
        out.addProperty("song_count", songsOf("album_id", id(album, "album_id")).size());
        out.addProperty("description", cut(album.get("description").getAsString(), full));
        return out;
    }

    private JsonObject artist(JsonObject artist, boolean full) {
        JsonObject out = artist.deepCopy();
        long artistId = id(artist, "artist_id");
        out.addProperty("albums_count", filter(all("albums"), a -> id(a, "artist_id") == artistId).size());
        out.addProperty("songs_count", songsOf("artist_id", artistId).size());
        out.addProperty("description", cut(artist.get("description").getAsString(), full));
        return out;
    }

    private JsonObject collect(JsonObject collect, boolean full) {
        JsonObject out = collect.deepCopy();
        out.addProperty("song_count", collect.getAsJsonArray("song_ids").size());
        out.addProperty("description", cut(collect.get("description").getAsString(), full));
        return out;
    }

    private static JsonArray array(List<JsonObject> items) {
        JsonArray out = new JsonArray();
        items.forEach(out::add);
        return out;
    }

    private static int number(Map<String, String> p, String key, int otherwise) {
        String value = p.get(key);
        return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
    }

    private static <T> List<T> first(List<T> list, Map<String, String> p) {
        return list.subList(0, Math.min(list.size(), number(p, "limit", 20)));
    }

    /** One page of the items: total, more and the page under the key. */
    private static JsonObject page(JsonArray items, String key, Map<String, String> p) {
        int limit = number(p, "limit", 20);
        int from = Math.max(0, (number(p, "page", 1) - 1) * limit);
        JsonArray page = new JsonArray();
        for (int i = from; i < Math.min(items.size(), from + limit); i++) {
            page.add(items.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("total", items.size());
        out.addProperty("more", from + limit < items.size());
        out.add(key, page);
        return out;
    }

    private static JsonObject of(String key, JsonElement value) {
        JsonObject out = new JsonObject();
        out.add(key, value);
        return out;
    }

    private JsonArray albums(List<JsonObject> albums) {
        JsonArray out = new JsonArray();
        albums.forEach(a -> out.add(album(a, false)));
        return out;
    }

    private JsonArray artists(List<JsonObject> artists) {
        JsonArray out = new JsonArray();
        artists.forEach(a -> out.add(artist(a, false)));
        return out;
    }

    private JsonArray collects(List<JsonObject> collects) {
        JsonArray out = new JsonArray();
        collects.forEach(c -> out.add(collect(c, false)));
        return out;
    }

    private static long needUser(Long user) {
        if (user == null) {
            throw new Failure(STATE_AUTH_EXPIRED, "this call needs a logged-in user");
        }
        return user;
    }

    // ---- the methods ----

    private JsonElement call(String method, Map<String, String> p, Long user, HttpExchange ex) {
        String key = p.getOrDefault("key", "");
        boolean full = "true".equals(p.get("full_des"));
        switch (String.valueOf(method)) {
            case "mobile.init": {
                InetSocketAddress local = ex.getLocalAddress();
                String ip = local.getAddress().getHostAddress();
                return of("urls", new JsonPrimitive(
                        (local.getAddress() instanceof Inet6Address ? "[" + ip + "]" : ip) + ":" + local.getPort()));
            }
            case "account.oauth": {
                JsonObject found = find("users", "token", p.get("token"));
                if (found == null) {
                    throw new Failure(STATE_NOT_FOUND, "unknown third-party token");
                }
                return issue(id(found, "user_id"));
            }
            case "song.detail":
                return song(get("songs", "song_id", p.get("song_id")), p.get("quality"), ex);
            case "song.list": {
                List<JsonObject> list = new ArrayList<>();
                ids(p.get("song_ids")).forEach(id -> list.add(get("songs", "song_id", String.valueOf(id))));
                return of("songs", songs(list, p, ex));
            }
            case "search.songs":
                return page(songs(filter(all("songs"), s -> named(s, "song_name", key)), p, ex), "songs", p);
            case "search.artists":
                return page(artists(filter(all("artists"), a -> named(a, "artist_name", key))), "artists", p);
            case "search.albums":
                return page(albums(filter(all("albums"), a -> named(a, "album_name", key))), "albums", p);
            case "search.collects":
                if ("new".equals(p.get("type"))) {
                    return page(collects(top(all("collects"), "gmt_create")), "collects", p);
                }
                return page(collects(filter(all("collects"), c -> named(c, "collect_name", key))), "collects", p);
            case "search.all": {
                JsonObject out = new JsonObject();
                out.add("songs", songs(first(filter(all("songs"), s -> named(s, "song_name", key)), p), p, ex));
                out.add("albums", albums(first(filter(all("albums"), a -> named(a, "album_name", key)), p)));
                out.add("artists", artists(first(filter(all("artists"), a -> named(a, "artist_name", key)), p)));
                out.add("collects", collects(first(filter(all("collects"), c -> named(c, "collect_name", key)), p)));
                return out;
            }
            case "search.auto-tips": {
                List<JsonObject> tips = new ArrayList<>();
                for (String[] kind : new String[][] {{"songs", "song"}, {"albums", "album"}, {"artists", "artist"}}) {
                    for (JsonObject item : filter(all(kind[0]), i -> named(i, kind[1] + "_name", key))) {
                        JsonObject tip = new JsonObject();
                        tip.add("object_id", item.get(kind[1] + "_id"));
                        tip.add("object_name", item.get(kind[1] + "_name"));
                        tip.addProperty("type", kind[1]);
                        tips.add(tip);
                    }
                }
                return of("object_list", array(tips.subList(0, Math.min(10, tips.size()))));
            }
            case "search.hot-words":
                return of("search_words", array(first(all("hot_words"), p)));
            case "search.match-songs": {
                JsonArray out = new JsonArray();
                for (JsonElement e : JsonParser.parseString(p.get("song_list")).getAsJsonArray()) {
                    JsonObject wanted = e.getAsJsonObject();
                    JsonElement album = wanted.get("album_name");
                    JsonObject match = null;
                    for (JsonObject s : all("songs")) {
                        JsonObject found = song(s, null, ex);
                        if (found.get("song_name").equals(wanted.get("song_name"))
                                && found.get("artist_name").equals(wanted.get("artist_name"))
                                && (album == null || album.isJsonNull() || album.getAsString().isEmpty()
                                        || found.get("album_name").equals(album))) {
                            match = found;
                            break;
                        }
                    }
                    if (match == null) {
                        match = new JsonObject();
                        match.addProperty("song_id", 0);
                        match.add("song_name", wanted.get("song_name"));
                    }
                    out.add(match);
                }
                return of("songs", out);
            }
            case "mobile.sdk-image":
                return of("imgs", catalog.get("banners"));
            case "album.detail": {
                JsonObject album = album(get("albums", "album_id", p.get("album_id")), full);
                album.add("songs", songs(songsOf("album_id", id(album, "album_id")), p, ex));
                return album;
            }
            case "collect.detail": {
                JsonObject collect = get("collects", "list_id", p.get("list_id"));
                JsonObject out = collect(collect, full);
                out.add("songs", songs(collectSongs(collect), p, ex));
                return out;
            }
            case "artist.detail":
                return artist(get("artists", "artist_id", p.get("artist_id")), full);
            case "Artists.countInfo": {
                JsonObject artist = artist(get("artists", "artist_id", p.get("id")), false);
                JsonObject out = new JsonObject();
                out.add("albums_count", artist.get("albums_count"));
                out.add("songs_count", artist.get("songs_count"));
                return out;
            }
            case "artist.albums": {
                long artistId = id(get("artists", "artist_id", p.get("artist_id")), "artist_id");
                return page(albums(top(filter(all("albums"), a -> id(a, "artist_id") == artistId), "gmt_publish")), "albums", p);
            }
            case "artist.hot-songs": {
                long artistId = id(get("artists", "artist_id", p.get("artist_id")), "artist_id");
                return page(songs(top(songsOf("artist_id", artistId), "play_count"), p, ex), "songs", p);
            }
            case "artist.wordbook": {
                String area = p.get("type");
                JsonObject page = page(artists(filter(all("artists"), a -> a.get("area").getAsString().equals(area))), "artists", p);
                return of("artists", page.get("artists"));
            }
            case "rank.week-hot-albums":
            case "rank.new-albums": {
                String language = p.getOrDefault("type", "all");
                List<JsonObject> albums = filter(all("albums"),
                        a -> language.equals("all") || a.get("language").getAsString().equals(language));
                return page(albums(top(albums, method.equals("rank.new-albums") ? "gmt_publish" : "play_count")), "albums", p);
            }
            case "rank.list":
                return catalog.get("ranks");
            case "rank.detail": {
                List<JsonObject> songs = all("songs");
                if ("hot".equals(p.get("type"))) {
                    top(songs, "play_count");
                } else if ("latest".equals(p.get("type"))) {
                    songs.sort(Comparator.comparingLong((JsonObject s) -> id(
                            get("albums", "album_id", s.get("album_id").getAsString()), "gmt_publish")).reversed());
                } else {
                    throw new Failure(STATE_NOT_FOUND, "unknown rank type " + p.get("type"));
                }
                return of("songs", songs(songs, p, ex));
            }
            case "recommend.back-songs":
                return page(songs(top(all("songs"), "play_count"), p, ex), "songs", p);
            case "recommend.promotion-artists":
                return of("artists", artists(first(top(all("artists"), "recommends"), p)));
            case "recommend.similar-songs": {
                JsonObject song = get("songs", "song_id", p.get("song_id"));
                return of("songs", songs(first(filter(songsOf("artist_id", id(song, "artist_id")),
                        s -> !s.equals(song)), p), p, ex));
            }
            case "recommend.similar-artists": {
                JsonObject artist = get("artists", "artist_id", p.get("artist_id"));
                return of("artists", artists(first(filter(all("artists"), a -> !a.equals(artist)
                        && a.get("area").equals(artist.get("area"))), p)));
            }
            case "collect.recommend":
                return page(collects(top(all("collects"), "play_count")), "collects", p);
            case "collect.song-to-collects": {
                long songId = id(get("songs", "song_id", p.get("id")), "song_id");
                return of("collects", collects(first(filter(all("collects"),
                        c -> c.getAsJsonArray("song_ids").contains(new JsonPrimitive(songId))), p)));
            }
            case "collect.recommend-tags":
                return catalog.get("collect_recommend_tags");
            case "tag.tags": {
                String type = String.valueOf(p.get("object_type"));
                if (!Arrays.asList("song", "album", "collect", "artist").contains(type)) {
                    throw new Failure(STATE_NOT_FOUND, "unknown object type " + type);
                }
                JsonObject item = get(type + "s", type.equals("collect") ? "list_id" : type + "_id", p.get("object_id"));
                JsonArray tags = new JsonArray();
                item.getAsJsonArray("tags").forEach(t -> tags.add(of("name", t)));
                return of("tags", tags);
            }
            case "radio.categories":
                return of("categories", catalog.get("radio_categories"));
            case "radio.list": {
                long category = id(get("radio_categories", "category_id", p.get("category_id")), "category_id");
                return page(array(filter(all("radios"), r -> id(r, "category_id") == category)), "radios", p);
            }
            case "radio.detail": {
                JsonObject radio = get("radios", "radio_id", p.get("id"));
                return of("songs", songs(first(radioSongs(id(radio, "type"), id(radio, "object_id")), p), p, ex));
            }
            case "radio.categories-old": {
                JsonArray out = new JsonArray();
                for (JsonObject radio : all("radios")) {
                    JsonObject entry = new JsonObject();
                    entry.add("type", radio.get("type"));
                    entry.add("object_id", radio.get("object_id"));
                    entry.add("name", radio.get("radio_name"));
                    out.add(entry);
                }
                return out;
            }
            case "radio.detail-by-type-id":
                return of("songs", songs(first(radioSongs(number(p, "type", 0),
                        Long.parseLong(p.get("object_id"))), p), p, ex));
            case "recommend.daily-songs": {
                Set<Long> left = ids(p.get("listen"));
                left.addAll(ids(p.get("unlike")));
                if (user != null) {
                    left.addAll(dislikes.getOrDefault(user, Collections.emptySet()));
                }
                Set<Long> likedArtists = new HashSet<>();
                ids(p.get("like")).forEach(id -> likedArtists.add(id(get("songs", "song_id", String.valueOf(id)), "artist_id")));
                List<JsonObject> songs = top(filter(all("songs"), s -> !left.contains(id(s, "song_id"))), "play_count");
                songs.sort(Comparator.comparing((JsonObject s) -> !likedArtists.contains(id(s, "artist_id"))));
                return of("songs", songs(first(songs, p), p, ex));
            }
            case "recommend.scene-songs": {
                // A stand-in with no place data: one entry per catalog scene, its songs those tagged with it.
                JsonArray list = new JsonArray();
                for (JsonElement scene : catalog.getAsJsonArray("scenes")) {
                    JsonObject entry = of("scene", scene);
                    entry.add("songs", songs(filter(all("songs"), s -> s.getAsJsonArray("tags").contains(scene)), p, ex));
                    list.add(entry);
                }
                return of("list", list);
            }
            case "recommend.weather-songs":
                // A stand-in with no weather source: the songs tagged with the catalog's weather.
                return of("songs", songs(first(filter(all("songs"),
                        s -> s.getAsJsonArray("tags").contains(catalog.get("weather"))), p), p, ex));
            case "library.add-songs": {
                Set<Long> library = libraries.computeIfAbsent(needUser(user), u -> new LinkedHashSet<>());
                Set<Long> wanted = ids(p.get("ids"));
                boolean known = wanted.stream().allMatch(id -> find("songs", "song_id", String.valueOf(id)) != null);
                if (known) {
                    library.addAll(wanted);
                }
                return success(known && !wanted.isEmpty());
            }
            case "library.remove-songs": {
                Set<Long> library = libraries.computeIfAbsent(needUser(user), u -> new LinkedHashSet<>());
                Set<Long> wanted = ids(p.get("ids"));
                boolean held = !wanted.isEmpty() && library.containsAll(wanted);
                if (held) {
                    library.removeAll(wanted);
                }
                return success(held);
            }
            case "library.unlike-song": {
                Set<Long> disliked = dislikes.computeIfAbsent(needUser(user), u -> new HashSet<>());
                boolean known = find("songs", "song_id", p.get("id")) != null;
                if (known) {
                    disliked.add(Long.parseLong(p.get("id")));
                }
                return success(known);
            }
            case "recommend.albums-and-collects": {
                needUser(user);
                String context = String.valueOf(p.get("context"));
                List<JsonObject> picks = new ArrayList<>();
                if (!context.equals("collect")) {
                    all("albums").forEach(a -> picks.add(pick("album", album(a, false))));
                }
                if (!context.equals("album")) {
                    all("collects").forEach(c -> picks.add(pick("collect", collect(c, false))));
                }
                picks.sort(Comparator.comparingLong((JsonObject pick) -> id(
                        pick.getAsJsonObject(pick.get("type").getAsString()), "play_count")).reversed());
                return of("result", array(first(picks, p)));
            }
            default:
                throw new Failure(STATE_UNKNOWN_METHOD, "unknown method " + method);
        }
    }

    /** Type 1: the artist's songs, 2: the album's, 3: the collect's. */
    private List<JsonObject> radioSongs(long type, long objectId) {
        if (type == 1) {
            return songsOf("artist_id", id(get("artists", "artist_id", String.valueOf(objectId)), "artist_id"));
        } else if (type == 2) {
            return songsOf("album_id", id(get("albums", "album_id", String.valueOf(objectId)), "album_id"));
        } else if (type == 3) {
            return collectSongs(get("collects", "list_id", String.valueOf(objectId)));
        }
        throw new Failure(STATE_NOT_FOUND, "unknown radio type " + type);
    }

    private static JsonObject pick(String type, JsonObject item) {
        JsonObject pick = of(type, item);
        pick.addProperty("type", type);
        return pick;
    }

    private static JsonObject success(boolean success) {
        JsonObject out = new JsonObject();
        out.addProperty("success", success);
        return out;
    }
}
