/*
 * Builds the full request URLs that the app sends to its server by joining the base address from
 * SysConfig.getServerURL() with a fixed endpoint path. Nearly every method is a stateless
 * one-liner that takes no arguments and leaves all request data to the caller. The base is read
 * again on every call and nothing is cached here, so a changed base shows up in the very next URL.
 * A few methods (login, changePwd, loginThird, modifyNickName, getCertificateCarInfo) also append
 * a query string built from their arguments, and only the password in login passes through
 * encodeParam. Several methods return an identical path under different names, so a moved endpoint
 * may need editing in more than one place.
 */
package cn.com.pelrara.util.netutil;

import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.util.EncodeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Has no fields and no instance state, and every member is static, so callers use it without
 * creating an instance and calls from any thread build independent strings.
 */
public class NetUrl {

    /**
     * Every path in this class starts with '/' and is joined to the base by plain concatenation
     * with no separator check, so a base ending in '/' yields a double slash in every URL.
     */
    public static String getSmsCodeURL() {
        return SysConfig.getServerURL() + "/public/v3api/smscode";
    }

    public static String bindTelNoURL() {
        return SysConfig.getServerURL() + "/home/telBind";
    }

    public static String autoLockCarURL() {
        return SysConfig.getServerURL() + "/home/updateExtraState";
    }

    /**
     * Returns the same '/public/login' path as loginURL; the shown code gives logout and login
     * identical URLs, so any difference between them comes only from what the caller sends.
     */
    public static String logoutURL() {
        return SysConfig.getServerURL() + "/public/login";
    }

    public static String getregexpinfo() {
        return SysConfig.getServerURL() + "/app/common/getregexpinfo";
    }

    public static String getMyCarURL() {
        return SysConfig.getServerURL() + "/home/getMyCars";
    }

    /**
     * Points at '/home/bindPlate', the same path bindPlateURL returns, so unbinding and binding a
     * plate share one URL here.
     */
    public static String unbindCarURL() {
        return SysConfig.getServerURL() + "/home/bindPlate";
    }

    public static String lockCardURL() {
        return SysConfig.getServerURL() + "/home/lockCar";
    }

    public static String getCarCertificateURL() {
        return SysConfig.getServerURL() + "/home/getCarCertificate";
    }

    public static String thirdLoginURL() {
        return SysConfig.getServerURL() + "/public/thirdPartyLogin";
    }

    /**
     * The bare login path with no query; login(...) below builds the same path and appends the
     * credentials as a query string.
     */
    public static String loginURL() {
        return SysConfig.getServerURL() + "/public/login";
    }

    // 获取修改密码url
    public static String changePwdURL() {
        return SysConfig.getServerURL() + "/home/updateUserInfo";
    }

    // 获取停车场详细信息
    public static String getParkInfoDetail() {
        // Same '/public/getParkInfo' path as getParkDetailInfoUrl; change both together if the
        // endpoint moves.
        return SysConfig.getServerURL() + "/public/getParkInfo";
    }

    public static String identifyURL() {
        return SysConfig.getServerURL() + "/home/userAuthApply";
    }

    // 认证V3
    public static String identifyURLV3() {
        // Differs from identifyURL only by the extra '/v3api' segment, so the two reach separate
        // endpoints and are not interchangeable.
        return SysConfig.getServerURL() + "/home/v3api/userAuthApply";
    }

    public static String getParkUserIdURL() {
        return SysConfig.getServerURL() + "/home/getParkUserID";
    }

    /**
     * Returns the same path as updateFavoritePark() further down, so both names must be kept in
     * step.
     */
    public static String updateFavoriteParkURL() {
        return SysConfig.getServerURL() + "/home/updateFavoritePark";
    }

    public static String getBindPlatesURL() {
        return SysConfig.getServerURL() + "/home/getBindPlates";
    }

    public static String getBindPlatesByURL() {
        return SysConfig.getServerURL() + "/home/getBindPlateByPark";
    }

    // 搜索附近停车场
    public static String searchNearParksURL() {
        // Same '/public/searchNearParks' path as getNearParkUrl.
        return SysConfig.getServerURL() + "/public/searchNearParks";
    }



