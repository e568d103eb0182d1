// Stand-in for the app's backend server, which can't be had: answers the app's requests from the state it keeps.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.State.*;

/**
 * Backend stand-in, area parking-space rental: owners publish their spaces (rents), tenants reserve
 * them (reservations, short or long rent with renewals), owners renew their own spaces and work
 * the space locks; also the indoor-navigation map page.
 */
class SpaceApi {
    /** Reservation states: 3 reserved (the app's state of a booking in force), 2 long rent paid, 5 finished, 4 cancelled. */
    static final int RESERVED = 3, RENTED = 2, FINISHED = 5, CANCELLED = 4;

    static void routes(Map<String, Api.H> m) {
        m.put("/public/apiV3/getRentParkingspaces", r -> {
            int type = r.i("rentType", -1), parkID = r.i("parkID");
            List<JsonObject> l = where(r.st.rents, x -> available(r, x) && (type == -1 || I(x, "rentType") == type) && (parkID <= 0 || I(x, "parkID") == parkID));
            JsonArray a = new JsonArray();
            l.sort(Comparator.comparingDouble(x -> distance(r.d("coordX"), r.d("coordY"), D(r.st.park(I(x, "parkID")), "coordinateX"), D(r.st.park(I(x, "parkID")), "coordinateY"))));
            for (JsonObject x : r.page(l)) a.add(rentView(r, x));
            return o("rentableParkingSpaceList", a);
        });
        m.put("/home/rent/parkingspace/reservation", r -> {
            JsonObject rent = byId(r.st.rents, "rentID", r.i("rentID"));
            if (rent == null) throw new Api.Fail("车位不存在");
            if (!available(r, rent)) throw new Api.Fail("该车位已被预约", "status", "PARKINGSPACE_IS_RESERVED");
            String tel = r.s("tel");
            JsonObject tenant = tel.isEmpty() ? r.u : r.st.userByPhone(tel);
            String plate = UserApi.plate(r, tel.isEmpty() ? "plate" : "newPlate");
            if (tel.isEmpty()) UserApi.ownCar(r, plate);
            JsonObject pk = r.st.park(I(rent, "parkID"));
            JsonObject res = o("reservationID", r.st.next(), "rentID", I(rent, "rentID"), "userID", tenant == null ? 0 : I(tenant, "userID"),
                    "tel", tel.isEmpty() ? S(r.u, "telNo") : tel, "plate", plate, "parkingSpaceID", I(rent, "parkingSpaceID"),
                    "parkingSpaceCode", S(rent, "parkingSpaceCode"), "regionName", S(rent, "regionName"), "parkID", I(pk, "parkID"),
                    "parkName", S(pk, "parkName"), "unitFee", D(rent, "unitFee"), "unit", I(rent, "unit"), "rentType", I(rent, "rentType"),
                    "startTime", now(), "endTime", S(rent, "endTime"), "state", RESERVED, "createTime", now(), "renewalFlag", 0,
                    "reservationKeepTime", 30, "intelligentLockState", 1, "_by", r.uid());
            if (I(rent, "rentType") == 0) res.addProperty("rentEndTime", S(rent, "endTime"));
            r.st.reservations.add(0, res);
            if (tenant != null && tenant != r.u) r.st.msg(I(tenant, "userID"), "reservationRemind", "车位预约成功",
                    S(r.u, "telNo") + "为您预约了" + S(pk, "parkName") + S(rent, "parkingSpaceCode") + "车位", o("reservationID", I(res, "reservationID")));
            JsonObject pr = r.st.presence(plate);
            JsonObject d = o("reservationID", I(res, "reservationID"));
            if (pr != null && I(pr, "parkID") == I(pk, "parkID")) d.addProperty("isPresence", 1);
            if (tenant == null) d.addProperty("status", "TELNO_IS_UNREGISTERED");
            r.message = "预约成功";
            return d;
        });
        m.put("/home/getUnreservedBindPlateByPark", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject c : where(r.st.cars, x -> I(x, "_u") == r.uid()))
                if (find(r.st.reservations, x -> S(x, "plate").equals(S(c, "plateNo")) && I(x, "parkID") == r.i("parkID") && active(x)) == null)
                    a.add(UserApi.appCar(r, c));
            return o("appCars", a);
        });
        m.put("/home/rent/renttime", r -> o("rentTime", rentView(r, rent(r))));
        m.put("/home/rent/longrentfee", r -> o("list", fees(r, false)));
        m.put("/home/rent/renewal", r -> o("list", fees(r, true)));
        m.put("/home/apiV3/getLongRentBillInfo", r -> {
            JsonArray a = new JsonArray();
            String plate = UserApi.plate(r, "plate");
            for (JsonObject res : where(r.st.reservations, x -> S(x, "plate").equals(plate) && I(x, "rentType") == 1 && I(x, "state") == RESERVED))
                a.add(fee(r, res, false));
            return o("list", a);
        });
        m.put("/home/longRentOrder/add", r -> longRentPay(r, false));
        m.put("/home/longRentRenewal/add", r -> longRentPay(r, true));
        m.put("/home/rent/parkingspace/cancelreservation", r -> {
            JsonObject res = myReservation(r);
            if (I(res, "state") != RESERVED) throw new Api.Fail("当前状态不能取消预约");
            res.addProperty("state", CANCELLED);
            for (JsonObject b : where(r.st.bills, x -> I(x, "_res") == I(res, "reservationID") && I(x, "status") == 1)) b.addProperty("status", 4);
            r.message = "已取消预约";
            return null;
        });
        m.put("/home/parkingSpaceAuth/query", r -> {
            JsonObject spaces = new JsonObject(), reservations = new JsonObject(), occupy = new JsonObject();
            for (JsonObject s : where(r.st.spaces, x -> I(x, "userID") == r.uid())) {
                String k = String.valueOf(I(s, "parkID"));
                if (!spaces.has(k)) spaces.add(k, new JsonArray());
                spaces.getAsJsonArray(k).add(spaceView(r, s));
            }
            for (JsonObject res : where(r.st.reservations, x -> I(x, "userID") == r.uid() && active(x))) {
                String k = String.valueOf(I(res, "parkID"));
                if (!reservations.has(k)) reservations.add(k, new JsonArray());
                reservations.getAsJsonArray(k).add(resView(r, res));
            }
            for (JsonObject pk : r.st.parks) {
                long n = r.st.presences.stream().filter(p -> I(p, "parkID") == I(pk, "parkID") && r.st.car(S(p, "plate")) != null
                        && I(r.st.car(S(p, "plate")), "_u") == r.uid()).count();
                if (spaces.has(String.valueOf(I(pk, "parkID")))) occupy.addProperty(String.valueOf(I(pk, "parkID")), n);
            }
            return o("parkspaceMap", spaces, "parkReservationMap", reservations, "parkspaceOccupyMap", occupy);
        });
        m.put("/home/appParkingSpaceOrder/query", r -> {
            JsonObject s = mySpace(r), rule = O(O(r.park("parkID"), "x"), "delayRule");
            JsonArray a = new JsonArray();
            if (rule.size() > 0) a.add(o("parkID", I(s, "parkID"), "parkingSpaceID", I(s, "parkingSpaceID"), "parkingSpaceCode", S(s, "parkingSpaceCode"),
                    "minUnits", 1, "maxUnits", 12, "maxDay", 31, "maxMonth", 12, "maxYear", 1, "spaceTimeStatus", 0,
                    "startDelayTime", S(s, "validEndTime"), "maxDelayTime", fmt(add(ms(S(s, "validEndTime")), 4, 1))));
            return o("parkSpaceOrderList", a);
        });
        m.put("/home/getParkSpaceInfo", r -> {
            JsonObject s = mySpace(r), rule = O(O(r.park("parkID"), "x"), "delayRule");
            return o("parkspaceList", arr(List.of(spaceView(r, s))), "delayRuleList", arr(List.of(o("parkID", I(s, "parkID"),
                    "chargeType", I(rule, "chargeType"), "ruleID", I(rule, "ruleID"), "ruleName", S(rule, "ruleName"), "content", A(rule, "content").toString()))));
        });
        m.put("/home/appParkingSpaceOrder/add", r -> {
            JsonObject s = mySpace(r);
            long start = ms(r.need("start")), end = ms(r.need("end"));
            if (end <= start || r.d("totalPrice") <= 0) throw new Api.Fail("续费时段或金额有误");
            JsonObject b = PayApi.bill(r, PayApi.SPACE_RENEWAL, "车位续费", r.park("parkID"), S(s, "parkingSpaceCode"), r.d("totalPrice"), 0);
            b.addProperty("extra", GSON.toJson(o("startTime", fmt(start), "endTime", fmt(end))));
            b.addProperty("_space", I(s, "parkingSpaceID"));
            b.addProperty("_end", fmt(end));
            return PayApi.pay(r, b, r.i("payType"));
        });
        m.put("/home/v3api/controlIntelligentLock", r -> {
            String code = r.need("parkingSpaceCode");
            JsonObject lock = find(r.st.spaces, s -> I(s, "userID") == r.uid() && I(s, "parkID") == r.i("parkID") && S(s, "parkingSpaceCode").equals(code));
            if (lock == null) lock = find(r.st.reservations, x -> I(x, "userID") == r.uid() && active(x) && I(x, "parkID") == r.i("parkID") && S(x, "parkingSpaceCode").equals(code));
            if (lock == null) throw new Api.Fail("没有该车位的控制权限");
            if (I(lock, "intelligentLockState") == -1) throw new Api.Fail("车位锁离线");
            lock.addProperty("intelligentLockState", r.i("type") == 2 ? 0 : 1);
            r.message = r.i("type") == 2 ? "车位锁已降下" : "车位锁已升起";
            return null;
        });
        m.put("/home/rent/rentinfo", r -> o("rentInfo", rentInfo(r, mySpace(r))));
        m.put("/home/rent/publishrentinfo", r -> {
            JsonObject s = mySpace(r), rent = find(r.st.rents, x -> I(x, "parkingSpaceID") == I(s, "parkingSpaceID"));
            if (rent != null && !available(r, rent) && I(rent, "pauseFlag") == 0) throw new Api.Fail("车位已被预约，暂不能修改");
            if (rent == null) {
                rent = o("rentID", r.st.next(), "userID", r.uid(), "parkingSpaceID", I(s, "parkingSpaceID"), "parkID", I(s, "parkID"),
                        "parkingSpaceCode", S(s, "parkingSpaceCode"), "regionName", S(s, "regionName"), "rentType", 0, "unit", 60);
                r.st.rents.add(rent);
            }
            rent.addProperty("unitFee", r.d("unitFee"));
            rent.addProperty("type", r.i("type") == 1 ? 1 : 2);
            rent.addProperty("startTime", fmt(ms(r.need("startTime"))));
            rent.addProperty("endTime", fmt(ms(r.need("endTime"))));
            rent.addProperty("timePeriod", r.s("timePeriod"));
            rent.addProperty("pauseFlag", 0);
            r.message = "发布成功";
            return null;
        });
        m.put("/home/rent/stoprent", r -> {
            JsonObject s = mySpace(r), rent = find(r.st.rents, x -> I(x, "parkingSpaceID") == I(s, "parkingSpaceID"));
            if (rent == null) throw new Api.Fail("车位未发布出租");
            rent.addProperty("pauseFlag", 1);
            r.message = "已暂停出租";
            return null;
        });
        // Indoor map page (SysConfig indoor-map base): shows the route it was given and, as positions are pushed, where the user is.
        m.put("/index.html", r -> Api.Raw.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>室内地图</title></head><body>"
                + "<div>" + r.s("json").replace("&", "&amp;").replace("<", "&lt;") + "</div><div id=\"pos\">正在定位…</div><script>"
                + "function updatePosition(s){document.getElementById('pos').textContent=s.indexOf('x:-1')>=0?'暂无定位信息':s;}</script></body></html>"));
        m.put("/home/rent/remindtenant", r -> {
            JsonObject rent = rent(r);
            if (I(rent, "userID") != r.uid()) throw new Api.Fail("不是您的车位");
            JsonObject res = find(r.st.reservations, x -> I(x, "rentID") == I(rent, "rentID") && active(x));
            if (res == null || I(res, "userID") == 0) throw new Api.Fail("当前没有租客");
            r.st.msg(I(res, "userID"), "reservationRemind", "车位租用提醒", "您租用的" + S(res, "parkName") + S(res, "parkingSpaceCode") + "车位即将到期，请尽快离场",
                    o("reservationID", I(res, "reservationID")));
            r.message = "已提醒租客";
            return null;
        });
    }

    static boolean active(JsonObject res) { return I(res, "state") == RESERVED || I(res, "state") == RENTED; }

    /** Published, not paused, not reserved, not past its end (a period rent repeating on weekdays carries times of day only). */
    static boolean available(Api.Req r, JsonObject rent) {
        boolean daily = I(rent, "type") == 1 && !S(rent, "timePeriod").equals("0");
        return I(rent, "pauseFlag") == 0 && (daily || S(rent, "endTime").isEmpty() || ms(S(rent, "endTime")) > System.currentTimeMillis())
                && find(r.st.reservations, x -> I(x, "rentID") == I(rent, "rentID") && active(x)) == null;
    }

    static JsonObject activeReservation(Api.Req r, String plate, int parkID) {
        return find(r.st.reservations, x -> S(x, "plate").equals(plate) && I(x, "parkID") == parkID && I(x, "rentType") == 0
                && I(x, "state") == RESERVED && (I(x, "userID") == r.uid() || I(x, "_by") == r.uid()));
    }

    static JsonObject rentView(Api.Req r, JsonObject rent) {
        JsonObject v = pub(rent), pk = r.st.park(I(rent, "parkID"));
        v.addProperty("parkName", S(pk, "parkName"));
        v.addProperty("coordinateX", D(pk, "coordinateX"));
        v.addProperty("coordinateY", D(pk, "coordinateY"));
        v.addProperty("appState", I(pk, "appState"));
        v.addProperty("systemTime", now());
        v.addProperty("inReservation", available(r, rent) ? 0 : 1);
        if (I(rent, "rentType") == 1) v.addProperty("longRentEndTime", S(rent, "endTime"));
        return v;
    }

    /** A reservation as RentableParkingSpace / ParkingSpaceReservationBO. */
    static JsonObject resView(Api.Req r, JsonObject res) {
        JsonObject v = pub(res), pk = r.st.park(I(res, "parkID")), pr = r.st.presence(S(res, "plate"));
        boolean in = pr != null && I(pr, "parkID") == I(res, "parkID");
        long left = ms(S(res, has(res, "rentEndTime") ? "rentEndTime" : "endTime")) - System.currentTimeMillis();
        JsonObject rent = byId(r.st.rents, "rentID", I(res, "rentID"));
        for (String k : new String[]{"type", "longRentTimeType", "longRentPayMinutes"}) v.addProperty(k, I(rent, k));
        v.addProperty("myCreatedBill", I(res, "_by") == r.uid() ? 1 : 0);
        v.addProperty("appState", I(pk, "appState"));
        v.addProperty("coordinateX", D(pk, "coordinateX"));
        v.addProperty("coordinateY", D(pk, "coordinateY"));
        v.addProperty("systemTime", now());
        v.addProperty("rentState", !in ? 4 : left < 0 ? 7 : left < 30 * 60000L ? 6 : 5);
        v.addProperty("myown", I(res, "userID") == r.uid() ? 1 : 0);
        if (in) {
            v.addProperty("enterTime", S(pr, "inTime"));
            v.addProperty("enterRecordID", I(pr, "recordID"));
        }
        return v;
    }

    static JsonObject rent(Api.Req r) {
        JsonObject rent = byId(r.st.rents, "rentID", r.i("rentID"));
        if (rent == null) throw new Api.Fail("车位不存在");
        return rent;
    }

    static JsonObject mySpace(Api.Req r) {
        JsonObject s = find(r.st.spaces, x -> I(x, "userID") == r.uid() && I(x, "parkingSpaceID") == r.i("parkingSpaceID"));
        if (s == null) throw new Api.Fail("车位不存在");
        return s;
    }

    static JsonObject myReservation(Api.Req r) {
        JsonObject res = find(r.st.reservations, x -> I(x, "reservationID") == r.i("reservationID") && (I(x, "userID") == r.uid() || I(x, "_by") == r.uid()));
        if (res == null) throw new Api.Fail("预约不存在");
        return res;
    }

    /** ParkSpaceRentInfoBO of an owned space, its state derived from the rent and its reservation. */
    static JsonObject rentInfo(Api.Req r, JsonObject s) {
        JsonObject rent = find(r.st.rents, x -> I(x, "parkingSpaceID") == I(s, "parkingSpaceID"));
        JsonObject v = o("appUserID", r.uid(), "parkID", I(s, "parkID"), "parkName", S(s, "parkName"), "parkingSpaceID", I(s, "parkingSpaceID"),
                "parkingSpaceCode", S(s, "parkingSpaceCode"), "state", 0, "pauseFlag", -1, "rentRemark", "未设置出租信息",
                "unitFee", D(r.st.park(I(s, "parkID")), "unitFee"), "unit", I(r.st.park(I(s, "parkID")), "unit"), "timePeriod", "");
        if (rent == null) return v;
        JsonObject res = find(r.st.reservations, x -> I(x, "rentID") == I(rent, "rentID") && active(x));
        int state = res != null ? I(resView(r, res), "rentState") : I(rent, "pauseFlag") == 1 ? 3 : available(r, rent) ? 1 : 2;
        String[] remarks = {"", "已发布，等待租客预约", "出租时段已过期", "已暂停出租", "已预约", "租客已入场", "租用即将到期", "租客已超时"};
        for (String k : new String[]{"rentID", "unitFee", "unit", "type", "startTime", "endTime", "timePeriod", "pauseFlag"}) v.add(k, rent.get(k));
        v.addProperty("state", state);
        v.addProperty("rentRemark", remarks[state]);
        if (res != null) {
            v.addProperty("tenantUserID", I(res, "userID"));
            v.addProperty("tenantPlate", S(res, "plate"));
            v.addProperty("rentStartTime", S(res, "startTime"));
            if (has(res, "rentEndTime")) v.addProperty("rentEndTime", S(res, "rentEndTime"));
        }
        return v;
    }

    static JsonObject spaceView(Api.Req r, JsonObject s) {
        JsonObject v = pub(s), info = rentInfo(r, s);
        v.addProperty("rentState", has(info, "rentID") ? I(info, "state") : I(r.st.park(I(s, "parkID")), "rentSwitch") == 1 ? 0 : -1);
        v.addProperty("rentRemark", S(info, "rentRemark"));
        if (has(info, "tenantPlate")) v.addProperty("plate", S(info, "tenantPlate"));
        v.addProperty("status", ms(S(s, "validEndTime")) < System.currentTimeMillis() ? 1 : 0);
        return v;
    }

    /** longRentTimeType 1 week, 2 month, 3 quarter, 4 year. */
    static long add(long t, int timeType, int n) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(t);
        if (timeType == 1) c.add(Calendar.DAY_OF_MONTH, 7 * n);
        else c.add(Calendar.MONTH, (timeType == 3 ? 3 : timeType == 4 ? 12 : 1) * n);
        return c.getTimeInMillis();
    }

    static JsonArray fees(Api.Req r, boolean renewal) {
        JsonObject res = myReservation(r);
        JsonArray a = new JsonArray();
        if (I(res, "rentType") == 1 && I(res, "state") == (renewal ? RENTED : RESERVED)) a.add(fee(r, res, renewal));
        return a;
    }

    /** LongRentFee of a long-rent reservation: one period from its start (or from its current end for a renewal). */
    static JsonObject fee(Api.Req r, JsonObject res, boolean renewal) {
        JsonObject rent = byId(r.st.rents, "rentID", I(res, "rentID"));
        int tt = I(rent, "longRentTimeType");
        long start = renewal ? ms(S(res, "rentEndTime")) : ms(S(res, "startTime"));
        JsonObject b = find(r.st.bills, x -> I(x, "_res") == I(res, "reservationID") && I(x, "type") == (renewal ? PayApi.LONG_RENEWAL : PayApi.LONG_RENT)
                && (I(x, "status") == 1 || !renewal) && !has(x, "_deleted"));
        JsonObject f = o("reservationID", I(res, "reservationID"), "rentID", I(res, "rentID"), "parkID", I(res, "parkID"),
                "startTime", fmt(start), "endTime", fmt(add(start, tt, 1)), "rentEndTime", fmt(add(start, tt, 1)), "unitFee", D(rent, "unitFee"),
                "longRentTimeType", tt, "longRentPayMinutes", I(rent, "longRentPayMinutes"), "renewalFlag", renewal ? 1 : 0,
                "type", I(rent, "type"), "state", I(res, "state"), "systemTime", now(), "createTime", S(res, "createTime"));
        if (b != null) f.add("appBill", PayApi.billView(b));
        return f;
    }

    static JsonObject longRentPay(Api.Req r, boolean renewal) {
        JsonObject res = myReservation(r);
        if (I(res, "rentType") != 1 || I(res, "state") != (renewal ? RENTED : RESERVED)) throw new Api.Fail("当前状态不能缴费");
        JsonObject b = find(r.st.bills, x -> I(x, "_res") == I(res, "reservationID") && I(x, "status") == 1);
        if (b == null) {
            JsonObject rent = byId(r.st.rents, "rentID", I(res, "rentID"));
            b = PayApi.bill(r, renewal ? PayApi.LONG_RENEWAL : PayApi.LONG_RENT, renewal ? "车位长租续费" : "车位长租费",
                    r.st.park(I(res, "parkID")), S(res, "plate"), D(rent, "unitFee"), 0);
            b.addProperty("_res", I(res, "reservationID"));
            b.addProperty("extra", GSON.toJson(o("inTime", S(res, renewal ? "rentEndTime" : "startTime"))));
        }
        return PayApi.pay(r, b, r.i("payType"));
    }

    /** Rental effects of a paid bill: rent periods, space validity, owner's income. */
    static void paid(Api.Req r, JsonObject b) {
        int type = I(b, "type");
        if (type == PayApi.SPACE_RENEWAL) {
            JsonObject s = byId(r.st.spaces, "parkingSpaceID", I(b, "_space"));
            s.addProperty("validEndTime", S(b, "_end"));
            return;
        }
        JsonObject res = byId(r.st.reservations, "reservationID", I(b, "_res"));
        if (res == null) return;
        JsonObject rent = byId(r.st.rents, "rentID", I(res, "rentID"));
        String from = type == PayApi.LONG_RENEWAL ? S(res, "rentEndTime") : S(res, "startTime");
        if (type == PayApi.SPACE_RENT) {
            res.addProperty("state", FINISHED);
            res.addProperty("rentEndTime", now());
        } else {
            res.addProperty("state", RENTED);
            res.addProperty("rentEndTime", fmt(add(ms(from), I(rent, "longRentTimeType"), 1)));
            res.addProperty("renewalFlag", 1);
        }
        JsonObject owner = r.st.user(I(rent, "userID"));
        if (owner != null) r.st.change(owner, 1, D(b, "total"), o("_space", I(rent, "parkingSpaceID"), "parkName", S(res, "parkName"),
                "parkingSpaceCode", S(res, "parkingSpaceCode"), "plate", S(res, "plate"), "billCode", S(b, "appBillCode"), "billType", type,
                "status", 2, "unitPrice", D(rent, "unitFee"), "unit", I(rent, "unit"), "rentStartTime", from,
                "rentEndTime", S(res, "rentEndTime"), "reason", "车位出租收入"));
    }
}
