/*
 * Checks that the user still holds the phone number bound to the account before it can be changed.
 * The screen shows the stored number and asks for an SMS or voice code with a signed request. It
 * then sends the typed code, and on success opens TelBindActivity with showType 1 and closes
 * itself. verify() gates both requests. A shared 60-second CountDownTimer locks the send and voice
 * controls between requests. onDestroy releases the two progress dialogs, the timer and the
 * receiver.
 */
package cn.com.pelrara.mobilepark.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UserBO;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.Signature;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 更换手机号码 校验是否是当前手机
 */
public class CheckOldTelActivity extends BaseActivity{

	private final static String TAG = TelBindActivity.class.getSimpleName();

	private BroadcastReceiver receiver = null;
	private CustomProgressDialog pd = null;
	private String tel = null;

	/**
	 * Cooldown in seconds; afterFetch turns it into a 60000 ms timer that ticks every 1000 ms.
	 */
	private final static int msgWaitTime = 60;

	/**
	 * Created on the first afterFetch call and reused for later fetches; set back to null only in
	 * onDestroy.
	 */
	private CountDownTimer timer = null;
	@BindView(R.id.tv_tel)
	TextView tvTel;
	@BindView(R.id.et_code)
	EditText etCode;
	@BindView(R.id.tv_get_code)
	TextView tvGetCode;
	@BindView(R.id.tv_yuyin)
	TextView tv_yuyin;
	@BindView(R.id.ll_yuyin)
	LinearLayout ll_yuyin;	
	/**
	 * Shown while the code is checked; unlike pd, initView makes it non-cancelable.
	 */
	private CustomProgressDialog notCancelPd;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.chektel);
		// Binding must follow setContentView, since it looks views up in the window's decor view,
		// and initView reads those bound fields.
		ButterKnife.bind(this);
		initView();
		registerReceivers();
	}
	
	private void initView() {
		setPageTitle("更换手机号");
		initGoBack();		
		
		UserBO user = UserConfig.getUser();
		// A stored number is shown only if it passes isTeleNo; otherwise tvTel keeps whatever the
		// layout gave it.
		if (user != null && RegularExpression.isTeleNo(user.getTelNo())) {
			tvTel.setText(user.getTelNo());
		}
		// Sending is enabled only for text longer than 10 characters: an 11-digit number enables
		// it, an empty view disables it.
		if(tvTel.getText().toString().length()>10)
		{
			tvGetCode.setEnabled(true);
		}
		else
		{
			tvGetCode.setEnabled(false);
		}
		
		pd = new CustomProgressDialog(this);
		tvGetCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// The argument becomes codeSendType, where 0 means SMS and 1 means voice.
				getMsgCode(0);
			}
		});
		notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);
		tv_yuyin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				getMsgCode(1);
				
			}
		});
	}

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
		// Dismissing both dialogs and cancelling the timer keeps dialogs and ticks from outliving
		// the activity and touching its views.
		if (pd != null) {
			pd.dismiss();
		}
		if (notCancelPd != null) {
			notCancelPd.dismiss();
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		unregisterReceivers();
		super.onDestroy();
	}	

	/**
	 * 获取验证码
	 */
	public void getMsgCode(int sendType) {
		if(verify()){
			Map<String,String> params=new HashMap<String, String>();	
			Map<String, Object> signParams = new HashMap<String, Object>();
			// The timestamp serves as randomString, and the same value goes into both maps so the
			// signed fields match the sent ones.
			final String timestamp = StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHMS_EN.toString());
			params.put("telNO", tvTel.getText().toString());//接收手机号
			params.put("randomString", timestamp);//随机验证串，签名验证中使用该值
			params.put("functionType", "5");//功能类型
			params.put("codeSendType", String.valueOf(sendType));//验证码发送方式 0：短信 1：语音
			params.put("loginAppType", String.valueOf(5));//登录APP类型
					       	
			// signParams repeats every request field except sign, with loginAppType held as an
			// Integer. A field added to params is covered by sign only if it is added here too.
			signParams.put("telNO", this.tvTel.getText().toString());
			signParams.put("randomString", timestamp);
			signParams.put("functionType", "5");
			signParams.put("codeSendType", String.valueOf(sendType));
			signParams.put("loginAppType", 5);			
			final String signStr = Signature.getSign(signParams, "SIGN_KEY_PLACEHOLDER");
			
			params.put("sign", signStr);//签名值
			pd.show("正获取验证码...");
			NetUtil.request(this, 1,NetUrl.getSmsCodeURL(), params, new NetUtil.NetListenerR() {
				@Override
				public void onResponse(ResultInfo result) {
					pd.hide();
					
					if(result==null)
					{
						showToast("获取验证码失败");	
					}
					else if(!result.isSuccess())
					{
						showToast(result.getMessage()!=null&&!result.getMessage().isEmpty()?result.getMessage():"获取验证码失败");	
						
						// errorType 2 reveals and enables the voice option without starting the
						// countdown. Any other errorType, a missing one, or a successful result
						// all start the countdown.
						if(result.getData()!=null&&result.getData().containsKey("errorType"))
						{
							if(((Integer)result.getData().get("errorType")).intValue()==2)
							{
								ll_yuyin.setVisibility(View.VISIBLE);
								tv_yuyin.setEnabled(true);			
								tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
							}
							else
							{
								afterFetch();
							}
						}
						else
						{
							afterFetch();
						}
					}
					else
					{
						afterFetch();
					}					
				}
			}, new NetUtil.NetListenerError() {
				@Override
				public void onErrorResponse(String errDes) {
					pd.hide();
					showToast("网络异常");
				}
			}, new OnNetCheckListener(){

				@Override
				public void netCheckER() {
					// A failed network check only hides the dialog, with no toast.
					pd.hide();
				}});
		}
	}

	/**
	 * 检验号码是否正确
	 */
	public void checkTel(View v){
		
		// Both the number and a non-blank code are required before the request is built.
		if(verify()){
			final String randomCode = etCode.getText().toString();
			if(StringUtil.isNullorSpace(randomCode)) {
				showToast("验证码为空");
				return;
			}
			
			Map<String, String> map = new HashMap<String, String>();
			map.put("smscode", randomCode);	//验证码
			// Concatenating with an empty string turns the user ID into text.
			map.put("userID", "" + UserConfig.getUserID());	//用户ID
			map.put("telNo", tvTel.getText().toString());//输入的手机号
									
			notCancelPd.show(getResources().getString(R.string.pd_sumbit));
			NetUtil.request(this, NetUrl.getCheckOldTelUrl(),map,new NetUtil.NetListenerR() {
				public void onResponse(ResultInfo result) {
					notCancelPd.hide();
					// On a null or failed result the server message is shown when non-empty,
					// otherwise a default. The screen stays open so the user can retry.
					if(result == null || !result.isSuccess()){
						showToast((result == null || result.getMessage() == null || result.getMessage().isEmpty()) ? "验证码错误" : result.getMessage());
					}else{
						Intent intent = new Intent(CheckOldTelActivity.this, TelBindActivity.class);
						intent.putExtra("showType", 1);
						startActivity(intent);
						// Finishing removes this screen, so going back from the bind screen does
						// not return here.
						finish();
					}
				}
			}, new NetUtil.NetListenerError() {
				public void onErrorResponse(String errMessage) {
					notCancelPd.hide();
					showToast("网络异常");
				}
			}, new OnNetCheckListener(){
				@Override
				public void netCheckER() {
					notCancelPd.hide();
				}
			});		
		}
	}

	/**
	 * 校验 手机号是否正确
	 */
	private boolean verify() {
		String strTel = tvTel.getText().toString();
		if (StringUtil.isNullorSpace(strTel)) {
			showToast("手机号不能为空,请重新输入！");
			return false;
		} else if (!RegularExpression.isTeleNo(strTel)) {
			showToast("手机号格式不正确，请重新输入！");
			return false;
		}
		// Only a validated number reaches tel; empty or ill-formed input gets a toast and false.
		this.tel = strTel;		
		return true;
	}

	/**
	 * 显示倒计时
	 */
	private void afterFetch() {
		tvGetCode.setText(String.format("%d秒", msgWaitTime));
		// Both send controls are disabled at once so no second request starts during the cooldown.
		tvGetCode.setEnabled(false);
		tv_yuyin.setEnabled(false);			
		tv_yuyin.setTextColor(Color.GRAY);
		
		// A later fetch restarts the same timer from the full duration instead of creating
		// another.
		if (timer == null) {
			timer = new CountDownTimer(msgWaitTime * 1000, 1000) {
				
				@Override
				public void onTick(long millisUntilFinished) {
					// Integer division floors the seconds, so 59400 ms remaining shows 59.
					tvGetCode.setText(String.format("%d秒", millisUntilFinished / 1000));
					tvGetCode.setEnabled(false);					
				}
				
				@Override
				public void onFinish() {
					tvGetCode.setText("发送验证码");
					tvGetCode.setEnabled(true);
					// When the cooldown ends the voice row becomes visible and enabled even if no
					// error revealed it.
					ll_yuyin.setVisibility(View.VISIBLE);
					tv_yuyin.setEnabled(true);
					tv_yuyin.setTextColor(getResources().getColor(R.color.theme_color_dim));
				}
			};
			timer.start();
		} else {
			timer.start();
		}
	}
}
