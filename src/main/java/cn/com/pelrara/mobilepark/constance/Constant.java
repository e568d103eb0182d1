/*
 * Gathers the program's shared literals in one class: keys written as upper-case words or lower
 * camelCase, relative server paths under /public, /home and /app, dotted action-style strings, and
 * small integer codes. Nothing here runs logic, and other classes only read the values. Every
 * field is static final, and each one set from a literal or a sum of literals is a compile-time
 * constant, which the compiler copies into every class that reads it. A changed value therefore
 * reaches only callers that are recompiled. FILE_PATH is the one field computed at runtime, when
 * the class is first initialized, and several differently named fields hold the same string, so
 * they are interchangeable wherever they are used.
 */
package cn.com.pelrara.mobilepark.constance;

import android.os.Environment;

/**
 * Holds only public static final fields and declares no methods and no constructor, so Java
 * supplies a public no-argument constructor and the class could be instantiated or extended,
 * though no field needs an instance. Reading a compile-time constant such as KEY_PLATE does not
 * trigger initialization of this class, because the value is already inlined at the call site.
 * Reading FILE_PATH does trigger it, and that runs the static initializer which calls into
 * android.os.Environment.
 */
public class Constant {
	// schema
	public static final String TYPE = "SERVICE_TYPE";
	
	// post request
	public static final int PAGENUM = 15;
	/**
	 * TYPE_LOAD and TYPE_MORE are plain ints, 1 and 2, not an enum, so nothing stops a caller from
	 * passing any other int where one of them is expected. Code that branches on them compares int
	 * values, so a further type needs a value other than 1 or 2 to stay distinguishable.
	 */
	public static final int TYPE_LOAD = 1;
	public static final int TYPE_MORE = 2;

	// constants
	public static final String SP_USER_INFO = "SP_USER_INFO";
	/**
	 * In this group each value repeats its own field name exactly; for example, IS_THIRD_LOGIN
	 * holds "IS_THIRD_LOGIN". Renaming one of these fields leaves the stored string unchanged.
	 * Changing the string instead changes the key, so anything saved under the old text is no
	 * longer found under the new one.
	 */
	public static final String IS_THIRD_LOGIN = "IS_THIRD_LOGIN";
	public static final String IS_REMEMBER_PASSWORD = "IS_REMEMBER_PASSWORD";
	public static final String SP_LOCATE_CITY = "SP_LOCATE_CITY";
	public static final String SP_NOTIFICATE = "SP_NOTIFICATE";
	/**
	 * SP_APK holds "SP_APK". It is unrelated to the dotted action BROADCAST_UPDATE_APK further
	 * down, whose value ends in "UPDATE_APK" and has a prefix, so the two strings never compare
	 * equal.
	 */
	public static final String SP_APK = "SP_APK";
	public static final String SP_CAR_INFO = "SP_CAR_INFO";
	public static final String SP_FINDCAR = "SP_FINDCAR";
	public static final String SP_PARK_INFO = "SP_PARK_INFO";
	public static final String SP_SERVICE_INFO_INDEX = "SP_SERVICE_INFO_INDEX";
	public static final String SP_SERVICE_INFO = "SP_SERVICE_INFO";
	public static final String SP_CAR_CERTIFICATE = "SP_CAR_CERTIFICATE";
	public static final String SP_SYSCONFIG = "SP_SYSCONFIG";
	/**
	 * USER is the bare word "USER" and USER_ID is "USER_ID". They are separate keys, so a lookup
	 * under one never returns what was stored under the other. The same holds for KEY_USER_ID,
	 * which is "userID" in a different case.
	 */
	public static final String USER= "USER";
	public static final String USER_ID = "USER_ID";
	public static final String IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
	public static final String IS_LOGIN = "IS_LOGIN";
	/**
	 * Unlike its neighbours, this value is not the field name: USER_APP_TOKEN holds "APP_TOKEN".
	 * KEY_APP_TOKEN further down holds "appToken", which is a different string because Java string
	 * comparison is case-sensitive. Data written under one of the two keys can't be read back
	 * under the other.
	 */
	public static final String USER_APP_TOKEN = "APP_TOKEN";
	public static final String SP_CACHE = "SP_CACHE";
	/**
	 * From here on most KEY_ fields switch to lower camelCase values such as "msgList", while a
	 * few keep upper-case values equal to their own names. Case is part of the key: "msgList" and
	 * "MsgList" are different strings to equals() and to any hash map lookup.
	 */
	public static final String KEY_MSG_LIST = "msgList";
	public static final String KEY_MEMBER_POINTS = "memberPoints";
	/**
	 * The value is the generic word "list", much shorter than the field name. Any structure keyed
	 * by "list" matches this constant, whatever it holds, and KEY_SUPPORT_CARD_LIST ("parkList")
	 * and KEY_PARK_LIST_like names elsewhere are not equal to it.
	 */
	public static final String KEY_PARK_LIST = "list";
	public static final String KEY_USER_PHONE  = "userPhone";
	public static final String KEY_STATIC_DEVICE_TOKEN = "staticDeviceToken";
	public static final String KEY_ISAUTO_LOGIN = "isAutoLogin";
	/**
	 * KEY_LAST_READ_MSGID holds "lastMsgID", which ends in upper-case "ID". A lookup spelled
	 * "lastMsgId" would not match it.
	 */
	public static final String KEY_LAST_READ_MSGID = "lastMsgID";
	public static final String KEY_LOCAL_SHOW_VISTORREGISTRATION = "localShowVistorRegistration";
	public static final String KEY_AMOUNT_VALID_TIME = "amountValidTime";
	public static final String KEY_AMOUNT_PAY_ABLE = "amountPayable";
	/**
	 * Holds "discountList", exactly the same string as KEY_DISCOUNT_LIST. The two fields are
	 * interchangeable as keys, so an entry written through one is read back through the other, and
	 * editing one value splits them apart.
	 */
	public static final String KEY_PARKDISCOUNTLIST = "discountList";
	public static final String KEY_PARK_DISCOUNT_ID = "discountID";
	public static final String KEY_NONOTICE_TIME = "noNoticeTime";
	/**
	 * The field name reads RECIEVE, but the stored value spells "discountReceiveMsg". Only the
	 * value takes part in any comparison. KEY_PARKINGSPACE_RENT_RECIEVE_MSG further down instead
	 * holds its own name, spelling included.
	 */
	public static final String KEY_DISCOUNT_RECIEVE_MSG = "discountReceiveMsg";
	public static final String KEY_VISIT_QRCODE = "visitQRCode";
	public static final String KEY_LOCK_CAR_MSG = "lockCarMsg";
	public static final String KEY_PARK_USER_AUTH_MSG = "parkUserAuthMsg";
	public static final String KEY_PARKING_SPACE_MSG = "parkingSpaceMsg";
	public static final String KEY_VISITOR_MSG = "visitorMsg";
	public static final String KEY_VISITOR_CARMSG = "visitorCarMsg";
	/**
	 * KEY_SERVICE_MSGID and KEY_IS_FROM_HOME hold their own upper-case names rather than camelCase
	 * text, so they can't collide with any of the camelCase keys around them.
	 */
	public static final String KEY_SERVICE_MSGID = "KEY_SERVICE_MSGID";
	public static final String KEY_IS_FROM_HOME = "KEY_IS_FROM_HOME";
	public static final String KEY_UNREADMSG_NOTICE = "unReadMsgNotice";

	
	/**
	 * IS_QUIT holds "IS_QUIT". This starts a second run of keys in which upper-case and camelCase
	 * values are mixed again.
	 */
	public static final String IS_QUIT = "IS_QUIT";
	/**
	 * USER_PASSWORD holds "USER_PASSWORD", while KEY_PASSWORD further down holds the short "pwd".
	 * They are two unrelated keys despite the similar names.
	 */
	public static final String USER_PASSWORD = "USER_PASSWORD";
	public static final String KEY_LOGIN_TYPE = "loginType";
	public static final String KEY_PHONE = "phone";
	/**
	 * Holds "errorType", the same string as KEY_ERRORTYPE further down. The two constants name one
	 * key, and editing only one of them would split it into two.
	 */
	public static final String KEY_ERROR_TYPE = "errorType";
	/**
	 * The value is all lower case, "smscodetype". KEY_SMSCODE is "smscode", which is a prefix of
	 * this value, so code that matches keys by startsWith would treat them alike, while equals
	 * keeps them apart.
	 */
	public static final String KEY_SMSCODE_TYPE = "smscodetype";
	public static final String KEY_CAR_UNIT = "carUnit";
	public static final String KEY_IS_VISITED = "isVisited";
	public static final String KEY_PARKINGSPACE_ID = "parkingSpaceID";
	public static final String KEY_IS_REQUESTED = "isRequested";
	public static final String KEY_ID_CODE = "idCode";
	public static final String KEY_ORDER_CODE = "orderCode";
	public static final String KEY_PARKINGSPACE_CODE = "parkingSpaceCode";
	public static final String KEY_PARKINGSPACE = "parkingSpace";
	public static final String KEY_OUT_PARK_UID = "outParkUID";
	public static final String KEY_RENTINFO = "rentInfo";
	public static final String KEY_RENT_PARK_SPACE = "rentParkingSpace";
	public static final String KEY_IS_FAVORITE = "isFavorite";
	public static final String KEY_RENT_TYPE = "rentType";
	public static final String KEY_RENT_PERIOD_REPEAT_STR = "rentRepeatStr";
	public static final String KEY_RENT_PERIOD_REPEAT = "rentRepeat";
	public static final String KEY_RENT_TIME = "rentTime";
	/**
	 * The value "lockflag" is all lower case, unlike the camelCase keys around it. A lookup with
	 * "lockFlag" misses.
	 */
	public static final String KEY_LOCK_FLAG = "lockflag";
	public static final String KEY_AUTHORIZED = "authorized";
	/**
	 * Four separate x keys exist: KEY_COORDX ("KEY_COORDX"), KEY_USER_COORDX ("coordX"),
	 * KEY_COORDINATEX ("coordinateX") and KEY_USER_X ("userX"). The y keys follow the same
	 * pattern. None of them is equal to another, so a value stored under one is invisible to the
	 * rest.
	 */
	public static final String KEY_COORDX = "KEY_COORDX";
	public static final String KEY_COORDY = "KEY_COORDY";
	public static final String KEY_IS_ROADSIDE = "isRoadside";
	/**
	 * Holds the snake_case "pay_type". It differs from KEY_PAYTYPE ("payType") and
	 * KEY_PAYMENT_TYPE ("paymentType"), so these three are three distinct keys.
	 */
	public static final String KEY_PAY_TYPE = "pay_type";
	public static final String KEY_SHARE_USER_ID = "shareUserID";
	/**
	 * The field name's odd spelling doesn't reach the value, which is plainly "updateVersion".
	 */
	public static final String KEY_HULVE_UPADTE_VERSION = "updateVersion";
	public static final String KEY_DATA = "data";
	public static final String KEY_VISITOR_TIME = "visitorTime";
	public static final String KEY_VISITOR_PLATE = "visitorPlate";
	public static final String KEY_VISITOR_NAME = "visitorName";
	public static final String KEY_VISITOR_PHONE = "visitorPhone";
	public static final String KEY_VISITOR_TYPE = "visitorType";
	/**
	 * The value "visitorsex" is all lower case, unlike the other visitor keys such as
	 * "visitorPhone" and "visitorID".
	 */
	public static final String KEY_VISITOR_SEX = "visitorsex";
	public static final String KEY_VISITOR_ID = "visitorID";
	/**
	 * KEY_DATA_INVOICE holds just "invoice", not "dataInvoice". KEY_DATA is "data", so the two
	 * share no text at all.
	 */
	public static final String KEY_DATA_INVOICE = "invoice";
	public static final String KEY_LAST_SEARCH_CITY = "lastCity";
	public static final String KEY_LAST_DISTRICT = "lastDistrict";
	/**
	 * KEY_VALUE and KEY_NAME are the bare words "value" and "name". Being so generic, they match
	 * any entry using those words, whatever the surrounding structure.
	 */
	public static final String KEY_VALUE = "value";
	public static final String KEY_NAME = "name";
	/**
	 * Unlike most camelCase keys, "DicItemList" starts with a capital letter, as do "AppUserList"
	 * two lines below and "AppMyCarParkInfo" further down. The leading capital is part of the key.
	 */
	public static final String KEY_DICITEM_LIST = "DicItemList";
	public static final String KEY_APP_VISITORS = "appVisitors";
	public static final String KEY_APP_USER_LIST = "AppUserList";
	public static final String KEY_APP_VISITOR = "appVisitor";
	public static final String KEY_RENT_ID = "rentID";
	public static final String KEY_DIRECTION = "direction";
	/**
	 * The location keys from here on ("direction", "poi", "accuracy", "longitude", "city",
	 * "district", "latitude", "address", "province") are plain lower-case words, each distinct
	 * from the others.
	 */
	public static final String KEY_POI = "poi";
	public static final String KEY_ACCURACY = "accuracy";
	public static final String KEY_LONGITUDE = "longitude";
	public static final String KEY_CITY = "city";
	public static final String KEY_DISTRICT = "district";
	public static final String KEY_LATITUDE = "latitude";
	public static final String KEY_ADDRESS = "address";
	public static final String KEY_PROVINCE = "province";
	/**
	 * KEY_CITY_NAME ("cityName") and KEY_CITY ("city") are different strings. KEY_LAST_SEARCH_CITY
	 * is "lastCity", a third one.
	 */
	public static final String KEY_CITY_NAME = "cityName";
	public static final String KEY_HAS_CAR_FLAG = "hasCarFlag";
	public static final String KEY_MESSAGE = "message";
	/**
	 * KEY_PASSWORD is the short "pwd", while KEY_NEW_PASSWORD further down is "newPsw". Their
	 * spellings differ in more than a prefix.
	 */
	public static final String KEY_PASSWORD = "pwd";
	/**
	 * Holds "errorType", identical to KEY_ERROR_TYPE above, so the two constants are
	 * interchangeable.
	 */
	public static final String KEY_ERRORTYPE = "errorType";
	public static final String KEY_CODE_URL = "codeUrl";
	public static final String KEY_SMSCODE = "smscode";
	public static final String KEY_IMAGE_URL = "imgUrl";
	/**
	 * KEY_IMAGE_URLS ("imgUrls") differs from KEY_IMAGE_URL ("imgUrl") only by its trailing "s".
	 * KEY_IMAGE further down is just "img".
	 */
	public static final String KEY_IMAGE_URLS = "imgUrls";
	/**
	 * KEY_CUR_PAGE is "curPage". It sits apart from KEY_OFFSET ("offset") and KEY_PAGE_INFO
	 * ("pageInfo"), and each of the three is its own key.
	 */
	public static final String KEY_CUR_PAGE = "curPage";
	public static final String KEY_SEARCH_TYPE = "searchType";
	public static final String KEY_SEARCH_TEXT = "searchText";
	public static final String KEY_USER_COORDX = "coordX";
	public static final String KEY_USER_COORDY = "coordY";
	public static final String KEY_ISPRESENCE = "isPresence";
	public static final String KEY_USER_CARD_LIST = "userCardList";
	public static final String KEY_CITY_NO = "cityNo";
	/**
	 * These four hold their own upper-case names, and so do the matching _ITEM_NUM and _INDEX_NUM
	 * keys below. Each content key therefore differs from its count key in the suffix only.
	 */
	public static final String KEY_CAR_CONTENT = "KEY_CAR_CONTENT";
	public static final String KEY_PARK_CONTENT = "KEY_PARK_CONTENT";
	public static final String KEY_SERVICE_CONTENT = "KEY_SERVICE_CONTENT";
	public static final String KEY_SERVICE_INFO_INDEX_CONTENT = "KEY_SERVICE_INFO_INDEX_CONTENT";
	public static final String KEY_CAR_SHARE_INFO = "carShareInfo";
	public static final String KEY_CAR_CERTIFICATE = "KEY_CAR_CERTIFICATE";
	public static final String KEY_CAR_VIEW_BO = "carViewBo";
	public static final String KEY_USER_QRCODE = "userQRCode";
	public static final String KEY_MEMBER_CARD_JSONRULE = "memberCardJsonRule";
	public static final String KEY_WEIXIN_APPID = "wxAppID";
	public static final String KEY_ZFB_APP_FREE_SIGN = "appSignUrl";
	public static final String KEY_CAR_ITEM_NUM = "KEY_CAR_ITEM_NUM";
	public static final String KEY_PARK_ITEM_NUM = "KEY_PARK_ITEM_NUM";
	public static final String KEY_SERVICE_ITEM_NUM = "KEY_SERVICE_ITEM_NUM";
	public static final String KEY_SERVICE_INFO_INDEX_NUM = "KEY_SERVICE_INFO_INDEX_NUM";
	/**
	 * KEY_AMOUNT ("amount"), KEY_BALANCE ("balance"), KEY_COUNT ("count") and KEY_TOTAL_COUNT
	 * ("totalCount") are all distinct. KEY_TOTAL_NUM further down, "totalNum", is yet another key.
	 */
	public static final String KEY_AMOUNT="amount";
	public static final String KEY_SPACE_COUNT="spaceCount";
	public static final String KEY_BALANCE = "balance";
	public static final String KEY_COUNT = "count";
	public static final String KEY_TOTAL_COUNT = "totalCount";
	/**
	 * The field name says RESULT_STATUS, but the value is just "status". It is not equal to RESULT
	 * or KEY_RESULT, which are both "result".
	 */
	public static final String KEY_RESULT_STATUS="status";
	
