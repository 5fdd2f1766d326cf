// Stand-in for the app's backend server (not available here): answers POST {url}/kwidindia/{method} from data.json, plus a billing stand-in payment page and placeholder images, on 127.0.0.1.
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

/**
 * The app's server on this machine. Paths: {@code POST /api/kwidindia/{method}} (form field
 * serviceData = the request JSON), {@code POST /payment} (billing stand-in, redirects to
 * /success/payment or /failure/payment), {@code GET /img/<name>.png} (placeholder PNG; names
 * starting with "missing" give 404), {@code GET /page/<name>} (a plain HTML page).
 */
public final class Backend {
    /** Method names chosen for the ApiClient calls that had no caller. */
    public static final String NEW_CUSTOMER = Service.NEW_CUSTOMER;
    public static final String HOME_PAGE = Service.HOME_PAGE;
    public static final String BOOKING_HISTORY = Service.BOOKING_HISTORY;
    public static final String ACCESSORY_LIST = Service.ACCESSORY_LIST;
    public static final String UPLOAD_SLOGAN = Service.UPLOAD_SLOGAN;

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final String TOKEN = "kwidindia";

    private final HttpServer server;
    private final ExecutorService executor;
    private final String base;
    private final Service service;
    private final Set<String> failing = Collections.synchronizedSet(new HashSet<String>());
    private volatile boolean paymentPays;
    private final byte[] png = placeholderPng();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        service = new Service(loadData(), base);
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }
        });
        server.setExecutor(executor);
        server.createContext("/", new HttpHandler() {
            @Override public void handle(HttpExchange exchange) throws IOException {
                try {
                    route(exchange);
                } catch (RuntimeException e) {
                    send(exchange, 500, "text/plain", String.valueOf(e).getBytes(UTF8));
                } finally {
                    exchange.close();
                }
            }
        });
        server.start();
    }

    /** Starts on 127.0.0.1 with an ephemeral port. */
    public static Backend start() {
        return start(0);
    }

    /** Starts on 127.0.0.1:port (0 = ephemeral). */
    public static Backend start(int port) {
        try {
            return new Backend(port);
        } catch (IOException e) {
            throw new IllegalStateException("backend stand-in cannot start", e);
        }
    }

    /** Start command: {@code java backend.Backend [port]}; runs until killed. */
    public static void main(String[] args) throws InterruptedException {
        Backend backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("api.endpoint=" + backend.url());
        System.out.println("payment.url=" + backend.paymentUrl());
        Thread.currentThread().join();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    /** The app's endpoint setting: the app posts to {url}/kwidindia/{method}. */
    public String url() { return base + "/api"; }

    public String paymentUrl() { return base + "/payment"; }

    /** The URL under which the placeholder image {@code name} is served. */
    public String imageUrl(String name) { return base + "/img/" + name + ".png"; }

    /** The last OTP made for a mobile number (or, for getOTP, a user id); null if none. */
    public String lastOtp(String mobileOrUserId) { return service.lastOtp(mobileOrUserId); }

    /** The SMS the OTP gateway would send: body.substring(4, 8) is the OTP; null if none. */
    public String otpSms(String mobile) {
        String otp = lastOtp(mobile);
        return otp == null ? null : "OTP " + otp + " is your code for Kwid";
    }

    public List<JsonObject> leads() { return service.leads(); }

    public List<JsonObject> queries() { return service.queries(); }

    public List<JsonObject> slogans() { return service.slogans(); }

    /** Bookings: paid/unpaid online payments and offline PREBOOK leads, in order. */
    public List<JsonObject> bookings() { return service.bookings(); }

    /** doTransaction payloads received by the payment page, in order. */
    public List<JsonObject> transactions() { return service.transactions(); }

    /** Billing stand-in: false (default) = payments fail, true = they succeed. */
    public void setPaymentPays(boolean pays) { paymentPays = pays; }

    /** Makes a method (or "payment") answer HTTP 500. */
    public void setFailing(String method, boolean fail) {
        if (fail) failing.add(method); else failing.remove(method);
    }

    /** The version codes versionUpdate compares with: below latest = soft, below minimum = force. */
    public void setLatestVersion(int latest, int minimum) { service.setLatestVersion(latest, minimum); }

    /** Forces softupdate "1"/"0" regardless of the version sent. */
    public void setSoftUpdate(boolean on) { service.setUpdateOverride(on, null); }

    /** Forces forceupdate "1"/"0" regardless of the version sent. */
    public void setForceUpdate(boolean on) { service.setUpdateOverride(null, on); }

    // ---- HTTP -----------------------------------------------------------------------------

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        boolean post = "POST".equalsIgnoreCase(ex.getRequestMethod());
        String apiPrefix = "/api/" + TOKEN + "/";
        if (post && path.startsWith(apiPrefix) && path.length() > apiPrefix.length()) {
            api(ex, path.substring(apiPrefix.length()));
        } else if (post && path.equals("/payment")) {
            payment(ex);
        } else if (path.equals("/success/payment") || path.equals("/failure/payment")) {
            boolean paid = path.startsWith("/success");
            html(ex, 200, paid ? "Payment successful" : "Payment failed",
                    paid ? "Your booking is confirmed." : "The payment did not go through.");
        } else if (path.startsWith("/img/") && !path.startsWith("/img/missing")) {
            send(ex, 200, "image/png", png);
        } else if (path.startsWith("/page/")) {
            html(ex, 200, "Kwid", "Page " + path.substring("/page/".length()) + " of the backend stand-in.");
        } else {
            html(ex, 404, "Not found", path);
        }
    }

    private void api(HttpExchange ex, String method) throws IOException {
        if (failing.contains(method)) {
            json(ex, 500, Service.fail("Internal server error"));
            return;
        }
        JsonObject in = serviceData(readBody(ex));
        if (in == null) {
            json(ex, 400, Service.fail("serviceData is not JSON"));
            return;
        }
        JsonElement data = in.get("data");
        JsonObject answer = service.answer(method, data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
        if (answer == null) {
            json(ex, 404, Service.fail("Unknown method " + method));
        } else {
            json(ex, 200, answer);
        }
    }

    private void payment(HttpExchange ex) throws IOException {
        if (failing.contains("payment")) {
            html(ex, 500, "Error", "The payment service is down.");
            return;
        }
        JsonObject in = serviceData(readBody(ex));
        JsonElement data = in == null ? null : in.get("data");
        if (data == null || !data.isJsonObject()) {
            html(ex, 400, "Bad request", "serviceData with a data object is required.");
            return;
        }
        boolean paid = paymentPays;
        JsonObject t = service.recordTransaction(data.getAsJsonObject(), paid);
        String query = "?txnid=" + enc(Service.str(t, "transaction_id"))
                + (paid ? "&mihpayid=" + enc(Service.str(t, "payu_transaction_id")) : "");
        ex.getResponseHeaders().set("Location", base + (paid ? "/success/payment" : "/failure/payment") + query);
        send(ex, 302, "text/html", new byte[0]);
    }

    /**
     * The JSON in the form field serviceData: URL-encoded (as retrofit sends it) or raw (as the
     * payment WebView posts it). Null if it is missing or not a JSON object.
     */
    static JsonObject serviceData(String body) {
        int at = body.indexOf("serviceData=");
        if (at < 0) return null;
        String value = body.substring(at + "serviceData=".length());
        try {
            if (!value.trim().startsWith("{")) {
                int amp = value.indexOf('&');
                value = URLDecoder.decode(amp < 0 ? value : value.substring(0, amp), "UTF-8");
            }
            if (value.trim().isEmpty() || "null".equals(value.trim())) return new JsonObject();
            JsonElement e = new JsonParser().parse(value);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        } catch (IOException e) {
            return null;
        }
    }

    private static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return new String(out.toByteArray(), UTF8);
    }

    private static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    private static void json(HttpExchange ex, int code, JsonObject body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", body.toString().getBytes(UTF8));
    }

    private static void html(HttpExchange ex, int code, String title, String text) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>"
                + "<body><h1>" + title + "</h1><p>" + text.replace("<", "&lt;") + "</p></body></html>";
        send(ex, code, "text/html; charset=utf-8", page.getBytes(UTF8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            OutputStream out = ex.getResponseBody();
            out.write(body);
            out.close();
        }
    }

    // ---- data and image -------------------------------------------------------------------

    /** data.json: system property backend.data, else class path backend/data.json, else stubs/backend/data.json. */
    private static JsonObject loadData() throws IOException {
        String path = System.getProperty("backend.data");
        String text;
        InputStream resource = Backend.class.getResourceAsStream("/backend/data.json");
        if (path == null && resource != null) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = resource.read(buf)) > 0; ) out.write(buf, 0, n);
            resource.close();
            text = new String(out.toByteArray(), UTF8);
        } else {
            if (resource != null) resource.close();
            File file = new File(path != null ? path : "stubs/backend/data.json");
            text = new String(Files.readAllBytes(file.toPath()), UTF8);
        }
        return new JsonParser().parse(text).getAsJsonObject();
    }

    private static byte[] placeholderPng() {
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xF2, 0xB8, 0x00));
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