    public static String getUserAuthType() {
        return SysConfig.getServerURL() + "/home/v3api/getUserAuthType";
    }




    public static String getParkSpaceAuthInfoURL() {
        return SysConfig.getServerURL() + "/home/getParkSpaceAuthInfo";
    }

    public static String getFavoriteParksURL() {
        return SysConfig.getServerURL() + "/home/getFavoriteParks";
    }

    /**
     * This and the following member-card methods share the '/home/membercard/' prefix; a move of
     * that prefix touches all of them.
     */
    public static String querySupportCardParkURL() {
        return SysConfig.getServerURL() + "/home/membercard/parklist";
    }

    public static String queryParkCardListURL() {
        return SysConfig.getServerURL() + "/home/membercard/parkcardlist";
    }

    public static String bindCardURL() {
        return SysConfig.getServerURL() + "/home/membercard/bind";
    }

    public static String deleteCardURL() {
        return SysConfig.getServerURL() + "/home/membercard/remove";
    }

    public static String disableCardURL() {
        return SysConfig.getServerURL() + "/home/membercard/disable";
    }

    public static String selectParkCardURL() {
        return SysConfig.getServerURL() + "/home/membercard/cardlist";
    }

    public static String getExchangeInfoURL() {
        return SysConfig.getServerURL() + "/home/membercard/exchangeinfo";
    }

    public static String exchangeDiscountURL() {
        return SysConfig.getServerURL() + "/home/membercard/exchangediscount";
    }

    public static String getParkSoftDesc() {
        return SysConfig.getServerURL() + "/home/membercard/parksoftdesc";
    }

    public static String getCardExchangeLogURL() {
        return SysConfig.getServerURL() + "/home/membercard/cardlog";
    }

    public static String selectCouponURL() {
        return SysConfig.getServerURL() + "/home/selectCoupons";
    }

    public static String sendParkDiscountURL() {
        return SysConfig.getServerURL() + "/home/sendParkDiscount";
    }

    // 优惠券绑定url
    public static String bindParkDiscountURL() {
        return SysConfig.getServerURL() + "/home/binddiscountcode";
    }

    public static String getQrcodeByurlURL() {
        return SysConfig.getServerURL() + "/home/getQRCodeByUrl";
    }

    public static String getCouponCarStateURL() {
        return SysConfig.getServerURL() + "/home/getCouponCarState";
    }

    public static String changeCouponURL() {
        return SysConfig.getServerURL() + "/home/changeCoupons";
    }

    // 校验卡券限制信息
    public static String checkCouponsLimitURL() {
        return SysConfig.getServerURL() + "/home/limitDiscount";
    }

    public static String getShareCarURL() {
        return SysConfig.getServerURL() + "/home/shareCar";
    }

    // 删除共享车辆
    public static String deleteShareCarURL() {
        return SysConfig.getServerURL() + "/home/deleteShareCar";
    }

    /**
     * Uses '/home/getvisitorhistory', which is a different path from getVisitHistory's
     * '/home/visitor/getvisitorhistory', so the two are not duplicates.
     */
    public static String getVisitorHistoryURL() {
        return SysConfig.getServerURL() + "/home/getvisitorhistory";
    }

    /**
     * Distinct from cancelVisitor(), which uses the '/home/visitor/' sub-path.
     */
    public static String cancelVisitorURL() {
        return SysConfig.getServerURL() + "/home/cancelvisitor";
    }

    public static String addVisitorURL() {
        return SysConfig.getServerURL() + "/home/recordvisitor";
    }

    /**
     * Same '/home/authVisitorParkList' path as getVisitorParkListURL.
     */
    public static String getVisitorParkList() {
        return SysConfig.getServerURL() + "/home/authVisitorParkList";
    }

    public static String addPlateURL() {
        return SysConfig.getServerURL() + "/home/addPlate";
    }


    /**
     * Duplicate of updateFavoriteParkURL; both return '/home/updateFavoritePark'.
     */
    public static String updateFavoritePark() {
        return SysConfig.getServerURL() + "/home/updateFavoritePark";
    }

