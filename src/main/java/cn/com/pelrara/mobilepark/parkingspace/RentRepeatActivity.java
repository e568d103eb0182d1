/*
 * Lets the user pick how a parking-space rental repeats (today, Monday to Friday, every day,
 * statutory workdays, statutory holidays or a custom set of days) and returns the choice to the
 * screen that opened it. The pattern travels as a string in repeatStr ("0", "8", "9" or
 * comma-separated day numbers 1 to 7), and repeatShow holds the matching label. initData
 * highlights the incoming choice through getPeriodRepeat. Each click clears all highlights with
 * freshView before marking the new one. The custom option opens RentRepeatCustomActivity, and its
 * day list comes back through onActivityResult. Pressing back, by key or through goBack, returns
 * both strings with RESULT_OK.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.StringUtil;
import cn.com.pelrara.util.view.ScrollForeverTextView;

import com.umeng.analytics.MobclickAgent;

import java.util.Date;

public class RentRepeatActivity extends BaseActivity implements View.OnClickListener {
    //固定变量
    private static final String TAG = RentRepeatActivity.class.getSimpleName();
    /**
     * Request code that onActivityResult matches to recognise the reply from
     * RentRepeatCustomActivity.
     */
    private static final int RC_REPEAT_CUSTOM = 0x01;
    /**
     * Encoded pattern: "0" for today, "8" or "9" for the statutory options, otherwise
     * comma-separated day numbers such as "1,2,3,4,5". It is returned under the key "repeat".
     */
    private String repeatStr = "";
    /**
     * Human-readable label for repeatStr, returned under the key "repeatShow".
     */
    private String repeatShow = "";


    /**
     * The option views below stay null until ButterKnife.bind runs in onCreate.
     */
    @BindView(R.id.txt_today)
    TextView txtToday;
    @BindView(R.id.txt_15)
    TextView txt15;
    @BindView(R.id.txt_everyday)
    TextView txtEveryday;
    @BindView(R.id.txt_workday)
    TextView txtWorkday;
    @BindView(R.id.txt_restday)
    TextView txtRestday;
    @BindView(R.id.rl_custom)
    RelativeLayout rlCustom;
    @BindView(R.id.iv_repeate_to)
    ImageView ivRepeateTo;
    @BindView(R.id.sftv_repeat)
    ScrollForeverTextView sftvRepeat;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rent_repeat);
        // Binding has to follow setContentView so the ids exist, and initView and initData both
        // dereference the bound fields.
        ButterKnife.bind(this);

        initView();
        initData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * Routes clicks on all six option views to onClick; the title and back handling come from
     * BaseActivity.
     */
    private void initView() {
        //设置标题
        setPageTitle(getResources().getString(R.string.title_repeat));

        //设置返回键
        initGoBack();
        //初始化控件
        txtToday.setOnClickListener(this);
        txt15.setOnClickListener(this);
        txtEveryday.setOnClickListener(this);
        txtWorkday.setOnClickListener(this);
        txtRestday.setOnClickListener(this);
        rlCustom.setOnClickListener(this);
    }


    /**
     * Incoming extras use the keys "rentRepeat" and "rentRepeatStr", which differ from the keys
     * returned on exit. A null or empty pattern leaves every option unhighlighted, and repeatShow
     * is kept as received.
     */
    private void initData() {
        //获取数据
        repeatShow = getIntent().getStringExtra("rentRepeat");
        repeatStr = getIntent().getStringExtra("rentRepeatStr");
        if (repeatStr != null && !repeatStr.equals("")) {

            // Period codes: 0 today, 1 Monday to Friday, 2 every day, 8 and 9 the statutory
            // options, 3 custom, -1 nothing stored.
            int period = getPeriodRepeat();
            if (period == 0) {
                txtToday.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else if (period == 1) {
                txt15.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else if (period == 2) {
                txtEveryday.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else if (period == 8) {
                txtWorkday.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else if (period == 9) {
                txtRestday.setBackgroundColor(Color.parseColor("#EEEEEE"));
            } else if (period == 3) {
                rlCustom.setBackgroundColor(Color.parseColor("#EEEEEE"));
                // The arrow is hidden while the custom day text is shown; freshView makes it
                // visible again.
                ivRepeateTo.setVisibility(View.GONE);
                //滚动
                String customShow = StringUtil.getCustomRepeat(repeatStr);
                sftvRepeat.setText(customShow);
            }
        }
    }


    @Override
    public void onClick(View v) {
        // Each preset first resets every highlight, then stores its code and label. The screen
        // stays open, and the choice is only delivered when the user goes back.
        switch (v.getId()) {
            case R.id.txt_today://今天
                freshView();
                txtToday.setBackgroundColor(Color.parseColor("#EEEEEE"));
                repeatStr = "0";
                // The today label is the current date formatted as yyyy-MM-dd at click time, not
                // when the result is read.
                String date = StringUtil.formatDate(new Date(), "yyyy-MM-dd");
                repeatShow = date;
                break;
            case R.id.txt_15://周一到周五
                freshView();
                txt15.setBackgroundColor(Color.parseColor("#EEEEEE"));
                repeatStr = "1,2,3,4,5";
                repeatShow = "周一至周五";
                break;
            case R.id.txt_everyday://每天
                freshView();
                txtEveryday.setBackgroundColor(Color.parseColor("#EEEEEE"));
                repeatStr = "1,2,3,4,5,6,7";
                repeatShow = "每天";
                break;
            case R.id.txt_workday://法定工作日
                freshView();
                txtWorkday.setBackgroundColor(Color.parseColor("#EEEEEE"));
                repeatStr = "8";
                repeatShow = "法定工作日";
                break;
            case R.id.txt_restday://法定节假日
                freshView();
                txtRestday.setBackgroundColor(Color.parseColor("#EEEEEE"));
                repeatStr = "9";
                repeatShow = "法定节假日";
                break;
            case R.id.rl_custom://自定义
                // Highlights are cleared before launching, so a custom option is only marked again
                // in onActivityResult. The current pattern and label are passed so the custom
                // screen can restore its checkboxes.
                freshView();
                Intent customIntent = new Intent(this, RentRepeatCustomActivity.class);
                customIntent.putExtra("rentRepeatStr", repeatStr);
                customIntent.putExtra("rentRepeat", repeatShow);
                startActivityForResult(customIntent, RC_REPEAT_CUSTOM);
                break;
            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On any other result the highlights stay cleared, while repeatStr and repeatShow keep
        // their previous values. On RESULT_OK, data is dereferenced without a null check.
        if (requestCode == RC_REPEAT_CUSTOM && resultCode == RESULT_OK) {
            //获取数据
            repeatStr = data.getExtras().getString("repeatCustom");
            if (repeatStr != null && !repeatStr.equals("")) {
                //转化
                String[] strs = repeatStr.split(",");
                // The custom list is reclassified. "1,2,3,4,5,6,7" becomes every day, "1,2,3,4,5"
                // becomes Monday to Friday, and "1,3,5" (3 tokens) falls to custom with scrolling
                // text.
                if (strs.length == 7) {
                    repeatShow = "每天";
                    txtEveryday.setBackgroundColor(Color.parseColor("#EEEEEE"));
                } else if (strs.length == 5 && strs[0].equals("1") && strs[4].equals("5")) {
                    txt15.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    repeatShow = "周一至周五";
                } else {
                    repeatShow = "自定义";
                    rlCustom.setBackgroundColor(Color.parseColor("#EEEEEE"));
                    ivRepeateTo.setVisibility(View.GONE);
                    //滚动
                    String customShow = StringUtil.getCustomRepeat(repeatStr);
                    sftvRepeat.setText(customShow);
                }
            }
        }
    }


    /**
     * Always returns RESULT_OK with the current pattern and label, even if nothing was changed.
     */
    @Override
    public void goBack(View view) {
        //传递数据
        Intent intent = new Intent();
        intent.putExtra("repeat", repeatStr);
        intent.putExtra("repeatShow", repeatShow);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * 获取周期模式
     */
    private int getPeriodRepeat() {
        // Returns -1 for a null or empty pattern, so initData highlights nothing.
        int period = -1;
        if (repeatStr == null || repeatStr.equals("")) {
            return period;
        }
        String[] strs = repeatStr.split(",");
        // A single token is special only when it is 0, 8 or 9. A single day such as "6" counts as
        // custom (3).
        if (strs.length == 1) {
            if (strs[0].equals("8")
                    || strs[0].equals("0")
                    || strs[0].equals("9")) {
                period = Integer.valueOf(strs[0]);
            } else {
                period = 3;
            }
        } else if (strs.length == 5 && strs[0].equals("1") && strs[4].equals("5")) {//周一至周五高优先级
            period = 1;
        } else if (strs.length == 7) {
            // Any seven tokens count as every day; the values themselves are not inspected.
            period = 2;
        } else {
            period = 3;
        }
        return period;
    }


    /**
     * 刷新视图
     */
    private void freshView() {
        // Resets all six options to white, shows the arrow and empties the custom text; callers
        // then highlight one option.
        txtToday.setBackgroundColor(Color.parseColor("#FFFFFF"));
        txt15.setBackgroundColor(Color.parseColor("#FFFFFF"));
        txtEveryday.setBackgroundColor(Color.parseColor("#FFFFFF"));
        txtWorkday.setBackgroundColor(Color.parseColor("#FFFFFF"));
        txtRestday.setBackgroundColor(Color.parseColor("#FFFFFF"));
        rlCustom.setBackgroundColor(Color.parseColor("#FFFFFF"));
        ivRepeateTo.setVisibility(View.VISIBLE);
        //滚动
        sftvRepeat.setText("");
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Ends the analytics page session opened in onResume under the same TAG.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }


    //监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back delivers the same result as goBack, so leaving by either route commits the
        // selection.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            //传递数据
            Intent intent = new Intent();
            intent.putExtra("repeat", repeatStr);
            intent.putExtra("repeatShow", repeatShow);
            setResult(RESULT_OK, intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


}
