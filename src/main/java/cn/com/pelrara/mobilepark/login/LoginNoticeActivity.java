/*
 * Shows a web page inside the app under a page title, both taken from the launching intent. The
 * back key first steps back through the page history before it leaves the screen. Page-start and
 * page-end statistics are reported in step with resume and pause.
 */
package cn.com.pelrara.mobilepark.login;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;

import com.umeng.analytics.MobclickAgent;

/**
 * 协议/说明页：标题取 extra "contentTittle"，内容为 extra "contentUrl" 指向的网页
 */
public class LoginNoticeActivity extends BaseActivity {
    private static final String TAG = LoginNoticeActivity.class.getSimpleName();

    private WebView web;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; requesting a window feature after content has been
        // added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.web_activity);
        web = (WebView) findViewById(R.id.web_activity_webview);
        initGoBack();
        String title = getIntent().getStringExtra("contentTittle");
        setPageTitle(title == null ? "" : title);
        web.getSettings().setDefaultTextEncodingName("utf-8");
        // Without a client, followed links would open in an external browser instead of staying in
        // this WebView.
        web.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("contentUrl");
        // A missing URL leaves the WebView blank rather than failing.
        if (url != null) {
            web.loadUrl(url);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页内后退
        if (keyCode == KeyEvent.KEYCODE_BACK && web.canGoBack()) {
            web.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }
}