    // 根据停车场id号和用户id号获取用户认证类别
    public static String getIdentifyTypeURL() {
        return SysConfig.getServerURL() + "/home/getParkAuthType";
    }

    // 获取停车场服务信息
    public static String getParkServiceURL() {
        return SysConfig.getServerURL() + "/public/park/service";
    }

    // 获取用户认证功能
    public static String getAuthFuncURL() {
        return SysConfig.getServerURL() + "/home/getUserAuthFuncs";
    }

    // 身份认证权限
    public static String getUserAuthURL() {
        return SysConfig.getServerURL() + "/home/getUserAuth";
    }

    public static String getOrdersURL() {
        return SysConfig.getServerURL() + "/home/selectOrders";
    }

    public static String askOrderURL() {
        return SysConfig.getServerURL() + "/home/askOrder";
    }

    // 构造订单
    public static String buildOrderUrl() {
        return SysConfig.getServerURL() + "/home/buildOrder";
    }

    public static String getMyCarsWithShareURL() {
        return SysConfig.getServerURL() + "/home/myCarsWithShare";
    }

    public static String getCarDetailURL() {
        return SysConfig.getServerURL() + "/home/carDetail";
    }

    public static String queryNearParkInfoURL() {
        return SysConfig.getServerURL() + "/public/getParksCount";
    }

    /**
     * Duplicate of getVisitorParkList under a name ending in URL.
     */
    public static String getVisitorParkListURL() {
        return SysConfig.getServerURL() + "/home/authVisitorParkList";
    }

    public static String queryLimitCarURL() {
        return SysConfig.getServerURL() + "/public/getLimitCar";
    }

    public static String getMyParkSpaceURL() {
        return SysConfig.getServerURL() + "/home/parkingSpaceAuth/query";
    }

    /**
     * The query side of '/home/appParkingSpaceOrder/'; getAddParkingSpaceOrderUrl uses the add
     * side of the same prefix.
     */
    public static String getParkingSpaceOrderURL() {
        return SysConfig.getServerURL() + "/home/appParkingSpaceOrder/query";
    }

    public static String getBillInfo() {
        return SysConfig.getServerURL() + "/home/getBillInfo";
    }

    // 支付账单的URL
    public static String changePayURL() {
        return SysConfig.getServerURL() + "/home/changePayMent";
    }

    // 订单取消
    public static String cancelOrderURL() {
        return SysConfig.getServerURL() + "/home/cancelOrder";
    }

    // 绑定车牌
    public static String bindPlateURL() {
        // Same path as unbindCarURL.
        return SysConfig.getServerURL() + "/home/bindPlate";
    }

    public static String askCouponURL() {
        return SysConfig.getServerURL() + "/home/v3api/getCanUseDiscount";
    }

    public static String getAmountURL() {
        return SysConfig.getServerURL() + "/home/askAmount";
    }

    public static String searchPlateURL() {
        return SysConfig.getServerURL() + "/home/searchPlate";
    }

    public static String getCouponInfoURL() {
        return SysConfig.getServerURL() + "/home/getCouponByIssueID";
    }

    public static String getCarStateURL() {
        return SysConfig.getServerURL() + "/home/getCarState";
    }

    public static String removePlateURL() {
        return SysConfig.getServerURL() + "/home/removePlate";
    }

    /**
     * 更新车牌
     */
    public static String updatePlateURL() {
        return SysConfig.getServerURL() + "/home/updatePlate";
    }

    public static String getCertifyParkURL() {
        return SysConfig.getServerURL() + "/home/v3api/getCarParkInfo";
    }

    public static String getCarParkURL() {
        return SysConfig.getServerURL() + "/home/getMyStockCars";
    }

    /**
     * 获取出租信息详情
     */
    public static String getRentInfoURL() {
        return SysConfig.getServerURL() + "/home/rent/rentinfo";
    }

    public static String setRentInfoURL() {
        return SysConfig.getServerURL() + "/home/rent/publishrentinfo";
    }

