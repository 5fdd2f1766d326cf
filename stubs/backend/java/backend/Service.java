// Stand-in for the app's backend server (not available here): the answers of each API method, computed from data.json and the state clients leave.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/** Answers API methods from the data and keeps what clients send. Every public-to-package method is synchronized. */
final class Service {
    static final String NEW_CUSTOMER = "newCustomer";
    static final String HOME_PAGE = "getHomePage";
    static final String BOOKING_HISTORY = "getBookingHistory";
    static final String ACCESSORY_LIST = "getAccessoryList";
    static final String UPLOAD_SLOGAN = "uploadSlogan";

    private final JsonObject data;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    private int latestVersion;
    private int minVersion;
    private Boolean softOverride;
    private Boolean forceOverride;
    private int nextId = 1000;

    private final Map<String, String> otps = new HashMap<String, String>();
    private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    private final List<JsonObject> customers = new ArrayList<JsonObject>();
    private final List<JsonObject> leads = new ArrayList<JsonObject>();
    private final List<JsonObject> queries = new ArrayList<JsonObject>();
    private final List<JsonObject> slogans = new ArrayList<JsonObject>();
    private final List<JsonObject> transactions = new ArrayList<JsonObject>();
    private final List<JsonObject> bookings = new ArrayList<JsonObject>();

    Service(JsonObject data, String base) {
        this.data = data;
        this.base = base;
        JsonObject app = data.getAsJsonObject("app");
        latestVersion = app.get("latest_version").getAsInt();
        minVersion = app.get("min_version").getAsInt();
    }

    /** The answer of an API method, or null if the method is unknown. */
    synchronized JsonObject answer(String method, JsonObject in) {
        if ("getCity".equals(method)) return cities();
        if ("getDealer".equals(method)) return dealers(in);
        if ("getNearDealer".equals(method)) return nearDealers(in);
        if ("versionUpdate".equals(method)) return versionUpdate(in);
        if ("checkUserLogin".equals(method)) return checkUserLogin(in);
        if (NEW_CUSTOMER.equals(method)) return newCustomer(in);
        if ("getOTP".equals(method)) return getOtp(in);
        if ("verifiedOTP".equals(method)) return verifiedOtp(in);
        if ("verifyOtpBooking".equals(method)) return verifyOtpBooking(in);
        if ("saveLead".equals(method)) return saveLead(in);
        if ("saveQuery".equals(method)) return saveQuery(in);
        if (UPLOAD_SLOGAN.equals(method)) return uploadSlogan(in);
        if ("gettermandcond".equals(method)) return text(data.get("terms").getAsString());
        if ("getpricedisclaimer".equals(method)) return text(data.get("price_disclaimer").getAsString());
        if ("getversionprice".equals(method)) return price(in);
        if ("getColor".equals(method)) return colors("colors");
        if ("getClimberColor".equals(method)) return colors("climber_colors");
        if ("getGallery".equals(method)) return gallery(in);
        if ("processImage".equals(method)) return processImage(in);
        if ("getVersionSpec".equals(method)) return specs();
        if ("getCompareList".equals(method)) return comparison();
        if ("getAccessories".equals(method)) return features();
        if (ACCESSORY_LIST.equals(method)) return accessories();
        if (BOOKING_HISTORY.equals(method)) return bookingHistory(in);
        if (HOME_PAGE.equals(method)) return homePage(in);
        return null;
    }

    // ---- envelope and helpers -------------------------------------------------------------

