// Stand-in for the app's backend server, which can't be had: answers the app's requests from the state it keeps.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import static stubserver.State.*;

/** Backend stand-in, area login / user / cars / identity auth / parks and favourites. */
class UserApi {
    private static final Random RND = new Random();

    static void routes(Map<String, Api.H> m) {
        m.put("/public/v3api/smscode", r -> {
            String tel = r.need("telNO");
            JsonObject to = r.st.userByPhone(tel);
            if (to != null && I(to, "_smsFails") == 1 && r.i("codeSendType") == 0)
                throw new Api.Fail("短信发送失败，请使用语音验证码", "errorType", 2);
            String code = String.format("%06d", RND.nextInt(1000000));
            r.st.codes.put(tel, code);
            // No SMS goes out in this stub: the code is only kept in codes and printed to standard
            // output, where lastSmsCode reads it back, whereas the real backend sends it to the
            // phone.
            StubServer.log("SMS code for " + tel + ": " + code);
            r.message = "验证码已发送";
            return null;
        });
        m.put("/public/login", r -> {
            String phone = r.s("username"), pwd = r.s("pwd");
            JsonObject u = r.st.userByPhone(phone);
            if (r.i("loginType") == 0) {
                if (r.u != null) r.u.remove("appToken");
                return null;
            }
            String code = r.st.codes.get(phone);
            if (pwd.isEmpty() || !((code != null && pwd.equals(md5(phone + code))) || (u != null && pwd.equals(S(u, "password")))))
                throw new Api.Fail("用户名或密码错误");
            if (u == null) {
                u = o("userID", r.st.next(), "userName", phone, "telNo", phone, "balance", 0.0, "paymentFlag", 0, "extraState", 0);
                r.st.users.add(u);
            }
            u.addProperty("password", pwd);
            // A new token per login: the device logged in before gets 401 on its next call.
            u.addProperty("appToken", UUID.randomUUID().toString().replace("-", ""));
            r.u = u;
            return o("appUser", appUser(r, u));
        });
        m.put("/app/common/getregexpinfo", r -> O(r.st.world, "regexp").deepCopy());
        m.put("/home/telBind", r -> {
            String tel = r.need("telNo");
            checkCode(r, tel, r.s("smscode"));
            JsonObject other = r.st.userByPhone(tel);
            if (other != null && other != r.u) throw new Api.Fail("该手机号已绑定其他账号");
            r.u.addProperty("telNo", tel);
            r.u.addProperty("password", md5(tel + r.s("smscode")));
            return o("newPsw", S(r.u, "password"), "appToken", S(r.u, "appToken"));
        });
        m.put("/home/checkOldTel", r -> {
            if (!r.s("telNo").equals(S(r.u, "telNo"))) throw new Api.Fail("手机号与当前账号不符");
            checkCode(r, r.s("telNo"), r.s("smscode"));
            return null;
        });
        m.put("/home/changeHeadPic", r -> {
            byte[] pic = r.files.get("headPic");
            if (pic == null) throw new Api.Fail("请选择头像图片");
            r.u.addProperty("headImagePath", r.url(save(r, pic, "head.jpg")));
            return o("headPic", S(r.u, "headImagePath"));
        });
        m.put("/home/updateUserInfo", r -> {
            r.u.addProperty("userName", r.need("username"));
            return null;
        });
        m.put("/home/updateExtraState", r -> {
            r.u.addProperty("extraState", r.i("value"));
            return null;
        });
        m.put("/public/v3api/getLocationInfo", r -> o("parkCount",
                where(r.st.parks, p -> distance(r.d("coordX"), r.d("coordY"), D(p, "coordinateX"), D(p, "coordinateY")) <= 5000).size()));

        // ---- cars ----
        m.put("/home/bindPlate", r -> {
            String plate = plate(r, "plate");
            JsonObject c = r.st.car(plate);
            if (r.i("plateOperationType") == 2) {
                if (c != null && I(c, "_u") == r.uid()) r.st.cars.remove(c);
                else if (c == null || !shared(c, r.u)) throw new Api.Fail("未绑定该车牌");
                else A(c, "_shares").remove(shareOf(c, S(r.u, "telNo")));
                r.message = "解绑成功";
                return null;
            }
            if (!plate.matches(S(O(r.st.world, "regexp"), "plateNumberRegExp"))) throw new Api.Fail("车牌号格式不正确");
            if (c != null) throw new Api.Fail(I(c, "_u") == r.uid() ? "您已绑定该车牌" : "该车牌已被其他用户绑定");
            r.st.cars.add(o("carID", r.st.next(), "plateNo", plate, "carBrand", r.s("carBrand"), "carModel", r.s("carModel"),
                    "_u", r.uid(), "isLock", 0, "certificateState", -1, "_shares", new JsonArray()));
            r.message = "绑定成功";
            return null;
        });
        m.put("/home/myCarsWithShare", r -> o("appCarsWithShare", appCars(r, true)));
        m.put("/home/getBindPlates", r -> o("appCars", appCars(r, false)));
        m.put("/home/getMyCarsByParkID", r -> o("appCars", appCars(r, false)));
        m.put("/home/getMyCars", r -> o("AppMyCarParkInfo", myCars(r)));
        m.put("/home/getMyStockCars", r -> o("myStockCars", myCars(r)));
        m.put("/home/lockCar", r -> {
            JsonObject c = ownCar(r, r.s("plate"));
            int parkID = r.i("parkID");
            boolean owner = parkID > 0 ? r.st.approvedAuth(r.uid(), parkID) != null
                    : find(r.st.auths, a -> I(a, "_u") == r.uid() && I(a, "state") == 2) != null;
            if (!owner) throw new Api.Fail("您还不是该车场的认证业主，请先进行身份认证", "owner", 0);
            int lock = r.i("lockflag") == 1 ? 1 : 0;
            c.addProperty("isLock", lock);
            JsonObject pk = r.st.park(parkID);
            r.message = lock == 1 ? "锁车成功" : "解锁成功";
            r.st.msg(r.uid(), "lockCarMsg", lock == 1 ? "车辆已锁定" : "车辆已解锁", S(c, "plateNo") + r.message,
                    o("plate", S(c, "plateNo"), "parkID", parkID, "parkName", pk == null ? "" : S(pk, "parkName"), "lockflag", lock));
            return null;
        });
        m.put("/home/getCarCertificate", r -> {
            JsonObject c = r.st.car(plate(r, "plate"));
            if (c == null || !has(c, "_cert") || (I(c, "_u") != r.uid() && !shared(c, r.u))) return null;
            JsonObject cert = O(c, "_cert").deepCopy();
            cert.addProperty("certificateState", I(c, "certificateState"));
            return o("CarCertificateData", cert);
        });
        m.put("/home/carCertificate", r -> {
            JsonObject c = ownCar(r, r.s("plate"));
            String[][] parts = {{"vLicence", "drivingLicenseImagepath"}, {"dLicence", "licenseNoImagepath"},
                    {"idCardFace", "idcardFaceImagepath"}, {"idCardCon", "idcardConImagepath"}};
            JsonObject cert = o("appUserID", r.uid(), "plate", S(c, "plateNo"), "carBrand", r.s("carBrand"),
                    "carSeries", r.s("carSeries"), "carEngine", r.s("carEngine"), "certificateRemark", "资料已提交，等待审核");
            for (String[] p : parts) {
                if (r.files.containsKey(p[0])) cert.addProperty(p[1], save(r, r.files.get(p[0]), p[0] + ".jpg"));
                else if (has(O(c, "_cert"), p[1])) cert.add(p[1], O(c, "_cert").get(p[1]));
            }
            if (!has(cert, "drivingLicenseImagepath") || !has(cert, "licenseNoImagepath")) throw new Api.Fail("请上传行驶证和驾驶证照片");
            c.add("_cert", cert);
            c.addProperty("certificateState", 2);
            r.message = "提交成功，请等待审核";
            return null;
        });
        m.put("/home/carDetail", r -> {
            JsonObject c = r.st.car(plate(r, "plate"));
            if (c == null || (I(c, "_u") != r.uid() && !shared(c, r.u))) throw new Api.Fail("未绑定该车牌");
            JsonObject v = appCar(r, c), d = o("plate", S(c, "plateNo"), "userID", I(c, "_u"), "userType", I(v, "userType"),
                    "inPark", I(v, "parkID") > 0 ? 1 : 0, "parkName", S(v, "parkName"), "isLock", I(c, "isLock"),
                    "carState", I(v, "carState"), "carCertificateState", I(c, "certificateState"), "parkInfo", parkInfo(r, c));
            JsonArray shares = new JsonArray();
            for (JsonElement e : A(c, "_shares")) {
                JsonObject su = r.st.userByPhone(S(e.getAsJsonObject(), "shareTelNo"));
                shares.add(o("userID", I(c, "_u"), "shareUserID", su == null ? 0 : I(su, "userID"),
                        "shareTelNo", S(e.getAsJsonObject(), "shareTelNo"), "carid", I(c, "carID")));
            }
            d.add("carShareInfo", shares);
            return o("carDetail", d);
        });
        m.put("/home/shareCar", r -> {
            JsonObject c = ownCar(r, r.s("plate"));
            String tel = r.need("telNo");
            if (tel.equals(S(r.u, "telNo"))) throw new Api.Fail("不能分享给自己");
            if (shareOf(c, tel) != null) throw new Api.Fail("已分享给该手机号");
            A(c, "_shares").add(o("shareTelNo", tel));
            JsonObject su = r.st.userByPhone(tel);
            if (su == null) throw new Api.Fail("已分享，该手机号尚未注册", "notRegister", 1);
            r.message = "分享成功";
            return null;
        });
        m.put("/home/deleteShareCar", r -> {
            JsonObject c = r.st.car(plate(r, "plate"));
            if (c == null || (I(c, "_u") != r.uid() && !shared(c, r.u))) throw new Api.Fail("未绑定该车牌");
            JsonElement s = shareOf(c, r.s("telNo"));
            if (s == null) throw new Api.Fail("未找到该分享");
            A(c, "_shares").remove(s);
            return null;
        });

        // ---- identity auth and park plate lists ----
        m.put("/home/getAuthInfo", r -> o("list", authTypes(r, r.park("parkID"))));
        m.put("/home/v3api/getCarParkInfo", r -> {
            JsonObject pr = r.st.presence(plate(r, "plate"));
            JsonObject pk = pr != null ? r.st.park(I(pr, "parkID")) : null;
            for (JsonObject p : parksByDistance(r, r.d("coordX"), r.d("coordY"))) if (pk == null && I(p, "dataType") == 0) pk = r.st.park(I(p, "parkID"));
            return o("carParkInfo", myCarPark(r, pk));
        });
        m.put("/home/getParkUserID", r -> {
            r.park("parkID");
            JsonObject a = find(r.st.auths, x -> I(x, "_u") == r.uid() && I(x, "parkID") == r.i("parkID"));
            return o("parkuserid", a == null ? 0 : I(a, "_parkUserID"));
        });
        m.put("/home/v3api/userAuthApply", r -> {
            JsonObject pk = r.park("parkID");
            JsonObject type = find(list(A(O(pk, "x"), "authTypes")), t -> I(t, "authTypeID") == r.i("authTypeID"));
            if (type == null) throw new Api.Fail("认证类型不存在");
            r.st.auths.removeIf(a -> I(a, "_u") == r.uid() && I(a, "parkID") == I(pk, "parkID"));
            JsonObject old = find(r.st.auths, a -> I(a, "_u") == r.uid());
            int state = I(type, "autoApprove") == 1 ? 2 : 1;
            r.st.auths.add(o("_u", r.uid(), "parkID", I(pk, "parkID"), "authTypeID", I(type, "authTypeID"), "state", state,
                    "_plate", r.s("plate"), "_userInfo", r.s("userInfo"), "_parkUserID", r.i("parkUserID") > 0 ? r.i("parkUserID") : r.st.next()));
            String plate = r.s("plate").toUpperCase();
            if (state == 2 && !plate.isEmpty() && parkPlate(r, I(pk, "parkID"), plate) == null)
                r.st.parkPlates.add(o("_u", r.uid(), "parkID", I(pk, "parkID"), "plateNo", plate, "source", 0, "state", 1, "carID", r.st.next()));
            r.message = state == 2 ? "认证成功" : "申请已提交，请等待车场审核";
            return null;
        });
        m.put("/home/v3api/getUserAuthType", r -> {
            JsonObject pk = r.park("parkID");
            JsonArray types = authTypes(r, pk), out = new JsonArray();
            for (JsonElement t : types) if (I(t.getAsJsonObject(), "state") != -1) out.add(t);
            if (out.size() == 0 && types.size() > 0) out.add(types.get(0));
            return o("authTypeList", out);
        });
        m.put("/home/getParkAuthType", r -> o("parkAuthTpyeList", authTypes(r, r.park("parkID"))));
        m.put("/home/getUserAuth", r -> o("userOwnerList", arr(where(r.st.auths, a -> I(a, "_u") == r.uid()))));
        m.put("/home/getBindPlateByPark", r -> {
            JsonObject a = needAuth(r);
            List<JsonObject> mine = where(r.st.parkPlates, p -> I(p, "_u") == r.uid() && I(p, "parkID") == r.i("parkID"));
            for (JsonObject p : mine) {
                JsonObject pr = r.st.presence(S(p, "plateNo"));
                p.addProperty("state", pr != null && I(pr, "parkID") == r.i("parkID") ? 1 : 0);
            }
            int limit = I(O(r.park("parkID"), "x"), "plateLimit");
            return o("appCars", arr(r.page(mine)), "plateAddLimit", o("limitType", 3, "limit", limit),
                    "parkSpaceNoUsed", Math.max(0, limit - mine.size()), "parkUserID", I(a, "_parkUserID"));
        });
        m.put("/home/addPlate", r -> {
            needAuth(r);
            String plate = plate(r, "plate");
            int parkID = r.i("parkID");
            if (parkPlate(r, parkID, plate) != null) throw new Api.Fail("该车牌已登记");
            if (where(r.st.parkPlates, p -> I(p, "_u") == r.uid() && I(p, "parkID") == parkID).size() >= I(O(r.park("parkID"), "x"), "plateLimit"))
                throw new Api.Fail("登记车牌数已达上限");
            r.st.parkPlates.add(o("_u", r.uid(), "parkID", parkID, "plateNo", plate, "carBrand", r.s("carBrand"),
                    "carModel", r.s("carModel"), "source", 1, "state", 1, "carID", r.st.next()));
            return null;
        });
        m.put("/home/removePlate", r -> {
            JsonObject pp = parkPlate(r, r.i("parkID"), plate(r, "plate"));
            if (pp == null) throw new Api.Fail("该车牌未登记");
            JsonObject pr = r.st.presence(S(pp, "plateNo"));
            if (pr != null && I(pr, "parkID") == r.i("parkID")) throw new Api.Fail("车辆在场，无法删除");
            r.st.parkPlates.remove(pp);
            return null;
        });
        m.put("/home/updatePlate", r -> {
            JsonObject pp = parkPlate(r, r.i("parkID"), plate(r, "oldPlate"));
            if (pp == null) throw new Api.Fail("该车牌未登记");
            String np = plate(r, "newPlate");
            if (parkPlate(r, r.i("parkID"), np) != null) throw new Api.Fail("该车牌已登记");
            pp.addProperty("plateNo", np);
            return null;
        });
        m.put("/home/getCarState", r -> {
            String plate = plate(r, "plate");
            JsonObject pr = r.st.presence(plate);
            boolean in = pr != null && I(pr, "parkID") == r.i("parkID");
            return o("carRecord", o("recordID", in ? I(pr, "recordID") : 0, "plate", plate, "parkID", r.i("parkID"),
                    "recordTime", in ? S(pr, "inTime") : null, "usedFlag", in ? 0 : 1, "deviceType", 0));
        });

        // ---- parks and favourites ----
        m.put("/public/newSearchParks", r -> {
            String text = r.s("searchText");
            List<JsonObject> l = parksByDistance(r, r.d("coordX"), r.d("coordY"));
            l.removeIf(p -> text.isEmpty() ? D(p, "distance") > 10000 : !(S(p, "parkName") + S(p, "address")).contains(text));
            return o("list", arr(l));
        });
        m.put("/public/searchNearParks", r -> {
            List<JsonObject> l = parksByDistance(r, r.d("userX"), r.d("userY"));
            double max = r.d("distance") > 0 ? r.d("distance") : 10000;
            l.removeIf(p -> D(p, "distance") > max);
            return o("list", arr(r.page(l)));
        });
        m.put("/public/getParkInfo", r -> {
            JsonObject pk = r.s("UID").isEmpty() ? r.park("parkID") : find(r.st.parks, p -> S(p, "uid").equals(r.s("UID")));
            if (pk == null) throw new Api.Fail("停车场不存在");
            JsonObject d = o("list", arr(List.of(parkView(r, pk, 0, 0))));
            JsonArray services = new JsonArray();
            for (JsonObject s : list(A(O(pk, "x"), "services"))) {
                JsonObject v = s.deepCopy();
                v.addProperty("parkID", I(pk, "parkID"));
                v.addProperty("iconUrl", r.url(S(s, "iconUrl")));
                if (I(s, "serviceType") == 1) v.addProperty("value", r.url(S(s, "value")));
                services.add(v);
            }
            d.add("parkServiceList", services);
            if (r.u != null && r.st.approvedAuth(r.uid(), I(pk, "parkID")) != null) d.add("userAuthFuncs", A(O(pk, "x"), "authFuncs"));
            for (int t = 0; t <= 1; t++) {
                int rentType = t;
                JsonObject rent = find(r.st.rents, x -> I(x, "parkID") == I(pk, "parkID") && SpaceApi.available(r, x) && I(x, "rentType") == rentType);
                if (rent != null) d.add(t == 0 ? "rentableParkingSpace" : "longRentableParkingSpace", SpaceApi.rentView(r, rent));
            }
            return d;
        });
        m.put("/home/updateFavoritePark", r -> {
            boolean byUid = !r.s("UID").isEmpty();
            JsonObject pk = byUid ? find(r.st.parks, p -> S(p, "uid").equals(r.s("UID"))) : r.park("parkID");
            if (pk == null) throw new Api.Fail("停车场不存在");
            String key = r.uid() + ":" + I(pk, "parkID");
            if (r.i("isFavorite") == 1) r.st.favs.add(key);
            else r.st.favs.remove(key);
            r.message = r.i("isFavorite") == 1 ? "关注成功" : "已取消关注";
            return byUid ? o("outParkUID", S(pk, "uid")) : o("parkID", I(pk, "parkID"));
        });
        m.put("/home/getFavoriteParks", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject p : r.st.parks) if (r.st.favs.contains(r.uid() + ":" + I(p, "parkID"))) l.add(parkView(r, p, 0, 0));
            return o("list", arr(r.page(l)));
        });
    }

    // ---- helpers shared with the other areas ----

    static String plate(Api.Req r, String k) { return r.need(k).toUpperCase(); }

    static void checkCode(Api.Req r, String tel, String code) {
        if (code.isEmpty() || !code.equals(r.st.codes.get(tel))) throw new Api.Fail("验证码错误");
    }

    /** Stores an upload in the files folder and returns its path on this server. */
    static String save(Api.Req r, byte[] data, String name) throws java.io.IOException {
        String file = r.st.next() + "_" + name;
        Files.write(new File(r.st.files, file).toPath(), data);
        return "/files/" + file;
    }

    static JsonObject appUser(Api.Req r, JsonObject u) {
        JsonObject a = o("userID", I(u, "userID"), "userName", S(u, "userName"), "telNo", S(u, "telNo"),
                "appToken", S(u, "appToken"), "headImagePath", S(u, "headImagePath"), "extraState", I(u, "extraState"),
                "cars", appCars(r, true));
        JsonObject ag = find(r.st.agreements, x -> I(x, "appUserID") == I(u, "userID") && I(x, "invalid") == 1
                && I(x, "freePasswordType") == I(u, "freePasswordType"));
        if (ag != null) a.add("freePasswordInfo", pub(ag));
        return a;
    }

    static boolean shared(JsonObject c, JsonObject u) { return shareOf(c, S(u, "telNo")) != null; }

    static JsonElement shareOf(JsonObject c, String tel) {
        for (JsonElement e : A(c, "_shares")) if (S(e.getAsJsonObject(), "shareTelNo").equals(tel)) return e;
        return null;
    }

    static JsonObject ownCar(Api.Req r, String plate) {
        JsonObject c = r.st.car(plate.toUpperCase());
        if (c == null || I(c, "_u") != r.uid()) throw new Api.Fail("您未绑定该车牌");
        return c;
    }

    /** The user's cars as AppCar: own ones (userType 1) and, if asked, the ones shared with him (2). */
    static JsonArray appCars(Api.Req r, boolean withShared) {
        JsonArray a = new JsonArray();
        for (JsonObject c : r.st.cars) if (I(c, "_u") == r.uid() || (withShared && shared(c, r.u))) a.add(appCar(r, c));
        return a;
    }

    static JsonObject appCar(Api.Req r, JsonObject c) {
        JsonObject v = pub(c);
        v.addProperty("userType", I(c, "_u") == r.uid() ? 1 : 2);
        JsonObject pr = r.st.presence(S(c, "plateNo")), pk = pr == null ? null : r.st.park(I(pr, "parkID"));
        int owner = I(c, "_u");
        boolean certified = pk != null ? r.st.approvedAuth(owner, I(pk, "parkID")) != null
                : find(r.st.auths, a -> I(a, "_u") == owner && I(a, "state") == 2) != null;
        v.addProperty("carState", certified ? 2 : 0);
        v.addProperty("parkID", pk == null ? 0 : I(pk, "parkID"));
        if (pk != null) {
            v.addProperty("parkName", S(pk, "parkName"));
            v.addProperty("inRoadSidePark", I(pk, "isRoadSide"));
            v.addProperty("appState", I(pk, "appState"));
            v.addProperty("lastCoordX", D(pk, "coordinateX"));
            v.addProperty("lastCoordY", D(pk, "coordinateY"));
            v.addProperty("lastRecordTime", S(pr, "inTime"));
            v.addProperty("stayParkingspaceCode", S(pr, "parkingSpaceCode"));
            v.addProperty("parkMember", find(r.st.cards, x -> I(x, "appUserID") == r.uid() && I(x, "parkID") == I(pk, "parkID") && I(x, "enableFlag") == 1) != null ? 1 : 0);
        }
        return v;
    }

    /** Own cars as AppNewMyCarInfo. */
    static JsonArray myCars(Api.Req r) {
        JsonArray a = new JsonArray();
        for (JsonObject c : where(r.st.cars, x -> I(x, "_u") == r.uid())) {
            JsonObject v = appCar(r, c);
            a.add(o("plate", S(c, "plateNo"), "carID", I(c, "carID"), "carBrand", S(c, "carBrand"), "carModel", S(c, "carModel"),
                    "carState", I(v, "carState"), "isLock", I(c, "isLock"), "inPark", I(v, "parkID") > 0 ? 1 : 0,
                    "carCertificateState", I(c, "certificateState"), "parkInfo", parkInfo(r, c)));
        }
        return a;
    }

    /** Parks a car is tied to: the one it is in and the ones where the user holds an auth. */
    static JsonArray parkInfo(Api.Req r, JsonObject c) {
        JsonArray a = new JsonArray();
        JsonObject pr = r.st.presence(S(c, "plateNo"));
        for (JsonObject pk : r.st.parks)
            if ((pr != null && I(pr, "parkID") == I(pk, "parkID")) || find(r.st.auths, x -> I(x, "_u") == r.uid() && I(x, "parkID") == I(pk, "parkID")) != null)
                a.add(myCarPark(r, pk));
        return a;
    }

    static JsonObject myCarPark(Api.Req r, JsonObject pk) {
        return o("parkID", I(pk, "parkID"), "parkName", S(pk, "parkName"), "authList", authTypes(r, pk),
                "isFav", r.st.favs.contains(r.uid() + ":" + I(pk, "parkID")) ? 1 : 0);
    }

    /** The park's auth types with the user's state in each (-1 none, 1 pending, 2 approved). */
    static JsonArray authTypes(Api.Req r, JsonObject pk) {
        JsonArray a = new JsonArray();
        JsonObject mine = find(r.st.auths, x -> I(x, "_u") == r.uid() && I(x, "parkID") == I(pk, "parkID"));
        for (JsonObject t : list(A(O(pk, "x"), "authTypes"))) {
            JsonObject v = t.deepCopy();
            v.remove("autoApprove");
            v.addProperty("parkID", I(pk, "parkID"));
            v.addProperty("parkName", S(pk, "parkName"));
            v.addProperty("state", mine != null && I(mine, "authTypeID") == I(t, "authTypeID") ? I(mine, "state") : -1);
            a.add(v);
        }
        return a;
    }

    static JsonObject needAuth(Api.Req r) {
        r.park("parkID");
        JsonObject a = r.st.approvedAuth(r.uid(), r.i("parkID"));
        if (a == null) throw new Api.Fail("您尚未通过该车场的身份认证");
        return a;
    }

    static JsonObject parkPlate(Api.Req r, int parkID, String plate) {
        return find(r.st.parkPlates, p -> I(p, "_u") == r.uid() && I(p, "parkID") == parkID && S(p, "plateNo").equals(plate));
    }

    /** Park as sent: live free count, rentable counts, favourite flag, distance from (lng, lat) when given. */
    static JsonObject parkView(Api.Req r, JsonObject pk, double lng, double lat) {
        JsonObject v = pub(pk);
        int id = I(pk, "parkID");
        v.addProperty("spaceCount", Math.max(0, I(pk, "spaceCount") - where(r.st.presences, p -> I(p, "parkID") == id).size()));
        v.addProperty("rentCount", where(r.st.rents, x -> I(x, "parkID") == id && I(x, "rentType") == 0 && SpaceApi.available(r, x)).size());
        v.addProperty("longRentCount", where(r.st.rents, x -> I(x, "parkID") == id && I(x, "rentType") == 1 && SpaceApi.available(r, x)).size());
        v.addProperty("isFav", r.st.favs.contains(r.uid() + ":" + id) ? 1 : 0);
        if (lng != 0 || lat != 0) v.addProperty("distance", distance(lng, lat, D(pk, "coordinateX"), D(pk, "coordinateY")));
        return v;
    }

    static List<JsonObject> parksByDistance(Api.Req r, double lng, double lat) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject p : r.st.parks) l.add(parkView(r, p, lng, lat));
        l.sort(Comparator.comparingDouble(p -> D(p, "distance")));
        return l;
    }
}
