/*
 * Keeps one shared Apache HttpClient for the whole process and offers GET and POST helpers that
 * return the response as a UTF-8 string or as raw bytes. The client is built lazily on first use.
 * HTTPS is registered only when a client certificate store and a trust store load from the app's
 * assets. Every helper obtains the client through getHttpClient and treats only status 200 as
 * success. Any other status or I/O failure yields null, except a 401 in doGet. Each helper aborts
 * its request in finally, so the pooled connection is released whatever the outcome.
 */
package cn.com.pelrara.mobilepark.netaccess;

import android.content.Context;
import android.util.Log;

import cn.com.pelrara.mobilepark.PelraraApplication;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

/**
 * 功能: HttpClient工具
 *
 */
public class HttpClientUtil {
	private static final String TAG = HttpClientUtil.class.getSimpleName();
	private static final String TRUST_STORE_TYPE = "BKS";
	private static final String TRUST_STORE = "ca.bks";
	private static final String TRUST_STORE_PASSWORD = "<TRUST_STORE_PASSWORD>";
	/**
	 * The client key store is read as PKCS#12, and its password unlocks both the store and the
	 * private key handed to SSLSocketFactory.
	 */
	private static final String CERT_STORE_TYPE = "pkcs12";
	private static final String CERT_STORE = "client.pfx";
	private static final String CERT_STORE_PASSWORD = "<CERT_STORE_PASSWORD>";
	/**
	 * Set once under the class lock in getHttpClient and never replaced, so whether HTTPS is
	 * available is decided by the first call for the rest of the process.
	 */
	private static HttpClient myHttpClient; // 采用单例模式
	private static final String CHARSET = HTTP.UTF_8;
	// 最大连接数
	public final static int MaxTotalConnections = 10;
	// Socket 读取超时
	public static final int SoTimeout = 90000;
	// 连接超时
	public static final int ConnectionTimeout = 10000;

	private HttpClientUtil() {
	}