	/**
	 * The value is spelled "plateFormType", with a capital F inside. Any other spelling misses it.
	 */
	public static final String KEY_PLATEFORM_TYPE ="plateFormType";
	
	/**
	 * LOGIN_TYPE_IN and LOGIN_TYPE_OUT are the strings "1" and "0", not ints. They must be
	 * compared with equals; comparing against the number 1 or using == on separately built strings
	 * does not test the text.
	 */
	public static final String LOGIN_TYPE_IN = "1";
	public static final String LOGIN_TYPE_OUT = "0";
	/**
	 * MD5 holds the upper-case text "MD5". It is a string like the keys around it and carries no
	 * behaviour of its own.
	 */
	public static final String MD5 = "MD5";
	/**
	 * RESULT holds "result", the same string as KEY_RESULT further down, so either constant names
	 * the same key.
	 */
	public static final String RESULT = "result";

	/**
	 * The value "2dcode" starts with a digit, which is allowed in a string key even though it
	 * could not begin a Java identifier.
	 */
	public static final String KEY_2D_CODE = "2dcode";
	/**
	 * Holds the generic "account", a much broader word than the field name. It matches any entry
	 * named "account".
	 */
	public static final String KEY_ALIPAY_ACCOUNT = "account";
	public static final String KEY_APP_FUNC_MODULE = "funcList";
	/**
	 * "AppMyCarParkInfo" begins with a capital letter. KEY_CAR_PARK_INFO is "carParkInfo", a
	 * separate key that differs in more than case.
	 */
	public static final String KEY_APP_MY_CAR_PARK_INFO = "AppMyCarParkInfo";
	public static final String KEY_APP_NEED_FINISH = "isAppFinish";
	public static final String KEY_APP_PARKELE_DISCONT_LIST = "AppParkeleDiscontList";
	public static final String KEY_APP_TOKEN = "appToken";
	public static final String KEY_APP_USER_AUTH = "AppUserAuth";
	public static final String KEY_APP_USER_ID = "appUserID";
	public static final String KEY_APP_VERSION_LIST = "AppVersionList";
	public static final String KEY_AUTH_TYPE_LIST = "authTypeList";
	public static final String KEY_BILL_IN_TIME = "billInTime";
	public static final String KEY_CARID = "carID";
	public static final String KEY_CAR_CERTIFICATE_DATA = "CarCertificateData";
	public static final String KEY_CAR_CERTIFICATE_DRIVING_PATH = "KEY_CAR_CERTIFICATE_DRIVING_PATH";
	public static final String KEY_CAR_CERTIFICATE_VEHICLE_PATH = "KEY_CAR_CERTIFICATE_VEHICLE_PATH";
	public static final String KEY_CAR_PARK_INFO = "carParkInfo";
	/**
	 * The value "plateBinded" does not echo the field name KEY_CHECK_PLATE_BIND. Only the value is
	 * matched.
	 */
	public static final String KEY_CHECK_PLATE_BIND = "plateBinded";
	public static final String KEY_CHOOSE_MODE = "chooseMode";
	/**
	 * The value "contentTittle" carries the same double t as the field name. A lookup spelled
	 * "contentTitle" would not match.
	 */
	public static final String KEY_CONTENT_TITTLE = "contentTittle";
	public static final String KEY_CONTENT_URL = "contentUrl";
	public static final String KEY_COORDINATEX = "coordinateX";
	public static final String KEY_COORDINATEY = "coordinateY";
	public static final String KEY_COUPON = "coupon";
	public static final String KEY_COUPONLOG = "couponLog";
	/**
	 * KEY_COUPONLOG_LIST and KEY_COUPON_LIST on the next line both hold "couponList". Coupon-log
	 * and coupon data stored under these keys share one key and would overwrite each other in a
	 * single map.
	 */
	public static final String KEY_COUPONLOG_LIST = "couponList";
	public static final String KEY_COUPON_LIST = "couponList";
	/**
	 * KEY_COUPON_TYPE is the bare "type", identical to KEY_TYPE further down. Both therefore match
	 * the same entry.
	 */
	public static final String KEY_COUPON_TYPE = "type";
	public static final String KEY_DEDUCTION_TYPE = "deductionType";
	public static final String KEY_DELAY_RULE_LIST = "delayRuleList";
	public static final String KEY_DISCOUNTCODE = "discountCode";
	public static final String KEY_DISCOUNT_LIST = "discountList";
	public static final String KEY_DRIVING_ROUTE_RESULT = "drivingRouteResult";
	public static final String KEY_FINISH_PAY = "finishPay";
	public static final String KEY_HAS_UNPAY = "hasUnpay";
	public static final String KEY_IMAGE = "img";
	public static final String KEY_INVOICE_BILL_LIST = "invoiceBillList";
	public static final String KEY_INVOICE_PARK_LISTS = "parkLists";
	/**
	 * This value alone in the block is snake_case with no upper case, "spbill_create_ip", and
	 * unlike the field name it has no "ipString" in it.
	 */
	public static final String KEY_IPSTRING = "spbill_create_ip";
	/**
	 * The value "IsInPark" starts with a capital I, unlike the lower-case "is..." keys such as
	 * "isPresence".
	 */
	public static final String KEY_ISINPARK = "IsInPark";
	public static final String KEY_ISSUEID = "issueID";
	/**
	 * KEY_LAST_SEARCH_PARK_NUM uses snake_case, "last_search_park_num". A camelCase spelling would
	 * be a different key.
	 */
	public static final String KEY_LAST_SEARCH_PARK_NUM = "last_search_park_num";
	public static final String KEY_LOCK_OWNER = "owner";
	public static final String KEY_LONG_RENTABLE_PARKING_SPACE = "longRentableParkingSpace";
	public static final String KEY_MEMBER_CARD = "memberCard";
	public static final String KEY_MSG = "msg";
	/**
	 * KEY_MY_FUNC_MODULE and KEY_MY_FUNC_MODULE_VERSION hold their own upper-case names. The
	 * module list itself uses KEY_APP_FUNC_MODULE, "funcList", which is unrelated in spelling.
	 */
	public static final String KEY_MY_FUNC_MODULE = "KEY_MY_FUNC_MODULE";
	public static final String KEY_MY_FUNC_MODULE_VERSION = "KEY_MY_FUNC_MODULE_VERSION";
	public static final String KEY_MY_STOCK_CARS = "myStockCars";
	/**
	 * The new-password key is "newPsw", not "newPwd", so it shares no suffix with KEY_PASSWORD
	 * ("pwd").
	 */
	public static final String KEY_NEW_PASSWORD = "newPsw";
	public static final String KEY_NEW_PLATE = "newPlate";
	public static final String KEY_OFFSET = "offset";
	public static final String KEY_OLD_PLATE = "oldPlate";
	public static final String KEY_OPERATORID = "operatorID";
	public static final String KEY_ORDER = "order";
	public static final String KEY_ORDER_STATE = "orderState";
	public static final String KEY_PAGE_INFO = "pageInfo";
	public static final String KEY_PARK = "park";
	public static final String KEY_PARKAUTH_FUNCS = "userAuthFuncs";
	public static final String KEY_PARKAUTH_PARAMS = "userAuthParams";
	/**
	 * The value is spelled "parkAuthTpyeList", with the letters of Type transposed. Only that
	 * exact text matches.
	 */
	public static final String KEY_PARKAUTH_TYPE = "parkAuthTpyeList";
	/**
	 * These two keys hold their own long upper-case names, while
	 * BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG further down spells RECEIVE differently
	 * and carries a dotted prefix. None of the three strings are equal.
	 */
	public static final String KEY_PARKINGSPACE_MANUAL_PUBLISH_RECIEVE_MSG = "KEY_PARKINGSPACE_MANUAL_PUBLISH_RECIEVE_MSG";
	public static final String KEY_PARKINGSPACE_RENT_RECIEVE_MSG = "KEY_PARKINGSPACE_RENT_RECIEVE_MSG";
	public static final String KEY_PARKING_SPACE_LIST = "rentableParkingSpaceList";
	public static final String KEY_PARKING_SPACE_POINT = "parkingSpacePoint";
	/**
	 * KEY_PARKNAME and KEY_PARK_NAME further down both hold "parkName", so they are the same key
	 * under two names.
	 */
	public static final String KEY_PARKNAME = "parkName";
	public static final String KEY_PARKSPACEOCCUPY_MAP = "parkspaceOccupyMap";
	/**
	 * KEY_PARKSPACE_AUTHINFO_LIST and KEY_PARKSPACE_AUTH_LIST both hold "parkSpaceAuthList".
	 * KEY_PARK_SPACE_AUTH_MAP is "parkspaceAuthMap", with a lower-case s, so it differs from both
	 * in more than its last word.
	 */
	public static final String KEY_PARKSPACE_AUTHINFO_LIST = "parkSpaceAuthList";
	public static final String KEY_PARKSPACE_AUTH_LIST = "parkSpaceAuthList";
	public static final String KEY_PARKSPACE_LIST = "parkspaceList";
	public static final String KEY_PARKSPACE_MAP = "parkspaceMap";
	public static final String KEY_PARKSPACE_ORDER_LIST = "parkSpaceOrderList";
	public static final String KEY_PARKS_LIST = "parks";
	public static final String KEY_PARKUSER_ID = "parkUserID";
	/**
	 * "ParkAuthType" with a capital P is not KEY_PARKAUTH_TYPE ("parkAuthTpyeList"). These are two
	 * keys despite the near-identical field names.
	 */
	public static final String KEY_PARK_AUTH_TYPE = "ParkAuthType";
	public static final String KEY_PARK_ID = "parkID";
	/**
	 * KEY_PARK_ID_LIST is "parkIDs", the plural of KEY_PARK_ID's "parkID" with a trailing s.
	 */
	public static final String KEY_PARK_ID_LIST = "parkIDs";
	public static final String KEY_PARK_POINTS = "parkPoints";
	public static final String KEY_PARK_RESERVATION_INFO = "parkReservationInfo";
	public static final String KEY_PARK_SEARCH = "searchPark";
	public static final String KEY_PARK_SPACE_AUTH_MAP = "parkspaceAuthMap";
	public static final String KEY_PAYMENT_FLAG = "paymentFlag";
	public static final String KEY_PAYMENT_TYPE = "paymentType";
	/**
	 * KEY_PLATE ("plate"), KEY_PLATES ("plates") and KEY_PLATE_LIST ("plateList") are three
	 * separate keys.
	 */
	public static final String KEY_PLATE = "plate";
	public static final String KEY_PLATES = "plates";
	public static final String KEY_PLATE_ADDLIMIT = "plateAddLimit";
	public static final String KEY_PLATE_LIST = "plateList";
	public static final String KEY_PLATE_OPERATION_TYPE = "plateOperationType";
	public static final String KEY_QRCODE = "qrCode";
	public static final String KEY_RECORD_ID = "recordID";
	public static final String KEY_REGION_NAME = "regionName";
	public static final String KEY_REMARK = "remark";
	public static final String KEY_REMIND_TIME = "remindTime";
	public static final String KEY_RENTABLE_PARKING_SPACE = "rentableParkingSpace";
	public static final String KEY_RENT_SPACE_LIST = "publishedParkingSpaceList";
	/**
	 * The field name mentions a rent space map, but the value is "parkReservationMap".
	 * KEY_PARK_RESERVATION_INFO is "parkReservationInfo", another key that shares the same prefix.
	 */
	public static final String KEY_RENT_SPACE_MAP = "parkReservationMap";
	/**
	 * The field name says reply, but the value is "requestList".
	 */
	public static final String KEY_REPLY_LIST = "requestList";
	/**
	 * KEY_RESERVATION holds "reservation", the same string as KEY_BILL_PARK_SPACE further down, so
	 * the two constants address one key.
	 */
	public static final String KEY_RESERVATION = "reservation";
	/**
	 * KEY_RESERVATION_SPACE_LIST and KEY_RESERVED_PARKING_SPACE_LIST hold the identical
	 * "reservedParkingSpaceList".
	 */
	public static final String KEY_RESERVATION_SPACE_LIST = "reservedParkingSpaceList";
	public static final String KEY_RESERVED_PARKING_SPACE_LIST = "reservedParkingSpaceList";
	public static final String KEY_RESERVERID = "reservationID";
	public static final String KEY_ROADSIDE_RECORD = "roadsideRecord";
	public static final String KEY_ROUTE_LIST = "routeList";
	/**
	 * The value is "KEY_PLAN_NODE", not the field's own name, so it breaks the pattern of the
	 * upper-case keys that repeat their names.
	 */
	public static final String KEY_ROUTE_PLAN_NODE = "KEY_PLAN_NODE";
	public static final String KEY_ROWS = "rows";
	public static final String KEY_RULE1 = "rule1";
	public static final String KEY_RULE2 = "rule2";
	public static final String KEY_RULE_DESC = "ruleDesc";
	public static final String KEY_RULE_TYPE = "ruleType";
	public static final String KEY_SCANSPAN = "scanSpan";
	public static final String KEY_SELECTED_COUPON_LIST = "selectedCouponList";
	public static final String KEY_STAY_INFO = "stayInfo";
	public static final String KEY_SYS_VERSION_NUM = "sysVersionNum";
	public static final String KEY_TELNO = "telNo";
	public static final String KEY_TIME_PERIOD = "timePeriod";
	public static final String KEY_TOTAL_PRICE = "totalPrice";
	public static final String KEY_TO_APP_USER_ID = "toAppUserID";
	/**
	 * The bare "type" is shared with KEY_COUPON_TYPE. It is also unrelated to TYPE at the top of
	 * the class, whose value is "SERVICE_TYPE".
	 */
	public static final String KEY_TYPE = "type";
	public static final String KEY_UNIQUE = "unique";
	public static final String KEY_UNIT_FEE = "unitFee";
	public static final String KEY_UNPAY_RECORD_IDS = "unpayRecordIDs";
	/**
	 * KEY_USECOUPON_DESC holds "discountDesc"; the word coupon does not appear in the value.
	 */
	public static final String KEY_USECOUPON_DESC = "discountDesc";
	public static final String KEY_USEDISCOUNTS_LIST = "usedDiscounts";
	public static final String KEY_USER_AUTH_LIST = "userAuthList";
	public static final String KEY_USER_AUTH_ONE_PARK = "userAuthOnePark";
	public static final String KEY_USER_HAS_AUTH_ONE_PARK = "userHasAuthOnePark";
	public static final String KEY_USER_ID = "userID";
	/**
	 * KEY_USER_NAME is all lower-case "username", unlike the camelCase "userID" just above it.
	 */
	public static final String KEY_USER_NAME = "username";
	public static final String KEY_USER_OWNER_LIST = "userOwnerList";
	public static final String KEY_USER_X = "userX";
	public static final String KEY_USER_Y = "userY";
	/**
	 * The field name says VISITOR, but the value is "visitConfig". It sits beside the visit keys
	 * ("visitCar", "visitID") rather than the visitor keys ("visitorName").
	 */
	public static final String KEY_VISITOR_CONFIG = "visitConfig";
	public static final String KEY_VISIT_CAR = "visitCar";
	public static final String KEY_VISIT_ID = "visitID";
	/**
	 * KEY_VISIT_PLATE holds its own upper-case name, while KEY_VISITOR_PLATE holds "visitorPlate".
	 * The two differ in both case and wording.
	 */
	public static final String KEY_VISIT_PLATE = "KEY_VISIT_PLATE";
	public static final String KEY_VISIT_TIME = "visitTime";
	public static final String KEY_VISIT_TIME_TYPE = "visitTimeType";
	public static final String KEY_WEATHER_RESULT = "weatherResult";
	public static final String KEY_WX_CODE = "KEY_WX_CODE";
	public static final String KEY_WX_ERRCODE = "KEY_WX_ERRCODE";
	/**
	 * Holds "yiwangtongPayType", in camelCase. It is not equal to any of the other pay-type keys
	 * in the class.
	 */
	public static final String KEY_YIWANGTONG_PAY_TYPE = "yiwangtongPayType";

