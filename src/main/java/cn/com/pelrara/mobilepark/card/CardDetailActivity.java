/*
 * Shows one member card passed in the launching Intent under the "card" extra, and lets the user
 * delete it, disable it, exchange its points or open its use history. onCreate binds the views,
 * then initView wires the click handlers and dialogs, and initData fills the text fields and picks
 * the operation panel's entries from the card's enable and use flags. Delete and disable post
 * userID and appMemberCardID through NetUtil behind a non-cancelable progress dialog, broadcast
 * success and close the page. The exchange screen is started for a result, and a RESULT_OK from it
 * closes this page too.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * 会员卡详情Activity
 *
 */
public class CardDetailActivity extends BaseActivity implements OnClickListener {

    /**
     * Page name sent to MobclickAgent in onResume and onPause, so page start and page end are
     * recorded under the same name.
     */
    private static final String TAG = "CardDetailActivity";

    /**
     * Request code for CardExchangeActivity; onActivityResult acts only on results that carry this
     * code.
     */
    private static final int RC_EXCHANGE_CARD = 1;

    private CustomProgressDialog pd;
    /**
     * Shown while a delete or disable request runs; setCancelable(false) keeps the user from
     * dismissing it, and each of the three callbacks hides it again.
     */
    private CustomProgressDialog notCancelPd;
    @BindView(R.id.ll_card_delete)
    LinearLayout llCardDelete;
    @BindView(R.id.ll_card_disable)
    LinearLayout llCardDisable;
    @BindView(R.id.ll_cancel)
    LinearLayout llCancel;
    @BindView(R.id.rl_card_operate)
    RelativeLayout rlCardOperate;
    @BindView(R.id.rl_use_history)
    RelativeLayout rlUseHistory;
    @BindView(R.id.ll_exchange_coupon)
    LinearLayout llExchangeCoupon;
    @BindView(R.id.tv_card_name)
    TextView tvCardName;
    @BindView(R.id.tv_cardNum)
    TextView tvCardNum;
    @BindView(R.id.tv_phoneNum)
    TextView tvPhoneNum;
    @BindView(R.id.tv_ticketNum)
    TextView tvTicketNum;
    @BindView(R.id.tv_scoreNum)
    TextView tvScoreNum;
    @BindView(R.id.tv_card_brief)
    TextView tvCardBrief;