	/**
	 * 功能: 使用默认设置获取HttpClient对象
	 *
	 * @return HttpClient对象
	 */
	public static synchronized HttpClient getHttpClient() {
		// The synchronized method plus this null check means concurrent first callers build
		// exactly one client.
		if (myHttpClient == null) {
			// 创建HttpParams以用来设置HTTP参数
			HttpParams params = new BasicHttpParams();
			// 设置协议版本和字符集
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, CHARSET);
			// Entity-enclosing requests such as the POSTs send Expect: 100-continue and wait for
			// the server's go-ahead before sending the body.
			HttpProtocolParams.setUseExpectContinue(params, true);
			// 设置获取连接的等待时间和最大连接数
			ConnManagerParams.setTimeout(params, 1000);
			// With at most 10 pooled connections and a one-second wait, an eleventh concurrent
			// request waits up to 1000 ms for a free connection before execute throws an
			// IOException subtype.
			ConnManagerParams.setMaxTotalConnections(params,
					MaxTotalConnections);
			HttpConnectionParams.setConnectionTimeout(params, ConnectionTimeout);
			// Connecting may take up to 10 s, and each read may block up to 90 s between incoming
			// data.
			HttpConnectionParams.setSoTimeout(params, SoTimeout);
			// 创建 SchemeRegistry 设定支持的 Scheme
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			SSLSocketFactory ssl = getSSLSocketFactory();
			// If certificate loading failed, only plain http on port 80 is registered, so requests
			// to https URLs find no scheme.
			if (ssl != null)
				schReg.register(new Scheme("https", ssl, 443));
			// 使用 HttpParams 和 SchemeRegistry 创建 ClientConnectionManager
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			// ThreadSafeClientConnManager lets many threads share this single client.
			myHttpClient = new DefaultHttpClient(conMgr, params);
		}
		return myHttpClient;
	}

	/**
	 * 功能: 使用自签名证书方式获取SSLSocketFactory对象
	 *
	 * @return SSLSocketFactory对象
	 */
	public static SSLSocketFactory getSSLSocketFactory() {
		SSLSocketFactory result = null;
		InputStream inputStream = null;
		// Assets are read through the application instance, which must already exist when the
		// first request is made.
		Context context = PelraraApplication.getInstance();
		try {
			KeyStore keyStore = KeyStore.getInstance(CERT_STORE_TYPE);
			inputStream = context.getAssets().open(CERT_STORE);
			try {
				keyStore.load(inputStream, CERT_STORE_PASSWORD.toCharArray());
			} finally {
				// This inner finally closes each store's stream right after loading, even when
				// load throws.
				inputStream.close();
			}
			KeyStore trustStore = KeyStore.getInstance(TRUST_STORE_TYPE);
			inputStream = context.getAssets().open(TRUST_STORE);
			try {
				trustStore.load(inputStream,
						TRUST_STORE_PASSWORD.toCharArray());
			} finally {
				inputStream.close();
			}
			// The key store supplies the client certificate presented to the server. The trust
			// store holds the authorities accepted for the server's certificate.
			result = new SSLSocketFactory(keyStore, CERT_STORE_PASSWORD,
					trustStore);
			// With this verifier, a wildcard certificate name matches hosts at any subdomain
			// depth.
			result.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
		} catch (KeyManagementException e) {
			// Every failure is only logged and result stays null, which getHttpClient reads as
			// "register no https".
			Log.e(TAG, "[getSSLSocketFactory]", e);
		} catch (UnrecoverableKeyException e) {
			Log.e(TAG, "[getSSLSocketFactory]", e);
		} catch (KeyStoreException e) {
			Log.e(TAG, "[getSSLSocketFactory]", e);
		} catch (NoSuchAlgorithmException e) {
			Log.e(TAG, "[getSSLSocketFactory]", e);
		} catch (CertificateException e) {
			Log.e(TAG, "[getSSLSocketFactory]", e);
		} catch (IOException e) {
			Log.e(TAG, "[getSSLSocketFactory]", e);
		} finally {
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
					Log.e(TAG, "[getSSLSocketFactory]", e);
				}
			}
		}
		return result;
	}

	/**
	 * 功能: 使用GET方式获取返回数据
	 *
	 * @param url 服务器地址
	 * @param params 参数列表
	 * @return 服务器返回数据
	 */
	@SuppressWarnings("deprecation")
	public static String doGet(String url, List<NameValuePair> params) {
		String strResult=null;
		HttpGet httpGet = null;
		try {
			HttpClient httpClient = getHttpClient();
			// A null or empty list leaves the URL unchanged. Otherwise [("id","7"),("q","a b")]
			// becomes url + "?id=7&q=a+b", which assumes the url carries no query of its own.
			if (params != null && !params.isEmpty()) {
				String getParams = URLEncodedUtils.format(params, CHARSET);
				url = url + "?" + getParams;
			}
			Log.i(TAG, "[doGet]URL: " + url);
			httpGet = new HttpGet(url);
			HttpResponse httpResponse = httpClient.execute(httpGet);
			// Only 200 reads a body. Every status other than 200 and 401 returns null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				try {
					strResult = EntityUtils.toString(httpResponse.getEntity(), CHARSET);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_UNAUTHORIZED) {// 用户权限不足
				// A fixed JSON reply with success, login and authorized all false, so callers that
				// parse server JSON see a failed login rather than null.
				strResult="{\"message\":\"用户验证失败!\",\"data\":{\"redirectUrl\":\"null\"},\"success\":false,\"login\":false,\"authorized\":false}";
			}
		} catch (ClientProtocolException e) {
			Log.e(TAG, "[doGet]URL: " + url);
			Log.e(TAG, "[doGet]", e);
		} catch (IOException e) {
			Log.e(TAG, "[doGet]URL: " + url);
			Log.e(TAG, "[doGet]", e);
		} finally {
			if (httpGet != null) {
				// Aborting releases the pooled connection even when the body was never read, as on
				// non-200 responses, so the 10-connection pool is not drained.
				httpGet.abort();
			}
		}
		return strResult;
	}

	/**
	 * 功能: 使用POST方式获取返回数据
	 *
	 * @param url 服务器地址
	 * @param params 参数列表
	 * @return 服务器返回数据
	 */
	public static String doPost(String url, List<NameValuePair> params) {
		HttpPost httpPost = null;
		HttpResponse httpResponse;
		String strResult = null;
		UrlEncodedFormEntity uefe;
		try {
			// Unlike doPost4GetFile, the form body is always built here, so params must be a
			// non-null list.
			uefe = new UrlEncodedFormEntity(params, CHARSET);
			httpPost = new HttpPost(url);
			httpPost.addHeader("Content-Type", "application/json;charset=utf-8");
			httpPost.setEntity(uefe);
			httpResponse = getHttpClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				// A 200 reply without an entity leaves the result null.
				if (entity != null) {
					strResult = EntityUtils.toString(entity, CHARSET);
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "[doPost]", e);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "[doPost]", e);
		} catch (IOException e) {
			Log.e(TAG, "[doPost]", e);
		} finally {
			if (httpPost != null) {
				httpPost.abort();
			}
		}
		return strResult;
	}

	/**
	 * 功能: 使用GET方式获取二进制数据,支持gzip方式进行数据压缩
	 *
	 * @param url 服务器地址
	 * @param params 参数列表
	 * @return 服务器返回数据字节数组
	 */
	@SuppressWarnings("deprecation")
	public static byte[] doGet4GetFile(String url, List<NameValuePair> params) {
		byte[] returnData = null;
		HttpGet httpGet = null;
		// The client is fetched outside the try, so only request failures below are caught and
		// logged.
		HttpClient httpClient = getHttpClient();
		try {
			if (params != null && !params.isEmpty()) {
				String getParams = URLEncodedUtils.format(params, CHARSET);
				url = url + "?" + getParams;
			}
			Log.i(TAG, "[doGet4GetFile]URL: " + url);
			httpGet = new HttpGet(url);
			// Gzip is only offered. The server may still answer uncompressed, which the check
			// below handles.
			httpGet.addHeader("Accept-Encoding", "gzip");
			HttpResponse httpResponse = httpClient.execute(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				Header contentEncoding = httpResponse
						.getFirstHeader("Content-Encoding");
				// The header value is matched case-insensitively. Any other or missing encoding
				// falls through to reading the raw entity bytes.
				if (contentEncoding != null
						&& contentEncoding.getValue().equalsIgnoreCase("gzip")) {
					// 此处做解压缩
					GZIPInputStream gzin = new GZIPInputStream(
							new BufferedInputStream(httpResponse.getEntity()
									.getContent()));
					BufferedInputStream in = new BufferedInputStream(gzin);
					// The buffer starts at 1024 bytes and grows as chunks of up to 1024 bytes are
					// appended.
					ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
					byte[] buffer = new byte[1024];
					int iReaded = 0;
					while ((iReaded = in.read(buffer)) != -1) {
						baos.write(buffer, 0, iReaded);
					}
					// Closing the outer stream also closes the gzip stream and the entity content
					// beneath it.
					in.close();
					returnData = baos.toByteArray();
				} else {
					HttpEntity entity = httpResponse.getEntity();
					if (entity != null) {
						returnData = EntityUtils.toByteArray(entity);
					}
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "[doGet4GetFile]", e);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "[doGet4GetFile]", e);
		} catch (IOException e) {
			Log.e(TAG, "[doGet4GetFile]", e);
		} finally {
			if (httpGet != null) {
				httpGet.abort();
			}
		}
		return returnData;
	}

	/**
	 * 功能: 使用POST方式获取二进制数据
	 *
	 * @param url 服务器地址
	 * @param params 参数列表
	 * @return 服务器返回数据字节数组
	 */
	public static byte[] doPost4GetFile(String url, List<NameValuePair> params) {
		byte[] returnData = null;
		HttpPost httpPost = null;
		HttpResponse httpResponse;
		UrlEncodedFormEntity uefe;
		try {
			httpPost = new HttpPost(url);
			httpPost.addHeader("Content-Type", "application/json;charset=utf-8");
			// An empty or null list sends a POST with no body at all.
			if (params != null && !params.isEmpty()) {
				uefe = new UrlEncodedFormEntity(params, CHARSET);
				httpPost.setEntity(uefe);
			}
			httpResponse = getHttpClient().execute(httpPost);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				HttpEntity entity = httpResponse.getEntity();
				if (entity != null) {
					// The whole entity is read into memory, so large files need matching heap.
					returnData = EntityUtils.toByteArray(entity);
				}
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(TAG, "[doPost4GetFile]", e);
		} catch (ClientProtocolException e) {
			Log.e(TAG, "[doPost4GetFile]", e);
		} catch (IOException e) {
			Log.e(TAG, "[doPost4GetFile]", e);
		} finally {
			if (httpPost != null) {
				httpPost.abort();
			}
		}
		// Null here means a non-200 status, a missing entity or a logged I/O failure.
		return returnData;
	}
}
