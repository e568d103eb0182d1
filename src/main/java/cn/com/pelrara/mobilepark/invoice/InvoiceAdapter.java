/*
 * Supplies list rows for Invoice records: getView inflates or reuses a row, fills a fixed state
 * label, the formatted creation time and a bill summary, and tags the row with its invoice. A null
 * or empty list counts as zero rows, so no row is requested for it.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Invoice;
import cn.com.pelrara.util.StringUtil;

import java.util.List;

public class InvoiceAdapter extends BaseAdapter {

    /**
     * The list is stored as passed, not copied.
     */
    private List<Invoice> data;
    private Context       context;

    public InvoiceAdapter(Context context, List<Invoice> data) {
        this.context = context;
        this.data = data;
    }

    private boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    public int getCount() {
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return isDataEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids are not tied to any invoice.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if (isDataEmpty()) {
            return null;
        }

        ViewHolder holder = null;

        Invoice invoice = data.get(position);

        // A new row stores its ViewHolder under the firstparm tag key so recycled rows skip the
        // findViewById lookups; a recycled row reads its holder back from the same key.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invoice_history_item, null);
            holder = new ViewHolder();
            convertView.setTag(R.string.firstparm, holder);

            holder.tv_invoice_state = (TextView) convertView.findViewById(R.id.tv_invoice_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_bill_info = (TextView) convertView.findViewById(R.id.tv_bill_info);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        // 开票状态固定显示为已开票
        holder.tv_invoice_state.setText("已开票");

        holder.tv_time.setText(StringUtil.formatDate(invoice.getCreateTime(),
                                                     "yyyy-MM-dd HH:mm:ss"));

        // The summary is amount, type label, then bill-type label: 12.5 with type 0 and bill type
        // 1 starts with "12.50元 " followed by both labels. A code outside the listed ones adds no
        // text for that part.
        String bill_info = String.format("%.2f元 ", invoice.getPricePlusTaxes());

        if (invoice.getInvoiceType() == 0) {
            bill_info += "电子发票 | ";
        } else if (invoice.getInvoiceType() == 1) {
            bill_info += "增值税普通发票 | ";
        } else if (invoice.getInvoiceType() == 2) {
            bill_info += "增值税专用发票 | ";
        }

        if (invoice.getInvoiceBillType() == 0) {
            bill_info += "路边停车开票";
        } else if (invoice.getInvoiceBillType() == 1) {
            bill_info += "封闭车场停车开票";
        }

        holder.tv_bill_info.setText(bill_info);

        // The invoice is tagged under a second key so code holding only the row view can get back
        // the record it shows.
        convertView.setTag(R.string.secondparm, invoice);

        return convertView;
    }

    static class ViewHolder {
        TextView tv_invoice_state;
        TextView tv_time;
        TextView tv_bill_info;
    }
}
