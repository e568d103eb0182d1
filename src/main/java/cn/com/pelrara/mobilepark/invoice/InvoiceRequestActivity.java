/*
 * Collects invoice details for bills passed in the Intent, checks them, and posts an invoice
 * request. initData reads the bill ids, bill list and total from the Intent, and then initView
 * wires the click handlers and shows the total. onClick switches between a company header (type 0)
 * and a personal header (type 1), opens the extra-details screen, or submits the form. invalid()
 * must pass before sentInvoiceRequest() runs, because it copies the edit-text values into the
 * fields that the request reads. The extra details come back through onActivityResult, and they
 * are saved and restored along with the typed values when the activity is recreated.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.InvoiceBill;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.mycar.CarNoticeActivity;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.util.RegularExpression;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description:发票申请activity
 *
 */

public class InvoiceRequestActivity extends BaseActivity implements View.OnClickListener
{
    private static final String TAG = "InvoiceRequestActivity";

    /**
     * Request code for InvoiceMoreInfoActivity. onCreate also uses it to replay restored extras
     * through onActivityResult.
     */
    private static final int MORE_INFO_REQUEST_CODE = 1;

    /**
     * Read from the Intent. Only the value 0 has an effect here: it sets the roadside-parking page
     * title.
     */
    private int invoiceBillType = 0;

    private List<InvoiceBill> invoiceBillList = new ArrayList<>();
    /**
     * Both come from the Intent. The ids are sent as assoiatedType_billIDs, and the total is only
     * displayed in tv_invoice_money.
     */
    private String invoiceBillIds = "";
    private String billToatalFee = "";


    /**
     * 0 means a company header and 1 means a personal one. Only type 0 makes invalid() require a
     * tax id.
     */
    private int invoiceHeadType = 0;
    /**
     * These header and receiver values are filled from the edit texts only by invalid() or from
     * restored state. The four registration and bank values below come only through
     * onActivityResult.
     */
    private String invoiceHead = "";
    private String taxIdentificationNumber = "";//纳税人识别号
    private String email = "";//电子邮箱
    private String recTelNo = "";//收件电话
    private String address = "";//单位地址
    private String regisTelNo = "";//注册电话
    private String bank = "";//开户银行
    private String bankCount = "";//开户账号

    /**
     * Created in initView and shown while a request is in flight. Each network callback hides it,
     * and onDestroy dismisses it.
     */
    private CustomProgressDialog pd;
    @BindView(R.id.cb_company_select)
    CheckBox cb_company_select;
    @BindView(R.id.tv_company)
    TextView tv_company;
    @BindView(R.id.ll_company_head)
    LinearLayout ll_company_head;
    @BindView(R.id.cb_person_select)
    CheckBox cb_person_select;
    @BindView(R.id.tv_person)
    TextView tv_person;
    @BindView(R.id.ll_person_head)
    LinearLayout ll_person_head;
    @BindView(R.id.et_invoice_head)
    EditText et_invoice_head;
    @BindView(R.id.et_invoice_nsrsbh)
    EditText et_invoice_nsrsbh;
    @BindView(R.id.tv_invoice_money)
    TextView tv_invoice_money;
    @BindView(R.id.rl_more_info)
    RelativeLayout rl_more_info;
    @BindView(R.id.et_invoice_email)
    EditText et_invoice_email;
    @BindView(R.id.et_invoice_telno)
    EditText et_invoice_telno;
    @BindView(R.id.tv_invoice_notice)
    TextView tv_invoice_notice;
    @BindView(R.id.btn_ok)
    Button btn_ok;
    @BindView(R.id.tv_more_info)
    TextView tv_more_info;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        //设置页面模式，没有标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.invoice_request_activity);
        ButterKnife.bind(this);

        // initData must run before initView, because initView displays billToatalFee, which is
        // read here.
        initData();
        initView();

