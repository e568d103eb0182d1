/*
 * Lets the user replace a vehicle's plate for a given park. The old plate and park ID come from
 * the launching intent, and the new plate is typed into an InputPlateView backed by the on-screen
 * keyboard container llKeyboard. On submit, verify() checks both plates and stores the new one in
 * the plate field. requestChangePlate() then posts the old and new plates to the update URL behind
 * a blocking progress dialog, so verify() must always run first. A successful reply closes the
 * screen; any other outcome leaves it open with a message.
 */
package cn.com.pelrara.mobilepark.park;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;
import cn.com.pelrara.util.view.InputPlateView;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class ParkChangePlateActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.bSubmit)
    Button bSubmit;

    @BindView(R.id.tv_old_plate)
    TextView tv_old_plate;

    @BindView(R.id.iv_close)
    ImageButton ivClose;

    @BindView(R.id.ll_keyboard)
    LinearLayout llKeyboard;

    @BindView(R.id.ip_view)
    InputPlateView ip_view;

    private LayoutInflater inflater;
    private CustomProgressDialog pd;

    private static final int msgWaitTime = 60;
    /**
     * Used as the analytics page name, paired between onResume and onPause.
     */
    private static final String TAG = "ParkChangePlateActivity";
    /**
     * Written only by verify() from the input view and read by requestChangePlate() after verify()
     * returns true.
     */
    private String plate;
    private String oldPlate;
    /**
     * Falls back to 0 when the launching intent carries no "parkID" extra.
     */
    private int parkID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when the
        // feature is added after content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.plate_change_layout);
        // Binding must happen before initView(), which dereferences the bound views and would hit
        // nulls otherwise.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void initView() {
        setPageTitle("更换车辆");
        initGoBack();
        inflater = LayoutInflater.from(this);
        bSubmit.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        pd = new CustomProgressDialog(this);
        // Not cancelable, so the user cannot dismiss it while a request is in flight; every
        // network callback hides it instead.
        pd.setCancelable(false);
        ip_view.getTv_plate_input().setText("新车牌号");

        // The initial plate prefix is the stored first character from UserConfig when it is
        // non-empty, otherwise the fixed default below.
        String plate = "";
        if (!"".equalsIgnoreCase(UserConfig.getPlateFirst())) {
            plate = UserConfig.getPlateFirst();
        } else {
            plate = "鄂";
        }
        this.ip_view.setPlate(plate);

        // Gives the input view this activity and the keyboard container, which the close button
        // and back key later hide.
        ip_view.initWork(ParkChangePlateActivity.this, llKeyboard);
    }

    private void initData() {

        // May be null when the extra is absent; verify() rejects a null or empty old plate before
        // any request is sent.
        oldPlate = getIntent().getStringExtra("plate");
        tv_old_plate.setText(oldPlate);
        parkID = getIntent().getIntExtra("parkID", 0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                // Both the container visibility and the view's flag are reset, keeping onKeyDown's
                // isKeyboardShow() check in step with what is shown.
                llKeyboard.setVisibility(View.GONE);
                ip_view.setKeyboardShow(false);
                break;
            case R.id.bSubmit:
                // verify() also refreshes the plate field, so the request always sends the latest
                // input.
                if (verify()) {
                    requestChangePlate(parkID, oldPlate, plate);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With the keyboard open, the first back press only hides it and returns true so the
        // activity stays. A later press reaches super and leaves normally.
        if (keyCode == KeyEvent.KEYCODE_BACK && ip_view.isKeyboardShow()) {
            llKeyboard.setVisibility(View.GONE);
            ip_view.setKeyboardShow(false);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The checks run in order, and the first failure shows a toast and returns false. For example,
     * a 7-character plate in mode 1 fails the length check and never reaches the format test.
     */
    private boolean verify() {
        if (oldPlate == null || "".equalsIgnoreCase(oldPlate)) {
            showToast("旧车牌号不能为空");
            return false;
        }
        plate = ip_view.getPlate();
        if (StringUtil.isNull(plate)) {
            showToast("请填写车牌。");
            return false;
        }
        // in plate mode 1 a complete plate has at least 8 characters
        if (ip_view.getPlateMode() == 1 && plate.length() < 8) {
            showToast("请填写完整车牌。");
            return false;
        }

        // The format test depends on the current plate mode, and the error toast echoes the
        // rejected plate.
        if (!StringUtil.isNull(plate) && !RegularExpression.isPlate(plate, ip_view.getPlateMode())) {
            showToast(String.format("车牌号:%s格式错误，请重新填写。", plate));
            return false;
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        // Dismissing here keeps a still-showing dialog from outliving its activity window.
        if (pd != null)
            pd.dismiss();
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
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * Both IDs are sent as decimal strings, so a missing park extra goes out as "0".
     */
    private void requestChangePlate(int parkId, final String oldPlate, final String newPlate) {
        Map<String, String> map = new HashMap<>();
        map.put("parkID", "" + parkId);
        map.put("appUserID", "" + UserConfig.getUserID());
        map.put("oldPlate", oldPlate);
        map.put("newPlate", newPlate);

        // Shown before the call; each of the three callbacks below hides it.
        pd.show("提交中");

        NetUtil.request(ParkChangePlateActivity.this, NetUrl.updatePlateURL(), map, new NetUtil.NetListenerR() {

            @Override
            public void onResponse(ResultInfo info) {
                pd.hide();
                // Success needs a non-null info with isSuccess(). The server's message is shown
                // when non-empty, otherwise the fixed text, and then the screen closes.
                if (info != null && info.isSuccess()) {
                    showToast(info != null && info.getMessage() != null && !info.getMessage().isEmpty() ? info.getMessage() : "更换车辆成功!");
                    finish();
                } else {
                    // On failure the screen stays open with the entered plate, so the user can
                    // correct it and resubmit.
                    showToast(info != null && info.getMessage() != null && !info.getMessage().isEmpty() ? info.getMessage() : "更换车辆失败!");
                }
            }
        }, new NetUtil.NetListenerError() {
            @Override
            public void onErrorResponse(String error) {
                pd.hide();
                showToast("网络异常");
            }
        }, new OnNetCheckListener() {

            @Override
            public void netCheckER() {
                // This callback only hides the dialog and shows no toast of its own.
                pd.hide();
            }
        });
    }
}