    public static String stopRentURL() {
        return SysConfig.getServerURL() + "/home/rent/stoprent";
    }

    public static String exchangeCashURL() {
        return SysConfig.getServerURL() + "/home/exchangecash";
    }

    public static String getUserBalance() {
        return SysConfig.getServerURL() + "/home/getuserbalance";
    }

    public static String getRechargeUrl() {
        return SysConfig.getServerURL() + "/home/recharge";
    }

    public static String getChangList() {
        return SysConfig.getServerURL() + "/home/getchangelist";
    }

    /**
     * Builds a GET-style login URL. Only the password is form-encoded; username and loginType are
     * inserted exactly as given, and isAutoLogin is always fixed to 0. For example, login("u", "p
     * w", "1") gives base + "/public/login?username=u&pwd=p+w&loginType=1&isAutoLogin=0".
     */
    public static String login(String username, String password, String loginType) {
        return SysConfig.getServerURL() + "/public/login?username=" + username
                + "&pwd=" + encodeParam(password) + "&loginType=" + loginType + "&isAutoLogin=0";
    }

    /**
     * Form-encodes a single query value with URLEncoder as UTF-8: spaces become '+' and reserved
     * characters become %XX escapes, so "a&b=c" becomes "a%26b%3Dc" and can no longer split the
     * query.
     */
    private static String encodeParam(String value) {
        try {
            // UTF-8 is a charset every Java platform must support, so this call is not expected to
            // take the catch branch.
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Wraps the checked exception in an unchecked one, which keeps encodeParam and login
            // free of a throws clause.
            throw new IllegalStateException(e);
        }
    }

    /*
     * 修改密码
     */
    public static String changePwd(String username, int userId) {
        // The int userId is appended as its decimal text and username is inserted unencoded;
        // changePwd("amy", 42) gives base + "/home/updateUserInfo?username=amy&userID=42".
        return SysConfig.getServerURL() + "/home/updateUserInfo?" + "username=" + username + "&userID=" + userId;
    }

    /**
     * All three arguments are concatenated as given with no encoding; note that the server
     * parameter is spelled 'openID' with a capital D.
     */
    public static String loginThird(String loginType, String accessToken, String openId) {
        return SysConfig.getServerURL() + "/public/thirdPartyLogin?loginType="
                + loginType + "&accessToken=" + accessToken + "&openID=" + openId;
    }

    /**
     * Produces the same string as loginThird for the same arguments, path and parameter names
     * included.
     */
    public static String modifyNickName(String loginType, String accessToken, String openId) {
        return SysConfig.getServerURL() + "/public/thirdPartyLogin?loginType="
                + loginType + "&accessToken=" + accessToken + "&openID=" + openId;
    }

    public static String getCertificateCarInfo(String plate) {
        // The plate is appended raw as the single 'plate' query parameter, so
        // getCertificateCarInfo("X1") yields base + "/home/getCarCertificate?plate=X1".
        return SysConfig.getServerURL() + "/home/getCarCertificate?plate=" + plate;
    }

    /**
     * 上传车牌证
     */
    public static String certificateCarInfo() {
        // Same '/home/' area as getCarCertificateURL but a different path, carCertificate rather
        // than getCarCertificate.
        return SysConfig.getServerURL() + "/home/carCertificate";
    }

    public static String getPic(String path) {
        // Unlike every other method, passes the whole joined URL through EncodeUtil.encodeURI; the
        // path is appended with no separator added, so it should begin with '/', e.g. "/img/a.png"
        // yields base + "/img/a.png" before encoding.
        return EncodeUtil.encodeURI(SysConfig.getServerURL() + path);
    }

    /**
     * 验证原电话号
     */
    public static String getCheckOldTelUrl() {
        return SysConfig.getServerURL() + "/home/checkOldTel";
    }

    // 搜索停车场
    public static String getSearchParksUrl() {
        // Uses '/public/newSearchParks', which is separate from the '/public/searchNearParks' path
        // used by searchNearParksURL and getNearParkUrl.
        return SysConfig.getServerURL() + "/public/newSearchParks";
    }

