/*
 * Adapts a list of AppCar records to rows showing the plate, an owner icon, the current park name
 * and a lock control. Each row stores its car as a tag on itself and on its clickable sub-views.
 * Three shared listeners forward touches to the caller's listeners with a code for the part that
 * was hit: 1 for the lock area, 2 for the row, 0 for a long press. Listeners may be set at any
 * time, because each handler checks for null first.
 */
package cn.com.pelrara.mobilepark.mycar;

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
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.mobilepark.park.OnUserLongClickListener;
import cn.com.pelrara.util.BitUtils;

import java.util.List;

/**
 * This class contain the views of the car item.
 */
public class CarAdapter extends BaseAdapter {
    /**
     * Caches a row's sub-views so recycled rows skip findViewById; it is stored on the row under
     * the firstparm key.
     */
    static class ViewHolder {
        ImageView plateImg;
        ImageView plateStatImg;
        TextView plateTxt;
        LinearLayout llCarInfo;
        LinearLayout llPlateState;
        TextView tvPlateState;
        TextView tvParkName;
    }

    private Context context;
    /**
     * The caller's list is kept by reference, not copied, so changes to it show after
     * notifyDataSetChanged.
     */
    private List<AppCar> data;
    private OnUserClickListener onUserListener;
    private OnUserLongClickListener onUserLongListener;

    public CarAdapter(Context context, List<AppCar> carList) {
        this.context = context;
        data = carList;
    }

    public void setOnUserClickListener(OnUserClickListener onUserListener) {
        this.onUserListener = onUserListener;
    }

    // add a long click for release the car
    public void setOnUserLongClickListener(OnUserLongClickListener onUserLongListener) {
        this.onUserLongListener = onUserLongListener;
    }

    private boolean isDataEmpty() {
        return (data == null || data.isEmpty());
    }

    @Override
    public int getCount() {
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int pos) {
        // Returns null for a null or empty list; otherwise List.get decides what an out-of-range
        // position does.
        return isDataEmpty() ? null : data.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the id, so ids change when items move.
        return pos;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // getCount is 0 in this case, so a list view does not normally reach this path.
        if (isDataEmpty())
            return null;

        AppCar car = data.get(pos);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_car_item, null);
            holder = new ViewHolder();
            // Keyed tags need resource ids. The string ids firstparm and secondparm serve as keys
            // so the holder and the car can share one view.
            convertView.setTag(R.string.firstparm, holder);
            holder.llCarInfo = (LinearLayout) convertView.findViewById(R.id.ll_car_info);
            holder.llPlateState = (LinearLayout) convertView.findViewById(R.id.ll_plate_state);
            holder.plateTxt = (TextView) convertView.findViewById(R.id.plateno_txt);
            holder.plateImg = (ImageView) convertView.findViewById(R.id.my_plate_item_image);
            holder.plateStatImg = (ImageView) convertView.findViewById(R.id.iv_plate_state);
            holder.tvPlateState = (TextView) convertView.findViewById(R.id.tv_plate_state);
            holder.tvParkName = (TextView) convertView.findViewById(R.id.tv_park_name);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        // A park id above 0 means the car is in a park. Bit 2 of carState equal to 1 shows the
        // park's own name; otherwise a fixed label is shown.
        if (car.getParkID() > 0) {
            holder.tvParkName.setVisibility(View.VISIBLE);
            //当前所在停车场不是路边停车
            if (BitUtils.getBitValue(car.getCarState(), 2) == 1) {
                holder.tvParkName.setText(car.getParkName());
            } else {
                holder.tvParkName.setText(String.format("%s场", "普行停车"));
            }

        } else {
            holder.tvParkName.setText("");
            holder.tvParkName.setVisibility(View.GONE);
        }

        holder.plateTxt.setText(car.getPlateNo());
        // Each clickable view gets its car as a tag, so listeners that receive only the View can
        // find the car.
        holder.plateImg.setTag(car);
        holder.plateStatImg.setTag(car);
        holder.llPlateState.setTag(car);
        holder.llCarInfo.setTag(car);
        if (car.getUserType() == 1) {// 添加的绑定车辆
            holder.plateImg.setImageResource(R.drawable.car_main);
        } else {
            holder.plateImg.setImageResource(R.drawable.icon_share_car);
        }

        // The lock control appears only for cars in a park that is not roadside. isLock 0 and 1
        // are settled states; 2 and 3 are in progress.
        if (car.getParkID() > 0 && car.getInRoadSidePark() == 0) {
            holder.llPlateState.setVisibility(View.VISIBLE);
            if (car.getIsLock() == 1) {// 停车场已停放车辆 已锁车
                holder.plateStatImg.setImageResource(R.drawable.icon_lock);
                holder.tvPlateState.setText("点击解锁");
            } else if (car.getIsLock() == 0) {// 停车场已停放车辆 已解锁
                holder.plateStatImg.setImageResource(R.drawable.icon_lock_u);
                holder.tvPlateState.setText("点击锁车");
            } else if (car.getIsLock() == 2) {
                holder.plateStatImg.setImageResource(R.drawable.icon_lock);
                holder.tvPlateState.setText("正在解锁");
            } else if (car.getIsLock() == 3) {
                holder.plateStatImg.setImageResource(R.drawable.icon_lock_u);
                holder.tvPlateState.setText("正在锁车");
            }
        } else {
            // INVISIBLE rather than GONE keeps the control's space in the row.
            holder.llPlateState.setVisibility(View.INVISIBLE);
        }

        // Listeners are reattached on every bind because a recycled row may come from any
        // position; they are shared instances, so no new objects are created.
        holder.llPlateState.setOnClickListener(lockClickListener);
        convertView.setOnClickListener(carClickListener);
        convertView.setOnLongClickListener(unboundClickListener);
        convertView.setTag(R.string.secondparm, car);
        return convertView;
    }

    // the long click event for unbinding the car
    private View.OnLongClickListener unboundClickListener = new View.OnLongClickListener() {

        @Override
        public boolean onLongClick(View v) {
            if (onUserLongListener != null)
                onUserLongListener.onUserLongClick(v, 0);
            // Returning true consumes the long press, so the row's click listener does not also
            // fire.
            return true;
        }
    };

    // the click event for the lock button
    private View.OnClickListener lockClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (onUserListener == null)
                return;
            onUserListener.onUserClick(v, 1);
        }
    };

    // the click event for the car item
    private View.OnClickListener carClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onUserListener == null)
                return;
            onUserListener.onUserClick(v, 2);
        }
    };
}
