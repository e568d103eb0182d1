/*
 * Shows, for one parking lot, a row for each authentication type with the user's state for it.
 * Tapping a row whose state allows applying opens the identity form, or asks the user to bind a
 * phone number first. onCreate binds views, creates the dialogs and registers a receiver in
 * initView; initData then reads two serialized lists from the launching Intent and builds the
 * rows. When the form returns with request code 0, the rows are cleared and two chained requests
 * run: first the lot's types, then the user's records. Only after both succeed does
 * initParkAuthInfo rebuild the rows. parkAuthTypes and userAuths are shared between those network
 * callbacks and the row building.
 */
package cn.com.pelrara.mobilepark.home.auth;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkAuthType;
import cn.com.pelrara.mobilepark.bo.AppUserAuth;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.TelBindActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.person.IdentityAuthActivity;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 业主认证。
 */
public class AuthListActivity extends BaseActivity{


	/**
	 * Used both as the log tag and as the page name reported to MobclickAgent.
	 */
	private static final String TAG = "AuthListActivity";
	@BindView(R.id.ll_auth)
	LinearLayout ll_auth;
	/**
	 * Registered in initView and unregistered in onDestroy; both steps must stay paired.
	 */
	private BroadcastReceiver mReceiver = null;

	private CustomProgressDialog pd;
	/**
	 * Made non-cancelable in initView; onDestroy dismisses both dialogs.
	 */
	private CustomProgressDialog notCancelPd;
	
