/*
 * Lets a parking-space owner choose a timed daily rental (a repeat rule plus a start and end clock
 * time) or a long-term rental (a start and end date-time), step the unit fee up or down by 0.5,
 * and send the settings to the server. initData fills the screen from a ParkSpaceRentInfoBO passed
 * in the intent. Row clicks open a repeat-choice activity or a time or date picker. Each picked
 * value comes back through getData, which routes by rentType to the period or continuous handler,
 * and by type to the start or end field. setRentInfo checks the chosen mode's fields, posts them,
 * and on success finishes with RESULT_OK and isSucceed true.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ParkSpaceRentInfoBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.datetimepicker.DataCallBack;
import cn.com.pelrara.util.view.datetimepicker.DatePickerFragment;
import cn.com.pelrara.util.view.datetimepicker.TimePickerFragment;

import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements DataCallBack so the time and date picker fragments can hand their chosen value back
 * through getData.
 */
public class ParkSpaceSetRentActivity extends BaseActivity implements View.OnClickListener, DataCallBack {
  private static final String TAG = "ParkSpaceSetRentActivity";
  /**
   * Fee change applied per plus or minus click; kept as a string so BigDecimal arithmetic is
   * exact.
   */
  private final String FEE_STEP = "0.5";
  @BindView(R.id.iv_period)
  ImageView ivPeriod;
  @BindView(R.id.iv_repeate_to)
  ImageView ivRepeateTo;
  @BindView(R.id.iv_continue)
  ImageView ivContinue;
  @BindView(R.id.sftv_repeat)
  TextView sftvRepeat;
  @BindView(R.id.tv_period_start)
  TextView tvPeriodStart;
  @BindView(R.id.iv_period_start_to)
  ImageView ivPeriodStartTo;
  @BindView(R.id.tv_period_end)
  TextView tvPeriodEnd;
  @BindView(R.id.iv_period_end_to)
  ImageView ivPeriodEndTo;
  @BindView(R.id.tv_continue_start)
  TextView tvContinueStart;
  @BindView(R.id.iv_continue_start_to)
  ImageView ivContinueStartTo;
  @BindView(R.id.tv_continue_end)
  TextView tvContinueEnd;
  @BindView(R.id.iv_continue_end_to)
  ImageView ivContinueEndTo;
  @BindView(R.id.tv_price)
  TextView tvPrice;
  @BindView(R.id.tv_unit)
  TextView tvUnit;
  @BindView(R.id.btn_ok)
  Button btnOk;
  @BindView(R.id.rl_period)
  RelativeLayout rlPeriod;
  @BindView(R.id.rl_repeat)
  RelativeLayout rlRepeat;
  @BindView(R.id.rl_period_start)
  RelativeLayout rlPeriodStart;
  @BindView(R.id.rl_period_end)
  RelativeLayout rlPeriodEnd;
  @BindView(R.id.rl_continue)
  RelativeLayout rlContinue;
  @BindView(R.id.rl_continue_start)
  RelativeLayout rlContinueStart;
  @BindView(R.id.rl_continue_end)
  RelativeLayout rlContinueEnd;
  @BindView(R.id.ll_subtract)
  LinearLayout llSubtract;
  @BindView(R.id.ll_plus)
  LinearLayout llPlus;
  /**
   * Full timestamp format: stored times are parsed with it before being reformatted for display.
   */
  private SimpleDateFormat dhms = new SimpleDateFormat(Format.DATA_FORMAT_YMDHMS_EN.toString());
  /**
   * Date-and-minute format used for the long-term start and end labels.
   */
  private SimpleDateFormat dhm = new SimpleDateFormat(Format.DATA_FORMAT_YMDHM_EN.toString());
  /**
   * Hour-and-minute format used for the timed start and end labels and for the comparisons passed
   * to StringUtil.compareTime.
   */
  private SimpleDateFormat hm = new SimpleDateFormat(Format.DATA_FORMAT_HM.toString());
  private ParkSpaceRentInfoBO rentInfoBO = null;
  /**
   * repeatShow is the repeat label shown to the user; repeatStr is the code sent as timePeriod.
   * When repeatShow is the custom label, the text is rebuilt from repeatStr.
   */
  private String repeatShow = "", repeatStr = "";
  /**
   * Timed-rental start and end timestamps, dated with the day they were picked. An empty string
   * means not set yet, and setRentInfo checks for that.
   */
  private String starttimePeroid = "";
  private String endtimePeroid = "";
  /**
   * Long-term start and end timestamps in the same full format. Empty means not set.
   */
  private String starttimeContinue = "";
  private String endtimeContinue = "";
  /**
   * 0 means no mode chosen yet, which blocks submission; 1 is the timed rental and 2 the long-term
   * rental. getData uses it to pick the handler.
   */
  private int rentType = 0;
  private int type = 0;//0设置出租方式 1：开始时间 2：结束时间
  /**
   * Request code that matches the RentRepeatActivity result in onActivityResult.
   */
  private final static int RC_REPEAT = 0X01;
  private CustomProgressDialog pd;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // The views must be bound by ButterKnife and have their listeners from initView before the
    // saved-state block writes to them, and before initData runs.
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.parkspace_set_rent);
    ButterKnife.bind(this);
    initView();
    if (savedInstanceState != null) {
      // Only the timed times are restored here. initData runs afterwards and, for an active timed
      // rental, replaces them with the intent's times.
      if (savedInstanceState.containsKey("starttimePeroid") && savedInstanceState.getString("starttimePeroid") != null) {
        starttimePeroid = savedInstanceState.getString("starttimePeroid");
      }
      if (savedInstanceState.containsKey("endtimePeroid") && savedInstanceState.getString("endtimePeroid") != null) {
        endtimePeroid = savedInstanceState.getString("endtimePeroid");
      }
      String sft = "", eft = "";
      try {
        if (starttimePeroid != null && !starttimePeroid.isEmpty()) {
          sft = hm.format(dhms.parse(starttimePeroid));
        }
        if (endtimePeroid != null && !endtimePeroid.isEmpty()) {
          eft = hm.format(dhms.parse(endtimePeroid));
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
      if (sft != null && !sft.isEmpty()) {
        tvPeriodStart.setText(sft);
      }
      if (eft != null && !eft.isEmpty()) {
        tvPeriodEnd.setText(eft);
      }
      // Same next-day labelling as in initData. A result of 3 prefixes the end label with the
      // next-day marker, and 1 keeps it plain.
      if (sft != null && !sft.isEmpty() && eft != null && !eft.isEmpty()) {
        int retValue = StringUtil.compareTime(sft, eft);
        if (retValue == 1) {
          tvPeriodEnd.setText(eft);
        }
        if (retValue == 3) {
          tvPeriodEnd.setText("次日" + eft);
        }
      }
    }
    initData();
  }

  /**
   * Saves only non-empty timed times, so onCreate restores only fields that had been picked.
   */
  public void onSaveInstanceState(Bundle outState) {
    if (starttimePeroid != null && !starttimePeroid.isEmpty()) {
      outState.putString("starttimePeroid", starttimePeroid);
    }
    if (endtimePeroid != null && !endtimePeroid.isEmpty()) {
      outState.putString("endtimePeroid", endtimePeroid);
    }
    super.onSaveInstanceState(outState);
  }


  private void initView() {
    setPageTitle(getResources().getString(R.string.title_parkspace_set_rent));
    initGoBack();
    // Non-cancelable so the user can't dismiss it while a submit request is pending; each of the
    // three request callbacks hides it.
    pd = new CustomProgressDialog(this);
    pd.setCancelable(false);
    // Every row, the OK button and the fee buttons share onClick, which dispatches on the view id.
    rlRepeat.setOnClickListener(this);
    rlPeriodStart.setOnClickListener(this);
    rlPeriodEnd.setOnClickListener(this);
    rlContinueStart.setOnClickListener(this);
    rlContinueEnd.setOnClickListener(this);
    btnOk.setOnClickListener(this);
    llPlus.setOnClickListener(this);
    llSubtract.setOnClickListener(this);
    rlPeriod.setOnClickListener(this);
    rlContinue.setOnClickListener(this);
  }

  /**
   * Reads the rent info and repeat label from the intent. With no rent info nothing is preset, and
   * rentType stays 0 until the user picks a mode.
   */
  private void initData() {
    rentInfoBO = (ParkSpaceRentInfoBO) getIntent().getSerializableExtra("rentInfo");
    repeatShow = getIntent().getStringExtra("rentRepeat");
    if (rentInfoBO != null) {
      repeatStr = rentInfoBO.getTimePeriod();
      // Shows the fee rounded half-up to two places, for example 3.456 as 3.46. setPrice later
      // parses this text back and setRentInfo sends it as unitFee.
      tvPrice.setText(String.format("%s", rentInfoBO.getUnitFee().setScale(2, BigDecimal.ROUND_HALF_UP)));
      tvUnit.setText("元/" + rentInfoBO.getUnit() + "分钟");
      // Disabling a row stops its click from reaching onClick, so only the pickers of the active
      // mode can open.
      if (rentInfoBO.getState() == 0) {//停用车位默认为限时出租
        rentType = 1;
        ivPeriod.setImageResource(R.drawable.ic_selected);//限时出租
        ivContinue.setImageResource(R.drawable.ic_unselected);//长期出租
        ivRepeateTo.setVisibility(View.VISIBLE);//重复方式默认显示
        ivPeriodStartTo.setVisibility(View.VISIBLE);//开始时间为空默认现实去设置
        ivPeriodEndTo.setVisibility(View.VISIBLE);//结束时间为空默认现实去设置
        ivContinueStartTo.setVisibility(View.VISIBLE);
        ivContinueEndTo.setVisibility(View.VISIBLE);
        rlRepeat.setEnabled(true);
        rlPeriodStart.setEnabled(true);
        rlPeriodEnd.setEnabled(true);
        rlContinueStart.setEnabled(false);
        rlContinueEnd.setEnabled(false);
      } else {
        // The arrows are hidden because repeat, start and end all arrive already filled for an
        // existing timed rental.
        if (rentInfoBO.getType() == 1) {//限时出租
          rentType = 1;
          ivPeriod.setImageResource(R.drawable.ic_selected);//限时出租
          ivContinue.setImageResource(R.drawable.ic_unselected);//长期出租
          ivRepeateTo.setVisibility(View.GONE);//重复方式
          ivPeriodStartTo.setVisibility(View.GONE);//开始时间
          ivPeriodEndTo.setVisibility(View.GONE);//结束时间
          ivContinueStartTo.setVisibility(View.VISIBLE);
          ivContinueEndTo.setVisibility(View.VISIBLE);
          rlRepeat.setEnabled(true);
          rlPeriodStart.setEnabled(true);
          rlPeriodEnd.setEnabled(true);
          rlContinueStart.setEnabled(false);
          rlContinueEnd.setEnabled(false);

          // The custom repeat label is replaced by the weekday text derived from repeatStr; any
          // other label is shown as received.
          if (repeatShow.equals("自定义")) {//格式化自定义重复方式星期数
            String str = StringUtil.getCustomRepeat(repeatStr);
            sftvRepeat.setText(str);
          } else {
            sftvRepeat.setText(repeatShow);
          }

          // Keeps the full timestamps for submission and picker defaults, while only the HH:mm
          // parts are shown. If parsing fails both strings stay empty.
          starttimePeroid = rentInfoBO.getStartTime();
          endtimePeroid = rentInfoBO.getEndTime();


          String starttime = "", endtime = "";
          try {
            starttime = hm.format(dhms.parse(rentInfoBO.getStartTime()));
            endtime = hm.format(dhms.parse(rentInfoBO.getEndTime()));
          } catch (Exception e) {
            e.printStackTrace();
          }
          tvPeriodStart.setText(starttime);

          // compareTime on the two clock times decides the end label: 1 shows it as is, and 3
          // marks it as next day, for example start 22:00 and end 06:00.
          int retValue = StringUtil.compareTime(starttime, endtime);
          if (retValue == 1) {
            tvPeriodEnd.setText(endtime);
          }
          if (retValue == 3) {
            tvPeriodEnd.setText("次日" + endtime);
          }

        } else if (rentInfoBO.getType() == 2) {//长期出租
          rentType = 2;
          ivPeriod.setImageResource(R.drawable.ic_unselected);//限时出租
          ivContinue.setImageResource(R.drawable.ic_selected);//长期出租
          ivRepeateTo.setVisibility(View.VISIBLE);//重复方式
          ivPeriodStartTo.setVisibility(View.VISIBLE);//开始时间
          ivPeriodEndTo.setVisibility(View.VISIBLE);//结束时间
          ivContinueStartTo.setVisibility(View.GONE);
          ivContinueEndTo.setVisibility(View.GONE);
          rlRepeat.setEnabled(false);
          rlPeriodStart.setEnabled(false);
          rlPeriodEnd.setEnabled(false);
          rlContinueStart.setEnabled(true);
          rlContinueEnd.setEnabled(true);


          // Long-term times are shown to the minute through dhm but kept at full precision for
          // submission.
          starttimeContinue = rentInfoBO.getStartTime();
          endtimeContinue = rentInfoBO.getEndTime();


          String starttime = "", endtime = "";
          try {
            starttime = dhm.format(dhms.parse(rentInfoBO.getStartTime()));
            endtime = dhm.format(dhms.parse(rentInfoBO.getEndTime()));
          } catch (Exception e) {
            e.printStackTrace();
          }

          tvContinueStart.setText(starttime);
          tvContinueEnd.setText(endtime);
        }
      }
    }
  }


  /**
   * Validates only the fields of the chosen mode, showing a toast and returning at the first
   * missing one, then posts the request.
   */
  private void setRentInfo() {
    if (rentType == 0) {
      showToast("请选择出租方式");
      return;
    }
    if (rentType == 1) {
      if (repeatStr.equals("")) {
        showToast("请选择重复方式");
        return;
      }
      if (starttimePeroid.equals("")) {
        showToast("请选择开始时间");
        return;
      }
      if (endtimePeroid.equals("")) {
        showToast("请选择结束时间");
        return;
      }
      boolean isAfterNow = true;
      // A repeat code of "0" is the same-day repeat, per the toast text, so only then must the
      // start still lie in the future.
      if (repeatStr.equals("0")) {
        isAfterNow = StringUtil.isAfterNow(starttimePeroid);  //result=true,开始时间晚于当前时间
      }
      if (!isAfterNow && repeatStr.equals("0")) {
        showToast("您选择的重复为当天，开始时间需晚于当前时间。");
        return;
      }
    } else if (rentType == 2) {
      if (starttimeContinue.equals("")) {
        showToast("请选择开始时间");
        return;
      }
      if (endtimeContinue.equals("")) {
        showToast("请选择结束时间");
        return;
      }
    }

    // Both IDs come from rentInfoBO, so submission assumes the intent carried rent info. The fee
    // is the label text, for example "12.50".
    Map<String, String> paramsMap = new HashMap<>();
    paramsMap.put("parkingSpaceID", "" + rentInfoBO.getParkingSpaceID());
    paramsMap.put("parkID", "" + rentInfoBO.getParkID());
    paramsMap.put("unitFee", tvPrice.getText().toString());
    if (rentType == 1) {
      paramsMap.put("type", "1");
      paramsMap.put("startTime", starttimePeroid);
      paramsMap.put("endTime", endtimePeroid);
      paramsMap.put("timePeriod", repeatStr);
    } else if (rentType == 2) {
      paramsMap.put("type", "2");
      paramsMap.put("startTime", starttimeContinue);
      paramsMap.put("endTime", endtimeContinue);
      // The long-term mode sends an empty timePeriod, since it has no repeat rule.
      paramsMap.put("timePeriod", "");
    }
    pd.show(getResources().getString(R.string.pd_sumbit));
    NetUtil.request(this, NetUrl.setRentInfoURL(), paramsMap, new NetUtil.NetListenerR() {
      @Override
      public void onResponse(ResultInfo result) {
        // On a null or unsuccessful result the screen stays open, so the user can retry.
        pd.hide();
        if (result != null && result.isSuccess()) {
          Intent intent = new Intent();
          intent.putExtra("isSucceed", true);
          // Returns RESULT_OK with isSucceed true; goBack also returns RESULT_OK but with
          // isSucceed false, so the caller tells the two apart by that extra.
          setResult(Activity.RESULT_OK, intent);
          showToast("设置成功");
          finish();
        } else {
          showToast("设置出租信息失败!");
        }
      }
    }, new NetUtil.NetListenerError() {
      @Override
      public void onErrorResponse(String errorMsg) {
        pd.hide();
        showToast("网络异常");
      }
    }, new OnNetCheckListener() {
      @Override
      public void netCheckER() {
        // A failed network check only hides the dialog and shows no toast here.
        pd.hide();
      }
    });
  }

  @Override
  public void goBack(View view) {
    Intent intent = new Intent();
    intent.putExtra("isSucceed", false);
    setResult(Activity.RESULT_OK, intent);
    finish();
  }


  /**
   * Dismisses the dialog so it does not stay attached to the destroyed activity's window.
   */
  protected void onDestroy() {
    if (pd != null) {
      pd.dismiss();
    }
    super.onDestroy();
  }

  @Override
  protected void onPause() {
    super.onPause();
    // Umeng page tracking under TAG, ended here and started again in onResume so each visible
    // period is counted once.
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
      // Switching mode only changes the selection icons and which rows are enabled; already picked
      // times of the other mode are kept.
      case R.id.rl_period:
        rentType = 1;
        ivPeriod.setImageResource(R.drawable.ic_selected);
        ivContinue.setImageResource(R.drawable.ic_unselected);
        rlRepeat.setEnabled(true);
        rlPeriodStart.setEnabled(true);
        rlPeriodEnd.setEnabled(true);
        rlContinueStart.setEnabled(false);
        rlContinueEnd.setEnabled(false);
        break;
      case R.id.rl_continue:
        rentType = 2;
        ivPeriod.setImageResource(R.drawable.ic_unselected);
        ivContinue.setImageResource(R.drawable.ic_selected);
        rlRepeat.setEnabled(false);
        rlPeriodStart.setEnabled(false);
        rlPeriodEnd.setEnabled(false);
        rlContinueStart.setEnabled(true);
        rlContinueEnd.setEnabled(true);
        break;
      case R.id.btn_ok:
        setRentInfo();
        break;
      case R.id.rl_repeat:
        Intent intent = new Intent(this, RentRepeatActivity.class);
        // Passes the current code and label so the repeat screen can preselect them; the answer
        // arrives in onActivityResult.
        intent.putExtra("rentRepeatStr", repeatStr);
        intent.putExtra("rentRepeat", repeatShow);
        startActivityForResult(intent, RC_REPEAT);
        break;
      case R.id.rl_period_start:
        selectTime(1);
        break;
      case R.id.rl_period_end:
        selectTime(2);
        break;
      case R.id.rl_continue_start:
        selectDateTime(1);
        break;
      case R.id.rl_continue_end:
        selectDateTime(2);
        break;
      case R.id.ll_plus:
        // 2 adds FEE_STEP and 1 subtracts it.
        setPrice(2);
        break;
      case R.id.ll_subtract:
        setPrice(1);
        break;
      default:
        break;
    }
  }

  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (requestCode == RC_REPEAT && resultCode == Activity.RESULT_OK) {
      // If either the code or the label comes back empty, the repeat display is cleared and the
      // arrow shown again, so the row reads as unset.
      repeatStr = data.getExtras().getString("repeat", "");
      repeatShow = data.getExtras().getString("repeatShow");
      if (repeatStr == null || repeatStr.equals("") || repeatShow == null || repeatShow.equals("")) {
        ivRepeateTo.setVisibility(View.VISIBLE);
        sftvRepeat.setText("");
      } else {
        ivRepeateTo.setVisibility(View.GONE);
        if (repeatShow.equals("自定义")) {//格式化自定义重复方式星期数
          String str = StringUtil.getCustomRepeat(repeatStr);
          sftvRepeat.setText(str);
        } else {
          sftvRepeat.setText(repeatShow);
        }
      }
    }
  }

  /**
   * Parses the current label, so the label must hold a number. Subtracting is refused unless the
   * result stays above zero: 1.00 becomes 0.50, but 0.50 would give 0.00, whose compareTo zero is
   * 0, not 1, so a toast appears. Adding always succeeds, for example 2.00 becomes 2.50.
   */
  private void setPrice(int type) {
    String old = tvPrice.getText().toString();
    BigDecimal value = new BigDecimal(old);
    if (type == 1) {
      if (value.subtract(new BigDecimal(FEE_STEP)).compareTo(new BigDecimal(BigInteger.ZERO)) == 1) {
        tvPrice.setText(String.format("%s", value.subtract(new BigDecimal(FEE_STEP)).setScale(2, BigDecimal.ROUND_HALF_UP)));
      } else {
        showToast("单价需大于0");
      }
    } else if (type == 2) {
      tvPrice.setText(String.format("%s", value.add(new BigDecimal(FEE_STEP)).setScale(2, BigDecimal.ROUND_HALF_UP)));
    }
  }


  /**
   * The end can't be picked before a start is shown. The picker opens at the stored time if one
   * exists, otherwise at the current time.
   */
  private void selectTime(int type) {
    if (type == 2) {
      if (tvPeriodStart.getText().toString().equals("")) {
        showToast("请先设置开始时间");
        return;
      }
    }
    Calendar cal = Calendar.getInstance();
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int min = cal.get(Calendar.MINUTE);
    // Records which field the picker targets; getData reads it when the picker returns.
    this.type = type;
    if (type == 1) {
      if (!starttimePeroid.equals("")) {
        // Reads the hour at characters 11-12 and the minute at 14-15 of a yyyy-MM-dd HH:mm:ss
        // string. For 08:30, the hour digit "0" leads to substring(12,13), giving 8, and the
        // minute starts with "3", giving 30.
        hour = starttimePeroid.substring(11, 12).equals("0") ? Integer.valueOf(starttimePeroid.substring(12, 13)) : Integer.valueOf(starttimePeroid.substring(11, 13));
        min = starttimePeroid.substring(14, 15).equals("0") ? Integer.valueOf(starttimePeroid.substring(15, 16)) : Integer.valueOf(starttimePeroid.substring(14, 16));
      }
    } else if (type == 2) {
      if (!endtimePeroid.equals("")) {
        hour = endtimePeroid.substring(11, 12).equals("0") ? Integer.valueOf(endtimePeroid.substring(12, 13)) : Integer.valueOf(endtimePeroid.substring(11, 13));
        min = endtimePeroid.substring(14, 15).equals("0") ? Integer.valueOf(endtimePeroid.substring(15, 16)) : Integer.valueOf(endtimePeroid.substring(14, 16));
      }
    }
    TimePickerFragment newFragment = TimePickerFragment.newInstance(hour, min);
    newFragment.show(getFragmentManager(), "time_picker");
  }

  /**
   * Picker results are routed by rentType, not by which picker opened. This stays consistent
   * because only the active mode's rows are enabled. With rentType 0 the value is dropped.
   */
  @Override
  public void getData(String data) {
    if (rentType == 2) {
      continueRentGetData(data);
    } else if (rentType == 1) {
      periodRentGetData(data);
    }
  }

  /**
   * A picked time gets today's date. The last three characters are cut for the label, so 08:30:00
   * shows as 08:30.
   */
  private void periodRentGetData(String data) {
    if (type == 1) {
      // With no end yet, the start is accepted without comparison.
      if (endtimePeroid.equals("")) {//未设置结束时间
        tvPeriodStart.setText(StringUtil.substring(data, 0, data.length() - 3));
        starttimePeroid = StringUtil.formatDate(new Date(), "yyyy-MM-dd") + " " + data;
        ivPeriodStartTo.setVisibility(View.GONE);
      } else {
        try {
          // Compares only clock times, so a stored end on an earlier day still compares correctly
          // against the new start.
          String start = hm.format(dhms.parse(StringUtil.formatDate(new Date(), "yyyy-MM-dd") + " " + data));
          String end = hm.format(dhms.parse(endtimePeroid));

          // Codes 1 and 3 accept the start and relabel the end, plain or as next day. Code 2 is
          // rejected as less than one hour apart, and 4 as a full 24 hours.
          int retValue = StringUtil.compareTime(start, end);
          if (retValue == 1) {
            tvPeriodStart.setText(StringUtil.substring(data, 0, data.length() - 3));
            starttimePeroid = StringUtil.formatDate(new Date(), "yyyy-MM-dd") + " " + data;
            ivPeriodStartTo.setVisibility(View.GONE);
            tvPeriodEnd.setText(end);
            ivPeriodEndTo.setVisibility(View.GONE);
          } else if (retValue == 2) {
            showToast("开始时间与结束时间需至少相隔1个小时");
          } else if (retValue == 3) {//结束时间为次日
            tvPeriodStart.setText(StringUtil.substring(data, 0, data.length() - 3));
            starttimePeroid = StringUtil.formatDate(new Date(), "yyyy-MM-dd") + " " + data;
            ivPeriodStartTo.setVisibility(View.GONE);
            tvPeriodEnd.setText("次日" + end);
            ivPeriodEndTo.setVisibility(View.GONE);
          } else if (retValue == 4) {
            showToast("时段出租时间长度等于24小时，请按连续出租方式设置。");
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    } else if (type == 2) {//结束时间
      // Compares the shown start label with the picked end.
      int retValue = StringUtil.compareTime(tvPeriodStart.getText().toString(), data);
      if (retValue == 1) {
        tvPeriodEnd.setText(StringUtil.substring(data, 0, data.length() - 3));
        // The stored end keeps today's date even when it falls next day. The next-day relation
        // shows only in the label prefix.
        endtimePeroid = StringUtil.formatDate(new Date(), "yyyy-MM-dd") + " " + data;
        ivPeriodEndTo.setVisibility(View.GONE);
      } else if (retValue == 2) {
        showToast("开始时间与结束时间需至少相隔1个小时");
      } else if (retValue == 3) {//结束时间为次日
        tvPeriodEnd.setText("次日" + StringUtil.substring(data, 0, data.length() - 3));
        endtimePeroid = StringUtil.formatDate(new Date(), "yyyy-MM-dd") + " " + data;
        ivPeriodEndTo.setVisibility(View.GONE);
      } else if (retValue == 4) {
        showToast("时段出租时间长度等于24小时，请按连续出租方式设置。");
      }
    }
  }

  /**
   * Long-term handler. A start that is not in the future is replaced by the current time plus one
   * second, and a warning is shown.
   */
  private void continueRentGetData(String data) {
    if (type == 1) {
      if (!StringUtil.isAfterNow(data)) {
        long time = System.currentTimeMillis() + 1000;
        Date dateTmp = new Date(time);
        tvContinueStart.setText(StringUtil.formatDate(dateTmp, "yyyy-MM-dd HH:mm"));
        ivContinueStartTo.setVisibility(View.GONE);
        showToast("开始时间需在当前时间之后");
        starttimeContinue = StringUtil.formatDate(dateTmp, "yyyy-MM-dd HH:mm:ss");
      } else {
        // With no end yet, any future start is accepted. Otherwise it must pass StringUtil.isAfter
        // against the end and be at least one hour away by getHourDiff.
        if (endtimeContinue.equals("")) {//长期出租没有设置结束时间
          tvContinueStart.setText(StringUtil.substring(data, 0, data.length() - 3));
          ivContinueStartTo.setVisibility(View.GONE);
          starttimeContinue = data;
        } else {
          if (!StringUtil.isAfter(data, endtimeContinue)) {
            showToast("开始时间须在结束时间之前");
          } else {
            if (StringUtil.getHourDiff(data, endtimeContinue) < 1) {
              showToast("开始时间与结束时间需至少相隔1个小时");
            } else {
              tvContinueStart.setText(StringUtil.substring(data, 0, data.length() - 3));
              ivContinueStartTo.setVisibility(View.GONE);
              starttimeContinue = data;
            }
          }
        }
      }
    } else if (type == 2) {//结束时间
      // The end is checked against the stored start with the same two rules: isAfter must hold and
      // the hour difference must be at least 1.
      if (!StringUtil.isAfter(this.starttimeContinue, data)) {
        showToast("结束时间须在开始时间之后");
      } else {
        if (StringUtil.getHourDiff(this.starttimeContinue, data) < 1) {
          showToast("开始时间与结束时间需至少相隔1个小时");
        } else {
          tvContinueEnd.setText(StringUtil.substring(data, 0, data.length() - 3));
          endtimeContinue = data;
          ivContinueEndTo.setVisibility(View.GONE);
        }
      }
    }
  }


  /**
   * Opens the date-time picker at the stored value, or at the current time with the minute moved
   * one ahead as a default start in the future.
   */
  private void selectDateTime(int type) {
    if (type == 2) {
      if (tvContinueStart.getText().toString().equals("")) {
        showToast("请先设置开始时间");
        return;
      }
    }
    Calendar cal = Calendar.getInstance();
    int year = cal.get(Calendar.YEAR);//获取当前的年、月、日、小时、分钟
    // Month is made 1-based here to match the substring parsing of stored strings; the picker call
    // subtracts 1 again, as Calendar months are 0-based.
    int month = cal.get(Calendar.MONTH) + 1;
    int day = cal.get(Calendar.DAY_OF_MONTH);
    int hour = cal.get(Calendar.HOUR_OF_DAY);
    int min = cal.get(Calendar.MINUTE) + 1;
    this.type = type;
    if (type == 1) {
      if (!starttimeContinue.equals("")) {
        year = Integer.valueOf(starttimeContinue.substring(0, 4));
        // Positions follow yyyy-MM-dd HH:mm: month at 5-6, day at 8-9, hour at 11-12 and minute at
        // 14-15. A leading "0" reads only the second digit, so "07" gives 7.
        month = starttimeContinue.substring(5, 6).equals("0") ? Integer.valueOf(starttimeContinue.substring(6, 7)) : Integer.valueOf(starttimeContinue.substring(5, 7));
        day = starttimeContinue.substring(8, 9).equals("0") ? Integer.valueOf(starttimeContinue.substring(9, 10)) : Integer.valueOf(starttimeContinue.substring(8, 10));
        hour = starttimeContinue.substring(11, 12).equals("0") ? Integer.valueOf(starttimeContinue.substring(12, 13)) : Integer.valueOf(starttimeContinue.substring(11, 13));
        min = starttimeContinue.substring(14, 15).equals("0") ? Integer.valueOf(starttimeContinue.substring(15, 16)) : Integer.valueOf(starttimeContinue.substring(14, 16));
      }
    } else if (type == 2) {
      if (!endtimeContinue.equals("")) {
        year = Integer.valueOf(endtimeContinue.substring(0, 4));
        month = endtimeContinue.substring(5, 6).equals("0") ? Integer.valueOf(endtimeContinue.substring(6, 7)) : Integer.valueOf(endtimeContinue.substring(5, 7));
        day = endtimeContinue.substring(8, 9).equals("0") ? Integer.valueOf(endtimeContinue.substring(9, 10)) : Integer.valueOf(endtimeContinue.substring(8, 10));
        hour = endtimeContinue.substring(11, 12).equals("0") ? Integer.valueOf(endtimeContinue.substring(12, 13)) : Integer.valueOf(endtimeContinue.substring(11, 13));
        min = endtimeContinue.substring(14, 15).equals("0") ? Integer.valueOf(endtimeContinue.substring(15, 16)) : Integer.valueOf(endtimeContinue.substring(14, 16));
      }
    }
    // For a stored 03 month the picker gets 2, the Calendar index for March.
    DatePickerFragment newFragment = DatePickerFragment.newInstance(year, month - 1, day, hour, min);
    newFragment.show(getFragmentManager(), "date_picker");
  }


}
