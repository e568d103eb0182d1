/*
 * Shows the user's small-amount password-free payment agreements as one card per payment type, and
 * lets the user either start signing or open the details of a signed agreement. Each onResume
 * queries the server through getRequestSupportFree, whose callbacks switch between the no-data
 * panel, the no-network panel and the scroll content. A non-empty list goes to adjustViews, which
 * inflates the cards and records the first signed type in UserConfig. Tapping a card goes through
 * doWith, which either opens FreePasswordDetailActivity or calls getZFBSignUrlRequest to fetch a
 * signing link and open it through an ACTION_VIEW intent (type 1) or a WeChat OpenWebview request
 * (type 2).
 */
package cn.com.pelrara.mobilepark.freepassword;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppFreePasswordInfo;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.LoginNoticeActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.MessageBox;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.google.gson.reflect.TypeToken;
import com.tencent.mm.sdk.modelbiz.OpenWebview;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 支持免密缴费页面
 *
 */
public class SupportFreePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Also used as the page name for MobclickAgent page timing in onResume and onPause.
     */
    private static final String TAG = "SupportFreePasswordActivity";
    @BindView(R.id.ll_no_data)
    LinearLayout ll_no_data;
    @BindView(R.id.ll_no_net)
    LinearLayout ll_no_net;
    @BindView(R.id.ll_support_data)
    LinearLayout ll_support_data;
    @BindView(R.id.tv_free_passwprd_note)
    TextView tv_free_passwprd_note;
    @BindView(R.id.sv_content)
    ScrollView sv_content;
    /**
     * Replaced wholesale by each successful query response; adjustViews reads it to build the
     * cards.
     */
    private List<AppFreePasswordInfo> freePasswordInfos = new ArrayList<AppFreePasswordInfo>();
    /**
     * Cancelable dialog shown while the agreement list loads.
     */
    private CustomProgressDialog pd;
    /**
     * Non-cancelable dialog shown while a signing link is fetched, so the back key cannot dismiss
     * it before the response arrives.
     */
    private CustomProgressDialog notCancelPd;


    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, otherwise Android throws when
        // content is already present.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.support_free_password);
        // Binding must happen before initView, which attaches listeners to the bound fields and
        // would otherwise dereference null views.
        ButterKnife.bind(this);
        initView();
        // When the activity is launched with a data URI, its is_success query parameter decides
        // the message: "T" reports success, "F" reports failure, and any other value or no URI
        // shows nothing.
        Intent intent = getIntent();
        if (intent != null) {
            Uri uri = intent.getData();
            if (uri != null && "T".equals(uri.getQueryParameter("is_success"))) {
                MessageBox.showMessage(SupportFreePasswordActivity.this, "支付宝免密签约成功");
            } else if (uri != null && "F".equals(uri.getQueryParameter("is_success"))) {
                MessageBox.showMessage(SupportFreePasswordActivity.this, "支付宝免密签约失败");
            }
        }
    }

    /**
     * 初始化控件
     */
    private void initView() {
        initGoBack();
        setPageTitle("小额免密支付");
        // pd has to exist before onResume runs the first query, which calls pd.show.
        pd = new CustomProgressDialog(this);
        ll_no_net.setOnClickListener(this);
        tv_free_passwprd_note.setOnClickListener(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
    }

    @Override
    protected void onDestroy() {
        // Dismisses and drops the list-loading dialog so it is not left attached to the destroyed
        // window.
        if (pd != null) {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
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
        // Querying on every resume rebuilds the cards after the user returns from the detail page
        // or a signing app.
        getRequestSupportFree();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 获取当前用户的免密签约情况
     */
    private void getRequestSupportFree() {
        Map<String, String> map = new HashMap<String, String>();
        // Concatenating with "" turns the user id into a String for the parameter map.
        map.put("userID", "" + UserConfig.getUserID());
        map.put("versionName", PelraraApplication.getVersionName(SupportFreePasswordActivity.this));
        // Hidden again by whichever of the three callbacks below fires.
        pd.show("查询中...");
        NetUtil.request(SupportFreePasswordActivity.this, 0, NetUrl.getSupportFreePassUrl(), map,
                new TypeToken<List<AppFreePasswordInfo>>() {
                }.getType(), new NetUtil.NetListenerL() {

            @Override
            public <T> void onResponse(List<T> items, String msg) {
                pd.hide();
                // A null list is handled like an empty one: only the no-data panel is shown.
                if (items == null) {
                    ll_no_data.setVisibility(View.VISIBLE);
                    ll_no_net.setVisibility(View.GONE);
                    sv_content.setVisibility(View.GONE);
                } else {
                    // Unchecked cast; the TypeToken passed to the request names
                    // AppFreePasswordInfo as the element type.
                    freePasswordInfos = (List<AppFreePasswordInfo>) items;
                    if (freePasswordInfos == null || freePasswordInfos.size() < 1) {//无数据的情况
                        ll_no_data.setVisibility(View.VISIBLE);
                        ll_no_net.setVisibility(View.GONE);
                        sv_content.setVisibility(View.GONE);
                    } else {
                        adjustViews();//根据数据显示界面
                    }
                }
            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String err) {
                // A server error and a failed connectivity check both show the no-network panel,
                // which reruns this query when tapped.
                pd.hide();
                ll_no_data.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
                sv_content.setVisibility(View.GONE);
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {
                pd.hide();
                ll_no_data.setVisibility(View.GONE);
                ll_no_net.setVisibility(View.VISIBLE);
                sv_content.setVisibility(View.GONE);
            }
        });
    }

    /**
     * 根据不同的免密签约情况来显示不一样的样式
     */
    private void adjustViews() {
        // Clearing first keeps repeated resumes from stacking duplicate cards.
        ll_support_data.removeAllViews();
        if (freePasswordInfos != null) {
            // Records whether a signed card has been seen, so only the first signed card in list
            // order shows the state text and sets UserConfig's type.
            boolean isHasData = false;
            for (int i = 0; i < freePasswordInfos.size(); i++) {
                AppFreePasswordInfo info = freePasswordInfos.get(i);
                View view = LayoutInflater.from(this).inflate(R.layout.free_password_item, null);
                // The info object rides on the view's tag so the shared click handler can recover
                // which card was tapped.
                view.setTag(info);
                view.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AppFreePasswordInfo info = (AppFreePasswordInfo) v.getTag();
                        doWith(info);
                    }
                });
                RelativeLayout rl_frame = (RelativeLayout) view.findViewById(R.id.rl_frame);
                rl_frame.setPadding(PelraraApplication.getFixPx(this, 20), PelraraApplication.getFixPx(this, 20), PelraraApplication.getFixPx(this, 20),
                        PelraraApplication.getFixPx(this, 20));
                TextView tv_free_password_type = (TextView) view.findViewById(R.id.tv_free_password_type);
                ImageView iv_free_password_type = (ImageView) view.findViewById(R.id.iv_free_password_type);
                TextView tv_free_password_state = (TextView) view.findViewById(R.id.tv_free_password_state);
                LinearLayout ll_free_password_state = (LinearLayout) view.findViewById(R.id.ll_free_password_state);
                ImageView iv_free_add = (ImageView) view.findViewById(R.id.iv_free_add);
                // Types other than 1 or 2 keep the layout's default background, text and icon.
                if (info.getFreePasswordType() == 1) {//支付宝签约情况
                    rl_frame.setBackgroundResource(R.drawable.zfb_free_password_back);
                    tv_free_password_type.setText("支付宝免密支付");
                    iv_free_password_type.setImageResource(R.drawable.alipay_free_type);
                } else if (info.getFreePasswordType() == 2) {//微信签约情况
                    rl_frame.setBackgroundResource(R.drawable.wx_free_password_back);
                    tv_free_password_type.setText("微信免密支付");
                    iv_free_password_type.setImageResource(R.drawable.weixin_free_type);
                }
                // A card counts as signed only with a positive record id and invalid equal to 1;
                // for example, id 5 with invalid 0 shows the add icon and doWith treats it as
                // unsigned.
                if (info.getFreepasswordinfoid() > 0 && info.getInvalid() == 1) {//签约成功
                    ll_free_password_state.setVisibility(View.VISIBLE);
                    iv_free_add.setVisibility(View.GONE);
                    if (!isHasData) {
                        UserConfig.setFreePasswordType(info.getFreePasswordType());
                        tv_free_password_state.setVisibility(View.VISIBLE);
                        isHasData = true;
                    }
                } else {//如果未签约过显示加号样式
                    iv_free_add.setVisibility(View.VISIBLE);
                    ll_free_password_state.setVisibility(View.GONE);
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, PelraraApplication.getFixPx(this, 12));
                ll_support_data.addView(view, layoutParams);
            }
            // Stores -1 so that a type saved by an earlier query does not remain once no signed
            // card is found.
            if (!isHasData) {//没有签约成功的情况，先设为-1，不传参数
                UserConfig.setFreePasswordType(-1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_no_net:
                // The no-network panel doubles as a retry button.
                getRequestSupportFree();
                break;
            case R.id.tv_free_passwprd_note:// 免密支付说明
                Intent intent1 = new Intent(SupportFreePasswordActivity.this, LoginNoticeActivity.class);
                // Opens a local HTML asset in LoginNoticeActivity under a formatted title.
                intent1.putExtra("contentTittle", String.format("%s免密支付说明", "普行停车"));
                intent1.putExtra("contentUrl", "file:///android_asset/freepasswordtext.htm");
                startActivity(intent1);
                break;
        }
    }

    /**
     * 根据不同条件点击免密签约布局后进行不同跳转
     *
     * @param info
     */
    private void doWith(AppFreePasswordInfo info) {
        // Ignores a tap whose view carries no info.
        if (info == null) {
            return;
        }
        // These branches use the same signed test as adjustViews: unsigned means id below 1 or
        // invalid equal to 0, signed means id above 0 and invalid equal to 1. A record with id 3
        // and invalid 2, or a type other than 1 or 2, matches no branch and the tap does nothing.
        if (info.getFreePasswordType() == 1 && (info.getFreepasswordinfoid() < 1 || info.getInvalid() == 0)) {//支付宝未签约情况
            // Installation is checked first, so a signing link is only requested when the app that
            // should open it exists.
            if (PelraraApplication.isAppInstalled(this, "com.eg.android.AlipayGphone")) {// 判断是否安装支付宝
                getZFBSignUrlRequest(1);
            } else {
                MessageBox.showMessage(this, "提示", "未安装支付宝，请安装支付宝后发起签约!");
            }
        } else if (info.getFreePasswordType() == 1 && info.getFreepasswordinfoid() > 0 && info.getInvalid() == 1) {//支付宝签约成功情况
            Intent intent = new Intent(SupportFreePasswordActivity.this, FreePasswordDetailActivity.class);
            intent.putExtra("appFreePassword", info);
            startActivity(intent);
        } else if (info.getFreePasswordType() == 2 && (info.getFreepasswordinfoid() < 1 || info.getInvalid() == 0)) {//微信未签约情况
            // Same check for the WeChat client before requesting its signing link.
            if (PelraraApplication.isWXClientInstalled(this)) {
                getZFBSignUrlRequest(2);
            } else {
                MessageBox.showMessage(this, "提示", "未安装微信，请安装微信后发起签约!");
            }
        } else if (info.getFreePasswordType() == 2 && info.getFreepasswordinfoid() > 0 && info.getInvalid() == 1) {//微信签约成功情况
            Intent intent = new Intent(SupportFreePasswordActivity.this, FreePasswordDetailActivity.class);
            intent.putExtra("appFreePassword", info);
            startActivity(intent);
        }

    }

    /**
     * 获取支付宝或微信签约链接请求
     *
     * @param freePasswordType
     */
    private void getZFBSignUrlRequest(final int freePasswordType) {
        // freePasswordType is final so the anonymous response listener can use it to choose how
        // the link is opened.
        Map<String, String> map = new HashMap<String, String>();
        map.put("userID", "" + UserConfig.getUserID());
        map.put("freePasswordType", "" + freePasswordType);
        notCancelPd.show("查询中...");
        // Uses the NetListenerR overload, which delivers one ResultInfo instead of a list, and
        // passes null instead of a connectivity-check listener.
        NetUtil.request(SupportFreePasswordActivity.this, 0, NetUrl.getZfbSignUrl(), map, new NetUtil.NetListenerR() {

            @Override
            public void onResponse(ResultInfo resultInfo) {
                notCancelPd.hide();
                if (resultInfo != null && resultInfo.isSuccess()) {
                    // Success alone is not enough: the data map must also contain appSignUrl,
                    // otherwise the server message or a default text is shown.
                    if (resultInfo.getData() != null && resultInfo.getData().containsKey("appSignUrl")) {
                        String encodeUrl = (String) resultInfo.getData().get("appSignUrl");
                        if (freePasswordType == 1) {
                            // Type 1 hands the link to whichever app handles the URI and finishes
                            // this page, so it does not stay in the back stack.
                            Uri uri = Uri.parse(encodeUrl);
                            Intent it = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(it);
                            finish();
                        } else if (freePasswordType == 2) {
                            // Type 2 sends the link as an OpenWebview request through the WeChat
                            // SDK; this page stays open and reloads the list in onResume.
                            OpenWebview.Req req = new OpenWebview.Req();
                            req.url = encodeUrl;
                            Log.e("【微信免密跳转】", encodeUrl);

                            IWXAPI api = WXAPIFactory.createWXAPI(SupportFreePasswordActivity.this, null);
                            api.registerApp("YOUR_WECHAT_APP_ID");
                            api.sendReq(req);
                        }
                    } else {
                        // Falls back to a fixed text when the server message is null or empty.
                        showToast((resultInfo != null && resultInfo.getMessage() != null && !"".equalsIgnoreCase(resultInfo.getMessage()) ?
                                resultInfo.getMessage() : "获取数据失败"));
                    }
                } else {
                    showToast((resultInfo != null && resultInfo.getMessage() != null && !"".equalsIgnoreCase(resultInfo.getMessage()) ?
                            resultInfo.getMessage() : "获取数据失败"));
                }
            }
        }, new NetUtil.NetListenerError() {

            @Override
            public void onErrorResponse(String arg0) {
                // A network failure only shows a toast; this request offers no retry panel.
                notCancelPd.hide();
                showToast("网络异常");
            }
        }, null);

    }
}
