/*
 * Turns server requests into ResultInfo objects for the rest of the app. getData and postData send
 * text requests through HttpClientUtil. Each treats a null reply as a network failure, and
 * postData also treats an empty one that way; any other reply goes to jsonString2ResultInfo.
 * getFile instead returns the raw bytes under the "img" key. jsonString2ResultInfo copies the
 * top-level success, login, message and authorized flags, then walks the "data" object key by key,
 * converting each known key into its bean or list type and storing any other key as JSON text.
 * Every conversion in the class, including the static helpers, uses the one shared gson instance,
 * so its date pattern and map-key handling apply everywhere.
 */
package cn.com.pelrara.mobilepark.netaccess;

import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.bo.AppAuthFunc;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppCarCertificate;
import cn.com.pelrara.mobilepark.bo.AppDiscount;
import cn.com.pelrara.mobilepark.bo.AppMemberCardUseRecord;
import cn.com.pelrara.mobilepark.bo.AppModuleFunc;
import cn.com.pelrara.mobilepark.bo.AppMyCarParkInfo;
import cn.com.pelrara.mobilepark.bo.AppNewMyCarInfo;
import cn.com.pelrara.mobilepark.bo.AppParkAuthType;
import cn.com.pelrara.mobilepark.bo.AppParkMemberCard;
import cn.com.pelrara.mobilepark.bo.AppParkeleDiscont;
import cn.com.pelrara.mobilepark.bo.AppParkingSpace;
import cn.com.pelrara.mobilepark.bo.AppPlateAddLimit;
import cn.com.pelrara.mobilepark.bo.AppPlateResult;
import cn.com.pelrara.mobilepark.bo.AppRecord;
import cn.com.pelrara.mobilepark.bo.AppUserAuth;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.mobilepark.bo.AppUserParkingSpaceInfo;
import cn.com.pelrara.mobilepark.bo.AppVersion;
import cn.com.pelrara.mobilepark.bo.BalanceChangeBO;
import cn.com.pelrara.mobilepark.bo.CarDetail;
import cn.com.pelrara.mobilepark.bo.CouponBO;
import cn.com.pelrara.mobilepark.bo.CouponLogBO;
import cn.com.pelrara.mobilepark.bo.DelayRule;
import cn.com.pelrara.mobilepark.bo.DicItemBO;
import cn.com.pelrara.mobilepark.bo.Invoice;
import cn.com.pelrara.mobilepark.bo.InvoiceBill;
import cn.com.pelrara.mobilepark.bo.InvoiceParkPlates;
import cn.com.pelrara.mobilepark.bo.MemberCardRule;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.bo.PageInfo;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ParkBO;
import cn.com.pelrara.mobilepark.bo.ParkEleDiscount;
import cn.com.pelrara.mobilepark.bo.ParkPoint;
import cn.com.pelrara.mobilepark.bo.ParkServiceItem;
import cn.com.pelrara.mobilepark.bo.ParkSpaceRentInfoBO;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceOrder;
import cn.com.pelrara.mobilepark.bo.ParkingSpacePoint;
import cn.com.pelrara.mobilepark.bo.ParkingSpaceReservationBO;
import cn.com.pelrara.mobilepark.bo.QRCodeWX;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.bo.RequestReply;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.RouteBO;
import cn.com.pelrara.mobilepark.bo.StatDiscount;
import cn.com.pelrara.mobilepark.bo.UnReadMsgBO;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.bo.VisitCar;
import cn.com.pelrara.mobilepark.bo.VisitConfig;
import cn.com.pelrara.mobilepark.bo.WeiXinPayBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

/**
 * 封装所有的对外的网络请求.
 *
 */
public class DataAccessFacade {

	private final static String TAG = "DataAccessFacade";

	/**
	 * Shared by every conversion in this class and public to other code. Dates are read and
	 * written with the pattern yyyy-MM-dd HH:mm:ss, so a date field in any other shape fails to
	 * parse. enableComplexMapKeySerialization writes maps whose keys are objects as arrays of
	 * key/value pairs, rather than turning each key into a string.
	 */
	public final static Gson gson = new GsonBuilder()
			.enableComplexMapKeySerialization()
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * Holder idiom: the JVM initializes this nested class, and so builds the single
	 * DataAccessFacade, only on the first getInstance call. Class initialization runs once even
	 * when several threads make that first call together.
	 */
	private static class DataAccessFacadeContainer {
		private static DataAccessFacade access = new DataAccessFacade();
	}

	/**
	 * Private, so the holder's instance is the only one; the object has no fields, and the only
	 * shared state is the static gson.
	 */
	private DataAccessFacade() {
	}

	public static DataAccessFacade getInstance() {
		return DataAccessFacadeContainer.access;
	}

	/**
	 * 拼接数据URL,得到服务器json文本.
	 *
	 * @param contextPath
	 * @param action
	 * @param params
	 * @return 服务器的响应结果
	 */
	public ResultInfo getData(String contextPath, String action,
			List<NameValuePair> params) {
		// Joins the two parts by plain concatenation with no separator, so the caller must supply
		// any slash: "app/" + "park.do" gives "app/park.do", but "app" + "park.do" gives
		// "apppark.do".
		return getData(contextPath + action, params);
	}