	// apis
	public static final String URL_LOGIN = "/public/login";
	/**
	 * Each URL_ value is a path alone, with no scheme or host, and each starts with "/" followed
	 * by public, home or app. Joining one to a base address that itself ends in "/" would give a
	 * double slash. Paths are case-sensitive under the URI standard, so mixed-case segments such
	 * as "autocompleteparks" beside "newSearchParks" must be kept exactly.
	 */
	public static final String URL_AUTOCOMPLETE_PARKS = "/public/autocompleteparks";
	public static final String URL_NEW_SEARCH_PARKS = "/public/newSearchParks";
	/**
	 * This path mixes camelCase segments with a lower-case action: "appParkingSpaceOrder" and then
	 * "query". URL_ADD_PARKINGSPACEORDER shares the same segment and ends in "add".
	 */
	public static final String URL_GET_PARKINGSPACEORDER = "/home/appParkingSpaceOrder/query";
	public static final String URL_GET_RENT_INFO_URL="/home/rent/rentinfo";
	public static final String URL_ASK_ORDER="/home/askOrder";
	public static final String URL_ASK_AMOUNT="/home/askAmount";
	/**
	 * Versioned paths use two spellings, "v3api" here and "apiV3" in others such as
	 * URL_SEARCH_PARKING_SPACE. These are different path segments, so neither spelling can be
	 * swapped for the other.
	 */
	public static final String URL_ASK_COUNPONS="/home/v3api/getCanUseDiscount";
	public static final String URL_BUILD_ORDER="/home/buildOrder";
	public static final String URL_SELECT_COUPONS="/home/selectCoupons";
	public static final String URL_PARK_SERVICE="/public/park/service";
	public static final String URL_SEARCH_PARKING_SPACE="/public/apiV3/getRentParkingspaces";
	public static final String URL_CANCEL_ORDER="/home/cancelOrder";
	public static final String URL_ADD_PARKINGSPACEORDER="/home/appParkingSpaceOrder/add";
	public static final String URL_TEL_BIND="/home/telBind";
	public static final String URL_CAR_CERTIFICATE = "/home/carCertificate";
	public static final String URL_GET_CAR_CERTIFICATE = "/home/getCarCertificate";
	public static final String URL_GET_QRCODEBYURL = "/home/getQRCodeByUrl";
	public static final String URL_BIND_LOCK_PLATE = "/home/bindPlate";
	public static final String URL_GET_REGEXP_INFO = "/app/common/getregexpinfo";
	public static final String URL_GET_USER_BALANCE = "/home/getuserbalance";
	public static final String URL_CHANGE_PAY = "/home/changePayMent";
	public static final String URL_GETCERTIFY_PARK = "/home/v3api/getCarParkInfo";
	/**
	 * URL_GET_PARK_INFO_DETAIL and URL_GET_PARK_DETAIL further down hold the identical path
	 * "/public/getParkInfo". Changing one constant leaves the other still pointing at the old
	 * path.
	 */
	public static final String URL_GET_PARK_INFO_DETAIL="/public/getParkInfo";
	public static final String URL_GET_SYSTEM_TIME="/public/systemtime";
	public static final String URL_GET_PARKUSERID="/home/getParkUserID";
	public static final String URL_SPACE_POINT="/home/parkingspacepoint/parkingspace";
	public static final String URL_UPDATE_EXTRA_STATE="/home/updateExtraState";
	public static final String URL_GET_ZFB_FREE_SIGN_URL="/home/getAppSignUrl";
	public static final String URL_FREE_UNSIGN_URL ="/home/freePasswordUnSign";
	public static final String URL_GET_VISITOR_PARK_LIST = "/home/authVisitorParkList";
	public static final String URL_GET_REQUEST_HELP = "/public/requesthelp";
	public static final String URL_GET_REQUEST_HELP_HISTORY = "/home/replylist";
	public static final String URL_FREE_UNPAY_BILL_URL ="/home/getUnPayBills";
	public static final String URL_SET_PAYMENT_FLAG_URL ="/home/setpaymentflag";
	/**
	 * URL_GET_VISITOR_HISTORY is "/home/getvisitorhistory", while URL_VISITOR_HISTORY further down
	 * adds a "/visitor" segment. They are different paths with the same final segment.
	 */
	public static final String URL_GET_VISITOR_HISTORY="/home/getvisitorhistory";
	public static final String URL_GET_UNPAYLIST ="/home/unpaylist";
	public static final String URL_GET_DELETE_BILL_URL ="/home/deleteBill";
	public static final String URL_STOP_RENT ="/home/rent/stoprent";
	public static final String URL_GET_SLDH_MENU_URL ="/home/parkingspacepoint/getmenu";
	public static final String URL_GET_MAP_PACKAGE="/home/parkingspacepoint/package";
	public static final String URL_GET_MAP_POINT="/home/parkingspacepoint/searchmappoint";
	public static final String URL_GET_MAP_FEATURE="/home/parkingspacepoint/searchfeature";
	public static final String URL_GET_AUTH_FUNC = "/home/getUserAuthFuncs";
	public static final String URL_UPDATE_FREEPAY_TYPE="/home/updatePayFreeType";
	public static final String URL_IS_REQUESTED="/public/isrequested";
	public static final String URL_UPDATEUSERINFO="/home/updateUserInfo";
	/**
	 * URL_CANCEL_VISIT_RIGIST ("/home/visitor/cancelvisitor") and URL_CANCEL_VISITOR
	 * ("/home/cancelvisitor") also differ only by the "/visitor" segment.
	 */
	public static final String URL_CANCEL_VISIT_RIGIST="/home/visitor/cancelvisitor";
	public static final String URL_RNMIND_TENANT="/home/rent/remindtenant";
	public static final String URL_GET_BIND_PLATES_BY_PARK="/home/getBindPlateByPark";
	/**
	 * The field name says identify-type request, but the path is "/home/getParkAuthType".
	 * URL_GET_USER_AUTH_TYPE next to it is the separate versioned path
	 * "/home/v3api/getUserAuthType".
	 */
	public static final String URL_IDENTIFY_TYPE_REQUEST="/home/getParkAuthType";
	public static final String URL_GET_USER_AUTH_TYPE = "/home/v3api/getUserAuthType";
	/**
	 * URL_IDENTIFY_REQUEST and URL_IDENTIFY_REQUEST_V3 end in the same "userAuthApply" and differ
	 * only by the "/v3api" segment.
	 */
	public static final String URL_IDENTIFY_REQUEST= "/home/userAuthApply";
	public static final String URL_IDENTIFY_REQUEST_V3 = "/home/v3api/userAuthApply";
	public static final String URL_GET_CHANGEPLATE_PARKS = "/home/changeplateparks";
	/**
	 * URL_UPDATE_CHECK and URL_GET_CHECK_VERSION further down are both "/public/checkVersion".
	 */
	public static final String URL_UPDATE_CHECK = "/public/checkVersion";
	public static final String URL_BIND_PARKDISCOUNT = "/home/binddiscountcode";
	public static final String URL_SEND_PARKDISCOUNT = "/home/sendParkDiscount";
	public static final String URL_RECORD_VISITOR = "/home/recordvisitor";
	public static final String URL_CHANGE_HEAD_PIC = "/home/changeHeadPic";
	/**
	 * The long-rent paths are split across "/home/rent/...", "/home/longRentOrder/add",
	 * "/home/longRentRenewal/add" and "/home/apiV3/getLongRentBillInfo". They share no common
	 * prefix beyond "/home".
	 */
	public static final String URL_GET_LONG_RENT = "/home/rent/longrentfee";
	public static final String URL_GET_LONG_RENT_PAY = "/home/longRentOrder/add";
	public static final String URL_GET_LONG_RENT_XU = "/home/rent/renewal";
	public static final String URL_GET_LONG_RENT_FEE_INFO = "/home/apiV3/getLongRentBillInfo";
	public static final String URL_GET_LONG_RENT_XU_PAY = "/home/longRentRenewal/add";
	public static final String URL_SET_LEAVE = "/home/roadside/applyleave";
	public static final String URL_GET_UNPAY_ORDER_STATE="/home/roadsideUnpayOrder/state";
	public static final String URL_GET_UNPAY_PAY="/home/roadsideUnpayOrder/add";
	public static final String URL_CHECK_OLD_TEL="/home/checkOldTel";
	/**
	 * This path sits under "/public/v3api" even though most account-related paths around it are
	 * under "/home".
	 */
	public static final String URL_GET_SMSCODE="/public/v3api/smscode";
	public static final String URL_CONTROL_AI_LOCK="/home/v3api/controlIntelligentLock";
	public static final String URL_CANCEL_VISITOR="/home/cancelvisitor";
	public static final String URL_CHANGE_COUPON="/home/changeCoupons";
	public static final String URL_CHECK_COUNPONS_LIMIT="/home/limitDiscount";
	public static final String URL_CHECK_VISITOR="/home/visitor/checkvisitor";
	public static final String URL_DELETE_SHARE_CAR="/home/deleteShareCar";
	public static final String URL_GETCAR_PARK_URL="/home/getMyStockCars";
	public static final String URL_GET_2DCODE_POINT="/home/parkingspacepoint/pointlist";
	public static final String URL_GET_AUTHBYPLATE_URL="/home/getAuthInfo";
	public static final String URL_GET_BILLINFO="/home/getBillInfo";
	public static final String URL_GET_BIND_PLATES="/home/getBindPlates";
	public static final String URL_GET_CANCEL_YUYUE="/home/rent/parkingspace/cancelreservation";
	public static final String URL_GET_CAR_DETAIL="/home/carDetail";
	public static final String URL_GET_CHANGE_LIST="/home/getchangelist";
	/**
	 * Holds "/public/checkVersion", exactly like URL_UPDATE_CHECK above.
	 */
	public static final String URL_GET_CHECK_VERSION="/public/checkVersion";
	public static final String URL_GET_COUNPON_INFO="/home/getCouponByIssueID";
	public static final String URL_GET_COUPONCAR_STATE="/home/getCouponCarState";
	public static final String URL_GET_FAVORITE_PARKS="/home/getFavoriteParks";
	public static final String URL_GET_MYPARKSPACE="/home/parkingSpaceAuth/query";
	public static final String URL_GET_MY_CARS="/home/getMyCars";
	public static final String URL_GET_MY_CARS_WITH_SHARE="/home/myCarsWithShare";
	public static final String URL_GET_ORDERS="/home/selectOrders";
	public static final String URL_GET_PARKSPACEINFO="/home/getParkSpaceInfo";
	public static final String URL_GET_PARKSPACE_AUTHINFO="/home/getParkSpaceAuthInfo";
	/**
	 * Holds "/public/getParkInfo", identical to URL_GET_PARK_INFO_DETAIL.
	 */
	public static final String URL_GET_PARK_DETAIL="/public/getParkInfo";
	public static final String URL_GET_RENT_TIME_URL="/home/rent/renttime";
	public static final String URL_GET_STOCKCARS_BYPARK="/home/getMyCarsByParkID";
	public static final String URL_GET_USER_PARK_SPACE_INFO="/home/apiV3/getParkSpaceInfo";
	public static final String URL_GET_YUYUE_SPACE="/home/rent/parkingspace/reservation";
	public static final String URL_LOCK_CAR_PLATE="/home/lockCar";
	public static final String URL_MSG_HAD_READ="/home/updateIosMsgByUser";
	public static final String URL_MSG_UNREAD="/home/getIosMsgByUser";
	/**
	 * URL_MY_NEAR_PARK and URL_SEARCH_NEAR_PARKS hold the same "/public/searchNearParks".
	 * URL_QUERY_NEAR_PARK_COUNT between them is "/public/getParksCount", a different path.
	 */
	public static final String URL_MY_NEAR_PARK="/public/searchNearParks";
	public static final String URL_MY_SPACE_URL="/home/parkingSpaces";
	public static final String URL_QUERY_LIMIT_CAR="/public/getLimitCar";
	public static final String URL_QUERY_NEAR_PARK_COUNT="/public/getParksCount";
	public static final String URL_SEARCH_NEAR_PARKS="/public/searchNearParks";
	public static final String URL_SHARE_CAR="/home/shareCar";
	public static final String URL_UPDATE_FAVORITE_PARK="/home/updateFavoritePark";
	public static final String URL_UPDATE_OPERATETIME="/home/recordUserOperate";
	public static final String URL_VISITOR_CONFIG="/home/visitor/getvisitorconfig";
	public static final String URL_VISITOR_HISTORY="/home/visitor/getvisitorhistory";
	
