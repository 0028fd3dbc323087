/*
 * Stand-in for the app's API server (config/ServerConfig hosts, api/ApiUrls endpoints), which
 * can't be had here: a small HTTP server with real state, no canned answers.
 * This file: HTTP on 127.0.0.1, routing, request parsing, uploads and placeholder images.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * 桩服务器：代替拿不到的 App 接口服务器（config/ServerConfig 的各个主机、api/ApiUrls 的各个接口）。
 * 只监听 127.0.0.1，用 JDK 自带的 com.sun.net.httpserver，数据全在内存里（State），启动时读
 * stubs/server/seed.json（系统属性 courser.server.seed 可改）。ApiUrls 里写死主机的接口经 JVM 的
 * http.proxyHost/http.proxyPort 指到这里：请求行是绝对地址，按 URI 的 path 分派，同样能用。
 * 成功的回答带 status 0、rpco 200；出错带非 0 的 status 和 error_info/msg。
 */
public class StubServer {

    /** 一个接口：拿到请求，回一个 JSON 对象（缺 status 时补 0）。 */
    public interface Route {
        Object handle(Req r) throws Exception;
    }

    /** 接口出错：status 非 0，error_info/msg 是说明。 */
    public static class Fail extends RuntimeException {
        final int status;

        public Fail(int status, String msg) {
            super(msg);
            this.status = status;
        }
    }

    static final Gson GSON = new Gson();