	/**
	 * Sends the request with a null parameter list; how that null is encoded is left to
	 * HttpClientUtil.doGet.
	 */
	public ResultInfo getData(String contextPath) {
		return getData(contextPath, null);
	}

	/**
	 * 获取相应的数据.
	 *
	 * @param actionUrl
	 *            要请求的地址.
	 * @param params
	 *            请求的参数.
	 * @return 服务器的响应结果
	 */
	public ResultInfo getData(String actionUrl, List<NameValuePair> params) {
		// Created up front so the method returns a non-null object on every path. If doGet throws,
		// the outer catch only logs, and this fresh instance comes back with whatever defaults
		// ResultInfo starts with.
		ResultInfo result = new ResultInfo();
		try {
			// The only failure signal read from doGet is a null return; a thrown exception skips
			// straight to the outer catch and never sets a message.
			String rtn = HttpClientUtil.doGet(actionUrl, params);
			// Only null counts as a network failure here. An empty string goes on to
			// jsonString2ResultInfo, which answers it with its own query-error failure instead of
			// the network message.
			if (rtn == null) {
				result.setSuccess(false);
				// login is set to false on this failure, unlike getFile, which copies the stored
				// login state from UserConfig on the same kind of failure.
				result.setLogin(false);
				result.setMessage("网络连接错误,请检查手机数据连接是否有误.无线接入点应为NET.");
				Log.d(TAG, "[getData]" + result.getMessage());

			} else {
				// 响应可能含有令牌或密码,只记录长度
				Log.i(TAG, "[getData]result.length=" + rtn.length());
				try {
					// Replaces the placeholder result entirely. jsonString2ResultInfo handles its
					// own parse errors, so the catch below covers only exceptions that escape that
					// call.
					result = jsonString2ResultInfo(rtn);
				} catch (Exception e) {
					result.setSuccess(false);
					result.setLogin(false);
					result.setMessage("json2class转换失败");
					Log.e(TAG, "[getData]", e);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "[getData]" + "异常.", e);
		}
		return result;
	}

	/**
	 * 上传参数.
	 *
	 * @param contextPath
	 * @param params
	 * @return 服务器的响应结果
	 */
	public ResultInfo postData(String contextPath, List<NameValuePair> params) {
		ResultInfo result = new ResultInfo();
		try {
			// Only the URL is logged here, never the parameter list.
			Log.d(TAG, "[postData]URL: " + contextPath);
			String rtn = HttpClientUtil.doPost(contextPath, params);
			// Unlike getData, an empty reply also counts as a network failure, so
			// jsonString2ResultInfo is only ever given non-empty text from this method.
			if (rtn == null || rtn.length() == 0) {
				result.setSuccess(false);
				result.setLogin(false);
				result.setMessage("网络连接错误,请检查手机数据连接是否有误.无线接入点应为NET.");
				Log.d(TAG, "[postData]" + result.getMessage());
			} else {
				// 响应可能含有令牌或密码,只记录长度
				Log.d(TAG, "[postData]result.length=" + rtn.length());
				try {
					result = jsonString2ResultInfo(rtn);
				} catch (Exception e) {
					result.setSuccess(false);
					result.setLogin(false);
					result.setMessage("json2class转换失败");
					Log.e(TAG, "[postData]", e);

					Log.e(TAG, "[postData]", e);
				}
			}
		} catch (Exception e) {
			// An exception from doPost is only logged. The caller gets the fresh ResultInfo built
			// above with its default fields, not the network-failure message.
			Log.e(TAG, "[postData]" + "异常.", e);
		}
		return result;
	}

	/**
	 * 得到相应的文件将文件以二进制文本返回.
	 * 
	 * @param type
	 *            get或者post请求类型
	 * @param actionUrl
	 *            请求地址
	 * @param params
	 *            请求参数
	 * @return
	 */
	public ResultInfo getFile(String type, String actionUrl,
			List<NameValuePair> params) {
		// rtn stays null if a download method throws; the catch then returns this result without
		// this method setting success, login or data on it.
		ResultInfo result = new ResultInfo();
		byte[] rtn = null;
		try {
			Log.d(TAG, "[getFile]URL: " + actionUrl);
			// The comparison is exact and case-sensitive: only "post" selects POST, so null,
			// "POST" and "get" all fall back to GET.
			if (type != null && type.equals("post"))
				rtn = HttpClientUtil.doPost4GetFile(actionUrl, params);
			else
				rtn = HttpClientUtil.doGet4GetFile(actionUrl, params);

			// A zero-length body counts the same as no body, so success true below always comes
			// with at least one byte of data.
			if (rtn == null || rtn.length == 0) {
				result.setSuccess(false);
				// login is read from UserConfig rather than forced to false, so a failed download
				// reports the app's stored login state unchanged.
				result.setLogin(UserConfig.isLogin());
				result.setMessage("网络连接错误,请检查手机数据连接是否有误.无线接入点应为NET.");
				Log.w(TAG, "[getFile]" + result.getMessage());
			} else {
				Log.d(TAG, "[getFile]result.length=" + rtn.length);
				// success is decided by this method alone, because a file body is not JSON and no
				// server flag is parsed from it.
				result.setSuccess(true);
				result.setLogin(UserConfig.isLogin());
				// The bytes are stored as-is under "img". This is the same key
				// jsonString2ResultInfo uses for its Base64-decoded image, so callers read an
				// image from either path the same way, as a byte array.
				result.setData("img", rtn);
			}
		} catch (Exception e) {
			Log.e(TAG, "[getFile]" + "异常.", e);
		}
		return result;
	}

	// 转json为resultinfo
	public ResultInfo jsonString2ResultInfo(String rtn) {
		// Builds a new ResultInfo on each call. Its fields start at ResultInfo's defaults and
		// change only when the reply carries a matching, correctly typed value.
		ResultInfo result = new ResultInfo();
		// Blank or missing text, as judged by StringUtil.isNull2, ends the method early with
		// success false and a query-error message, before any parsing.
		if (StringUtil.isNull2(rtn)) {
			result.setSuccess(false);
			result.setMessage("查询错误");
			return result;
		}
		try {
			// Trimming lets replies padded with whitespace or line breaks parse.
			rtn = rtn.trim();
			JsonElement jsonElement = null;
			// Malformed JSON makes parse throw. getAsJsonObject also throws for a reply whose top
			// level is an array or a primitive. Either way control goes to the catch at the
			// bottom, so nothing after this line runs.
			JsonObject jsonObj = new JsonParser().parse(rtn).getAsJsonObject();
			// Each top-level flag is copied only when it is a real JSON boolean. "success":true
			// sets it, while "success":"true" or "success":1 is ignored and the default stays.
			jsonElement = jsonObj.get("success");
			if ((jsonElement != null) && (!jsonElement.isJsonNull())
					&& (jsonElement.isJsonPrimitive())
					&& (jsonElement.getAsJsonPrimitive().isBoolean())) {
				result.setSuccess(jsonElement.getAsBoolean());
			}

			jsonElement = jsonObj.get("login");
			if ((jsonElement != null) && (!jsonElement.isJsonNull())
					&& (jsonElement.isJsonPrimitive())
					&& (jsonElement.getAsJsonPrimitive().isBoolean())) {
				result.setLogin(jsonElement.getAsBoolean());
			}

			// A message that is not a JSON string, such as a number or an object, is skipped
			// rather than converted, so message keeps its default.
			jsonElement = jsonObj.get("message");
			if ((jsonElement != null) && (!jsonElement.isJsonNull())
					&& (jsonElement.isJsonPrimitive())
					&& (jsonElement.getAsJsonPrimitive().isString())) {
				result.setMessage(jsonElement.getAsString());
			}

			// authorized follows the same boolean-only rule; a reply without it leaves the
			// ResultInfo default in place.
			jsonElement = jsonObj.get("authorized");
			if ((jsonElement != null) && (!jsonElement.isJsonNull())
					&& (jsonElement.isJsonPrimitive())
					&& (jsonElement.getAsJsonPrimitive().isBoolean())) {
				result.setAuthorized(jsonElement.getAsBoolean());
			}

			// data must be a JSON object. An array or primitive under "data" skips this branch and
			// goes on to the weatherinfo check below.
			jsonElement = jsonObj.get("data");
			if ((jsonElement != null) && (!jsonElement.isJsonNull())
					&& (jsonElement.isJsonObject())) {
				JsonObject obj = jsonElement.getAsJsonObject();

				// A new map is installed before the loop, so this reply's entries never mix with
				// data set earlier on this result. An empty data object yields an empty map.
				result.setData(new HashMap<String, Object>());
				Object obj2 = null;
				// Entries are taken in the reply's order, and each key is tested against the chain
				// of names below. A known key whose value is JSON null is skipped and never
				// appears in the map. An unknown key is stored as its JSON text even when its
				// value is null, in which case it becomes the string null.
				for (Map.Entry<String, JsonElement> elem : obj.entrySet()) {
					// List branches like this one give gson a TypeToken so the element type
					// survives erasure. Without it, the elements would come back as gson's generic
					// maps instead of DicItemBO objects.
					if (elem.getKey().equals("DicItemList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("DicItemList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<DicItemBO>>() {
									}.getType()));
					} else if (elem.getKey().equals("list")) {
						// The generic key "list" always converts to Park objects, whichever
						// request produced the reply.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("list", gson.fromJson(
									elem.getValue(), new TypeToken<List<Park>>() {
									}.getType()));
					} else if (elem.getKey().equals("routeList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("routeList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<RouteBO>>() {
									}.getType()));
					} else if (elem.getKey().equals("AppVersionList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("AppVersionList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppVersion>>() {
									}.getType()));
					} else if (elem.getKey().equals("AppUserList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("AppUserList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<UserBO>>() {
									}.getType()));
					} else if (elem.getKey().equals("orderList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("orderList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<OrderBO>>() {
									}.getType()));
					} else if (elem.getKey().equals("order")) {
						// Single-object keys also go through a TypeToken; for a non-generic type
						// such as OrderBO this gives the same object as passing the class
						// directly.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("order", gson.fromJson(
									elem.getValue(), new TypeToken<OrderBO>() {
									}.getType()));
					} else if (elem.getKey().equals("couponList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("couponList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppParkeleDiscont>>() {
									}.getType()));
					} else if (elem.getKey().equals("coupon")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("coupon", gson.fromJson(
									elem.getValue(), new TypeToken<CouponBO>() {
									}.getType()));
					} else if (elem.getKey().equals("couponList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("couponList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppParkeleDiscont>>() {
									}.getType()));
					} else if (elem.getKey().equals("couponLog")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("couponLog", gson.fromJson(
									elem.getValue(),
									new TypeToken<CouponLogBO>() {
									}.getType()));
					} else if (elem.getKey().equals("appUser")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("appUser", gson.fromJson(
									elem.getValue(), new TypeToken<UserBO>() {
									}.getType()));
					} else if (elem.getKey().equals("cityNo")) {
						// Read through gson's String handling, which also accepts a JSON number
						// and returns its text, so "cityNo":110 is stored as "110". An object or
						// array here throws and ends the whole parse.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("cityNo",
									gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("rule1")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("rule1",
									gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("rule2")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("rule2",
									gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("plates")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("plates",
									gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("img")) {
						// The value must be a Base64 string. It is decoded with Base64.DEFAULT,
						// which tolerates line breaks, and stored as a byte array. Text that is
						// not valid Base64 makes decode throw IllegalArgumentException, which ends
						// the parse in the catch below.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData(
									"img",
									Base64.decode(
											gson.fromJson(elem.getValue(),
													String.class),
											Base64.DEFAULT));
					} else if (elem.getKey().equals("isControlCity")) {
						obj2 = elem.getValue();
						// Stored as a Boolean only for a real JSON true or false. A quoted "true"
						// or a number is dropped without error, so the key is absent rather than
						// false.
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))
								&& (((JsonElement) obj2).isJsonPrimitive())
								&& (((JsonElement) obj2).getAsJsonPrimitive()
										.isBoolean())) {
							result.setData(
									"isControlCity",
									Boolean.valueOf((((JsonElement) obj2)
											.getAsBoolean())));
						}
					} else if (elem.getKey().equals("userID")) {
						// Needs a JSON number, which getAsInt narrows to int. A quoted number such
						// as "42" fails isNumber, so the key is silently left out. Keys read
						// through TypeToken<Integer>, such as errorType, behave differently: gson
						// converts a quoted number too, and throws on text that is not a number.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))
								&& (((JsonElement) obj2).isJsonPrimitive())
								&& (((JsonElement) obj2).getAsJsonPrimitive()
										.isNumber())) {
							result.setData(
									"userID",
									Integer.valueOf((((JsonElement) obj2)
											.getAsInt())));
						}
					} else if (elem.getKey().equals("plateBinded")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))
								&& (((JsonElement) obj2).isJsonPrimitive())
								&& (((JsonElement) obj2).getAsJsonPrimitive()
										.isNumber())) {
							result.setData(
									"plateBinded",
									Integer.valueOf((((JsonElement) obj2)
											.getAsInt())));
						}
					} else if (elem.getKey().equals("userOwnerState")) {
						// AppUserAuth arrives under several keys: as a list here and under
						// userOwnerList and userAuthList, and as one object under userAuthParams
						// and AppUserAuth. Each key keeps its own map entry with its own shape.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("userOwnerState", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppUserAuth>>() {
									}.getType()));
					} else if (elem.getKey().equals("parkAuthTpyeList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkAuthTpyeList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppParkAuthType>>() {
									}.getType()));
					} else if (elem.getKey().equals("userAuthParams")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("userAuthParams", gson.fromJson(
									elem.getValue(),
									new TypeToken<AppUserAuth>() {
									}.getType()));
					} else if (elem.getKey().equals("userAuthFuncs")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("userAuthFuncs", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppAuthFunc>>() {
									}.getType()));
					} else if (elem.getKey().equals("appCars")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("appCars", gson.fromJson(
									elem.getValue(), new TypeToken<List<AppCar>>() {
									}.getType()));
					} else if (elem.getKey().equals("funcList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("funcList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppModuleFunc>>() {
									}.getType()));
					} else if (elem.getKey().equals("appCar")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData(
									"appCar",
									gson.fromJson(elem.getValue(),
											new TypeToken<AppCar>() {
											}.getType()));
					} else if (elem.getKey().equals("userOwnerList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("userOwnerList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppUserAuth>>() {
									}.getType()));

					} else if (elem.getKey().equals("parkIDs")) {
						// Each element is converted to an Integer; an element that is not numeric,
						// such as "a", throws and stops the parse at this key.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkIDs",
									gson.fromJson(elem.getValue(),
											new TypeToken<List<Integer>>() {
											}.getType()));

					} else if (elem.getKey().equals("parkServiceList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkServiceList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<ParkServiceItem>>() {
									}.getType()));
					} else if (elem.getKey().equals("appVisitors")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("appVisitors", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<VisitCar>>() {
									}.getType()));
					} else if (elem.getKey().equals("discountList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("discountList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppDiscount>>() {
									}.getType()));
					} else if (elem.getKey().equals("AppParkeleDiscontList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("AppParkeleDiscontList",
									gson.fromJson(elem.getValue(),
											new TypeToken<List<AppParkeleDiscont>>() {
											}.getType()));
					} else if (elem.getKey().equals("parkEleDiscountList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkEleDiscountList",
									gson.fromJson(elem.getValue(),
											new TypeToken<List<ParkEleDiscount>>() {
											}.getType()));
					} else if (elem.getKey().equals("StatDiscountList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("StatDiscountList",
									gson.fromJson(elem.getValue(),
											new TypeToken<List<StatDiscount>>() {
											}.getType()));
					} else if (elem.getKey().equals("discountList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("discountList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppDiscount>>() {
									}.getType()));
					} else if (elem.getKey().equals("billList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("billList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppBill>>() {
									}.getType()));
					} else if (elem.getKey().equals("errorType")) {
						// Goes through gson's Integer conversion, so both 2 and "2" are stored as
						// the Integer 2.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData(
									"errorType",
									gson.fromJson(elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					} else if (elem.getKey().equals("parkspaceList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkspaceList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppParkingSpace>>() {
									}.getType()));
					} else if (elem.getKey().equals("parkSpaceOrderList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkSpaceOrderList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<ParkingSpaceOrder>>() {
									}.getType()));
					} else if (elem.getKey().equals("parkSpaceAuthList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkSpaceAuthList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppParkAuthType>>() {
									}.getType()));
					} else if (elem.getKey().equals("wxPay")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("wxPay", gson.fromJson(
									elem.getValue(),
									new TypeToken<WeiXinPayBO>() {
									}.getType()));
					} else if (elem.getKey().equals("carRecord")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("carRecord", gson.fromJson(
									elem.getValue(), new TypeToken<AppRecord>() {
									}.getType()));
					} else if (elem.getKey().equals("plateAddLimit")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("plateAddLimit", gson.fromJson(
									elem.getValue(),
									new TypeToken<AppPlateAddLimit>() {
									}.getType()));
					} else if (elem.getKey().equals("parkspaceMap")) {
						obj2 = elem.getValue();
						// JSON object keys are always strings, so the map is keyed by String, and
						// each value must be an array read as a list of AppParkingSpace. For
						// example, {"A":[...],"B":[]} gives two entries, the second an empty list.
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkspaceMap", gson.fromJson(
									elem.getValue(),
									new TypeToken<Map<String, List<AppParkingSpace>>>() {
									}.getType()));
					} else if (elem.getKey().equals("plateList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("plateList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppPlateResult>>() {
									}.getType()));
					} else if (elem.getKey().equals("parkspaceOccupyMap")) {
						// Values convert to Integer the same way, so {"A":3} becomes A mapped to
						// 3. A non-numeric value throws and ends the parse.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkspaceOccupyMap", gson.fromJson(
									elem.getValue(),
									new TypeToken<Map<String, Integer>>() {
									}.getType()));
					} else if (elem.getKey().equals("IsInPark")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))
								&& (((JsonElement) obj2).isJsonPrimitive())
								&& (((JsonElement) obj2).getAsJsonPrimitive()
										.isNumber()))
							result.setData(
									"IsInPark",
									Integer.valueOf((((JsonElement) obj2)
											.getAsInt())));
					} else if (elem.getKey().equals("finishPay")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))
								&& (((JsonElement) obj2).isJsonPrimitive())
								&& (((JsonElement) obj2).getAsJsonPrimitive()
										.isNumber()))
							result.setData(
									"finishPay",
									Integer.valueOf((((JsonElement) obj2)
											.getAsInt())));
					} else if (elem.getKey().equals("orderCode")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("orderCode",
									gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("outParkUID")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("outParkUID",
									gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("parkPoints")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkPoints", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<ParkPoint>>() {
									}.getType()));
					} else if (elem.getKey().equals("limitNum")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("limitNum",
									gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("usedDiscounts")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("usedDiscounts", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<ParkEleDiscount>>() {
									}.getType()));
					} else if (elem.getKey().equals("qrCode")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("qrCode", gson.fromJson(
									elem.getValue(), new TypeToken<QRCodeWX>() {
									}.getType()));
					} else if (elem.getKey().equals("parks")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parks", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<ParkBO>>() {
									}.getType()));
					} else if (elem.getKey().equals("cardList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("cardList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppParkMemberCard>>() {
									}.getType()));
					} else if (elem.getKey().equals("parkList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("parkList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<Park>>() {
									}.getType()));
					} else if (elem.getKey().equals("userCardList")) {
						// AppUserMemberCard arrives as a list under userCardList and
						// userMemberCards, and as one object under memberCard. cardList instead
						// holds AppParkMemberCard.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("userCardList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppUserMemberCard>>() {
									}.getType()));
					} else if (elem.getKey().equals("memberCard")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("memberCard", gson.fromJson(
									elem.getValue(), new TypeToken<AppUserMemberCard>() {
									}.getType()));
					} else if (elem.getKey().equals("ruleList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("ruleList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<MemberCardRule>>() {
									}.getType()));
					} else if (elem.getKey().equals("cardLogList")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("cardLogList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppMemberCardUseRecord>>() {
									}.getType()));
					} else if (elem.getKey().equals("userMemberCards")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("userMemberCards", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppUserMemberCard>>() {
									}.getType()));
					} else if (elem.getKey().equals("CarCertificateData")) {
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("CarCertificateData", gson.fromJson(
									elem.getValue(),
									new TypeToken<AppCarCertificate>() {
									}.getType()));
					} else if (elem.getKey().equals("AppMyCarParkInfo")) {
						// The key AppMyCarParkInfo converts to a list of AppNewMyCarInfo; the
						// single AppMyCarParkInfo type is read under carParkInfo instead.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("AppMyCarParkInfo", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<AppNewMyCarInfo>>() {
									}.getType()));
					} else if (elem.getKey().equals("newPsw")) {
						// Stored as plain text in the data map; this class does not log it, and
						// the catch at the end reports only length and exception type.
						obj2 = elem.getValue();
						if (obj2 != null && !(((JsonElement) obj2).isJsonNull()))
							result.setData("newPsw", gson.fromJson(elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("delayRuleList")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData("delayRuleList",
									gson.fromJson(elem.getValue(),
											new TypeToken<List<DelayRule>>() {
											}.getType()));
					} else if (elem.getKey().equals("appCarsWithShare")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData("appCarsWithShare",
									gson.fromJson(elem.getValue(),
											new TypeToken<List<AppCar>>() {
											}.getType()));
					} else if (elem.getKey().equals("carDetail")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData("carDetail",
									gson.fromJson(elem.getValue(),
											new TypeToken<CarDetail>() {
											}.getType()));
					} else if (elem.getKey().equals("carParkInfo")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData("carParkInfo",
									gson.fromJson(elem.getValue(),
											new TypeToken<AppMyCarParkInfo>() {
											}.getType()));
					} else if (elem.getKey().equals("myStockCars")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData("myStockCars",
									gson.fromJson(elem.getValue(),
											new TypeToken<List<AppNewMyCarInfo>>() {
											}.getType()));
					} else if (elem.getKey().equals("rentableParkingSpaceList")) {// 可租用停车位
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"rentableParkingSpaceList",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<RentableParkingSpace>>() {
											}.getType()));
					} else if (elem.getKey().equals("rentableParkingSpace")) {//预约租用停车位
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"rentableParkingSpace",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<RentableParkingSpace>() {
											}.getType()));
					} else if (elem.getKey().equals(
							"reservedParkingSpaceList")) {

						// 我的停车位预约
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))) {
							// After conversion, every item is given use type 1, while items under
							// publishedParkingSpaceList get 0. The two lists therefore carry
							// different use types even though both hold ParkingSpaceReservationBO.
							List<ParkingSpaceReservationBO> dataList = gson
									.fromJson(
											elem.getValue(),
											new TypeToken<List<ParkingSpaceReservationBO>>() {
											}.getType());
							// An empty array yields an empty list, so the loop runs zero times and
							// the empty list is still stored.
							if (dataList != null) {
								for (int i = 0; i < dataList.size(); i++) {
									dataList.get(i).setUseType(1);
								}
							}
							result.setData("reservedParkingSpaceList", dataList);
						}
					} else if (elem.getKey().equals("rentInfo")) {//预约信息
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"rentInfo",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<ParkSpaceRentInfoBO>() {
											}.getType()));
					} else if (elem.getKey().equals("status")) {// 停车位状态
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"status",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("rentParkingSpace")) {
						// RentableParkingSpace is also the target for rentableParkingSpace,
						// reservation and longRentableParkingSpace. The map key, not the type,
						// tells callers which of these they have.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"rentParkingSpace",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<RentableParkingSpace>() {
											}.getType()));
					}else if (elem.getKey().equals("reservation")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData("reservation", gson.fromJson(
									elem.getValue(),
									new TypeToken<RentableParkingSpace>() {
									}.getType()));
					} else if (elem.getKey().equals("changeList")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData("changeList", gson.fromJson(
									elem.getValue(),
									new TypeToken<List<BalanceChangeBO>>() {
									}.getType()));
					} else if (elem.getKey().equals("parkReservationMap")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"parkReservationMap",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Map<String, List<ParkingSpaceReservationBO>>>() {
											}.getType()));
					} else if (elem.getKey().equals("requestList")) {// 获取停车位推荐信息
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"requestList",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<RequestReply>>() {
											}.getType()));
					} else if (elem.getKey().equals("reservedParkingSpaceList")) {
						// 我的车位预约信息
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))) {
							List<ParkingSpaceReservationBO> dataList = gson
									.fromJson(
											elem.getValue(),
											new TypeToken<List<ParkingSpaceReservationBO>>() {
											}.getType());
							if (dataList != null) {
								for (int i = 0; i < dataList.size(); i++) {
									dataList.get(i).setUseType(1);
								}
							}
							result.setData("reservedParkingSpaceList", dataList);
						}
					} else if (elem.getKey().equals("publishedParkingSpaceList")) {// 我的车位匹配信息（招租）
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))) {
							List<ParkingSpaceReservationBO> dataList = gson
									.fromJson(
											elem.getValue(),
											new TypeToken<List<ParkingSpaceReservationBO>>() {
											}.getType());
							if (dataList != null) {
								for (int i = 0; i < dataList.size(); i++) {
									// Items here are tagged 0, the counterpart of the 1 set on
									// reservedParkingSpaceList items.
									dataList.get(i).setUseType(0);
								}
							}
							result.setData("publishedParkingSpaceList", dataList);
						}
					} else if (elem.getKey().equals("parkingSpacePoint")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"parkingSpacePoint",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<ParkingSpacePoint>() {
											}.getType()));
					} else if (elem.getKey().equals("parkEntrancePoint")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"parkEntrancePoint",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<ParkingSpacePoint>() {
											}.getType()));
					} else if (elem.getKey().equals("isPresence")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))
								&& (((JsonElement) obj2).isJsonPrimitive())
								&& (((JsonElement) obj2).getAsJsonPrimitive()
										.isNumber()))
							result.setData(
									"isPresence",
									Integer.valueOf((((JsonElement) obj2)
											.getAsInt())));
					} else if (elem.getKey().equals("longRentableParkingSpace")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"longRentableParkingSpace",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<RentableParkingSpace>() {
											}.getType()));
					} else if (elem.getKey().equals("systemTime")) {
						obj2 = elem.getValue();
						// Parsed with gson's yyyy-MM-dd HH:mm:ss pattern, so the date must arrive
						// as text in exactly that form. A date in another form, or a bare number,
						// throws and ends the parse.
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"systemTime",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Date>() {
											}.getType()));
					} else if (elem.getKey().equals("reservationID")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull()))
								&& (((JsonElement) obj2).isJsonPrimitive())
								&& (((JsonElement) obj2).getAsJsonPrimitive()
										.isNumber()))
							result.setData(
									"reservationID",
									Integer.valueOf((((JsonElement) obj2)
											.getAsInt())));
					} else if (elem.getKey().equals("rentTime")) {
						// Converted as a RentableParkingSpace, so the value must be a JSON object;
						// a plain string or number here throws and ends the parse.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"rentTime",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<RentableParkingSpace>() {
											}.getType()));
					} else if (elem.getKey().equals("unpayRecordList")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"unpayRecordList",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<UnpayRecord>>() {
											}.getType()));
					} else if (elem.getKey().equals("hasUnpay")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"hasUnpay",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					} else if (elem.getKey().equals("unpayAmount")) {
						obj2 = elem.getValue();
						// Kept as text, so an amount written as 12.50 keeps that exact form rather
						// than becoming a floating value; a JSON number is turned into its written
						// text.
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"unpayAmount",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					} else if (elem.getKey().equals("isAppFinish")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"isAppFinish",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					} else if (elem.getKey().equals("roadsideRecord")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"roadsideRecord",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<UnpayRecord>() {
											}.getType()));
					} else if (elem.getKey().equals("appBill")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"appBill",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<AppBill>() {
											}.getType()));
					} else if (elem.getKey().equals("owner")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"owner",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("visitConfig")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"visitConfig",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<VisitConfig>() {
											}.getType()));
					}else if (elem.getKey().equals("visitQRCode")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"visitQRCode",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("visitID")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"visitID",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("pageInfo")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"pageInfo",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<PageInfo>() {
											}.getType()));
					}else if (elem.getKey().equals("msgList")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"msgList",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<UnReadMsgBO>>() {
											}.getType()));
					}else if (elem.getKey().equals("totalNum")) {
						// totalNum, totalCount and count are each stored under their own name as
						// Integer, so a caller must read whichever key its request's reply sends.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"totalNum",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("totalCount")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"totalCount",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("count")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"count",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("appSignUrl")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"appSignUrl",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("discountDesc")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"discountDesc",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("requestID")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"requestID",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("softDesc")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"softDesc",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("isRequested")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"isRequested",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("errorType")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"errorType",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("AppUserAuth")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"AppUserAuth",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<AppUserAuth>() {
											}.getType()));
					}else if (elem.getKey().equals("ParkAuthType")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"ParkAuthType",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<AppParkAuthType>() {
											}.getType()));
					}else if (elem.getKey().equals("parkReservationInfo")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"parkReservationInfo",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<ParkingSpaceReservationBO>>() {
											}.getType()));
					}else if (elem.getKey().equals("appParkSpaceInfo")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"appParkSpaceInfo",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<AppUserParkingSpaceInfo>>() {
											}.getType()));
					}else if (elem.getKey().equals("parkspaceAuthMap")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"parkspaceAuthMap",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Map<String, List<AppParkAuthType>>>() {
											}.getType()));
					}else if (elem.getKey().equals("authTypeList")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"authTypeList",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<AppParkAuthType>>() {
											}.getType()));
					}else if (elem.getKey().equals("userAuthList")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"userAuthList",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<AppUserAuth>>() {
											}.getType()));
					}else if (elem.getKey().equals("appToken")) {
						// The token is stored in the data map like any other string. Nothing in
						// this method logs it, and the catch below reports only the reply length
						// and exception type.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"appToken",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("localShowVistorRegistration")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"localShowVistorRegistration",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("canAppPay")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"canAppPay",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Integer>() {
											}.getType()));
					}else if (elem.getKey().equals("weatherResult")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"weatherResult",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("autoSelectDiscount")) {
						// autoSelectDiscount, canUsedDiscount, usedDiscounts and
						// parkEleDiscountList all hold ParkEleDiscount lists. They convert the
						// same way but stay in separate entries, so one reply can carry several of
						// them at once.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"autoSelectDiscount",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<ParkEleDiscount>>() {
											}.getType()));
					}else if (elem.getKey().equals("canUsedDiscount")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"canUsedDiscount",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<ParkEleDiscount>>() {
											}.getType()));
					}else if (elem.getKey().equals("invoice")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"invoice",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<Invoice>() {
											}.getType()));
					}else if (elem.getKey().equals("recordList")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"recordList",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<InvoiceBill>>() {
											}.getType()));
					}else if (elem.getKey().equals("parkLists")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"parkLists",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<List<InvoiceParkPlates>>() {
											}.getType()));
					}else if (elem.getKey().equals("telNumberRegExp")) {
						// Stored as the raw pattern text. Nothing here compiles it, so an invalid
						// expression only surfaces where a caller compiles it.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"telNumberRegExp",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("plateNumberRegExp")) {
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"plateNumberRegExp",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else if (elem.getKey().equals("headPic")) {
						// This is the last named key. Any other key falls to the final else, which
						// stores elem.getValue().toString(), the compact JSON text. So a string
						// value keeps its quote marks, the number 5 becomes "5", and an object
						// becomes its JSON.
						obj2 = elem.getValue();
						if ((obj2 != null)
								&& (!(((JsonElement) obj2).isJsonNull())))
							result.setData(
									"headPic",
									gson.fromJson(
											elem.getValue(),
											new TypeToken<String>() {
											}.getType()));
					}else
						result.setData(elem.getKey(), elem.getValue()
								.toString());
				}
				// Returning here means weatherinfo is only examined when the reply has no usable
				// data object.
				return result;
			} else {
				// Handles replies that carry a top-level weatherinfo object instead of a data
				// object.
				jsonElement = jsonObj.get("weatherinfo");
				if ((jsonElement != null) && (!jsonElement.isJsonNull())
						&& (jsonElement.isJsonObject())) {
					JsonObject jsonObject = jsonElement.getAsJsonObject();

					// This raw map replaces whatever data map ResultInfo held, so weatherinfo is
					// the only entry it will contain.
					result.setData(new HashMap());
					// Every value must read as a String, so numbers become their text. A nested
					// object or array throws, and the catch leaves the empty map just installed.
					Map map = gson
							.fromJson(jsonObject,
									new TypeToken<Map<String, String>>() {
									}.getType());
					result.setData("weatherinfo", map);
					// success is set true here even when the reply's own success flag was false or
					// absent, so a weatherinfo reply always reads as successful.
					result.setSuccess(true);
				}
			}
		} catch (Exception e) {
			// Parse failures never reach the caller as an exception. The error is reported
			// with the exception type and response length, and the partly filled result is returned.
			MobclickAgent.reportError(PelraraApplication.getInstance(),
					"[gson解析]:length=" + rtn.length() + "," + e.getClass().getName());
		}
		// Reached after a weatherinfo reply, after a reply with neither data nor weatherinfo, or
		// after a caught exception. In the second case only the top-level flags can have changed
		// from their defaults.
		return result;
	}

	/**
	 * json文本转换为类
	 *
	 * @param <T>
	 *
	 * @param json
	 *            json文本
	 * @param classT
	 *            目标类
	 * @return 转换后的类 或者null
	 */
	public static <T> T json2class(String json, Class<T> classT) {
		// gson returns null for null or empty text and throws JsonSyntaxException for malformed
		// text. Nothing here catches that exception, so it reaches the caller.
		return gson.fromJson(json, classT);
	}

	/**
	 * json文本转换为类
	 *
	 * @param json
	 *            json文本
	 * @return 转换后的类 或者null
	 */
	public static <T> T json2class(String json) {
		// T is erased at run time, so the anonymous TypeToken captures only the type variable.
		// gson then builds its default representation, such as maps, lists, strings and doubles,
		// and it is returned as the caller's T without a check.
		return gson.fromJson(json, new TypeToken<T>() {
		}.getType());
	}

	/**
	 * 类转换成json文本
	 *
	 * @param entity
	 *            对象类
	 * @return json文本
	 */
	public static String class2json(Object entity) {
		// Uses the shared settings, so dates come out as yyyy-MM-dd HH:mm:ss and, by gson's
		// default, null fields are left out of the text.
		return gson.toJson(entity);
	}

	/**
	 * 把类转换成传递参数
	 *
	 * @param entity
	 * @return
	 */
	public static Bundle class2params(Object entity) {
		// Round-trips the object through JSON, so only fields gson serializes reach the bundle,
		// and every value arrives as a String.
		String json = class2json(entity);
		Bundle bundle = new Bundle();
		try {
			// JSONObject needs a top-level object. An entity that serializes to an array, a
			// string, or the text null (a null entity) throws here; the exception is logged and an
			// empty Bundle is returned.
			JSONObject object = new JSONObject(json);
			@SuppressWarnings("unchecked")
			Iterator<String> it = object.keys();
			while (it.hasNext()) {
				String key = (String) it.next();
				// getString turns non-string values into text: the number 3 becomes "3", true
				// becomes "true", and a nested object becomes its JSON text, which the receiver
				// must parse again.
				bundle.putString(key, object.getString(key));
			}
		} catch (Exception e) {
			// A failure part way through keeps the keys already copied, so the returned bundle may
			// be partial rather than empty.
			Log.e(TAG, "[class2params]转换出错", e);
		}
		return bundle;
	}

	/**
	 * json文本转换为类
	 *
	 * @param json
	 *            json文本
	 * @return 转换后的类 列表
	 */
	public static <T> List<T> json2list(String json, Type type) {
		// type must describe the whole list, for example new TypeToken<List<Park>>(){}.getType().
		// With a raw List type, gson builds its generic maps as elements. Null or empty text
		// returns null.
		return gson.fromJson(json, type);
	}
}
