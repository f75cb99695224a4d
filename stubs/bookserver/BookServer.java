/*
 * Stand-in for the app's book server, NOT the real one. It answers every ApiService call from a
 * small JSON data file (books.json beside this file) and keeps favourites, balances and purchases
 * in memory, per instance. It is the billing side too: every balance starts at 0, so a purchase
 * answers unpaid (err_code -8) until a test credits the balance with credit(); there is no HTTP
 * route for that. Run it with:
 *   mvn -q compile exec:java -Dexec.mainClass=bookserver.BookServer -Dexec.arguments=8080,stubs/bookserver/books.json
 */
package bookserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

public class BookServer {
    /** Must pay first: top up (purchase) or buy the book (locked chapter). The app opens the account screen. */
    public static final int ERR_UNPAID = -8;
    /** Bad request: unknown book, chapter or fee code, or unreadable data. */
    public static final int ERR_BAD = -1;

    // Shapes of the data file; the answers' JSON uses the app beans' field names.
    static class Category { String id, name, type; }
    static class Fee { String title, payway, price, feecode; }
    static class Chapter { String id, title, isvip, content; }
    static class Book {
        String id, name, desc, keys, author, cateid, finish, lastupttime;
        List<Fee> fees = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
    }
    static class Data {
        List<String> recommend = new ArrayList<>();
        List<Category> categories = new ArrayList<>();
        List<Book> books = new ArrayList<>();
    }
    /** One favourite, named as FavoritesBean (id is the book id); bookitem is added when answering. */
    static class Fav { String id, time, chapterid, position, playpos; }

    interface Route { Map<String, Object> answer(JsonObject req, String base); }

    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Data data;
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, LinkedHashMap<String, Fav>> favourites = new HashMap<>();
    private final Map<Integer, Integer> balances = new HashMap<>();
    private final Map<Integer, Set<String>> bought = new HashMap<>();
    private HttpServer server;

    private BookServer(Data data) {
        this.data = data;
        routes.put("/book/recommend", (r, base) -> books(base, b -> data.recommend.contains(b.id)));
        routes.put("/book/category", (r, base) -> books(base, b -> b.cateid != null && b.cateid.equals(str(r, "cateid"))));
        routes.put("/book/search", this::search);
        routes.put("/category/list", (r, base) -> ok("list", data.categories));
        routes.put("/chapter/list", this::chapters);
        routes.put("/chapter/content", this::content);
        routes.put("/favorite/list", this::favouriteList);
        routes.put("/favorite/add", this::favouriteAdd);
        routes.put("/favorite/remove", (r, base) -> {
            favs(watch(r)).remove(str(r, "bookid"));
            return ok();
        });
        routes.put("/fee/list", (r, base) -> {
            Book b = book(str(r, "bookid"));
            return b == null ? fail(ERR_BAD, "书籍不存在") : ok("list", b.fees);
        });
        routes.put("/account/balance", (r, base) -> ok("diam_balance", String.valueOf(balance(watch(r)))));
        routes.put("/book/buy", this::buy);
    }

    /** Loads dataFile and serves it on 127.0.0.1:port (0 = any free port). */
    public static BookServer start(int port, String dataFile) throws IOException {
        Data data;
        try (Reader in = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8)) {
            data = new Gson().fromJson(in, Data.class);
        }
        BookServer s = new BookServer(data);
        s.server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        s.server.createContext("/", s::handle);
        s.server.start();
        return s;
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** A test's own top-up (there is no HTTP route for it); returns the new balance. */
    public synchronized int credit(int watchUserId, int amount) {
        int now = balance(watchUserId) + amount;
        balances.put(watchUserId, now);
        return now;
    }

    private synchronized int balance(int watchUserId) {
        return balances.getOrDefault(watchUserId, 0);
    }