    static JsonObject ok(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "T");
        o.addProperty("message", message);
        o.addProperty("error", "");
        o.addProperty("error_message", "");
        return o;
    }

    static JsonObject fail(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", "F");
        o.addProperty("message", message);
        o.addProperty("error", message);
        o.addProperty("error_message", message);
        return o;
    }

    /** A field of the request as trimmed text, trying each key in turn; "" if none is there. */
    static String str(JsonObject in, String... keys) {
        for (String key : keys) {
            JsonElement e = in.get(key);
            if (e != null && e.isJsonPrimitive()) return e.getAsString().trim();
        }
        return "";
    }

    private String img(String name) {
        return name == null || name.isEmpty() ? "" : base + "/img/" + name + ".png";
    }

    private JsonArray list(String key) {
        return data.getAsJsonArray(key);
    }

    private static JsonObject find(JsonArray items, String key, String value) {
        for (JsonElement e : items) {
            if (value.equals(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject copy(JsonObject o) {
        return new JsonParser().parse(o.toString()).getAsJsonObject();
    }

    private String newId() {
        return String.valueOf(++nextId);
    }

    private String newOtp(String... keys) {
        String otp = String.format(Locale.ENGLISH, "%04d", random.nextInt(10000));
        for (String key : keys) {
            if (!key.isEmpty()) otps.put(key, otp);
        }
        return otp;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).format(new Date());
    }

    private static JsonObject text(String value) {
        JsonObject o = ok("");
        o.addProperty("data", value);
        return o;
    }

    /** A success answer carrying {@code data}. */
    private static JsonObject withData(JsonElement data) {
        JsonObject o = ok("");
        o.add("data", data);
        return o;
    }

    /** An object of string properties: key, value, key, value... */
    private static JsonObject obj(String... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) o.addProperty(keyValues[i], keyValues[i + 1]);
        return o;
    }

    // ---- places ---------------------------------------------------------------------------

    private JsonObject cities() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("cities")) {
            JsonObject city = e.getAsJsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("id", Integer.parseInt(str(city, "id")));
            c.addProperty("city_id", str(city, "id"));
            c.addProperty("city_name", str(city, "name"));
            out.add(c);
        }
        return withData(out);
    }

    private JsonObject dealers(JsonObject in) {
        String cityId = str(in, "city_id", "CITY_ID");
        if (cityId.isEmpty()) return fail("Please select a city.");
        JsonArray out = new JsonArray();
        for (JsonElement e : list("dealers")) {
            JsonObject dealer = e.getAsJsonObject();
            if (!cityId.equals(str(dealer, "city_id"))) continue;
            out.add(obj("dealerid", str(dealer, "id"), "dealername", str(dealer, "name")));
        }
        JsonObject o = ok(out.size() == 0 ? "No dealers in this city." : "");
        o.add("data", out);
        return o;
    }

    private JsonObject nearDealers(JsonObject in) {
        final double lat;
        final double lon;
        try {
            lat = Double.parseDouble(str(in, "lat"));
            lon = Double.parseDouble(str(in, "lon"));
        } catch (NumberFormatException e) {
            return fail("Location is missing.");
        }
        double radius = data.get("nearby_km").getAsDouble();
        List<JsonObject> near = new ArrayList<JsonObject>();
        for (JsonElement e : list("dealers")) {
            JsonObject dealer = e.getAsJsonObject();
            double km = haversineKm(lat, lon, dealer.get("lat").getAsDouble(), dealer.get("lon").getAsDouble());
            if (km > radius) continue;
            near.add(obj("dealer_id", str(dealer, "id"), "dealer_name", str(dealer, "name"),
                    "dealer_address", str(dealer, "address"), "dealer_pincode", str(dealer, "pincode"),
                    "lat", str(dealer, "lat"), "lon", str(dealer, "lon"),
                    "distance", String.format(Locale.ENGLISH, "%.1f", km)));
        }
        if (near.isEmpty()) return fail("No dealers within " + (int) radius + " km.");
        Collections.sort(near, new Comparator<JsonObject>() {
            @Override public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("distance").getAsDouble(), b.get("distance").getAsDouble());
            }
        });
        JsonArray out = new JsonArray();
        for (JsonObject d : near) out.add(d);
        return withData(out);
    }

    static double haversineKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ---- app version ----------------------------------------------------------------------

    synchronized void setLatestVersion(int latest, int minimum) {
        latestVersion = latest;
        minVersion = minimum;
    }

    synchronized void setUpdateOverride(Boolean soft, Boolean force) {
        if (soft != null) softOverride = soft;
        if (force != null) forceOverride = force;
    }

    private JsonObject versionUpdate(JsonObject in) {
        int sent;
        try {
            sent = Integer.parseInt(str(in, "version"));
        } catch (NumberFormatException e) {
            return fail("Version code is missing.");
        }
        boolean force = sent < minVersion;
        boolean soft = !force && sent < latestVersion;
        if (softOverride != null) soft = softOverride;
        if (forceOverride != null) force = forceOverride;
        JsonObject o = ok(soft || force ? "A new version is available." : "");
        o.addProperty("softupdate", soft ? "1" : "0");
        o.addProperty("forceupdate", force ? "1" : "0");
        return o;
    }

    // ---- users, OTPs ----------------------------------------------------------------------

    private JsonObject user(String userId) {
        JsonObject u = find(list("accounts"), "user_id", userId);
        if (u != null) return u;
        for (JsonObject c : customers) {
            if (userId.equals(str(c, "user_id"))) return c;
        }
        return null;
    }

    private JsonObject loggedInUser(JsonObject u) {
        JsonObject city = find(list("cities"), "id", str(u, "city_id"));
        return obj("user_id", str(u, "user_id"), "name", str(u, "name"), "email", str(u, "email"),
                "mobile", str(u, "mobile"), "user_type", str(u, "user_type"), "city_id", str(u, "city_id"),
                "city_name", city == null ? "" : str(city, "name"));
    }

    private JsonObject checkUserLogin(JsonObject in) {
        JsonObject u = find(list("accounts"), "email", str(in, "email"));
        if (u == null || !str(u, "password").equals(str(in, "password"))) {
            return fail("Invalid email or password.");
        }
        JsonObject o = ok("Welcome " + str(u, "name"));
        o.add("data", loggedInUser(u));
        return o;
    }

    private JsonObject newCustomer(JsonObject in) {
        String name = str(in, "name");
        String email = str(in, "email");
        String mobile = str(in, "mobile");
        if (name.isEmpty() || email.isEmpty() || mobile.isEmpty()) {
            return fail("Name, email and mobile are required.");
        }
        JsonObject customer = customer(name, email, mobile, str(in, "city_id"));
        JsonObject o = ok("");
        o.addProperty("user_id", str(customer, "user_id"));
        o.addProperty("user_type", str(customer, "user_type"));
        return o;
    }

    /** The customer with this mobile number, made or updated with the given details. */
    private JsonObject customer(String name, String email, String mobile, String cityId) {
        JsonObject customer = null;
        for (JsonObject c : customers) {
            if (mobile.equals(str(c, "mobile"))) customer = c;
        }
        if (customer == null) {
            customer = new JsonObject();
            customer.addProperty("user_id", newId());
            customer.addProperty("user_type", "customer");
            customers.add(customer);
        }
        customer.addProperty("name", name);
        customer.addProperty("email", email);
        customer.addProperty("mobile", mobile);
        customer.addProperty("city_id", cityId);
        return customer;
    }

    private JsonObject getOtp(JsonObject in) {
        String userId = str(in, "user_id");
        JsonObject u = user(userId);
        JsonObject o = u == null ? fail("Unknown user.") : ok("OTP sent.");
        if (u != null) newOtp(userId, str(u, "mobile"));
        o.addProperty("is_mobile", u != null ? "true" : "false");
        o.addProperty("is_email", "false");
        return o;
    }

    private JsonObject verifiedOtp(JsonObject in) {
        String userId = str(in, "user_id");
        String otp = otps.get(userId);
        JsonObject u = user(userId);
        boolean good = u != null && otp != null && otp.equals(str(in, "otp_code"));
        JsonObject o = new JsonObject();
        o.addProperty("status", good ? "T" : "F");
        o.addProperty("msg", good ? "Your number is verified." : "Invalid OTP.");
        o.addProperty("error", good ? "" : "Invalid OTP.");
        if (good) o.add("data", loggedInUser(u));
        return o;
    }

    private JsonObject verifyOtpBooking(JsonObject in) {
        String otp = otps.get(str(in, "mobile"));
        if (otp == null || !otp.equals(str(in, "otp_code"))) return fail("Invalid OTP.");
        return ok("OTP verified.");
    }

    synchronized String lastOtp(String mobileOrUserId) {
        return otps.get(mobileOrUserId);
    }

    // ---- leads, queries, slogans ----------------------------------------------------------

    private JsonObject saveLead(JsonObject in) {
        String mobile = str(in, "mobile");
        if (str(in, "leadname").isEmpty() || mobile.isEmpty()) return fail("Name and mobile are required.");
        if (str(in, "city_id").isEmpty()) return fail("Please select a city.");
        String mode = str(in, "payment_mod");
        String type = str(in, "lead_type");
        boolean online = "ONLINE".equalsIgnoreCase(mode) && !"TESTDRIVE".equalsIgnoreCase(type);
        String userId = str(in, "user_id");
        if (userId.isEmpty()) {
            userId = str(customer(str(in, "leadname"), str(in, "email"), mobile, str(in, "city_id")), "user_id");
        }
        JsonObject lead = copy(in);
        lead.addProperty("lead_id", newId());
        lead.addProperty("user_id", userId);
        lead.addProperty("date", now());
        leads.add(lead);
        newOtp(mobile);
        if ("PREBOOK".equalsIgnoreCase(type) && !online) {
            addBooking(lead, "", "", mode.isEmpty() ? "COD" : mode, "request received", mobile);
        }
        JsonObject o = ok(online ? "Please enter the OTP sent to " + mobile : "Request received.");
        o.addProperty("lead_id", str(lead, "lead_id"));
        o.addProperty("user_id", userId);
        o.addProperty("otp_send", true);
        return o;
    }

    private JsonObject saveQuery(JsonObject in) {
        if (str(in, "description").isEmpty()) return fail("Please enter your query.");
        JsonObject q = copy(in);
        q.addProperty("date", now());
        queries.add(q);
        return ok("Thank you, your query has been sent.");
    }

    private JsonObject uploadSlogan(JsonObject in) {
        if (str(in, "slogan").isEmpty()) return fail("Please enter a slogan.");
        JsonObject s = copy(in);
        s.addProperty("date", now());
        slogans.add(s);
        return ok("Thank you, your slogan has been sent.");
    }

    synchronized List<JsonObject> leads() { return copies(leads); }
    synchronized List<JsonObject> queries() { return copies(queries); }
    synchronized List<JsonObject> slogans() { return copies(slogans); }
    synchronized List<JsonObject> bookings() { return copies(bookings); }
    synchronized List<JsonObject> transactions() { return copies(transactions); }

    private static List<JsonObject> copies(List<JsonObject> items) {
        List<JsonObject> out = new ArrayList<JsonObject>();
        for (JsonObject o : items) out.add(copy(o));
        return out;
    }

    // ---- payment and bookings -------------------------------------------------------------

    /** Records a doTransaction payload and its booking; returns the transaction. */
    synchronized JsonObject recordTransaction(JsonObject in, boolean paid) {
        JsonObject t = copy(in);
        t.addProperty("transaction_id", "TXN" + newId());
        t.addProperty("payu_transaction_id", paid ? "PAY" + (100000 + random.nextInt(900000)) : "");
        t.addProperty("payment_status", paid ? "success" : "failure");
        t.addProperty("date", now());
        transactions.add(t);
        JsonObject source = new JsonObject();
        for (JsonObject lead : leads) {
            if (str(lead, "lead_id").equals(str(in, "lead_id"))) source = copy(lead);
        }
        if (!str(in, "user_id").isEmpty()) source.addProperty("user_id", str(in, "user_id"));
        if (!str(in, "dealer_id").isEmpty()) source.addProperty("dealer_id", str(in, "dealer_id"));
        addBooking(source, str(t, "transaction_id"), str(t, "payu_transaction_id"), "ONLINE",
                str(t, "payment_status"), str(in, "entered_mobile"));
        return t;
    }

    private void addBooking(JsonObject lead, String txnId, String payuId, String mode, String status, String mobile) {
        JsonObject version = find(list("versions"), "id", str(lead, "variant"));
        String dealerId = str(lead, "dealer_id");
        JsonObject dealer = find(list("dealers"), "id", dealerId);
        JsonObject agent = dealer == null ? user(dealerId) : null;
        String dealerName = dealer != null ? str(dealer, "name") : agent != null ? str(agent, "name") : dealerId;
        bookings.add(obj("user_id", str(lead, "user_id"), "lead_id", str(lead, "lead_id"),
                "name", str(lead, "leadname"), "date", now(), "payment_status", status, "mobile", mobile,
                "transaction_id", txnId.isEmpty() ? "REQ" + str(lead, "lead_id") : txnId,
                "variant", version == null ? str(lead, "variant") : str(version, "name"),
                "color", str(lead, "color"), "dealer_name", dealerName,
                "payu_transaction_id", payuId, "payment_mod", mode));
    }

    private JsonObject bookingHistory(JsonObject in) {
        String userId = str(in, "user_id");
        if (userId.isEmpty()) return fail("Please sign in.");
        JsonArray out = new JsonArray();
        for (int i = bookings.size() - 1; i >= 0; i--) {
            JsonObject b = bookings.get(i);
            if (!userId.equals(str(b, "user_id"))) continue;
            JsonObject row = copy(b);
            row.remove("user_id");
            row.remove("lead_id");
            out.add(row);
        }
        JsonObject o = ok(out.size() == 0 ? "No bookings yet." : "");
        o.add("data", out);
        return o;
    }

    // ---- car data -------------------------------------------------------------------------

    private JsonObject price(JsonObject in) {
        String versionId = str(in, "version_id");
        String cityId = str(in, "city_id");
        JsonObject byCity = data.getAsJsonObject("prices").getAsJsonObject(versionId);
        JsonElement price = byCity == null ? null : byCity.get(cityId);
        if (price == null) return fail("No price for this variant in this city.");
        JsonObject o = ok("");
        o.addProperty("price", price.getAsString());
        return o;
    }

    private JsonObject colorModel(JsonObject c) {
        String id = str(c, "id");
        return obj("colors_code", str(c, "code"), "colors_val", str(c, "name"), "color_image", img("swatch_" + id),
                "image_url", img("car10_" + id), "image_url_800", img("car08_" + id));
    }

    private JsonObject colors(String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) out.add(colorModel(e.getAsJsonObject()));
        return withData(out);
    }

    private JsonObject versions() {
        JsonArray out = new JsonArray();
        for (JsonElement e : list("versions")) {
            JsonObject v = e.getAsJsonObject();
            JsonArray colors = new JsonArray();
            for (JsonElement id : v.getAsJsonArray("colors")) {
                JsonObject c = find(list("colors"), "id", id.getAsString());
                if (c == null) c = find(list("climber_colors"), "id", id.getAsString());
                colors.add(obj("name", str(c, "name"), "color_code", str(c, "code"), "image", img("car10_" + str(c, "id"))));
            }
            JsonObject m = obj("versionid", str(v, "id"), "versionname", str(v, "name"));
            m.add("color", colors);
            out.add(m);
        }
        return withData(out);
    }

    private String likeKey(String type, String id) {
        return type + ":" + id;
    }

    private JsonObject galleryItem(JsonObject item, boolean video, String userId) {
        String id = str(item, "id");
        Set<String> users = likes.get(likeKey(video ? "video" : "image", id));
        int count = item.get("likes").getAsInt() + (users == null ? 0 : users.size());
        String isLike = String.valueOf(users != null && users.contains(userId));
        if (video) {
            return obj("count", String.valueOf(count), "is_like", isLike, "video_url", str(item, "video"),
                    "video_thumb_url", img(str(item, "thumb")), "video_id", id);
        }
        String url = img(str(item, "image"));
        return obj("count", String.valueOf(count), "is_like", isLike, "url", url, "image_id", id,
                "thumb_url", url, "360degree", "");
    }

    private JsonObject gallery(JsonObject in) {
        String userId = str(in, "user_id");
        JsonObject g = data.getAsJsonObject("gallery");
        JsonObject model = ok("");
        for (String key : new String[] {"exterior", "interior", "moodimage", "video"}) {
            JsonArray out = new JsonArray();
            for (JsonElement e : g.getAsJsonArray(key)) {
                out.add(galleryItem(e.getAsJsonObject(), "video".equals(key), userId));
            }
            model.add(key, out);
        }
        JsonObject o = ok("");
        o.add("gallery", model);
        return o;
    }

    /** Likes or unlikes (flag LIKE/DISLIKE, toggles without a flag) an image or video for a user. */
    private JsonObject processImage(JsonObject in) {
        boolean video = "video".equalsIgnoreCase(str(in, "type"));
        String given = str(in, "image_id");
        JsonObject item = null;
        JsonObject g = data.getAsJsonObject("gallery");
        for (String key : video ? new String[] {"video"} : new String[] {"exterior", "interior", "moodimage"}) {
            for (JsonElement e : g.getAsJsonArray(key)) {
                JsonObject o = e.getAsJsonObject();
                if (given.equals(str(o, "id")) || (video && given.equals(str(o, "video")))) item = o;
            }
        }
        if (item == null) return fail("Unknown item.");
        String userId = str(in, "user_id");
        String key = likeKey(video ? "video" : "image", str(item, "id"));
        Set<String> users = likes.get(key);
        if (users == null) likes.put(key, users = new HashSet<String>());
        String flag = str(in, "flag");
        boolean like = flag.isEmpty() ? !users.contains(userId) : "LIKE".equalsIgnoreCase(flag);
        if (like) users.add(userId); else users.remove(userId);
        JsonObject o = ok(like ? "Liked." : "Unliked.");
        o.addProperty("count", galleryItem(item, video, userId).get("count").getAsString());
        return o;
    }

    private JsonObject specs() {
        JsonObject s = data.getAsJsonObject("specs");
        JsonArray variants = s.getAsJsonArray("variants");
        JsonArray out = new JsonArray();
        for (int v = 0; v < variants.size(); v++) {
            JsonArray categories = new JsonArray();
            for (JsonElement e : s.getAsJsonArray("categories")) {
                JsonArray specs = new JsonArray();
                for (JsonElement r : e.getAsJsonObject().getAsJsonArray("rows")) {
                    JsonArray row = r.getAsJsonArray();
                    specs.add(obj("key", row.get(0).getAsString(), "value", row.get(v + 1).getAsString()));
                }
                JsonObject c = obj("category_name", str(e.getAsJsonObject(), "name"));
                c.add("spec", specs);
                categories.add(c);
            }
            JsonObject variant = obj("variant_name", variants.get(v).getAsString());
            variant.add("category", categories);
            out.add(variant);
        }
        return withData(out);
    }

    private JsonObject comparison() {
        JsonObject c = data.getAsJsonObject("comparison");
        JsonArray features = c.getAsJsonArray("features");
        JsonArray others = new JsonArray();
        JsonObject parent = null;
        for (JsonElement e : c.getAsJsonArray("models")) {
            JsonObject model = e.getAsJsonObject();
            JsonArray rows = new JsonArray();
            for (int i = 0; i < features.size(); i++) {
                rows.add(obj("key", features.get(i).getAsString(), "image", img("cmp_" + str(model, "id") + "_" + (i + 1))));
            }
            JsonObject m = ok("");
            m.addProperty("model_name", str(model, "name"));
            m.add("data", rows);
            if (parent == null) parent = m; else others.add(m);
        }
        JsonObject d = new JsonObject();
        d.add("parent_model", parent);
        d.add("compare_model", others);
        return withData(d);
    }

    private JsonArray productGroups(String key) {
        JsonObject products = data.getAsJsonObject("products");
        JsonArray out = new JsonArray();
        for (JsonElement e : list(key)) {
            JsonArray values = new JsonArray();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject p = products.getAsJsonObject(id.getAsString());
                JsonArray images = new JsonArray();
                for (JsonElement name : p.getAsJsonArray("images")) {
                    images.add(obj("product_image_url", img(name.getAsString())));
                }
                JsonArray colors = new JsonArray();
                for (JsonElement name : p.getAsJsonArray("colors")) {
                    colors.add(obj("color_image_url", img(name.getAsString())));
                }
                JsonObject material = new JsonObject();
                material.add("color", colors);
                JsonArray materials = new JsonArray();
                materials.add(material);
                JsonObject product = obj("product_title", str(p, "title"), "product_discription", str(p, "description"));
                product.add("product_images", images);
                product.add("material", materials);
                values.add(product);
            }
            JsonObject group = obj("key", str(e.getAsJsonObject(), "key"));
            group.add("vallue", values);
            out.add(group);
        }
        return out;
    }

    private JsonObject features() {
        JsonObject d = new JsonObject();
        d.add("category", productGroups("feature_categories"));
        d.add("feature", productGroups("featured"));
        return withData(d);
    }

    private JsonObject accessories() {
        JsonObject a = data.getAsJsonObject("accessories");
        JsonObject d = new JsonObject();
        for (String side : new String[] {"top", "bottom"}) {
            JsonArray out = new JsonArray();
            for (JsonElement e : a.getAsJsonArray(side)) {
                JsonObject p = e.getAsJsonObject();
                JsonArray items = new JsonArray();
                for (JsonElement it : p.getAsJsonArray("items")) {
                    JsonArray colors = new JsonArray();
                    for (JsonElement code : it.getAsJsonObject().getAsJsonArray("colors")) {
                        colors.add(obj("colors_code", code.getAsString()));
                    }
                    JsonObject item = obj("mattress_image_url", img(str(it.getAsJsonObject(), "image")));
                    item.add("color", colors);
                    items.add(item);
                }
                JsonObject m = obj("product_title", str(p, "title"), "price", str(p, "price"));
                m.add("mattress", items);
                out.add(m);
            }
            d.add(side, out);
        }
        return withData(d);
    }

    // ---- home page ------------------------------------------------------------------------

    private JsonObject homePage(JsonObject in) {
        JsonObject home = ok("");
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("home").entrySet()) {
            home.add(e.getKey(), e.getValue());
        }
        for (String key : new String[] {"contest_image", "price_image", "price_image_1l", "price_image_amt"}) {
            home.addProperty(key, img(str(home, key)));
        }
        JsonArray moods = new JsonArray();
        for (JsonElement e : home.getAsJsonArray("moodimages")) {
            JsonObject m = copy(e.getAsJsonObject());
            m.addProperty("image", img(str(m, "image")));
            moods.add(m);
        }
        home.add("moodimages", moods);

        JsonArray videos = new JsonArray();
        for (JsonElement e : list("test_drive_videos")) {
            videos.add(galleryItem(e.getAsJsonObject(), true, str(in, "user_id")));
        }

        JsonObject p = data.getAsJsonObject("amt_popup");
        JsonObject popup = withData(obj("gallery_image", img(str(p, "image")), "title", str(p, "title"),
                "sub_title", str(p, "sub_title")));

        JsonArray slides = new JsonArray();
        for (JsonElement e : list("amt_detail")) {
            JsonObject s = e.getAsJsonObject();
            slides.add(obj("gallery_image", img(str(s, "image")), "title", str(s, "title"),
                    "description", str(s, "description")));
        }

        JsonObject d = ok("");
        d.add("homepage", home);
        d.add("360degree", text(base + "/page/" + data.get("web360").getAsString()));
        d.add("testdrivevideos", withData(videos));
        d.add("getgallery", gallery(in));
        d.add("branding", ok(""));
        d.add("versionspec", specs());
        d.add("compare", comparison());
        d.add("versions", versions());
        d.add("colors", colors("colors"));
        d.add("getClimberColor", colors("climber_colors"));
        d.add("accessories", accessories());
        d.add("getExploreAMTPopupData", popup);
        d.add("getExploreAMTDetailData", withData(slides));
        return withData(d);
    }
}
