/*
 * Shows one balance-change record, passed in through the launching Intent, as a read-only detail
 * page. onCreate sets up the window and layout, binds the thirteen TextViews, sets the title and
 * back action, and then lets initData copy each present value from the record into its view. A
 * value that is null, empty or not positive leaves its view showing whatever the layout defines.
 * onResume and onPause report this page's start and end to the Umeng analytics agent under TAG.
 */
package cn.com.pelrara.mobilepark.person;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.BalanceChangeBO;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;

import com.umeng.analytics.MobclickAgent;

public class ChangeDetailActivity extends BaseActivity {

    @BindView(R.id.tv_order_id)
    TextView tvOrderId;
    @BindView(R.id.tv_order_time)
    TextView tvOrderTime;
    @BindView(R.id.tv_amount)
    TextView tvAmount;
    @BindView(R.id.tv_order_status)
    TextView tvOrderStatus;
    @BindView(R.id.tv_park)
    TextView tvPark;
    @BindView(R.id.tv_space_code)
    TextView tvSpaceCode;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.sftv_rent_time)
    TextView sftvRentTime;
    @BindView(R.id.tv_plate)
    TextView tvPlate;
    @BindView(R.id.tv_book_time)
    TextView tvBookTime;
    @BindView(R.id.tv_in_time)
    TextView tvInTime;
    @BindView(R.id.tv_out_time)
    TextView tvOutTime;
    @BindView(R.id.tv_stay_time)
    TextView tvStayTime;
    /**
     * Record read from the Intent extra "changeDetail". It stays null when that extra is missing,
     * and then initData fills nothing.
     */
    private BalanceChangeBO changeBO = null;

    /**
     * Page name given to MobclickAgent, so onPageStart and onPageEnd pair up under the same key.
     */
    private static final String TAG = "ChangeDetailActivity";

    /**
     * Labels picked by the record's status value used as an index, so the position of each entry
     * is the mapping from status code to label.
     */
    private String[] orderArray = {"新建", "未支付", "已支付", "已完成", "已取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView installs the content,
        // which is why it comes first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.change_detail);
        // Binding runs after setContentView so the ids resolve in the inflated layout, and before
        // initData, which writes into the bound fields.
        ButterKnife.bind(ChangeDetailActivity.this);
        initView();
        initData();
    }

    private void initView() {
        setPageTitle(getResources().getString(R.string.title_change_detail));
        initGoBack();
    }

    private void initData() {
        // getSerializableExtra gives null when no "changeDetail" extra was put on the Intent, so
        // the whole fill-in below is skipped.
        changeBO = (BalanceChangeBO) getIntent().getSerializableExtra("changeDetail");
        if (changeBO != null) {
            if (changeBO.getBillCode() != null && !changeBO.getBillCode().equals("")) {
                tvOrderId.setText(changeBO.getBillCode());
            }
            if (changeBO.getBillTime() != null) {
                tvOrderTime.setText(StringUtil.formatDate(changeBO.getBillTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
            }
            // Only a positive change is shown, as the plain string form of the number; zero or a
            // negative value leaves the amount view untouched.
            if (changeBO.getChangeBalance() > 0) {
                tvAmount.setText(changeBO.getChangeBalance() + "");
            }
            // Status is used directly as the array index, so the expected range is 0 to 4; for
            // example, status 2 shows orderArray[2], the third label.
            if (orderArray[changeBO.getStatus()] != null && !orderArray[changeBO.getStatus()].equals("")) {
                tvOrderStatus.setText(orderArray[changeBO.getStatus()]);
            }
            if (changeBO.getParkName() != null && !changeBO.getParkName().equals("")) {
                tvPark.setText(changeBO.getParkName());
            }
            if (changeBO.getParkingSpaceCode() != null && !changeBO.getParkingSpaceCode().equals("")) {
                tvSpaceCode.setText(changeBO.getParkingSpaceCode());
            }
            // The price line appears only when both the unit price and the unit are positive; for
            // example, unit price 2 and unit 30 give "2元/30分钟".
            if (changeBO.getUnitPrice() > 0 && changeBO.getUnit() > 0) {
                tvPrice.setText(changeBO.getUnitPrice() + "元/" + changeBO.getUnit() + "分钟");
            }
            // The rent range needs both ends. If either is null, the rent-time view keeps its
            // layout text.
            if (changeBO.getRentStartTime() != null && changeBO.getRentEndTime() != null) {
                // Same day: show only the end time's hours and minutes
                if (StringUtil.isSameDay(changeBO.getRentStartTime(), changeBO.getRentEndTime())) {
                    sftvRentTime.setText(StringUtil.formatDate(changeBO.getRentStartTime(), Format.DATA_FORMAT_YMDHM_EN.toString()) + "-" +
                            StringUtil.formatDate(changeBO.getRentEndTime(), Format.DATA_FORMAT_HM.toString()));
                } else {
                    // On different days both ends use the full year-to-minute format, so the end
                    // carries its own date.
                    sftvRentTime.setText(StringUtil.formatDate(changeBO.getRentStartTime(), Format.DATA_FORMAT_YMDHM_EN.toString()) + "-" +
                            StringUtil.formatDate(changeBO.getRentEndTime(), Format.DATA_FORMAT_YMDHM_EN.toString()));
                }
            }

            if (changeBO.getPlate() != null && !changeBO.getPlate().equals("")) {
                tvPlate.setText(changeBO.getPlate());
            }
            if (changeBO.getBookTime() != null) {
                tvBookTime.setText(StringUtil.formatDate(changeBO.getBookTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
            }
            if (changeBO.getStartTime() != null) {
                tvInTime.setText(StringUtil.formatDate(changeBO.getStartTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
            }
            if (changeBO.getEndTime() != null) {
                tvOutTime.setText(StringUtil.formatDate(changeBO.getEndTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
            }
            // Stay duration is already a string on the record and is shown as is, with no date
            // formatting.
            if (changeBO.getStayDuration() != null && !changeBO.getStayDuration().equals("")) {
                tvStayTime.setText(changeBO.getStayDuration());
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // onPageEnd here pairs with onPageStart in onResume under the same TAG, and both run after
        // the super call.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(ChangeDetailActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so each return to this page opens a new page span that the
        // next onPause closes.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(ChangeDetailActivity.this);
    }
}
