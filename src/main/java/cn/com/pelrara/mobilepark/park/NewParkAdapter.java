/*
 * Fills name/value park rows with the park name, the address (or "未知" when null or empty), a
 * free-space count and data-type icons. The count panel is shown only when BitUtils.getBitValue
 * returns 1 for the park's appState at position 1. Rows are recycled through a ViewHolder under
 * the firstparm tag, and the bound Park is stored under secondparm for click handlers.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.util.BitUtils;

import java.util.List;

public class NewParkAdapter extends BaseAdapter {
    private Context context;
    private List<Park> data;

    public NewParkAdapter(Context context, List<Park> parkList) {
        this.context = context;
        // Holds the caller's list reference, so the caller's changes appear after
        // notifyDataSetChanged.
        data = parkList;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when empty; getCount reports 0 then.
        if (isDataEmpty()) return null;
        Park park = data.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.name_value_item, null);
            viewHolder = new ViewHolder();
            // The holder uses firstparm because secondparm holds the Park.
            convertView.setTag(R.string.firstparm, viewHolder);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.name);
            viewHolder.tvValue = (TextView) convertView.findViewById(R.id.value);
            viewHolder.llSpaceInfo = (LinearLayout) convertView.findViewById(R.id.lly_spaceInfo);
            viewHolder.tvSpaceNum = (TextView) convertView.findViewById(R.id.tv_spacenum);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.park_favorite_item_image);
            viewHolder.parkLog = (ImageView) convertView.findViewById(R.id.park_item_renzheng_logo);
        } else {
            viewHolder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        viewHolder.tvName.setText(park.getParkName());
        // Null and empty addresses both show "未知".
        if(park.getAddress()!=null&&!park.getAddress().equals(""))
            viewHolder.tvValue.setText(park.getAddress());
        else
            viewHolder.tvValue.setText("未知");
        // This text is overwritten below in both branches of the bit check.
        viewHolder.tvSpaceNum.setText("" + park.getSpaceCount());


        int bitValue = BitUtils.getBitValue(park.getAppState(), 1);

        // With the bit set, the panel shows the count with negatives as "0"; for example, -1
        // prints "0" and 12 prints "12". Otherwise the panel is hidden and its text set to "未知".
        if (bitValue == 1) {
            viewHolder.llSpaceInfo.setVisibility(View.VISIBLE);
            if (park.getSpaceCount() >= 0)
                viewHolder.tvSpaceNum.setText(park.getSpaceCount() + "");
            else
                viewHolder.tvSpaceNum.setText("0");
        } else {
            viewHolder.llSpaceInfo.setVisibility(View.GONE);
            viewHolder.tvSpaceNum.setText("未知");
        }

        // Type 0 gets the certified badge, using roadside images when getIsRoadSide() is 1. Type 1
        // gets the uncertified image with the badge hidden.
        if (park.getDataType() == 0) {
            //认证停车场
            viewHolder.image.setImageResource(R.drawable.renzheng_park);
            viewHolder.parkLog.setVisibility(View.VISIBLE);
            if (park.getIsRoadSide() == 1) {
                viewHolder.image.setImageResource(R.drawable.parking_lulu);
                viewHolder.parkLog.setImageResource(R.drawable.mark_lulu);
            } else {
                viewHolder.image.setImageResource(R.drawable.renzheng_park);
                viewHolder.parkLog.setImageResource(R.drawable.renzheng_logo);
            }
        } else if (park.getDataType() == 1) {
            viewHolder.image.setImageResource(R.drawable.un_renzheng_park);
            viewHolder.parkLog.setVisibility(View.GONE);
        }

        viewHolder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Item-click handlers read the Park back from this key.
        convertView.setTag(R.string.secondparm, park);
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        TextView tvValue;
        TextView tvSpaceNum;
        LinearLayout llSpaceInfo;
        ImageView image;

        ImageView parkLog;
    }
}
