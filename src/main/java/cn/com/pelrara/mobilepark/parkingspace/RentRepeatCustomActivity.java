/*
 * Lets the user tick any of seven weekday checkboxes and returns the ticked days as an ascending
 * comma-separated list such as "2,4". initData restores earlier ticks only when the caller's label
 * is the custom label. goBack and the back key build the same list and return it under
 * "repeatCustom" with RESULT_OK, which RentRepeatActivity.onActivityResult reads.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;

import com.umeng.analytics.MobclickAgent;

public class RentRepeatCustomActivity extends BaseActivity {
    //固定变量
    private static final String TAG = RentRepeatCustomActivity.class.getSimpleName();
    /**
     * Label received from the caller. It is only compared with the custom label to decide whether
     * ticks should be restored.
     */
    private String repeat = "";
    /**
     * Pattern received from the caller, in the same comma-separated day format that this screen
     * produces.
     */
    private String repeatStr = "";
    /**
     * Result string, built by appending to its starting empty value when the screen is left.
     */
    private String repeatCustom = "";


    /**
     * Box cbN stands for day token N in both the incoming and outgoing lists. They are bound after
     * setContentView in onCreate.
     */
    @BindView(R.id.cb_7)
    CheckBox cb7;
    @BindView(R.id.cb_1)
    CheckBox cb1;
    @BindView(R.id.cb_2)
    CheckBox cb2;
    @BindView(R.id.cb_3)
    CheckBox cb3;
    @BindView(R.id.cb_4)
    CheckBox cb4;
    @BindView(R.id.cb_5)
    CheckBox cb5;
    @BindView(R.id.cb_6)
    CheckBox cb6;


    private CheckBox[] cbs = {cb1, cb2, cb3, cb4, cb5, cb6, cb7};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rent_repeat_custom);
        // The listeners set in initView use the bound fields, so binding has to come first.
        ButterKnife.bind(this);

        initView();
        initData();
    }


    private void initView() {
        //设置标题
        setPageTitle(getResources().getString(R.string.title_custom));

        //设置返回键
        initGoBack();
        //初始化控件
        cb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb1.setChecked(true);
                } else {
                    cb1.setChecked(false);
                }
            }
        });
        cb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb2.setChecked(true);
                } else {
                    cb2.setChecked(false);
                }
            }
        });
        cb3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb3.setChecked(true);
                } else {
                    cb3.setChecked(false);
                }
            }
        });
        cb4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb4.setChecked(true);
                } else {
                    cb4.setChecked(false);
                }
            }
        });
        cb5.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb5.setChecked(true);
                } else {
                    cb5.setChecked(false);
                }
            }
        });
        cb6.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb6.setChecked(true);
                } else {
                    cb6.setChecked(false);
                }
            }
        });
        cb7.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    cb7.setChecked(true);
                } else {
                    cb7.setChecked(false);
                }
            }
        });
    }


    /**
     * Ticks are restored only when the label equals the custom label. A list that came in labelled
     * as every day or Monday to Friday leaves all boxes unticked.
     */
    private void initData() {
        //获取数据
        repeat = getIntent().getStringExtra("rentRepeat");
        repeatStr = getIntent().getStringExtra("rentRepeatStr");
        if (repeat != null && repeat.equals("自定义") && repeatStr != null && !repeatStr.equals("")) {
            String[] strs = repeatStr.split(",");
            for (int i = 0; i < strs.length; i++) {
                // Resolves the id by name at run time, so "1,3" ticks cb_1 and cb_3. Every token
                // must name an existing cb_ id for findViewById to return a box.
                int resID = getResources().getIdentifier("cb_" + strs[i], "id", getPackageName());
                CheckBox checkBox = (CheckBox) findViewById(resID);
                checkBox.setChecked(true);
            }
        }
    }


    /**
     * Days are appended in order 1 to 7, whatever order they were ticked in, with a comma only
     * before non-first entries. Ticking cb2 and cb4 yields "2,4"; ticking none yields "".
     */
    @Override
    public void goBack(View view) {
        if (cb1.isChecked()) {
            // The first day needs no comma check because the list starts empty.
            repeatCustom = repeatCustom + 1;
        }
        if (cb2.isChecked()) {
            if (!repeatCustom.equals("")) {
                repeatCustom = repeatCustom + ",";
            }
            repeatCustom = repeatCustom + 2;
        }
        if (cb3.isChecked()) {
            if (!repeatCustom.equals("")) {
                repeatCustom = repeatCustom + ",";
            }
            repeatCustom = repeatCustom + 3;
        }
        if (cb4.isChecked()) {
            if (!repeatCustom.equals("")) {
                repeatCustom = repeatCustom + ",";
            }
            repeatCustom = repeatCustom + 4;
        }
        if (cb5.isChecked()) {
            if (!repeatCustom.equals("")) {
                repeatCustom = repeatCustom + ",";
            }
            repeatCustom = repeatCustom + 5;
        }
        if (cb6.isChecked()) {
            if (!repeatCustom.equals("")) {
                repeatCustom = repeatCustom + ",";
            }
            repeatCustom = repeatCustom + 6;
        }
        if (cb7.isChecked()) {
            if (!repeatCustom.equals("")) {
                repeatCustom = repeatCustom + ",";
            }
            repeatCustom = repeatCustom + 7;
        }

        //传递数据
        Intent intent = new Intent();
        // Always RESULT_OK, so an empty list also reaches the caller, which then leaves its
        // highlights unchanged.
        intent.putExtra("repeatCustom", repeatCustom);
        setResult(RESULT_OK, intent);
        finish();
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
        // Builds and returns the list exactly as goBack does, so the back key also commits the
        // ticks.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (cb1.isChecked()) {
                repeatCustom = repeatCustom + 1;
            }
            if (cb2.isChecked()) {
                if (!repeatCustom.equals("")) {
                    repeatCustom = repeatCustom + ",";
                }
                repeatCustom = repeatCustom + 2;
            }
            if (cb3.isChecked()) {
                if (!repeatCustom.equals("")) {
                    repeatCustom = repeatCustom + ",";
                }
                repeatCustom = repeatCustom + 3;
            }
            if (cb4.isChecked()) {
                if (!repeatCustom.equals("")) {
                    repeatCustom = repeatCustom + ",";
                }
                repeatCustom = repeatCustom + 4;
            }
            if (cb5.isChecked()) {
                if (!repeatCustom.equals("")) {
                    repeatCustom = repeatCustom + ",";
                }
                repeatCustom = repeatCustom + 5;
            }
            if (cb6.isChecked()) {
                if (!repeatCustom.equals("")) {
                    repeatCustom = repeatCustom + ",";
                }
                repeatCustom = repeatCustom + 6;
            }
            if (cb7.isChecked()) {
                if (!repeatCustom.equals("")) {
                    repeatCustom = repeatCustom + ",";
                }
                repeatCustom = repeatCustom + 7;
            }

            //传递数据
            Intent intent = new Intent();
            intent.putExtra("repeatCustom", repeatCustom);
            setResult(RESULT_OK, intent);
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }


}