    // 搜索可租车位
    public static String getSearchParkingSpaceUrl() {
        // One of the few paths using the 'apiV3' spelling; the others here use 'v3api', and the
        // two spellings are not interchangeable.
        return SysConfig.getServerURL() + "/public/apiV3/getRentParkingspaces";
    }

    // 获取可租停车场详细信息
    public static String getParkDetailInfoUrl() {
        // Duplicate of getParkInfoDetail; both return '/public/getParkInfo'.
        return SysConfig.getServerURL() + "/public/getParkInfo";
    }

    // 更新预约信息
    public static String getYuYueCheUrl() {
        // Reservation and cancellation share the '/home/rent/parkingspace/' prefix;
        // getDeleteYuYueUrl below is the cancel side.
        return SysConfig.getServerURL()
                + "/home/rent/parkingspace/reservation";
    }

    // 取消预约
    public static String getDeleteYuYueUrl() {
        return SysConfig.getServerURL()
                + "/home/rent/parkingspace/cancelreservation";
    }

    // 根据停车场获取进场车数据
    public static String getMyStockCarsByPark() {
        return SysConfig.getServerURL() + "/home/getMyCarsByParkID";
    }

    /**
     * 获取停车场未预约的绑定车牌
     */
    public static String getRentSpacePlatesUrl() {
        return SysConfig.getServerURL() + "/home/getUnreservedBindPlateByPark";
    }

    /**
     * 提交投诉建议
     */
    public static String getRequestHelpUrl() {
        return SysConfig.getServerURL() + "/public/requesthelp";
    }

    /**
     * 获取历史回复
     */
    public static String getHelpHistoryUrl() {
        return SysConfig.getServerURL() + "/home/replylist";
    }

    /**
     * 提醒租户
     */
    public static String remindTenant() {
        return SysConfig.getServerURL() + "/home/rent/remindtenant";
    }

    /**
     * 设置缴费提醒状态
     */
    public static String setPaymentFlag() {
        return SysConfig.getServerURL() + "/home/setpaymentflag";
    }

    /**
     * 我的车位
     */
    public static String getMySpaceUrl() {
        return SysConfig.getServerURL() + "/home/parkingSpaces";
    }

    /**
     * 搜索附近停车场
     */
    public static String getNearParkUrl() {
        // Duplicate of searchNearParksURL.
        return SysConfig.getServerURL() + "/public/searchNearParks";
    }

    public static String getSpacePointUrl() {
        return SysConfig.getServerURL()
                + "/home/parkingspacepoint/parkingspace";
    }

    /**
     * 切换车牌获取对应的停车场
     */
    public static String getChangePlateParksUrl() {
        return SysConfig.getServerURL() + "/home/changeplateparks";
    }

    /**
     * 检查更新
     */
    public static String getCheckVersionUrl() {
        return SysConfig.getServerURL() + "/public/checkVersion";
    }

    //获取长租费用
    public static String getLongRentUrl() {
        return SysConfig.getServerURL() + "/home/rent/longrentfee";
    }

    //添加长租订单
    public static String getLongRentPayUrl() {
        // Creates a new long-rent order; renewals go to the separate '/home/longRentRenewal/add'
        // path returned by getLongRentXuPayUrl.
        return SysConfig.getServerURL() + "/home/longRentOrder/add";
    }

    //服务器系统时间
    public static String getSystemTimeUrl() {
        return SysConfig.getServerURL() + "/public/systemtime";
    }

    //长租续费信息
    public static String getLongRentXuFeiUrl() {
        return SysConfig.getServerURL() + "/home/rent/renewal";
    }

    //添加长租续费订单
    public static String getLongRentXuPayUrl() {
        // Pairs with getLongRentXuFeiUrl, which points at the renewal info path under
        // '/home/rent/'.
        return SysConfig.getServerURL() + "/home/longRentRenewal/add";
    }

    //获取短租时长
    public static String getRentTimeUrl() {
        return SysConfig.getServerURL() + "/home/rent/renttime";
    }