	//礼包中心api
	public static final String URL_GET_CARD_EXCHANGE_LOG = "/home/membercard/cardlog";
	/**
	 * URL_GET_PARK_SOFTDESC and URL_QUERY_PARK_RULES hold the identical
	 * "/home/membercard/parksoftdesc".
	 */
	public static final String URL_GET_PARK_SOFTDESC = "/home/membercard/parksoftdesc";
	public static final String URL_SELECT_PARKCARD = "/home/membercard/cardlist";
	public static final String URL_BIND_MEMBER_CARD = "/home/membercard/bind";
	public static final String URL_REMOVE_MEMBER_CARD = "/home/membercard/remove";
	public static final String URL_DISABLE_MEMBER_CARD = "/home/membercard/disable";
	public static final String URL_QUERY_SUPPORT_CARD_PARK = "/home/membercard/parklist";
	public static final String URL_QUERY_PARK_CARD_LIST = "/home/membercard/parkcardlist";
	public static final String URL_QUERY_PARK_RULES = "/home/membercard/parksoftdesc";
	public static final String URL_GET_EXCHANGE_INFO = "/home/membercard/exchangeinfo";
	public static final String URL_EXCHANGE_DISCOUTN = "/home/membercard/exchangediscount";
	/**
	 * Although it sits in the membercard group, this path is "/home/exchangecash" with no
	 * "/membercard" segment.
	 */
	public static final String URL_EXCHANGE_CASH_URL="/home/exchangecash";
	
	/**
	 * All invoice paths but this one sit under "/home/invoice/". This one is
	 * "/home/v3api/getInvoiceParks".
	 */
	public static final String URL_GET_INVOICE_PARKS = "/home/v3api/getInvoiceParks"; 
	public static final String URL_GET_INVOICE_BILLS = "/home/invoice/bills";
	public static final String URL_GET_INVOICE_DETAIL = "/home/invoice/details";
	public static final String URL_GET_INVOICE_HISTORY = "/home/invoice/history";
	public static final String URL_INVOICE_RECORD_LIST = "/home/invoice/invoiceRecordList";
	public static final String URL_GET_INVOICE_TEMP_BILLS = "/home/invoice/getTempBill";
	public static final String URL_REQUEST_INVOICE = "/home/invoice/issue";
	
	
	/**
	 * The four regular-expression keys come in two pairs, "phoneNumberReg" with "telNumberRegExp"
	 * and "plateNumberReg" with "plateNumberRegExp". Each value is distinct from the other three.
	 */
	public static final String KEY_PHONE_NUMBER_REG = "phoneNumberReg";
	public static final String KEY_TEL_NUMBER_REG_EXP = "telNumberRegExp";
	public static final String KEY_PLATE_NUMBER_REG = "plateNumberReg";
	public static final String KEY_PLATE_NUMBER_REG_EXP = "plateNumberRegExp";
	
	
	/********v3********/

	public static final String URL_GET_ADVERT_LIST="/public/v3api/advert/gethomeadvertlist";
	/**
	 * Like the advert path above it, this location path is under "/public/v3api".
	 */
	public static final String URL_GET_LOCATION_INFO = "/public/v3api/getLocationInfo";

	/**
	 * The plate paths ("/home/addPlate", "/home/updatePlate", "/home/removePlate",
	 * "/home/searchPlate") are camelCase and distinct from URL_BIND_LOCK_PLATE
	 * ("/home/bindPlate").
	 */
	public static final String URL_GET_USER_AUTH = "/home/getUserAuth";
	public static final String URL_ADD_PLATE= "/home/addPlate";
	public static final String URL_UPDATE_PLATE= "/home/updatePlate";
	public static final String URL_REMOVE_PLATE= "/home/removePlate";
	public static final String URL_SERCH_PLATE= "/home/searchPlate";
	public static final String URL_CHANGE_FREE_SIGN_STATE_URL="/home/changeFreeSignState";
	public static final String URL_GET_HAS_UNPAY="/home/hasunpay";
	public static final String WX = "http://weixin.qq.com";
	
	/**
	 * URL_UPDATEDEVICE_INFO is under "/home", while URL_THIRDPARTY_LOGIN is under "/public", like
	 * URL_LOGIN at the top of the path list.
	 */
	public static final String URL_UPDATEDEVICE_INFO="/home/updateDeviceInfo";
	public static final String URL_THIRDPARTY_LOGIN="/public/thirdPartyLogin";


	/**
	 * URL_SET_RENT_INFO_URL ("/home/rent/publishrentinfo") and URL_GET_RENT_INFO_URL
	 * ("/home/rent/rentinfo") share the "/home/rent" prefix and differ only in the last segment.
	 */
	public static final String URL_SET_RENT_INFO_URL="/home/rent/publishrentinfo";
	public static final String URL_GET_CARSTATE="/home/getCarState";
	public static final String URL_GET_SUPPORT_FREEPASSWORD="/home/getSupportFreePassword";
	public static final String URL_GET_RENTSPACE_PLATE="/home/getUnreservedBindPlateByPark";
	public static final String URL_ASK_VISITOR_AMOUNT="/home/askVisitorAmount";
	

	// file download
	public static final String GET_FILE = "getFile";
	
	/**
	 * POST and GET hold the lower-case words "post" and "get". Matching them with equals is
	 * case-sensitive, so "POST" would not equal POST's value.
	 */
	public static final String POST = "post";
	public static final String GET = "get";
	
