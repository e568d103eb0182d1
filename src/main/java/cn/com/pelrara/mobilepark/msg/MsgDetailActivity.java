/*
 * Shows a message's web page in a WebView and lets the user share or copy the address of the page
 * currently shown. onCreate binds the views, then init_views configures the WebView and listeners,
 * then getData reads the "contentTittle" and "contentUrl" extras and starts loading. The WebView
 * and Chrome clients keep urlText and titleText in step with whatever page is showing, so the
 * share handlers in onClick pass the latest page to shareContent. The back key and the title bar's
 * back both step back through web history before finishing the activity.
 */
package cn.com.pelrara.mobilepark.msg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * 功能描述：消息详情
 */

public class MsgDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Used as the page name in the analytics page start and end calls in onResume and onPause.
     */
    private static final String TAG = MsgDetailActivity.class.getCanonicalName();

    @BindView(R.id.wv_content)
    WebView wv_content;
    @BindView(R.id.ll_weixin)
    LinearLayout ll_weixin; //微信好友分享
    @BindView(R.id.ll_pengyouquan)
    LinearLayout ll_pengyouquan; //朋友圈分享
    @BindView(R.id.ll_sina)
    LinearLayout ll_sina; //微博分享
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq; //QQ好友分享
    @BindView(R.id.ll_kongjian)
    LinearLayout ll_kongjian; //QQ空间分享
    @BindView(R.id.ll_link)
    LinearLayout ll_link; //链接复制
    @BindView(R.id.iv_close)
    ImageView iv_close; //关闭分享布局
    @BindView(R.id.rl_detail_share)
    RelativeLayout rl_detail_share; //分享布局
    @BindView(R.id.ib_msg_close)
    ImageButton ib_msg_close; //关闭当前页面
    @BindView(R.id.pb_webview)
    ProgressBar pb_webview;

    /**
     * Holds the "contentUrl" extra at first, then is replaced by each URL the WebView navigates to
     * or finishes loading; share and copy read it at click time, so they act on the page showing
     * then.
     */
    private String urlText = ""; //需要分享的网址
    /**
     * Set from the intent extra or its fallback, then replaced whenever a loaded page reports its
     * own title.
     */
    private String titleText = ""; //需要分享的标题

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because the platform rejects window feature requests
        // once content has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.msg_detail_activity);
        // Binding has to follow setContentView so the annotated fields can find their views;
        // init_views uses those fields right away.
        ButterKnife.bind(this);
        init_views();
        getData();
    }

    private void init_views() {
        initGoBack();
        // This button only reveals rl_detail_share; each share option and iv_close in onClick hide
        // it again.
        setBtnRight(R.drawable.open_share, new View.OnClickListener() { //打开分享布局
            public void onClick(View v) {
                rl_detail_share.setVisibility(View.VISIBLE);
            }
        });

        WebSettings wvsettings = wv_content.getSettings();

        wvsettings.setJavaScriptEnabled(true);
        wvsettings.setDefaultTextEncodingName("utf-8");
        wvsettings.setPluginState(WebSettings.PluginState.ON);
        wvsettings.setSupportZoom(true);
        // Discarding history, form data and cache before anything loads means each new activity
        // starts with canGoBack() false and fetches the page fresh.
        wv_content.clearHistory(); //清除历史页面
        wv_content.clearFormData(); //清除自动完成的填充内容
        wv_content.clearCache(true); //清除缓存
        wv_content.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        wv_content.setScrollbarFadingEnabled(false); //滚动条不自动隐藏

        wv_content.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every link is loaded inside this WebView instead of being handed to another app,
                // and is recorded as the address to share; returning true tells the WebView the
                // navigation was handled here.
                view.loadUrl(url);
                urlText = url;
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The WebView stays hidden from page start until onPageFinished, so a half-drawn
                // page is not shown.
                wv_content.setVisibility(View.INVISIBLE);
                pb_webview.setProgress(1);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                wv_content.setVisibility(View.VISIBLE);
                pb_webview.setProgress(100);
                urlText = url;
                // The close button appears only once there is web history, because back then steps
                // through pages and this button leaves directly; with no history, back already
                // finishes, so the button is gone.
                if (wv_content.canGoBack()) {
                    ib_msg_close.setVisibility(View.VISIBLE);
                } else {
                    ib_msg_close.setVisibility(View.GONE);
                }
            }
        });

        wv_content.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                //设置标题
                setPageTitle(title);
                titleText = title;
                // The same check runs when a title arrives, which can be before onPageFinished, so
                // the close button updates sooner.
                if (wv_content.canGoBack()) {
                    ib_msg_close.setVisibility(View.VISIBLE);
                } else {
                    ib_msg_close.setVisibility(View.GONE);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Below 100 the bar shows the value (at 40 it shows 40); exactly 100 hides it.
                if (newProgress < 100) {
                    pb_webview.setProgress(newProgress);
                    pb_webview.setVisibility(View.VISIBLE);
                } else if (newProgress == 100) {
                    pb_webview.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        // All eight clickable views send their clicks to this activity's onClick, which picks the
        // action by view id.
        ll_weixin.setOnClickListener(this);
        ll_pengyouquan.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_kongjian.setOnClickListener(this);
        ll_link.setOnClickListener(this);
        iv_close.setOnClickListener(this);
        ib_msg_close.setOnClickListener(this);
    }

    private void getData() {
        // The extra's key is spelled "contentTittle" and must match what the sender puts; a
        // missing or empty title falls back to "消息".
        titleText = getIntent().getStringExtra("contentTittle");
        if (titleText == null || titleText.isEmpty()) {
            titleText = "消息";
        }
        //设置标题
        setPageTitle(titleText);
        //获取url
        urlText = getIntent().getStringExtra("contentUrl");
        // Without a "contentUrl" extra nothing loads and urlText stays null until a page loads, so
        // share and copy would receive null.
        if (urlText != null) {
            // getDeclaredMethod finds only methods declared on the WebView's runtime class itself,
            // not inherited ones; when none is found, callWebViewMethod logs it and loading still
            // goes ahead.
            callWebViewMethod("onResume");
            wv_content.loadUrl(urlText);
        }
    }

    /**
     * Calls a no-argument method by name on the WebView through reflection. A missing method, an
     * access failure or an exception thrown inside the call is logged and swallowed, so the caller
     * always continues.
     */
    private void callWebViewMethod(String methodName) {
        if (wv_content != null) {
            try {
                Method method = wv_content.getClass().getDeclaredMethod(methodName);
                method.invoke(wv_content);
            } catch (NoSuchMethodException e) {
                Log.i("No such method: " + methodName, e.toString());
            } catch (IllegalAccessException e) {
                Log.i("Illegal Access: " + methodName, e.toString());
            } catch (InvocationTargetException e) {
                Log.e("Exception: " + methodName, e.toString());
            }
        }
    }

    //返回键优先回退网页
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed in both branches by returning true: it steps back one page when
        // there is history, otherwise finishes, and other keys go to the base class.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (wv_content.canGoBack()) {
                wv_content.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    //监听back键
    @Override
    public void goBack(View view) {
        if (wv_content.canGoBack()) {
            wv_content.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts the analytics page record on resume; onPause ends it, so each visible stretch is
        // counted once.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    public void onClick(View v) {
        // The share ids map to the codes shareContent expects: 0 WEIXIN, 1 WEIXIN_CIRCLE, 2 SINA,
        // 3 QQ, 4 QZONE.
        switch (v.getId()) {
            case R.id.ll_weixin:
                //微信好友分享
                shareContent(0, titleText, urlText);
                rl_detail_share.setVisibility(View.GONE);
                break;
            case R.id.ll_pengyouquan:
                //朋友圈分享
                shareContent(1, titleText, urlText);
                rl_detail_share.setVisibility(View.GONE);
                break;
            case R.id.ll_sina:
                //微博分享
                shareContent(2, titleText, urlText);
                rl_detail_share.setVisibility(View.GONE);
                break;
            case R.id.ll_qq:
                //QQ好友分享
                shareContent(3, titleText, urlText);
                rl_detail_share.setVisibility(View.GONE);
                break;
            case R.id.ll_kongjian:
                //QQ空间分享
                shareContent(4, titleText, urlText);
                rl_detail_share.setVisibility(View.GONE);
                break;
            case R.id.ll_link:
                //链接复制
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb.setText(urlText);
                showToast("复制成功");
                rl_detail_share.setVisibility(View.GONE);
                break;
            case R.id.iv_close:
                //关闭分享布局
                rl_detail_share.setVisibility(View.GONE);
                break;
            case R.id.ib_msg_close:
                //关闭当前页面
                finish();
                break;
        }
    }


    /**
     * i picks the platform, 0 to 4; any other value passes both install checks and shares nothing.
     * describe is the page title and url the page address.
     */
    private void shareContent(int i, String describe, String url) {

        UMShareListener umShareListener = new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onResult(SHARE_MEDIA share_media) {
                // Only a successful share hides the panel here; onClick has already hidden it
                // right after starting the share.
                rl_detail_share.setVisibility(View.GONE);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
            }
        };

        // && binds tighter than ||, so only codes 0 and 1 need the WeChat client installed. For
        // i=2 the first operand is true and no check runs; for i=0 without the client it falls to
        // the "未安装微信" toast.
        if (i != 0 && i != 1 || PelraraApplication.isWXClientInstalled(this)) {

            // Likewise only codes 3 and 4 require the QQ client, checked through the share SDK.
            if (i != 3 && i != 4 || UMShareAPI.get(this).isInstall(this, SHARE_MEDIA.QQ)) {
                // The branches differ only in platform, thumbnail and card title: WEIXIN_CIRCLE
                // uses the page title as the card title, SINA uses the ic_launcher_256 thumbnail,
                // and the rest use a fixed title with ic_launcher_f.
                if (i == 0) {
                    //微信好友分享
                    UMImage thumb = new UMImage(this, R.drawable.ic_launcher_f);
                    UMWeb web = new UMWeb(url);
                    web.setTitle("普行停车");//标题
                    web.setThumb(thumb); //缩略图
                    web.setDescription(describe);//描述
                    new ShareAction(this).withMedia(web).withText(describe)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(umShareListener)
                            .share();
                } else if (i == 1) {
                    //朋友圈分享
                    UMImage thumb = new UMImage(this, R.drawable.ic_launcher_f);
                    UMWeb web = new UMWeb(url);
                    web.setTitle(describe); //标题
                    web.setThumb(thumb); //缩略图
                    web.setDescription(describe); //描述
                    new ShareAction(this).withMedia(web).withText(describe)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(umShareListener)
                            .share();
                } else if (i == 2) {
                    //微博分享
                    UMImage thumb = new UMImage(this, R.drawable.ic_launcher_256);
                    UMWeb web = new UMWeb(url);
                    web.setTitle("普行停车");//标题
                    web.setThumb(thumb); //缩略图
                    web.setDescription(describe);//描述
                    new ShareAction(this).withMedia(web).withText(describe)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(umShareListener)
                            .share();
                } else if (i == 3) {
                    //QQ好友分享
                    UMImage thumb = new UMImage(this, R.drawable.ic_launcher_f);
                    UMWeb web = new UMWeb(url);
                    web.setTitle("普行停车");//标题
                    web.setThumb(thumb); //缩略图
                    web.setDescription(describe);//描述
                    new ShareAction(this).withMedia(web).withText(describe)
                            .setPlatform(SHARE_MEDIA.QQ)
                            .setCallback(umShareListener)
                            .share();
                } else if (i == 4) {
                    //QQ空间分享
                    UMImage thumb = new UMImage(this, R.drawable.ic_launcher_f);
                    UMWeb web = new UMWeb(url);
                    web.setTitle("普行停车");//标题
                    web.setThumb(thumb); //缩略图
                    web.setDescription(describe);//描述
                    new ShareAction(this).withMedia(web).withText(describe)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(umShareListener)
                            .share();
                }
            } else {
                Toast.makeText(this, "未安装QQ", Toast.LENGTH_SHORT).show();
            }
        } else {
            showToast("未安装微信");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands activity results to the share SDK so it can deliver the umShareListener callbacks
        // after the other app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
