/*
 * Feeds a list of parking info items to a list view, one row with title and time per item, reusing
 * recycled rows.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;

import java.util.List;

/**
 * 停车资讯列表的适配器，列表可为 null。
 */
public class ParkingInfoAdapter extends BaseAdapter {
    private final Context context;
    private final List<ParkingInfo> list;

    public ParkingInfoAdapter(Context context, List<ParkingInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view never asks getItem or getView, which read
        // the list directly, for any position.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against the parent for its layout parameters but not attached, since the
            // list view adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.parking_info_item, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_title)).setText(list.get(position).getTitle());
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(list.get(position).getTime());
        return convertView;
    }
}
