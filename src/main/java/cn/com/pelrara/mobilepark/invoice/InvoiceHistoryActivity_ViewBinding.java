/*
 * Looks up the four views that InvoiceHistoryActivity uses in its layout, stores them in the
 * activity's fields, and clears those fields again on unbind.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class InvoiceHistoryActivity_ViewBinding implements Unbinder {
    private InvoiceHistoryActivity target;

    @UiThread
    public InvoiceHistoryActivity_ViewBinding(InvoiceHistoryActivity target) {
        // Uses the window's decor view as the root for the lookups.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public InvoiceHistoryActivity_ViewBinding(InvoiceHistoryActivity target, View source) {
        this.target = target;

        // Each lookup finds the view by ID and casts it; the quoted field name is used in the
        // error raised when the view is missing or has the wrong type.
        target.ll_no_invoice = Utils.findRequiredViewAsType(source, R.id.ll_no_invoice, "field 'll_no_invoice'", LinearLayout.class);
        target.ll_invoice_no_net = Utils.findRequiredViewAsType(source, R.id.ll_invoice_no_net, "field 'll_invoice_no_net'", LinearLayout.class);
        target.xListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'xListView'", XListView.class);
        target.ll_xlist = Utils.findRequiredViewAsType(source, R.id.ll_xlist, "field 'll_xlist'", LinearLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        InvoiceHistoryActivity target = this.target;
        // Bindings can be cleared only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ll_no_invoice = null;
        target.ll_invoice_no_net = null;
        target.xListView = null;
        target.ll_xlist = null;
    }
}
