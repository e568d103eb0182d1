/*
 * Shows a visitor pass built from the launching Intent's extras: park name, a greeting chosen by a
 * sex code, visit time, and the pass code as both text and a QR image. The send button snapshots
 * the card layout into a bitmap and slides up a panel whose four options share that image to
 * WeChat or QQ through the UMeng share API, open an SMS composer with a text version of the pass,
 * or save the image locally. The snapshot lives in one field across clicks and is recycled in
 * onDestroy, where the receiver registered in onCreate is also removed. Leaving through the back
 * key or goBack sets RESULT_OK with an empty Intent.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.qrcode.CreateQRImage;
import cn.com.pelrara.util.BMapUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class VisitorPassportActivity extends BaseActivity implements View.OnClickListener
{
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.tv_parkname)
    TextView tvParkname;
    @BindView(R.id.tv_visitor)
    TextView tvVisitor;
    @BindView(R.id.tv_passcode)
    TextView tvPasscode;
    @BindView(R.id.tv_visit_time)
    TextView tvVisitTime;
    @BindView(R.id.ll_wx)
    LinearLayout llWx;
    @BindView(R.id.ll_qq)
    LinearLayout llQq;
    @BindView(R.id.ll_sm)
    LinearLayout llSm;
    @BindView(R.id.ll_save)
    LinearLayout llSave;
    @BindView(R.id.rl_send)
    RelativeLayout rlSend;

    /**
     * Created in initView and dismissed in onDestroy if it exists.
     */
    private CustomProgressDialog pd;
    /**
     * The initializer is overwritten in initData, where a missing extra gives 0, not 1.
     */
    private int visitorSex = 1;
    private String visitorName = "";
    private String visitTime = "";
    private String parkName = "";
    private String qrCode = "";
    private int visitID = -1;
    private String visitTel = "";
    /**
     * Snapshot of ll_visitor_card used for image sharing and saving; null until the first send,
     * WeChat, QQ or save click, and recycled and cleared in onDestroy.
     */
    private Bitmap bmVistorCard;
    /**
     * This and hasCarFlag only change the SMS text built in shareContent.
     */
    private int lockParkingSpace = 0;
    private int hasCarFlag = 0;


    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private BroadcastReceiver receiver = null;

    private static final String TAG = "VisitorPassportActivity";

    @BindView(R.id.iv_vistor_qrcode)
    ImageView iv_vistor_qrcode;
    @BindView(R.id.ll_visitor_card)
    LinearLayout ll_visitor_card;
    @BindView(R.id.tv_visit_remark)
    TextView tv_visit_remark;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.visitor_passport);
        // Must run before initData, which writes straight into the bound views; before binding
        // they are null.
        ButterKnife.bind(this);
        initData();
        initView();
        // Paired with unregisterReceivers in onDestroy.
        registerReceivers();
    }

    private void initView() {
        setPageTitle(getResources().getString(R.string.title_visitor_passport));
        initGoBack();
        tv_visit_remark.setText("进入园区时,请出示此通行证给门岗");
        btnSend.setOnClickListener(this);
        llWx.setOnClickListener(this);
        llQq.setOnClickListener(this);
        llSm.setOnClickListener(this);
        llSave.setOnClickListener(this);
        pd = new CustomProgressDialog(this);
    }

    private void initData() {
        // Missing extra yields 0, which matches neither greeting branch below.
        visitorSex = getIntent().getIntExtra("visitorsex", 0);
        visitID = getIntent().getIntExtra("visitID",-1);
        qrCode = getIntent().getStringExtra("visitQRCode");
        visitorName = getIntent().getStringExtra("visitorName");
        visitTime = getIntent().getStringExtra("visitTime");
        parkName = getIntent().getStringExtra("parkName");
        visitTel = getIntent().getStringExtra("telNo");
        lockParkingSpace = getIntent().getIntExtra("lockParkingSpace", 0);
        hasCarFlag = getIntent().getIntExtra("hasCarFlag", 0);
        tvParkname.setText(parkName);
        tvVisitTime.setText("预约时间：" + visitTime);
        // Code 2 gives the 女士 form and 1 the 先生 form; any other value leaves tvVisitor with
        // whatever text the layout gives it.
        if(visitorSex == 2){
            tvVisitor.setText("尊敬的 " + visitorName + " 女士");
        }else if(visitorSex == 1){
            tvVisitor.setText("尊敬的 " + visitorName + " 先生");
        }
        tvPasscode.setText(qrCode);
        // Square QR image of the pass code, with 180 passed through getFixPx for both width and
        // height.
        iv_vistor_qrcode.setImageBitmap(CreateQRImage.createQRCode(qrCode,
                PelraraApplication.getFixPx(this, 180),
                PelraraApplication.getFixPx(this, 180)));
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_send:
                // Re-captured on each press, so the image reflects the card as currently drawn
                // before the share panel appears.
                bmVistorCard = BMapUtil.getBitmapFromView(ll_visitor_card);
                rlSend.setVisibility(View.VISIBLE);
                rlSend.startAnimation(AnimationUtils.loadAnimation(VisitorPassportActivity.this, R.anim.footer_appear));
                break;
            case R.id.ll_wx://分享至微信
                // Covers reaching a share option without a prior send press, so the image share
                // never starts from a null field.
                if(bmVistorCard == null){
                    bmVistorCard = BMapUtil.getBitmapFromView(ll_visitor_card);
                }
                shareContent(0);
                rlSend.setVisibility(View.GONE);
                rlSend.startAnimation(AnimationUtils.loadAnimation(VisitorPassportActivity.this, R.anim.footer_disappear));
                break;
            case R.id.ll_qq://分享至QQ
                if(bmVistorCard == null){
                    bmVistorCard = BMapUtil.getBitmapFromView(ll_visitor_card);
                }
                shareContent(1);
                rlSend.setVisibility(View.GONE);
                rlSend.startAnimation(AnimationUtils.loadAnimation(VisitorPassportActivity.this, R.anim.footer_disappear));
                break;
            // SMS sends text only, so no bitmap is captured here.
            case R.id.ll_sm://分享至短信
                shareContent(2);
                rlSend.setVisibility(View.GONE);
                rlSend.startAnimation(AnimationUtils.loadAnimation(VisitorPassportActivity.this, R.anim.footer_disappear));
                break;
            case R.id.ll_save://保存到本地
                if(bmVistorCard == null){
                    bmVistorCard = BMapUtil.getBitmapFromView(ll_visitor_card);
                }
                // saveBitmap2Local reports success as a boolean, which picks the toast.
                if(BMapUtil.saveBitmap2Local(bmVistorCard)){
                    showToast("保存本地成功,请在MobilePark文件夹下查看");
                }else{
                    showToast("保存本地失败!");
                }
                rlSend.setVisibility(View.GONE);
                rlSend.startAnimation(AnimationUtils.loadAnimation(VisitorPassportActivity.this, R.anim.footer_disappear));
                break;
            default:
        }
    }

    /**
     * type 0 shares the card image to WeChat, 1 to QQ, 2 opens an SMS composer; other values do
     * nothing.
     */
    private void shareContent(int type)
    {
        // Missing client apps end the call with a toast before any share is built.
        if(type == 0&&!PelraraApplication.isWXClientInstalled(this)){
            showToast("未安装微信");
            return;
        }
        if (type == 1 && !UMShareAPI.get(this).isInstall(VisitorPassportActivity.this, SHARE_MEDIA.QQ))
        {
            Toast.makeText(VisitorPassportActivity.this, "未安装QQ", Toast.LENGTH_SHORT).show();
            return;
        }
        if (type == 0){
            //分享图片(微信好友)
            UMImage image = new UMImage(this,bmVistorCard);
            // Only onError reacts, with a failure toast; result, cancel and start are ignored.
            new ShareAction(this).withMedia(image).setPlatform(SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Toast.makeText(VisitorPassportActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }
            }).share();


        }else if(type==1){
            //分享图片(QQ)
            UMImage image = new UMImage(this, bmVistorCard);
            new ShareAction(this).withMedia(image).setPlatform(SHARE_MEDIA.QQ).setCallback(new UMShareListener() {
                @Override
                public void onResult(SHARE_MEDIA share_media) {

                }

                @Override
                public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                    Toast.makeText(VisitorPassportActivity.this, "分享失败", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onCancel(SHARE_MEDIA share_media) {

                }

                @Override
                public void onStart(SHARE_MEDIA share_media) {

                }
            }).share();

        }
        else if (type == 2)
        {
            // Example: name "X", sex 1, park "P", code "9" gives "尊敬的X先生，您在P的访客通行证号码是：9。" before
            // the optional parking text.
            String smsContent = "尊敬的" + visitorName;
            if (visitorSex == 2)
            {
                smsContent += "女士，";
            }
            else if (visitorSex == 1)
            {
                smsContent += "先生，";
            }
            smsContent += "您在" + parkName + "的访客通行证号码是：" + qrCode + "。";
            // Only a visitor with a car (hasCarFlag 0) gets the parking and download text.
            if (hasCarFlag == 0)
            {
                // 1 appends the reserved-space wording and 0 the booked-space wording; any other
                // value adds neither, but the closing sentence below is still appended.
                if(lockParkingSpace == 1){
                    smsContent += "已为您保留车位，";
                }else if(lockParkingSpace == 0){
                    smsContent += "已为您预约车位，";
                }
                smsContent += "请放心驶入。下载\"普行停车\"APP，为您提供导航服务，祝您一路顺风。下载地址：http://android.myapp.com/myapp/detail.htm?apkName=com.pxteche.mobilepark";
            }

            // The composer is addressed to the phone number from the "telNo" extra.
            shareSms(this, smsContent, visitTel);
        }

    }

    private void registerReceivers()
    {
        // The filter has no actions added, so the registration is given an empty action set.
        IntentFilter filter = new IntentFilter();

        receiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                Log.i(TAG, "onReceive" + intent.getAction());
            }
        };
        registerReceiver(receiver, filter);
    }

    private void unregisterReceivers()
    {
        // Uses the instance stored by registerReceivers; onDestroy relies on that registration
        // having happened in onCreate.
        unregisterReceiver(receiver);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Ends the page session started in onResume under the same TAG name.
        MobclickAgent.onPageEnd(TAG); // 页面名（可自定义）
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opens the page session that onPause closes, keyed by TAG.
        MobclickAgent.onPageStart(TAG); // 页面名（可自定义）
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        // pd is null only if initView never ran.
        if(pd != null)
        {
            pd.dismiss();
        }
        unregisterReceivers();
        // Recycled here because nothing else uses the snapshot after the activity is gone; the
        // field is cleared so no later code touches a recycled bitmap.
        if(bmVistorCard != null){
            bmVistorCard.recycle();
            bmVistorCard = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // KEYCODE_BACK is a static KeyEvent constant read through the instance.
        if (keyCode == event.KEYCODE_BACK) {       // 截获退回键
            // Both exits return RESULT_OK with an empty Intent, so the caller sees the same result
            // either way.
            setResult(RESULT_OK, new Intent());

            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void goBack(View v)
    {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * An smsto: URI puts the number in the recipient field and the sms_body extra pre-fills the
     * message; when no app can handle it the ActivityNotFoundException is logged and the user sees
     * nothing.
     */
    private boolean shareSms(Context context,String body,String phone)
    {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phone));
        intent.putExtra("sms_body", body);
        // Needed when the given context is not an activity; here this activity is passed in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        try
        {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e)
        {
            Log.e(TAG,"shareSms ActivityNotFoundException:"+e.getMessage());
        }

        return false;

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to the UMeng share API so share callbacks for WeChat and QQ can be
        // delivered after the client app returns.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
