/*
 * Looks up the three address, phone and bank text fields, the account-number field and the confirm
 * button of InvoiceMoreInfoActivity, stores them in the activity's fields, and clears those fields
 * again on unbind.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;

public class InvoiceMoreInfoActivity_ViewBinding implements Unbinder {
    private InvoiceMoreInfoActivity target;

    @UiThread
    public InvoiceMoreInfoActivity_ViewBinding(InvoiceMoreInfoActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceMoreInfoActivity_ViewBinding(InvoiceMoreInfoActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by ID and casts it; the quoted field name is used in the
        // error raised when the view is missing or has the wrong type.
        target.et_invoice_address = Utils.findRequiredViewAsType(source, R.id.et_invoice_address, "field 'et_invoice_address'", EditText.class);
        target.et_invoice_telno = Utils.findRequiredViewAsType(source, R.id.et_invoice_telno, "field 'et_invoice_telno'", EditText.class);
        target.et_invoice_bank = Utils.findRequiredViewAsType(source, R.id.et_invoice_bank, "field 'et_invoice_bank'", EditText.class);
        target.et_invoice_bank_num = Utils.findRequiredViewAsType(source, R.id.et_invoice_bank_num, "field 'et_invoice_bank_num'", EditText.class);
        target.btn_ok = Utils.findRequiredViewAsType(source, R.id.btn_ok, "field 'btn_ok'", Button.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InvoiceMoreInfoActivity target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.et_invoice_address = null;
        target.et_invoice_telno = null;
        target.et_invoice_bank = null;
        target.et_invoice_bank_num = null;
        target.btn_ok = null;
    }
}