    private final HttpServer http;
    private final ExecutorService pool = Executors.newFixedThreadPool(4);
    private final Map<String, Route> routes = new HashMap<>();
    final State state;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, byte[]> images = new HashMap<>();

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        state = new State(this);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        ApiUser.register(this);
        ApiContent.register(this);
        ApiShop.register(this);
        ApiCafe.register(this);
        // 友盟在线参数（OnlineConfigAgent 的替身来取）：种子数据的 online_config。
        route("online_config", r -> State.obj("params", state.seed("online_config")));
    }

    /** 在 127.0.0.1 的给定端口启动（0 表示随便一个空闲端口）。 */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.state.load(server.url());
        server.http.start();
        return server;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** 本服务器的地址，以 "/" 结尾，可直接作为 courser.server 设置。 */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        StubServer server = start(port);
        System.out.println("Stub server: " + server.url() + " (" + server.routes.size() + " endpoints)");
    }

    void route(String path, Route route) {
        routes.put(path, route);
    }

    /** 存一份上传的文件，回它的地址。 */
    String store(byte[] data, String ext) {
        synchronized (files) {
            String name = "u" + (files.size() + 1) + "." + (ext == null || ext.isEmpty() ? "bin" : ext);
            files.put(name, data);
            return url() + "file/" + name;
        }
    }

    /** 上传来的图片的宽高，从图片本身读出；不是上传来的或读不出的图片为 null。 */
    int[] imageSize(String url) {
        byte[] data;
        synchronized (files) {
            data = url == null || !url.startsWith(url() + "file/") ? null : files.get(url.substring(url().length() + 5));
        }
        try {
            BufferedImage img = data == null ? null : ImageIO.read(new java.io.ByteArrayInputStream(data));
            return img == null ? null : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException e) {
            return null;
        }
    }

    private void serve(HttpExchange ex) throws IOException {
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath();
            if (path.startsWith("/")) {
                path = path.substring(1);
            }
            if (path.startsWith("file/")) {
                byte[] data;
                synchronized (files) {
                    data = files.get(path.substring(5));
                }
                if (data == null && !path.matches("file/u\\d+\\..*") && path.matches(".*\\.(png|jpg|jpeg|gif)")) {
                    // 不是上传来的文件，而是代码里写死的图片地址：给一张占位图。
                    send(ex, 200, "image/png", image(path.substring(5)));
                    return;
                }
                send(ex, data == null ? 404 : 200, "application/octet-stream", data == null ? new byte[0] : data);
                return;
            }
            if (path.startsWith("img/")) {
                send(ex, 200, "image/png", image(path.substring(4)));
                return;
            }
            if (path.startsWith("media/")) {
                // 种子数据里的讲义、视频等下载地址 {base}media/名字：讲义给按课程长短分页的 PDF，其余给一段占位字节。
                String name = path.substring(6);
                send(ex, 200, "application/octet-stream", name.endsWith(".pdf") ? pdf(name, pages(name)) : new byte[512 * 1024]);
                return;
            }
            if (path.startsWith("page/")) {
                // 种子数据 pages 里的网页 {base}page/名字（日常问题的报障页、横幅的志愿填报指南……）。
                Req req = new Req(ex, state);
                String html;
                synchronized (state) {
                    html = page(path.substring(5), req);
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=UTF-8",
                        (html == null ? "" : html).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Route route = routes.get(path);
            JsonObject out;
            if (route == null) {
                out = error(404, "接口不存在: " + path);
            } else {
                Req req = new Req(ex, state);
                try {
                    Object result;
                    synchronized (state) {
                        result = route.handle(req);
                    }
                    if (result == null) {
                        // 没有可答的（如已告知过的通知）：回 JSON 的 null
                        send(ex, 200, "application/json; charset=UTF-8", "null".getBytes(StandardCharsets.UTF_8));
                        return;
                    }
                    out = result instanceof JsonObject ? (JsonObject) result : GSON.toJsonTree(result).getAsJsonObject();
                    if (!out.has("status")) {
                        out.addProperty("status", 0);
                    }
                    if (!out.has("rpco")) {
                        out.addProperty("rpco", 200);
                    }
                } catch (Fail f) {
                    out = error(f.status, f.getMessage());
                }
            }
            send(ex, 200, "application/json; charset=UTF-8", out.toString().getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "application/json; charset=UTF-8",
                    error(500, String.valueOf(e)).toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    static JsonObject error(int status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("rpco", status);
        o.addProperty("error_info", msg);
        o.addProperty("msg", msg);
        return o;
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        ex.close();
    }

    /** 种子数据里的图片地址 {base}img/名字.png：一张纯色占位图，颜色由名字定。 */
    private byte[] image(String name) throws IOException {
        synchronized (images) {
            byte[] png = images.get(name);
            if (png == null) {
                BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
                int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.45f, 0.85f);
                for (int y = 0; y < 64; y++) {
                    for (int x = 0; x < 64; x++) {
                        img.setRGB(x, y, rgb);
                    }
                }
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                ImageIO.write(img, "png", out);
                png = out.toByteArray();
                images.put(name, png);
            }
            return png;
        }
    }

    /**
     * 种子 pages 里名为 name 的网页：标题和正文；带 form 的页（报障页）还有客服电话和一个提交到它自己的
     * 表单，提交的问题（content，联系方式 contact）记为一条反馈，回一页“已收到”。没有这一页时为 null。
     */
    private String page(String name, Req r) {
        JsonElement seeded = state.seed.has("pages") ? state.seed.getAsJsonObject("pages").get(name) : null;
        if (seeded == null) {
            return null;
        }
        JsonObject page = seeded.getAsJsonObject();
        boolean form = page.has("form");
        String content = form && "POST".equals(r.method) ? r.param("content", "").trim() : "";
        String title = State.str(page, "title");
        StringBuilder body = new StringBuilder("<h3>").append(title).append("</h3>");
        if (!content.isEmpty()) {
            state.feedbacks.add(State.obj("kind", "report", "user_id", State.uid(r.userOrNull()), "content", content,
                    "contact", r.param("contact"), "time", State.now()));
            body.append("<p>已收到，我们会尽快处理。</p>");
        } else {
            body.append("<p>").append(State.str(page, "text")).append("</p>");
            if (form) {
                String tel = State.str(state.seed.getAsJsonObject("online_config"), "reportInfoTEL");
                body.append("POST".equals(r.method) ? "<p>请写下遇到的问题。</p>" : "")
                        .append("<form method=\"post\"><textarea name=\"content\" placeholder=\"遇到了什么问题\"></textarea>")
                        .append("<input name=\"contact\" placeholder=\"手机号或QQ（选填）\"><button>提交</button></form>")
                        .append("<p><a href=\"tel:").append(tel).append("\">客服电话 ").append(tel).append("</a></p>");
            }
        }
        return "<!DOCTYPE html><html><head><meta charset=\"UTF-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + title + "</title></head><body>" + body + "</body></html>";
    }

    /** 讲义的页数：课程（讲义地址是它的 download_url）每 10 分钟一页，至少一页。 */
    private int pages(String name) {
        for (JsonObject v : state.videos) {
            if ((url() + "media/" + name).equals(State.str(v, "download_url"))) {
                return Math.max(1, (State.num(v, "video_duration") + 599) / 600);
            }
        }
        return 1;
    }

    /** 有 pages 页的 PDF，每页写着文件名和页码。 */
    static byte[] pdf(String name, int pages) {
        java.util.List<String> objs = new java.util.ArrayList<>();
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages; i++) {
            kids.append(4 + 2 * i).append(" 0 R ");
        }
        objs.add("<< /Type /Catalog /Pages 2 0 R >>");
        objs.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objs.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int i = 0; i < pages; i++) {
            String text = "BT /F1 24 Tf 72 720 Td (" + name.replaceAll("[^A-Za-z0-9._-]", "") + "  " + (i + 1) + "/" + pages + ") Tj ET";
            objs.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (5 + 2 * i)
                    + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            objs.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 " + (objs.size() + 1) + "\n0000000000 65535 f \n");
        for (int i = 0; i < objs.size(); i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objs.get(i)).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size ").append(objs.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** 一个请求：查询串和表单（urlencoded 或 multipart）里的参数，上传的文件，原始请求体。 */
    public static class Req {
        final String method;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final Map<String, String> fileNames = new HashMap<>();
        byte[] body = new byte[0];
        private final State state;

        Req(HttpExchange ex, State state) throws IOException {
            this.state = state;
            method = ex.getRequestMethod();
            URI uri = ex.getRequestURI();
            parseForm(uri.getRawQuery());
            try (InputStream in = ex.getRequestBody()) {
                body = in.readAllBytes();
            }
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/")) {
                parseMultipart(type);
            } else if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parseForm(String raw) {
            if (raw == null) {
                return;
            }
            for (String pair : raw.split("&")) {
                if (pair.isEmpty()) {
                    continue;
                }
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                String v = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(decode(k), decode(v));
            }
        }

        private static String decode(String s) {
            try {
                return URLDecoder.decode(s, "UTF-8");
            } catch (Exception e) {
                return s;
            }
        }

        private void parseMultipart(String type) {
            int b = type.indexOf("boundary=");
            if (b < 0) {
                return;
            }
            String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
            byte[] sep = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, sep, 0);
            while (pos >= 0) {
                int start = pos + sep.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                    break;
                }
                start += 2; // CRLF
                int next = indexOf(body, sep, start);
                if (next < 0) {
                    break;
                }
                int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headEnd < 0 || headEnd > next) {
                    break;
                }
                String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
                int dataEnd = Math.max(headEnd + 4, next - 2);
                byte[] data = java.util.Arrays.copyOfRange(body, headEnd + 4, dataEnd);
                String name = attr(head, "name");
                String filename = attr(head, "filename");
                if (name != null) {
                    if (filename != null) {
                        files.put(name, data);
                        fileNames.put(name, filename);
                    } else {
                        params.put(name, new String(data, StandardCharsets.UTF_8));
                    }
                }
                pos = next;
            }
        }

        private static String attr(String head, String key) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
            return m.find() ? m.group(1) : null;
        }

        private static int indexOf(byte[] data, byte[] pat, int from) {
            outer:
            for (int i = Math.max(from, 0); i <= data.length - pat.length; i++) {
                for (int j = 0; j < pat.length; j++) {
                    if (data[i + j] != pat[j]) {
                        continue outer;
                    }
                }
                return i;
            }
            return -1;
        }

        /** 参数值，没有时为 null。 */
        public String param(String key) {
            String v = params.get(key);
            return v == null || v.equals("null") ? null : v;
        }

        public String param(String key, String def) {
            String v = param(key);
            return v == null || v.isEmpty() ? def : v;
        }

        public int intParam(String key, int def) {
            try {
                return Integer.parseInt(param(key).trim());
            } catch (Exception e) {
                return def;
            }
        }

        /** 必须有的参数，缺了回 status 1。 */
        public String need(String key) {
            String v = param(key);
            if (v == null || v.isEmpty()) {
                throw new Fail(1, "缺少参数 " + key);
            }
            return v;
        }

        /** 当前会话的用户，没有登录时为 null。 */
        public JsonObject userOrNull() {
            return state.userBySid(param("sid"));
        }

        /** 当前会话的用户；sid 缺少或未知时回 status 16（登录过期）。 */
        public JsonObject user() {
            JsonObject u = userOrNull();
            if (u == null) {
                throw new Fail(16, "登录已过期，请重新登录");
            }
            return u;
        }

        /** 第一个上传的文件（multipart 的文件部分，没有时用原始请求体）。 */
        public byte[] file() {
            if (!files.isEmpty()) {
                return files.values().iterator().next();
            }
            return body;
        }

        JsonElement json(String key) {
            String v = param(key);
            try {
                return v == null ? null : com.google.gson.JsonParser.parseString(v);
            } catch (Exception e) {
                return null;
            }
        }
    }
}
