/*
 * Binds each view field of InvoiceRequestActivity to the view with the matching id, and clears
 * those fields again on unbind. The one-argument constructor searches the activity's window decor
 * view, while the two-argument one searches any given root. Each lookup goes through
 * Utils.findRequiredViewAsType with a field description for its error. unbind nulls the stored
 * target first, so a second call throws.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class InvoiceRequestActivity_ViewBinding implements Unbinder
{
    private InvoiceRequestActivity target;

    @UiThread
    public InvoiceRequestActivity_ViewBinding(InvoiceRequestActivity target)
    {
        // The decor view holds the content set by setContentView, so binding this way needs the
        // layout to be inflated first. onCreate calls ButterKnife.bind after setContentView for
        // this reason.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceRequestActivity_ViewBinding(InvoiceRequestActivity target, View source)
    {
        this.target = target;

        // Every lookup is required. A missing id or a view of the wrong type fails, and the error
        // names the quoted field.
        target.cb_company_select = Utils.findRequiredViewAsType(source, R.id.cb_company_select, "field 'cb_company_select'", CheckBox.class);
        target.tv_company = Utils.findRequiredViewAsType(source, R.id.tv_company, "field 'tv_company'", TextView.class);
        target.ll_company_head = Utils.findRequiredViewAsType(source, R.id.ll_company_head, "field 'll_company_head'", LinearLayout.class);
        target.cb_person_select = Utils.findRequiredViewAsType(source, R.id.cb_person_select, "field 'cb_person_select'", CheckBox.class);
        target.tv_person = Utils.findRequiredViewAsType(source, R.id.tv_person, "field 'tv_person'", TextView.class);
        target.ll_person_head = Utils.findRequiredViewAsType(source, R.id.ll_person_head, "field 'll_person_head'", LinearLayout.class);
        target.et_invoice_head = Utils.findRequiredViewAsType(source, R.id.et_invoice_head, "field 'et_invoice_head'", EditText.class);
        target.et_invoice_nsrsbh = Utils.findRequiredViewAsType(source, R.id.et_invoice_nsrsbh, "field 'et_invoice_nsrsbh'", EditText.class);
        target.tv_invoice_money = Utils.findRequiredViewAsType(source, R.id.tv_invoice_money, "field 'tv_invoice_money'", TextView.class);
        target.rl_more_info = Utils.findRequiredViewAsType(source, R.id.rl_more_info, "field 'rl_more_info'", RelativeLayout.class);
        target.et_invoice_email = Utils.findRequiredViewAsType(source, R.id.et_invoice_email, "field 'et_invoice_email'", EditText.class);
        target.et_invoice_telno = Utils.findRequiredViewAsType(source, R.id.et_invoice_telno, "field 'et_invoice_telno'", EditText.class);
        target.tv_invoice_notice = Utils.findRequiredViewAsType(source, R.id.tv_invoice_notice, "field 'tv_invoice_notice'", TextView.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
        target.tv_more_info = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tv_more_info'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        InvoiceRequestActivity target = this.target;
        // A null target means unbind has already run, so a repeated call fails loudly instead of
        // doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is dropped before the views are cleared, so this binding no longer holds
        // on to the activity.
        this.target = null;

        target.cb_company_select = null;
        target.tv_company = null;
        target.ll_company_head = null;
        target.cb_person_select = null;
        target.tv_person = null;
        target.ll_person_head = null;
        target.et_invoice_head = null;
        target.et_invoice_nsrsbh = null;
        target.tv_invoice_money = null;
        target.rl_more_info = null;
        target.et_invoice_email = null;
        target.et_invoice_telno = null;
        target.tv_invoice_notice = null;
        target.btn_ok = null;
        target.tv_more_info = null;
    }
}