    /**
     * Card read from the Intent; it stays null when the extra is absent, and onClick then ignores
     * every click.
     */
    private AppUserMemberCard curCard = null;
    private BroadcastReceiver receiver = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, because a window feature cannot be requested once content
        // has been set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.card_detail);
        // Fills the @BindView fields; initView and initData use them, so binding has to happen
        // before both.
        ButterKnife.bind(this);
        initView();
        initData();
        registerReceivers();
    }

    /**
     * 初始化界面
     */
    private void initView() {
        setPageTitle(getResources().getString(R.string.title_CardDetail));
        initGoBack();
        // The top-right button slides the operation panel in; ll_cancel, or a delete or disable
        // choice, hides it again.
        setBtnRight(R.drawable.park_detail_more, new OnClickListener() {
            @Override
            public void onClick(View v) {
                rlCardOperate.setVisibility(View.VISIBLE);
                rlCardOperate.startAnimation(AnimationUtils.loadAnimation(CardDetailActivity.this, R.anim.footer_appear));
            }
        });

        llExchangeCoupon.setOnClickListener(this);
        rlUseHistory.setOnClickListener(this);
        // Taps on the panel itself reach onClick but match no case in the switch, so they do
        // nothing.
        rlCardOperate.setOnClickListener(this);
        llCardDelete.setOnClickListener(this);
        llCardDisable.setOnClickListener(this);
        llCancel.setOnClickListener(this);

        pd = new CustomProgressDialog(this);
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
    }

    /**
     * 初始化页面数据
     */
    private void initData() {

        // With no extras, or no "card" extra, the right button is hidden and the text fields keep
        // their layout text, so the panel cannot be opened.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getSerializable("card") != null) {
                this.curCard = (AppUserMemberCard) bundle.getSerializable("card");
                if (curCard == null) {
                    return;
                }
            } else {
                setBtnRightVisible(View.GONE);
                return;
            }
        } else {
            setBtnRightVisible(View.GONE);
            return;
        }

        tvCardName.setText(curCard.getMemberCardName());
        tvCardNum.setText(curCard.getCardCode());
        tvPhoneNum.setText(curCard.getPhone());
        // Points are BigDecimal values rounded half-up to two places, e.g. 12.345 shows as 12.35
        // and 3 shows as 3.00.
        tvTicketNum.setText(String.format("%s", curCard.getCouponPoints().setScale(2, BigDecimal.ROUND_HALF_UP)));
        tvScoreNum.setText(String.format("%s", curCard.getMemberPoints().setScale(2, BigDecimal.ROUND_HALF_UP)));
        tvCardBrief.setText(curCard.getRuleDesc());

        // 可用则显示操作菜单
        if (curCard.getEnableFlag() != 0 && curCard.getUseFlag() != 1 && curCard.getUseFlag() != 2) { // 可用
            setBtnRightVisible(View.VISIBLE);
            llCardDelete.setVisibility(View.GONE);
            // The divider next to each hidden entry is looked up by id rather than bound, and is
            // hidden with it.
            findViewById(R.id.vll_card_delete).setVisibility(View.GONE);
            llCardDisable.setVisibility(View.VISIBLE);
            llExchangeCoupon.setVisibility(View.VISIBLE);
        } else { // 不可用
            setBtnRightVisible(View.VISIBLE);
            llCardDelete.setVisibility(View.VISIBLE);
            llCardDisable.setVisibility(View.GONE);
            findViewById(R.id.vll_card_disable).setVisibility(View.GONE);
            llExchangeCoupon.setVisibility(View.GONE);
        }
    }

    /**
     * 删除会员卡
     */
    private void deleteCard(int appMemberCardID) {
        // A negative id sends no request and shows no dialog.
        if (appMemberCardID < 0) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        // Both values are sent as strings, built by concatenation with an empty string.
        map.put("userID", "" + UserConfig.getUserID());
        map.put("appMemberCardID", "" + appMemberCardID);
        notCancelPd.show(getResources().getString(R.string.pd_delete));
        // NetUtil reports back through one of three callbacks (a parsed result, a transport error
        // or a failed network check), and each one hides the dialog first.
        NetUtil.request(this, NetUrl.deleteCardURL(), map,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        notCancelPd.hide();
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            showToast("删除会员卡成功!");
                            // Announces the removal by broadcast before the page closes.
                            Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_REMOVE_MEMBER_CARD_SUCCESS");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            // A null result is also reported as a failure.
                            showToast("删除会员卡失败!");
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String errorInfo) {
                        notCancelPd.hide();
                        showToast("网络异常");
                    }

                }, new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        // Only the dialog is hidden here; no toast is shown for a failed network
                        // check.
                        notCancelPd.hide();
                    }
                });
    }

    /**
     * 禁用会员卡
     */
    private void disableCard(int appMemberCardID) {
        // Same request flow as deleteCard; only the URL, dialog text, messages and broadcast
        // action differ.
        if (appMemberCardID < 0) {
            return;
        }

        Map<String, String> map = new HashMap<>();
        map.put("userID", "" + UserConfig.getUserID());
        map.put("appMemberCardID", "" + appMemberCardID);
        notCancelPd.show(getResources().getString(R.string.pd_handle));

        NetUtil.request(this, NetUrl.disableCardURL(), map,
                new NetUtil.NetListenerR() {
                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        notCancelPd.hide();
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            showToast("禁用会员卡成功!");
                            // Announces the disabling by broadcast before the page closes.
                            Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_DISABLE_MEMBER_CARD_SUCCESS");
                            sendBroadcast(intent);
                            finish();
                        } else {
                            showToast("禁用会员卡失败!");
                        }
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String errorInfo) {
                        notCancelPd.hide();
                        showToast("网络异常");
                    }

                }, new OnNetCheckListener() {
                    @Override
                    public void netCheckER() {
                        notCancelPd.hide();
                    }
                });
    }

    @Override
    public void onClick(View v) {

        // Every action needs the card, so with no card every click is ignored, cancel included.
        if (curCard == null) {
            return;
        }

        switch (v.getId()) {

            case R.id.ll_cancel:
                rlCardOperate.setVisibility(View.GONE);
                rlCardOperate.startAnimation(AnimationUtils.loadAnimation(CardDetailActivity.this, R.anim.footer_disappear));
                break;
            case R.id.ll_card_delete:
                // The panel is hidden as soon as the request starts, without waiting for its
                // result.
                deleteCard(curCard.getAppMemberCardID());
                rlCardOperate.setVisibility(View.GONE);
                rlCardOperate.startAnimation(AnimationUtils.loadAnimation(CardDetailActivity.this, R.anim.footer_disappear));
                break;
            case R.id.ll_card_disable:
                disableCard(curCard.getAppMemberCardID());
                rlCardOperate.setVisibility(View.GONE);
                rlCardOperate.startAnimation(AnimationUtils.loadAnimation(CardDetailActivity.this, R.anim.footer_disappear));
                break;
            case R.id.ll_exchange_coupon:
                // 积分兑换
                Intent intent = new Intent(this, CardExchangeActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("card", curCard);
                intent.putExtras(bundle);
                startActivityForResult(intent, RC_EXCHANGE_CARD);
                break;
            case R.id.rl_use_history:
                // 使用记录
                Intent intent2 = new Intent(this, CardUseHistoryActivity.class);
                // The history screen gets only the card id, not the card.
                intent2.putExtra("appMemberCardID", curCard.getAppMemberCardID());
                startActivity(intent2);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request code, or a result other than RESULT_OK such as a cancel, leaves this
        // page open.
        if (requestCode == RC_EXCHANGE_CARD) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * The receiver registered here is unregistered in onDestroy, so this call and
     * unregisterReceivers run once each.
     */
    private void registerReceivers() {
        IntentFilter filter = new IntentFilter();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

            }
        };

        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    @Override
    protected void onPause() {
        // Page end is recorded before super.onPause, while onResume records page start after
        // super.onResume.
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

    @Override
    protected void onDestroy() {
        // Both dialogs are dismissed before the activity is destroyed, so their windows do not
        // outlive it.
        if (pd != null)
            pd.dismiss();
        if (notCancelPd != null)
            notCancelPd.dismiss();
        unregisterReceivers();
        super.onDestroy();
    }
}
