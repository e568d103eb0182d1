// Stand-in for the app's backend server, which can't be had: answers the app's requests from the state it keeps.
package stubserver;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.State.*;

/** Shared request/reply pieces of the backend stand-in: parameters, the signed-in user, failures. */
class Api {
    interface H {
        /** Returns the reply's data object, a Raw body, or null for "data":{}. */
        Object run(Req r) throws Exception;
    }

    /** A failed call: success false, the message, optional data keys. */
    static class Fail extends RuntimeException {
        final JsonObject data;

        Fail(String message, Object... kv) {
            super(message);
            data = o(kv);
        }
    }

    /** A non-JSON reply (page, file). */
    static class Raw {
        final String type;
        final byte[] body;

        Raw(String type, byte[] body) {
            this.type = type;
            this.body = body;
        }

        static Raw html(String s) { return new Raw("text/html; charset=UTF-8", s.getBytes(StandardCharsets.UTF_8)); }
    }

    static class Req {
        final State st;
        final String base, path;
        final Map<String, String> p = new HashMap<>();
        final Map<String, byte[]> files = new HashMap<>();
        JsonObject u;
        String message = "";

        Req(State st, String base, String path) {
            this.st = st;
            this.base = base;
            this.path = path;
        }

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        String need(String k) {
            if (s(k).isEmpty()) throw new Fail("参数" + k + "不能为空");
            return s(k);
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k) { return i(k, 0); }

        double d(String k) {
            try {
                return Double.parseDouble(s(k));
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        int uid() { return u == null ? 0 : I(u, "userID"); }

        JsonObject park(String k) {
            JsonObject pk = st.park(i(k));
            if (pk == null) throw new Fail("停车场不存在");
            return pk;
        }

        /** offset/rows paging (rows 0 = 20). */
        List<JsonObject> page(List<JsonObject> l) {
            int from = Math.min(Math.max(0, i("offset")), l.size()), rows = i("rows") > 0 ? i("rows") : 20;
            return l.subList(from, Math.min(l.size(), from + rows));
        }

        /** Absolute URL on this server for a relative path. */
        String url(String rel) { return rel.startsWith("http") || rel.isEmpty() ? rel : base + rel; }
    }
}