	private LayoutInflater inflater = null;
	/**
	 * Stays 0 until initData reads a type; requestParkAuthType does nothing while it is below 1.
	 */
	private int parkID = 0;
	private String parkName ="";
	private ArrayList<AppParkAuthType> parkAuthTypes=new ArrayList<AppParkAuthType>();
	/**
	 * The user's records for this lot only, matched to rows by authTypeID.
	 */
	private ArrayList<AppUserAuth> userAuths = new ArrayList<AppUserAuth>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去除title
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.auth_list);
		// Must bind before initData, since building rows adds them to ll_auth.
		ButterKnife.bind(this); //绑定注解框架
		initView();
		initData();
	}

	/**
	 * 初始化视图
	 */
	private void initView() {
		inflater = getLayoutInflater();
		initGoBack();
		setBtnRightBtnVisible(View.GONE);

		pd = new CustomProgressDialog(this);
		notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);

		registerReceivers();
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		parkAuthTypes = (ArrayList<AppParkAuthType>) getIntent().getSerializableExtra("userAuthOnePark");
		// If this extra is absent, userAuths stays the empty list and every row shows state 0.
		if(getIntent().getSerializableExtra("userHasAuthOnePark") != null){
			userAuths=(ArrayList<AppUserAuth>) getIntent().getSerializableExtra("userHasAuthOnePark");
		}
		// If the types extra is missing or empty, no rows are built and parkID stays 0.
		if (parkAuthTypes != null) {
			if (parkAuthTypes.size() > 0) {
				// Only the first type supplies the lot ID and name used for the title, the refetch
				// and the form.
				this.parkID=parkAuthTypes.get(0).getParkID();
				this.parkName=parkAuthTypes.get(0).getParkName();
				setPageTitle(parkName);
				initParkAuthInfo();
			}
		}
	}
	
	/**
	 * 注册接收器
	 */
	private void registerReceivers() {
		IntentFilter intentFilter = new IntentFilter();
		// Receipt of this action is only logged.
		intentFilter.addAction("com.pxteche.mobilepark.BROADCAST_AUTH_MSG");
		mReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.d(TAG, "onReceive" + intent.getAction());
				if ("com.pxteche.mobilepark.BROADCAST_AUTH_MSG".equals(intent.getAction())) {
				}
			}
		};
		registerReceiver(mReceiver, intentFilter);
	}

	/**
	 * 注销接收器
	 */
	private void unregisterReceivers() {
		unregisterReceiver(mReceiver);
	}

	/**
	 * 初始化停车场认证类型
	 */
	private void initParkAuthInfo(){
		// Rows are appended in list order without clearing ll_auth, so callers must remove old
		// rows first, as onActivityResult does.
		for(int i=0;i<parkAuthTypes.size();i++){
			AppParkAuthType type = parkAuthTypes.get(i);
			LinearLayout layout = (LinearLayout) inflater.inflate(
					R.layout.parkdetail_auth_item, null, true);
			TextView tv_authname = (TextView) layout
					.findViewById(R.id.tv_authname);
			tv_authname.setText(type.getAuthTypeName());
			TextView tv_authstate = (TextView) layout
					.findViewById(R.id.tv_authstate);
			View v_auth = layout.findViewById(R.id.v_auth);
			View v_auth_end = layout.findViewById(R.id.v_auth_end);

			// Only the last row shows v_auth_end instead of v_auth; with three types, rows 0 and 1
			// show v_auth and row 2 shows v_auth_end.
			if (i == parkAuthTypes.size() - 1) {
				v_auth.setVisibility(View.GONE);
				v_auth_end.setVisibility(View.VISIBLE);
			} else {
				v_auth.setVisibility(View.VISIBLE);
				v_auth_end.setVisibility(View.GONE);
			}
			// The click listener reads the type back from this tag on the clicked view.
			layout.setTag(type);
			
			// Stays 0 when no record has this authTypeID; if several match, the first one wins.
			int auth_state=0;
			if(userAuths!=null&&userAuths.size()>0){
				for(int j = 0; j < userAuths.size(); j++){
					if(userAuths.get(j).getAuthTypeID()== type.getAuthTypeID()){
						auth_state = userAuths.get(j).getState();
						break;
					}
				}
			}
			
			// The icon is chosen by the type's name text; any other name gets no left icon.
			if (type.getAuthTypeName().equalsIgnoreCase("车位")) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.parking_icon);
				// setCompoundDrawables draws using the drawable's own bounds, so they are set here
				// to its minimum size.
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_authname.setCompoundDrawables(drawable, null, null, null); //设置左图标
			}else if (type.getAuthTypeName().equalsIgnoreCase("业主")) {
				Drawable drawable = getResources().getDrawable(
						R.drawable.owner_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tv_authname.setCompoundDrawables(drawable, null, null, null); //设置左图标
			}
			// 0 means apply, 1 under review, 2 passed (dark grey text), 3 apply again; any other
			// value keeps the layout's text.
			switch (auth_state) {
			case 0:
				tv_authstate.setText("申请认证");
				tv_authstate.setTextColor(getResources().getColor(R.color.theme_color));
				break;
			case 1:
				tv_authstate.setText("正在审批");
				tv_authstate.setTextColor(getResources().getColor(R.color.theme_color));
				break;
			case 2:
				tv_authstate.setText("已通过");
				tv_authstate.setTextColor(0xFF333333);
				break;
			case 3:
				tv_authstate.setText("再次申请");
				tv_authstate.setTextColor(getResources().getColor(R.color.theme_color));
				break;
			default:
				break;
			}
			// Only rows in state 0 or 3 react to taps; rows in state 1 or 2 get no listener.
			if (auth_state == 0||auth_state==3) {
				layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View clickedView) {
						AppParkAuthType authinfo = (AppParkAuthType) clickedView.getTag();

						// An authentication can start only once the stored phone number passes
						// isTeleNo; otherwise the dialog offers TelBindActivity.
						if (!RegularExpression.isTeleNo(UserConfig.getUser().getTelNo())) {
							//需要绑定手机号
							new AlertDialog.Builder(AuthListActivity.this,R.style.AlertDialog).setTitle("绑定手机号提醒")
							.setMessage("请点击确认绑定手机号再进行"+authinfo.getAuthTypeName()+"认证")
							.setPositiveButton(R.string.button_positive,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											startActivity(new Intent(AuthListActivity.this,TelBindActivity.class));
										}
									}).setNegativeButton(R.string.button_negative, null).create().show();
						} else {
							//已绑定手机号
							Intent intent = new Intent(AuthListActivity.this,IdentityAuthActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("authinfo", authinfo);
							intent.putExtra("containAuthInfo",3);
							intent.putExtra("parkName",parkName);
							intent.putExtras(bundle);
							// Request code 0 is what onActivityResult checks to trigger the
							// refresh.
							startActivityForResult(intent, 0);
						}
					}
				});
			}
			ll_auth.addView(layout);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Refreshes on any result code, including a cancelled form. Rows reappear only if both
		// requests succeed and the types list is non-empty.
		if (requestCode == 0) {
			ll_auth.removeAllViews();
			requestParkAuthType();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	
	/**
	 * 获取认证类型
	 */
	public void requestParkAuthType() {
		// With no lot ID, this returns and leaves ll_auth empty after the removeAllViews above.
		if(parkID<1) return;
		
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("parkID", Integer.toString(parkID));
		maps.put("type","1");
		NetUtil.request(this, NetUrl.getIdentifyTypeURL(), maps, new NetUtil.NetListenerR() {
					@Override
					public void onResponse(ResultInfo r) {
						// Cleared before the success check, so a failed or empty response leaves
						// no types to show.
						parkAuthTypes.clear();
						if (r != null && r.isSuccess()) { // 返回的数据正确
							if (r.getData() != null
									&& r.getData().get("parkAuthTpyeList") != null) {
								List<AppParkAuthType> list = (List<AppParkAuthType>) r.getData().get("parkAuthTpyeList");
								if (!list.isEmpty()) {
									parkAuthTypes=(ArrayList<AppParkAuthType>) list;
									// Chained so user records are fetched only after the types
									// arrive.
									requestUserAuth();
								}
							}
						}
					}
				}, new NetUtil.NetListenerError() {

					// Errors and failed network checks leave the row list empty.
					@Override
					public void onErrorResponse(String result) {
					}
				}, new OnNetCheckListener() {
					@Override
					public void netCheckER() {
					}
				});
	}
	
	/**
	 * 获取用户认证信息
	 */
	private void requestUserAuth(){
		Map<String, String> maps = new HashMap<String,String>();
		maps.put("userID", "" + UserConfig.getUserID());
		maps.put("type","1");
		NetUtil.request(AuthListActivity.this, NetUrl.getUserAuthURL(), maps, new NetUtil.NetListenerR() {

			@Override
			public void onResponse(ResultInfo r) {
				if(r != null && r.isSuccess()){
					// The list covers every lot; the loop below keeps only records whose parkID
					// equals this lot's.
					if(r.getData() != null && r.getData().get("userOwnerList") != null ){
						@SuppressWarnings("unchecked")
						ArrayList<AppUserAuth> list=(ArrayList<AppUserAuth>) r.getData().get("userOwnerList");
						// Old records are cleared first so repeated refreshes do not pile up
						// duplicates.
						if(userAuths!=null&&userAuths.size()>0)
							userAuths.clear();
						if(list!=null&&list.size()>0){
							for(int i = 0;i < list.size();i++){
								AppUserAuth auth=list.get(i);
								if(auth.getParkID()==AuthListActivity.this.parkID){
									userAuths.add(auth);
								}
							}
						}
						// Runs whenever userOwnerList is present, even when it holds nothing for
						// this lot; every row then shows state 0.
						initParkAuthInfo();
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorMsg) {
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
			}
		});
		
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行MobclickAgent.onPause(this)
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity resume时调用MobclickAgent.onPageStart统计页面
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onDestroy() {
		if (pd != null) {
			pd.dismiss();
		}
		if (notCancelPd != null) {
			notCancelPd.dismiss();
		}
		// Unregisters the receiver registered in initView; without this call the activity stays
		// registered after it is destroyed.
		unregisterReceivers();
		super.onDestroy();
	}

	@Override
	public void goBack(View v) {
		// Finishes without setting a result.
		finish();
	}
}
