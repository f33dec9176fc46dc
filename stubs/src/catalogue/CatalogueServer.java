// Stand-in for the app's catalogue server, which can't be had, and for the two outside services
// that the app reaches through it (search suggestions and YouTube search): a small working server
// on the JDK's HTTP server, over its own data in stubs/data (categories.tsv, songs.tsv,
// videos.tsv, settings.json, thumb.png). It keeps and prints every song report it receives.
package catalogue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class CatalogueServer implements HttpHandler {
    private static final int ID = 0, LANG = 1, CATEGORY = 2, TITLE = 3, ARTIST = 4, YOUTUBE = 5, VIEWS = 6, RECOMMENDED = 7;

    public final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer server;
    private final List<String[]> categories = table("categories.tsv");
    private final List<String[]> songs = table("songs.tsv");
    private final List<String[]> videos = table("videos.tsv");
    private final byte[] settings = read("settings.json");
    private final byte[] thumb = read("thumb.png");

    private CatalogueServer(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this);
        server.start();
    }

    /** Starts on the port; 0 picks a free one. */
    public static CatalogueServer start(int port) throws IOException {
        return new CatalogueServer(port);
    }

    public String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        CatalogueServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Catalogue server at " + server.address());
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        try {
            answer(exchange);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    private void answer(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> p = params(exchange);
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.equals("/time")) {
            body = text(String.valueOf(System.currentTimeMillis()));
        } else if (path.equals("/categories")) {
            JSONArray list = new JSONArray();
            String lang = language(p.get("lang"));
            for (String[] c : categories) {
                if (c[1].equals(lang)) {
                    list.put(new JSONObject().put("id", Integer.parseInt(c[0])).put("name", c[2]));
                }
            }
            body = text(list.toString());
        } else if (path.equals("/songs")) {
            body = text(page(songsByCategory(language(p.get("lang")), number(p.get("category"), 0)), p, exchange));
        } else if (path.equals("/search")) {
            body = text(page(search(language(p.get("lang")), value(p.get("q")), value(p.get("alpha"))), p, exchange));
        } else if (path.equals("/settings")) {
            body = settings;
        } else if (path.equals("/sync")) {
            String report = p.get("title") + " | " + p.get("youtubeId") + " | " + p.get("lang");
            reports.add(report);
            System.out.println("Song report: " + report);
            body = text("ok");
        } else if (path.equals("/suggestqueries.google.com/complete/search")) {
            body = text(suggestions(value(p.get("q"))));
        } else if (path.equals("/www.googleapis.com/youtube/v3/search")) {
            body = text(youtube(value(p.get("q")), number(p.get("maxResults"), 5)));
        } else if (path.startsWith("/thumb/")) {
            body = thumb;
            type = "image/png";
        } else {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A language with no songs of its own is served the English catalogue. */
    private String language(String lang) {
        for (String[] s : songs) {
            if (s[LANG].equals(lang)) {
                return lang;
            }
        }
        return "en";
    }

    /** 0: newest first; 999: most viewed first; any other: that category, newest first. */
    private List<String[]> songsByCategory(String lang, int category) {
        List<String[]> list = new ArrayList<>();
        for (String[] s : songs) {
            if (s[LANG].equals(lang) && (category == 0 || category == 999 || number(s[CATEGORY], 0) == category)) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingInt((String[] s) -> number(s[category == 999 ? VIEWS : ID], 0)).reversed());
        return list;
    }

    /** Title or artist containing the query; titles starting with the letter ("#": with no letter). */
    private List<String[]> search(String lang, String query, String alpha) {
        List<String[]> list = new ArrayList<>();
        String q = query.toLowerCase(Locale.ROOT);
        for (String[] s : songsByCategory(lang, 0)) {
            String title = s[TITLE];
            boolean matches = q.isEmpty() || title.toLowerCase(Locale.ROOT).contains(q)
                    || s[ARTIST].toLowerCase(Locale.ROOT).contains(q);
            if (alpha.equals("#")) {
                matches &= !Character.isLetter(title.charAt(0));
            } else if (!alpha.isEmpty()) {
                matches &= title.regionMatches(true, 0, alpha, 0, alpha.length());
            }
            if (matches) {
                list.add(s);
            }
        }
        return list;
    }

    /** Page 1 is the first size items. */
    private String page(List<String[]> list, Map<String, String> p, HttpExchange exchange) throws JSONException {
        int size = number(p.get("size"), 20);
        int from = Math.max(0, number(p.get("page"), 1) - 1) * size;
        JSONArray items = new JSONArray();
        for (int i = from; i < Math.min(list.size(), from + size); i++) {
            String[] s = list.get(i);
            items.put(new JSONObject().put("id", Integer.parseInt(s[ID])).put("title", s[TITLE])
                    .put("artist", s[ARTIST]).put("youtubeId", s[YOUTUBE])
                    .put("image", "http://" + exchange.getRequestHeaders().getFirst("Host") + "/thumb/" + s[YOUTUBE] + ".png")
                    .put("views", Integer.parseInt(s[VIEWS])).put("recommended", s[RECOMMENDED].equals("1")));
        }
        return items.toString();
    }

    /** ["query", [titles and artists that contain it]], at most 10. */
    private String suggestions(String query) throws JSONException {
        Set<String> found = new LinkedHashSet<>();
        String q = query.toLowerCase(Locale.ROOT);
        for (String[] s : songs) {
            for (String text : new String[] {s[TITLE], s[ARTIST]}) {
                if (!q.isEmpty() && found.size() < 10 && text.toLowerCase(Locale.ROOT).contains(q)) {
                    found.add(text);
                }
            }
        }
        return new JSONArray().put(query).put(new JSONArray(found)).toString();
    }

    /** Videos whose title holds every word of the query. */
    private String youtube(String query, int max) throws JSONException {
        // Unlike the YouTube Data API, which needs an API key and ranks results by relevance, this
        // stub ignores any key. It returns, in videos.tsv order, at most max videos whose title
        // holds every word of the query, and each item has only an id and a title snippet.
        JSONArray items = new JSONArray();
        String[] words = query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        for (String[] v : videos) {
            boolean matches = true;
            for (String word : words) {
                matches &= v[1].toLowerCase(Locale.ROOT).contains(word);
            }
            if (matches && items.length() < max) {
                items.put(new JSONObject().put("id", new JSONObject().put("kind", "youtube#video").put("videoId", v[0]))
                        .put("snippet", new JSONObject().put("title", v[1])));
            }
        }
        return new JSONObject().put("items", items).toString();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        String query = exchange.getRequestURI().getRawQuery();
        String form = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> map = new HashMap<>();
        for (String pair : ((query == null ? "" : query) + "&" + form).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static int number(String text, int otherwise) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static String value(String text) {
        return text == null ? "" : text;
    }

    private static byte[] text(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    private static List<String[]> table(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : new String(read(name), StandardCharsets.UTF_8).split("\n")) {
            if (!line.isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static byte[] read(String name) {
        try (InputStream in = CatalogueServer.class.getResourceAsStream(name)) {
            return readAll(in);
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int i;
        while ((i = in.read(buffer)) > 0) {
            out.write(buffer, 0, i);
        }
        return out.toByteArray();
    }
}
