/*
 * Binds the user's cars to list rows, each showing the plate, a lock/unlock control while the car
 * is parked, and the owner-certification status. Every clickable part of a row is tagged with the
 * row's AppNewMyCarInfo. Three shared listeners pass the view on to whichever callbacks were
 * registered through the setters, with an action code. A long press on the delete area sends 0 to
 * the long-click listener. A tap on the lock area sends 1, and a tap on the car image or the
 * car-info area sends 4. With no callback registered, events are ignored.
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
import cn.com.pelrara.mobilepark.bo.AppNewMyCarInfo;

import java.util.List;

/**
 * 个人中心我的车牌车牌item适配器
 * 
 */
public class MyPlateItemAdapter extends BaseAdapter {
    private Context context;
    private List<AppNewMyCarInfo> data;
    /**
     * Receives action codes 1 (lock area) and 4 (car image or info area).
     */
    private OnUserClickListener onUserListener;
    /**
     * Receives action code 0 from a long press on the delete area.
     */
    private OnUserLongClickListener onUserLongListener;

    public MyPlateItemAdapter(Context context, List<AppNewMyCarInfo> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnUserClickListener(OnUserClickListener onUserListener) {
        this.onUserListener = onUserListener;
    }

    public void setOnUserLongClickListener(
            OnUserLongClickListener onUserLongListener) {
        this.onUserLongListener = onUserLongListener;
    }

    /**
     * A null list counts as empty, so getCount returns 0 and getItem returns null.
     */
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

    /**
     * Always returns true, even with no listener registered, so the long press is consumed and no
     * ordinary click follows it.
     */
    private View.OnLongClickListener unboundClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            if (onUserLongListener != null) {
                onUserLongListener.onUserLongClick(v, 0);
            }
            return true;
        }
    };
    /**
     * Bound only to the lock area, which is disabled while a lock or unlock is in progress, so
     * those taps do not reach it.
     */
    private View.OnClickListener lockClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onUserListener != null) {
                onUserListener.onUserClick(v, 1);
            }
        }

    };
    /**
     * The car image and the car-info area share code 4, so the receiver cannot tell which one was
     * tapped except through v.
     */
    private View.OnClickListener carCetificateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (onUserListener != null) {
                onUserListener.onUserClick(v, 4);
            }
        }
    };

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isDataEmpty()) {
		    return null;
	    }
        AppNewMyCarInfo obj = data.get(position);
        ViewHolder holder;
        // The holder is cached under R.string.firstparm and read back with the same key when a row
        // is recycled.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_plate_item, null);
            holder = new ViewHolder();
            convertView.setTag(R.string.firstparm, holder);
            holder.llCarInfo = (LinearLayout) convertView
                    .findViewById(R.id.ll_car_info);
            holder.llDelteCar = (LinearLayout) convertView
                    .findViewById(R.id.ll_delete_car);
            holder.llPlateState = (LinearLayout) convertView
                    .findViewById(R.id.ll_plate_state);
            holder.plateTxt = (TextView) convertView
                    .findViewById(R.id.plateno_txt);
            holder.plateImg = (ImageView) convertView
                    .findViewById(R.id.my_plate_item_image);
            holder.plateStatImg = (ImageView) convertView
                    .findViewById(R.id.iv_plate_state);
            holder.tvDelteCar = (TextView) convertView
                    .findViewById(R.id.tv_plate_state);
            holder.tvCertificate = (TextView) convertView
                    .findViewById(R.id.tv_certificate);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }
        holder.plateTxt.setText(obj.getPlate());
        // 绑定图片,设置View有Tag
        holder.plateImg.setTag(obj);
        holder.plateStatImg.setTag(obj);
        holder.llPlateState.setTag(obj);
        holder.llDelteCar.setTag(obj);
        holder.llCarInfo.setTag(obj);
        // Only a car with a positive in-park value shows the lock area. Otherwise the area is made
        // INVISIBLE, which keeps its space in the layout.
        if (obj.getInPark() > 0) {
            holder.llPlateState.setVisibility(View.VISIBLE);
            // 1 means locked and offers "tap to unlock", and 0 means unlocked and offers "tap to
            // lock"; both stay enabled. 2 and 3 show unlocking or locking in progress and disable
            // the area. Any other value keeps the icons and text from the recycled row.
            if (obj.getIsLock() == 1) {
                holder.plateImg.setImageResource(R.drawable.icon_my_car_b);
                holder.plateStatImg.setImageResource(R.drawable.icon_lock);
                holder.tvDelteCar.setText("点击解锁");
                holder.llPlateState.setEnabled(true);
            } else if (obj.getIsLock() == 0) {
                holder.plateImg.setImageResource(R.drawable.icon_my_car_g);
                holder.plateStatImg.setImageResource(R.drawable.icon_lock_u);
                holder.tvDelteCar.setText("点击锁车");
                holder.llPlateState.setEnabled(true);
            } else if (obj.getIsLock() == 2) {
                holder.plateImg.setImageResource(R.drawable.icon_my_car_b);
                holder.plateStatImg.setImageResource(R.drawable.icon_lock);
                holder.tvDelteCar.setText("正在解锁");
                holder.llPlateState.setEnabled(false);
            } else if (obj.getIsLock() == 3) {
                holder.plateImg.setImageResource(R.drawable.icon_my_car_g);
                holder.plateStatImg.setImageResource(R.drawable.icon_lock_u);
                holder.tvDelteCar.setText("正在锁车");
                holder.llPlateState.setEnabled(false);
            }
        } else {
            // Only the visibility and car image change here. The lock text, icon and enabled flag
            // keep their earlier values until the car is in a park again.
            holder.llPlateState.setVisibility(View.INVISIBLE);
            holder.plateImg.setImageResource(R.drawable.icon_my_car_g);
        }
        // The same listener instances are set on every bind, so a recycled row never needs its old
        // listeners cleared.
        holder.plateImg.setOnClickListener(carCetificateClickListener);
        holder.llPlateState.setOnClickListener(lockClickListener);
        holder.llDelteCar.setOnLongClickListener(unboundClickListener);
        holder.llCarInfo.setOnClickListener(carCetificateClickListener);
        // -1 prompts the user to start owner certification, 1 means passed, 0 means failed, and 2
        // means under review. Any other value keeps the recycled row's text.
        if (obj.getCarCertificateState() == -1) {
            holder.tvCertificate.setText("请点击进行车主认证");
        } else if (obj.getCarCertificateState() == 1) {
            holder.tvCertificate.setText("认证通过");
        } else if (obj.getCarCertificateState() == 0) {
            holder.tvCertificate.setText("认证未通过");
        } else if (obj.getCarCertificateState() == 2) {
            holder.tvCertificate.setText("正在审核中");
        }
        // Lets code that holds the row view get its AppNewMyCarInfo back.
        convertView.setTag(R.string.secondparm, obj);
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView plateTxt;
        ImageView plateImg;
        ImageView plateStatImg;
        ImageView unboundImg;
        LinearLayout llPlateState;
        LinearLayout llDelteCar;
        LinearLayout llCarInfo;
        TextView tvDelteCar;
        TextView tvCertificate;
    }
}
