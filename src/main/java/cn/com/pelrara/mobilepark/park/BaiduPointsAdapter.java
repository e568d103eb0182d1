/*
 * Adapts a list of BaiduPoint entries to list rows showing each point's name and address.
 * getCount, getItem and getView all treat a null or empty list as having no rows, so the adapter
 * can be built before data exists. Rows are recycled through a ViewHolder kept under one tag key,
 * and each row's BaiduPoint is stored under a second key so it can be read back from the view.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.BaiduPoint;

import java.util.List;

public class BaiduPointsAdapter extends BaseAdapter {
    private Context context;
    private List<BaiduPoint> data;

    public BaiduPointsAdapter(Context context, List<BaiduPoint> data) {
        this.context = context;
        this.data = data;
    }

    private boolean isDataEmpty() {
        return (data == null) || (this.data.isEmpty());
    }

    public int getCount() {
        return isDataEmpty() ? 0 : this.data.size();
    }

    public Object getItem(int position) {
        // The position goes straight to List.get, so an out-of-range index throws when the list is
        // not empty.
        return isDataEmpty() ? null : this.data.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if (isDataEmpty()) {
            // Reached only with an empty list, where getCount already reports 0.
            return null;
        }
        BaiduPoint data = this.data.get(position);
        BaiduPointsAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.point_list_item, null);
            holder = new ViewHolder();
            // Keyed tags let the holder and the item share one view without overwriting each
            // other.
            convertView.setTag(R.string.firstparm, holder);
            holder.tvPointName = (TextView) convertView.findViewById(R.id.tv_point_name);
            holder.tvPointAddress = (TextView) convertView.findViewById(R.id.tv_point_address);
        } else {
            // A recycled row already carries the holder under firstparm, set when it was inflated.
            holder = (BaiduPointsAdapter.ViewHolder) convertView.getTag(R.string.firstparm);
        }

        // A null element leaves the recycled row's old texts in place, while the item tag below is
        // still set to null.
        if (data != null) {
            holder.tvPointName.setText(data.getPointName());
            holder.tvPointAddress.setText(data.getAddress());
        }
        convertView.setTag(R.string.secondparm, data);
        return convertView;
    }

    static class ViewHolder {
        TextView tvPointName;
        TextView tvPointAddress;
    }
}
