/*
 * Invoice menu screen with three rows: each row opens its own invoice activity. onCreate sets the
 * layout, binds the rows, then initView sets the back control, title and click handling. onClick
 * chooses the activity to start from the clicked view's id.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;

public class MyInvoiceActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.rl_roadside)
    RelativeLayout rl_roadside;
    @BindView(R.id.rl_tongtong_park)
    RelativeLayout rl_tongtong_park;
    @BindView(R.id.rl_invoice_history)
    RelativeLayout rl_invoice_history;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.my_invoice_activity);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        initGoBack();
        setPageTitle("我的发票");

        // This activity is the single listener for all three rows; onClick tells them apart by
        // view id.
        rl_roadside.setOnClickListener(this);
        rl_invoice_history.setOnClickListener(this);
        rl_tongtong_park.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each case starts a new activity without finishing this one, so back returns to this
        // menu.
        switch (view.getId()) {
            case R.id.rl_roadside:
                startActivity(new Intent(this, InvoiceBillListActivity.class));
                break;
            case R.id.rl_tongtong_park:
                startActivity(new Intent(this, InvoiceTempBillSelectorActivity.class));
                break;
            case R.id.rl_invoice_history:

                startActivity(new Intent(this, InvoiceHistoryActivity.class));
                break;
        }
    }

}
