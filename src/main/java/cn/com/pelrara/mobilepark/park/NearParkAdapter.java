/*
 * Fills park list rows from a list of Park records, choosing icons and space-count visibility by
 * each park's data type, and showing the distance from the user's stored position. Rows are
 * recycled through a ViewHolder kept under one tag key, while the bound Park goes under a second
 * key so item-click handlers can read it back. The go and position links carry their Park as a tag
 * and forward clicks to an OnUserClickListener with type 2 or 3. Distance comes from a spherical
 * law-of-cosines helper that returns metres.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.BitUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class NearParkAdapter extends BaseAdapter {
    private Context context;
    /**
     * The constructor replaces this with the caller's own list reference, so the caller's changes
     * show once notifyDataSetChanged is called.
     */
    private List<Park> data = new ArrayList<Park>();

    private OnUserClickListener userClickListener;
    private int[] colors;
    /**
     * df formats kilometre distances with one decimal, and df1 formats whole metres.
     */
    private DecimalFormat df = new DecimalFormat("0.0");//格式化小数
    private DecimalFormat df1 = new DecimalFormat("0");//格式化小数
    /**
     * getView does not read these two fields; it takes the user's position from UserConfig.
     */
    private double loc_latitude;
    private double loc_longitude;


    /**
     * 显示类型
     */
    private int showType = 0;

    public NearParkAdapter(Context con, List<Park> data) {
        super();
        this.context = con;
        this.data = data;
        this.colors = new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.GRAY};
    }

    public void setOnUserClickListener(OnUserClickListener clickListener) {
        this.userClickListener = clickListener;
    }

    public double getLatitude() {
        return this.loc_latitude;
    }

    public void setLatitude(double latitude) {
        this.loc_latitude = latitude;
    }

    public double getLongitude() {
        return loc_longitude;
    }

    public void setLongitude(double longitude) {
        loc_longitude = longitude;
    }

    private boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list sees zero rows instead of a
        // NullPointerException.
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when empty; otherwise an out-of-range position throws from List.get.
        return isDataEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Returns null when empty; getCount reports 0 then, so the list does not ask for rows.
        if (isDataEmpty()) return null;
        Park entity = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.park_list_item, null);
            holder = new ViewHolder();
            // The holder goes under the firstparm key because secondparm carries the bound Park.
            convertView.setTag(R.string.firstparm, holder);
            holder.tv_park_name = (TextView) convertView
                    .findViewById(R.id.park_item_park_name);
            holder.tv_park_space = (TextView) convertView
                    .findViewById(R.id.park_item_space_count);
            holder.tv_park_distance = (TextView) convertView
                    .findViewById(R.id.park_item_distance);
            holder.tv_park_address = (TextView) convertView
                    .findViewById(R.id.park_item_address);
            holder.parkSpaceLayout = (LinearLayout) convertView
                    .findViewById(R.id.park_item_park_right_layout);
            holder.parkImageLogo = (ImageView) convertView.findViewById(R.id.park_item_image);
            holder.renZhengLogo = (ImageView) convertView.findViewById(R.id.park_item_renzheng_logo);
            holder.llParkGo = (LinearLayout) convertView.findViewById(R.id.ll_park_go);
            holder.llParkPosition = (LinearLayout) convertView.findViewById(R.id.ll_park_position);
            holder.tvChuZhuCount = (TextView) convertView.findViewById(R.id.park_item_chuzhu_count);
            holder.tvChuZhuT = (TextView) convertView.findViewById(R.id.park_item_chuzhu_t);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }
        // Tags and listeners are set on every bind because a recycled row may still hold the
        // previous park.
        holder.llParkGo.setTag(entity);
        holder.llParkPosition.setTag(entity);
        holder.llParkGo.setOnClickListener(clickListener);
        holder.llParkPosition.setOnClickListener(clickListener);

        // Data type 0 gets the certified badge, using roadside images when getIsRoadSide() is 1.
        // Type 1 gets the uncertified image with the badge hidden.
        if (entity.getDataType() == 0) {
            //认证停车场
            holder.parkImageLogo.setImageResource(R.drawable.renzheng_park);
            holder.renZhengLogo.setVisibility(View.VISIBLE);
            if (entity.getIsRoadSide() == 1) {
                holder.parkImageLogo.setImageResource(R.drawable.parking_lulu);
                holder.renZhengLogo.setImageResource(R.drawable.mark_lulu);
            } else {
                holder.parkImageLogo.setImageResource(R.drawable.renzheng_park);
                holder.renZhengLogo.setImageResource(R.drawable.renzheng_logo);
            }
        } else if (entity.getDataType() == 1) {
            holder.parkImageLogo.setImageResource(R.drawable.un_renzheng_park);
            holder.renZhengLogo.setVisibility(View.GONE);
        }
        holder.tv_park_name.setText(entity.getParkName());

        if (entity.getDataType() == 0) {
            holder.parkSpaceLayout.setVisibility(View.VISIBLE);
            // Negative space counts are shown as 0; for example, -3 prints "0" and 12 prints "12".
            holder.tv_park_space.setText(new StringBuilder().append(entity.getSpaceCount() > 0 ? entity.getSpaceCount() : 0).append("").toString());
            // The rent count and its label appear only for a positive count and are hidden
            // otherwise.
            if (entity.getRentCount() > 0) {
                holder.tvChuZhuCount.setVisibility(View.VISIBLE);
                holder.tvChuZhuCount.setText("" + entity.getRentCount());
                holder.tvChuZhuT.setVisibility(View.VISIBLE);
            } else {
                holder.tvChuZhuT.setVisibility(View.GONE);
                holder.tvChuZhuCount.setVisibility(View.GONE);
            }
        } else if (entity.getDataType() == 1) {
            //非认证停车场
            holder.parkSpaceLayout.setVisibility(View.GONE);
        } else {
            // For data types other than 0 and 1, the space panel is hidden unless
            // BitUtils.getBitValue returns 1 for appState at position 1. When it returns 1, the
            // panel's visibility is left unchanged.
            int bitValue = BitUtils.getBitValue(entity.getAppState(), 1);
            if (bitValue != 1) {
                holder.parkSpaceLayout.setVisibility(View.GONE);
            }
        }

        holder.tv_park_address.setText(entity.getAddress());
        // Both points are passed latitude first: UserConfig latitude and longitude, then the
        // park's coordinateY and coordinateX.
        double distance = getDistanceFromXtoY(UserConfig.getLatitude(), UserConfig
                .getLongtitude(), entity.getCoordinateY(), entity.getCoordinateX());
        // Over 1000 the value shows in kilometres with one decimal, e.g. 1400 gives "1.4km";
        // 1000 or less prints whole metres, e.g. 850.4 gives "850m".
        if (distance > 1000) {
            distance = distance / 1000;
            holder.tv_park_distance.setText(df.format(distance) + "km");
        } else
            holder.tv_park_distance.setText(df1.format((double) Math.round(distance)) + "m");
        // The item-click handler in NearParkListActivity reads the Park back from this key.
        convertView.setTag(R.string.secondparm, entity);
        // Keeping the row view non-clickable leaves the touch to the ListView, so its
        // OnItemClickListener still fires.
        convertView.setClickable(false);


        return convertView;
    }

    /**
     * Dispatches by view id: ll_park_go sends type 2, and ll_park_position sends type 3. With no
     * listener set, the click is dropped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.ll_park_go:
                    if (userClickListener != null) {
                        // 2：导航到停车场
                        userClickListener.onUserClick(v, 2);
                    }
                    break;
                case R.id.ll_park_position:
                    if (userClickListener != null) {
                        // 3：查看停车场位置
                        userClickListener.onUserClick(v, 3);
                    }
                    break;
            }
        }
    };

    /**
     * Caches child view lookups so that recycled rows skip findViewById.
     */
    static class ViewHolder {
        TextView tv_park_distance;
        TextView tv_park_address;
        TextView tv_park_name;
        TextView tv_park_space;
        LinearLayout parkSpaceLayout;
        ImageView parkImageLogo;
        ImageView renZhengLogo;
        LinearLayout llParkGo;
        LinearLayout llParkPosition;

        TextView tvChuZhuCount;
        TextView tvChuZhuT;
    }

    /**
     * 计算两个经纬度坐标之间的球面距离（米）
     */
    public static double getDistanceFromXtoY(double x, double y, double xa, double ya) {
        double distance;
        // Turns degrees into radians by dividing by a constant close to 180/π.
        x = x / 57.2940041824623;
        y = y / 57.2940041824623;
        xa = xa / 57.2940041824623;
        ya = ya / 57.2940041824623;
        // This is the spherical law of cosines with x and xa as latitudes: cos x·cos xa·(cos y·cos
        // ya + sin y·sin ya) + sin x·sin xa equals cos x·cos xa·cos(y−ya) + sin x·sin xa.
        distance = Math.cos(x) * Math.cos(y) * Math.cos(xa) *
                Math.cos(ya) + Math.cos(x) * Math.sin(y) *
                Math.cos(xa) * Math.sin(ya) + Math.sin(x) *
                Math.sin(xa);
        distance = Math.acos(distance);
        // Scales the central angle by an Earth radius in metres; for example, an angle of 0.001
        // rad gives 6366 m.
        distance = 6366000 * distance;
        return distance;
    }
}