	/**
	 * KEY_RESULT holds "result", the same string as RESULT.
	 */
	public static final String KEY_RESULT="result";
	/**
	 * The field name speaks of a bill and a park space, but the value is "reservation", identical
	 * to KEY_RESERVATION.
	 */
	public static final String KEY_BILL_PARK_SPACE = "reservation";
	public static final String KEY_INVOICE_BILL_TYPE = "invoiceBillType";
	/**
	 * The value ends in upper-case "TOTAL", "invoiceBillTOTAL", unlike the camelCase endings of
	 * its neighbours.
	 */
	public static final String KEY_INVOICE_BILL_TOTAL = "invoiceBillTOTAL";
	public static final String KEY_INVOICE_BANK_COUNT = "invoiceBankCount";
	public static final String KEY_INVOICE_BILL_IDS="invoiceBillIDS";
	public static final String KEY_INVOICE_REG_TELNO="invoiceRegTel";
	public static final String KEY_INVOICE_ADDRESS="invoiceAddress";
	public static final String KEY_INVOICE_BANK="invoiceBank";
	/**
	 * KEY_WXPAY_DATA holds "wxPay". It does not contain the word data that appears in the field
	 * name.
	 */
	public static final String KEY_WXPAY_DATA = "wxPay";
	public static final String KEY_APP_CAR = "appCar";
	public static final String KEY_APP_CARRECORD = "carRecord";
	public static final String KEY_APP_CARS = "appCars";
	public static final String KEY_APP_BILL = "appBill";
	public static final String KEY_APP_PARK_SPACE_INFO = "appParkSpaceInfo";
	public static final String KEY_APP_FREE_PASSWORD = "appFreePassword";
	public static final String KEY_FREE_PASSWORD_TYPE = "freePasswordType";
	public static final String KEY_BILL_LIST = "billList";
	public static final String KEY_BILL = "bill";
	/**
	 * The field name says auth info, but the value is "userInfo".
	 */
	public static final String KEY_AUTH_INFO = "userInfo";
	public static final String KEY_SYSTEM_TIME = "systemTime";
	public static final String KEY_APPCARS_WITH_SHARE = "appCarsWithShare";
	public static final String KEY_SOFT_DESC = "softDesc";
	public static final String KEY_IN_TIME = "inTime";
	public static final String KEY_APP_USER = "appUser";
	public static final String KEY_TOTAL_NUM = "totalNum";
	public static final String KEY_UNPAY_TOTAL = "unpayTotal";
	public static final String KEY_UNPAY_AMOUNT = "unpayAmount";
	public static final String KEY_UNPAY_RECORD_LIST = "unpayRecordList";
	public static final String KEY_STAT_DISCOUNT_LIST = "StatDiscountList";
	/**
	 * KEY_OWNER_STATE is "userOwnerState", and KEY_USER_OWNER_LIST is "userOwnerList". They differ
	 * only in the last word.
	 */
	public static final String KEY_OWNER_STATE = "userOwnerState";
	public static final String KEY_LOGIN_FOR_FUNC = "loginForFunc";
	/**
	 * IS_REQUEST_DENGJI holds its own upper-case name, like the other IS_ keys.
	 */
	public static final String IS_REQUEST_DENGJI = "IS_REQUEST_DENGJI";
	public static final String KEY_PARK_SERVICE_LIST = "parkServiceList";
	/**
	 * KEY_VERSION is "clientVersion", which differs from KEY_SYS_VERSION_NUM ("sysVersionNum") and
	 * KEY_HULVE_UPADTE_VERSION ("updateVersion").
	 */
	public static final String KEY_VERSION = "clientVersion";
	/**
	 * The value is the bare "other".
	 */
	public static final String KEY_FOR_OTHER = "other";
	public static final String KEY_AUTH_TYPE_ID = "authTypeID";
	public static final String KEY_LOGIN = "login";
	public static final String KEY_DEVICE_ID = "deviceID";
	public static final String KEY_DEVICE_TOKEN = "deviceToken";

	public static final String KEY_MEMBER_FREE_MONEY = "memberFreeMoney";
	public static final String KEY_ORDER_LIST = "orderList";
	public static final String KEY_FROM_MSG = "KEY_FROM_MSG";
	public static final String KEY_HAS_FROM_MSG = "hasDoFromMsg"; // 跳转的消息通知是否已经处理过，防止重复处理
	public static final String KEY_CAN_APP_PAY = "canAppPay";
	public static final String KEY_LONGRENT = "longRent";
	public static final String KEY_STARTTIME = "startTime";
	public static final String KEY_ENDTIME = "endTime";
	public static final String KEY_SUCCESS = "success";
	public static final String KEY_UNPAY_LIST = "unpayList";
	public static final String KEY_BILL_TYPE = "billType";
	public static final String KEY_SHOW_TYPE = "showType";
	
	public static final String KEY_USER_MEMBERCARDS = "userMemberCards";
	public static final String KEY_CARD = "card";
	public static final String KEY_CAR_DETAIL = "carDetail";
	public static final String KEY_CHANGE_LIST = "changeList";
	public static final String KEY_CHANGE_DETAIL = "changeDetail";
	
	public static final String KEY_CAN_GIVE = "canGive";
	/**
	 * KEY_MEMBER_CARD_ID is "appMemberCardID", with an app prefix and an upper-case ID that the
	 * field name does not suggest.
	 */
	public static final String KEY_MEMBER_CARD_ID = "appMemberCardID";
	
	public static final String KEY_CARD_LOG_LIST = "cardLogList";
	/**
	 * KEY_PARK_CARD_LIST is "cardList" and KEY_SUPPORT_CARD_LIST is "parkList". Each value names
	 * only part of its field name.
	 */
	public static final String KEY_PARK_CARD_LIST="cardList";
	public static final String KEY_SUPPORT_CARD_LIST="parkList";
	public static final String KEY_SELECT_COUPON_TYPE="selectCouponType";
	/**
	 * The value reads "canUsedDiscount", which is not "canUseDiscount".
	 */
	public static final String KEY_CANUSEDISCOUNT = "canUsedDiscount";
	public static final String KEY_CARD_TYPE = "cardType";
	/**
	 * Holds "parkName", the same string as KEY_PARKNAME.
	 */
	public static final String KEY_PARK_NAME = "parkName";
	public static final String KEY_RECORD_LIST = "recordList";
	public static final String KEY_RULE_LIST = "ruleList";
	public static final String KEY_SHOULD_PAY = "shouldPay"; // 应支付金额
	/**
	 * KEY_ISFIRST_OPEN ("isFirstOpen") is a prefix of KEY_ISFIRST_OPEN_HOME ("isFirstOpenHome").
	 * An equals test keeps them apart, but a startsWith test would not.
	 */
	public static final String KEY_ISFIRST_OPEN = "isFirstOpen";
	public static final String KEY_ISFIRST_OPEN_HOME = "isFirstOpenHome";


	public static final String KEY_PATH = "path";
	/**
	 * TYPE_SIMPLE_REQUEST is a dotted, action-style string with a ".server." segment.
	 * TYPE_CANCEL_REQUEST further down uses a different package prefix and a ".client." segment,
	 * so the two share no common prefix.
	 */
	public static final String TYPE_SIMPLE_REQUEST = "com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST";
	/**
	 * The four home keys ("homeInit", "homeWeatherInit", "homeCarInit", "homeNearInit") all start
	 * with "home". An exact comparison distinguishes them.
	 */
	public static final String KEY_HOME_INIT = "homeInit";
	public static final String KEY_HOME_WEATHER = "homeWeatherInit";
	public static final String KEY_HOME_CAR = "homeCarInit";
	public static final String KEY_HOME_NEAR = "homeNearInit";
	public static final String KEY_MEMBER_CARDS = "memberCards";
	public static final String KEY_TRAFFICCONTROLSRULE = "KEY_TRAFFICCONTROLSRULE";
	/**
	 * KEY_VISIT_ENDTIME and KEY_VISIT_STARTTIME are all lower case ("visitendtime",
	 * "visitstarttime"). KEY_STARTTIME and KEY_ENDTIME are the camelCase "startTime" and
	 * "endTime".
	 */
	public static final String KEY_VISIT_ENDTIME = "visitendtime";
	public static final String KEY_VISIT_STARTTIME = "visitstarttime";
	public static final String KEY_CREATE_TIME = "createTime";
	public static final String KEY_DISTANCE = "distance";
	public static final String KEY_PAGE_TYPE = "pageType";
	public static final String KEY_CAR_MODEL = "carModel";
	public static final String KEY_REG_INFO = "regInfo";
	public static final String KEY_CAR_BRAND = "carBrand";
	/**
	 * KEY_PAYTYPE is "payType", which differs from KEY_PAY_TYPE ("pay_type") by its underscore and
	 * capital.
	 */
	public static final String KEY_PAYTYPE = "payType";
	public static final String KEY_LIMIT_NUM = "limitNum";
	public static final String KEY_AUTOSELECTDISCOUNT="autoSelectDiscount";
	public static final String KEY_PARKELEDISCOUNT_LIST = "parkEleDiscountList";

