/*
 * Turns a list of UnpayRecord entries into rows of the order_detail_unpay_item layout for a list
 * view. getView inflates a row only when no recycled view is passed in and caches its child views
 * in a ViewHolder under the R.string.firstparm tag. On every bind it fills the text fields and
 * sets visibility from the record and the showPark flag. The record is also stored on the row
 * under R.string.secondparm and, when it has an image URL, on the check-car area, whose clicks go
 * to the OnUserClickListener with code 14.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc: 我的停车-详情-未支付停车记录适配器
 */
public class OrderDetailUnpayItemAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    private LayoutInflater inflater;// 动态布局映射
    private List<UnpayRecord> data = new ArrayList<UnpayRecord>();// 数据集合

    /**
     * Starts true, so the park-name and parking-space rows are visible until
     * setShowParkName(false) is called.
     */
    private boolean showPark = true;

    /**
     * 构造函数
     *
     * @param context 运行上下文
     * @param data    数据集合
     */
    public OrderDetailUnpayItemAdapter(Context context, List<UnpayRecord> data) {
        super();
        this.context = context;
        // Keeps the caller's list reference rather than a copy, so later changes to that list
        // appear once the adapter is notified.
        this.data = data;
    }

    // 用户事件监听器
    private OnUserClickListener onUserListener;

    public void setUnpayRecordCheckBoxList(List<CheckBox> unpayRecordCheckBoxList) {
        this.unpayRecordCheckBoxList = unpayRecordCheckBoxList;
    }

    List<CheckBox> unpayRecordCheckBoxList;

    /**
     * @param listener 用户事件监听器
     * @MethodName: setOnUserClickListener
     */
    public void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserListener = listener;
    }

    public void setShowParkName(boolean show) {
        this.showPark = show;
        // Makes the list rebind its visible rows, so the new flag takes effect without waiting for
        // a scroll.
        notifyDataSetChanged();
    }

    /**
     * 查看车辆图片点击监听
     *
     */
    private View.OnClickListener checkCarClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clicks before a listener is set are dropped; the receiver gets the clicked view,
            // whose tag holds the row's UnpayRecord set in getView.
            if (onUserListener != null)
                onUserListener.onUserClick(v, 14);
        }
    };

    /**
     * @MethodName: isDataEmpty
     * @desc: 判断集合是否为空
     * @Param: []
     * @Return: boolean
     */
    private boolean isDataEmpty() {
        // Null and empty are treated the same, so getCount returns 0 in both cases and getItem
        // returns null.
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
     * @MethodName: getView
     * @desc: 创建并初始化视图，绑定数据
     * @Param: [position, convertView, parent]
     * @Return: android.view.View
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no data getCount is 0, so the list does not normally ask for a row and this null is
        // not reached.
        if (isDataEmpty()) return null;
        ViewHolder holder;
        final UnpayRecord target = data.get(position);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.order_detail_unpay_item, null);
            holder = new ViewHolder();
            // The tag is keyed by a resource id so one view can carry both the holder here and the
            // record under R.string.secondparm.
            convertView.setTag(R.string.firstparm, holder);

            holder.tvParkingsetCode = (TextView) convertView.findViewById(R.id.tv_parkingcode);
            holder.tvParkName = (TextView) convertView.findViewById(R.id.tv_parkname);
            holder.tvIntime = (TextView) convertView.findViewById(R.id.tv_intime);
            holder.tvOuttime = (TextView) convertView.findViewById(R.id.tv_outtime);
            holder.tvStayTime = (TextView) convertView.findViewById(R.id.tv_staytime);
            holder.tvShould = (TextView) convertView.findViewById(R.id.tv_should);
            holder.tvPlate = (TextView) convertView.findViewById(R.id.tv_plate);

            holder.ll_park_name = (LinearLayout) convertView.findViewById(R.id.ll_park_name);
            holder.ll_parking_space = (LinearLayout) convertView.findViewById(R.id.ll_parking_space);
            holder.vCheckCar = convertView.findViewById(R.id.v_check_car);
            holder.rlCheckCar = (RelativeLayout) convertView.findViewById(R.id.rl_check_car);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        // 为视图对象绑定数据
        if (target != null) {

            holder.tvParkingsetCode.setText(target.getParkingSpaceCode());
            holder.tvParkName.setText(target.getParkName());
            holder.tvIntime.setText(target.getStartTime());
            holder.tvOuttime.setText(target.getEndTime());
            // Stay time is derived from the start and end time strings by StringUtil.getDatePoor
            // rather than read from the record.
            holder.tvStayTime.setText(StringUtil.getDatePoor(target.getStartTime(), target.getEndTime()));
            // %s prints the amount's own string form, so a value of 12.5 shows as "12.5", not
            // padded to two decimals.
            holder.tvShould.setText(String.format("%s", target.getShould()));
            holder.tvPlate.setText(target.getPlate());


            // Both branches set visibility explicitly because a recycled row keeps whatever state
            // its previous record left.
            if (showPark) {
                holder.ll_park_name.setVisibility(View.VISIBLE);
                holder.ll_parking_space.setVisibility(View.VISIBLE);
            } else {
                holder.ll_park_name.setVisibility(View.GONE);
                holder.ll_parking_space.setVisibility(View.GONE);
            }

            // The check-car area is shown when either URL is non-null and non-empty; for example,
            // a null plate URL with a set panorama URL still shows it.
            if ((target.getPlateURL() != null && !target.getPlateURL().equals(""))
                    || (target.getPanoramaURL() != null && !target.getPanoramaURL().equals(""))) {
                holder.vCheckCar.setVisibility(View.VISIBLE);
                holder.rlCheckCar.setVisibility(View.VISIBLE);
                holder.rlCheckCar.setOnClickListener(checkCarClickListener);
                // The click listener is shared by all rows, so the record tag is how the receiver
                // knows which row was clicked.
                holder.rlCheckCar.setTag(target);
            } else {
                holder.vCheckCar.setVisibility(View.GONE);
                holder.rlCheckCar.setVisibility(View.GONE);
            }

        }
        // Set even when target is null, so a recycled row never keeps the previous record's tag.
        convertView.setTag(R.string.secondparm, target);
        return convertView;
    }

    /**
     * Static so it holds no reference to the adapter; one instance lives on each row view.
     */
    static class ViewHolder {
        TextView tvParkingsetCode;//泊位号
        TextView tvParkName;//停车场名称
        TextView tvIntime;//进场时间
        TextView tvOuttime;//出场时间
        TextView tvStayTime;//停留时长
        TextView tvShould;//应收金额
        TextView tvPlate;//车牌号
        LinearLayout ll_park_name;
        LinearLayout ll_parking_space;
        View vCheckCar;
        RelativeLayout rlCheckCar;
    }
}
