/*
 * Full-screen notice page that shows one of several explanation texts chosen by intent extras, and
 * closes on its OK or back button. onCreate binds the views, then initData picks the text and
 * reads showType, then initView sets the matching title. initView therefore depends on initData
 * having run. Page start and end are reported to the analytics agent in onResume and onPause.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.JustifyTextView;

import com.umeng.analytics.MobclickAgent;

public class CarNoticeActivity extends BaseActivity
        implements View.OnClickListener {
    private static final String TAG = "CarNoticeActivity";
    @BindView(R.id.jtv_rule_desc)
    JustifyTextView jtvNotice;
    @BindView(R.id.btn_ok)
    Button btnOK;

    /**
     * 0 is the default kind; 1 to 4 select other texts and titles, and any other value leaves the
     * title unset.
     */
    private int showType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView; Android throws otherwise.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.card_exchange_rule);
        // Binding must come before initData, which writes into jtvNotice.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initView() {
        if (showType == 1) {
            setPageTitle("增加车辆说明");
        } else if (showType == 0) {
            setPageTitle(getResources().getString(R.string.title_car_notice_info));
        } else if (showType == 2) {
            setPageTitle("车位租用说明");
        } else if (showType == 3) {
            setPageTitle("车位长租说明");
        } else if (showType == 4) {
            setPageTitle("路边账单停车开票");
        }

        initGoBack();
        btnOK.setOnClickListener(this);
    }


    private void initData() {

        Bundle bundle = getIntent().getExtras();
        // The userType text is set first and then overwritten when showType is 1 to 4, so it
        // remains only for showType 0 or an unknown value.
        if (bundle != null && bundle.containsKey("userType")) {
            int userType = bundle.getInt("userType");
            if (userType == 1) {
                jtvNotice.setText(getResources().getString(R.string.main_user_notice));
            } else {
                jtvNotice.setText(getResources().getString(R.string.share_user_notice));
            }
        }

        showType = getIntent().getIntExtra("showType", 0);
        if (showType == 1) {
            jtvNotice.setText(getResources().getString(R.string.add_plate_notice));
        } else if (showType == 2) {
            // Defaults apply when the extras lack these keys. With neither key given, the text is
            // formatted with 20, 20, 20 and 2, the keep time filling three slots.
            int reservationKeepTime = bundle.getInt("ReservationKeepTime", 20);
            int rentOvertimeTimes = bundle.getInt("RentOvertimeTimes", 2);
            jtvNotice.setText(String.format(getResources().getString(R.string.space_zhuyong_notice),
                    reservationKeepTime, reservationKeepTime, reservationKeepTime, rentOvertimeTimes));
        } else if (showType == 3) {
            jtvNotice.setText(getResources().getString(R.string.space_zhuyong_long_notice));
        } else if (showType == 4) {
            jtvNotice.setText(getResources().getString(R.string.invoice_request_notice));
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            finish();
        }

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
        super.onDestroy();
    }

    @Override
    public void goBack(View v) {
        finish();
    }
}
