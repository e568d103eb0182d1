/*
 * Shows plate strings one per row. It keeps the caller's list by reference, so the caller's
 * changes appear after notifyDataSetChanged. getView reuses recycled rows through a ViewHolder
 * kept under the firstparm tag and attaches the plate text under secondparm so click handlers can
 * read it.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;

import java.util.ArrayList;
import java.util.List;

public class InvoicePlateSelectAdapter extends BaseAdapter {
    private List<String> data = new ArrayList<>();
    private int[] colors;
    private Context context;

    public InvoicePlateSelectAdapter(Context context, List<String> data) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isDataEmpty()) {
            return null;
        }
        String plate = data.get(position);
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.invoice_plate_select_item, null);
            viewHolder = new ViewHolder();
            convertView.setTag(R.string.firstparm, viewHolder);

            viewHolder.tv_plate = (TextView) convertView.findViewById(R.id.tv_plate_select);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.string.firstparm); // 拿出来
        }

        viewHolder.tv_plate.setText(plate);
        // The tag is set again on every bind, because a recycled row may now show a different
        // plate.
        convertView.setTag(R.string.secondparm, plate);
        // 去掉列表项的点击状态。
        convertView.setClickable(false);
        return convertView;
    }

    static class ViewHolder {
        TextView tv_plate;
    }
}