	/**
	 * This action-style value uses the cn.com package prefix with ".client.", unlike the
	 * com-prefixed BROADCAST_ values that follow.
	 */
	public static final String TYPE_CANCEL_REQUEST = "cn.com.pelrara.sellmanager.client.TYPE_CANCEL_REQUEST";
	/**
	 * Action strings from here on are compared as exact text. A sender and a receiver must use the
	 * same constant or an identical string, and the field name plays no part at runtime. Most
	 * values are a shared dotted prefix followed by the field name, but several further down break
	 * that pattern.
	 */
	public static final String BROADCAST_GET_MY_CARS = "com.pxteche.mobilepark.BROADCAST_GET_MY_CARS";
	public static final String BROADCAST_DELETE_PLATE = "com.pxteche.mobilepark.BROADCAST_DELETE_PLATE";
	public static final String BROADCAST_UPDATE_PLATE = "com.pxteche.mobilepark.BROADCAST_UPDATE_PLATE";
	public static final String BROADCAST_GET_BILLS_FORDETAIL = "com.pxteche.mobilepark.BROADCAST_GET_BILLS_FORDETAIL";
	public static final String BROADCAST_GET_BILLS_FORMSG = "com.pxteche.mobilepark.BROADCAST_GET_BILLS_FORMSG";
	public static final String BROADCAST_ASK_ORDER_FOR_DETAIL = "com.pxteche.mobilepark.BROADCAST_ASK_ORDER_FOR_DETAIL";
	public static final String BROADCAST_ASK_ORDER_FOR_MSG = "com.pxteche.mobilepark.BROADCAST_ASK_ORDER_FOR_MSG";
	public static final String BROADCAST_GET_CARSTATE = "com.pxteche.mobilepark.BROADCAST_GET_CARSTATE";
	public static final String BROADCAST_GET_BIND_PLATE_FOR_HOME = "com.pxteche.mobilepark.BROADCAST_GET_BIND_PLATE_FOR_HOME";
	public static final String KEY_FROM_ROUTE_TO_MAIN = "KEY_FROM_ROUTE_TO_MAIN";
	public static final String KEY_IS_REQUEST_LOCATION = "isRequestLocation";
	public static final String BROADCAST_GOTO_MAP = "com.pxteche.mobilepark.BROADCAST_GOTO_MAP";
	public static final String BROADCAST_GET_BIND_PLATE_BY_PARK = "com.pxteche.mobilepark.BROADCAST_GET_BIND_PLATE_BY_PARK";
	public static final String BROADCAST_BIND_MEMBER_CARD_SUCCESS = "com.pxteche.mobilepark.BROADCAST_BIND_MEMBER_CARD_SUCCESS";
	public static final String BROADCAST_REMOVE_MEMBER_CARD_SUCCESS = "com.pxteche.mobilepark.BROADCAST_REMOVE_MEMBER_CARD_SUCCESS";
	public static final String BROADCAST_DISABLE_MEMBER_CARD_SUCCESS = "com.pxteche.mobilepark.BROADCAST_DISABLE_MEMBER_CARD_SUCCESS";
	public static final String BROADCAST_EXCHANGE_SCORE_SUCCESS = "com.pxteche.mobilepark.BROADCAST_EXCHANGE_SCORE_SUCCESS";
	public static final String BROADCAST_GET_ORDERS = "com.pxteche.mobilepark.BROADCAST_GET_ORDERS";
	public static final String BROADCAST_GET_COUNPON_CAR_STATE = "com.pxteche.mobilepark.BROADCAST_GET_COUNPON_CAR_STATE";
	/**
	 * KEY_ORDER_STATUS sits among the action strings but is a plain camelCase key, "orderStatus",
	 * with no dotted prefix.
	 */
	public static final String KEY_ORDER_STATUS = "orderStatus";
	public static final String BROADCAST_PARK_USER_AUTH_MSG = "com.pxteche.mobilepark.BROADCAST_PARK_USER_AUTH_MSG";
	public static final String BROADCAST_DISCOUNT_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_DISCOUNT_RECEIVE_MSG";
	public static final String BROADCAST_CHECK_VERSION = "com.pxteche.mobilepark.BROADCAST_CHECK_VERSION";
	public static final String BROADCAST_GET_ORDERS_FORDETAIL = "com.pxteche.mobilepark.BROADCAST_GET_ORDERS_FORDETAIL";
	public static final String BROADCAST_GET_COUPONS = "com.pxteche.mobilepark.BROADCAST_GET_COUPONS";
	public static final String BROADCAST_CHECK_COUPONS_SELECT = "com.pxteche.mobilepark.BROADCAST_CHECK_COUPONS_SELECT";
	public static final String BROADCAST_GET_PARKCARD_HISTORY = "com.pxteche.mobilepark.BROADCAST_GET_PARKCARD_HISTORY";
	public static final String BROADCAST_GET_COUNPON_CAR_STATE_FORGIVE = "com.pxteche.mobilepark.BROADCAST_GET_COUNPON_CAR_STATE_FORGIVE";
	public static final String BROADCAST_CHANGE_COUPON_FOR_GIVE = "com.pxteche.mobilepark.BROADCAST_CHANGE_COUPON_FOR_GIVE";
	public static final String BROADCAST_GIVE_COUPONS = "com.pxteche.mobilepark.BROADCAST_GIVE_COUPONS";
	public static final String BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_ALREADY_OVERTIME_RECEIVE_MSG";
	public static final String BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_NEAR_OVERTIME_RECEIVE_MSG";
	public static final String BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_PUBLISHING_RECEIVE_MSG";
	public static final String BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_MANUAL_PUBLISH_RECEIVE_MSG";
	public static final String BROADCAST_PARKINGSPACE_CANCEL_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_CANCEL_MSG";
	public static final String BROADCAST_PARKINGSPACE_RENT_PUBLISH_CHANGE = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RENT_PUBLISH_CHANGE";
	public static final String BROADCAST_SPACE_RESERVED_MSG = "com.pxteche.mobilepark.BROADCAST_SPACE_RESERVED_MSG";
	public static final String BROADCAST_PARKINGSPACE_FINISH_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_FINISH_MSG";
	public static final String BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_MIND_RECEIVE_MSG";
	public static final String BROADCAST_REVERSATION_NEAR_OVERTIME_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_REVERSATION_NEAR_OVERTIME_RECEIVE_MSG";
	public static final String BROADCAST_REVERSATION_ALREADY_OVERTIME_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_REVERSATION_ALREADY_OVERTIME_RECEIVE_MSG";
	public static final String BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGSPACE_RESERVATION_CANCELED_RECEIVE_MSG";
	public static final String BROADCAST_ROADSIDE_UNPAY_MSG = "com.pxteche.mobilepark.BROADCAST_ROADSIDE_UNPAY_MSG";
	public static final String BROADCAST_RESERVATION_SUCCESS_MSG = "com.pxteche.mobilepark.BROADCAST_RESERVATION_SUCCESS_MSG";
	/**
	 * The value contains a double underscore, "BROADCAST_RESERVATION__FINISH_MSG", so a string
	 * typed from the field name with a single underscore would not match it.
	 */
	public static final String BROADCAST_RESERVATION_FINISH_MSG = "com.pxteche.mobilepark.BROADCAST_RESERVATION__FINISH_MSG";
	public static final String BROADCAST_LOCKED_CAR_EXIT_MSG = "com.pxteche.mobilepark.BROADCAST_LOCKED_CAR_EXIT_MSG";
	public static final String BROADCAST_LULU_NORMAL_MSG = "com.pxteche.mobilepark.BROADCAST_LULU_NORMAL_MSG";
	public static final String BROADCAST_WX_PAY_FINISH = "com.pxteche.mobilepark.BROADCAST_WX_PAY_FINISH";
	// Android 13 以前，应用内广播接收者要求发送方持有此权限（签名级，只有本应用持有）
	public static final String PERMISSION_APP_BROADCAST = "cn.com.pelrara.mobilepark.permission.APP_BROADCAST";
	/**
	 * The field name reads BROADCAT, and its value repeats that spelling after the dotted prefix.
	 */
	public static final String BROADCAT_QUERY_PRICE = "com.pxteche.mobilepark.BROADCAT_QUERY_PRICE";
	public static final String BROADCAST_REMOVE_PLATE_SUCCESS = "com.pxteche.mobilepark.BROADCAST_REMOVE_PLATE_SUCCESS";
	public static final String BROADCAST_ADD_PLATE_SUCCESS = "com.pxteche.mobilepark.BROADCAST_ADD_PLATE_SUCCESS";
	public static final String BROADCAST_CHECK_VISITOR = "com.pxteche.mobilepark.BROADCAST_CHECK_VISITOR";
	public static final String BROADCAST_CANCEL_ORDER = "com.pxteche.mobilepark.BROADCAST_CANCEL_ORDER";
	public static final String BROADCAST_VISITOR_CAR_MSG = "com.pxteche.mobilepark.BROADCAST_VISITOR_CAR_MSG";
	public static final String BROADCAST_VISITOR_MSG = "com.pxteche.mobilepark.BROADCAST_VISITOR_MSG";
	public static final String BROADCAST_PARK_MSG = "com.pxteche.mobilepark.BROADCAST_PARK_MSG";
	public static final String BROADCAST_CAR_SHARE_MSG = "com.pxteche.mobilepark.BROADCAST_CAR_SHARE_MSG";
	public static final String BROADCAST_BILL_FINISH = "com.pxteche.mobilepark.BROADCAST_BILL_FINISH";
	public static final String BROADCAST_NORMAL_MSG = "com.pxteche.mobilepark.BROADCAST_NORMAL_MSG";
	public static final String BROADCAST_PARKING_SPACE_MSG = "com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_MSG";
	public static final String BROADCAST_PARKING_SPACE_FULL_MSG = "com.pxteche.mobilepark.BROADCAST_PARKING_SPACE_FULL_MSG";
	public static final String BROADCAST_ROADSIDE_TEN_MSG = "com.pxteche.mobilepark.BROADCAST_ROADSIDE_TEN_MSG";
	public static final String BROADCAST_ROADSIDE_FIFTEEN_MSG = "com.pxteche.mobilepark.BROADCAST_ROADSIDE_FIFTEEN_MSG";
	/**
	 * The field name says BUILD_ORDER, but the value ends in "BROADCAST_BUILD_BILL".
	 */
	public static final String BROADCAST_BUILD_ORDER = "com.pxteche.mobilepark.BROADCAST_BUILD_BILL";
	public static final String BROADCAST_ASK_ORDER = "com.pxteche.mobilepark.BROADCAST_ASK_ORDER";
	public static final String BROADCAST_ASK_ORDER_FOR_OTHER = "com.pxteche.mobilepark.BROADCAST_ASK_ORDER_FOR_OTHER";
	public static final String BROADCAST_ASK_ORDER_FOR_HOME = "com.pxteche.mobilepark.BROADCAST_ASK_ORDER_FOR_HOME";
	public static final String BROADCAST_ASK_ORDER_FOR_PLATE = "com.pxteche.mobilepark.BROADCAST_ASK_ORDER_FOR_PLATE";
	public static final String BROADCAST_GET_USABLE_COUPONS = "com.pxteche.mobilepark.BROADCAST_GET_USABLE_COUPONS";
	public static final String BROADCAST_GET_MORE_USABLE_COUPONS = "com.pxteche.mobilepark.BROADCAST_GET_MORE_USABLE_COUPONS";
	public static final String BROADCAST_GET_MORE_COUPONS = "com.pxteche.mobilepark.BROADCAST_GET_MORE_COUPONS";
	public static final String BROADCAST_VISITOR_RECORD_PARK = "com.pxteche.mobilepark.BROADCAST_VISITOR_RECORD_PARK";
	public static final String BROADCAST_VISITOR_RECORD_PARK_FOR_HOME = "com.pxteche.mobilepark.BROADCAST_VISITOR_RECORD_PARK_FOR_HOME";
	/**
	 * BROADCAST_ASK_COUPONS and BROADCAST_REFRESH_COUPONS on the next line hold the identical
	 * action. A receiver registered for either one is delivered intents sent under both names, and
	 * nothing in the action string tells them apart.
	 */
	public static final String BROADCAST_ASK_COUPONS = "com.pxteche.mobilepark.BROADCAST_ASK_COUPONS";
	public static final String BROADCAST_REFRESH_COUPONS = "com.pxteche.mobilepark.BROADCAST_ASK_COUPONS";
	public static final String BROADCAST_ADD_PARKSPACEORDER = "com.pxteche.mobilepark.BROADCAST_ADD_PARKSPACEORDER";
	/**
	 * The value is spelled "BROADCADT_REFRESH_USER_INFO" after the prefix, which differs from the
	 * field name.
	 */
	public static final String BROADCAST_REFRESH_USER_INFO = "com.pxteche.mobilepark.BROADCADT_REFRESH_USER_INFO";
	public static final String BROADCAST_GET_PARKSPACEINFO = "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEINFO";
	public static final String BROADCAST_IDENTIFY_AUTH = "com.pxteche.mobilepark.BROADCAST_IDENTIFY_AUTH";
	/**
	 * This action uses a prefix ending in "mobileparkbusiness", unlike the others in this block,
	 * so it never equals a value built from the common prefix.
	 */
	public static final String BROADCAST_IDENTIFY_MYAUTH = "com.pxteche.mobileparkbusiness.BROADCAST_IDENTIFY_MYAUTH";
	public static final String BROADCAST_IDENTIFY_TYPE_REQUEST = "com.pxteche.mobilepark.BROADCAST_IDENTIFY_TYPE_REQUEST";
	public static final String BROADCAST_IDENTIFY_REQUEST = "com.pxteche.mobilepark.BROADCAST_IDENTIFY_REQUEST";
	public static final String BROADCAST_BANGDINGPLATE_MSG = "com.pxteche.mobilepark.BROADCAST_BANGDINGPLATE_MSG";
	public static final String BROADCAST_APPLY_CAR_CERTIFY_SUCCESS = "com.pxteche.mobilepark.BROADCAST_APPLY_CAR_CERTIFY_SUCCESS";
	public static final String BROADCAST_APPLY_CERTIFY_SUCCESS = "com.pxteche.mobilepark.BROADCAST_APPLY_CERTIFY_SUCCESS";
	public static final String BROADCAST_AUTH_MSG = "com.pxteche.mobilepark.BROADCAST_AUTH_MSG";
	public static final String BROADCAST_CAR_AUTH_MSG = "com.pxteche.mobilepark.BROADCAST_CAR_AUTH_MSG";
	public static final String BROADCAST_WITHDRAW_MSG = "com.pxteche.mobilepark.BROADCAST_WITHDRAW_MSG";
	public static final String BROADCAST_GET_SMSCODE = "com.pxteche.mobilepark.BROADCAST_GET_SMSCODE";
	public static final String BROADCAST_LOGIN = "com.pxteche.mobilepark.BROADCAST_LOGIN";
	public static final String BROADCAST_LOGOUT = "com.pxteche.mobilepark.BROADCAST_LOGOUT";
	public static final String BROADCAST_REGISTER = "com.pxteche.mobilepark.BROADCAST_REGISTER";
	public static final String BROADCAST_LOGOUT_FOR_ALL = "com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_ALL";
  /**
   * The indentation changes here, but the actions from this line on follow the same
   * prefix-plus-name form.
   */
  public static final String BROADCAST_THIRD_LOGIN = "com.pxteche.mobilepark.BROADCAST_THIRD_LOGIN"; 
  public static final String BROADCAST_LOGIN_SUCCESS = "com.pxteche.mobilepark.BROADCAST_LOGIN_SUCCESS";
  public static final String BROADCAST_CHECK_SMSCODE = "com.pxteche.mobilepark.BROADCAST_CHECK_SMSCODE";
  public static final String BROADCAST_REPLY_HELP = "com.pxteche.mobilepark.BROADCAST_REPLY_HELP";
  public static final String BROADCAST_VISITOR_HISTORY = "com.pxteche.mobilepark.BROADCAST_VISITOR_HISTORY";
  public static final String BROADCAST_MORE_VISITOR_HISTORY = "com.pxteche.mobilepark.BROADCAST_MORE_VISITOR_HISTORY";
  public static final String BROADCAST_GET_MORE_PARKCARD = "com.pxteche.mobilepark.BROADCAST_GET_MORE_PARKCARD";
  public static final String BROADCAST_GET_MORE_PARKCARD_HISTORY = "com.pxteche.mobilepark.BROADCAST_GET_MORE_PARKCARD_HISTORY";
  public static final String BROADCAST_GET_PARKCARD = "com.pxteche.mobilepark.BROADCAST_GET_PARKCARD";
  public static final String BROADCAST_GET_EXCHANGE_INFO = "com.pxteche.mobilepark.BROADCAST_GET_EXCHANGE_INFO";
  public static final String BROADCAST_QUERY_PARK_RULES = "com.pxteche.mobilepark.BROADCAST_QUERY_PARK_RULES";
  public static final String BROADCAST_QUERY_PARK_CARD_LIST = "com.pxteche.mobilepark.BROADCAST_QUERY_PARK_CARD_LIST";
  
  public static final String BROADCAST_QUERY_SUPPORT_CARD_PARK = "com.pxteche.mobilepark.BROADCAST_QUERY_SUPPORT_CARD_PARK";
  public static final String BROADCAST_BIND_MEMBER_CARD = "com.pxteche.mobilepark.BROADCAST_BIND_MEMBER_CARD";
  public static final String BROADCAST_QUERY_MORE_SUPPORT_CARD_PARK = "com.pxteche.mobilepark.BROADCAST_QUERY_MORE_SUPPORT_CARD_PARK";
  public static final String BROADCAST_REMOVE_MEMBER_CARD = "com.pxteche.mobilepark.BROADCAST_REMOVE_MEMBER_CARD";
  public static final String BROADCAST_DISABLE_MEMBER_CARD= "com.pxteche.mobilepark.BROADCAST_DISABLE_MEMBER_CARD";
  public static final String BROADCAST_TEL_BIND = "com.pxteche.mobilepark.BROADCAST_TEL_BIND";
  public static final String BROADCAST_TEL_BIND_SUCCESS = "com.pxteche.mobilepark.BROADCAST_TEL_BIND_SUCCESS";
  public static final String BROADCAST_ADD_PLATE = "com.pxteche.mobilepark.BROADCAST_ADD_PLATE";
  /**
   * The field name says GET_MYPARKSPACE, but the value ends in "BROADCAST_GET_PARKSPACE".
   */
  public static final String BROADCAST_GET_MYPARKSPACE = "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACE";
  
