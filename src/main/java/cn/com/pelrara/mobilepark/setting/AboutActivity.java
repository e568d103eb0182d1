/*
 * Shows the app's about page with a version label, a link to the service agreement, and an update
 * check. Tapping the update row sends the installed version code to the check-version endpoint. A
 * null or empty result shows an up-to-date toast; otherwise the first returned AppVersion fills a
 * full-screen popup. Confirming in the popup installs an APK already in the public Downloads
 * folder under the URL's last path segment, or else queues it with DownloadManager and passes the
 * download ID to ApkDownloadComplete. Analytics page tracking starts in onResume and ends in
 * onPause.
 */
package cn.com.pelrara.mobilepark.setting;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppVersion;
import cn.com.pelrara.mobilepark.login.LoginNoticeActivity;
import cn.com.pelrara.mobilepark.receiver.ApkDownloadComplete;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.google.gson.reflect.TypeToken;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AboutActivity extends BaseActivity implements OnClickListener {

	@BindView(R.id.tv_version)
	TextView tv_version;
	@BindView(R.id.rl_update)
	RelativeLayout rl_update;
	private static final String TAG = AboutActivity.class.getSimpleName();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to run before setContentView, because Android rejects feature
		// requests once content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);
		// Binding must follow setContentView so the views exist, and initView relies on the bound
		// fields being non-null.
		ButterKnife.bind(this);
		initView();
	}

	@BindView(R.id.rl_service)
	RelativeLayout rl_service;

	private void initView() {
		setPageTitle(getResources()
				.getString(R.string.title_about));
		initGoBack();
		rl_update.setOnClickListener(this);
		rl_service.setOnClickListener(this);
		// For example, a version name of 2.1.0 gives "普行停车 V2.1.0".
		tv_version.setText("普行停车 "
				+ String.format("V%s", PelraraApplication.getVersionName(this)));
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Uses TAG as the page name, and is paired with onPageStart in onResume.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.rl_update:
				// 此处显示更新框
				checkUpdateVersion();
				break;
			case R.id.rl_service:
				// Opens the agreement page from a bundled asset, passing the title and URL through
				// the "contentTittle" and "contentUrl" extras.
				Intent intent = new Intent(AboutActivity.this, LoginNoticeActivity.class);
				intent.putExtra("contentTittle", "服务协议");
				intent.putExtra("contentUrl", "file:///android_asset/tongtongtingchetext.htm");
				startActivity(intent);
				break;
		}
	}

	/**
	 * 检查更新
	 */
	private void checkUpdateVersion() {
		Map<String, String> param = new HashMap<String, String>();
		// The numeric version code is sent as text, so 12 becomes "12".
		param.put("versionCode", PelraraApplication.getVersionCode(AboutActivity.this) + "");
		param.put("appType", "5");
		NetUtil.request(0, NetUrl.getCheckVersionUrl(), param,
				new TypeToken<List<AppVersion>>() {
				}.getType(), new NetUtil.NetListenerL() {
					@Override
					public <T> void onResponse(List<T> response, String jsonResultStr) {
						// Both null and an empty list count as already up to date; when several
						// versions come back, only the first is shown.
						if (response == null) {
							showToast("当前已是最新版本");
						} else {
							if (response != null && response.size() > 0) {
								processVerion((AppVersion) response.get(0));
							} else
								showToast("当前已是最新版本");
						}
					}
				},
				new NetUtil.NetListenerError() {
					@Override
					public void onErrorResponse(String errorMsg) {
						// Any request failure shows one generic network toast, and nothing
						// retries.
						showToast("网络异常");
					}
				});

	}

	/**
	 * Holds the most recent popup so its click listeners can dismiss it; each check builds a new
	 * one.
	 */
	PopupWindow updateWidow;

	protected void processVerion(final AppVersion ver) {
		updateWidow = new PopupWindow(AboutActivity.this);
		View popView = LayoutInflater.from(AboutActivity.this).inflate(R.layout.update_tips_layout, null);
		TextView tv_version_name = (TextView) popView.findViewById(R.id.tv_version_name);
		TextView tv_version_size = (TextView) popView.findViewById(R.id.tv_version_size);
		TextView tv_update_content = (TextView) popView.findViewById(R.id.tv_update_content);
		TextView tv_update_ok = (TextView) popView.findViewById(R.id.tv_update_ok);
		TextView tv_hulve = (TextView) popView.findViewById(R.id.tv_hulve);
		tv_hulve.setVisibility(View.GONE);
		ImageView iv_close = (ImageView) popView.findViewById(R.id.iv_close);

		tv_version_name.setText("最新版本:" + ver.getVersionName());
		tv_update_content.setText(ver.getRemark());
		tv_update_content.setMovementMethod(new ScrollingMovementMethod());
		// The size is formatted to two decimals, so 12.345 shows as "版本大小:12.35M".
		tv_version_size.setText(String.format("版本大小:%.2fM", Double.valueOf(ver.getFileSize())));

		iv_close.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				updateWidow.dismiss();
			}
		});
		tv_update_ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissing first hides the popup whether the tap ends in an install, a download
				// or an error.
				updateWidow.dismiss();
				try {
					Uri uriResource = Uri.parse(ver.getDownloadUrl());

					// This is the same location that setDestinationInExternalPublicDir uses below,
					// so an earlier finished download is found by name and installed instead of
					// fetched again. For example, a URL ending in /app.apk maps to <external
					// storage>/Download/app.apk.
					String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + uriResource.getLastPathSegment();
					File file = new File(path);
					if (file.exists()) {
						ApkDownloadComplete.installApk(AboutActivity.this, file);
						return;
					}
					DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
					DownloadManager.Request request = new DownloadManager.Request(uriResource);
					/*保存到公共目录，一般是 SdCard/download*/
					try {
						request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, uriResource.getLastPathSegment());
						long downloadId = downloadManager.enqueue(request);
						ApkDownloadComplete.setDownLoadID(downloadId);
					} catch (Exception e) {
						Log.e(TAG, "[processVersion]", e);

						new AlertDialog.Builder(AboutActivity.this, R.style.AlertDialog).setTitle("未发现sd卡").setMessage("未发现有效的sd卡，请安装好sd卡后重试。").show();
					}

				} catch (Exception e) {
					Log.e(TAG, "[processVersion]", e);
					showToast("下载失败");
				}
			}
		});
		updateWidow.setContentView(popView);
		updateWidow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		updateWidow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// Focusable lets the popup receive touch and back-key input, and the translucent black
		// background dims the screen behind it.
		updateWidow.setFocusable(true);
		ColorDrawable dw = new ColorDrawable(Color.parseColor("#c0000000"));
		updateWidow.setBackgroundDrawable(dw);

		// showAtLocation needs a view attached to this window, so the popup is anchored to the
		// layout's ll_root view.
		updateWidow.showAtLocation((View) findViewById(R.id.ll_root), Gravity.CENTER, 0, 0);
	}
}
