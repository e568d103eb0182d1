/*
 * Shows InvoiceParkPlates entries as rows of park name and address. It keeps the caller's list by
 * reference, so the caller's changes appear after notifyDataSetChanged. getView reuses recycled
 * rows through a ViewHolder kept under the firstparm tag and attaches the row's item under
 * secondparm so click handlers can read it.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.InvoiceParkPlates;

import java.util.ArrayList;
import java.util.List;

public class InvoiceParkSelectAdapter extends BaseAdapter {
    private List<InvoiceParkPlates> data = new ArrayList<>();
    private int[] colors;
    private Context context;

    public InvoiceParkSelectAdapter(Context context, List<InvoiceParkPlates> data) {
        this.context = context;
        this.data = data;
    }

    private boolean isDataEmpty() {
        // A null list counts as empty, so getCount returns 0 and getItem returns null.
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
        // The item ID is just the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isDataEmpty()) {
            return null;
        }
        InvoiceParkPlates parkPlate = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invoice_park_select_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(R.string.firstparm, viewHolder);

            viewHolder.tv_park_name = (TextView) convertView.findViewById(R.id.tv_park_name);
            viewHolder.tv_park_address = (TextView) convertView.findViewById(R.id.tv_park_address);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.string.firstparm); // 拿出来
        }

        viewHolder.tv_park_name.setText(parkPlate.getParkName());
        viewHolder.tv_park_address.setText(parkPlate.getParkAddress());
        // The tag is set again on every bind, because a recycled row may now show a different
        // item.
        convertView.setTag(R.string.secondparm, parkPlate);
        // 去掉列表项的点击状态。
        convertView.setClickable(false);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_park_name;
        TextView tv_park_address;
    }
}
