/*
 * Shows a web page passed in by intent and turns downloads started from that page into system
 * DownloadManager requests. onCreate sets the layout, binds the WebView, configures it in
 * init_views and then calls getData, which loads the page only when both the title and URL extras
 * are present. Links stay inside the same WebView, and the Back key steps back through its history
 * before leaving the screen. Each download id is handed to ApkDownloadComplete, and page visits
 * are reported to Umeng analytics in onResume and onPause.
 */
package cn.com.pelrara.mobilepark.setting;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.receiver.ApkDownloadComplete;

import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SimpleWebActivity extends BaseActivity{
	@BindView(R.id.web_activity_webview)WebView web;
	private static final String TAG=SimpleWebActivity.class.getName();
	private String urlText="";
	private String titleText="";

	@Override
	public void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// Window features must be requested before setContentView, which is why this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_activity);
		// Binding must follow setContentView so the web field is set before init_views uses it.
		ButterKnife.bind(this);
		init_views();
		getData();
	}
	
	private void init_views() {
		initGoBack();
		// The page title is fixed text here; the title extra read in getData is not used for it.
		setPageTitle("版本更新");
		web.getSettings().setJavaScriptEnabled(true);
		web.getSettings().setDefaultTextEncodingName("utf-8");
		web.getSettings().setPluginState(WebSettings.PluginState.ON);
		web.getSettings().setSupportZoom(true);
		// History, form data and cache (including disk files, as the true argument asks) are
		// cleared, so each opening starts without earlier page state.
		web.clearHistory();
		web.clearFormData();
		web.clearCache(true);
		web.setScrollBarStyle(0);
		web.setScrollbarFadingEnabled(false);
		DownloadListener downloadListener=new MyWebViewDownLoadListener();
		web.setDownloadListener(downloadListener);
		web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {

			}
		});
	}

	private void getData() {
		// Callers must use exactly these extra keys, spelling included, or nothing loads.
		titleText=getIntent().getStringExtra("contentTittle");
		urlText=getIntent().getStringExtra("contentUrl");
		// With either extra missing the method returns early and the WebView stays blank.
		if(titleText==null || urlText==null) return;
		// Calls a no-argument method named onResume by reflection; getDeclaredMethod only finds
		// methods declared on the runtime class itself, and each failure is only logged.
		callWebViewMethod("onResume");
		web.loadUrl(urlText);
	}
	
	private void callWebViewMethod(String name) {
		Method method;
		if (web != null) {
			try {
				method = web.getClass().getDeclaredMethod(name);
				method.invoke(web);
			} catch (NoSuchMethodException e) {
				Log.i("No such method: " + name, e.toString());
			} catch (IllegalAccessException e) {
				Log.i("Illegal Access: " + name, e.toString());
			} catch (InvocationTargetException e) {
				Log.e("Exception: " + name, e.toString());
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back walks the page history first; only when there is none does the default handling
		// close the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && web.canGoBack()) {
			web.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void goBack(View v) {
		this.finish();
	}

	private class MyWebViewDownLoadListener implements DownloadListener {

		@Override
		public void onDownloadStart(String url, String userAgent,
									String content_Disposition, String mimetype, long contentLength) {
					// A null or empty URL gives nothing to request, so it is ignored.
					if(url == null || "".equalsIgnoreCase(url)){
						return;
					}
					try{
						DownloadManager dManager = (DownloadManager)SimpleWebActivity.this.getSystemService(DOWNLOAD_SERVICE);
						Uri uri = Uri.parse(url);
						DownloadManager.Request request = new DownloadManager.Request(uri);
						try{
							// The file goes into the public Downloads folder, named after the
							// URL's last path segment; a failure here is treated as a missing SD
							// card and shown in a dialog.
							request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
							// enqueue returns the download id, which is stored so the completion
							// receiver can recognise this download.
							ApkDownloadComplete.setDownLoadID(dManager.enqueue(request));
						}catch (Exception ex){
							Log.e(TAG,"[processVersion]",ex);
							AlertDialog.Builder builder=new AlertDialog.Builder(SimpleWebActivity.this,R.style.AlertDialog);
							builder.setTitle("未发现sd卡");
							builder.setMessage("未发现有效的sd卡，请安装好sd卡后重试。");
							builder.show();
						}
					}catch(Exception ex){
						// Failures outside the inner block, such as building the request, only log
						// and show a short download-failed toast.
						Log.e(TAG,"[processVersion]",ex);
						showToast("下载失败");
					}
		}	
	}
	
	protected void onResume() {
		super.onResume();
		// The class name serves as the page name; each onPageStart here is paired with onPageEnd
		// in onPause.
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	};

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);	
	}
}
