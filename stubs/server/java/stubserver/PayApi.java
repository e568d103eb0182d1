// Stand-in for the app's backend server, which can't be had: answers the app's requests from the state it keeps.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.State.*;

/**
 * Backend stand-in, area parking fees and bills, arrears, coupons, member cards, wallet, invoices.
 * Bills are AppBill records; a bill is settled here when nothing is left to pay or the user's
 * auto-pay wallet covers it, otherwise the reply carries gateway data whose paySign cannot verify.
 */
class PayApi {
    /** Bill types as the app's lists show them. */
    static final int PARKING = 1, SPACE_RENEWAL = 4, SPACE_RENT = 5, LONG_RENT = 6, LONG_RENEWAL = 7, ARREARS = 8;

    static void routes(Map<String, Api.H> m) {
        m.put("/home/askOrder", r -> {
            String plate = UserApi.plate(r, "plate");
            JsonObject pr = r.st.presence(plate);
            if (pr != null && r.i("parkID") > 0 && I(pr, "parkID") != r.i("parkID")) pr = null;
            if (pr == null) {
                JsonObject b = find(r.st.bills, x -> I(x, "_u") == r.uid() && S(x, "ps1").equals(plate) && I(x, "status") == 1 && !has(x, "_deleted"));
                if (b == null) throw new Api.Fail("您的车辆没有需要支付的订单");
                return o("billList", arr(List.of(billView(b))));
            }
            JsonObject stay = pr, pk = r.st.park(I(pr, "parkID"));
            JsonObject other = find(r.st.bills, x -> I(x, "_rec") == I(stay, "recordID") && I(x, "status") == 1 && I(x, "_u") != r.uid());
            if (other != null) throw new Api.Fail("该车辆的账单由" + S(r.st.user(I(other, "_u")), "telNo") + "创建您无法查看", "otherBill", 1);
            if (r.i("autoSelectDiscount") == 1) return autoSelect(r, pk, r.d("shouldPay"));
            JsonObject res = SpaceApi.activeReservation(r, plate, I(pk, "parkID"));
            JsonObject d = o("canAppPay", I(O(pk, "x"), "canAppPay"), "plateBinded", r.st.car(plate) != null && (I(r.st.car(plate), "_u") == r.uid() || UserApi.shared(r.st.car(plate), r.u)) ? 1 : 0);
            if (res != null) d.add("reservation", SpaceApi.resView(r, res));
            JsonObject b = openBill(r, stay);
            if (b != null) {
                d.add("billList", arr(List.of(billView(b))));
                d.add("usedDiscounts", A(b, "discountList"));
                return d;
            }
            JsonObject ord = order(r, stay, pk, res, r.s("discountCodes"), r.s("memberCardJsonRule"));
            d.add("orderList", arr(List.of(ord)));
            d.add("usedDiscounts", A(ord, "_used"));
            d.add("userMemberCards", arr(where(r.st.cards, c -> I(c, "appUserID") == r.uid() && I(c, "parkID") == I(pk, "parkID") && I(c, "enableFlag") == 1)));
            List<JsonObject> arrears = arrears(r, plate);
            if (!arrears.isEmpty()) {
                d.add("unpayRecordList", arr(arrears));
                d.addProperty("unpayAmount", String.format("%.2f", arrears.stream().mapToDouble(a -> D(a, "should")).sum()));
            }
            return d;
        });
        m.put("/home/askVisitorAmount", r -> {
            JsonObject pr = r.st.presence(UserApi.plate(r, "plate"));
            if (pr == null || I(pr, "parkID") != r.i("parkID")) throw new Api.Fail("该车辆不在场内");
            return o("order", pub(order(r, pr, r.st.park(I(pr, "parkID")), null, "", "")));
        });
        m.put("/home/buildOrder", r -> {
            String plate = UserApi.plate(r, "plate");
            JsonObject pr = r.st.presence(plate);
            if (pr == null || I(pr, "parkID") != r.i("parkID")) throw new Api.Fail("您的车辆没有需要支付的订单");
            JsonObject pk = r.st.park(I(pr, "parkID"));
            if (openBill(r, pr) != null) throw new Api.Fail("该停车记录已有账单，请到账单中支付");
            JsonObject res = r.i("paymentType") == 5 ? SpaceApi.activeReservation(r, plate, I(pk, "parkID")) : null;
            JsonObject ord = order(r, pr, pk, res, r.s("discountCodes"), r.s("memberCardJsonRule"));
            List<JsonObject> arrears = new ArrayList<>();
            for (String id : r.s("unpayRecordIDs").split(","))
                if (!id.isEmpty()) arrears.add(find(arrears(r, plate), a -> String.valueOf(I(a, "recordID")).equals(id.trim())));
            arrears.removeIf(a -> a == null);
            double arrearsSum = arrears.stream().mapToDouble(a -> D(a, "should")).sum();
            if (D(ord, "amount") + arrearsSum <= 0) throw new Api.Fail("当前无需缴费");
            JsonObject b = bill(r, res != null ? SPACE_RENT : PARKING, res != null ? "车位租用费" : "停车费", pk, plate,
                    D(ord, "amount") + arrearsSum, D(ord, "freeMoney") + D(ord, "memberFreeMoney"));
            b.addProperty("parkingTime", I(ord, "parkingTime"));
            b.addProperty("payForOtherFlag", I(ord, "_own") == 1 ? 0 : 1);
            b.addProperty("_rec", I(pr, "recordID"));
            b.addProperty("_fee", D(ord, "amount"));
            if (res != null) b.addProperty("_res", I(res, "reservationID"));
            b.addProperty("extra", GSON.toJson(o("amountValidTime", I(ord, "amountValidTime"), "inTime", S(pr, "inTime"),
                    "parkingTime", I(ord, "parkingTime"), "parkingAmount", D(ord, "amount"))));
            b.add("discountList", A(ord, "_used"));
            b.add("unpayRecordList", arr(arrears));
            b.add("_rules", A(ord, "_rules"));
            JsonArray ids = new JsonArray();
            for (JsonObject a : arrears) ids.add(I(a, "recordID"));
            b.add("_unpay", ids);
            return pay(r, b, r.i("payType"));
        });
        m.put("/home/changePayMent", r -> pay(r, ownBill(r, r.need("orderCode"), 1), r.i("payType")));
        m.put("/home/getBillInfo", r -> {
            JsonObject b = ownBill(r, r.need("orderCode"), -1);
            JsonObject d = o("billList", arr(List.of(billView(b))), "unpayRecordList", A(b, "unpayRecordList"));
            JsonObject res = byId(r.st.reservations, "reservationID", I(b, "_res"));
            if (res != null) d.add("reservation", SpaceApi.resView(r, res));
            return d;
        });
        m.put("/home/selectOrders", r -> {
            int status = r.i("orderStatus", -1), type = r.i("billType");
            String plate = r.s("plate").toUpperCase();
            List<JsonObject> l = where(r.st.bills, b -> I(b, "_u") == r.uid() && !has(b, "_deleted")
                    && (status == -1 ? I(b, "status") == 1 || I(b, "status") == 2 : I(b, "status") == status)
                    && (type <= 0 || I(b, "type") == type) && (plate.isEmpty() || S(b, "ps1").equals(plate)));
            JsonArray a = new JsonArray();
            for (JsonObject b : r.page(l)) a.add(billView(b));
            return o("billList", a, "totalNum", l.size());
        });
        m.put("/home/cancelOrder", r -> {
            JsonObject b = ownBill(r, r.need("orderCode"), 1);
            b.addProperty("status", 4);
            r.message = "账单已取消";
            return null;
        });
        m.put("/home/deleteBill", r -> {
            JsonObject b = find(r.st.bills, x -> I(x, "appBillID") == r.i("appBillID") && I(x, "_u") == r.uid());
            if (b == null) throw new Api.Fail("账单不存在");
            if (I(b, "status") != 3 && I(b, "status") != 4) throw new Api.Fail("只能删除已完成或已取消的账单");
            b.addProperty("_deleted", true);
            return null;
        });

        // ---- arrears (roadside unpaid records) ----
        m.put("/home/hasunpay", r -> o("hasUnpay", arrears(r, "").size()));
        m.put("/home/unpaylist", r -> o("list", arr(arrears(r, r.s("plate").toUpperCase()))));
        m.put("/home/roadsideUnpayOrder/add", r -> {
            List<JsonObject> recs = new ArrayList<>();
            for (String id : r.need("recordID").split(",")) {
                JsonObject a = find(r.st.unpaid, x -> String.valueOf(I(x, "recordID")).equals(id.trim()) && I(x, "status") == 0);
                if (a == null) throw new Api.Fail("欠费记录不存在或已缴清");
                recs.add(a);
            }
            JsonObject pk = r.st.park(I(recs.get(0), "parkID"));
            JsonObject b = bill(r, ARREARS, "路边停车欠费补缴", pk, S(recs.get(0), "plate"), recs.stream().mapToDouble(a -> D(a, "should")).sum(), 0);
            b.add("unpayRecordList", arr(recs));
            b.addProperty("extra", GSON.toJson(o("amountValidTime", 0, "inTime", S(recs.get(0), "startTime"), "outTime", S(recs.get(0), "endTime"),
                    "parkingAmount", D(b, "total"))));
            JsonArray ids = new JsonArray();
            for (JsonObject a : recs) ids.add(I(a, "recordID"));
            b.add("_unpay", ids);
            return pay(r, b, r.i("payType"));
        });
        m.put("/home/roadsideUnpayOrder/state", r -> {
            JsonObject a = byId(r.st.unpaid, "recordID", r.i("recordID"));
            if (a == null) throw new Api.Fail("欠费记录不存在");
            JsonObject b = find(r.st.bills, x -> S(x, "appBillCode").equals(S(a, "_bill")));
            return b != null && I(a, "status") == 1 ? o("appBill", billView(b)) : o("roadsideRecord", pub(a));
        });
        m.put("/home/roadside/applyleave", r -> {
            JsonObject pr = r.st.presence(UserApi.plate(r, "plate"));
            if (pr == null || I(pr, "parkID") != r.i("parkID")) throw new Api.Fail("该车辆不在场内");
            pr.addProperty("isApplyLeave", 1);
            r.message = "已申请离场，请在离场后缴费";
            return null;
        });
        m.put("/home/searchPlate", r -> {
            String q = r.need("plate").toUpperCase();
            JsonArray a = new JsonArray();
            for (JsonObject p : r.st.presences) if (S(p, "plate").contains(q)) a.add(o("plate", S(p, "plate")));
            return o("plateList", a);
        });

        // ---- coupons ----
        m.put("/home/selectCoupons", r -> {
            List<JsonObject> l = r.i("type") == 1 ? where(r.st.coupons, c -> I(c, "appUserID") == r.uid() && usable(c))
                    : where(r.st.coupons, c -> (I(c, "appUserID") == r.uid() && !usable(c)) || (I(c, "appUserID") != r.uid() && held(c, r.uid())));
            JsonArray a = new JsonArray();
            for (JsonObject c : r.page(l)) a.add(couponView(r, c));
            return o("couponList", a, "count", l.size());
        });
        m.put("/home/getCouponByIssueID", r -> {
            JsonObject c = byId(r.st.coupons, "issueID", r.i("issueID"));
            if (c == null || !(I(c, "appUserID") == r.uid() || held(c, r.uid()))) throw new Api.Fail("停车券不存在");
            return o("couponList", arr(List.of(couponView(r, c))));
        });
        m.put("/home/binddiscountcode", r -> {
            JsonObject pk = r.park("parkID");
            String code = r.need("discountCode");
            if (find(r.st.coupons, c -> S(c, "discountCode").equals(code)) != null) throw new Api.Fail("该停车券已被领取");
            issue(r, pk, list(A(O(pk, "x"), "couponTypes")).get(0), code, r.s("plate").toUpperCase(), r.uid());
            r.message = "领取成功";
            return null;
        });
        m.put("/home/sendParkDiscount", r -> {
            JsonObject pk = r.park("parkID");
            JsonObject type = find(list(A(O(pk, "x"), "couponTypes")), t -> I(t, "discountID") == r.i("discountID"));
            if (type == null) throw new Api.Fail("停车券不存在");
            String unique = r.s("unique");
            if (!unique.isEmpty() && find(r.st.coupons, c -> S(c, "_unique").equals(unique)) != null) throw new Api.Fail("该停车券已被领取");
            int to = r.i("toAppUserID") > 0 ? r.i("toAppUserID") : r.uid();
            String code = r.s("discountCode").isEmpty() ? "D" + r.st.next() : r.s("discountCode");
            JsonObject c = issue(r, pk, type, code, r.s("plate").toUpperCase(), to);
            c.addProperty("_unique", unique);
            r.message = "领取成功";
            return null;
        });
        m.put("/home/getQRCodeByUrl", r -> {
            JsonObject q = find(list(A(r.st.world, "qrCodes")), x -> S(x, "codeUrl").equals(r.need("codeUrl")));
            if (q == null) throw new Api.Fail("无法识别的二维码");
            JsonObject v = pub(q);
            v.remove("codeUrl");
            return o("qrCode", v);
        });
        m.put("/home/v3api/getCanUseDiscount", r -> {
            JsonObject pk = r.park("parkID");
            JsonObject d = autoSelect(r, pk, r.d("shouldPay"));
            return o("parkEleDiscountList", d.get("canUsedDiscount"), "discountDesc", d.get("discountDesc"));
        });
        m.put("/home/limitDiscount", r -> {
            String[] codes = r.s("discountCodes").isEmpty() ? new String[0] : r.s("discountCodes").split(",");
            int max = I(O(r.park("parkID"), "x"), "maxCoupons");
            if (codes.length > max) throw new Api.Fail("每次最多使用" + max + "张停车券");
            for (String code : codes) if (mine(r, code, r.i("parkID")) == null) throw new Api.Fail("停车券" + code + "不可用");
            return null;
        });
        m.put("/home/getCouponCarState", r -> {
            JsonObject pr = r.st.presence(r.s("oldPlate").toUpperCase());
            return o("IsInPark", pr == null ? 0 : 1);
        });
        m.put("/home/changeCoupons", r -> {
            JsonObject c = byId(r.st.coupons, "issueID", r.i("issueID"));
            if (c == null || I(c, "appUserID") != r.uid() || !usable(c)) throw new Api.Fail("该停车券不可操作");
            int type = r.i("type");
            String plate = r.s("newPlate").toUpperCase();
            if (type == 1 || type == 2) {
                JsonObject to = r.st.userByPhone(r.need("telNO"));
                if (to == null) throw new Api.Fail("该手机号尚未注册");
                if (to == r.u) throw new Api.Fail("不能转给自己");
                if (type == 2 && I(c, "_owner") != r.uid()) throw new Api.Fail("借来的停车券不能转借");
                A(c, "_was").add(r.uid());
                c.addProperty("appUserID", I(to, "userID"));
                if (type == 1) c.addProperty("_owner", I(to, "userID"));
                c.addProperty("plate", plate);
                r.st.msg(I(to, "userID"), "discountRecvMsg", "收到停车券", S(r.u, "telNo") + (type == 1 ? "转赠" : "转借") + "给您一张" + S(c, "discountName"),
                        o("issueID", I(c, "issueID")));
            } else if (type == 3) {
                if (I(c, "_owner") == r.uid()) throw new Api.Fail("该停车券无需归还");
                A(c, "_was").add(r.uid());
                c.addProperty("appUserID", I(c, "_owner"));
                c.addProperty("plate", plate.isEmpty() ? S(c, "plate") : plate);
            } else c.addProperty("plate", plate);
            return null;
        });

        // ---- member cards ----
        m.put("/home/membercard/parklist", r -> {
            String text = r.s("searchText");
            List<JsonObject> l = UserApi.parksByDistance(r, r.d("coordinateX"), r.d("coordinateY"));
            l.removeIf(p -> A(O(r.st.park(I(p, "parkID")), "x"), "cards").size() == 0 || !S(p, "parkName").contains(text));
            return o("parkList", arr(r.page(l)));
        });
        m.put("/home/membercard/parkcardlist", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject t : list(A(O(r.park("parkID"), "x"), "cards"))) {
                JsonObject v = t.deepCopy();
                v.addProperty("parkID", r.i("parkID"));
                a.add(v);
            }
            return o("cardList", a);
        });
        m.put("/home/membercard/bind", r -> {
            JsonObject pk = r.park("parkID");
            String phone = r.need("phone");
            UserApi.checkCode(r, phone, r.s("idCode"));
            if (find(r.st.cards, c -> I(c, "appUserID") == r.uid() && I(c, "parkID") == I(pk, "parkID") && I(c, "enableFlag") == 1) != null)
                throw new Api.Fail("您已绑定该车场的会员卡");
            JsonObject t = list(A(O(pk, "x"), "cards")).get(0), c = t.deepCopy();
            c.addProperty("appMemberCardID", r.st.next());
            c.addProperty("appUserID", r.uid());
            c.addProperty("cardCode", "M" + I(pk, "parkID") + r.st.next());
            c.addProperty("memberName", S(r.u, "userName"));
            c.addProperty("phone", phone);
            c.addProperty("createTime", now());
            c.addProperty("enableFlag", 1);
            c.addProperty("useFlag", 0);
            c.addProperty("parkID", I(pk, "parkID"));
            c.addProperty("parkName", S(pk, "parkName"));
            r.st.cards.add(c);
            r.message = "绑定成功";
            return null;
        });
        m.put("/home/membercard/cardlist", r -> {
            // the coupon center (cardType) lists the user's card use records
            if (!r.p.containsKey("type")) return o("cardLogList", arr(r.page(where(r.st.cardLogs, l -> I(l, "appUserID") == r.uid()))));
            return o("userCardList", arr(r.page(where(r.st.cards, c -> I(c, "appUserID") == r.uid() && I(c, "enableFlag") == (r.i("type") == 1 ? 0 : 1)))));
        });
        m.put("/home/membercard/remove", r -> {
            r.st.cards.remove(myCard(r));
            return null;
        });
        m.put("/home/membercard/disable", r -> {
            myCard(r).addProperty("enableFlag", 0);
            return null;
        });
        m.put("/home/membercard/exchangeinfo", r -> {
            JsonObject c = r.p.containsKey("appMemberCardID") ? myCard(r)
                    : find(r.st.cards, x -> I(x, "appUserID") == r.uid() && I(x, "enableFlag") == 1);
            if (c == null) throw new Api.Fail("您还没有可用的会员卡");
            return o("memberCard", pub(c), "ruleList", arr(exchangeRules(r, c)));
        });
        m.put("/home/membercard/exchangediscount", r -> {
            JsonObject c = myCard(r), rule = find(exchangeRules(r, c), x -> I(x, "ruleID") == r.i("ruleID"));
            if (rule == null) throw new Api.Fail("兑换套餐不存在");
            if (D(c, "memberPoints") < D(rule, "points")) throw new Api.Fail("积分不足");
            c.addProperty("memberPoints", D(c, "memberPoints") - D(rule, "points"));
            JsonObject pk = r.st.park(I(c, "parkID"));
            JsonObject cp = issue(r, pk, find(list(A(O(pk, "x"), "couponTypes")), t -> I(t, "discountID") == I(rule, "discountID")), "E" + r.st.next(), "", r.uid());
            r.st.cardLogs.add(0, o("logID", r.st.next(), "appMemberCardID", I(c, "appMemberCardID"), "appUserID", r.uid(), "ruleID", I(rule, "ruleID"),
                    "ruleType", I(rule, "ruleType"), "useTime", now(), "deductionType", I(rule, "deductionType"), "deductionPoints", D(rule, "points"),
                    "points", D(c, "memberPoints"), "discountName", S(rule, "discountName"), "discountCode", S(cp, "discountCode"), "remark", "积分兑换"));
            r.message = "兑换成功";
            return null;
        });
        m.put("/home/membercard/parksoftdesc", r -> o("softDesc", S(O(r.park("parkID"), "x"), "softDesc")));
        m.put("/home/membercard/cardlog", r -> o("cardLogList", arr(r.page(where(r.st.cardLogs,
                l -> I(l, "appUserID") == r.uid() && I(l, "appMemberCardID") == r.i("appMemberCardID"))))));

        // ---- wallet ----
        m.put("/home/getuserbalance", r -> o("balance", java.math.BigDecimal.valueOf(D(r.u, "balance")).setScale(2, java.math.RoundingMode.HALF_UP),
                "paymentFlag", I(r.u, "paymentFlag")));
        m.put("/home/setpaymentflag", r -> {
            r.u.addProperty("paymentFlag", r.i("paymentFlag") == 1 ? 1 : 0);
            r.message = r.i("paymentFlag") == 1 ? "已开启余额自动支付" : "已关闭余额自动支付";
            return null;
        });
        m.put("/home/getchangelist", r -> {
            int type = r.i("type"), space = r.i("parkingSpaceID", -1);
            List<JsonObject> l = where(r.st.changes, c -> I(c, "_u") == r.uid() && (type == -1 || I(c, "type") == type)
                    && (space <= 0 || I(c, "_space") == space));
            return o("changeList", arr(r.page(l)), "totalCount", l.size());
        });
        m.put("/home/exchangecash", r -> {
            double amount = money(r.d("amount"));
            UserApi.checkCode(r, S(r.u, "telNo"), r.s("idCode"));
            if (amount <= 0 || amount > D(r.u, "balance")) throw new Api.Fail("提现金额超出可用余额");
            r.st.change(r.u, 3, amount, o("account", r.need("account"), "exchangeStatus", 1, "reason", "提现至支付宝账户(" + r.s("name") + ")"));
            r.message = "提现申请已提交";
            return null;
        });
        m.put("/home/recharge", r -> {
            double amount = money(r.d("amount"));
            if (amount <= 0) throw new Api.Fail("充值金额不正确");
            int id = r.st.next();
            JsonObject b = o("appBillID", id, "appBillCode", "R" + System.currentTimeMillis() % 100000000 + id, "title", "钱包充值", "status", 1,
                    "createTime", now(), "total", amount, "_payable", amount, "_payType", r.i("payType"), "_u", r.uid());
            r.st.recharges.add(0, b);
            return gateway(b, r.i("payType"));
        });

        // ---- invoices ----
        m.put("/home/v3api/getInvoiceParks", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject pk : r.st.parks) {
                JsonArray plates = new JsonArray();
                for (JsonObject b : invoiceable(r)) if (I(pk, "isRoadSide") == 0 && I(b, "parkID") == I(pk, "parkID") && !plates.contains(b.get("ps1"))) plates.add(b.get("ps1"));
                if (plates.size() > 0) a.add(o("parkID", I(pk, "parkID"), "parkName", S(pk, "parkName"), "parkAddress", S(pk, "address"), "plates", plates));
            }
            return o("parkLists", a);
        });
        m.put("/home/invoice/bills", r -> {
            JsonArray a = new JsonArray();
            for (JsonObject b : r.page(where(invoiceable(r), b -> I(r.st.park(I(b, "parkID")), "isRoadSide") == (r.i("invoiceBillType") == 0 ? 1 : 0))))
                a.add(invoiceBill(r, b, 0));
            return o("list", a);
        });
        m.put("/home/invoice/issue", r -> {
            List<JsonObject> picked = new ArrayList<>();
            for (String tid : r.need("assoiatedType_billIDs").split(",")) {
                String id = tid.substring(tid.indexOf('_') + 1).trim();
                JsonObject b = find(invoiceable(r), x -> String.valueOf(I(x, "appBillID")).equals(id));
                if (b == null) throw new Api.Fail("账单" + id + "不可开票");
                picked.add(b);
            }
            int id = r.st.next();
            double sum = money(picked.stream().mapToDouble(b -> D(b, "paid")).sum());
            JsonObject inv = o("invoiceID", id, "createTime", now(), "invoiceType", 1, "invoiceBillType", r.i("invoiceBillType"),
                    "plate", S(picked.get(0), "ps1"), "pricePlusTaxes", sum, "totalAmount", money(sum / 1.06), "taxAmount", money(sum - sum / 1.06),
                    "invoiceCode", "0330" + id, "invoiceNum", String.format("%08d", id), "checkCode", md5("inv" + id).substring(0, 20),
                    "invoiceLocalUrl", r.url("/pdf?invoiceID=" + id), "_u", r.uid());
            for (String k : new String[]{"invoiceTitle", "taxID", "registeredAddress", "registeredTel", "banker", "bankAccount", "customerTel", "customerEmailAddress"})
                inv.addProperty(k, r.s(k));
            JsonArray recs = new JsonArray();
            for (JsonObject b : picked) {
                b.addProperty("isPrintInvoice", 1);
                recs.add(invoiceBill(r, b, id));
            }
            inv.add("_records", recs);
            r.st.invoices.add(0, inv);
            r.message = "开票申请已提交";
            return null;
        });
        m.put("/home/invoice/history", r -> o("list", arr(r.page(where(r.st.invoices, i -> I(i, "_u") == r.uid())))));
        m.put("/home/invoice/details", r -> {
            JsonObject inv = find(r.st.invoices, i -> I(i, "_u") == r.uid() && I(i, "invoiceID") == r.i("invoiceID"));
            if (inv == null) throw new Api.Fail("发票不存在");
            JsonObject v = pub(inv);
            v.addProperty("invoiceLocalUrl", r.url(S(inv, "invoiceLocalUrl")));
            return o("invoice", v, "recordList", A(inv, "_records"));
        });
        m.put("/pdf", r -> {
            JsonObject inv = byId(r.st.invoices, "invoiceID", r.i("invoiceID"));
            if (inv == null) throw new Api.Fail("发票不存在");
            return new Api.Raw("application/pdf", MiscApi.pdf("Invoice " + S(inv, "invoiceNum") + " " + D(inv, "pricePlusTaxes")));
        });
        m.put("/home/weixin/ei_invoice.html", r -> {
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>电子发票</title></head><body><h3>电子发票</h3><ul>");
            for (JsonObject inv : where(r.st.invoices, i -> I(i, "_u") == r.uid()))
                h.append("<li><a href=\"").append(r.url(S(inv, "invoiceLocalUrl"))).append("\">").append(S(inv, "invoiceTitle"))
                        .append(" ").append(D(inv, "pricePlusTaxes")).append("元</a></li>");
            for (JsonObject b : invoiceable(r))
                if (r.s("parkid").isEmpty() || String.valueOf(I(b, "parkID")).equals(r.s("parkid")))
                    h.append("<li>").append(S(b, "parkName")).append(" ").append(S(b, "ps1")).append(" ").append(D(b, "paid")).append("元 可开票</li>");
            return Api.Raw.html(h.append("</ul></body></html>").toString());
        });
    }

    // ---- fees and orders ----

    /** The order for a stay: the park's fee (or the rented space's rate) minus what this stay already paid, less coupons and card rules. */
    static JsonObject order(Api.Req r, JsonObject pr, JsonObject pk, JsonObject res, String codes, String rulesJson) {
        long now = System.currentTimeMillis(), in = ms(S(pr, "inTime"));
        JsonObject rule = O(O(pk, "x"), "feeRule");
        double total;
        if (res != null) {
            long from = Math.max(in, ms(S(res, "startTime"))), unit = Math.max(1, I(res, "unit"));
            total = money(Math.ceil((now - from) / 60000.0 / unit) * D(res, "unitFee"));
        } else total = fee(pk, in, now);
        double adv = 0;
        String paidAt = null;
        for (JsonObject b : r.st.bills)
            if (I(b, "_rec") == I(pr, "recordID") && (I(b, "status") == 2 || I(b, "status") == 3)) {
                adv += D(b, "_fee");
                if (paidAt == null) paidAt = S(b, "createTime");
            }
        double amount = money(Math.max(0, total - adv)), free = 0, memberFree = 0;
        JsonArray used = new JsonArray(), rules = new JsonArray();
        for (String code : codes.split(",")) {
            JsonObject c = code.isEmpty() ? null : mine(r, code.trim(), I(pk, "parkID"));
            if (c == null) continue;
            free += D(c, "discountValue");
            used.add(discountView(r, c, 1));
        }
        free = money(Math.min(free, amount));
        if (!rulesJson.isEmpty()) for (JsonElement e : JsonParser.parseString(rulesJson).getAsJsonArray()) {
            String cardCode = S(e.getAsJsonObject(), "cardCode");
            int ruleID = I(e.getAsJsonObject(), "ruleID");
            JsonObject card = find(r.st.cards, c -> I(c, "appUserID") == r.uid() && S(c, "cardCode").equals(cardCode) && I(c, "enableFlag") == 1);
            JsonObject cr = card == null ? null : find(list(A(card, "memberCardRules")), x -> I(x, "ruleID") == ruleID);
            if (cr == null) throw new Api.Fail("会员卡规则不可用");
            String pts = I(cr, "deductionType") == 2 ? "couponPoints" : "memberPoints";
            if (D(card, pts) < D(cr, "points")) throw new Api.Fail(S(card, "memberCardName") + "积分不足");
            memberFree += D(cr, "value");
            rules.add(o("appMemberCardID", I(card, "appMemberCardID"), "ruleID", ruleID));
        }
        memberFree = money(Math.min(memberFree, amount - free));
        JsonObject car = r.st.car(S(pr, "plate"));
        int leave = I(rule, "leaveMinutes"), notice = I(rule, "noticeMinutes");
        return o("plate", S(pr, "plate"), "parkID", I(pk, "parkID"), "parkName", S(pk, "parkName"), "inTime", S(pr, "inTime"),
                "systemTime", now(), "createTime", now(), "parkingTime", (now - in) / 60000, "amount", amount,
                "amountPayable", money(amount - free - memberFree), "freeMoney", free, "onlineFreeMoney", 0.0,
                "memberFreeMoney", memberFree, "advPaid", money(adv), "oldBillCreateTime", paidAt, "isRoadside", I(pk, "isRoadSide"),
                "isApplyLeave", I(pr, "isApplyLeave"), "amountValidTime", (leave + notice) * 60000L, "orderStatus", 0,
                "supportPayType", I(pk, "supportPayType"), "paymentType", res != null ? 5 : 1, "userID", r.uid(),
                "imageURLs", String.join(",", java.util.Arrays.stream(S(pr, "imageURLs").split(",")).filter(u -> !u.isEmpty()).map(r::url).toArray(String[]::new)),
                "_used", used, "_rules", rules, "_own", car != null && I(car, "_u") == r.uid() ? 1 : 0);
    }

    /** A bill of this stay the app should be sent to: unpaid, or paid and still inside its leave window. */
    static JsonObject openBill(Api.Req r, JsonObject pr) {
        return find(r.st.bills, b -> I(b, "_rec") == I(pr, "recordID") && I(b, "_u") == r.uid() && (I(b, "status") == 1
                || (I(b, "status") == 2 && System.currentTimeMillis() < ms(S(b, "createTime")) + validMs(b))));
    }

    static long validMs(JsonObject b) {
        return has(b, "extra") ? I(JsonParser.parseString(S(b, "extra")).getAsJsonObject(), "amountValidTime") : 0;
    }

    /** A new unpaid AppBill of the user. */
    static JsonObject bill(Api.Req r, int type, String title, JsonObject pk, String plate, double total, double free) {
        int id = r.st.next();
        total = money(total);
        free = money(Math.min(free, total));
        JsonObject b = o("appBillID", id, "appBillCode", "B" + System.currentTimeMillis() % 100000000 + id, "title", title, "type", type,
                "status", 1, "createTime", now(), "total", total, "paid", 0.0, "freeMoney", free, "parkingTime", 0,
                "paymentNoticeMinute", I(O(O(pk, "x"), "feeRule"), "noticeMinutes"), "payForOtherFlag", 0,
                "supportPayType", I(pk, "supportPayType"), "isPrintInvoice", 0, "isOffLineBill", 0, "parkID", I(pk, "parkID"),
                "parkName", S(pk, "parkName"), "ps1", plate, "imageURLs", "", "_u", r.uid(), "_payable", money(total - free));
        r.st.bills.add(0, b);
        return b;
    }

    static JsonObject billView(JsonObject b) {
        JsonObject v = pub(b);
        v.addProperty("systemTime", now());
        return v;
    }

    static JsonObject ownBill(Api.Req r, String code, int status) {
        JsonObject b = find(r.st.bills, x -> S(x, "appBillCode").equals(code) && I(x, "_u") == r.uid());
        if (b == null) throw new Api.Fail("账单不存在");
        if (status >= 0 && I(b, "status") != status) throw new Api.Fail(I(b, "status") == 2 ? "该账单已支付" : "该账单当前不可操作");
        return b;
    }

    /**
     * Pays a bill: settled on the server (finishPay) when nothing is left to pay or when auto-pay
     * from the wallet is on and the balance covers it; otherwise the gateway order, which the app
     * cannot start because its paySign does not verify.
     */
    static JsonObject pay(Api.Req r, JsonObject b, int payType) {
        double payable = D(b, "_payable");
        b.addProperty("_payType", payType);
        boolean wallet = payable > 0 && I(r.u, "paymentFlag") == 1 && D(r.u, "balance") >= payable;
        if (payable > 0 && !wallet) return gateway(b, payType);
        if (wallet) r.st.change(r.u, 2, payable, o("billCode", S(b, "appBillCode"), "billType", I(b, "type"), "status", 2,
                "billTime", S(b, "createTime"), "parkName", S(b, "parkName"), "plate", S(b, "ps1"), "reason", S(b, "title")));
        settle(r, b, payable);
        return o("finishPay", 1, "orderCode", S(b, "appBillCode"));
    }

    /** The gateway order of a bill or recharge, which the app cannot start because its paySign does not verify. */
    static JsonObject gateway(JsonObject b, int payType) {
        double payable = D(b, "_payable");
        String code = S(b, "appBillCode"), amt = String.format("%.2f", payable);
        // paySign is one fixed string for every order and every payType here, and the order
        // strings below hold only trade number, subject and amount, without the merchant and
        // signature fields a payment SDK needs.
        JsonObject ord = o("orderCode", code, "orderID", I(b, "appBillID"), "payType", payType, "plate", S(b, "ps1"),
                "parkID", I(b, "parkID"), "parkName", S(b, "parkName"), "amount", D(b, "total"), "amountPayable", payable,
                "freeMoney", D(b, "freeMoney"), "createTime", S(b, "createTime"), "orderStatus", 1, "supportPayType", I(b, "supportPayType"),
                "orderName", S(b, "title"), "paySign", "bm8tc2VydmVyLWtleQ==");
        String pay = "out_trade_no=\"" + code + "\"&subject=\"" + S(b, "title") + "\"&total_fee=\"" + amt + "\"";
        if (payType == 1) ord.addProperty("alipayString", pay);
        if (payType == 2) {
            ord.addProperty("prepay_id", "prepay" + code);
            // The WeChat data carries only a fixed appID, without the partner, nonce, timestamp,
            // package and sign fields that WeChat's pay request needs.
            ord.add("wxPayData", o("appID", "wx-stub-app"));
        }
        if (payType == 6) ord.addProperty("bestPayString", pay);
        if (payType == 7) ord.addProperty("yiwangtongPayString", pay);
        return o("order", ord);
    }

    /** What a paid bill changes: coupons used, card points spent, arrears cleared, rental effects. */
    static void settle(Api.Req r, JsonObject b, double paid) {
        b.addProperty("status", 2);
        b.addProperty("paid", money(paid));
        b.addProperty("createTime", now());
        for (JsonElement e : A(b, "discountList")) {
            JsonObject c = byId(r.st.coupons, "issueID", I(e.getAsJsonObject(), "issueID"));
            if (c != null) c.addProperty("hasused", 1);
        }
        for (JsonElement e : A(b, "_rules")) {
            JsonObject card = byId(r.st.cards, "appMemberCardID", I(e.getAsJsonObject(), "appMemberCardID"));
            JsonObject cr = find(list(A(card, "memberCardRules")), x -> I(x, "ruleID") == I(e.getAsJsonObject(), "ruleID"));
            String pts = I(cr, "deductionType") == 2 ? "couponPoints" : "memberPoints";
            card.addProperty(pts, D(card, pts) - D(cr, "points"));
            r.st.cardLogs.add(0, o("logID", r.st.next(), "appMemberCardID", I(card, "appMemberCardID"), "appUserID", r.uid(),
                    "ruleID", I(cr, "ruleID"), "ruleType", I(cr, "ruleType"), "useTime", now(), "deductionType", I(cr, "deductionType"),
                    "deductionPoints", D(cr, "points"), "points", D(card, pts), "discountName", S(cr, "ruleName"),
                    "discountCode", S(b, "appBillCode"), "remark", "停车缴费抵扣" + String.format("%.2f", D(cr, "value")) + "元"));
        }
        List<JsonObject> cleared = new ArrayList<>();
        for (JsonElement e : A(b, "_unpay")) {
            JsonObject a = byId(r.st.unpaid, "recordID", e.getAsInt());
            a.addProperty("status", 1);
            a.addProperty("paid", true);
            a.addProperty("_bill", S(b, "appBillCode"));
            cleared.add(a);
        }
        if (!cleared.isEmpty()) b.add("unpayRecordList", arr(cleared));
        SpaceApi.paid(r, b);
        r.st.msg(r.uid(), "finishOrder", "缴费成功", S(b, "ps1") + " " + S(b, "title") + String.format("%.2f", paid) + "元已支付", billView(b));
    }

    // ---- arrears, coupons, cards, invoices helpers ----

    /** Unpaid roadside records: of one plate, or of all plates the user holds. */
    static List<JsonObject> arrears(Api.Req r, String plate) {
        return where(r.st.unpaid, a -> I(a, "status") == 0 && (plate.isEmpty()
                ? r.st.car(S(a, "plate")) != null && (I(r.st.car(S(a, "plate")), "_u") == r.uid() || UserApi.shared(r.st.car(S(a, "plate")), r.u))
                : S(a, "plate").equals(plate)));
    }

    static boolean usable(JsonObject c) { return I(c, "hasused") == 0 && ms(S(c, "validTime")) > System.currentTimeMillis(); }

    static boolean held(JsonObject c, int uid) {
        for (JsonElement e : A(c, "_was")) if (e.getAsInt() == uid) return true;
        return false;
    }

    /** A coupon of the user, usable at the park. */
    static JsonObject mine(Api.Req r, String code, int parkID) {
        return find(r.st.coupons, c -> S(c, "discountCode").equals(code) && I(c, "appUserID") == r.uid() && I(c, "parkID") == parkID && usable(c));
    }

    static JsonObject issue(Api.Req r, JsonObject pk, JsonObject type, String code, String plate, int to) {
        int id = r.st.next();
        JsonObject c = o("issueID", id, "eleDiscountID", id, "discountID", I(type, "discountID"), "discountCode", code,
                "discountName", S(type, "discountName"), "discountType", I(type, "discountType"), "discountValue", D(type, "discountValue"),
                "useDesc", S(type, "useDesc"), "parkID", I(pk, "parkID"), "parkName", S(pk, "parkName"),
                "parkOperatorName", S(type, "parkOperatorName"), "businessName", S(type, "businessName"), "plate", plate,
                "status", 1, "hasused", 0, "issueTime", now(), "validTime", fmt(System.currentTimeMillis() + I(type, "validDays") * 86400000L),
                "appUserID", to, "_owner", to, "_was", new JsonArray());
        r.st.coupons.add(0, c);
        r.st.msg(to, "discountRecvMsg", "收到停车券", "您收到一张" + S(c, "discountName"), o("issueID", id));
        return c;
    }

    /** AppParkeleDiscont as the holder sees it: giveFlag bit1 give, bit2 lend (own), bit3 return (borrowed). */
    static JsonObject couponView(Api.Req r, JsonObject c) {
        JsonObject v = pub(c);
        boolean holder = I(c, "appUserID") == r.uid(), own = I(c, "_owner") == I(c, "appUserID");
        v.addProperty("giveFlag", !holder || !usable(c) ? 0 : own ? 3 : 4);
        return v;
    }

    /** ParkEleDiscount view of a coupon. */
    static JsonObject discountView(Api.Req r, JsonObject c, int chosen) {
        return o("issueID", I(c, "issueID"), "discountID", I(c, "discountID"), "discountCode", S(c, "discountCode"),
                "discountName", S(c, "discountName"), "discountType", I(c, "discountType"), "discountValue", D(c, "discountValue"),
                "parkID", I(c, "parkID"), "parkName", S(c, "parkName"), "operatorName", S(c, "parkOperatorName"),
                "businessName", S(c, "businessName"), "plate", S(c, "plate"), "status", I(c, "status"), "hasUsed", I(c, "hasused"),
                "useFlag", 1, "chooseFlag", chosen, "validTime", S(c, "validTime"), "usedesc", S(c, "useDesc"));
    }

    /** The user's usable coupons at a park and the cheapest-first pick that covers shouldPay. */
    static JsonObject autoSelect(Api.Req r, JsonObject pk, double shouldPay) {
        List<JsonObject> l = where(r.st.coupons, c -> I(c, "appUserID") == r.uid() && I(c, "parkID") == I(pk, "parkID") && usable(c));
        l.sort(Comparator.comparingDouble(c -> -D(c, "discountValue")));
        JsonArray all = new JsonArray(), pick = new JsonArray();
        double left = shouldPay;
        int max = I(O(pk, "x"), "maxCoupons");
        for (JsonObject c : l) {
            boolean take = left > 0 && pick.size() < max;
            if (take) {
                left -= D(c, "discountValue");
                pick.add(discountView(r, c, 1));
            }
            all.add(discountView(r, c, take ? 1 : 0));
        }
        return o("canUsedDiscount", all, "autoSelectDiscount", pick,
                "discountDesc", "每次最多使用" + max + "张停车券，已为您选择" + pick.size() + "张");
    }

    /** The park's exchange rules (points for a coupon) of the card's type. */
    static List<JsonObject> exchangeRules(Api.Req r, JsonObject card) {
        return where(list(A(O(r.st.park(I(card, "parkID")), "x"), "exchangeRules")), x -> I(x, "memberCardID") == I(card, "memberCardID"));
    }

    static JsonObject myCard(Api.Req r) {
        JsonObject c = find(r.st.cards, x -> I(x, "appUserID") == r.uid() && I(x, "appMemberCardID") == r.i("appMemberCardID"));
        if (c == null) throw new Api.Fail("会员卡不存在");
        return c;
    }

    /** Paid bills of the user that have no invoice yet. */
    static List<JsonObject> invoiceable(Api.Req r) {
        return where(r.st.bills, b -> I(b, "_u") == r.uid() && (I(b, "status") == 2 || I(b, "status") == 3) && I(b, "isPrintInvoice") == 0 && D(b, "paid") > 0);
    }

    static JsonObject invoiceBill(Api.Req r, JsonObject b, int invoiceID) {
        JsonObject ex = has(b, "extra") ? JsonParser.parseString(S(b, "extra")).getAsJsonObject() : new JsonObject();
        return o("invoiceID", invoiceID, "billID", I(b, "appBillID"), "assoiatedType", I(b, "type") >= SPACE_RENEWAL && I(b, "type") <= LONG_RENEWAL ? 1 : 0, "parkID", I(b, "parkID"),
                "parkName", S(b, "parkName"), "orgName", S(b, "parkName"), "orgID", I(b, "parkID"), "plate", S(b, "ps1"),
                "fee", D(b, "paid"), "chargeTime", S(b, "createTime"), "startTime", has(ex, "inTime") ? S(ex, "inTime") : S(b, "createTime"),
                "endTime", S(b, "createTime"), "showMonth", false);
    }
}
