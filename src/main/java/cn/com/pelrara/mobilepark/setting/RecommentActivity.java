/*
 * Runs the "recommend to friends" screen, which lets the user share a download link to chat and
 * social platforms or copy it to the clipboard. onCreate inflates the layout, binds the row views
 * with ButterKnife and then hands them to initView, which routes each row's clicks to onClick.
 * onClick either copies the link or passes an integer platform code to shareContent, which checks
 * that the target client is installed before building a web share. Page start and end analytics
 * events are paired across onResume and onPause, and onActivityResult forwards results to the
 * share SDK so that share flows can finish.
 */
package cn.com.pelrara.mobilepark.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * <br/>推荐给好友页面
 */

public class RecommentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Page label sent to the analytics page start and end events; it is taken from
     * SettingActivity's class name.
     */
    private static final String TAG = SettingActivity.class.getSimpleName();

    @BindView(R.id.ll_weixin)
    LinearLayout ll_weixin;
    @BindView(R.id.ll_pengyouquan)
    LinearLayout ll_pengyouquan;
    @BindView(R.id.ll_sina)
    LinearLayout ll_sina;
    @BindView(R.id.ll_qq)
    LinearLayout ll_qq;
    @BindView(R.id.ll_kongjian)
    LinearLayout ll_kongjian;
    @BindView(R.id.ll_link)
    LinearLayout ll_link;
    /**
     * Bound like the other rows, but initView gives it no click listener, so taps on it never
     * reach onClick.
     */
    @BindView(R.id.ll_recommand_tool)
    LinearLayout ll_recommand_tool;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.recommend_activity);
        // Binding has to follow setContentView so the row views exist, and initView must come
        // after it because it dereferences the bound fields.
        ButterKnife.bind(this);
        initView();
    }


    /**
     * Registers this activity as the shared click listener for the six action rows so that onClick
     * can tell them apart by view id.
     */
    private void initView() {
        setPageTitle("推荐给好友");
        initGoBack();
        ll_weixin.setOnClickListener(this);
        ll_pengyouquan.setOnClickListener(this);
        ll_sina.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_kongjian.setOnClickListener(this);
        ll_link.setOnClickListener(this);

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    /**
     * Closes the page and session opened in onResume; the calls must stay paired, or the analytics
     * durations come out unbalanced.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Turns the tapped row's id into a shareContent code: WeChat 0, Moments 1, Weibo 2, QQ 3, QQ
     * Zone 4. The link row is handled inline instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_weixin:
                shareContent(0);
                break;
            case R.id.ll_pengyouquan:
                shareContent(1);
                break;
            case R.id.ll_sina:
                shareContent(2);
                break;
            case R.id.ll_qq:
                shareContent(3);
                break;
            case R.id.ll_kongjian:
                shareContent(4);
                break;
            case R.id.ll_link:
                // Uses the legacy text ClipboardManager, so only plain text is copied. The toast
                // confirms the copy and is shown unconditionally.
                android.text.ClipboardManager cmb3 = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                cmb3.setText("http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark");
                showToast("复制成功");
                break;

        }
    }

    //分享 0微信，1朋友圈，2微博，3QQ好友,4QQ空间
    private void shareContent(int type) {
        // Codes 0 and 1 need the WeChat client and codes 3 and 4 need QQ; if the client is
        // missing, a toast is shown and nothing is shared. Code 2 has no install check, and codes
        // outside 0 to 4 fall through both the checks and the branches below, so nothing happens.
        if (type == 0 || type == 1) {
            if (!PelraraApplication.isWXClientInstalled(RecommentActivity.this)) {
                showToast("未安装微信");
                return;
            }
        } else if (type == 3 || type == 4) {
            if (!UMShareAPI.get(RecommentActivity.this).isInstall(RecommentActivity.this, SHARE_MEDIA.QQ)) {
                Toast.makeText(RecommentActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // Each branch builds the same web card, made of the link, a launcher-icon thumbnail and
        // the recommendation text, and sends it to a single platform. The share action runs
        // asynchronously in the SDK.
        if (type == 0) {
            UMImage image = new UMImage(this, R.drawable.ic_launcher_f);
            UMWeb web = new UMWeb("http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark");
            web.setTitle("普行停车");//标题
            web.setThumb(image);  //缩略图
            web.setDescription("推荐一个不错的APP-普行停车，让您不再为停车烦忧。");//描述
            new ShareAction(this).withMedia(web)
                    .withText("推荐一个不错的APP-普行停车，让您不再为停车烦忧。")
                    .setPlatform(SHARE_MEDIA.WEIXIN)
                    .share();
        } else if (type == 1) {
            // Moments differs from the WeChat branch: it puts the recommendation sentence in the
            // title, presumably because the feed card shows the title prominently.
            UMImage image = new UMImage(this, R.drawable.ic_launcher_f);
            UMWeb web = new UMWeb("http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark");
            web.setTitle("推荐一个不错的APP-普行停车，让您不再为停车烦忧。");//标题
            web.setThumb(image);  //缩略图
            web.setDescription("推荐一个不错的APP-普行停车，让您不再为停车烦忧。");//描述
            new ShareAction(this).withMedia(web)
                    .withText("推荐一个不错的APP-普行停车，让您不再为停车烦忧。")
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .share();
        } else if (type == 2) {
            // Weibo uses the 256 launcher drawable as its thumbnail, while every other platform
            // uses ic_launcher_f.
            UMImage image = new UMImage(this, R.drawable.ic_launcher_256);
            UMWeb web = new UMWeb("http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark");
            web.setTitle("普行停车");//标题
            web.setThumb(image);  //缩略图
            web.setDescription("推荐一个不错的APP-普行停车，让您不再为停车烦忧。");//描述
            new ShareAction(this).withMedia(web)
                    .withText("推荐一个不错的APP-普行停车，让您不再为停车烦忧。")
                    .setPlatform(SHARE_MEDIA.SINA)
                    .share();
        } else if (type == 3) {
            UMImage image = new UMImage(this, R.drawable.ic_launcher_f);
            UMWeb web = new UMWeb("http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark");
            web.setTitle("普行停车");//标题
            web.setThumb(image);  //缩略图
            web.setDescription("推荐一个不错的APP-普行停车，让您不再为停车烦忧。");//描述
            new ShareAction(this).withMedia(web)
                    .withText("推荐一个不错的APP-普行停车，让您不再为停车烦忧。")
                    .setPlatform(SHARE_MEDIA.QQ)
                    .share();
        } else if (type == 4) {
            UMImage image = new UMImage(this, R.drawable.ic_launcher_f);
            UMWeb web = new UMWeb("http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark");
            web.setTitle("普行停车");//标题
            web.setThumb(image);  //缩略图
            web.setDescription("推荐一个不错的APP-普行停车，让您不再为停车烦忧。");//描述
            new ShareAction(this).withMedia(web)
                    .withText("推荐一个不错的APP-普行停车，让您不再为停车烦忧。")
                    .setPlatform(SHARE_MEDIA.QZONE)
                    .share();
        }

    }

    /**
     * The share SDK starts platform activities and needs their results passed on here so its share
     * callbacks can complete.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
