/*
 * Turns a scanned QR code string into a coupon claim request on the home screen. dealQRCodeInfo
 * chooses a path by the code's form: a PID-prefixed code is posted straight to the bind-discount
 * endpoint, a weixin.qq.com link is resolved by the server and then routed by its data type, and
 * anything else is DES-decrypted into a CouponQrCodeInfo. Coupon paths copy the user's plates into
 * the shared plates field, then send at once for a single car or ask with a dialog. initView must
 * run first, because context is only set there.
 */
package cn.com.pelrara.mobilepark.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import cn.com.pelrara.mobilepark.BasePresent;
import cn.com.pelrara.mobilepark.BaseView;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.CouponQrCodeInfo;
import cn.com.pelrara.mobilepark.bo.QRCodeWX;
import cn.com.pelrara.mobilepark.bo.QRCodeWXData;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.FindCarUtil;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.DES;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeCouponPresent implements BasePresent {

    private Activity context;
    private View view;
    /**
     * Holds the last successfully decrypted coupon, which choosePlate reads when it hands off to
     * dealWithCoupon.
     */
    private CouponQrCodeInfo couponInfo = null;
    private BaseView baseView;
    /**
     * Plate numbers rebuilt on every coupon scan; the plate-choice dialogs index into this field
     * when a row is clicked.
     */
    private String[] plates = null;

    public HomeCouponPresent(BaseView baseView) {
        this.baseView = baseView;
    }

    /**
     * Only stores view and context for later calls; num is ignored.
     */
    @Override
    public void initView(View view, Activity context, int num) {
        this.view = view;
        this.context = context;
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            baseView.onBaseClick(v);
        }
    };

    public void dealQRCodeInfo(String qrCodeInfo) {

        // Both null and "" stop here with the no-information message, before any local or network
        // handling.
        if (qrCodeInfo == null || qrCodeInfo.equals("")) {
            baseView.showMessage("扫面的二维码无信息!");
            return;
        }
        // When FindCarUtil reports the code as handled locally, none of the coupon paths run.
        if (FindCarUtil.getLocal2DCodeInfo(context, qrCodeInfo, "0", "")) {
            return;
        }

        Gson gson = new Gson();
        // The prefix checks run in this order, so a code that is neither PID-prefixed nor a
        // weixin.qq.com link is always treated as encrypted coupon JSON.
        if (qrCodeInfo.startsWith("PID")) {
            GetParkPrintQrCode(qrCodeInfo);
        } else if (qrCodeInfo.startsWith("http://weixin.qq.com")) {
            GetCouDataType(qrCodeInfo);
        } else {
            try {
                // Any failure in decryption or JSON parsing lands in the catch below, so a
                // malformed code shows the invalid-code message instead of crashing.
                couponInfo = gson.fromJson(DES.decrypt(qrCodeInfo, DES.getKey()),
                        CouponQrCodeInfo.class);
            } catch (Exception e) {
                baseView.showMessage("无效的二维码信息!");
                Log.e("HomeCouponPresent", e.getMessage());
                return;
            }
            // A parsed coupon with a couponID of zero or less counts as invalid just like a parse
            // failure.
            if (couponInfo != null && couponInfo.getCouponID() > 0) {
                choosePlate();
            } else {
                baseView.showMessage("无效的二维码信息!");
            }
        }
    }

    /**
     * Requires a logged-in user with at least one bound car; otherwise it shows a message and
     * sends nothing.
     */
    private void choosePlate() {
        UserBO user = UserConfig.getUser();

        if (!UserConfig.isLogin()) {
            baseView.showMessage("请登录后再领券!");
            return;
        }
        if (user.getCars() == null || user.getCars().size() <= 0) {
            baseView.showMessage("您还未绑定车辆，请先绑定车辆再领券!");
            return;
        }
        // The array length matches the car list, so plates[i] lines up with the user's i-th car.
        plates = new String[user.getCars().size()];
        for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
            AppCar car = UserConfig.getUser().getCars().get(i);
            plates[i] = car.getPlateNo();
        }

        dealWithCoupon(couponInfo);
    }

    /**
     * Claims with the first bound car's plate, or an empty plate when the user has no cars;
     * nothing is sent while no user is stored.
     */
    private void GetParkPrintQrCode(String qrCodeInfo) {
        UserBO user = UserConfig.getUser();
        if (user == null) return;
        List<AppCar> cars = user.getCars();
        String plate = "";
        if (cars != null && cars.size() > 0)
            plate = cars.get(0).getPlateNo();

        int parkID;
        try {
            // The park ID is the text between "PID" and the first comma, e.g. "PID12,ABC" gives
            // substring(3, 5) = "12". A missing comma or non-numeric ID throws a RuntimeException
            // and shows the invalid-code message.
            parkID = Integer.parseInt(qrCodeInfo.substring(qrCodeInfo.indexOf("PID") + 3, qrCodeInfo.indexOf(',')));
        } catch (RuntimeException e) {
            baseView.showMessage("无效的二维码信息!");
            return;
        }
        // Everything after the first comma becomes the discount code, e.g. "ABC" for "PID12,ABC".
        final String discountCode = qrCodeInfo.substring(qrCodeInfo.indexOf(",") + 1);

        Map<String, String> map = new HashMap<>();
        map.put("userID", UserConfig.getUserID() + "");
        map.put("parkID", parkID + "");
        map.put("discountCode", discountCode);
        map.put("plate", plate);
        NetUtil.request(context, 0, NetUrl.bindParkDiscountURL(), map,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            baseView.showMessage("优惠券领取申请成功");

                        } else {
                            String message = "优惠券领取失败";
                            // A non-empty server message takes the place of the default failure
                            // text; this pattern repeats in every request below.
                            if (resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty())
                                message = resultInfo.getMessage();
                            baseView.showMessage(message);
                        }
                    }
                },
                new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        baseView.showMessage("网络异常");
                    }
                },
                new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {

                    }

                });

    }

    /**
     * Sends the scanned link to the server, which answers with a QRCodeWX describing what the code
     * holds.
     */
    private void GetCouDataType(String qrCodeInfo) {
        Map<String, String> map = new HashMap<>();
        map.put("codeUrl", qrCodeInfo);
        NetUtil.request(context, 0, NetUrl.getQrcodeByurlURL(), map,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo info) {
                        if (info != null && info.isSuccess()) {
                            // A success response without a qrCode entry ends silently with no
                            // message.
                            if (info.getData().containsKey("qrCode")) {
                                QRCodeWX qrcode = (QRCodeWX) info.getData().get("qrCode");
                                // Data type 0 is a coupon and 1 goes to FindCarUtil's map
                                // handling; any other type is ignored.
                                if (qrcode.getDataType() == 0) {
                                    dealWithCouponWX(qrcode);
                                } else if (qrcode.getDataType() == 1) {
                                    FindCarUtil.dealWithMapWX(context, qrcode, 0);
                                }
                            }
                        } else {
                            String message = "获取车牌信息失败";
                            if (info != null && info.getMessage() != null && !info.getMessage().isEmpty())
                                message = info.getMessage();
                            baseView.showMessage(message);
                        }
                    }
                },
                new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        baseView.showMessage("网络异常");
                    }

                },
                new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {

                    }
                });

    }

    private void dealWithCouponWX(final QRCodeWX qrcode) {
        if (qrcode == null) return;
        if (UserConfig.getUser().getCars() == null || UserConfig.getUser().getCars().size() < 1) {
            baseView.showMessage("你还没有车辆,请先绑定车辆再领取!");
            return;
        }
        // Every double-quote character is stripped from the payload before Gson parses it into
        // QRCodeWXData.
        String jsonData = qrcode.getData().replace("\"", "");
        final QRCodeWXData couponWX = DataAccessFacade.gson.fromJson(jsonData, QRCodeWXData.class);
        plates = new String[UserConfig.getUser().getCars().size()];
        for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
            plates[i] = UserConfig.getUser().getCars().get(i).getPlateNo();
        }
        // A single car skips the dialog and claims with plates[0] directly.
        if (UserConfig.getUser().getCars().size() == 1) {
            sendDiscountWX(plates[0], couponWX.getAppUserID(),
                    couponWX.getParkID(), couponWX.getDiscountID(),
                    qrcode.getTicket());
            return;
        }
        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle("请选择要领取的车牌")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(plates, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String plate = plates[which];
                        sendDiscountWX(plate, couponWX.getAppUserID(),
                                couponWX.getParkID(), couponWX.getDiscountID(),
                                qrcode.getTicket());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * Posts to the same endpoint as sendDiscount, but always sends an empty unique and passes the
     * WeChat ticket as discountCode.
     */
    private void sendDiscountWX(String plate, int appUserID, int parkID,
                                int discountID, String ticket) {

        Map<String, String> map = new HashMap<>();
        map.put("toAppUserID", UserConfig.getUserID() + "");
        map.put("parkID", parkID + "");
        map.put("discountID", discountID + "");
        map.put("plate", plate);
        map.put("unique", "");
        map.put("appUserID", appUserID + "");
        map.put("authTypeID", "-1");
        map.put("discountCode", ticket);
        NetUtil.request(context, 0, NetUrl.sendParkDiscountURL(), map,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            baseView.showMessage("优惠券领取申请成功");

                        } else {
                            String message = "优惠券领取失败";
                            if (resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty())
                                message = resultInfo.getMessage();
                            baseView.showMessage(message);
                        }
                    }
                },
                new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        baseView.showMessage("网络异常");
                    }
                },
                new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {

                    }

                });
    }

    /**
     * Uses the plates array that choosePlate filled just before; the caller's couponInfo is
     * captured so a dialog click still sees it.
     */
    private void dealWithCoupon(final CouponQrCodeInfo couponInfo) {
        if (couponInfo == null) return;

        if (plates == null || plates.length == 0) {
            baseView.showMessage("你还没有车辆,请先绑定车辆再领取!");
            return;
        }

        // One plate means no choice to make, so the claim goes out without a dialog.
        if (plates.length == 1) {
            sendDiscount(plates[0], couponInfo);
            return;
        }

        new AlertDialog.Builder(context, R.style.AlertDialog)
                .setTitle("请选择要领取的车牌")
                .setIcon(android.R.drawable.ic_dialog_info)
                .setSingleChoiceItems(plates, 0, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String plate = plates[which];
                        sendDiscount(plate, couponInfo);
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("取消", null)
                .show();

    }

    /**
     * Builds the claim from the decrypted coupon: the current user as recipient, plus park,
     * coupon, issuing user and the chosen plate.
     */
    private void sendDiscount(String plate, final CouponQrCodeInfo couponInfo) {

        Map<String, String> map = new HashMap<>();
        map.put("toAppUserID", UserConfig.getUserID() + "");
        map.put("parkID", couponInfo.getParkID() + "");
        map.put("discountID", couponInfo.getCouponID() + "");
        map.put("plate", plate);
        // A null unique is sent as an empty string so the map never holds a null value.
        map.put("unique", couponInfo.getUnique() == null ? "" : couponInfo.getUnique());
        map.put("appUserID", couponInfo.getAppUserID() + "");
        map.put("authTypeID", "-1");
        NetUtil.request(context, 0, NetUrl.sendParkDiscountURL(), map,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            baseView.showMessage("优惠券领取申请成功");

                        } else {
                            String message = "优惠券领取失败";
                            if (resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty())
                                message = resultInfo.getMessage();
                            baseView.showMessage(message);
                        }
                    }
                },
                new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String error) {
                        baseView.showMessage("网络异常");
                    }
                },
                new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {

                    }

                });

    }

}
