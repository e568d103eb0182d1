// Stand-in for the app's backend server, which can't be had: answers the app's requests from the state it keeps.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the state of the app's backend: the seed data read at start (parks, rentable spaces,
 * version, test user) and everything the app writes later, held in memory as JSON records whose
 * keys are the field names of the app's bo classes. Keys starting with "_" and the park key "x"
 * are server-side only and never sent.
 */
class State {
    static final String DATE = "yyyy-MM-dd HH:mm:ss";
    static final Gson GSON = new GsonBuilder().setDateFormat(DATE).disableHtmlEscaping().create();

    JsonObject world;
    final List<JsonObject> parks = new ArrayList<>(), users = new ArrayList<>(), cars = new ArrayList<>(),
            presences = new ArrayList<>(), bills = new ArrayList<>(), coupons = new ArrayList<>(),
            cards = new ArrayList<>(), cardLogs = new ArrayList<>(), changes = new ArrayList<>(),
            auths = new ArrayList<>(), parkPlates = new ArrayList<>(), spaces = new ArrayList<>(),
            rents = new ArrayList<>(), reservations = new ArrayList<>(), invoices = new ArrayList<>(),
            visitors = new ArrayList<>(), requests = new ArrayList<>(), msgs = new ArrayList<>(),
            unpaid = new ArrayList<>(), agreements = new ArrayList<>(), recharges = new ArrayList<>();
    final Map<String, String> codes = new HashMap<>();
    final Set<String> favs = new HashSet<>();
    final File files;
    int seq = 10000;

    State(File dataDir) throws IOException {
        files = Files.createTempDirectory("stubserver").toFile();
        world = read(new File(dataDir, "world.json"));
        JsonObject user = read(new File(dataDir, "testuser.json"));
        for (JsonObject seed : new JsonObject[]{world, user}) {
            load(seed, "parks", parks);
            load(seed, "users", users);
            load(seed, "presences", presences);
            load(seed, "unpaid", unpaid);
            load(seed, "spaces", spaces);
            load(seed, "rents", rents);
            load(seed, "coupons", coupons);
            load(seed, "auths", auths);
            load(seed, "bills", bills);
            load(seed, "invoices", invoices);
            load(seed, "visitors", visitors);
            load(seed, "cars", cars);
            load(seed, "cards", cards);
            load(seed, "cardLogs", cardLogs);
            load(seed, "changes", changes);
            load(seed, "reservations", reservations);
        }
    }

    static JsonObject read(File f) throws IOException {
        JsonObject o = JsonParser.parseString(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        return times(o).getAsJsonObject();
    }

    static void load(JsonObject seed, String key, List<JsonObject> into) {
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) into.add(e.getAsJsonObject());
    }

    private static final Pattern REL = Pattern.compile("now([+-]\\d+)([mhd])");

