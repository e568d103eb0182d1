/*
 * Turns server responses of the form {success, login, message, data} into ResultInfo objects. Each
 * parser returns a failed ResultInfo with a fixed message when StringUtil.isNull2 flags the input.
 * Otherwise it parses the text as a JSON object and copies the common flags through parseCommon,
 * then fills the data map from the data element in its own way. When data is missing or null, it
 * returns without setting data. Malformed text, or a top-level value that is not an object, throws
 * from the parser uncaught. The shared gson does the bean conversion, and type() builds
 * parameterized types for the generic parsers.
 */
package cn.com.pelrara.util.netutil;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import cn.com.pelrara.mobilepark.bo.AppVersion;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.util.StringUtil;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JsonParse {
	public static final String TAG = "JsonParse";
	/**
	 * Shared by every parser and converter in the class. Date fields are read and written as
	 * "yyyy-MM-dd HH:mm:ss". Maps whose keys are not primitives serialize as arrays of key/value
	 * pairs.
	 */
	public static final Gson gson = new GsonBuilder().enableComplexMapKeySerialization()
			.setDateFormat("yyyy-MM-dd HH:mm:ss").create();

	/**
	 * 同步时间返回
	 * 
	 * { "data": 时间字符串, "success": true }
	 * 
	 * @param jsonObject
	 * @return
	 */
	@NonNull
	public static ResultInfo parseSystemTimeInfo(String jsonObject) {
		ResultInfo resultInfo = new ResultInfo();
		if (StringUtil.isNull2(jsonObject)) {
			resultInfo.setSuccess(false);
			resultInfo.setMessage("查询错误");
			return resultInfo;
		}
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject).getAsJsonObject();
		// Runs before the data checks, so success, login and message are filled even when data is
		// absent.
		parseCommon(object, resultInfo);
		JsonElement sysTimeElement = object.get("data");
		if (sysTimeElement == null || sysTimeElement.isJsonNull()) {
			return resultInfo;
		}
		// data is expected to be a primitive here. A string is stored, while a number or boolean
		// returns without any data map.
		if (!sysTimeElement.getAsJsonPrimitive().isString()) {
			return resultInfo;
		}
		Map<String, Object> dataMap = new HashMap<>();
		dataMap.put("sysTime", sysTimeElement.getAsString());
		resultInfo.setData(dataMap);
		return resultInfo;
	}

	/**
	 * 获取验证码返回
	 * 
	 * @param jsonObject
	 * @return
	 * 
	 *         { "data": {"errorType":1}, "success": true }
	 */
	@NonNull
	public static ResultInfo parseSmsCodeResult(String jsonObject) {
		ResultInfo resultInfo = new ResultInfo();
		if (StringUtil.isNull2(jsonObject)) {
			resultInfo.setSuccess(false);
			resultInfo.setMessage("查询错误");
			return resultInfo;
		}
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject).getAsJsonObject();
		parseCommon(object, resultInfo);
		JsonElement sysTimeElement = object.get("data");
		if (sysTimeElement == null || sysTimeElement.isJsonNull()) {
			return resultInfo;
		}
		Map<String, Object> dataMap = new HashMap<>();
		// data must be a JSON object. For {"data":{"errorType":1}} the map becomes {errorType=1}.
		// When errorType is absent, an empty map is still set.
		JsonElement jsonElement = sysTimeElement.getAsJsonObject().get("errorType");
		if (jsonElement != null && !jsonElement.isJsonNull()) {
			dataMap.put("errorType", jsonElement.getAsInt());
		}
		resultInfo.setData(dataMap);
		return resultInfo;
	}

	/**
	 * 登录信息查询
	 * 
	 * @param jsonObject
	 */
	@NonNull
	public static ResultInfo parseUserLoginInfo(String jsonObject) {
		ResultInfo resultInfo = new ResultInfo();
		if (StringUtil.isNull2(jsonObject)) {
			resultInfo.setSuccess(false);
			resultInfo.setMessage("查询错误");
			return resultInfo;
		}
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject).getAsJsonObject();
		parseCommon(object, resultInfo);
		JsonElement userLoginElement = object.get("data");
		if (userLoginElement == null || userLoginElement.isJsonNull()) {
			return resultInfo;
		}
		Map<String, Object> dataMap = new HashMap<>();
		// Converts the whole data object to a UserBO, stored under "appUser".
		dataMap.put("appUser", (UserBO) gson.fromJson(userLoginElement, new TypeToken<UserBO>() {
		}.getType()));
		resultInfo.setData(dataMap);
		return resultInfo;
	}

	/**
	 * Copies a field only when it is present and of the expected primitive kind. For example,
	 * "success":"true" as a string is ignored, and the ResultInfo keeps its prior value.
	 */
	private static void parseCommon(JsonObject object, ResultInfo resultInfo) {
		JsonElement successElement = object.get("success");
		if (successElement != null && !successElement.isJsonNull() && successElement.isJsonPrimitive()
				&& successElement.getAsJsonPrimitive().isBoolean()) {
			resultInfo.setSuccess(successElement.getAsBoolean());
		}
		JsonElement loginElement = object.get("login");
		if (loginElement != null && !loginElement.isJsonNull() && loginElement.isJsonPrimitive()
				&& loginElement.getAsJsonPrimitive().isBoolean()) {
			resultInfo.setLogin(loginElement.getAsBoolean());
		}
		JsonElement messageElement = object.get("message");
		if (messageElement != null && !messageElement.isJsonNull() && messageElement.isJsonPrimitive()
				&& messageElement.getAsJsonPrimitive().isString()) {
			resultInfo.setMessage(messageElement.getAsString());
		}
	}

	@NonNull
	public static ResultInfo parseJson(String jsonObject, String keyName, Type type) {
		ResultInfo resultInfo = new ResultInfo();
		if (StringUtil.isNull2(jsonObject)) {
			resultInfo.setSuccess(false);
			resultInfo.setMessage("查询错误");
			return resultInfo;
		}
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject).getAsJsonObject();
		parseCommon(object, resultInfo);
		JsonElement dataElement = object.get("data");
		if (dataElement == null || dataElement.isJsonNull()) {
			return resultInfo;
		}
		// Compares the compact JSON text, so an empty array leaves data unset, while an empty
		// object "{}" is still converted.
		if ("[]".equals(dataElement.toString())) {
			return resultInfo;
		}
		resultInfo.setData(new HashMap<String, Object>());
		resultInfo.setData(keyName, gson.fromJson(dataElement, type));
		return resultInfo;
	}

	@Nullable
	public static ParameterizedType type(final Class<?> raw, final Type... args) {
		return new ParameterizedType() {
			@Override
			public Type getRawType() {
				return raw;
			}

			@Override
			public Type[] getActualTypeArguments() {
				return args;
			}

			@Override
			@Nullable
			public Type getOwnerType() {
				return null;
			}
		};
	}

	@NonNull
	public static ResultInfo parseOneKeyValueList(String jsonObject, String dataKey, String keyName, Type type) {
		ResultInfo resultInfo = new ResultInfo();
		if (StringUtil.isNull2(jsonObject)) {
			resultInfo.setSuccess(false);
			resultInfo.setMessage("查询错误");
			return resultInfo;
		}
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject).getAsJsonObject();
		parseCommon(object, resultInfo);
		JsonElement userLoginElement = object.get("data");
		if (userLoginElement == null || userLoginElement.isJsonNull()) {
			return resultInfo;
		}
		// Set as soon as data exists, so a missing dataKey still leaves an empty map rather than
		// none.
		resultInfo.setData(new HashMap<String, Object>());
		JsonElement appUserElement = userLoginElement.getAsJsonObject().get(dataKey);
		if (appUserElement == null || appUserElement.isJsonNull()) {
			return resultInfo;
		}
		resultInfo.setData(keyName, gson.fromJson(appUserElement, type));
		return resultInfo;
	}

	public static ResultInfo parseAppVersionInfo(String jsonObject) {
		ResultInfo resultInfo = new ResultInfo();
		if (StringUtil.isNull2(jsonObject)) {
			resultInfo.setSuccess(false);
			resultInfo.setMessage("查询错误");
			return resultInfo;
		}
		JsonParser parser = new JsonParser();
		JsonObject object = parser.parse(jsonObject).getAsJsonObject();
		parseCommon(object, resultInfo);
		JsonElement appVersionsElement = object.get("data");
		if (appVersionsElement == null || appVersionsElement.isJsonNull()) {
			return resultInfo;
		}
		resultInfo.setData(new HashMap<String, Object>());
		// data must be an array convertible to a list of AppVersion.
		List<AppVersion> versionList = gson.fromJson(appVersionsElement, new TypeToken<List<AppVersion>>() {
		}.getType());
		// An empty array keeps the empty map, so "AppVersionList" exists only when at least one
		// version was returned.
		if (versionList.size() > 0) {
			resultInfo.setData("AppVersionList", versionList);
		}
		return resultInfo;
	}

	/**
	 * This and the next two methods use the shared gson without catching anything, so conversion
	 * errors reach the caller.
	 */
	public static <T> T json2class(String json, @NonNull Class<T> clazz) {
		return gson.fromJson(json, clazz);
	}

	public static <T> List<T> json2list(String json, Type type) {
		return gson.fromJson(json, type);
	}

	public static String class2json(Object bean) {
		return gson.toJson(bean);
	}
}
