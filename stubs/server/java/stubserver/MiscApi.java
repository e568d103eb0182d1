// Stand-in for the app's backend server, which can't be had: answers the app's requests from the state it keeps.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Base64;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static stubserver.State.*;

/**
 * Backend stand-in, area visitors, messages, help, app version, password-free payment agreements,
 * find-car map data, and the small files the app downloads.
 */
class MiscApi {
    static void routes(Map<String, Api.H> m) {
        // ---- visitors ----
        m.put("/home/authVisitorParkList", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject pk : r.st.parks)
                if (has(O(pk, "x"), "visitConfig") && r.st.approvedAuth(r.uid(), I(pk, "parkID")) != null)
                    a.add(o("parkID", I(pk, "parkID"), "parkName", S(pk, "parkName"), "address", S(pk, "address")));
            return o("parks", a);
        });
        m.put("/home/visitor/getvisitorconfig", r -> {
            JsonObject c = O(O(r.park("parkID"), "x"), "visitConfig");
            if (c.size() == 0) throw new Api.Fail("该车场未开通访客登记");
            return o("visitConfig", c);
        });
        m.put("/home/visitor/checkvisitor", r -> {
            JsonObject pk = r.park("parkID");
            if (r.st.approvedAuth(r.uid(), I(pk, "parkID")) == null) throw new Api.Fail("您尚未通过该车场的身份认证");
            int id = r.st.next();
            JsonObject v = o("visitID", id, "parkID", I(pk, "parkID"), "parkName", S(pk, "parkName"), "_u", r.uid(), "createTime", now(),
                    "qrcode", "V" + id + md5("visit" + id).substring(0, 8), "plate", r.s("plate").toUpperCase());
            for (String k : new String[]{"userName", "userPhone", "carUnit", "visitorPhone", "visitTime", "visitstarttime", "visitendtime"})
                v.addProperty(k, r.s(k));
            for (String k : new String[]{"visitorType", "visitTimeType", "visitorsex", "hasCarFlag", "operatorID", "lockParkingSpace"})
                v.addProperty(k, r.i(k));
            if (r.i("visitTimeType") == 1 ? r.s("visitendtime").isEmpty() : r.s("visitTime").isEmpty()) throw new Api.Fail("请选择来访时间");
            r.st.visitors.add(0, v);
            r.message = "登记成功";
            return o("visitQRCode", S(v, "qrcode"), "visitID", id);
        });
        m.put("/home/visitor/getvisitorhistory", r -> {
            int rows = r.i("rows") > 0 ? r.i("rows") : 15, page = Math.max(1, r.i("curPage"));
            JsonArray all = new JsonArray();
            for (JsonObject v : r.st.visitors)
                if (I(v, "_u") == r.uid() && (r.i("parkID") <= 0 || I(v, "parkID") == r.i("parkID"))) {
                    JsonObject view = visitView(r, v);
                    if (I(view, "isVisited") == r.i("isVisited")) all.add(view);
                }
            JsonArray a = new JsonArray();
            for (int i = (page - 1) * rows; i < Math.min(all.size(), page * rows); i++) a.add(all.get(i));
            return o("pageInfo", o("currentPage", page, "totalPage", Math.max(1, (all.size() + rows - 1) / rows)), "appVisitors", a);
        });
        m.put("/home/visitor/cancelvisitor", r -> {
            JsonObject v = find(r.st.visitors, x -> I(x, "_u") == r.uid() && I(x, "visitID") == r.i("visitorID"));
            if (v == null) throw new Api.Fail("访客记录不存在");
            if (I(visitView(r, v), "visitState") != 4) throw new Api.Fail("当前状态不能取消");
            v.addProperty("_cancelled", true);
            r.message = "已取消";
            return null;
        });

        // ---- messages ----
        m.put("/home/getIosMsgByUser", r -> o("msgList", arr(where(r.st.msgs,
                x -> I(x, "_u") == r.uid() && !x.get("_read").getAsBoolean() && I(x, "MsgID") > r.i("lastMsgID")))));
        m.put("/home/updateIosMsgByUser", r -> {
            for (JsonObject x : r.st.msgs)
                if (I(x, "_u") == r.uid() && I(x, "MsgID") >= r.i("minID") && I(x, "MsgID") <= r.i("maxID")) x.addProperty("_read", true);
            return null;
        });

        // ---- help ----
        m.put("/public/requesthelp", r -> {
            String content = r.need("content");
            JsonObject pk = r.st.park(r.i("parkID"));
            int id = r.st.next(), type = r.i("requestType");
            String reply = "您好，" + (pk == null ? "平台" : S(pk, "parkName")) + "已收到您的" + (type == 1 ? "投诉" : "求助") + "，工作人员会尽快处理。";
            r.st.requests.add(0, o("requestID", id, "_u", r.uid(), "plate", r.s("plate").toUpperCase(), "parkID", r.i("parkID"),
                    "content", content, "type", r.i("type"), "requestType", type, "parkingSpaceCode", r.s("parkingSpaceCode"),
                    "recordTime", r.s("recordTime"), "requestTime", now(), "replyContent", reply, "replyTime", now(), "state", 1));
            if (r.u != null) r.st.msg(r.uid(), "replyHelp", "答疑回复", reply, o("requestType", type));
            r.message = "提交成功";
            return o("requestID", id);
        });
        m.put("/home/replylist", r -> o("requestList", arr(r.page(where(r.st.requests,
                x -> I(x, "_u") == r.uid() && (!r.p.containsKey("requestType") || I(x, "requestType") == r.i("requestType")))))));
        m.put("/public/isrequested", r -> o("isRequested", where(r.st.requests, x -> S(x, "plate").equals(r.s("plate").toUpperCase())
                && I(x, "parkID") == r.i("parkID") && S(x, "recordTime").equals(r.s("recordTime"))).size()));

        // ---- version ----
        m.put("/public/checkVersion", r -> {
            JsonObject v = O(r.st.world, "version");
            JsonArray a = new JsonArray();
            if (I(v, "versionCode") > r.i("versionCode")) a.add(o("versionName", S(v, "versionName"), "remark", S(v, "remark"),
                    "fileSize", D(v, "fileSize"), "downloadUrl", r.url("/files/" + S(v, "file"))));
            return o("list", a);
        });

        // ---- news ----
        m.put("/public/getParkingNews", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject n : r.page(list(A(r.st.world, "news"))))
                a.add(o("title", S(n, "title"), "time", S(n, "time"), "url", r.url("/files/news_" + I(n, "newsID") + ".html")));
            return o("newsList", a);
        });

        // ---- password-free payment agreements ----
        m.put("/home/getSupportFreePassword", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : list(A(r.st.world, "freePasswordTypes"))) {
                JsonObject ag = agreement(r, r.uid(), I(t, "freePasswordType"));
                JsonObject v = t.deepCopy();
                v.addProperty("appUserID", r.uid());
                v.addProperty("freepasswordinfoid", ag == null ? 0 : I(ag, "freepasswordinfoid"));
                v.addProperty("invalid", ag == null ? 0 : 1);
                a.add(v);
            }
            return o("list", a);
        });
        m.put("/home/getAppSignUrl", r -> o("appSignUrl", r.url("/freepassword/sign?userID=" + r.uid() + "&freePasswordType=" + r.i("freePasswordType"))));
        m.put("/home/freePasswordUnSign", r -> {
            JsonObject ag = find(r.st.agreements, x -> I(x, "appUserID") == r.uid() && I(x, "freepasswordinfoid") == r.i("freePasswordInfoID") && I(x, "invalid") == 1);
            if (ag == null) throw new Api.Fail("未签约");
            ag.addProperty("invalid", 0);
            r.message = "已解约";
            return null;
        });
        m.put("/home/updatePayFreeType", r -> {
            if (agreement(r, r.uid(), r.i("freePasswordType")) == null) throw new Api.Fail("尚未签约该免密支付");
            r.u.addProperty("freePasswordType", r.i("freePasswordType"));
            return null;
        });
        // The signing page of the payment provider: signing needs the user's own confirmation there.
        m.put("/freepassword/sign", r -> {
            JsonObject t = find(list(A(r.st.world, "freePasswordTypes")), x -> I(x, "freePasswordType") == r.i("freePasswordType"));
            JsonObject u = r.st.user(r.i("userID"));
            if (t == null || u == null) throw new Api.Fail("签约参数错误");
            if ("1".equals(r.p.get("confirm")) && agreement(r, I(u, "userID"), I(t, "freePasswordType")) == null) {
                r.st.agreements.add(o("freepasswordinfoid", r.st.next(), "appUserID", I(u, "userID"), "freePasswordType", I(t, "freePasswordType"),
                        "freePasswordTypeName", S(t, "freePasswordTypeName"), "protocal", S(t, "protocal"), "invalid", 1));
                if (I(u, "freePasswordType") == 0) u.addProperty("freePasswordType", I(t, "freePasswordType"));
                return Api.Raw.html("<html><body><h3>签约成功</h3></body></html>");
            }
            return Api.Raw.html("<html><head><meta charset=\"UTF-8\"></head><body><h3>" + S(t, "freePasswordTypeName") + "</h3><p>"
                    + S(t, "protocal") + "</p><form method=\"post\"><input type=\"hidden\" name=\"confirm\" value=\"1\"/>"
                    + "<button type=\"submit\">同意并签约</button></form></body></html>");
        });

        // ---- find car ----
        m.put("/home/parkingspacepoint/getmenu", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject x : list(A(O(r.park("parkID"), "x"), "menu"))) {
                JsonObject v = x.deepCopy();
                v.addProperty("icon", r.url(S(x, "icon")));
                a.add(v);
            }
            return o("list", a);
        });
        m.put("/home/parkingspacepoint/parkingspace", r -> {
            JsonObject fc = O(O(r.park("parkID"), "x"), "findCar");
            String code = r.s("parkingSpaceCode");
            if (code.isEmpty() && !r.s("plate").isEmpty()) {
                JsonObject pr = r.st.presence(r.s("plate").toUpperCase());
                if (pr != null && I(pr, "parkID") == r.i("parkID")) code = S(pr, "parkingSpaceCode");
            }
            JsonObject pt = O(O(fc, "points"), code);
            if (pt.size() == 0) throw new Api.Fail("未找到车位位置");
            return o("parkingSpacePoint", pt, "parkEntrancePoint", O(fc, "entrance"));
        });
        m.put("/home/parkingspacepoint/package", r -> {
            JsonObject pk = r.park("parkID"), fc = O(O(pk, "x"), "findCar");
            if (fc.size() == 0) throw new Api.Fail("该车场暂无寻车地图");
            String id = String.valueOf(I(pk, "parkID"));
            return o("page_md5", S(fc, "_page_md5"), "page_url", r.url("/files/findcar_" + id + ".zip"), "map_md5", S(fc, "_map_md5"),
                    "map_url", r.url("/files/map_" + id + ".json"), "qr_last", I(fc, "qr_last"), "feature_last", I(fc, "feature_last"),
                    "mapPoint_last", I(fc, "mapPoint_last"), "config", O(fc, "config"));
        });
        m.put("/home/parkingspacepoint/searchfeature", r -> o("featureList", findCarList(r, "features")));
        m.put("/home/parkingspacepoint/searchmappoint", r -> o("mapPointList", findCarList(r, "mapPoints")));
        m.put("/home/parkingspacepoint/pointlist", r -> o("pointList", findCarList(r, "qrPoints")));
    }

    static JsonObject agreement(Api.Req r, int userID, int type) {
        return find(r.st.agreements, x -> I(x, "appUserID") == userID && I(x, "freePasswordType") == type && I(x, "invalid") == 1);
    }

    static JsonArray findCarList(Api.Req r, String key) {
        JsonObject pk = r.park("parkID");
        JsonArray a = new JsonArray();
        for (JsonObject x : list(A(O(O(pk, "x"), "findCar"), key))) {
            JsonObject v = x.deepCopy();
            v.addProperty("parkID", I(pk, "parkID"));
            if (key.equals("features")) v.addProperty("parkName", S(pk, "parkName"));
            a.add(v);
        }
        return a;
    }

    /** VisitCar with its state: 5 cancelled, 2 visitor's car inside the park, 3 time passed, 4 still to come. */
    static JsonObject visitView(Api.Req r, JsonObject v) {
        JsonObject view = pub(v), pr = r.st.presence(S(v, "plate"));
        boolean in = !S(v, "plate").isEmpty() && pr != null && I(pr, "parkID") == I(v, "parkID");
        String endText = I(v, "visitTimeType") == 1 ? S(v, "visitendtime") : S(v, "visitTime");
        long end;
        try {
            end = ms(endText) + (endText.length() <= 10 ? 86400000L : 0);
        } catch (Api.Fail e) {
            end = Long.MAX_VALUE;
        }
        int state = has(v, "_cancelled") ? 5 : in ? 2 : end < System.currentTimeMillis() ? 3 : 4;
        view.addProperty("visitState", state);
        view.addProperty("isVisited", state == 1 || state == 2 ? 1 : 0);
        if (in) view.addProperty("inTime", S(pr, "inTime"));
        return view;
    }

    /**
     * Every icon and entry-photo file written below gets these same bytes, so all of them show one
     * identical image rather than distinct pictures.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    /** The files served under /files: icons, entry photos, notice page, news pages, APK, per-park find-car package and map data. */
    static void makeFiles(State st) throws IOException {
        for (String icon : new String[]{"icon_tel.png", "icon_web.png", "icon_map.png", "icon_scan.png"}) write(st, icon, PNG);
        for (JsonObject pr : st.presences) for (String u : S(pr, "imageURLs").split(",")) if (u.startsWith("/files/")) write(st, u.substring(7), PNG);
        write(st, "notice.html", "<html><head><meta charset=\"UTF-8\"></head><body><p>停车须知：请按车位停放，离场前完成缴费。</p></body></html>"
                .getBytes(StandardCharsets.UTF_8));
        for (JsonObject n : list(A(st.world, "news")))
            write(st, "news_" + I(n, "newsID") + ".html", ("<html><head><meta charset=\"UTF-8\"></head><body><h3>" + S(n, "title") + "</h3><p>"
                    + S(n, "content") + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        // The file offered as the app update is a zip that holds only a one-line text manifest,
        // not a built and signed Android package, so Android will not install it.
        write(st, S(O(st.world, "version"), "file"), zip("AndroidManifest.xml", "stand-in package"));
        for (JsonObject pk : st.parks) {
            JsonObject fc = O(O(pk, "x"), "findCar");
            if (fc.size() == 0) continue;
            byte[] page = zip("map/m.html", "<html><head><meta charset=\"UTF-8\"></head><body><div id=\"map\">" + S(pk, "parkName") + "</div></body></html>");
            byte[] map = GSON.toJson(o("parkID", I(pk, "parkID"), "features", A(fc, "features"), "points", O(fc, "points"))).getBytes(StandardCharsets.UTF_8);
            write(st, "findcar_" + I(pk, "parkID") + ".zip", page);
            write(st, "map_" + I(pk, "parkID") + ".json", map);
            fc.addProperty("_page_md5", md5(page));
            fc.addProperty("_map_md5", md5(map));
        }
    }

    private static void write(State st, String name, byte[] data) throws IOException {
        Files.write(new File(st.files, name).toPath(), data);
    }

    private static byte[] zip(String entry, String text) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            z.putNextEntry(new ZipEntry(entry));
            z.write(text.getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        }
        return bo.toByteArray();
    }

    /** A one-page PDF showing a line of (ASCII) text. */
    static byte[] pdf(String text) {
        String content = "BT /F1 12 Tf 20 50 Td (" + text.replaceAll("[()\\\\]", "") + ") Tj ET";
        String[] objs = {"<</Type/Catalog/Pages 2 0 R>>", "<</Type/Pages/Kids[3 0 R]/Count 1>>",
                "<</Type/Page/Parent 2 0 R/MediaBox[0 0 300 100]/Contents 4 0 R/Resources<</Font<</F1 5 0 R>>>>>>",
                "<</Length " + content.length() + ">>stream\n" + content + "\nendstream", "<</Type/Font/Subtype/Type1/BaseFont/Helvetica>>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] off = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            off[i] = b.length();
            b.append(i + 1).append(" 0 obj").append(objs[i]).append("endobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int o : off) b.append(String.format("%010d 00000 n \n", o));
        b.append("trailer<</Size ").append(objs.length + 1).append("/Root 1 0 R>>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.ISO_8859_1);
    }
}