    /** Args: port (default 8080) and data file (default stubs/bookserver/books.json). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        BookServer s = start(port, args.length > 1 ? args[1] : "stubs/bookserver/books.json");
        Runtime.getRuntime().addShutdownHook(new Thread(s::stop));
        System.out.println("Stand-in book server on http://127.0.0.1:" + s.getPort() + "/");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String host = ex.getRequestHeaders().getFirst("Host");
            String base = "http://" + (host != null ? host : "127.0.0.1:" + getPort());
            if (path.startsWith("/cover/") && path.endsWith(".png")) {
                byte[] png = cover(path.substring(7, path.length() - 4));
                send(ex, png == null ? 404 : 200, "image/png", png == null ? new byte[0] : png);
                return;
            }
            Route route = routes.get(path);
            if (route == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, Object> rsp = fail(ERR_BAD, "请求数据格式错误");
            JsonObject req = request(ex);
            if (req != null) {
                synchronized (this) {
                    try {
                        rsp = route.answer(req, base);
                    } catch (RuntimeException e) {
                        rsp = fail(ERR_BAD, "服务器数据错误: " + e);
                    }
                }
            }
            send(ex, 200, "application/json; charset=utf-8", gson.toJson(rsp).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    /** The form field "data" (body or query) parsed as JSON; null when missing or not an object. */
    private static JsonObject request(HttpExchange ex) throws IOException {
        String form = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String query = ex.getRequestURI().getRawQuery();
        form += query == null ? "" : "&" + query;
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8).equals("data")) {
                try {
                    JsonElement e = JsonParser.parseString(URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                    return e.isJsonObject() ? e.getAsJsonObject() : null;
                } catch (RuntimeException bad) {
                    return null;
                }
            }
        }
        return null;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---- routes ----

    private Map<String, Object> books(String base, Predicate<Book> which) {
        return ok("list", data.books.stream().filter(which).map(b -> bookItem(b, base)).collect(Collectors.toList()));
    }

    /** Case-insensitive match on name or author; no keywords, no books. */
    private Map<String, Object> search(JsonObject r, String base) {
        String k = or(str(r, "keywords"), "").trim().toLowerCase(Locale.ROOT);
        return books(base, b -> !k.isEmpty() && (contains(b.name, k) || contains(b.author, k)));
    }

    private Map<String, Object> chapters(JsonObject r, String base) {
        Book b = book(str(r, "bookid"));
        if (b == null) {
            return fail(ERR_BAD, "书籍不存在");
        }
        boolean paid = paid(watch(r), b.id);
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < b.chapters.size(); i++) {
            Chapter c = b.chapters.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("chapterid", c.id);
            m.put("displayorder", String.valueOf(i + 1));
            // Free 0; a VIP chapter is -1 until bought, then 1.
            m.put("isorder", !vip(c) ? 0 : paid ? 1 : -1);
            m.put("isvip", vip(c) ? "1" : "0");
            m.put("title", c.title);
            m.put("updateTime", b.lastupttime);
            m.put("voiceurl", "");
            m.put("wordnum", String.valueOf(words(c)));
            list.add(m);
        }
        return ok("list", list);
    }

    private Map<String, Object> content(JsonObject r, String base) {
        Book b = book(str(r, "bookid"));
        String id = str(r, "chapterid");
        Chapter c = b == null ? null : b.chapters.stream().filter(x -> x.id.equals(id)).findFirst().orElse(null);
        if (c == null) {
            return fail(ERR_BAD, "章节不存在");
        }
        if (vip(c) && !paid(watch(r), b.id)) {
            return fail(ERR_UNPAID, "该章节为付费章节，请先购买");
        }
        return ok("data", Map.of("id", c.id, "bookid", b.id, "title", c.title, "content", or(c.content, "")));
    }

    private Map<String, Object> favouriteList(JsonObject r, String base) {
        List<Object> list = new ArrayList<>();
        for (Fav f : favs(watch(r)).values()) {
            JsonObject o = gson.toJsonTree(f).getAsJsonObject();
            o.add("bookitem", bookItem(book(f.id), base));
            list.add(o);
        }
        return ok("list", list);
    }

    /** Takes favoritesitem (its bookitem.id, else its id); adding a book twice keeps one entry. */
    private Map<String, Object> favouriteAdd(JsonObject r, String base) {
        JsonObject item = r.has("favoritesitem") && r.get("favoritesitem").isJsonObject()
                ? r.getAsJsonObject("favoritesitem") : new JsonObject();
        String id = item.has("bookitem") && item.get("bookitem").isJsonObject()
                ? str(item.getAsJsonObject("bookitem"), "id") : null;
        id = or(id, or(str(item, "id"), str(r, "bookid")));
        if (book(id) == null) {
            return fail(ERR_BAD, "书籍不存在");
        }
        Fav f = new Fav();
        f.id = id;
        f.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        f.chapterid = or(str(item, "chapterid"), "");
        f.position = or(str(item, "position"), "0");
        f.playpos = or(str(item, "playpos"), "0");
        favs(watch(r)).put(id, f);
        return ok();
    }

    /** Any of the book's fee codes unlocks all its locked chapters; buying again charges nothing. */
    private Map<String, Object> buy(JsonObject r, String base) {
        int watch = watch(r);
        Book b = book(str(r, "bookid"));
        String code = str(r, "feecode");
        Fee fee = b == null ? null : b.fees.stream().filter(f -> f.feecode.equals(code)).findFirst().orElse(null);
        if (fee == null) {
            return fail(ERR_BAD, b == null ? "书籍不存在" : "计费代码无效");
        }
        if (!paid(watch, b.id)) {
            int price = Integer.parseInt(fee.price.trim());
            if (balance(watch) < price) {
                return fail(ERR_UNPAID, "余额不足，请充值");
            }
            balances.put(watch, balance(watch) - price);
            bought.computeIfAbsent(watch, w -> new HashSet<>()).add(b.id);
        }
        return ok("diam_balance", String.valueOf(balance(watch)));
    }

    // ---- helpers ----

    /** A BookBean's fields; chapcount and totalword are counted, the cover URL made absolute. */
    private JsonObject bookItem(Book b, String base) {
        JsonObject o = gson.toJsonTree(b).getAsJsonObject();
        o.remove("fees");
        o.remove("chapters");
        o.addProperty("chapcount", String.valueOf(b.chapters.size()));
        o.addProperty("totalword", String.valueOf(b.chapters.stream().mapToInt(c -> words(c)).sum()));
        o.addProperty("corverimg", base + "/cover/" + b.id + ".png");
        return o;
    }

    /** A tiny solid 60x80 PNG (under 200 bytes), its colour taken from the book id; null if no such book. */
    private synchronized byte[] cover(String bookId) throws IOException {
        if (book(bookId) == null) {
            return null;
        }
        BufferedImage img = new BufferedImage(60, 80, BufferedImage.TYPE_INT_RGB);
        int[] rgb = new int[60 * 80];
        Arrays.fill(rgb, Color.HSBtoRGB(Math.floorMod(bookId.hashCode(), 360) / 360f, 0.5f, 0.7f));
        img.setRGB(0, 0, 60, 80, rgb, 0, 60);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private Book book(String id) {
        return data.books.stream().filter(b -> b.id.equals(id)).findFirst().orElse(null);
    }

    private LinkedHashMap<String, Fav> favs(int watch) {
        return favourites.computeIfAbsent(watch, w -> new LinkedHashMap<>());
    }

    private boolean paid(int watch, String bookId) {
        return bought.getOrDefault(watch, new HashSet<>()).contains(bookId);
    }

    private static int words(Chapter c) {
        return c.content == null ? 0 : c.content.length();
    }

    private static boolean vip(Chapter c) {
        return "1".equals(c.isvip);
    }

    private static boolean contains(String s, String k) {
        return s != null && s.toLowerCase(Locale.ROOT).contains(k);
    }

    private static String or(String s, String otherwise) {
        return s != null ? s : otherwise;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() || !e.isJsonPrimitive() ? null : e.getAsString();
    }

    private static int watch(JsonObject r) {
        try {
            return r.has("watch_userid") ? r.get("watch_userid").getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** result 1 with err_code 0, then the given key/value pairs. */
    private static Map<String, Object> ok(Object... keyValues) {
        Map<String, Object> m = fail(0, "");
        m.put("result", 1);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", 0);
        m.put("err_code", code);
        m.put("err_msg", msg);
        return m;
    }
}
