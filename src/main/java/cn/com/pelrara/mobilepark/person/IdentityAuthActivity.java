/*
 * Lets the user apply for identity authorisation at a car park by picking or receiving a park, an
 * optional plate and a set of form fields, then submitting them to the server. The launching
 * intent's "containAuthInfo" extra picks one of four entry modes. onResume calls initData each
 * time, which either requests the user's stock cars (space mode) or reads park and auth type data
 * from intent extras. Spinner listeners, the inflated fields and shared fields such as parkID,
 * authTypeID, appCar and authInfo carry the choice until the submit button sends it through
 * requestIdentifyAuth. A broadcast receiver is registered in onCreate and unregistered in
 * onDestroy.
 */
package cn.com.pelrara.mobilepark.person;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.account.PlateAddActivity;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppMyCarParkInfo;
import cn.com.pelrara.mobilepark.bo.AppNewAuthType;
import cn.com.pelrara.mobilepark.bo.AppNewMyCarInfo;
import cn.com.pelrara.mobilepark.bo.AppParkAuthType;
import cn.com.pelrara.mobilepark.bo.AppUserAuth;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ParkInfoBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.home.MapActivity;
import cn.com.pelrara.mobilepark.msg.MsgProcessor;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class IdentityAuthActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = IdentityAuthActivity.class.getSimpleName();
	/**
	 * Entry-mode values read from the "containAuthInfo" extra; 0 is also the default when the
	 * extra is missing, so an intent without it behaves like the parking-space mode.
	 */
	private static final int FROM_PARKSPACE = 0;
	private static final int FROM_PARK_DETAIL = 1;
	private static final int FROM_CAR = 2;
	private static final int FROM_HOME=3;

	@BindView(R.id.spn_parks)
	Spinner spnParks;
	@BindView(R.id.spn_plates)
	Spinner spnPlates;
	@BindView(R.id.lly_authInfo)
	LinearLayout llyAuthInfo;
	@BindView(R.id.lly_parks)
	LinearLayout llyParks;
	@BindView(R.id.lly_bindplates)
	LinearLayout llyBindplates;
	@BindView(R.id.sv_content)
	ScrollView svContent;
	@BindView(R.id.ll_identify_no_net)
	LinearLayout llIdentifyNoNet;
	@BindView(R.id.ll_no_identify)
	LinearLayout llNoIdentify;
	@BindView(R.id.tv_identify_plate)
	TextView tvIdentifyPlate;
	@BindView(R.id.tv_identify_park)
	TextView tvIdentifyPark;
	@BindView(R.id.btnSubmit)
	Button btnSubmit;

	/**
	 * Both adapters are rebuilt in initData on every onResume; the park spinner is filled from
	 * parkList, the plate spinner from plateList.
	 */
	private ArrayAdapter<String> parkAdapter;
	private ArrayAdapter<String> plateAdapter;

	/**
	 * Auth type sent with the request; set from the intent data, the first park-space auth type,
	 * or the first auth type of the chosen plate and park.
	 */
	private int authTypeID;


	/**
	 * Sent as "parkUserID" on submit; stays 0 unless requestParkUserID's response sets it.
	 */
	private int parkUserID = 0;
	/**
	 * Entry mode, read again in initData from the same extra so both setup paths agree.
	 */
	private int showType = 0;

	/**
	 * Index-aligned with spnParks: the park listener reads parkList at the spinner's selected
	 * position.
	 */
	private List<Park> parkList = new ArrayList<>();
	/**
	 * In space mode it is index-aligned with stockCarList and spnPlates; after getBindPlate it is
	 * offset by one because the spinner's first row is a prompt.
	 */
	private List<AppCar> plateList = new ArrayList<>();

	/**
	 * Auth type for the park-detail and home modes, taken from the "authinfo" extra or from
	 * queryAuthInfo.
	 */
	private AppParkAuthType curAuthInfo = null;
	private int parkID;
	/**
	 * Filled by getAuthInfo as "key:value" pairs joined by commas and sent as "userInfo".
	 */
	private String authInfo = "";

	/**
	 * Plate the request is made for; null means an empty plate is sent.
	 */
	private AppCar appCar = null;
	private Park park = null;

	/**
	 * Filled only by the broadcast receiver; each matching broadcast appends its list, so repeats
	 * add duplicates.
	 */
	private List<AppUserAuth> appUserAuthList = new ArrayList<>();

	private LayoutInflater inflater = null;
	/**
	 * Cars returned by requestStockCars, each carrying the parks and auth types it can apply for.
	 */
	private List<AppNewMyCarInfo> stockCarList = new ArrayList<>();
	/**
	 * Auth type chosen through the park spinner; it is not reset between selections, so if no
	 * matching plate and park is found it keeps its previous value.
	 */
	private AppNewAuthType curAuthType = null;


	/**
	 * pd covers queries, while notCancelPd is made non-cancelable and covers the favourite and
	 * submit requests.
	 */
	private CustomProgressDialog pd;
	private CustomProgressDialog notCancelPd;

	/**
	 * Binding views before initView is needed because initView attaches listeners to the bound
	 * spinners and button; data is loaded later in onResume, not here.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.identify_auth);
		ButterKnife.bind(this);
		initView();
		registerReceivers();
	}

	/**
	 * Sets the title by mode and wires the click handler and both spinner listeners, then creates
	 * the inflater and the two progress dialogs that later methods use.
	 */
	private void initView() {
		showType = getIntent().getIntExtra("containAuthInfo", 0);
		// Only the parking-space mode gets its own title; the other three modes and any unknown
		// value share the same title.
		switch (showType) {
			case FROM_PARKSPACE:
				setPageTitle(getResources().getString(R.string.title_plate_identify));
				break;
			case FROM_PARK_DETAIL:
				setPageTitle(getResources().getString(R.string.title_identify));
				break;
			case FROM_CAR:
				setPageTitle(getResources().getString(R.string.title_identify));
				break;
			case FROM_HOME:
				setPageTitle(getResources().getString(R.string.title_identify));
				break;
			default:
				setPageTitle(getResources().getString(R.string.title_identify));
				break;
		}
		initGoBack();
		findViewById(R.id.btn_go_map).setOnClickListener(this);
		findViewById(R.id.ll_identify_no_net).setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		spnPlates.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// In space mode plateList and stockCarList were built in the same order by
				// adJustView, so index i selects both the plate and the car whose park list feeds
				// the park spinner.
				if (showType==FROM_PARKSPACE){
					appCar=plateList.get(spnPlates.getSelectedItemPosition());

					AppNewMyCarInfo item = stockCarList.get(i);
					List<AppMyCarParkInfo> parkInfo = item.getParkInfo();
					if (parkList!=null){
						parkList.clear();
					}
					if (parkInfo!=null){
						for (int j=0;j<parkInfo.size();j++){
							Park park=new Park();
							park.setParkID(parkInfo.get(j).getParkID());
							park.setParkName(parkInfo.get(j).getParkName());
							park.setIsFav(parkInfo.get(j).getIsFav());
							parkList.add(park);
						}
					}
					if (parkAdapter!=null){
						parkAdapter.clear();
					}
					// With no parks for this car the park spinner is left empty and no park or
					// auth type is picked.
					if (parkList == null || parkList.size() <= 0) return;
					for (int j = 0; j < parkList.size(); j++) {
						parkAdapter.add(parkList.get(j).getParkName());
					}
					parkAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
					spnParks.setAdapter(parkAdapter);
					// Selecting the first park lets the park listener choose the park, its auth
					// type and the form fields for this plate.
					spnParks.setSelection(0);
				}else {
					// Outside space mode row 0 is the "please choose a plate" prompt added by
					// getBindPlate, so row i maps to plateList index i - 1; for example row 2 is
					// plateList.get(1).
					if (i==0){
						appCar=null;
					}else {
						appCar=plateList.get(spnPlates.getSelectedItemPosition()-1);
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		spnParks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// Finds the stock car whose plate equals the chosen plate ignoring case, then that
				// car's entry for this park, and takes its first auth type to rebuild the form
				// fields.
				park=parkList.get(spnParks.getSelectedItemPosition());
				parkID=park.getParkID();

				if (appCar!=null&&stockCarList!=null){
					for (int j=0;j<stockCarList.size();j++){
						if (stockCarList.get(j).getPlate().equalsIgnoreCase(appCar.getPlateNo())){
							for (int k=0;k<stockCarList.get(j).getParkInfo().size();k++){
								if (parkID==stockCarList.get(j).getParkInfo().get(k).getParkID()){
									curAuthType= stockCarList.get(j).getParkInfo().get(k).getAuthList().get(0);
									break;
								}
							}
						}
					}
				}
				if (curAuthType != null) {
					authTypeID = curAuthType.getAuthTypeID();
					initAuthRequestInfo(curAuthType.getApplyKey());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
		inflater = getLayoutInflater();
		pd = new CustomProgressDialog(this);
		notCancelPd = new CustomProgressDialog(this);
		notCancelPd.setCancelable(false);
	}

	/**
	 * Asks the server for the park's space auth types and uses the first one: it sets authTypeID,
	 * shows and loads the plate section only when a plate is needed (noNeedPlate 0), then builds
	 * the fields from its applyKey. A failed response clears the fields and shows the server
	 * message or a default text.
	 */
	private void queryAuthInfo(int parkID) {
		Map<String, String> customParam = new HashMap<>();
		customParam.put("userID", Integer.toString(UserConfig.getUserID()));
		customParam.put("parkID", Integer.toString(parkID));
		NetUtil.request(this, NetUrl.getParkSpaceAuthInfoURL(), customParam, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				if (result != null && result.isSuccess()) {
					Map<String, Object> map = result.getData();
					List<AppParkAuthType> authTypeList = (List<AppParkAuthType>) map.get("parkSpaceAuthList");
					if (authTypeList != null && authTypeList.size() > 0) {
						curAuthInfo = authTypeList.get(0);
						authTypeID = curAuthInfo.getAuthTypeID();
						if (curAuthInfo.getNoNeedPlate() == 0) {
							llyBindplates.setVisibility(View.VISIBLE);
							getBindPlate();
						} else {
							llyBindplates.setVisibility(View.GONE);

						}
						if (curAuthInfo != null) {
							initAuthRequestInfo(curAuthInfo.getApplyKey());
						}
					}
				} else if (result != null) {
					llyAuthInfo.removeAllViews();
					showToast((result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage() : "获取车位身份认证信息失败");
				} else {
					llyAuthInfo.removeAllViews();
					showToast("获取车位身份认证信息失败!");
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorInfo) {
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
			}
		});
	}

	/**
	 * Runs on every onResume, so returning from another screen (for example after adding a plate)
	 * rebuilds the adapters and repeats the mode's requests. Each branch sets parkID, authTypeID,
	 * the park and plate views and the form fields from a different source.
	 */
	private void initData() {
		parkAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		plateAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		// Only the park adapter is attached here; the plate adapter is attached once plates arrive
		// in adJustView or getBindPlate.
		spnParks.setAdapter(parkAdapter);
		showType = getIntent().getIntExtra("containAuthInfo", 0);
		if (showType == FROM_PARKSPACE) {
			// All three content panels are hidden until requestStockCars decides which one to
			// show.
			svContent.setVisibility(View.GONE);
			llIdentifyNoNet.setVisibility(View.GONE);
			llNoIdentify.setVisibility(View.GONE);

			// With no bound cars the user is told to bind a plate first, and no stock cars are
			// requested.
			if (UserConfig.getUser().getCars() == null || UserConfig.getUser().getCars().size() < 1) {
				spnPlates.setVisibility(View.GONE);
				tvIdentifyPlate.setVisibility(View.VISIBLE);
				tvIdentifyPlate.setTextColor(Color.BLACK);
				tvIdentifyPlate.setText("您还未绑定车牌，请先绑定车牌");
				new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("绑定车牌提醒").setMessage("您还未绑定车牌，请先绑定车牌！")
						.setPositiveButton(R.string.button_positive,
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
														int whichButton) {
										startActivity(new Intent(IdentityAuthActivity.this, PlateAddActivity.class));
									}
								})
						.setNegativeButton(R.string.button_negative, null).create().show();
			} else {
				requestStockCars();
			}
		} else if (showType == FROM_PARK_DETAIL) {
			// Park-detail mode reads the auth type and park from serializable extras; parkID comes
			// from the auth type, not the park.
			curAuthInfo = (AppParkAuthType) getIntent().getExtras().getSerializable("authinfo");
			park = (Park) getIntent().getExtras().getSerializable("park");
			parkID = curAuthInfo.getParkID();
			authTypeID = curAuthInfo.getAuthTypeID();
			spnParks.setVisibility(View.GONE);
			tvIdentifyPark.setVisibility(View.VISIBLE);
			tvIdentifyPark.setText(park.getParkName());

			if (curAuthInfo.getNoNeedPlate() == 0) {
				getBindPlate();
			} else {
				llyBindplates.setVisibility(View.GONE);
			}

			if (curAuthInfo != null) {
				initAuthRequestInfo(curAuthInfo.getApplyKey());
			}
		} else if (showType == FROM_CAR) {
			// Car mode fixes plate and park from extras, so both spinners give way to plain text
			// and appCar is built here; a missing "authtype" gives authTypeID 0 and no form
			// fields.
			AppNewAuthType authType = (AppNewAuthType) getIntent().getExtras().getSerializable("authtype");
			parkID = getIntent().getExtras().getInt("parkid");
			String plate = getIntent().getExtras().getString("plate");
			String parkName = getIntent().getStringExtra("parkName");
			authTypeID = (authType != null) ? authType.getAuthTypeID() : 0;
			this.appCar = new AppCar();
			appCar.setParkID(parkID);
			appCar.setPlateNo(plate);
			spnParks.setVisibility(View.GONE);
			spnPlates.setVisibility(View.GONE);
			tvIdentifyPark.setVisibility(View.VISIBLE);
			tvIdentifyPlate.setVisibility(View.VISIBLE);
			tvIdentifyPark.setText(parkName);
			tvIdentifyPlate.setText(plate);
			if (authType != null) {
				initAuthRequestInfo(authType.getApplyKey());
			}
		} else if (showType == FROM_HOME) {
			// Home mode is like park-detail mode but takes the park name from a string extra and
			// does nothing when "authinfo" is missing.
			curAuthInfo = (AppParkAuthType) getIntent().getExtras().getSerializable("authinfo");
			String parkName = getIntent().getStringExtra("parkName");
			if (curAuthInfo!=null){
				parkID = curAuthInfo.getParkID();
				authTypeID = curAuthInfo.getAuthTypeID();
				spnParks.setVisibility(View.GONE);
				tvIdentifyPark.setVisibility(View.VISIBLE);
				tvIdentifyPark.setText(parkName);
				if (curAuthInfo.getNoNeedPlate() == 0) {
					getBindPlate();
				} else {
					llyBindplates.setVisibility(View.GONE);
				}

				initAuthRequestInfo(curAuthInfo.getApplyKey());
			}
		}
	}

	private BroadcastReceiver receiver;

	/**
	 * Listens for the identify result broadcast and appends any "userOwnerList" in a successful
	 * result to appUserAuthList; the receiver is kept in a field so onDestroy can unregister it.
	 */
	private void registerReceivers() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.pxteche.mobileparkbusiness.BROADCAST_IDENTIFY_MYAUTH");
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				Log.i(TAG, "onReceive" + intent.getAction());
				if (intent.getAction().equals("com.pxteche.mobileparkbusiness.BROADCAST_IDENTIFY_MYAUTH")) {
					ResultInfo result = (ResultInfo) intent.getSerializableExtra("result");
					if (result != null && result.isSuccess()) {
						if (result.getData() != null && result.getData().get("userOwnerList") != null) {
							ArrayList<AppUserAuth> tempList = (ArrayList<AppUserAuth>) result.getData().get("userOwnerList");
							appUserAuthList.addAll(tempList);
						}
					}
				}
			}
		};
		registerReceiver(receiver, filter);
	}

	/**
	 * applyKey must be a JSON array of strings, each naming one field, for example ["name","room"]
	 * gives two rows. Each row shows the name as its label and stores it as the EditText tag,
	 * which getAuthInfo reads back as the key. Text that is not a JSON array is logged and leaves
	 * the current fields in place.
	 */
	private void initAuthRequestInfo(String applyKey) {
		try {
			JSONArray jsArray = new JSONArray(applyKey);
			String[] info = new String[jsArray.length()];
			for (int i = 0; i < jsArray.length(); i++) {
				info[i] = jsArray.getString(i);
			}
			LinearLayout llyItem;
			// Old rows are removed first so switching park or plate does not stack the forms.
			llyAuthInfo.removeAllViews();
			for (int i = 0; i < info.length; i++) {
				llyItem = (LinearLayout) inflater.inflate(R.layout.auth_info_item, null, true);
				TextView tvName = (TextView) llyItem.findViewById(R.id.tv_name);
				tvName.setText(info[i]);

				EditText etValue = (EditText) llyItem.findViewById(R.id.etValue);
				etValue.setTag(info[i]);
				llyAuthInfo.addView(llyItem);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Request code 0 is the one bindPlate uses when opening the plate-add screen, so the park's
	 * plates are reloaded on return.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		if (requestCode == 0) {
			getBindPlate();
		}
	}


	/**
	 * Asks the user to bind a plate; both buttons close this screen, the positive one after
	 * opening the plate-add screen with request code 0.
	 */
	private void bindPlate(String warnInfo) {
		new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("车牌绑定提醒").setMessage(warnInfo)
				.setPositiveButton(R.string.button_positive,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								Intent intent = new Intent(IdentityAuthActivity.this, PlateAddActivity.class);
								startActivityForResult(intent, 0);
								finish();
							}
						})
				.setNegativeButton(R.string.button_negative,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
												int whichButton) {
								finish();
							}
						}).create().show();
	}

	private void unregisterReceivers() {
		unregisterReceiver(receiver);
	}

	/**
	 * Dismisses both dialogs and unregisters the receiver registered in onCreate before the
	 * activity is destroyed.
	 */
	@Override
	protected void onDestroy() {
		if (pd != null) pd.dismiss();
		if (notCancelPd != null) notCancelPd.dismiss();
		unregisterReceivers();
		super.onDestroy();
	}

	/**
	 * Ends the screen with RESULT_CANCELED whatever the outcome of the submit.
	 */
	public void goBack() {
		Intent intent = new Intent();
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		initData();
	}

	/**
	 * Marks the current park as a favourite (isFavorite "1") for this user. On success, if the
	 * returned parkID matches and the park was not a favourite, a welcome message is built for it
	 * and passed to MsgProcessor. Every callback hides notCancelPd.
	 */
	public void setFavorite() {
		Map<String, String> customParam = new HashMap<>();
		customParam.put("userID", Integer.toString(UserConfig.getUserID()));
		customParam.put("parkID", Integer.toString(park.getParkID()));
		customParam.put("isFavorite", "1");

		notCancelPd.show(getResources().getString(R.string.pd_handle));
		NetUtil.request(this, NetUrl.updateFavoriteParkURL(), customParam, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				notCancelPd.hide();
				if (result != null && result.isSuccess()) {
					Map<String, Object> cells = result.getData();
					String returnParkID = cells.get("parkID").toString();
					if (returnParkID.equals(Integer.toString(park.getParkID()))) {
						if (park.getIsFav() == 0) {
							ParkInfoBO bo = new ParkInfoBO();
							bo.setParkID(park.getParkID());
							bo.setParkName(park.getParkName());
							bo.setType(6);
							bo.setMsgTime(new Date());
							bo.setMsgTitle(park.getParkName());
							bo.setMsg("尊敬的用户您好，欢迎关注【" + park.getParkName() + "】停车场");
							MsgProcessor.processGuanZhuPark(bo);
						}
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorInfo) {
				notCancelPd.hide();
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				notCancelPd.hide();
			}
		});
	}

	/**
	 * Submit first marks a non-favourite park as favourite, then collects the fields into authInfo
	 * before sending, because requestIdentifyAuth reads authInfo. The no-network panel retries the
	 * stock car request.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnSubmit:
				if (park != null) {
					if (park.getIsFav() == 0) {
						setFavorite();
					}
				}
				getAuthInfo();
				requestIdentifyAuth();
				break;
			case R.id.btn_go_map:
				startActivity(new Intent(this, MapActivity.class));
				break;
			case R.id.ll_identify_no_net:
				requestStockCars();
				break;
		}
	}


	/**
	 * Looks up the user's ID at the park for a plate and phone; any non-success response resets it
	 * to 0, and either way the auth request is sent next.
	 */
	private void requestParkUserID(int parkID, String plate) {
		Map<String, String> customParam = new HashMap<>();
		customParam.put("parkID", "" + parkID);
		customParam.put("plate", plate);
		customParam.put("phone", UserConfig.getUser().getUserName());
		NetUtil.request(this, NetUrl.getParkUserIdURL(), customParam, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				if (result != null && result.isSuccess()) {
					Map<String, Object> map = result.getData();
					parkUserID = Integer.parseInt(String.valueOf(map.get("parkuserid")));
				} else {
					parkUserID = 0;
				}
				requestIdentifyAuth();
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorInfo) {

			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
			}
		});
	}

	/**
	 * Takes the selected plate and park by their spinners' positions, then asks for the park user
	 * ID.
	 */
	private void getParkUserID() {
		AppCar appCar = plateList.get(spnPlates.getSelectedItemPosition());
		Park currentPark = parkList.get(spnParks.getSelectedItemPosition());

		if (appCar != null && currentPark != null) {
			requestParkUserID(currentPark.getParkID(), appCar.getPlateNo());
		} else {
			showToast("停车场或车牌信息为空!");
		}
	}

	/**
	 * Joins the tag and text of each row as "key:value", with commas between rows and none after
	 * the last; for example rows name = "x" and room = "12" give "name:x,room:12". With no rows
	 * getChildAt(-1) returns null, the instanceof check fails and authInfo stays empty.
	 */
	private void getAuthInfo() {
		authInfo = "";
		int childCount = llyAuthInfo.getChildCount();
		for (int i = 0; i < (childCount - 1); i++) {
			View childView = llyAuthInfo.getChildAt(i);
			EditText etValue;
			String key;
			String value;
			if (childView instanceof LinearLayout) {
				etValue = (EditText) ((LinearLayout) childView).findViewById(R.id.etValue);
				key = (String) etValue.getTag();
				value = etValue.getText().toString();
				authInfo += key + ":" + value + ",";
			}
		}
		childCount = llyAuthInfo.getChildCount();
		View childView = llyAuthInfo.getChildAt(childCount - 1);
		EditText etValue;
		String key;
		String value;
		if (childView instanceof LinearLayout) {
			etValue = (EditText) ((LinearLayout) childView).findViewById(R.id.etValue);
			key = (String) etValue.getTag();
			value = etValue.getText().toString();
			authInfo += key + ":" + value;
		}
	}

	/**
	 * Sends the user, plate, park, auth type, field text and park user ID to the identify URL.
	 * After any response it shows a message and calls goBack; only success also broadcasts the
	 * apply-success action. A network error only hides the dialog and leaves the screen open.
	 */
	private void requestIdentifyAuth() {
		Map<String, String> customParam = new HashMap<>();
		customParam.put("appUserID", Integer.toString(UserConfig.getUserID()));
		String curPlate = (appCar == null) ? "" : appCar.getPlateNo();
		customParam.put("plate", curPlate);
		customParam.put("parkID", "" + parkID);
		customParam.put("authTypeID", "" + authTypeID);
		customParam.put("userInfo", authInfo);
		customParam.put("parkUserID", "" + parkUserID);

		notCancelPd.show("提交中...");
		NetUtil.request(this, NetUrl.identifyURLV3(), customParam, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				notCancelPd.hide();
				if (result != null && result.isSuccess()) {
					showToast("身份认证申请已发出，请等候批复!");
					Intent updateStatusIntent = new Intent("com.pxteche.mobilepark.BROADCAST_APPLY_CERTIFY_SUCCESS");
					sendBroadcast(updateStatusIntent);
				} else if (result != null) {
					showToast((result.getMessage() != null && !result.getMessage().isEmpty()) ? result.getMessage() : "获取数据失败");
				} else {
					showToast("身份认证请求失败");
				}
				goBack();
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

	/**
	 * Loads the park's detail and keeps the first park of the returned list; an empty list leaves
	 * park unchanged.
	 */
	private void requestDetail(int parkId) {
		Map<String, String> customParam = new HashMap<>();
		customParam.put("parkID", Integer.toString(parkId));

		pd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getParkInfoDetail(), customParam, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				pd.hide();
				if (result != null && result.isSuccess()) {
					if (result.getData() != null && result.getData().get("list") != null) {
						List<Park> list = (List<Park>) result.getData().get("list");
						if (!list.isEmpty()) {
							park = list.get(0);
						}
					}
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorInfo) {
				pd.hide();
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				pd.hide();
			}
		});
	}

	/**
	 * Loads the user's registered cars at parkID into the plate spinner, with a prompt row first.
	 * Users with no bound cars are told to bind one instead. The content stays hidden until a
	 * response with "appCars" arrives; other outcomes leave it hidden.
	 */
	private void getBindPlate() {
		if (UserConfig.getUser().getCars() == null || UserConfig.getUser().getCars().size() < 1) {
			svContent.setVisibility(View.VISIBLE);
			spnPlates.setVisibility(View.GONE);
			tvIdentifyPlate.setVisibility(View.VISIBLE);
			tvIdentifyPlate.setTextColor(Color.BLACK);
			tvIdentifyPlate.setText("您还未绑定车牌，请先绑定车牌");
			new AlertDialog.Builder(this, R.style.AlertDialog).setTitle("绑定车牌提醒").setMessage("您还未绑定车牌，请先绑定车牌！")
					.setPositiveButton(R.string.button_positive,
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
													int whichButton) {
									startActivity(new Intent(IdentityAuthActivity.this, PlateAddActivity.class));
								}
							})
					.setNegativeButton(R.string.button_negative, null).create().show();
		} else {
			svContent.setVisibility(View.GONE);
			Map<String, String> customParam = new HashMap<>();
			customParam.put("userID", Integer.toString(UserConfig.getUserID()));
			customParam.put("parkID", Integer.toString(parkID));
			NetUtil.request(this, NetUrl.getMyStockCarsByPark(), customParam, new NetUtil.NetListenerR() {
				@Override
				public void onResponse(ResultInfo result) {
					if (result != null && result.isSuccess()) {
						if (result.getData().containsKey("appCars")) {
							plateList = (List<AppCar>) result.getData().get("appCars");
							if (plateAdapter != null) {
								plateAdapter.clear();
							}
							if (plateList == null || plateList.size() <= 0) {
								svContent.setVisibility(View.VISIBLE);
								spnPlates.setVisibility(View.GONE);
								tvIdentifyPlate.setVisibility(View.VISIBLE);
								tvIdentifyPlate.setTextColor(Color.BLACK);
								tvIdentifyPlate.setText("在此车场无登记车辆");
							} else {
								plateAdapter.add("请选择车牌号");
								for (int i = 0; i < plateList.size(); i++) {
									plateAdapter.add(plateList.get(i).getPlateNo());
								}
								plateAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
								spnPlates.setAdapter(plateAdapter);
								svContent.setVisibility(View.VISIBLE);
							}
						}
					}
				}
			}, new NetUtil.NetListenerError() {
				@Override
				public void onErrorResponse(String errorInfo) {
					showToast("网络异常");
				}
			}, new OnNetCheckListener() {
				@Override
				public void netCheckER() {
				}
			});
		}
	}

	/**
	 * Requests the user's stock cars for space auth near the stored location and shows one of
	 * three panels. A non-empty list shows the content and fills the spinners; an empty, missing
	 * or failed result shows the no-auth panel. A network or net-check failure shows the
	 * no-network panel, whose click retries this request.
	 */
	private void requestStockCars() {
		Map<String, String> customParam = new HashMap<String, String>();
		customParam.put("certifiteType", "车位");
		customParam.put("coordX", "" + UserConfig.getLongtitude());
		customParam.put("coordY", "" + UserConfig.getLatitude());
		pd.show(getResources().getString(R.string.pd_query));
		NetUtil.request(this, NetUrl.getCarParkURL(), customParam, new NetUtil.NetListenerR() {
			@Override
			public void onResponse(ResultInfo result) {
				pd.hide();
				if (result != null && result.isSuccess()) {
					if (result.getData() != null && result.getData().get("myStockCars") != null) {
						List<AppNewMyCarInfo> stockCars = (List<AppNewMyCarInfo>) result.getData().get("myStockCars");
						if (!stockCars.isEmpty()) {
							stockCarList = stockCars;
							llNoIdentify.setVisibility(View.GONE);
							svContent.setVisibility(View.VISIBLE);
							llIdentifyNoNet.setVisibility(View.GONE);
							adJustView(0);
						} else {
							llNoIdentify.setVisibility(View.VISIBLE);
							svContent.setVisibility(View.GONE);
							llIdentifyNoNet.setVisibility(View.GONE);
						}
					} else {
						llNoIdentify.setVisibility(View.VISIBLE);
						svContent.setVisibility(View.GONE);
						llIdentifyNoNet.setVisibility(View.GONE);
					}
				} else {
					llNoIdentify.setVisibility(View.VISIBLE);
					svContent.setVisibility(View.GONE);
					llIdentifyNoNet.setVisibility(View.GONE);
				}
			}
		}, new NetUtil.NetListenerError() {
			@Override
			public void onErrorResponse(String errorInfo) {
				pd.hide();
				llNoIdentify.setVisibility(View.GONE);
				svContent.setVisibility(View.GONE);
				llIdentifyNoNet.setVisibility(View.VISIBLE);
				showToast("网络异常");
			}
		}, new OnNetCheckListener() {
			@Override
			public void netCheckER() {
				pd.hide();
				llNoIdentify.setVisibility(View.GONE);
				svContent.setVisibility(View.GONE);
				llIdentifyNoNet.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Only mode 0 is handled: plateList gets one plate per stock car in the same order, so spinner
	 * position, plateList index and stockCarList index all match. Selecting position 0 then lets
	 * the plate listener fill the park spinner.
	 */
	private void adJustView(int showtype) {
		if (showtype == 0) {
			if (stockCarList == null) return;

			//按车牌号显示
				if (plateList != null) plateList.clear();
				for (int i = 0; i < stockCarList.size(); i++) {
					AppCar item = new AppCar();
					item.setPlateNo(stockCarList.get(i).getPlate());
					plateList.add(item);
				}
				if (plateAdapter != null) {
					plateAdapter.clear();
				}
				if (plateList == null || plateList.size() <= 0) return;
				for (int i = 0; i < plateList.size(); i++) {
					plateAdapter.add(plateList.get(i).getPlateNo());
				}
				plateAdapter.setDropDownViewResource(android.R.layout.select_dialog_singlechoice);
				spnPlates.setAdapter(plateAdapter);
				spnPlates.setSelection(0);

		}
	}
}