    //查询是否有未支付订单
    public static String getHasUnpay() {
        return SysConfig.getServerURL() + "/home/hasunpay";
    }

    //未支付订单列表
    public static String getUnpayList() {
        return SysConfig.getServerURL() + "/home/unpaylist";
    }

    //补交费用接口 支付接口
    public static String getUnpayUrl() {
        // Together with getUnpayStateUrl this forms a pair under '/home/roadsideUnpayOrder/': one
        // URL adds the payment order, the other queries its state.
        return SysConfig.getServerURL() + "/home/roadsideUnpayOrder/add";
    }

    //补交费用接口-支付结果接口
    public static String getUnpayStateUrl() {
        return SysConfig.getServerURL() + "/home/roadsideUnpayOrder/state";
    }

    /**
     * 根据车牌获取授权信息
     */
    public static String getAuthByPlateUrl() {
        return SysConfig.getServerURL() + "/home/getAuthInfo";
    }

    /**
     * 访客配置信息
     */
    public static String getVisitorConfigUrl() {
        return SysConfig.getServerURL() + "/home/visitor/getvisitorconfig";
    }

    /**
     * 检查车牌是否为访客车
     */
    public static String checkVisitor() {
        return SysConfig.getServerURL() + "/home/visitor/checkvisitor";
    }

    /**
     * 访客历史记录
     */
    public static String getVisitHistory() {
        // The '/home/visitor/' sub-path version of visitor history; getVisitorHistoryURL uses the
        // older flat path.
        return SysConfig.getServerURL() + "/home/visitor/getvisitorhistory";
    }

    /**
     * 取消访客
     */
    public static String cancelVisitor() {
        // Cancels under '/home/visitor/', distinct from cancelVisitorURL's '/home/cancelvisitor'.
        return SysConfig.getServerURL() + "/home/visitor/cancelvisitor";
    }

    /**
     * 消息已读
     */
    public static String setMsgRead() {
        // setMsgRead and getMsgUnReadUrl share the 'IosMsgByUser' stem, one with 'update' and one
        // with 'get'.
        return SysConfig.getServerURL() + "/home/updateIosMsgByUser";
    }

    /**
     * 我的消息
     */
    public static String getMsgUnReadUrl() {
        return SysConfig.getServerURL() + "/home/getIosMsgByUser";
    }

    /**
     * 停车资讯
     */
    public static String getParkingNewsUrl() {
        return SysConfig.getServerURL() + "/public/getParkingNews";
    }

    /**
     * 申请离开
     */
    public static String getSetLeaveUrl() {
        return SysConfig.getServerURL() + "/home/roadside/applyleave";
    }

    /**
     * 获取是否支持免密支付
     */
    public static String getSupportFreePassUrl() {
        return SysConfig.getServerURL() + "/home/getSupportFreePassword";
    }

    /**
     * 获取支付宝签约URL
     */
    public static String getZfbSignUrl() {
        // This and the next two methods cover password-free signing: getting the sign URL,
        // changing the sign state, and cancelling the signing, each at its own '/home/' path.
        return SysConfig.getServerURL() + "/home/getAppSignUrl";
    }

    /**
     * 变更签约状态
     */
    public static String getChangeSignStateUrl() {
        return SysConfig.getServerURL() + "/home/changeFreeSignState";
    }

    /**
     * 取消支付宝免密签约
     */
    public static String freeUnSignStateUrl() {
        return SysConfig.getServerURL() + "/home/freePasswordUnSign";
    }

    /**
     * 未支付账单列表
     */
    public static String getFreePasswordUnPayUrl() {
        // Uses '/home/getUnPayBills', which is separate from the '/home/unpaylist' path returned
        // by getUnpayList.
        return SysConfig.getServerURL() + "/home/getUnPayBills";
    }

    /**
     * 获取菜单
     */
    public static String getSLDHMenuUrl() {
        // Shares the '/home/parkingspacepoint/' prefix with getSpacePointUrl.
        return SysConfig.getServerURL() + "/home/parkingspacepoint/getmenu";
    }

    public static String isRequested() {
        return SysConfig.getServerURL() + "/public/isrequested";
    }