  public static final String BROADCAST_UPDATE_USERINFO = "com.pxteche.mobilepark.BROADCAST_UPDATE_USERINFO";
  public static final String BROADCAST_VISITOR_PLATE = "com.pxteche.mobilepark.BROADCAST_VISITOR_PLATE";
  /**
   * This value has an extra ".loc." segment before BROADCAST_LOCATION.
   */
  public static final String BROADCAST_LOCATION = "com.pxteche.mobilepark.loc.BROADCAST_LOCATION";
  public static final String BROADCAST_GOTO_PAY_ORDER = "com.pxteche.mobilepark.BROADCAST_GOTO_PAY_ORDER";
  public static final String BROADCAST_VISITOR_CANCEL = "com.pxteche.mobilepark.BROADCAST_VISITOR_CANCEL";
  public static final String BROADCAST_HAD_PAID = "com.pxteche.mobilepark.BROADCAST_HAD_PAID";
  public static final String BROADCAST_ASK_AMOUNT = "com.pxteche.mobilepark.BROADCAST_ASK_AMOUNT";
  public static final String BROADCAST_ASK_VISITOR_AMOUNT = "com.pxteche.mobilepark.BROADCAST_ASK_VISITOR_AMOUNT";
  public static final String BROADCAST_ASK_PARKSPACE_AUTH = "com.pxteche.mobilepark.BROADCAST_ASK_PARKSPACE_AUTH";
  public static final String BROADCAST_YOUMENG_NEW_MSG = "com.pxteche.mobilepark.BROADCAST_YOUMENG_NEW_MSG";
  /**
   * Despite its BROADCAST_ prefix, this is a short camelCase key, "broadcastCode", not a dotted
   * action.
   */
  public static final String BROADCAST_CODE = "broadcastCode";
  public static final String BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE = "com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE";
  public static final String BROADCAST_FORGET_PASSWORD = "com.pxteche.mobilepark.BROADCAST_FORGET_PASSWORD";
  public static final String BROADCAST_CHANGE_PASSWORD = "com.pxteche.mobilepark.BROADCAST_CHANGE_PASSWORD";
  public static final String BROADCAST_QUERY_NOTPAY_ORDER = "com.pxteche.mobilepark.BROADCAST_QUERY_NOTPAY_ORDER";
  public static final String BROADCAST_QUERY_NEAR_PARK_COUNT = "com.pxteche.mobilepark.BROADCAST_QUERY_NEAR_PARK_COUNT";
  public static final String BROADCAST_LONG_RENT_XU = "com.pxteche.mobilepark.BROADCAST_LONG_RENT_XU";
  public static final String BROADCAST_QUERY_LIMIT_CAR= "com.pxteche.mobilepark.BROADCAST_QUERY_LIMIT_CAR";
  
  public static final String BROADCAST_EXCHANGE_DISCOUTN = "com.pxteche.mobilepark.BROADCAST_EXCHANGE_DISCOUTN";
  public static final String BROADCAST_SEND_PARKDISCOUNT = "com.pxteche.mobilepark.BROADCAST_SEND_PARKDISCOUNT";
  public static final String BROADCAST_VISITOR_ADD_FOR_ACTIVITY = "com.pxteche.mobilepark.BROADCAST_VISITOR_ADD_FOR_ACTIVITY";
  public static final String BROADCAST_LOCK_PLATE = "com.pxteche.mobilepark.BROADCAST_LOCK_PLATE";
  public static final String BROADCAST_FEEDBACK = "com.pxteche.mobilepark.BROADCAST_FEEDBACK";
  public static final String BROADCAST_UNLOCK_PLATE = "com.pxteche.mobilepark.BROADCAST_UNLOCK_PLATE";
  public static final String BROADCAST_GET_NEAR_PARKS = "com.pxteche.mobilepark.BROADCAST_GET_NEAR_PARKS";
  public static final String BROADCAST_SEARCH_NEAR_PARKS = "com.pxteche.mobilepark.BROADCAST_SEARCH_NEAR_PARKS";
  public static final String BROADCAST_SEARCH_MORE_NEAR_PARKS = "com.pxteche.mobilepark.BROADCAST_SEARCH_MORE_NEAR_PARKS";
  public static final String BROADCAST_SEARCH_PARKS = "com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS";
  public static final String BROADCAST_SEARCH_MORE_PARKS = "com.pxteche.mobilepark.BROADCAST_SEARCH_MORE_PARKS";
  public static final String BROADCAST_SEARCH_PARKS_BY_USER = "com.pxteche.mobilepark.BROADCAST_SEARCH_PARKS_BY_USER";
  public static final String BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS = "com.pxteche.mobilepark.BROADCAST_CANCEL_FAVORITE_PARK_SUCCESS";
  public static final String BROADCAST_UPDATE_FAVORITE_PARK = "com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_PARK";
  public static final String BROADCAST_UPDATE_FAVORITE_PARK_FOR_DETAIL = "com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_PARK_FOR_DETAIL";
  public static final String BROADCAST_BIND_PLATE = "com.pxteche.mobilepark.BROADCAST_BIND_PLATE";
  public static final String BROADCAST_SEND_PARKDISCOUNT_FOR_COUPON = "com.pxteche.mobilepark.BROADCAST_SEND_PARKDISCOUNT_FOR_COUPON";
  public static final String BROADCAST_GET_QRCODEBYURL_FOR_COUPON = "com.pxteche.mobilepark.BROADCAST_GET_QRCODEBYURL_FOR_COUPON";
  public static final String BROADCAST_SEND_PARKDISCOUNT_WHEN_PAY = "com.pxteche.mobilepark.BROADCAST_SEND_PARKDISCOUNT_WHEN_PAY";
  public static final String BROADCAST_GET_QRCODEBYURL_WHEN_PAY = "com.pxteche.mobilepark.BROADCAST_GET_QRCODEBYURL_WHEN_PAY";
  public static final String BROADCAST_GET_ROUTE = "com.pxteche.mobilepark.BROADCAST_GET_ROUTE";
  public static final String BROADCAST_FINISH_YIWANGTONG = "com.pxteche.mobilepark.BROADCAST_FINISH_YIWANGTONG";
  /**
   * The value drops the BROADCAST_ word and ends in "UPDATE_ITEM_PROGRESS". BROADCAST_UPDATE_APK
   * and BROADCAST_UPDATE_CITYINFO below do the same.
   */
  public static final String BROADCAST_UPDATE_ITEM_PROGRESS = "com.pxteche.mobilepark.UPDATE_ITEM_PROGRESS";
  public static final String BROADCAST_UPDATE_DEVICE = "com.pxteche.mobilepark.BROADCAST_UPDATE_DEVICE";
  public static final String BROADCAST_UPDATE_APK = "com.pxteche.mobilepark.UPDATE_APK";
  public static final String BROADCAST_FIND_CAR_PIC_PATH = "com.pxteche.mobilepark.BROADCAST_FIND_CAR_PIC_PATH";
  public static final String BROADCAST_UPDATE_FAVORITE_ROUTE = "com.pxteche.mobilepark.BROADCAST_UPDATE_FAVORITE_ROUTE";
  public static final String BROADCAST_SET_AUTO_LOCK_YES = "com.pxteche.mobilepark.BROADCAST_SET_AUTO_LOCK_YES";
  public static final String BROADCAST_SET_AUTO_LOCK_NO = "com.pxteche.mobilepark.BROADCAST_SET_AUTO_LOCK_NO";
  public static final String BROADCAST_UPDATE_OPERATE_TIME = "com.pxteche.mobilepark.BROADCAST_UPDATE_OPERATE_TIME";
  /**
   * This action uses the cn.com prefix with ".update." rather than the common prefix.
   */
  public static final String BROADCAST_AUTOCOMPLETE_PARKS = "cn.com.pelrara.sellmanager.update.BROADCAST_AUTOCOMPLETE_PARKS";
  public static final String BROADCAST_FIND_CAR_DOWN_MAP = "com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP";
  public static final String BROADCAST_FIND_CAR_DOWN_MAP_DATA = "com.pxteche.mobilepark.BROADCAST_FIND_CAR_DOWN_MAP_DATA";
  public static final String BROADCAST_FIND_CAR_SCAN = "com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN";
  public static final String BROADCAST_FIND_CAR_SCAN_SAVE = "com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN_SAVE";
  public static final String BROADCAST_MAP_DOWNLOAD_SUCCESS = "com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_SUCCESS";
  public static final String BROADCAST_MAP_CHECK_FAIL = "com.pxteche.mobilepark.BROADCAST_MAP_CHECK_FAIL";
  public static final String BROADCAST_MAP_DOWNLOAD_FAIL = "com.pxteche.mobilepark.BROADCAST_MAP_DOWNLOAD_FAIL";
  public static final String BROADCAST_UPDATE_CITYINFO = "com.pxteche.mobilepark.UPDATE_CITYINFO";
  public static final String BROADCAST_CHANGETYPE_ORDER = "com.pxteche.mobilepark.BROADCAST_CHANGETYPE_ORDER";
  public static final String BROADCAST_CHANGE_COUPON = "com.pxteche.mobilepark.BROADCAST_CHANGE_COUPON";
  public static final String BROADCAST_CHANGE_IDENTIFY_PLATE = "com.pxteche.mobilepark.BROADCAST_CHANGE_IDENTIFY_PLATE";
  public static final String BROADCAST_TOAST_MSG = "com.pxteche.mobilepark.BROADCAST_TOAST_MSG";
  public static final String BROADCAST_GET_BIND_PLATE = "com.pxteche.mobilepark.BROADCAST_GET_BIND_PLATE";
  public static final String BROADCAST_GET_CAR_CERTIFICATE = "com.pxteche.mobilepark.BROADCAST_GET_CAR_CERTIFICATE";
  public static final String BROADCAST_GET_2DCODE_POINT = "com.pxteche.mobilepark.BROADCAST_GET_2DCODE_POINT";
  public static final String BROADCAST_GET_MAP_VERSION = "com.pxteche.mobilepark.BROADCAST_GET_MAP_VERSION";
  public static final String BROADCAST_GET_MAP_FEATURE = "com.pxteche.mobilepark.BROADCAST_GET_MAP_FEATURE";
  public static final String BROADCAST_GET_MAP_POINT = "com.pxteche.mobilepark.BROADCAST_GET_MAP_POINT";
  public static final String BROADCAST_GET_AUTH_FUNC = "com.pxteche.mobilepark.BROADCAST_GET_AUTH_FUNC";
  public static final String BROADCAST_GET_MODULE_FORCENTER = "com.pxteche.mobilepark.BROADCAST_GET_MODULE_FORCENTER";
  public static final String BROADCAST_UPDATE_CHECK = "com.pxteche.mobilepark.BROADCAST_UPDATE_CHECK";
  public static final String BROADCAST_GET_QRCODEBYURL = "com.pxteche.mobilepark.BROADCAST_GET_QRCODEBYURL";
  /**
   * KEY_REQUESTID ("requestID") is a plain key placed among the actions.
   */
  public static final String KEY_REQUESTID = "requestID";
  public static final String BROADCAST_GET_BILLS = "com.pxteche.mobilepark.BROADCAST_GET_BILLS";
  public static final String BROADCAST_GET_MORE_BILLS = "com.pxteche.mobilepark.BROADCAST_GET_MORE_BILLS";
  public static final String BROADCAST_LOCKCAR_SUCCESS = "com.pxteche.mobilepark.BROADCAST_LOCKCAR_SUCCESS";
  public static final String BROADCAST_LOCKCAR_MSG = "com.pxteche.mobilepark.BROADCAST_LOCKCAR_MSG";
  public static final String BROADCAST_GET_MORE_COUPON_LOGS = "com.pxteche.mobilepark.BROADCAST_GET_MORE_COUPON_LOGS";
  public static final String BROADCAST_GET_COUPON_LOGS = "com.pxteche.mobilepark.BROADCAST_GET_COUPON_LOGS";
  public static final String BROADCAST_GET_MORE_ORDERS = "com.pxteche.mobilepark.BROADCAST_GET_MORE_ORDERS";
  public static final String BROADCAST_GET_MORE_FAVORITE = "com.pxteche.mobilepark.BROADCAST_GET_MORE_FAVORITE";
  public static final String BROADCAST_GET_FAVORITE = "com.pxteche.mobilepark.BROADCAST_GET_FAVORITE";
  public static final String BROADCAST_GET_MORE_PARKCARD_WHEN_PAY = "com.pxteche.mobilepark.BROADCAST_GET_MORE_PARKCARD_WHEN_PAY";
  public static final String BROADCAST_GET_PARKCARD_WHEN_PAY = "com.pxteche.mobilepark.BROADCAST_GET_PARKCARD_WHEN_PAY";
  public static final String BROADCAST_GET_FAVORITE_PARKIDS = "com.pxteche.mobilepark.BROADCAST_GET_FAVORITE_PARKIDS";
  public static final String BROADCAST_GET_PARKIMAGE = "com.pxteche.mobilepark.BROADCAST_GET_PARKIMAGE";
  public static final String BROADCAST_GET_PARK = "com.pxteche.mobilepark.BROADCAST_GET_PARK";
  public static final String BROADCAST_GET_PARKS = "com.pxteche.mobilepark.BROADCAST_GET_PARKS";
  public static final String BROADCAST_GET_PARK_DETAIL = "com.pxteche.mobilepark.BROADCAST_GET_PARK_DETAIL";
  public static final String BROADCAST_GET_PARK_DETAIL_FROM_PARKFAVORITE = "com.pxteche.mobilepark.BROADCAST_GET_PARK_DETAIL_FROM_PARKFAVORITE";
  public static final String BROADCAST_GET_PARK_SERVICE = "com.pxteche.mobilepark.BROADCAST_GET_PARK_SERVICE";
  public static final String BROADCAST_GET_PARKSPACEORDER = "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEORDER";
  /**
   * BROADCAST_GET_PARKSPACEORDER1 differs from BROADCAST_GET_PARKSPACEORDER only by its trailing
   * "1". The two are separate actions.
   */
  public static final String BROADCAST_GET_PARKSPACEORDER1 = "com.pxteche.mobilepark.BROADCAST_GET_PARKSPACEORDER1";
  public static final String BROADCAST_GET_PARKUSERID = "com.pxteche.mobilepark.BROADCAST_GET_PARKUSERID";
  public static final String BROADCAST_GET_DISCOUNT_INFO = "com.pxteche.mobilepark.BROADCAST_GET_DISCOUNT_INFO";
  public static final String BROADCAST_GET_USERINFO = "com.pxteche.mobilepark.BROADCAST_GET_USERINFO";
  public static final String BROADCAST_LOCK_OR_UNLOCK_PLATE = "com.pxteche.mobilepark.BROADCAST_LOCK_OR_UNLOCK_PLATE";
  public static final String BROADCAST_UNBIND_PLATE = "com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE";
  public static final String BROADCAST_UNBIND_PLATE_SUCCESS = "com.pxteche.mobilepark.BROADCAST_UNBIND_PLATE_SUCCESS";
  public static final String BROADCAST_SERCH_PLATE = "com.pxteche.mobilepark.BROADCAST_SERCH_PLATE";
  public static final String BROADCAST_GET_PARK_SOFTDESC = "com.pxteche.mobilepark.BROADCAST_GET_PARK_SOFTDESC";
  public static final String BROADCAST_GET_CARD_EXCHANGE_LOG = "com.pxteche.mobilepark.BROADCAST_GET_CARD_EXCHANGE_LOG";
  public static final String BROADCAST_GET_CARD_MORE_EXCHANGE_LOG = "com.pxteche.mobilepark.BROADCAST_GET_CARD_MORE_EXCHANGE_LOG";
  public static final String BROADCAST_ADD_SHARE_CAR = "com.pxteche.mobilepark.BROADCAST_ADD_SHARE_CAR";
	public static final String BROADCAST_ADD_COUPON = "com.pxteche.mobilepark.BROADCAST_ADD_COUPON";
	public static final String BROADCAST_CAR_MSG = "com.pxteche.mobilepark.BROADCAST_CAR_MSG";
	public static final String BROADCAST_COMMAND_SENDAUTH = "com.pxteche.mobilepark.BROADCAST_COMMAND_SENDAUTH";
	public static final String BROADCAST_GUANZHU_MSG = "com.pxteche.mobilepark.BROADCAST_GUANZHU_MSG";
	public static final String BROADCAST_PARKINGCAR_ENTERED_MSG = "com.pxteche.mobilepark.BROADCAST_PARKINGCAR_ENTERED_MSG";
	public static final String BROADCAST_PATROL_PROBLEM = "com.pxteche.mobilepark.BROADCAST_PATROL_PROBLEM";