    /** Seed times are written relative to the start, e.g. "now-95m", "now+20d". */
    static JsonElement times(JsonElement e) {
        if (e.isJsonObject()) for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) en.setValue(times(en.getValue()));
        else if (e.isJsonArray()) { JsonArray a = e.getAsJsonArray(); for (int i = 0; i < a.size(); i++) a.set(i, times(a.get(i))); }
        else if (e.isJsonPrimitive() && e.getAsJsonPrimitive().isString()) {
            Matcher m = REL.matcher(e.getAsString());
            if (m.matches()) {
                long unit = m.group(2).equals("m") ? 60000L : m.group(2).equals("h") ? 3600000L : 86400000L;
                return GSON.toJsonTree(fmt(System.currentTimeMillis() + Long.parseLong(m.group(1)) * unit));
            }
        }
        return e;
    }

    int next() { return ++seq; }

    // ---- JSON record helpers ----

    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) put(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    static void put(JsonObject o, String k, Object v) {
        if (v != null) o.add(k, v instanceof JsonElement ? (JsonElement) v : GSON.toJsonTree(v));
    }

    static boolean has(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull(); }
    static int I(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsInt() : 0; }
    static double D(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsDouble() : 0; }
    static String S(JsonObject o, String k) { return has(o, k) ? o.get(k).getAsString() : ""; }
    static JsonObject O(JsonObject o, String k) { return has(o, k) ? o.getAsJsonObject(k) : new JsonObject(); }
    static JsonArray A(JsonObject o, String k) { return has(o, k) ? o.getAsJsonArray(k) : new JsonArray(); }

    static List<JsonObject> list(JsonArray a) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : a) l.add(e.getAsJsonObject());
        return l;
    }

    /** Copy for sending: drops the server-side keys. */
    static JsonObject pub(JsonObject o) {
        JsonObject c = new JsonObject();
        for (Map.Entry<String, JsonElement> e : o.entrySet())
            if (!e.getKey().startsWith("_") && !e.getKey().equals("x")) c.add(e.getKey(), e.getValue().deepCopy());
        return c;
    }

    static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(pub(o));
        return a;
    }

    static List<JsonObject> where(List<JsonObject> l, Predicate<JsonObject> p) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonObject o : l) if (p.test(o)) r.add(o);
        return r;
    }

    static JsonObject find(List<JsonObject> l, Predicate<JsonObject> p) {
        for (JsonObject o : l) if (p.test(o)) return o;
        return null;
    }

    static JsonObject byId(List<JsonObject> l, String k, int id) { return find(l, o -> I(o, k) == id); }

    // ---- dates, money, hashes ----

    static String fmt(long ms) { return new SimpleDateFormat(DATE).format(new Date(ms)); }
    static String now() { return fmt(System.currentTimeMillis()); }

    static long ms(String s) {
        if (s == null || s.isEmpty()) return 0;
        String p = DATE.substring(0, Math.min(DATE.length(), s.length()));
        try {
            return new SimpleDateFormat(p).parse(s).getTime();
        } catch (ParseException e) {
            throw new Api.Fail("时间格式错误");
        }
    }

    static double money(double v) { return Math.round(v * 100) / 100.0; }

    static String md5(String s) { return md5(s.getBytes(StandardCharsets.UTF_8)); }

    static String md5(byte[] s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s)) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Metres between two bd09ll points (lng, lat). */
    static double distance(double lng1, double lat1, double lng2, double lat2) {
        double r = Math.PI / 180, a = Math.sin((lat2 - lat1) * r / 2), b = Math.sin((lng2 - lng1) * r / 2);
        return Math.round(2 * 6371000 * Math.asin(Math.sqrt(a * a + Math.cos(lat1 * r) * Math.cos(lat2 * r) * b * b)));
    }

    // ---- domain lookups shared by the areas ----

    JsonObject park(int id) { return byId(parks, "parkID", id); }
    JsonObject user(int id) { return byId(users, "userID", id); }
    JsonObject userByPhone(String tel) { return find(users, u -> S(u, "telNo").equals(tel)); }
    JsonObject car(String plate) { return find(cars, c -> S(c, "plateNo").equals(plate)); }
    JsonObject presence(String plate) { return find(presences, p -> S(p, "plate").equals(plate)); }

    /** Approved identity auth of a user at a park. */
    JsonObject approvedAuth(int userID, int parkID) {
        return find(auths, a -> I(a, "_u") == userID && I(a, "parkID") == parkID && I(a, "state") == 2);
    }

    /** The park's fee for a stay from inTime to now, from its fee rule: free minutes, price per unit, day ceiling. */
    static double fee(JsonObject park, long inTime, long now) {
        JsonObject r = O(O(park, "x"), "feeRule");
        long min = Math.max(0, (now - inTime) / 60000);
        if (min <= I(r, "freeMinutes")) return 0;
        double ceiling = D(r, "dayCeiling") > 0 ? D(r, "dayCeiling") : Double.MAX_VALUE;
        long days = min / 1440, rest = min % 1440;
        double units = Math.ceil(rest / (double) Math.max(1, I(r, "unitMinutes")));
        return money((days > 0 ? days * ceiling : 0) + Math.min(units * D(r, "unitFee"), ceiling));
    }

    /** Adds a wallet change row and moves the balance. type 1 income, 2 expense, 3 withdrawal. */
    void change(JsonObject u, int type, double amount, JsonObject extra) {
        u.addProperty("balance", money(D(u, "balance") + (type == 1 ? amount : -amount)));
        JsonObject c = o("_id", next(), "_u", I(u, "userID"), "type", type, "changeBalance", money(amount), "changeTime", now());
        if (extra != null) for (Map.Entry<String, JsonElement> e : extra.entrySet()) c.add(e.getKey(), e.getValue());
        changes.add(0, c);
    }

    /** Queues an unread message (AppMsg shape) for getIosMsgByUser. */
    void msg(int userID, String type, String title, String content, JsonObject data) {
        int id = next();
        put(data, "msg", content);
        put(data, "msgTitle", title);
        put(data, "msgTime", now());
        msgs.add(o("_u", userID, "_read", false, "MsgID", id, "MsgType", type, "MsgData", data,
                "msgTitle", title, "msgContent", content, "msgTime", now(), "localShowType", 0));
    }
}
