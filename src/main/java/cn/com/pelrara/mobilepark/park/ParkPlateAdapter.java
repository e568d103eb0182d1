/*
 * Renders a list of AppCar entries as rows that show the plate, an in-park state badge and
 * change/delete icons. getView reuses recycled rows through a ViewHolder kept in a view tag. It
 * forwards icon taps to the ListItemClickHelp callback given in the constructor. Each callback
 * receives the row view, the parent, the position and the clicked icon's view ID, so one callback
 * can tell the change and delete actions apart.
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
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.util.ListItemClickHelp;

import java.util.List;

/**
 * 停车场车牌绑定适配器
 */
public class ParkPlateAdapter extends BaseAdapter {

    private ListItemClickHelp callback;
    private List<AppCar> data;
    private LayoutInflater inflater;
    private Context context;

    public ParkPlateAdapter(Context context, List<AppCar> data,
                            ListItemClickHelp callback) {
        this.context = context;
        this.data = data;
        this.callback = callback;
    }

    /**
     * A null list and an empty list are handled the same way, so the adapter reports 0 rows and no
     * items for either.
     */
    private boolean isDataEmpty() {
        return this.data == null || this.data.isEmpty();
    }

    @Override
    public int getCount() {
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int arg0) {
        return isDataEmpty() ? null : data.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the ID, so IDs are not stable across data changes.
        return position;
    }

    @Override
    public View getView(final int pos, View convertView, final ViewGroup parent) {
        if (isDataEmpty()) {
            // Only reached when there are no rows. getCount returns 0 then, so the list should not
            // ask for a view.
            return null;
        }
        // 当前车牌的信息
        AppCar car = data.get(pos);
        ViewHolder holder;
        if (inflater == null) {
            // Created lazily on the first bound row and reused afterwards.
            inflater = LayoutInflater.from(context);
        }
        if (convertView != null) {
            // The holder is stored under tag_second, so tag_first stays free for the bound car.
            holder = (ViewHolder) convertView.getTag(R.id.tag_second);
        } else {
            convertView = inflater.inflate(R.layout.park_plate_item, null);
            holder = new ViewHolder();
            holder.mtvPlate = (TextView) convertView
                    .findViewById(R.id.tv_park_plate);
            holder.plateImg = (ImageView) convertView
                    .findViewById(R.id.my_plate_item_image);
            holder.imgChangePlate = (ImageView) convertView
                    .findViewById(R.id.plate_change_img);
            holder.imgDelPlate = (ImageView) convertView
                    .findViewById(R.id.plate_delete_img);
            holder.llyState = (LinearLayout) convertView.findViewById(R.id.lly_carstate);
            holder.tvCarState = (TextView) convertView.findViewById(R.id.tvCarState);
            convertView.setTag(R.id.tag_second, holder);
        }
        // Reset on every bind, so a recycled row always carries the car now at its position rather
        // than the one it showed before.
        convertView.setTag(R.id.tag_first, data.get(pos));
        final View item = convertView;
        // These IDs are captured as finals so the click listeners can report which icon was
        // pressed.
        final int img_changePlate = holder.imgChangePlate.getId();
        final int img_deletePlate = holder.imgDelPlate.getId();
        holder.mtvPlate.setText(car.getPlateNo());

        // Only cars with source 1 get a visible delete icon. Others hide it with INVISIBLE, not
        // GONE, so the row layout keeps its shape.
        if (car.getSource() == 1) {
            holder.imgDelPlate.setVisibility(View.VISIBLE);
            holder.imgDelPlate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onClick(item, parent, pos, img_deletePlate);
                }
            });
        } else {
            holder.imgDelPlate.setVisibility(View.INVISIBLE);
        }

        // State 0 shows as not in the car park, 1 as in the car park, and 2 as unknown. States 0
        // and 2 use the same grey icon and badge.
        if (car.getState() == 0) {
            holder.plateImg.setImageResource(R.drawable.icon_my_car_g);
            holder.llyState.setBackgroundResource(R.drawable.not_in_park);
            holder.tvCarState.setText("不在场");
        } else if (car.getState() == 1) {
            holder.plateImg.setImageResource(R.drawable.icon_my_car_b);
            holder.llyState.setBackgroundResource(R.drawable.in_park);
            holder.tvCarState.setText("在场");
        } else if (car.getState() == 2) {

            holder.plateImg.setImageResource(R.drawable.icon_my_car_g);
            holder.llyState.setBackgroundResource(R.drawable.not_in_park);
            holder.tvCarState.setText("未知");
        }
        // The change icon's listener is attached for every car, whatever its source.
        holder.imgChangePlate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick(item, parent, pos, img_changePlate);
            }
        });

        return convertView;
    }

    public static class ViewHolder {
        TextView mtvPlate;
        ImageView plateImg;
        ImageView imgDelPlate;
        ImageView imgChangePlate;
        LinearLayout llyState;
        TextView tvCarState;
    }

}