	/**
	 * REQUESTCODE_SMS is 7, a value that the HOME_ request codes below skip, so it does not clash
	 * with them.
	 */
	public static final int REQUESTCODE_SMS = 7;
	/**
	 * The HOME_ request codes are 0 and 2 through 20 with 7 left out, and all of them are
	 * distinct. 1 is unused among the shown codes. Activity results are delivered only for
	 * non-negative request codes, and every value here is at least 0.
	 */
	public static final int HOME_REQUESTCODE = 0;//主界面
	public static final int HOME_REQUESTCODE_ORDER = 2;//订单
	public static final int HOME_REQUESTCODE_BINDPLATE = 3;//绑定车牌
	public static final int HOME_REQUESTCODE_FAVORITE = 4;//收藏
	public static final int HOME_REQUESTCODE_CAR = 5;//我的车辆
	public static final int HOME_REQUESTCODE_SETTING = 6;//设置
	public static final int HOME_REQUESTCODE_MY_SPACE = 8;//我的车位
	public static final int HOME_REQUESTCODE_PAY_FEE = 9;//包月收费
	public static final int HOME_REQUESTCODE_MY_MSG = 10;//消息
	public static final int HOME_REQUESTCODE_SCAN = 11;//扫一扫
	public static final int HOME_REQUESTCODE_MY_BILL = 12;//我的账单
	public static final int HOME_REQUESTCODE_MY_WALLET = 13;//钱包（积分兑换）
	public static final int HOME_REQUESTCODE_FREE_PASSWORD = 14;//免密设置
	public static final int HOME_REQUESTCODE_REQUEST_HELP = 15;//我要求助
	public static final int HOME_REQUESTCODE_FEED_BACK = 16;//意见反馈
	public static final int HOME_REQUESTCODE_ZHU_YONG = 17;//驻勇求助（历史记录）
	public static final int HOME_REQUESTCODE_PARK_DETAIL = 18;//停车场详情
	public static final int HOME_REQUESTCODE_MY_PAGE = 19;//我的页面
	public static final int HOME_REQUESTCODE_INVOICE = 20;//停车场开票申请

	
  /**
   * This click type is 6, the same number as HOME_REQUESTCODE_SETTING. It can be used safely only
   * in contexts where the two sets of values are never compared with each other.
   */
  public static final int USERCLICK_TYPE_SELECT_EXCHANGE_RULE = 6;
	
  /**
   * The value is "isFROMMAIN", with an upper-case tail that the other "is..." keys don't have.
   */
  public static final String KEY_ISFROM_MAIN = "isFROMMAIN";
  
	/**
	 * NEW_ENERGY_PLATE and REGULAR_PLATE are the ints 1 and 0, so they are plain numbers to be
	 * compared, not an enum.
	 */
	public static final int NEW_ENERGY_PLATE = 1;
	public static final int REGULAR_PLATE = 0;
	
	
	
 // 服务器地址
     public static final String SERVER_URL = "SERVER_URL"; 
     /**
      * METHOD and URL are the lower-case keys "method" and "url". The field URL is not a path,
      * unlike the URL_ constants.
      */
     public static final String METHOD = "method";
     public static final String URL = "url";
     /**
      * TYPE_WEATHERCITY shares the ".server." form of TYPE_SIMPLE_REQUEST. WEATHER, on the next
      * line, is just the word "WEATHER".
      */
     public static final String TYPE_WEATHERCITY = "com.pxteche.mobilepark.server.TYPE_WEATHERCITY";
     public static final String WEATHER = "WEATHER";
     /**
      * SERVER_URL, KEY_SERVER_URL and KEY_RS_SERVER_URL hold their own upper-case names. They are
      * three different keys.
      */
     public static final String KEY_SERVER_URL = "KEY_SERVER_URL";
     public static final String KEY_RS_SERVER_URL="KEY_RS_SERVER_URL";
     /**
      * The value is "KEY_CURWEARHER", spelled as in the field name.
      */
     public static final String KEY_CURWEARHER="KEY_CURWEARHER";
     
     //特定函数调用
     public static final String KEY_LOCK_PARKINGSPACE="lockParkingSpace";
     /**
      * KEY_WEATHER_INFO is the all lower-case "weatherinfo". It differs from KEY_WEATHER_RESULT
      * ("weatherResult").
      */
     public static final String KEY_WEATHER_INFO = "weatherinfo";
     
     
     // 收藏相关
     public static final String KEY_PARK_ENTRANCE_POINT="parkEntrancePoint";
     /**
      * KEY_IS_CONTROL_CITY is "isControlCity", and KEY_PARK_ENTRANCE_POINT above it is
      * "parkEntrancePoint".
      */
     public static final String KEY_IS_CONTROL_CITY="isControlCity";
     
   //找车
     public static final String KEY_FINDCAR_PARKID="KEY_FINDCAR_PARKID";
     /**
      * Each key in this run ends with an underscore, unlike KEY_FINDCAR_PARKID above and
      * KEY_FINDCAR_PHOTO_PATH below. Text appended to one of them is therefore already separated,
      * so a suffix of 12 added to KEY_FINDCAR_MAP_POINT_ gives "KEY_FINDCAR_MAP_POINT_12".
      */
     public static final String KEY_FINDCAR_CURRENT_MAP_VERSION_="KEY_FINDCAR_CURRENT_MAP_VERSION_";
     public static final String KEY_FINDCAR_CURRENT_MAP_2DCODE_VERSION_="KEY_FINDCAR_CURRENT_MAP_2DCODE_VERSION_";
     public static final String KEY_FINDCAR_CURRENT_MAP_FEATURE_VERSION_="KEY_FINDCAR_CURRENT_MAP_FEATURE_VERSION_";
     public static final String KEY_FINDCAR_CURRENT_MAP_POINT_VERSION_="KEY_FINDCAR_CURRENT_MAP_POINT_VERSION_";
     public static final String KEY_FINDCAR_NEW_MAP_VERSION_="KEY_FINDCAR_NEW_MAP_VERSION_";
     public static final String KEY_FINDCAR_MAP_DOWN_OK_="KEY_FINDCAR_MAP_DOWN_OK_";
     public static final String KEY_FINDCAR_MAP_DATA_DOWN_OK_="KEY_FINDCAR_MAP_DATA_DOWN_OK_";
     public static final String KEY_FINDCAR_CURRENT_MAP_DATA_VERSION_="KEY_FINDCAR_CURRENT_MAP_DATA_VERSION_";
     public static final String KEY_FINDCAR_2DCODE_POINT_="KEY_FINDCAR_2DCODE_POINT_";
     public static final String KEY_FINDCAR_MAP_FEATURE_="KEY_FINDCAR_MAP_FEATURE_";
     public static final String KEY_FINDCAR_MAP_POINT_="KEY_FINDCAR_MAP_POINT_";
     
     /**
      * These two keys hold their own names and have no trailing underscore.
      */
     public static final String KEY_FINDCAR_PHOTO_PATH="KEY_FINDCAR_PHOTO_PATH";
     public static final String KEY_FINDCAR_INFO="KEY_FINDCAR_INFO";
     
     /**
      * KEY_SUGGEST_FEEDBACK_TYPE is upper case, while KEY_ENTRANCE_INDEX ("entranceIndex") and
      * KEY_RULE_ID ("ruleID") are camelCase.
      */
     public static final String KEY_SUGGEST_FEEDBACK_TYPE="KEY_SUGGEST_FEEDBACK_TYPE";
     public static final String KEY_ENTRANCE_INDEX="entranceIndex";
     public static final String KEY_RULE_ID = "ruleID";
     /**
      * MAP_CENTER_LAT and MAP_CENTER_LON hold their own names. They differ from KEY_LATITUDE and
      * KEY_LONGITUDE, which are "latitude" and "longitude".
      */
     public static final String MAP_CENTER_LAT = "MAP_CENTER_LAT";
     public static final String MAP_CENTER_LON = "MAP_CENTER_LON";
     
     /**
      * DESCRIPTOR is declared "final static" rather than "static final". The two modifier orders
      * mean the same thing in Java.
      */
     public final static String DESCRIPTOR = "com.umeng.share";
     
     /**
      * This is the only field computed at runtime. It concatenates the File returned by
      * Environment.getExternalStorageDirectory(), through its toString, with "/MobilePark", once,
      * when the class is initialized. Because it is not a compile-time constant, callers read the
      * field itself rather than an inlined copy, and the value stays fixed for the life of the
      * process.
      */
     public static final String FILE_PATH = Environment.getExternalStorageDirectory()+"/MobilePark";
     
     // 微博
     public static final String WB_APP_KEY = "YOUR_WEIBO_APP_KEY";
     
     /**
      * Unlike the URL_ paths, this is a complete address with a scheme. In an OAuth 2.0 flow the
      * redirect URI is compared against the one registered for the client, so this text has to
      * match that registration exactly.
      */
     public final static String WB_REDIRECT_URL = "http://www.sina.com";
     /* 
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数。通过Scope，平台将开放更多的微博核心功能给开发者，同时也加强用户隐私保护，提升了用户体验，用户在新 OAuth2.0 授权页中有权利 选择赋予应用的功能。 
     * 目前 Scope 支持传入的权限为： 
     *  1. invitation_write：允许开发者在开发页面配置邀请好友的功能。
     *  2.friendships_groups_write，friendships_groups_read：更新或读取已分组的微博好友名称。 
     *  3.statuses_to_me_read：获取当前用户收到的微博。
     *  4.direct_messages_read：获取当前登录用户与指定用户之间的私信；direct_messages_write：发送私信；
     *  5.follow_app_official_microblog：允许应用引导用户关注官方微博。
     *         email：获取用户邮箱
     */ 
    public static final String WB_SCOPE = 
            "email,direct_messages_read,direct_messages_write,"
            +"friendships_groups_read,friendships_groups_write,"
            +"statuses_to_me_read,follow_app_official_microblog,invitation_write";
    
    /**
     * LAST_USED_VERCODE holds its own name as a key. It is a string key, not a number.
     */
    public static final String LAST_USED_VERCODE = "LAST_USED_VERCODE";
    
    /**
     * Despite its name, PASSWORD_MIN_LENGTH holds the string "PASSWORD_MIN_LENGTH", not a length.
     * Any minimum length has to be looked up under this key or defined elsewhere.
     */
    public static final String PASSWORD_MIN_LENGTH = "PASSWORD_MIN_LENGTH";
}
