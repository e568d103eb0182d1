/*
 * Drives a form through which a user files a help request or, when the launching intent carries
 * showType 1, a complaint about a plate at a park. initData reads the intent to prefill plate,
 * park, park ID and optional unpaid records. onClick records the chosen issue type and reveals the
 * matching time or free-text row. The plate and park rows take their values either from the user's
 * cars and a nearby-park screen or from the unpaid records. On submit, invalid() checks the form
 * and fills content and dateString, which sendHelp then posts, and a successful response closes
 * the screen.
 */
package cn.com.pelrara.mobilepark.setting;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.NearParkListActivity;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerError;
import cn.com.pelrara.util.netutil.NetUtil.NetListenerR;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.datetimepicker.DataCallBack;
import cn.com.pelrara.util.view.datetimepicker.DatePickerFragment;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form state lives in fields shared by the click handlers and dialogs: type is 0 until an issue
 * row is tapped, curParkID is 0 until a park is known, and content and dateString are only
 * meaningful after invalid() has returned true.
 */
public class HelpActivity extends BaseActivity implements OnClickListener, DataCallBack{
	private static final String TAG = HelpActivity.class.getName();
    @BindView(R.id.home_back)
    ImageButton homeBack;
    @BindView(R.id.tv_help_des)
    TextView tvHelpDes;
    @BindView(R.id.iv_parkright)
    ImageView ivParkright;
    @BindView(R.id.rl_park)
    RelativeLayout rl_park;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.v_in_line)
    View v_in_line;
    @BindView(R.id.iv_in_right)
    ImageView ivInRight;
    @BindView(R.id.rl_hadIn_time)
    RelativeLayout rl_hadIn_time;
    @BindView(R.id.v_out_line)
    View v_out_line;
    @BindView(R.id.iv_out_right)
    ImageView ivOutRight;
    @BindView(R.id.rl_hadout_time)
    RelativeLayout rl_hadout_time;
    @BindView(R.id.b_send)
    Button b_send;
    @BindView(R.id.iv_in)
    ImageView ivIn;
    @BindView(R.id.rl_in)
    RelativeLayout rlIn;
    @BindView(R.id.iv_out)
    ImageView ivOut;
    @BindView(R.id.rl_out)
    RelativeLayout rlOut;
    @BindView(R.id.iv_no_parking)
    ImageView ivNoParking;
    @BindView(R.id.rl_no_parking)
    RelativeLayout rlNoParking;
    @BindView(R.id.iv_other)
    ImageView ivOther;
    @BindView(R.id.rl_other)
    RelativeLayout rlOther;
    @BindView(R.id.v_other_line)
    View v_other_line, v_park_line;
    @BindView(R.id.et_other)
    EditText et_other;
    @BindView(R.id.tv_plate)
    TextView tv_plate;
    @BindView(R.id.rl_plate)
    RelativeLayout rl_plate;
    @BindView(R.id.tv_park)
    TextView tv_park;
    @BindView(R.id.tv_in_time)
    TextView tv_in_time;
    @BindView(R.id.tv_out_time)
    TextView tv_out_time;
    @BindView(R.id.home_title)
    TextView homeTitle;
    @BindView(R.id.home_right_btn)
    Button homeRightBtn;
    @BindView(R.id.home_right)
    ImageView homeRight;
    @BindView(R.id.home_right_llt)
    LinearLayout homeRightLlt;


	/**
	 * Created once in initView and not cancelable, so it stays up until one of the three network
	 * callbacks in sendHelp hides it.
	 */
	private CustomProgressDialog pd;
	private String content = "";
	private String dateString = "";
	/**
	 * Issue type: 1 is parked but no record, 2 is left but still shown as parked, 3 is a record
	 * without parking, 4 is free text; 0 means nothing chosen yet and fails validation.
	 */
	private int type = 0;
	private int curParkID = 0;
	private String curParkName = "";
	/**
	 * Request code shared by the startActivityForResult call for the nearby-park list and the
	 * check in onActivityResult.
	 */
	private int HELP_REQUEST = 1;
	private int showType = 0;
	/**
	 * Only read from the intent when showType is 1; otherwise the empty string is sent with the
	 * request.
	 */
	private String parkingSpaceCode = "";
	/**
	 * When present, it overrides any picked time as recordTime in sendHelp.
	 */
	private String bill_inTime = "";

	/**
	 * When it holds records, the plate and park rows choose from these records instead of the
	 * user's cars and the nearby-park list.
	 */
	private List<UnpayRecord> orderUnpayLst = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.help_activity);
		// Binding must follow setContentView so the annotated views exist, and initView and
		// initData then use them; initData runs last so its titles and texts replace the defaults
		// set in initView.
		ButterKnife.bind(this);
		initView();
		initData();
	}

	private void initView() {

        initGoBack();
        setPageTitle("请求帮助");
        // The listener reads showType when clicked, so it sends the value initData stores after
        // this runs, not the 0 it holds now.
        setBtnRight(R.drawable.history, new OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(HelpActivity.this, HelpHistoryActivity.class);
                intent.putExtra("showType", showType);
                startActivity(intent);
            }
        });

		rl_plate.setOnClickListener(this);
		rl_hadIn_time.setOnClickListener(this);
		rl_hadout_time.setOnClickListener(this);
		b_send.setOnClickListener(this);
		rl_park.setOnClickListener(this);
		rlIn.setOnClickListener(this);
		rlOut.setOnClickListener(this);
		rlNoParking.setOnClickListener(this);
		rlOther.setOnClickListener(this);

		pd = new CustomProgressDialog(this);
		pd.setCancelable(false);
	}

	private void initData() {
		// Defaults to 0 when the extra is absent, which leaves the park to be chosen on this
		// screen.
		curParkID = getIntent().getIntExtra("parkID", 0);
		showType = getIntent().getIntExtra("showType", 0);
		if(getIntent().hasExtra("billInTime")){
			bill_inTime = getIntent().getStringExtra("billInTime");
		}

		if (showType == 0) {
			setPageTitle("请求帮助");
			b_send.setText("提交求助");
			tvHelpDes.setText("请选择您要求助的内容:");
		} else if (showType == 1) {
			parkingSpaceCode = getIntent().getStringExtra("parkingSpaceCode");
			setPageTitle("我要投诉");
			b_send.setText("提交投诉");
			tvHelpDes.setText("请选择您要投诉的内容:");
		}

		// A park ID from the caller fixes plate and park, so both rows stop responding to taps and
		// the plate and park name are shown as given.
		if (curParkID > 0) {
			rl_park.setClickable(false);
			rl_plate.setClickable(false);

			String plate = getIntent().getStringExtra("plate");
			String parkName = getIntent().getStringExtra("parkName");

			tv_plate.setText(plate);
			tv_plate.setTextColor(0xff333333);
			parkName = StringUtil.replaceTongTongOrLuluByOfficalTag(parkName);
			tv_park.setText(parkName);
			tv_park.setTextColor(0xff333333);
		} else {
			rl_park.setClickable(true);
			rl_plate.setClickable(true);
		}

		// Both time labels start at the current minute, so a user who never opens the picker
		// submits the present time.
		tv_in_time.setText(StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHM_EN.toString()));
		tv_out_time.setText(StringUtil.formatDate(new Date(), Format.DATA_FORMAT_YMDHM_EN.toString()));
		// A non-empty unpaid list reopens the plate and park rows even when a park ID was passed,
		// letting the user switch among the records' plates and parks.
		if (getIntent().hasExtra("unpayRecordList")) {
			ResultInfo resultInfo = (ResultInfo)getIntent().getSerializableExtra("unpayRecordList");
			if(resultInfo.getData() != null) {

                if (resultInfo.getData().containsKey("unpayRecordList")) {
                    orderUnpayLst = (List<UnpayRecord>) resultInfo.getData().get("unpayRecordList");
                    if (orderUnpayLst != null && orderUnpayLst.size() > 0) {
                        rl_park.setClickable(true);
                        rl_plate.setClickable(true);
                    }
                }
            }
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking is paired: onResume starts the page under TAG and onPause ends it.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.b_send:
			// invalid() returns true when the form passes, and it must run first because it fills
			// the content and dateString that sendHelp sends.
			if (invalid()) {
				sendHelp();
			}
			break;
		// Both time rows open the same picker; getData picks the label from type, which is 1 or 2
		// whenever the matching row is visible.
		case R.id.rl_hadIn_time:
			selectDateTime();
			break;
		case R.id.rl_hadout_time:
			selectDateTime();
			break;
		// Each issue row sets type, shows only the rows that issue needs (entry time for 1, exit
		// time for 2, text box for 4, none for 3) and marks its own icon selected.
		case R.id.rl_in:
			type = 1;
			v_in_line.setVisibility(View.VISIBLE);
			rl_hadIn_time.setVisibility(View.VISIBLE);
			v_out_line.setVisibility(View.GONE);
			rl_hadout_time.setVisibility(View.GONE);
			et_other.setVisibility(View.GONE);
			v_other_line.setVisibility(View.GONE);
			ivIn.setImageResource(R.drawable.ic_selected);
			ivOut.setImageResource(R.drawable.ic_unselected);
			ivNoParking.setImageResource(R.drawable.ic_unselected);
			ivOther.setImageResource(R.drawable.ic_unselected);
			break;
		case R.id.rl_out:
			type = 2;
			v_in_line.setVisibility(View.GONE);
			rl_hadIn_time.setVisibility(View.GONE);
			v_out_line.setVisibility(View.VISIBLE);
			rl_hadout_time.setVisibility(View.VISIBLE);
			et_other.setVisibility(View.GONE);
			v_other_line.setVisibility(View.GONE);
			ivIn.setImageResource(R.drawable.ic_unselected);
			ivOut.setImageResource(R.drawable.ic_selected);
			ivNoParking.setImageResource(R.drawable.ic_unselected);
			ivOther.setImageResource(R.drawable.ic_unselected);
			break;
		case R.id.rl_no_parking:
			type = 3;
			v_in_line.setVisibility(View.GONE);
			rl_hadIn_time.setVisibility(View.GONE);
			v_out_line.setVisibility(View.GONE);
			rl_hadout_time.setVisibility(View.GONE);
			et_other.setVisibility(View.GONE);
			v_other_line.setVisibility(View.GONE);
			ivIn.setImageResource(R.drawable.ic_unselected);
			ivOut.setImageResource(R.drawable.ic_unselected);
			ivNoParking.setImageResource(R.drawable.ic_selected);
			ivOther.setImageResource(R.drawable.ic_unselected);
			break;
		case R.id.rl_other:
			type = 4;
			v_in_line.setVisibility(View.GONE);
			rl_hadIn_time.setVisibility(View.GONE);
			v_out_line.setVisibility(View.GONE);
			rl_hadout_time.setVisibility(View.GONE);
			et_other.setVisibility(View.VISIBLE);
			v_other_line.setVisibility(View.VISIBLE);
			ivIn.setImageResource(R.drawable.ic_unselected);
			ivOut.setImageResource(R.drawable.ic_unselected);
			ivNoParking.setImageResource(R.drawable.ic_unselected);
			ivOther.setImageResource(R.drawable.ic_selected);
			break;
		// With unpaid records the choices come from their plates, and picking one continues into
		// park selection.
		case R.id.rl_plate:
			if (orderUnpayLst != null && orderUnpayLst.size() > 0) {
				selectPlates(1);
			} else {
				selectPlates(0);
			}
			break;
		case R.id.rl_park:
			// Park options are limited to the unpaid records of the plate now on the label;
			// without records a park is picked on another screen and returned through
			// onActivityResult.
			if (orderUnpayLst != null && orderUnpayLst.size() > 0) {
				selectPark(tv_plate.getText().toString());
			} else {
                Intent it = new Intent(this, NearParkListActivity.class);
                startActivityForResult(it, HELP_REQUEST);
			}
			break;
		default:
			break;
		}
	}

	private void selectDateTime() {
		// The picker starts at the current date and time; the chosen value arrives later through
		// getData.
		final Calendar c = Calendar.getInstance();
		DatePickerFragment datePickerDialog = DatePickerFragment
				.newInstance(c.get(Calendar.YEAR), c.get(Calendar.MONTH),
						c.get(Calendar.DAY_OF_MONTH),
						c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE));
		datePickerDialog.show(getFragmentManager(), "date_picker");
	}

	@Override
	public void getData(String strDatetime) {
		// Drops the last three characters, so a 19-character value keeps its first 16; when type
		// is 3 or 4 the value is ignored.
		if (type == 1) {
			tv_in_time.setText(StringUtil.substring(strDatetime, 0, strDatetime.length() - 3));
		} else if (type == 2) {
			tv_out_time.setText(StringUtil.substring(strDatetime, 0, strDatetime.length() - 3));
		}
	}

	private void selectPlates(final int source) {
		if (source == 0) {
			// Source 0 lists the signed-in user's cars and stops with a toast when there are none.
			if (UserConfig.getUser().getCars() == null || UserConfig.getUser().getCars().size() < 1) {
				Toast.makeText(HelpActivity.this, "您还未添加车牌号，请添加车牌号", Toast.LENGTH_SHORT)
						.show();
				return;
			}

			final String[] items = new String[UserConfig.getUser().getCars()
					.size()];
			for (int i = 0; i < UserConfig.getUser().getCars().size(); i++) {
				items[i] = ((AppCar) UserConfig.getUser().getCars().get(i)).getPlateNo();
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
			builder.setTitle("请选择需要帮助的车牌");
			builder.setSingleChoiceItems(items, // 单选框有几项,各是什么名字
					0, // 默认的选项
					new DialogInterface.OnClickListener() { // 点击某一项的事件处理
						public void onClick(DialogInterface dialog, int which) {
							// The index maps back into the same car list used to build items, so
							// the label gets the plate shown at that position.
							tv_plate.setText(((AppCar) UserConfig.getUser().getCars().get(which))
									.getPlateNo());
							tv_plate.setTextColor(0xff333333);
							dialog.dismiss(); // 让dialog消失
						}
					});
			builder.create().show();
		} else if (source == 1) {
			// Source 1 lists each distinct plate from the unpaid records once; the plate on the
			// label is preselected, falling back to the first entry when none matches.
			final List<String> plates = getPlateFromData(orderUnpayLst);
			if (plates == null || plates.size() < 1) {
				return;
			}
			String[] items = new String[plates.size()];
			int curPosition = 0;
			for (int i = 0; i < plates.size(); i++) {
				items[i] = plates.get(i);
				if (plates.get(i).equalsIgnoreCase(tv_plate.getText().toString())) {
					curPosition = i;
				}
			}
			AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
			builder.setTitle("请选择需要帮助的车牌");
			builder.setSingleChoiceItems(items,
					curPosition, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							tv_plate.setText(plates.get(which));
							tv_plate.setTextColor(0xff333333);
							dialog.dismiss();
							// Choosing a plate immediately narrows the parks to that plate's
							// records.
							selectPark(plates.get(which));
						}
					});
			builder.create().show();
		}
	}

	/**
	 * Keeps only the unpaid records for this plate. A single park fills the label and park ID with
	 * no dialog, and several parks open a chooser. No matching records leaves both as they are.
	 */
	private void selectPark(String plate) {
		final List<UnpayRecord> orderList = getDataFromPlate(plate, orderUnpayLst);
		if (orderList == null || orderList.size() < 1) {
			return;
		} else {
			final List<String> curParks = getParkNameFromData(orderList);
			// With one distinct park name, the label and ID are filled with no dialog, using the
			// first matching record's park ID.
			if (curParks != null && curParks.size() == 1) {
				tv_park.setText(curParks.get(0));
				curParkID = orderList.get(0).getParkID();
			} else if (curParks != null && curParks.size() > 1) {
				String[] items = new String[curParks.size()];
				int curPosition = 0;
				for (int i = 0; i < curParks.size(); i++) {
					items[i] = curParks.get(i);
					// The park already on the label is preselected, otherwise the first entry.
					if (curParks.get(i).equalsIgnoreCase(tv_park.getText().toString())) {
						curPosition = i;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
				builder.setTitle("请选择车辆所在的停车场");
				builder.setSingleChoiceItems(items, curPosition,
						new DialogInterface.OnClickListener() { // 点击某一项的事件处理
							public void onClick(DialogInterface dialog, int which) {
								tv_park.setText(curParks.get(which));
								tv_park.setTextColor(0xff333333);
								// Names were collected in first-seen order, so the first record
								// whose name sits at the chosen index supplies the park ID; for
								// names A, B, A and choice 1, the second record is used.
								for (UnpayRecord record : orderList) {
									if (curParks.indexOf(record.getParkName()) == which) {
										curParkID = record.getParkID();
										break;
									}
								}
								dialog.dismiss();
							}
						});
				builder.create().show();
			} else {
				return;
			}
		}
	}

	private boolean invalid() {
		String plate = tv_plate.getText().toString();
		// Checks run in order: plate, plate format, park, then issue content, and the first
		// failure shows its toast and returns false.
		if (plate == null || "".equalsIgnoreCase(plate)) {
			showToast("请选择车牌");
			return false;
		}
		// The plate passes if it matches either of the two isPlate modes.
		if (!(RegularExpression.isPlate(plate, 0) || RegularExpression.isPlate(plate, 1))) {
			showToast("请选择车牌");
			return false;
		}

		if (curParkID < 1) {
			showToast("请选择停车场");
			return false;
		}

		// For types 1 and 2 the message ends with the chosen time, which is also kept as
		// dateString; types 3 and 4 send no time.
		if (type == 1) {
			content = "我已停车，但无停车记录，入场时间:"
					+ tv_in_time.getText().toString();
			dateString = tv_in_time.getText().toString();
		} else if (type == 2) {
			content = "我已离场，但依旧显示停车，离场时间:"
					+ tv_out_time.getText().toString();
			dateString = tv_out_time.getText().toString();
		} else if (type == 3) {
			content = "我未停车，但有停车记录";
			dateString = "";
		}else if (type == 4) {
			// Type 4 needs non-empty text in the box before the message is taken from it.
			if(et_other.getText().toString() == null || et_other.getText().toString().equalsIgnoreCase("")){
				showToast("求助内容不能为空");
				return false;
			}
			content = et_other.getText().toString();
			dateString = "";
		}

		// Type 0 passes through the branches above unchanged and is rejected here.
		if (type < 1) {
			showToast("请选择帮助内容");
			return false;
		}
		return true;
	}

	private void sendHelp() {
		Map<String, String> params = new HashMap<String, String>();
		// parkingSpaceCode is sent even when empty, and the numeric fields go as decimal strings,
		// e.g. parkID 12 becomes "12".
		params.put("plate", tv_plate.getText().toString());
		params.put("parkID", curParkID + "");
		params.put("content", content);
		params.put("type", type + "");
		params.put("requestType", showType + "");
		params.put("parkingSpaceCode", parkingSpaceCode);
		// recordTime comes from the picked time when there is one.
		if (!"".equalsIgnoreCase(dateString) && dateString != null) {
			params.put("recordTime", dateString);
		}
		// A bill entry time from the caller replaces it, so it wins whenever both exist.
		if(bill_inTime != null && !bill_inTime.isEmpty()) {
			params.put("recordTime", bill_inTime);
		}

		// The non-cancelable dialog blocks the form until one of the callbacks below hides it.
		pd.show(getResources().getString(R.string.pd_sumbit));
		NetUtil.request(this, NetUrl.getRequestHelpUrl(), params, 
				new NetListenerR() {
					@Override
					public void onResponse(ResultInfo result) {
						pd.hide();
						// Success closes the screen; otherwise the server message is shown, or a
						// fixed failure text when the message is null or empty.
						if (result != null && result.isSuccess()) {
							showToast("提交成功");
							finish();
						} else {
							showToast(result != null && result.getMessage() != null &&
									!result.getMessage().equalsIgnoreCase("") ? result
									.getMessage() : "提交失败");
						}
					}
				},
				new NetListenerError() {
					@Override
					public void onErrorResponse(String reason) {
						pd.hide();
						showToast(reason);
					}
				},
				new OnNetCheckListener() {
					@Override
					public void netCheckER() {
						pd.hide();
					}
				});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return for HELP_REQUEST is handled, and an absent park extra leaves
		// the form unchanged.
		if (resultCode == Activity.RESULT_OK && requestCode == HELP_REQUEST) {
			if (data.getSerializableExtra("park") != null) {
				Park park = (Park) data.getSerializableExtra("park");
				tv_park.setText(park.getParkName());
				tv_park.setTextColor(0xff333333);
				// curParkID is set here, in initData and in selectPark, and invalid() rejects the form
				// while it is below 1.
				curParkID = park.getParkID();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Returns null for a null or empty list, otherwise distinct plates in first-seen order;
	 * contains uses equals, so plates differing only in case stay separate.
	 */
	private List<String> getPlateFromData(List<UnpayRecord> data) {
		List<String> plates = new ArrayList<String>();
		if (data == null || data.size() < 1) {
			return null;
		}
		for (int i = 0; i < data.size(); i++) {
			if (!plates.contains(data.get(i).getPlate())) {
				plates.add(data.get(i).getPlate());
			}
		}
		return plates;
	}

	/**
	 * Returns null for a null or empty list, otherwise distinct park names in first-seen order,
	 * which selectPark relies on when it maps a chosen index back to a record.
	 */
	private List<String> getParkNameFromData(List<UnpayRecord> data) {
		List<String> parks = new ArrayList<String>();
		if (data == null || data.size() < 1) {
			return null;
		}
		for (int i = 0; i < data.size(); i++) {
			if (!parks.contains(data.get(i).getParkName())) {
				parks.add(data.get(i).getParkName());
			}
		}
		return parks;
	}

	/**
	 * Returns null when the list or the plate is empty, and an empty list when no record's plate
	 * matches; matching ignores case, unlike the de-duplication in getPlateFromData.
	 */
	private List<UnpayRecord> getDataFromPlate(String plate, List<UnpayRecord> data) {
		if (data == null || data.size() < 1) {
			return null;
		}
		if (plate == null || plate.isEmpty()) {
			return null;
		}
		List<UnpayRecord> orders = new ArrayList<UnpayRecord>();
		for (int i = 0; i < data.size(); i++) {
			if (data.get(i).getPlate().equalsIgnoreCase(plate)) {
				orders.add(data.get(i));
			}
		}
		return orders;
	}
}
