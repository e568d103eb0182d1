/*
 * Lets the user hand a parking coupon, passed in the launching intent, to another person by phone
 * number and plate: a transfer (request type 1) when showType is 0, a loan (type 2) otherwise. The
 * phone and plate can be typed, or filled from a QR code scanned through CaptureActivity, which
 * onActivityResult decrypts and parses. submit runs verify, which stores the validated phone and
 * plate in fields, and then changePlateRequest posts them together with the coupon's issue id and
 * current plate. A successful reply finishes the page with RESULT_OK. A broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, handles a change-result broadcast the same
 * way, and handles a car-in-park broadcast that asks for confirmation before sending the request.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppParkeleDiscont;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserQrCodeInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.qrcode.CaptureActivity;
import cn.com.pelrara.util.DES;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.InputPlateView;

import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 *
 * 功能描述：优惠卷赠与页面类
 *
 */
public class CouponGiveActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Used as the log tag and as the page name given to MobclickAgent in onResume and onPause.
	 */
	private static final String TAG = "CouponGiveActivity";
	/** 扫描二维码时的请求码. */
    private static final int PERSON_SCAN = 2;
    /** 进度对话框1. */
    private CustomProgressDialog pd;
    /** 进度对话框2. */
    private CustomProgressDialog notCancelPd;
	/** 广播接收器. */
	private BroadcastReceiver receiver = null;
	/** The b submit. 提交按钮 */
	private Button bSubmit;
    /** 当前优惠卷. */
    private AppParkeleDiscont coupon;
    /**
     * Shows the discount code of the coupon from the intent, which initData sets.
     */
    private TextView tvCouponCode;
    /** 号码. */
    private EditText etTelNo;
    /** 电话号码. */
    private String telNo;
    /** 车牌. */
    private String plate;
    /** 显示类别. */
    private int showType = 0;
    /**
     * Request type sent as the "type" parameter: initData sets 1 when showType is 0 and 2
     * otherwise. It also picks the success toast text.
     */
    private int curType = 1;

	/**
	 * These three fields are filled by CouponGiveActivity_ViewBinding during ButterKnife.bind in
	 * onCreate, and they are null before that call.
	 */
	@BindView(R.id.iv_close)
	ImageButton ivClose;
	@BindView(R.id.ll_keyboard)
	LinearLayout llKeyboard;
	@BindView(R.id.ip_view)
	InputPlateView ip_view;


	/*
     * (non-Javadoc)
     *
     * @see cn.com.pelrara.mobilepark.BaseActivity#onCreate(android.os.Bundle)
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android throws if requestWindowFeature is called after content has been added, so this
        // must stay before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.coupon_give_a);
		// Binding must follow setContentView, so the views exist, and precede initView, which uses
		// ivClose, llKeyboard and ip_view.
		ButterKnife.bind(this);
        initView();
        // initData writes to tvCouponCode and bSubmit, so it must run after initView has looked
        // them up.
        initData();
        registerReceivers();
    }

    /**
     * 说明：初始化控件。 <br>
     *
     * @see cn.com.pelrara.mobilepark.BaseActivity#initGoBack()
     */
    private void initView() {
        initGoBack();
        // The right title button opens the QR scanner; its result comes back to onActivityResult
        // under PERSON_SCAN.
        setBtnRight(R.drawable.icon_yare, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CouponGiveActivity.this, CaptureActivity.class);
                startActivityForResult(intent, PERSON_SCAN);
            }
        });
        tvCouponCode = findViewById(R.id.tvCouponCode);// 优惠码
        etTelNo = findViewById(R.id.coupon_give_telphone);// 手机号码
        bSubmit = findViewById(R.id.bSubmit);// 提交
        bSubmit.setOnClickListener(this);

        ivClose.setOnClickListener(this);

        pd = new CustomProgressDialog(this);
        // notCancelPd is shown while the change request is in flight and cannot be dismissed by
        // the user. pd stays cancelable and is only hidden when the car-state broadcast arrives.
        notCancelPd = new CustomProgressDialog(this);
        notCancelPd.setCancelable(false);
        String curFirstPlate = "";
        // When no region prefix is stored, the plate input starts from a fixed default first
        // character instead.
        if (!"".equalsIgnoreCase(UserConfig.getPlateFirst())) {
            curFirstPlate = UserConfig.getPlateFirst();// 获取当前所在地区的简称
        } else {
            curFirstPlate = "鄂";
        }
        ip_view.setPlate(curFirstPlate);
        // Hands the keyboard container to the plate view so that it can show and hide its own
        // keyboard.
        ip_view.initWork(this,llKeyboard);
    }

    /**
     * 说明：初始化传过来的数据。 <br>
     *
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // A missing extra leaves showType at 0, which means transfer.
            showType = bundle.getInt("showType", 0);
        }
        if (showType == 0) {
            setPageTitle("转赠停车券");
            curType = 1;
        } else {
            setPageTitle("转借停车券");
            curType = 2;
        }
        // Without a coupon the submit button is hidden, and submit also returns early, so no
        // request can be sent.
        if (bundle != null && bundle.getSerializable("coupon") != null) {
            coupon = (AppParkeleDiscont) bundle.getSerializable("coupon");
            tvCouponCode.setText(coupon.getDiscountCode());
        } else {
            bSubmit.setVisibility(View.GONE);
        }
    }

	/*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
		// Hides the plate keyboard and tells ip_view that it is hidden, which keeps onKeyDown's
		// back handling in step.
		case R.id.iv_close:
			llKeyboard.setVisibility(View.GONE);
			ip_view.setKeyboardShow(false);
			break;
		case R.id.bSubmit:
			submit(v);
			break;
        default:
            break;
        }
    }

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back first closes an open plate keyboard and consumes the event. Only when the keyboard
		// is already hidden does back fall through to the default, which closes the page.
		if(keyCode == KeyEvent.KEYCODE_BACK && ip_view.isKeyboardShow()){
			llKeyboard.setVisibility(View.GONE);
			ip_view.setKeyboardShow(false);
			return  true;
		}else
		{
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
     * 说明：提交赠与信息。 <br>
     *
     * @param @param v
     */
    private void submit(View v) {
        if (coupon == null) {
            return;
        }
        // verify stores telNo and plate as side effects, and those fields are the arguments passed
        // on the next line.
        if (verify()) {
            // The coupon's current plate is sent as oldPlate and the entered plate as newPlate.
            changePlateRequest(curType, coupon.getIssueID(), telNo, coupon.getPlate(), plate);
        }
    }

	/**
     * 说明：验证用户输入的信息。 <br>
     *
     * @return true, if verify
     */
    private boolean verify() {
        // The phone is checked in order: empty input shows "手机号码为空", and otherwise input failing
        // RegularExpression.isTeleNo shows the format error.
        telNo = etTelNo.getText().toString();// 手机号码
        if (telNo != null && telNo.length() != 0) {
            if (!RegularExpression.isTeleNo(telNo)) {
                showToast("手机号码格式错误");
                return false;
            }
        } else {
            showToast("手机号码为空");
            return false;
        }
        plate = ip_view.getPlate();
        if (StringUtil.isNull(plate)){
            showToast("请填写车牌。");
            return false;
		}
        // In plate mode 1 the plate needs at least 8 characters; for example, a 7-character entry
        // is rejected here before the format check runs.
        if (ip_view.getPlateMode() == 1 && plate.length() < 8){
            showToast("请填写完整车牌。");
            return false;
		}
        // Format is checked against the plate view's current mode, so the same string can pass in
        // one mode and fail in another.
        if (plate != null && plate.length() != 0 && !RegularExpression.isPlate(plate, ip_view.getPlateMode())) {
            showToast("车牌号:" + plate + "格式错误，请重新填写。");
            return false;
        }
        // 不能转赠给自己
        if (telNo.equalsIgnoreCase(UserConfig.getUser().getTelNo())) {
            showToast("请填写他人手机号");
            return false;
        }
		// 不能填入自己的车牌号
        for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
			if (((AppCar) UserConfig.getUser().getCars().get(i)).getPlateNo().equalsIgnoreCase(plate)) {
				showToast("请填写非本人绑定的车牌");
				return false;
			}
		}
        return true;
    }

    /**
     * 说明：注册消息监听器。 <br>
     *
     */
    private void registerReceivers() {
        // One filter covers both actions, and onReceive branches on the action string.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.pxteche.mobilepark.BROADCAST_GET_COUNPON_CAR_STATE_FORGIVE");
        filter.addAction("com.pxteche.mobilepark.BROADCAST_CHANGE_COUPON_FOR_GIVE");
        receiver = new BroadcastReceiver() {
            @SuppressWarnings("unchecked")
            @Override
            public void onReceive(Context context, Intent intent) {
                Log.i(TAG, "onReceive" + intent.getAction());
                if ("com.pxteche.mobilepark.BROADCAST_GET_COUNPON_CAR_STATE_FORGIVE".equals(intent.getAction())) {
                    // The cancelable dialog is hidden before the result is examined, so it closes
                    // on both success and failure.
                    pd.hide();
                    ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
                    // 如果请求成功
                    if (result != null && result.isSuccess() && result.getData().containsKey("IsInPark")) {
                        int isInPark = (Integer) result.getData().get("IsInPark");
                        /* 优惠券的车辆仍在停车场内时，需要用户确认是否继续 */
                        if (isInPark > 0) {
                            new AlertDialog.Builder(CouponGiveActivity.this, R.style.AlertDialog).setTitle("继续操作")
                                    .setMessage("车牌" + coupon.getPlate() + "在停车场中，是否继续操作")
                              .setPositiveButton(R.string.button_positive, new DialogInterface.OnClickListener() {
		    				  	public void onClick(DialogInterface dialog, int whichButton) {
		    				  		changePlateRequest(curType, coupon.getIssueID(), telNo, coupon.getPlate(), plate);
		    				  		dialog.dismiss();
		    					}
		    					})
		    				.setNegativeButton(R.string.button_negative, null).create().show();
                        } else {
                            changePlateRequest(curType, coupon.getIssueID(), telNo, coupon.getPlate(), plate);
                        }
                        // 请求失败
                    } else {
                        // A null result means no reply was parsed, so a generic retry message is
                        // shown; otherwise the server's message is shown.
                        if (result != null) {
                            showToast(result.getMessage());
                        } else {
                            showToast("网络请求异常,请重试");
                        }
                    }
                } else if ("com.pxteche.mobilepark.BROADCAST_CHANGE_COUPON_FOR_GIVE".equals(intent.getAction())) {
                    // This branch handles the change result with the same outcome as
                    // changePlateRequest's onResponse: hide the dialog, then toast and finish.
                    notCancelPd.hide();
                    ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
                    if (result != null && result.isSuccess()) {
                    	if(curType == 1){
                    		showToast("转赠成功");
                    	}else{
                    		showToast("转借成功");
                    	}
                        Intent it = new Intent();
                        CouponGiveActivity.this.setResult(Activity.RESULT_OK, it);
                        finish();
                    } else {
                        if (result != null) {
                            Intent it = new Intent();
                            CouponGiveActivity.this.setResult(Activity.RESULT_OK, it);
                            finish();

                            if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
                                showToast(result.getMessage());
                            } else {
                                showToast("请求失败");
                            }
                        } else {
                            showToast("网络请求异常,请重试");
                        }
                    }
                }
            }
        };
        // Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
        registerReceiver(receiver, filter);
    }

    /**
     * 说明：注销广播消息监听器。 <br>
     *
     */
    private void unregisterReceivers() {
        unregisterReceiver(receiver);
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.com.pelrara.mobilepark.BaseActivity#onDestroy()
     */
    @Override
    protected void onDestroy() {
        // Showing dialogs are dismissed before the activity is destroyed so that their windows do
        // not outlive it.
        if (pd != null) {
            pd.dismiss();
        }
        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }

        if (notCancelPd != null) {
            notCancelPd.dismiss();
        }
        // Unregisters the receiver before super.onDestroy, so no broadcast reaches a destroyed
        // page.
        unregisterReceivers();
        super.onDestroy();
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.com.pelrara.mobilepark.BaseActivity#onPause()
     */
    @Override
    protected void onPause() {
    	// Ends the analytics page and session that onResume started; the two must stay paired.
    	MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.com.pelrara.mobilepark.BaseActivity#onResume()
     */
    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see cn.com.pelrara.mobilepark.BaseActivity#goBack(android.view.View)
     */
    @Override
    public void goBack(View v) {
        // Finishes without calling setResult, so the caller receives Activity's default
        // RESULT_CANCELED.
        this.finish();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onActivityResult(int, int,
     * android.content.Intent)
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only successful scans started by the title button are handled; other results are
        // ignored.
        if (requestCode == PERSON_SCAN && resultCode == Activity.RESULT_OK) {
            String code = data.getStringExtra("parserInfo");
            // An empty or missing scan payload leaves the form unchanged.
            if (code == null || "".equalsIgnoreCase(code))
                return;
            try {
                // The payload is DES-decrypted and then parsed as JSON into UserQrCodeInfo. Any
                // exception from either step is caught and printed below, and the form stays as it
                // was.
                code = DES.decrypt(code, DES.getKey());
                UserQrCodeInfo userQrCodeInfo = DataAccessFacade.gson.fromJson(code, UserQrCodeInfo.class);
                if (userQrCodeInfo != null) {
                    // The phone field is filled whenever a code parses, even if it carries no
                    // plates.
                    etTelNo.setText(userQrCodeInfo.getTelNO());
                    if (userQrCodeInfo.getPlates() != null) {
                        // Exactly one plate is filled in directly. With more than one, a
                        // single-choice dialog lists them with the first preselected, and tapping
                        // one fills it; with three plates the dialog shows three choices. An empty
                        // or null plate list leaves the plate input alone.
                        if (userQrCodeInfo.getPlates().size() == 1) {
                            String plate = (String) userQrCodeInfo.getPlates().get(0);
                            ip_view.setPlate(plate);
                        } else if (userQrCodeInfo.getPlates().size() > 1) {
                            final String[] bindPlates = new String[userQrCodeInfo.getPlates().size()];
                            for (int i = 0; i < userQrCodeInfo.getPlates().size(); i++) {
                                bindPlates[i] = (String) userQrCodeInfo.getPlates().get(i);
                            }
                            new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("请选择车牌")
                                    .setIcon(android.R.drawable.ic_dialog_info)
                                    .setSingleChoiceItems(bindPlates, 0, new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            String plate = bindPlates[which];
                                            ip_view.setPlate(plate);
                                            dialog.dismiss();
                                        }
                                    }).setNegativeButton("取消", null).show();
                        }
                    }
                }
            } catch (final IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 说明：转赠停车券接口。 <br>
     *
     * @param type
     *            the type,1:转赠2：转借
     * @param issueID
     *            the issue id
     * @param newTelNo
     *            the new tel no
     * @param oldPlate
     *            the old plate
     * @param newPlate
     *            the new plate
     */
    private void changePlateRequest(int type, int issueID, String newTelNo, String oldPlate, String newPlate) {
        // The non-cancelable dialog is shown before the request starts, and each of the three
        // callbacks below hides it.
        notCancelPd.show(getResources().getString(R.string.pd_sumbit));
        // url
        String url = NetUrl.changeCouponURL();
        // 请求参数
        Map<String, String> params = new HashMap<>();
        
        // Integer values are sent as strings by concatenating them onto "".
        params.put("issueID", "" + issueID);// 优惠卷编号
        params.put("oldPlate", oldPlate);// 旧车牌号
        params.put("newPlate", newPlate);// 新车牌号
        params.put("telNO", newTelNo);// 对方手机号
        params.put("type", "" + type);// 转赠类型(1表示赠值，2表示借用)
        params.put("userID", "" + UserConfig.getUserID());// 用户ID
        // Three callbacks are passed: a parsed reply, a network error message, and a failed
        // connectivity check.
        NetUtil.request(this, 0, url, params, new NetUtil.NetListenerR() {
            @Override
            public void onResponse(ResultInfo result) {
                notCancelPd.hide();
                if (result != null && result.isSuccess()) {
                	if(curType == 1){
                		showToast("转赠成功");
                	}else{
                		showToast("转借成功");
                	}
                    Intent it = new Intent();
                    setResult(Activity.RESULT_OK, it);
                    finish();
                } else {
                    if (result != null) {
                        Intent it = new Intent();
                        setResult(Activity.RESULT_OK, it);
                        finish();
                        if (result != null && result.getMessage() != null && !result.getMessage().isEmpty()) {
                            showToast(result.getMessage());
                        } else {
                            showToast("请求失败");
                        }
                    } else {
                        showToast("网络请求异常,请重试");
                    }
                }
            }
        }, new NetUtil.NetListenerError() {

            // On a network error only a toast is shown and the page stays open, so the user can
            // submit again.
            @Override
            public void onErrorResponse(String message) {
                notCancelPd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {
            // A failed connectivity check only hides the dialog; it shows no message of its own.
            @Override
            public void netCheckER() {
                notCancelPd.hide();
            }
        });

    }

}
