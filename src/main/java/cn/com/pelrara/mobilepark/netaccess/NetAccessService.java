/*
 * Runs a start-only Android service that performs HTTP requests off the main thread and reports
 * their results by broadcast. Each start intent carries a SERVICE_TYPE extra, and onStartCommand
 * uses it to route the intent to a city/weather lookup, a generic request, or a cancel by URL.
 * Generic requests run on a shared four-thread pool and are tracked in requests, keyed by URL. A
 * newer request for the same URL, or a cancel intent, interrupts the older one. Each task removes
 * its own entry when it finishes and broadcasts only if that entry was still there. The weather
 * lookup runs on its own thread, chains a server call and an external weather call, and is never
 * tracked or cancellable.
 */
package cn.com.pelrara.mobilepark.netaccess;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;

import cn.com.pelrara.mobilepark.BaseService;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Pattern;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class NetAccessService extends BaseService {
	private static final String TAG = NetAccessService.class.getSimpleName();

	/**
	 * Keyed by request URL, so at most one tracked task exists per URL; the map is concurrent
	 * because pool threads remove entries while onStartCommand adds and prunes them.
	 */
	private Map<String, Future<Runnable>> requests = new ConcurrentHashMap<String, Future<Runnable>>();
	/**
	 * Static, so all instances share four worker threads; further generic requests wait in the
	 * queue until a worker is free.
	 */
	private static final ExecutorService executorService = Executors
			.newFixedThreadPool(4);

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// Returning null means the service cannot be bound; callers reach it only through start
		// intents.
		return null;
	}

	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");
		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Uses the same monitor as the synchronized cancelTask, so dispatch, cancellation and
		// pruning from different start calls never interleave.
		synchronized (this) {
			Log.d(TAG, "[onStartCommand]" + flags + "," + startId);
			if (intent == null) {
				// A sticky service restarted by the system after being killed receives a null
				// intent; there is nothing to dispatch, and the service stays sticky.
				return START_STICKY;
			}
			String type = intent.getStringExtra("SERVICE_TYPE");
			if (type == null) {
				Log.d(TAG, "[onStartCommand]type null");
				return super.onStartCommand(intent, flags, startId);
			}
			if (type
					.equals("com.pxteche.mobilepark.server.TYPE_WEATHERCITY")) {
				getWeatherCityInfo(intent);
			} else if (type
					.equals("com.pxteche.mobilepark.server.TYPE_SIMPLE_REQUEST")) {
				simpleRequest(intent);
			}  else if (type
					.equals("cn.com.pelrara.sellmanager.client.TYPE_CANCEL_REQUEST")) {
				cancelTask(intent.getStringExtra("url"));
				Log.d(TAG, "Cancel " + intent.getStringExtra("url"));
			}
			// drop finished or cancelled tasks once the table grows
			if (requests.size() > 30) {
				// Keys are collected first and removed afterwards. For example, with 31 entries of
				// which 10 are done, 10 are removed and 21 remain; running or queued entries are
				// kept, so the table can stay above 30.
				List<String> oLinks = new ArrayList<String>();
				for (Map.Entry<String, Future<Runnable>> itr : requests
						.entrySet()) {
					if (itr.getValue().isCancelled()
							|| itr.getValue().isDone()) {
						oLinks.add(itr.getKey());
					}
				}
				for (String k : oLinks) {
					requests.remove(k);
				}
			}
			return START_STICKY;
		}
	}

	/**
	 * Interrupts the task for url if it is running, or keeps it from starting if it is still
	 * queued, and drops its entry. Because a task broadcasts only when it finds its own entry, a
	 * cancelled request sends no result. Unknown URLs are ignored.
	 */
	private synchronized void cancelTask(String url) {
		if (requests.containsKey(url)) {
			Future<Runnable> f = requests.get(url);
			if (f != null) {
				f.cancel(true);
			}
			requests.remove(url);
		}
	}

	/**
	 * Looks up city info on the app server from the province, city and district extras. When a
	 * city number comes back, it also fetches that city's weather from an external endpoint.
	 * UPDATE_CITYINFO is broadcast only if the first call succeeds; weather extras are added only
	 * if the second call also succeeds and returns a weatherinfo map.
	 */
	private void getWeatherCityInfo(final Intent intent) {

		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();

				params.add(new BasicNameValuePair("province", intent
						.getStringExtra("province")));
				params.add(new BasicNameValuePair("city", intent
						.getStringExtra("city")));
				params.add(new BasicNameValuePair("district", intent
						.getStringExtra("district")));
				ResultInfo reInfo = DataAccessFacade.getInstance().getData(
						SysConfig.getServerURL(), "/public/getCityInfo", params);
				Log.i(TAG, "getWeatherCityInfo" + reInfo.isSuccess());
				if (reInfo.isSuccess()) {
					Map<String, Object> data = (Map<String, Object>) reInfo
							.getData();
					Intent intentInitCityInfo = new Intent(
							"com.pxteche.mobilepark.UPDATE_CITYINFO");
					intentInitCityInfo.putExtra("SERVICE_TYPE",
							"com.pxteche.mobilepark.UPDATE_CITYINFO");
					intentInitCityInfo.putExtra("isControlCity",
							(Boolean) data.get("isControlCity"));
					intentInitCityInfo.putExtra("rule1",
							(String) data.get("rule1"));
					intentInitCityInfo.putExtra("rule2",
							(String) data.get("rule2"));
					String cityNo = (String) data.get("cityNo");
					Log.d(TAG,
							"getWeatherCityInfo"
									+ data.get("isControlCity")
									+ data.get("rule1") + data.get("rule2")
									+ data.get("cityNo") + reInfo.isSuccess());
					// Without a city number the broadcast still goes out, carrying only the
					// control flag and the two rules.
					if (!StringUtil.isNull2(cityNo)) {
						String url = String
								.format(
										"http://www.weather.com.cn/data/cityinfo/%s.html",
										cityNo);
						ResultInfo ri = DataAccessFacade.getInstance().getData(
								url);
						if (ri.isSuccess()) {
							data = ri.getData();
							Map<String, Object> weatherinfo = (Map<String, Object>) data
									.get("weatherinfo");
							if (weatherinfo != null) {
								intentInitCityInfo.putExtra("city",
										(String) weatherinfo.get("city"));
								// Combined range extra; for example, temp1 "5" and temp2 "12" give
								// "5~12".
								intentInitCityInfo
										.putExtra("temp1", (String) weatherinfo.get("temp1")
												+ "~" + (String) weatherinfo.get("temp2"));
								intentInitCityInfo.putExtra("weather1",
										(String) weatherinfo.get("weather"));
								String img1 = (String) weatherinfo.get("img1");
								// keep only the digits of the icon names
								Pattern   p   =   Pattern.compile("[^0-9]");
								// For example, an icon name "ab12.x" becomes "12".
								intentInitCityInfo.putExtra("img1", p.matcher(img1).replaceAll("").trim());
								String img2 = (String) weatherinfo.get("img2");
								intentInitCityInfo.putExtra("img2", p.matcher(img2).replaceAll("").trim());
							}
						}
					}
					sendBroadcast(intentInitCityInfo);
					
				}
			}
		}.start();
	}

	/**
	 * Checks the url extra, cancels any earlier tracked request for the same URL, then queues the
	 * new task and records its future under that URL. A missing or empty url makes the intent a
	 * no-op.
	 */
	private void simpleRequest(final Intent intent) {
		String url = intent.getStringExtra("url");
		if (StringUtil.isNull2(url)) {
			Log.i(TAG, "[simpleRequest]url is null.");
			return;
		}
		cancelTask(url);
		Runnable task = new Runnable() {

			@Override
			public void run() {
				Bundle bun = intent.getExtras();
				String method = bun.getString("method");
				String url = bun.getString("url");
				String broadcastCode = bun.getString("broadcastCode");
				String postFile = bun.getString("getFile");
				// Every extra except the control keys removed below becomes a request parameter.
				Set<String> ks = bun.keySet();
				ks.remove("method");
				ks.remove("url");
				ks.remove("SERVICE_TYPE");
				ks.remove("broadcastCode");
				ks.remove("getFile");

				// Credentials are added only for a logged-in user and only when the target host is
				// the app server, so they are not sent to other hosts. Values the caller already
				// put in the extras are never overwritten. A non-empty token is preferred; the
				// password is added only when there is no token.
				if (UserConfig.getUser() != null && UserConfig.isLogin()
						&& isServerUrl(url)) {
					if (!bun.containsKey("userID")) {
						bun.putString("userID", Integer.toString(UserConfig
								.getUserID()));
					}
					if (UserConfig.getToken() != null
							&& !UserConfig.getToken().equals("")) {
						if (!bun.containsKey("appToken")) {
							bun.putString("appToken", UserConfig.getToken());
						}
					} else {
						if (!bun.containsKey("pwd")) {
							bun
									.putString("pwd", UserConfig
											.getPassword());
						}
					}
				}
				ResultInfo resultInfo = null;
				List<NameValuePair> nps = new ArrayList<NameValuePair>();
				for (String k : ks) {
					nps.add(new BasicNameValuePair(k, (String) bun.get(k)
							.toString()));
				}
				// The method extra selects POST in any letter case. Otherwise getFile="true"
				// selects a file download, which receives method as its first argument, and
				// anything else is a GET with the parameters.
				if (!StringUtil.isNull2(method)
						&& method.equalsIgnoreCase("post")) {
					resultInfo = DataAccessFacade.getInstance().postData(url,
							nps);
				} else if ("true".equals(postFile)) {
					resultInfo = DataAccessFacade.getInstance().getFile(method,
							url, nps);
				} else {
					resultInfo = DataAccessFacade.getInstance().getData(url,
							nps);
				}
				// Removing the entry cleans the table and also shows whether this task was
				// cancelled or replaced meanwhile; in that case f is null and nothing is
				// broadcast. Nothing is broadcast either when there is no broadcastCode.
				Future<Runnable> f = requests.remove(url);
				if (f != null && !StringUtil.isNull2(broadcastCode)) {
					// A result that is not logged in, not successful and not authorized triggers
					// the app-wide logout broadcast instead of the caller's reply.
					if (!(resultInfo.isLogin() || resultInfo.isSuccess() || resultInfo
							.isAuthorized())) {
						Intent intent = new Intent(
								"com.pxteche.mobilepark.BROADCAST_LOGOUT_FOR_PASSWORD_CHANGE");
						sendBroadcast(intent);
					} else {
						Intent intent = new Intent(broadcastCode);
						intent.putExtra("result", resultInfo);
						sendBroadcast(intent);
					}
				}
			}
		};
		// submit(task, task) returns a future whose result is the runnable itself, which matches
		// the Future<Runnable> type of the table.
		@SuppressWarnings("unchecked")
		Future<Runnable> f = (Future<Runnable>) executorService.submit(task,
				task);
		requests.put(url, f);
	}

	/**
	 * Compares only the hosts, ignoring letter case; scheme, port and path are ignored. A null
	 * URL, a null server setting or a URL without a host gives false.
	 */
	private static boolean isServerUrl(String url) {
		String server = SysConfig.getServerURL();
		if (url == null || server == null) {
			return false;
		}
		String host = Uri.parse(url).getHost();
		String serverHost = Uri.parse(server).getHost();
		return host != null && host.equalsIgnoreCase(serverHost);
	}

	@Override
	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		super.onDestroy();
	}
}