    public static String getDeleteBillUrl() {
        return SysConfig.getServerURL() + "/home/deleteBill";
    }


    /**
     * 添加车位租赁订单
     */
    public static String getAddParkingSpaceOrderUrl() {
        // The add side of '/home/appParkingSpaceOrder/'; getParkingSpaceOrderURL is the query
        // side.
        return SysConfig.getServerURL() + "/home/appParkingSpaceOrder/add";
    }

    /**
     * 获取车位的临离时间与截至时间
     */
    public static String getParkSpaceInfoUrl() {
        // Non-V3 version; getParkSpaceInfo() below uses '/home/apiV3/getParkSpaceInfo', so the two
        // URLs differ.
        return SysConfig.getServerURL() + "/home/getParkSpaceInfo";
    }

    /**
     * 访客入场-费用接口
     */
    public static String getAskVisitorAmountUrl() {
        return SysConfig.getServerURL() + "/home/askVisitorAmount";
    }

    /**
     * 更新设备信息
     */
    public static String updateDeviceInfoUrl() {
        return SysConfig.getServerURL() + "/home/updateDeviceInfo";
    }

    /**
     * 修改停车场优先缴费类型接口
     */
    public static String updateFreePayType() {
        return SysConfig.getServerURL() + "/home/updatePayFreeType";
    }

    /**
     * 上传头像接口
     */
    public static String changeHeadPic() {
        return SysConfig.getServerURL() + "/home/changeHeadPic";
    }


    /**
     * 获取位置信息
     */
    public static String getLocationInfoUrl() {
        return SysConfig.getServerURL() + "/public/v3api/getLocationInfo";
    }

    /**
     * 车位进出配置 获取车位的临离时间与截至时间接口v3
     */
    public static String getParkSpaceInfo() {
        // The 'apiV3' counterpart of getParkSpaceInfoUrl; the method name alone does not show
        // which version is reached.
        return SysConfig.getServerURL() + "/home/apiV3/getParkSpaceInfo";
    }

    /**
     * 获取长租费用info
     */
    public static String getLongRentFeeInfo() {
        // Also under '/home/apiV3/', unlike getLongRentUrl's '/home/rent/longrentfee'.
        return SysConfig.getServerURL() + "/home/apiV3/getLongRentBillInfo";
    }


    /**
     * 开票-新票列表
     */
    public static String getInvoiceBill() {
        // This and the next four methods share the '/home/invoice/' prefix: bills, issue, history,
        // details and getTempBill.
        return SysConfig.getServerURL() + "/home/invoice/bills";
    }

    /**
     * 开票-申请
     */
    public static String getRequestInvoice() {
        return SysConfig.getServerURL() + "/home/invoice/issue";
    }

    /**
     * 开票-开票历史
     */
    public static String getInvoiceHistory() {
        return SysConfig.getServerURL() + "/home/invoice/history";
    }

    /**
     * 开票-详情
     */
    public static String getInvoiceDetail() {
        return SysConfig.getServerURL() + "/home/invoice/details";
    }

    /**
     * 开票-获取临时账单
     */
    public static String getInvoiceTempBill() {
        return SysConfig.getServerURL() + "/home/invoice/getTempBill";
    }

    /**
     * 获取可开票停车场接口
     */
    public static String getInvoiceParks() {
        // Lives under '/home/v3api/' rather than the '/home/invoice/' prefix used by the other
        // invoice URLs.
        return SysConfig.getServerURL() + "/home/v3api/getInvoiceParks";
    }

    /**
     * AI锁控制接口
     */
    public static String controlAILock() {
        // A '/home/v3api/' endpoint; like the others it carries no query, so the caller supplies
        // all control data.
        return SysConfig.getServerURL() + "/home/v3api/controlIntelligentLock";
    }

    /**
     * 获取首页广告列表
     */
    public static String getAdvertList() {
        // The only '/public/v3api/' path with a further sub-segment, 'advert/', before the
        // endpoint name.
        return SysConfig.getServerURL() + "/public/v3api/advert/gethomeadvertlist";
    }
}
