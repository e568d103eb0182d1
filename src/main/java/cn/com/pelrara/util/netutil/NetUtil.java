/*
 * Static helpers send HTTP calls through a shared Volley queue and through an xUtils multipart
 * uploader, attach the logged-in user's ID and token or password to each call, and hand results
 * back through small listener interfaces. Most request methods follow the same path: they drop
 * "/home/" URLs while logged out, merge credentials into the parameters, check the activity and
 * connectivity where one is given, and put the parameters in the query for GET or in the form body
 * for POST. They then queue a StringRequest with a fixed timeout and no retries. Replies become a
 * ResultInfo, a bean of a given class, a list taken from data.list, or the raw string. An HTTP 401
 * broadcasts a local logout intent, and a 403 from the API host string is re-sent once to the
 * address built by SysConfig.change2Ip.
 */
package cn.com.pelrara.util.netutil;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.EncodeUtil;
import cn.com.pelrara.util.StringUtil;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lidroid.xutils.HttpUtils_2;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.pxteche.mobilepark.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NetUtil {
	static protected final String TAG = "NetUtil";
	/**
	 * These codes go straight into the StringRequest constructor, so they follow Volley's
	 * Request.Method numbering, where 2 would be PUT; only GET versus POST changes behaviour here,
	 * choosing query string or form body.
	 */
	public static final int GET = 0;
	public static final int POST = 1;
	public static final int DELETE = 3;
	/**
	 * Every Volley-based method adds to this one shared queue, so it must hold a RequestQueue
	 * before any of them runs; cancel also works on it.
	 */
	public static RequestQueue queue;
	/**
	 * Initial socket timeout in milliseconds given to DefaultRetryPolicy: 30 s for most calls,
	 * while requestWithNewPolicy uses the 50 s TIME_OUT_LONG below.
	 */
	public static final int TIME_OUT_NORMAL = 30000;
	public static final int TIME_OUT_LONG = 50000;
	/**
	 * Used as the retry count, so Volley makes a single attempt and the 1.0f backoff multiplier
	 * never applies; a timeout goes straight to the error listener.
	 */
	public static final int RETRY_TIME = 0;

	/**
	 * Sends a request whose JSON reply DataAccessFacade turns into a ResultInfo for listener. It
	 * returns silently, with no callback at all, for a "/home/" URL while logged out or when
	 * activity is null. When offline it calls netCheckListener.netCheckER instead of sending.
	 * listener must be non-null; listenerError and netCheckListener may be null. params is changed
	 * in place by addUserInfo and, for POST, again by getUserParams.
	 */
	@SuppressWarnings("null")
	public static void request(final Activity activity, final int MethodType, String httpUrl,
							   final Map<String, String> params, final NetListenerR listener,
							   final NetListenerError listenerError,
							   OnNetCheckListener netCheckListener) {
		// Any URL containing the substring is gated, e.g. ".../home/list" is dropped without any
		// callback when UserConfig.isLogin() is false.
		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		// Runs before the activity and network checks, so the caller's map gains the credentials
		// even when nothing is sent; it must come before URLBuilder so that they land in the GET
		// query string.
		addUserInfo(params);

		if (activity == null)
			return;

		// Offline calls never reach the queue, and none of the response or error listeners is
		// called for them.
		if (!PelraraApplication.isNetworkAvailable(activity)) {

			// The toast appears only when this activity is the foreground one, so a background
			// screen that fires a request while offline stays quiet.
			if (PelraraApplication.isTopActivity(activity, activity.getClass().getName())) {
				Toast.makeText(activity, activity.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
						.show();
			}
			if (netCheckListener != null)
				netCheckListener.netCheckER();
			return;
		}

		// For GET the parameters move into the URL, so params must then be non-null; for POST the
		// URL stays as given and getParams below supplies the form body.
		if (MethodType == GET)
			httpUrl = URLBuilder(httpUrl, params);
		LogUtil.i(TAG, httpUrl);
		// The final copy lets the error listener log the URL and rebuild it for the 403 re-send.
		final String finalUrl = httpUrl;
		StringRequest stringRequest = new StringRequest(MethodType, httpUrl, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				// Once the activity is finishing or no longer running, the reply is dropped with
				// no callback, so the listener never updates a dead screen.
				if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
					LogUtil.i(TAG, response);
					ResultInfo ri = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
					// A parse failure still reaches listener with null, so every NetListenerR must
					// handle a null ResultInfo.
					if (ri == null)
						LogUtil.e(TAG, "JSON解析错误");

					listener.onResponse(ri);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// A 401 finishes the screen and sends the logout broadcast; listenerError is not
				// called in this case.
				if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
					if (activity != null) {
						activity.finish();
					}
					// Sent through LocalBroadcastManager with the application context, so only
					// receivers registered inside this app for that action get it.
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				}else if(finalUrl.indexOf("parking-api.example") >-1&&error.networkResponse != null && error.networkResponse.statusCode == 403){
					String url=SysConfig.change2Ip(finalUrl);
					StringRequest stringRequest = new StringRequest(MethodType, url, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
								LogUtil.i(TAG, response);
								ResultInfo ri = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
								if (ri == null)
									LogUtil.e(TAG, "JSON解析错误");

								listener.onResponse(ri);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The re-sent request handles failures like the first attempt, minus
							// the 403 branch: a 401 logs out, and anything else reaches
							// listenerError while the activity still runs.
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
								if (activity != null) {
									activity.finish();
								}
								Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
								LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
							} else {
								if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

									if (listenerError != null)
										listenerError.onErrorResponse(error.getMessage());
									LogUtil.e(TAG, "调用接口出错:" + finalUrl);
									LogUtil.e(TAG, error + "");
								}
							}
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							// The body is rebuilt from the same params map, so a POST re-send
							// carries the same fields as the first attempt.
							Map<String, String> paramsTemp = null;
							if (MethodType == POST)
								paramsTemp = getUserParams(params);
							return paramsTemp;
						}
					};

					// The re-sent request keeps the normal timeout and makes no retries of its
					// own.
					stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
					queue.add(stringRequest);

				} else {
					// Other failures, including timeouts and errors without any HTTP response,
					// pass listenerError the VolleyError message, which may be null. Nothing is
					// reported once the activity is gone.
					if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

						if (listenerError != null)
							listenerError.onErrorResponse(error.getMessage());
						LogUtil.e(TAG, "调用接口出错:" + finalUrl);
						LogUtil.e(TAG, error + "");
					}
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				// Volley calls this when it builds the body. Returning null for any method other
				// than POST sends no form body, while a POST sends params plus userID and appToken
				// or pwd, as set by getUserParams.
				Map<String, String> paramsTemp = null;
				if (MethodType == POST)
					paramsTemp = getUserParams(params);
				return paramsTemp;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
		// The tag is the activity's simple class name, e.g. "LoginActivity", so cancel with that
		// string can drop this screen's pending requests.
		stringRequest.setTag(activity.getClass().getSimpleName());
		queue.add(stringRequest);
	}

	/**
	 * Same flow, callbacks and 403 re-send as the first request overload, except that when offline
	 * it shows no toast and only calls netCheckListener.netCheckER.
	 */
	@SuppressWarnings("null")
	public static void requestNotToast(final Activity activity, final int MethodType, String httpUrl,
							   final Map<String, String> params, final NetListenerR listener,
							   final NetListenerError listenerError,
							   OnNetCheckListener netCheckListener) {
		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		addUserInfo(params);

		if (activity == null)
			return;

		// The only difference from request: no foreground check and no toast before returning.
		if (!PelraraApplication.isNetworkAvailable(activity)) {
			if (netCheckListener != null)
				netCheckListener.netCheckER();
			return;
		}

		if (MethodType == GET)
			httpUrl = URLBuilder(httpUrl, params);
		LogUtil.i(TAG, httpUrl);
		final String finalUrl = httpUrl;
		StringRequest stringRequest = new StringRequest(MethodType, httpUrl, new Listener<String>() {

			@Override
			public void onResponse(String response) {
				if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
					LogUtil.i(TAG, response);
					ResultInfo ri = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
					if (ri == null)
						LogUtil.e(TAG, "JSON解析错误");

					listener.onResponse(ri);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
					if (activity != null) {
						activity.finish();
					}
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				}else if(finalUrl.indexOf("parking-api.example") >-1&&error.networkResponse != null && error.networkResponse.statusCode == 403){
					String url=SysConfig.change2Ip(finalUrl);
					StringRequest stringRequest = new StringRequest(MethodType, url, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
								LogUtil.i(TAG, response);
								ResultInfo ri = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
								if (ri == null)
									LogUtil.e(TAG, "JSON解析错误");

								listener.onResponse(ri);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
								if (activity != null) {
									activity.finish();
								}
								Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
								LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
							} else {
								if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

									if (listenerError != null)
										listenerError.onErrorResponse(error.getMessage());
									LogUtil.e(TAG, "调用接口出错:" + finalUrl);
									LogUtil.e(TAG, error + "");
								}
							}
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> paramsTemp = null;
							if (MethodType == POST)
								paramsTemp = getUserParams(params);
							return paramsTemp;
						}
					};

					stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
					queue.add(stringRequest);

				} else {
					if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

						if (listenerError != null)
							listenerError.onErrorResponse(error.getMessage());
						LogUtil.e(TAG, "调用接口出错:" + finalUrl);
						LogUtil.e(TAG, error + "");
					}
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsTemp = null;
				if (MethodType == POST)
					paramsTemp = getUserParams(params);
				return paramsTemp;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
		// Tagged like request, so cancel with the activity's simple name also removes this call.
		stringRequest.setTag(activity.getClass().getSimpleName());
		queue.add(stringRequest);
	}
	
	/**
	 * Same as the ResultInfo request, except that the first attempt and the 403 re-send both use
	 * TIME_OUT_LONG (50 s). The raw reply is logged before the activity check, and the request is
	 * never tagged, so cancel cannot remove it.
	 */
	@SuppressWarnings("deprecation")
	public static void requestWithNewPolicy(final Activity activity, final int MethodType, String httpUrl,
											final Map<String, String> params, final NetListenerR listener,
											final NetListenerError listenerError,
											OnNetCheckListener netCheckListener) {
		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		addUserInfo(params);

		if (activity == null)
			return;

		if (!PelraraApplication.isNetworkAvailable(activity)) {

			if (PelraraApplication.isTopActivity(activity, activity.getClass().getName())) {
				Toast.makeText(activity, activity.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
						.show();
			}
			if (netCheckListener != null)
				netCheckListener.netCheckER();
			return;
		}

		if (MethodType == GET)
			httpUrl = URLBuilder(httpUrl, params);
		LogUtil.i(TAG, httpUrl);

		final String finalUrl = httpUrl;
		StringRequest stringRequest = new StringRequest(MethodType, httpUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// The log line runs even after the activity is gone; only the listener call below
				// is guarded.
				LogUtil.i(TAG, response);
				if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
					ResultInfo ri = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
					if (ri == null)
						LogUtil.e(TAG, "JSON解析错误");

					listener.onResponse(ri);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
					if (activity != null) {
						activity.finish();
					}
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				} else if (finalUrl.indexOf("parking-api.example") > -1 && error.networkResponse != null && error.networkResponse.statusCode == 403) {
					String url = SysConfig.change2Ip(finalUrl);
					StringRequest stringRequest = new StringRequest(MethodType, url, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
								LogUtil.i(TAG, response);
								ResultInfo ri = DataAccessFacade.getInstance().jsonString2ResultInfo(response);
								if (ri == null)
									LogUtil.e(TAG, "JSON解析错误");

								listener.onResponse(ri);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
								if (activity != null) {
									activity.finish();
								}
								Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
								LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
							} else {
								if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

									if (listenerError != null)
										listenerError.onErrorResponse(error.getMessage());
									LogUtil.e(TAG, "调用接口出错:" + finalUrl);
									LogUtil.e(TAG, error + "");
								}
							}
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> paramsTemp = null;
							if (MethodType == POST)
								paramsTemp = getUserParams(params);
							return paramsTemp;
						}
					};

					// The long timeout also applies to the re-sent request.
					stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_LONG, RETRY_TIME, 1.0f));
					queue.add(stringRequest);

				} else {
					if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
						if (listenerError != null)
							listenerError.onErrorResponse(error.getMessage());
						LogUtil.e(TAG, "调用接口出错:" + finalUrl);
						LogUtil.e(TAG, error + "");
					}
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsTemp = null;
				if (MethodType == POST)
					paramsTemp = getUserParams(params);
				return paramsTemp;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_LONG, RETRY_TIME, 1.0f));
		queue.add(stringRequest);
	}

	/**
	 * GET shorthand for the ResultInfo overload, so params become the query string.
	 */
	public static void request(final Activity activity, String httpUrl, final Map<String, String> params,
			final NetListenerR listener, final NetListenerError listenerError,
			OnNetCheckListener netCheckListener) {
		request(activity, GET, httpUrl, params, listener, listenerError, netCheckListener);
	}

	/**
	 * Like the ResultInfo overload, but GsonUtil.json2bean parses the reply into a jBean instance
	 * that goes to a NetListenerT; listener must be non-null. Unlike that overload, this request
	 * is not tagged. The offline, "/home/" and null-activity exits are the same.
	 */
	public static <T> void request(final Activity acivity, final int MethodType, String httpUrl,
			final Map<String, String> params, final Class<T> jBean, final NetListenerT listener,
			final NetListenerError listenerError,OnNetCheckListener netCheckListener) {
		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}

		addUserInfo(params);
		if (acivity == null)
			return;

		if (!PelraraApplication.isNetworkAvailable(acivity)) {

			if (PelraraApplication.isTopActivity(acivity, acivity.getClass().getName())) {
				Toast.makeText(acivity, acivity.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
						.show();
			}
			if (netCheckListener != null)
				netCheckListener.netCheckER();
			return;
		}

		if (MethodType == GET)
			httpUrl = URLBuilder(httpUrl, params);

		LogUtil.i(TAG, httpUrl);

		final String finalUrl = httpUrl;
		StringRequest stringRequest = new StringRequest(MethodType, httpUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, response);
				if (acivity != null && PelraraApplication.isRunning(acivity) && !acivity.isFinishing()) {
					// json2bean returns null here on a parse failure; that null is logged and
					// still handed to the listener.
					T obj = GsonUtil.json2bean(response, jBean);
					if (obj == null)
						LogUtil.e(TAG, "JSON解析错误");

					listener.onResponse(obj);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
					if (acivity != null) {
						acivity.finish();
					}
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				}else if(finalUrl.indexOf("parking-api.example") >-1&&error.networkResponse != null && error.networkResponse.statusCode == 403){
					// The re-sent request parses into the same jBean class.
					String url=SysConfig.change2Ip(finalUrl);
					StringRequest stringRequest = new StringRequest(MethodType, url, new Listener<String>() {
						@Override
						public void onResponse(String response) {
							if (acivity != null && PelraraApplication.isRunning(acivity) && !acivity.isFinishing()) {
								LogUtil.i(TAG, response);
								T obj = GsonUtil.json2bean(response, jBean);
								if (obj == null)
									LogUtil.e(TAG, "JSON解析错误");

								listener.onResponse(obj);
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
								if (acivity != null) {
									acivity.finish();
								}
								Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
								LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
							} else {
								if (acivity != null && PelraraApplication.isRunning(acivity) && !acivity.isFinishing()) {

									if (listenerError != null)
										listenerError.onErrorResponse(error.getMessage());
									LogUtil.e(TAG, "调用接口出错:" + finalUrl);
									LogUtil.e(TAG, error + "");
								}
							}
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> paramsTemp = null;
							if (MethodType == POST)
								paramsTemp = getUserParams(params);
							return paramsTemp;
						}
					};

					stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
					queue.add(stringRequest);

				} else {
					if (acivity != null && PelraraApplication.isRunning(acivity) && !acivity.isFinishing()) {

						if (listenerError != null)
							listenerError.onErrorResponse(error.getMessage());
						LogUtil.e(TAG, "调用接口出错:" + finalUrl);
						LogUtil.e(TAG, error + "");
					}
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsTemp = null;
				if (MethodType == POST)
					paramsTemp = getUserParams(params);
				return paramsTemp;
			}
		};
		// Untagged, so cancel leaves this request running until it completes or times out.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
		queue.add(stringRequest);
	}

	/**
	 * GET shorthand for the bean-parsing overload.
	 */
	public static <T> void request(Activity activity, String httpUrl, Map<String, String> params, Class<T> jBean,
			NetListenerT listener, NetListenerError listenerError, OnNetCheckListener netCheckListener) {
		request(activity, GET, httpUrl, params, jBean, listener, listenerError, netCheckListener);
	}

	/**
	 * Activity-free variant with no params map: credentials go straight into the URL through
	 * addUserInfo(String), and EncodeUtil.encodeURI is then applied to the whole string. There is
	 * no network check and no 401 or 403 handling, and callbacks run whatever screen is showing.
	 * Because getParams is not overridden, a POST sends no form body. Both listeners may be null.
	 */
	public static <T> void request(int MethodType, String httpUrl, final Class<T> jBean,
			final NetListenerT listener, final NetListenerError listenerError) {
		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}

		// e.g. ".../car/list" for user 42 with token "abc" becomes
		// ".../car/list?userID=42&appToken=abc" before the URI encoding; the token is appended as
		// it is.
		final String finalUrl = EncodeUtil.encodeURI(addUserInfo(httpUrl));
		LogUtil.d(TAG, finalUrl);
		LogUtil.i(TAG, finalUrl);

		StringRequest stringRequest = new StringRequest(MethodType, finalUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, response);
				T obj = GsonUtil.json2bean(response, jBean);
				if (obj == null)
					LogUtil.e(TAG, "JSON解析错误");
				if (listener != null)
					listener.onResponse(obj);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// listenerError receives getMessage() as it is, which may be null.
				if (listenerError != null)
					listenerError.onErrorResponse(error.getMessage());
				LogUtil.e(TAG, "调用接口出错:" + finalUrl);
				LogUtil.e(TAG, error + "");
			}
		});

		// Turning off Volley's response cache makes each repeat of the same URL go to the network.
		stringRequest.setShouldCache(false); 
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f)); 
		queue.add(stringRequest); 
	}

	/**
	 * GET shorthand; the URL must already hold any query the server needs.
	 */
	public static <T> void request(String httpUrl, final Class<T> jBean, final NetListenerT listener,
			final NetListenerError listenerError) {
		request(GET, httpUrl, jBean, listener, listenerError);
	}

	/**
	 * Fetches a reply shaped like {"data":{"list":[...]},"message":"..."} and gives listener the
	 * list, deserialized with type through DataAccessFacade.gson, together with the message. type
	 * must describe the whole list, e.g. the Type of a Gson TypeToken for List<SomeBean>. Any
	 * exception while parsing goes to MobclickAgent.reportError, and the listener is then not
	 * called. The request is tagged with the activity's simple name.
	 */
	public static <T> void request(final Activity activity, final int MethodType, String httpUrl,
			Map<String, String> params, final Type type, final NetListenerL listener,
			final NetListenerError listenerError,OnNetCheckListener netCheckListener){
		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		addUserInfo(params);
		
		if (activity == null)
			return;

		if (!PelraraApplication.isNetworkAvailable(activity)) {

			if (PelraraApplication.isTopActivity(activity, activity.getClass().getName())) {
				Toast.makeText(activity, activity.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
						.show();
			}
			if (netCheckListener != null)
				netCheckListener.netCheckER();
			return;
		}
		if (MethodType == GET)
			httpUrl = URLBuilder(httpUrl, params);
		LogUtil.i(TAG, httpUrl);
		
		final String finalUrl = httpUrl;
		StringRequest stringRequest = new StringRequest(MethodType, httpUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				// A null body ends here with no callback to either listener.
				if(response == null)
					return;
				
				LogUtil.i(TAG, response);
				
				if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
					
					try {
						JsonParser parser = new JsonParser();
						// parse throws a JsonSyntaxException on malformed text, and
						// getAsJsonObject throws on a non-object root; the catch below reports
						// both.
						JsonElement root = parser.parse(response);
						JsonObject jsonObject = null;
						JsonElement jsonData = null;
						
						if(root != null && !root.isJsonNull()) {
							jsonObject = root.getAsJsonObject();
							jsonData = jsonObject.get("data");
						}
					
						List<T> list = null;
						// data must be a JSON object. If it is missing, null or an array, list
						// stays null and the listener still gets the message.
						if(jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {
							
							Set<Map.Entry<String, JsonElement>> dataSet = jsonData.getAsJsonObject().entrySet();
							
						    // Every member of data is scanned, but only the key "list" is used; a
						    // JSON null list leaves list null.
						    for(Map.Entry<String, JsonElement> entry : dataSet)
						    {
						        if(entry.getKey().equals("list")) {
						        	
						        	JsonElement jsonList = entry.getValue();
						        	
						        	if(jsonList != null && !jsonList.isJsonNull())
						        		list = DataAccessFacade.gson.<List<T>>fromJson(entry.getValue(), type);
						        }
						    }
						}
					    
						// message falls back to "" when it is absent, null or not a string, e.g. a
						// numeric message 5 gives "".
						JsonElement jsonMessage = jsonObject.get("message");
					    String message = "";
					    if(jsonMessage != null && !jsonMessage.isJsonNull() && jsonMessage.isJsonPrimitive() && jsonMessage.getAsJsonPrimitive().isString())
					    	message = jsonMessage.getAsString();
						listener.onResponse(list, message);
						
					} catch (Exception ex) {
						// Only the reply length and the exception class name are reported, never
						// the body; e.g. a 120-character non-JSON reply reports length=120 with
						// the class name.
						MobclickAgent.reportError(PelraraApplication.getInstance(),"[gson解析]:length=" + (response == null ? 0 : response.length()) + "," + ex.getClass().getName());
					}
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
					if (activity != null) {
						activity.finish();
					}
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				} else if(finalUrl.indexOf("parking-api.example") >-1&&error.networkResponse != null && error.networkResponse.statusCode == 403){
					// The re-sent request applies the same data.list and message rules.
					String url=SysConfig.change2Ip(finalUrl);
					StringRequest stringRequest = new StringRequest(MethodType, url, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							if(response == null)
								return;
							LogUtil.i(TAG, response);

							if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

								try {

									JsonParser parser = new JsonParser();
									JsonElement root = parser.parse(response);
									JsonObject jsonObject = null;
									JsonElement jsonData = null;

									if(root != null && !root.isJsonNull()) {
										jsonObject = root.getAsJsonObject();
										jsonData = jsonObject.get("data");
									}

									List<T> list = null;
									if(jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {

										Set<Map.Entry<String, JsonElement>> dataSet = jsonData.getAsJsonObject().entrySet();

										for(Map.Entry<String, JsonElement> entry : dataSet)
										{
											if(entry.getKey().equals("list")) {

												JsonElement jsonList = entry.getValue();

												if(jsonList != null && !jsonList.isJsonNull())
													list = DataAccessFacade.gson.<List<T>>fromJson(entry.getValue(), type);
											}
										}
									}

									JsonElement jsonMessage = jsonObject.get("message");
									String message = "";
									if(jsonMessage != null && !jsonMessage.isJsonNull() && jsonMessage.isJsonPrimitive() && jsonMessage.getAsJsonPrimitive().isString())
										message = jsonMessage.getAsString();
									listener.onResponse(list, message);

								} catch (Exception ex) {
									MobclickAgent.reportError(PelraraApplication.getInstance(),"[gson解析]:length=" + (response == null ? 0 : response.length()) + "," + ex.getClass().getName());
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
								if (activity != null) {
									activity.finish();
								}
								Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
								LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
							} else {
								if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

									if (listenerError != null)
										listenerError.onErrorResponse(error.getMessage());
									LogUtil.e(TAG, "调用接口出错:" + finalUrl);
									LogUtil.e(TAG, error + "");
								}
							}
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> paramsTemp = null;
							if (MethodType == POST)
								paramsTemp = getUserParams(params);
							return paramsTemp;
						}
					};

					stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
					queue.add(stringRequest);

				}else {
					if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {

						if (listenerError != null)
							listenerError.onErrorResponse(error.getMessage());
						LogUtil.e(TAG, "调用接口出错:" + finalUrl);
						LogUtil.e(TAG, error + "");
					}
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsTemp = null;
				if (MethodType == POST)
					paramsTemp = getUserParams(params);
				return paramsTemp;
			}
		};
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
		// Tagged, so cancel with the activity's simple name removes this list request.
		stringRequest.setTag(activity.getClass().getSimpleName());
		queue.add(stringRequest);
	}
	
	/**
	 * Activity-free form of the list request: the same data.list and message parsing, but no
	 * network check, and callbacks always run. A null reply or a JSON null root is not screened
	 * out before parsing here, so it ends in the catch and the listener is not called.
	 */
	public static <T> void request(int MethodType, String httpUrl, Map<String, String> params, final Type type,
			final NetListenerL listener, final NetListenerError listenerError) {
		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		addUserInfo(params);
		if (MethodType == GET)
			httpUrl = URLBuilder(httpUrl, params);
		LogUtil.i(TAG, httpUrl);
			
		final String finalUrl = httpUrl;
		StringRequest stringRequest = new StringRequest(MethodType, httpUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, response);
				try {

					JsonParser parser = new JsonParser();
					JsonElement root = parser.parse(response);
					JsonObject jsonObject = root.getAsJsonObject();
					JsonElement jsonData = jsonObject.get("data");
				
					List<T> list = null;
					if(jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {
						
						Set<Map.Entry<String, JsonElement>> dataSet = jsonData.getAsJsonObject().entrySet();
						
					    for(Map.Entry<String, JsonElement> entry : dataSet)
					    {
					        if(entry.getKey().equals("list")) {
					        	
					        	JsonElement jsonList = entry.getValue();
					        	
					        	if(jsonList != null && !jsonList.isJsonNull())
					        		list = DataAccessFacade.gson.<List<T>>fromJson(entry.getValue(), type);
					        }
					    }
					}

				    JsonElement jsonMessage = jsonObject.get("message");
				    String message = "";
				    if(jsonMessage != null && !jsonMessage.isJsonNull() && jsonMessage.isJsonPrimitive() && jsonMessage.getAsJsonPrimitive().isString())
				    	message = jsonMessage.getAsString();
					listener.onResponse(list, message);
					
				} catch (Exception ex) {
					MobclickAgent.reportError(PelraraApplication.getInstance(),"[gson解析]:length=" + (response == null ? 0 : response.length()) + "," + ex.getClass().getName());
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				// With no screen to finish, a 401 only broadcasts the logout.
				if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				}else if(finalUrl.indexOf("parking-api.example") >-1&&error.networkResponse != null && error.networkResponse.statusCode == 403){
					String url=SysConfig.change2Ip(finalUrl);
					StringRequest stringRequest = new StringRequest(MethodType, url, new Listener<String>() {

						@Override
						public void onResponse(String response) {
							LogUtil.i(TAG, response);

							try {

								JsonParser parser = new JsonParser();
								JsonElement root = parser.parse(response);
								JsonObject jsonObject = root.getAsJsonObject();
								JsonElement jsonData = jsonObject.get("data");

								List<T> list = null;
								if(jsonData != null && !jsonData.isJsonNull() && jsonData.isJsonObject()) {

									Set<Map.Entry<String, JsonElement>> dataSet = jsonData.getAsJsonObject().entrySet();

									for(Map.Entry<String, JsonElement> entry : dataSet)
									{
										if(entry.getKey().equals("list")) {

											JsonElement jsonList = entry.getValue();

											if(jsonList != null && !jsonList.isJsonNull())
												list = DataAccessFacade.gson.<List<T>>fromJson(entry.getValue(), type);
										}
									}
								}

								JsonElement jsonMessage = jsonObject.get("message");
								String message = "";
								if(jsonMessage != null && !jsonMessage.isJsonNull() && jsonMessage.isJsonPrimitive() && jsonMessage.getAsJsonPrimitive().isString())
									message = jsonMessage.getAsString();
								listener.onResponse(list, message);

							} catch (Exception ex) {
								MobclickAgent.reportError(PelraraApplication.getInstance(),"[gson解析]:length=" + (response == null ? 0 : response.length()) + "," + ex.getClass().getName());
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
								Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
								LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
							} else {

								// No running-activity check here, so listenerError is called
								// whenever it is non-null.
								if (listenerError != null)
									listenerError.onErrorResponse(error.getMessage());
								LogUtil.e(TAG, "调用接口出错:" + finalUrl);
								LogUtil.e(TAG, error + "");

							}
						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> paramsTemp = null;
							if (MethodType == POST)
								paramsTemp = getUserParams(params);
							return paramsTemp;
						}
					};

					stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
					queue.add(stringRequest);

				}else {
					if (listenerError != null)
						listenerError.onErrorResponse(error.getMessage());
					LogUtil.e(TAG, "调用接口出错:" + finalUrl);
					LogUtil.e(TAG, error + "");
				}
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsTemp = null;
				if (MethodType == POST)
					paramsTemp = getUserParams(params);
				return paramsTemp;
			}
		};
		// Untagged, so this request cannot be removed with cancel.
		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
		queue.add(stringRequest);
	}
	
	/**
	 * GET shorthand for the activity-free list request.
	 */
	public static <T> void request(String httpUrl, Map<String, String> params, final Type type,
			final NetListenerL listener, final NetListenerError listenerError) {
		request(GET, httpUrl, params, type, listener, listenerError);
	}
	
	/**
	 * Passes the raw reply string to listener, which must be non-null, with no parsing and no
	 * activity or network checks. The parameter handling, the 401 broadcast and the one-time 403
	 * re-send match the other overloads.
	 */
	public static void request(int MethodType, String httpUrl, final Map<String, String> params,
			final NetListener listener, final NetListenerError netListenerError) {

		if (httpUrl.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		addUserInfo(params);

		if (MethodType == GET)
			httpUrl = URLBuilder(httpUrl, params);
		LogUtil.i(TAG, httpUrl);

		final String finalUrl = httpUrl;
		StringRequest stringRequest = new StringRequest(MethodType, httpUrl, new Listener<String>() {
			@Override
			public void onResponse(String response) {
				LogUtil.i(TAG, response);
				listener.onResponse(response);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				}else if(finalUrl.indexOf("parking-api.example") >-1&&error.networkResponse != null && error.networkResponse.statusCode == 403){
					String url=SysConfig.change2Ip(finalUrl);
					StringRequest stringRequest = new StringRequest(MethodType, url, new Listener<String>() {
						@Override
						public void onResponse(String response) {
							LogUtil.i(TAG, response);
							listener.onResponse(response);
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 401) {
								Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
								LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
							} else {
								if (netListenerError != null)
									netListenerError.onErrorResponse(error.getMessage());
							}
							LogUtil.e(TAG, "调用接口出错:" + finalUrl);
							LogUtil.e(TAG, error + "");

						}
					}) {
						@Override
						protected Map<String, String> getParams() throws AuthFailureError {
							Map<String, String> paramsTemp = null;
							if (MethodType == POST)
								paramsTemp = getUserParams(params);
							return paramsTemp;
						}
					};

					stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
					queue.add(stringRequest);

				} else {
					if (netListenerError != null)
						netListenerError.onErrorResponse(error.getMessage());
				}
				// These log lines sit outside the if/else, so 401 and 403 failures are logged with
				// the URL too.
				LogUtil.e(TAG, "调用接口出错:" + finalUrl);
				LogUtil.e(TAG, error + "");
			}
		}) {
			@Override
			protected Map<String, String> getParams() throws AuthFailureError {
				Map<String, String> paramsTemp = null;
				if (MethodType == POST)
					paramsTemp = getUserParams(params);
				return paramsTemp;
			}
		};

		stringRequest.setRetryPolicy(new DefaultRetryPolicy(TIME_OUT_NORMAL, RETRY_TIME, 1.0f));
		queue.add(stringRequest);
	}
	

	/**
	 * GET shorthand for the raw-string overload.
	 */
	public static void request(String httpUrl, Map<String, String> params, final NetListener listener,
			final NetListenerError netListenerError) {
		request(GET, httpUrl, params, listener, netListenerError);
	}

	/**
	 * @Description: 取消请求
	 * @Parameters: @param tag
	 * @return: void
	 */
	public static void cancel(String tag) {
		// Null or blank tags are ignored. Otherwise the queue cancels requests carrying that tag,
		// such as the activity simple names set by the tagging overloads, and a cancelled request
		// gets neither callback.
		if (!StringUtil.isNullorSpace(tag))
			queue.cancelAll(tag);
	}

	/**
	 * @Description: 自动添加用户信息到参数Map
	 * @return: Map<String,String>
	 */
	protected static Map<String, String> getUserParams(Map<String, String> params) {
		// Used only for POST bodies through getParams. Unlike addUserInfo(Map) it always
		// overwrites userID and has no login check, and it adds appToken when a token is stored or
		// pwd when none is. It writes into the caller's map and returns it; a null map stays null,
		// so no body is sent.
		if (params != null) {
			params.put("userID", Integer.toString(UserConfig.getUserID()));
			if (UserConfig.getToken() != null && !UserConfig.getToken().equals(""))
				params.put("appToken", UserConfig.getToken());
			else
				params.put("pwd", UserConfig.getPassword());
		}
		return params;
	}


	/**
	 * Sends a multipart POST through xUtils HttpUtils_2, with a file part for each fileParams
	 * entry, whose value is a path, and a text part for each textParams entry. Credentials go into
	 * the URL through addUserInfo(String). While the activity runs, a success is parsed into jBean
	 * with GsonUtil.json2bean. There is no error listener: failures are only logged, and a 401
	 * also finishes the activity and broadcasts the logout.
	 */
	public static <T> void uploadFile(final Activity activity, String url, Map<String, String> textParams,
			Map<String, String> fileParams, final Class<T> jBean, final NetListenerT listener,
			OnNetCheckListener netCheckListener) {
		String httpUrl = null;
		if (url.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		// Credentials go into the URL here because the multipart body carries only the caller's
		// parts.
		httpUrl = addUserInfo(url);
		LogUtil.d(TAG, httpUrl);
		
		if (activity == null)
			return;

		if (!PelraraApplication.isNetworkAvailable(activity)) {
			if (PelraraApplication.isTopActivity(activity, activity.getClass().getName())) {
				Toast.makeText(activity, activity.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
						.show();
			}
			if (netCheckListener != null)
				netCheckListener.netCheckER();
			return;
		}

		RequestParams params = new RequestParams();
		// 添加附件
		if (fileParams != null) {
			Iterator<Entry<String, String>> iter = fileParams.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				LogUtil.i(TAG, entry.getKey() + " : " + entry.getValue());
				// Each value is treated as a local path, e.g. key "img" with "/sdcard/a.jpg" sends
				// that file under the part name img.
				params.addBodyParameter(entry.getKey(), new File(entry.getValue()));
			}
		}
		// 添加文字
		if (textParams != null) {
			Iterator<Entry<String, String>> iter = textParams.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				LogUtil.i(TAG, entry.getKey() + " : " + entry.getValue());
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils_2 httpUtils = new HttpUtils_2();
		// send runs asynchronously; onStart and onLoading are empty, so no upload progress is
		// reported.
		httpUtils.send(HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.d(TAG, "上传完毕" + responseInfo.result);
				if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
					T obj = GsonUtil.json2bean(responseInfo.result, jBean);
					// A parse failure logs and still passes null to the listener.
					if (obj == null)
						LogUtil.e(TAG, "json解析错误");
					listener.onResponse(obj);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (error != null && error.getExceptionCode() == 401) {
					// activity is non-null here because the method returned earlier on null.
					activity.finish();
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				}
				if (msg != null)
					LogUtil.e(TAG, "上传失败" + msg);
				if (error != null && error.getMessage() != null)
					LogUtil.e(TAG, "上传失败" + error.getMessage());
			}
		});
	}

	/**
	 * Same multipart upload, but the reply becomes a ResultInfo for a NetListenerR, and failures
	 * also reach listenerError with the xUtils message.
	 */
	public static void uploadFile(final Activity activity, String url, Map<String, String> textParams,
			Map<String, String> fileParams, final NetListenerR listener, final NetListenerError listenerError,
			OnNetCheckListener netCheckListener) {
		String httpUrl = null;
		if (url.contains("/home/")) {
			if (!UserConfig.isLogin())
				return;
		}
		httpUrl = addUserInfo(url);
		LogUtil.d(TAG, httpUrl);

		if (activity == null)
			return;

		if (!PelraraApplication.isNetworkAvailable(activity)) {
			if (PelraraApplication.isTopActivity(activity, activity.getClass().getName())) {
				Toast.makeText(activity, activity.getResources().getString(R.string.no_net), Toast.LENGTH_SHORT)
						.show();
			}
			if (netCheckListener != null)
				netCheckListener.netCheckER();
			return;
		}

		RequestParams params = new RequestParams();
		// 添加附件
		if (fileParams != null) {
			Iterator<Entry<String, String>> iter = fileParams.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				LogUtil.i(TAG, entry.getKey() + " : " + entry.getValue());
				params.addBodyParameter(entry.getKey(), new File(entry.getValue()));
			}
		}
		// 添加文字
		if (textParams != null) {
			Iterator<Entry<String, String>> iter = textParams.entrySet().iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = (Map.Entry<String, String>) iter.next();
				LogUtil.i(TAG, entry.getKey() + " : " + entry.getValue());
				params.addBodyParameter(entry.getKey(), entry.getValue());
			}
		}
		HttpUtils_2 httpUtils = new HttpUtils_2();
		httpUtils.send(HttpMethod.POST, httpUrl, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				LogUtil.d(TAG, "上传完毕" + responseInfo.result);
				if (activity != null && PelraraApplication.isRunning(activity) && !activity.isFinishing()) {
					// DataAccessFacade may return null here; the listener still receives it.
					ResultInfo ri = DataAccessFacade.getInstance().jsonString2ResultInfo(responseInfo.result);
					if (ri == null)
						LogUtil.e(TAG, "JSON解析错误");

					listener.onResponse(ri);
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				if (error != null && error.getExceptionCode() == 401) {
					activity.finish();
					Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
					LocalBroadcastManager.getInstance(PelraraApplication.getInstance()).sendBroadcast(intent);
				}
				if (msg != null)
					LogUtil.e(TAG, "上传失败" + msg);
				if (error != null && error.getMessage() != null)
					LogUtil.e(TAG, "上传失败" + error.getMessage());
				// Called on every failure, even after a 401 logout, and without checking whether
				// the activity still runs.
				if (listenerError != null)
					listenerError.onErrorResponse(msg);
			}
		});
	}
	
	/**
	 * @Description: 处理url附加用户信息的操作
	 * @Parameters: @param url
	 * @return: String
	 */
	private static String addUserInfo(String url) {
		
		if (UserConfig.getUser() != null && UserConfig.isLogin()) {			
			if(!url.contains("userID")) {
				// The choice between ? and & lets userID either open the query or extend an
				// existing one.
				if(!url.contains("?"))
					url += "?userID=" + Integer.toString(UserConfig.getUserID());
				else
					url += "&userID=" + Integer.toString(UserConfig.getUserID());
			}
				
			if (UserConfig.getToken() != null && !UserConfig.getToken().equals("")) {	
				if(!url.contains("appToken")) 
					url += "&appToken=" + UserConfig.getToken();
			} else {
				if(!url.contains("pwd")) 
					url += "&pwd=" + Uri.encode(UserConfig.getPassword());
			}
		}
		
		return url;
	}	
	
	/**
	 * @Description:构建查询URL
	 * @Parameters: @param url
	 * @Parameters: @param params
	 * @return: String
	 */
	private static String URLBuilder(String url, Map<String, String> params) {

		// Appends "?" and the UTF-8 form-encoded pairs, in the map's iteration order, e.g.
		// ".../search" with {q="a b", userID="7"} gives ".../search?q=a+b&userID=7". params and
		// each of its values must be non-null, and an empty map leaves a trailing "?".
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		for (String key : params.keySet()) {
			parameters.add(new BasicNameValuePair(key, params.get(key).toString()));
		}
		String paraString = URLEncodedUtils.format(parameters, "UTF-8");
		StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(url).append("?").append(paraString);

		return stringBuilder.toString();
	}

	/**
	 * @Description:直接返回结果的回调
	 * 
	 */
	public interface NetListenerR {
		/**
		 * responseInfo may be null when the reply does not parse; the overloads still call this.
		 */
		void onResponse(ResultInfo responseInfo);
	}

	/**
	 * @Description: 通过类的方式来解析返回参数
	 */
	public interface NetListenerT {
		<T> void onResponse(T jBean);
	}

	/**
	 * @Description:网络异常监听
	 * 
	 */
	public interface NetListenerError {
		/**
		 * msg comes from VolleyError.getMessage() or from the xUtils failure message and may be
		 * null.
		 */
		void onErrorResponse(String msg);
	}

	/**
	 * @Description: 返回String
	 */
	public interface NetListener {
		/**
		 * Receives the body exactly as Volley decoded it, with no parsing.
		 */
		void onResponse(String response);
	}
	
	/**
	 * @Description:通过gson返回集合和消息
	 *
	 */
	public interface NetListenerL {
		<T> void onResponse(List<T> list, String msg);
	}
	
	/**
	 * @Description:添加用户信息到参数中
	 * @Parameters: @param params
	 */
	private static void addUserInfo(Map<String, String> params) {
		
		// Credentials are added only when params is non-null and a logged-in user object exists,
		// and keys the caller already set are never overwritten. With ID 42 and token "abc", an
		// empty map becomes {userID=42, appToken=abc}. When the stored token is null or empty, the
		// map gets userID, appToken holding that stored value, and pwd.
		if(params != null && UserConfig.getUser() != null && UserConfig.isLogin()) {			
			
			if(!params.containsKey("userID"))
				params.put("userID", "" + UserConfig.getUserID());
			
			if(!params.containsKey("appToken"))
				params.put("appToken", UserConfig.getToken());
			
			if (UserConfig.getToken() != null && !UserConfig.getToken().equals("")) {
				if(!params.containsKey("appToken"))
					params.put("appToken", UserConfig.getToken());
			}else {
				if(!params.containsKey("pwd"))
					params.put("pwd", UserConfig.getPassword());					
			}
		}
	}
}
