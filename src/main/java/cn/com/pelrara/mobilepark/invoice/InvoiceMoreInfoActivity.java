/*
 * Lets the user fill in optional invoice details (registered address, phone, bank and account
 * number), prefilled from the launching Intent, and returns them as the activity result. initData
 * reads the extras into the bound text fields. On confirm, the phone number is checked; if it
 * passes, all four values go back under the same extra keys with RESULT_OK and the screen closes.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.RegularExpression;

import com.umeng.analytics.MobclickAgent;

public class InvoiceMoreInfoActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = InvoiceMoreInfoActivity.class.getSimpleName();

    @BindView(R.id.et_invoice_address)
    EditText et_invoice_address;

    @BindView(R.id.et_invoice_telno)
    EditText et_invoice_telno;

    @BindView(R.id.et_invoice_bank)
    EditText et_invoice_bank;

    @BindView(R.id.et_invoice_bank_num)
    EditText et_invoice_bank_num;

    @BindView(R.id.btn_ok)
    Button btn_ok;

    /**
     * Defaults to 0 when the extra is missing; only the value 0 sets a page title.
     */
    private int invoiceBillType = 0;//0,路边停车账单
    private String banker;//开户银行
    private String regAddress;//地址
    private String bankNum;//银行账号
    private String regTel;//电话
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice_request_more_inifo);
        ButterKnife.bind(this);
        // initData must run after bind because it writes into the bound EditText fields.
        initData();
        initView();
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

    private void initView() {
        initGoBack();
        btn_ok.setOnClickListener(this);

    }
    private void initData() {
        invoiceBillType = getIntent().getIntExtra("invoiceBillType", 0);//invoiceBillType=0,路边停车账单
        if (invoiceBillType == 0) {
            setPageTitle("路边停车账单开票");
        }
        banker = getIntent().getStringExtra("invoiceBank");
        regAddress = getIntent().getStringExtra("invoiceAddress");
        bankNum = getIntent().getStringExtra("invoiceBankCount");
        regTel = getIntent().getStringExtra("invoiceRegTel");
        // A null or empty extra leaves the field with its layout default.
        if (banker != null && !banker.isEmpty()) {
            et_invoice_bank.setText(banker);
        }
        if (regAddress != null && !regAddress.isEmpty()) {
            et_invoice_address.setText(regAddress);
        }
        if (regTel != null && !regTel.isEmpty()) {
            et_invoice_telno.setText(regTel);
        }
        if (bankNum != null && !bankNum.isEmpty()) {
            et_invoice_bank_num.setText(bankNum);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_ok:
            if (invalid()) {
                Intent it = new Intent();
                // The result keys match those read in initData, so a caller can pass back the
                // values it got on the previous round.
                it.putExtra("invoiceAddress", et_invoice_address.getText().toString());
                it.putExtra("invoiceRegTel", et_invoice_telno.getText().toString());
                it.putExtra("invoiceBank", et_invoice_bank.getText().toString());
                it.putExtra("invoiceBankCount", et_invoice_bank_num.getText().toString());
                setResult(RESULT_OK, it);//如果要一个值，使用setResult()返回；
                this.finish();
            }
            break;
        }
    }


    /**
     * Returns true when the input is acceptable. An empty phone passes; a non-empty one must
     * satisfy RegularExpression.isTeleNo, otherwise a toast is shown and false keeps the screen
     * open.
     */
    private boolean invalid() {
        // 手机或电话号码
        if (et_invoice_telno.getText().toString() != null && !et_invoice_telno.getText().toString().isEmpty() && !RegularExpression.isTeleNo(et_invoice_telno.getText().toString())) {
            showToast("请填写正确的手机号");
            return false;
        }

        return true;
    }

}