        if (savedInstanceState != null)
        {
            //当不为空
            if (et_invoice_email.getText().toString() != null && !et_invoice_email.getText().toString().isEmpty())
            {
                savedInstanceState.putString("invoiceEmail", et_invoice_email.getText().toString());
            }
            // The keys match the ones written in onSaveInstanceState. A missing key leaves that
            // field and its view as initView set them.
            if (savedInstanceState.containsKey("invoiceHead"))
            {
                invoiceHead = savedInstanceState.getString("invoiceHead");
                et_invoice_head.setText(invoiceHead);
            }
            if (savedInstanceState.containsKey("invoiceNsrsbh"))
            {
                taxIdentificationNumber = savedInstanceState.getString("invoiceNsrsbh");
                et_invoice_nsrsbh.setText(taxIdentificationNumber);
            }
            if (savedInstanceState.containsKey("invoiceTelNo"))
            {
                recTelNo = savedInstanceState.getString("invoiceTelNo");
                et_invoice_telno.setText(recTelNo);
            }

            if (savedInstanceState.containsKey("invoiceEmail"))
            {
                email = savedInstanceState.getString("invoiceEmail");
                et_invoice_email.setText(email);
            }
            // The extra fields use the same keys as the more info result, so the summary is rebuilt too.
            onActivityResult(MORE_INFO_REQUEST_CODE, RESULT_OK, new Intent().putExtras(savedInstanceState));
            // Replaying a click on the personal box restores type 1 together with its colours and
            // checkbox states. Type 0 needs no replay because initView already selects the company
            // header.
            if (savedInstanceState.getInt("invoiceHeadType", 0) == 1)
            {
                onClick(ll_person_head);
            }
        }
    }

    /**
     * 保存输入信息
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState)
    {
        //抬头   纳税人识别号  手机号  邮箱  不为空时保存
        if (et_invoice_head.getText().toString() != null && !et_invoice_head.getText().toString().isEmpty())
        {
            savedInstanceState.putString("invoiceHead", et_invoice_head.getText().toString());
        }
        if (et_invoice_nsrsbh.getText().toString() != null && !et_invoice_nsrsbh.getText().toString().isEmpty())
        {
            savedInstanceState.putString("invoiceNsrsbh", et_invoice_nsrsbh.getText().toString());
        }
        if (et_invoice_telno.getText().toString() != null && !et_invoice_telno.getText().toString().isEmpty())
        {
            savedInstanceState.putString("invoiceTelNo", et_invoice_telno.getText().toString());
        }

        if (et_invoice_email.getText().toString() != null && !et_invoice_email.getText().toString().isEmpty())
        {
            savedInstanceState.putString("invoiceEmail", et_invoice_email.getText().toString());
        }
        // Unlike the edit-text values, these four and the header type are always written. The
        // replay in onCreate can then read them back through onActivityResult and rebuild the
        // "filled items" summary.
        savedInstanceState.putString("invoiceAddress", address);
        savedInstanceState.putString("invoiceRegTel", regisTelNo);
        savedInstanceState.putString("invoiceBank", bank);
        savedInstanceState.putString("invoiceBankCount", bankCount);
        savedInstanceState.putInt("invoiceHeadType", invoiceHeadType);
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    protected void onPause()
    {
        // Page tracking is keyed by TAG. The page is ended before the session pause, mirroring the
        // order in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy()
    {
        // Dismissed here so the dialog's window does not outlive the activity if it is destroyed
        // while a request is pending.
        if (pd != null)
        {
            pd.dismiss();
            pd = null;
        }
        super.onDestroy();
    }

    private void initView()
    {
        initGoBack();
        tv_invoice_notice.setOnClickListener(this);//发票须知
        btn_ok.setOnClickListener(this);//确认开票
        rl_more_info.setOnClickListener(this);//更多信息

        // The company header is the default selection, which matches the initial invoiceHeadType
        // of 0.
        ll_company_head.setBackgroundResource(R.drawable.invoice_type_selected);
        cb_company_select.setChecked(true);
        ll_person_head.setBackgroundResource(R.drawable.invoice_type_normal);
        cb_person_select.setChecked(false);
        ll_company_head.setOnClickListener(this);
        ll_person_head.setOnClickListener(this);

        tv_invoice_money.setText(billToatalFee);
        pd = new CustomProgressDialog(this);
    }

    private void initData()
    {
        invoiceBillType = getIntent().getIntExtra("invoiceBillType", 0);
        invoiceBillList = (List<InvoiceBill>) getIntent().getSerializableExtra("invoiceBillList");
        invoiceBillIds = getIntent().getStringExtra("invoiceBillIDS");
        billToatalFee = getIntent().getStringExtra("invoiceBillTOTAL");
        if (invoiceBillType == 0)
        {
            setPageTitle("路边停车账单开票");
        }
        // If any of these extras is missing, the activity finishes. onCreate still goes on through
        // initView on this pass.
        if (invoiceBillList == null || invoiceBillIds == null || billToatalFee == null)
        {
            finish();
        }
    }


    /**
     * 申请信息填写是否有问题
     *
     * @return true:没有问题 false:有问题
     */
    private boolean invalid()
    {
        //发票抬头  纳税人识别 手机号码不能为空
        if (et_invoice_head.getText().toString() == null || et_invoice_head.getText().toString().isEmpty())
        {
            showToast("发票抬头不能为空");
            return false;
        } else
        {
            //当发票抬头类型为单位是即 0时
            if (invoiceHeadType == 0)
            {
                // A tax id is required only for a company header. For a personal header it may
                // stay empty, and it is then left out of the request.
                if (et_invoice_nsrsbh.getText().toString() == null || et_invoice_nsrsbh.getText().toString().isEmpty())
                {
                    showToast("纳税人识别号不能为空");
                    return false;
                }
            }
            if (et_invoice_telno.getText().toString() == null || et_invoice_telno.getText().toString().isEmpty())
            {
                showToast("收件信息手机号不能为空");
                return false;
            } else
            {
                // The phone number must be non-empty and pass isTeleNo. The email is optional, but
                // its format is checked whenever it is non-empty.
                if (!RegularExpression.isTeleNo(et_invoice_telno.getText().toString()))
                {
                    showToast("请填写正确的手机号");
                    return false;
                }
                //当电子邮箱不为空的时候 要判断格式
                if (et_invoice_email.getText().toString() != null && !et_invoice_email.getText().toString().isEmpty())
                {
                    if (!RegularExpression.isEmail(et_invoice_email.getText().toString()))
                    {
                        showToast("邮箱格式不正确");
                        return false;
                    }
                }

                // The fields are copied only after every check passes, so a failed check keeps the
                // previous values. sentInvoiceRequest reads these fields, not the views.
                invoiceHead = et_invoice_head.getText().toString();
                taxIdentificationNumber = et_invoice_nsrsbh.getText().toString();
                email = et_invoice_email.getText().toString();
                recTelNo = et_invoice_telno.getText().toString();
                return true;
            }
        }
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.ll_company_head://公司抬头选择框
                ll_company_head.setBackgroundResource(R.drawable.invoice_type_selected);
                ll_person_head.setBackgroundResource(R.drawable.invoice_type_normal);
                tv_company.setTextColor(getResources().getColor(R.color.theme_color));
                // A fixed grey marks the unselected label, and the theme colour marks the selected
                // one.
                tv_person.setTextColor(0xFF999999);
                cb_company_select.setChecked(true);
                cb_person_select.setChecked(false);
                invoiceHeadType = 0;
                break;
            case R.id.ll_person_head://个人选择框
                ll_company_head.setBackgroundResource(R.drawable.invoice_type_normal);
                ll_person_head.setBackgroundResource(R.drawable.invoice_type_selected);
                tv_person.setTextColor(getResources().getColor(R.color.theme_color));
                tv_company.setTextColor(0xFF999999);
                cb_company_select.setChecked(false);
                cb_person_select.setChecked(true);
                invoiceHeadType = 1;
                break;
            case R.id.rl_more_info://更多信息
                // The current extra values go out under the same keys that onActivityResult reads
                // back.
                Intent intent = new Intent(InvoiceRequestActivity.this, InvoiceMoreInfoActivity.class);
                intent.putExtra("invoiceRegTel", regisTelNo);
                intent.putExtra("invoiceBank", bank);
                intent.putExtra("invoiceAddress", address);
                intent.putExtra("invoiceBankCount", bankCount);
                startActivityForResult(intent, MORE_INFO_REQUEST_CODE);
                break;
            case R.id.tv_invoice_notice://发票须知
                intent = new Intent(this, CarNoticeActivity.class);
                intent.putExtra("showType", 4);
                startActivity(intent);
                break;
            case R.id.btn_ok://确认开票
                //判断各输入框 数据是否有效
                if (invalid())
                {
                    //有效 申请开票
                    sentInvoiceRequest();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Other request codes, cancelled results and null data are ignored, so the earlier extra
        // values stay in place.
        if (requestCode == MORE_INFO_REQUEST_CODE && resultCode == RESULT_OK && data != null)
        {
            //获取bankCount，tel，bank，address 并显示个数
            address = data.getStringExtra("invoiceAddress");
            regisTelNo = data.getStringExtra("invoiceRegTel");
            bank = data.getStringExtra("invoiceBank");
            bankCount = data.getStringExtra("invoiceBankCount");
            // Counts the non-empty extras for the summary. For example, with only the address and
            // bank filled, the count is 2 and the text reads "已填2项信息". With none filled, the
            // placeholder prompt is shown.
            int moreInfoNum = 0;
            if (address != null && !address.isEmpty())
            {
                moreInfoNum++;
            }
            if (regisTelNo != null && !regisTelNo.isEmpty())
            {
                moreInfoNum++;
            }
            if (bank != null && !bank.isEmpty())
            {
                moreInfoNum++;
            }
            if (bankCount != null && !bankCount.isEmpty())
            {
                moreInfoNum++;
            }

            if (moreInfoNum > 0)
            {
                tv_more_info.setText("已填" + moreInfoNum + "项信息");
            } else
            {
                tv_more_info.setText("填写购买方、备注、收款人等");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 发送申请发票请求
     */
    private void sentInvoiceRequest()
    {
        Map map = new HashMap();

        // userID is always sent. Every other parameter is added only when non-empty, so empty
        // values are left out instead of being sent blank.
        map.put("userID", UserConfig.getUserID() + "");
        if (invoiceBillIds != null && !invoiceBillIds.isEmpty())
        {
            map.put("assoiatedType_billIDs", invoiceBillIds);
        }
        if (invoiceHead != null && !invoiceHead.isEmpty())
        {
            map.put("invoiceTitle", invoiceHead);
        }
        if (taxIdentificationNumber != null && !taxIdentificationNumber.isEmpty())
        {
            map.put("taxID", taxIdentificationNumber);
        }
        if (address != null && !address.isEmpty())
        {
            map.put("registeredAddress", address);
        }
        if (regisTelNo != null && !regisTelNo.isEmpty())
        {
            map.put("registeredTel", regisTelNo);
        }
        if (bank != null && !bank.isEmpty())
        {
            map.put("banker", bank);
        }
        if (bankCount != null && !bankCount.isEmpty())
        {
            map.put("bankAccount", bankCount);
        }
        if (recTelNo != null && !recTelNo.isEmpty())
        {
            map.put("customerTel", recTelNo);
        }
        if (email != null && !email.isEmpty())
        {
            map.put("customerEmailAddress", email);
        }
        // The dialog is shown before the call, and each of the three callbacks below hides it.
        pd.show("提交中...");
        // 1: POST
        NetUtil.request(this, 1, NetUrl.getRequestInvoice(), map, new NetUtil.NetListenerR()
        {
            @Override
            public void onResponse(ResultInfo resultInfo)
            {
                pd.hide();
                // On success the screen shows a toast and closes. Otherwise it shows the server's
                // message if there is one, or the default failure text.
                if (resultInfo != null && resultInfo.isSuccess())
                {
                    showToast("申请成功");
                    finish();
                } else
                {
                    String result = "申请失败";
                    if (resultInfo != null && resultInfo.getMessage() != null && !resultInfo.getMessage().isEmpty())
                    {
                        result = resultInfo.getMessage();
                    }
                    showToast(result);
                }
            }
        }, new NetUtil.NetListenerError()
        {
            @Override
            public void onErrorResponse(String s)
            {
                // A transport error and a failed network check show the same toast and leave the
                // screen open with its inputs, so the user can submit again.
                showToast("网络异常");
                pd.hide();
            }
        }, new OnNetCheckListener()
        {
            @Override
            public void netCheckER()
            {
                showToast("网络异常");
                pd.hide();
            }
        });


    }
}
