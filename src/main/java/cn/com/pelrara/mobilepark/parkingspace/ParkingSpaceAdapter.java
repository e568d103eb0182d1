/*
 * Supplies rows for a list of rentable parking spaces, one RentableParkingSpace per row. Each row
 * shows the park name, the space code with an optional region prefix, the distance from the
 * position stored in UserConfig, a two-style price with its rental unit, and the rental period.
 * Recycled rows keep a ViewHolder under the tag key R.string.firstparm, and each row carries its
 * current item under R.string.secondparm. The two position layouts also carry the item as their
 * plain tag. Clicks on those layouts are forwarded to the registered OnUserClickListener with code
 * 4 or 5, and the receiver can read the item back from the clicked view's tag.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.RentableParkingSpace;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.park.NearParkAdapter;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.StringUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 车位列表
 */

public class ParkingSpaceAdapter extends BaseAdapter {

    /**
     * The constructor replaces this empty list with the caller's list, which is stored by
     * reference and may be null. isDataEmpty guards every access against that null.
     */
    private List<RentableParkingSpace> data = new ArrayList<RentableParkingSpace>();
    private Context context;
    /**
     * df gives one decimal place for kilometre distances; df1 gives whole numbers for metre
     * distances.
     */
    private DecimalFormat df = new DecimalFormat("0.0");
    private DecimalFormat df1 = new DecimalFormat("0");
    /**
     * Optional. While it is null, the click listener below ignores clicks on the position layouts.
     */
    private OnUserClickListener userClickListener;

    public ParkingSpaceAdapter(Context context, List<RentableParkingSpace> data) {
        this.context = context;
        this.data = data;
    }

    public void setOnUserClickListener(OnUserClickListener listener) {

        this.userClickListener = listener;

    }

    /**
     * A null list and an empty list are treated alike, so getCount returns 0 and getItem returns
     * null for both.
     */
    private boolean isDataEmpty() {
        if (data == null || data.isEmpty()) {

            return true;

        } else {

            return false;
        }
    }

    @Override
    public int getCount() {
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int i) {
        // Only emptiness is checked. An index outside the list still throws from List.get.
        return isDataEmpty() ? null : data.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The row id is simply its position, so ids are not stable across list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // This is reached only when the count is 0. A list view asks only for positions below
        // getCount, so in normal use no row is requested here.
        if (isDataEmpty()) {

            return null;
        }
        RentableParkingSpace reParkSpace = data.get(i);
        ViewHolder viewHolder;
        if (view == null) {

            // Inflating with a null parent means the layout's root parameters are not applied from
            // the list.
            view = LayoutInflater.from(context).inflate(R.layout.parking_space_list_item, null);
            viewHolder = new ViewHolder();
            // The holder is stored under a resource-id key rather than the plain tag, so that the
            // item can sit under a second key on the same view.
            view.setTag(R.string.firstparm, viewHolder);
            viewHolder.tvParkingItemName = (TextView) view.findViewById(R.id.tv_parking_item_name);
            viewHolder.tv_parkspace = (TextView) view.findViewById(R.id.tv_parkspace);
            viewHolder.tvParkingDistance = (TextView) view.findViewById(R.id.tv_parking_item_distance);
            viewHolder.tvParkingSpaceInfo = (TextView) view.findViewById(R.id.tv_parking_space_info);
            viewHolder.llParkingSpacePosition = (LinearLayout) view.findViewById(R.id.ll_park_space_position);
            viewHolder.llParkPosition = (LinearLayout) view.findViewById(R.id.ll_park_position);
            viewHolder.tvParkingSpaceRentTime =(TextView)view.findViewById(R.id.tv_parking_space_rent_time);
        } else {

            viewHolder = (ViewHolder) view.getTag(R.string.firstparm);
        }
        viewHolder.tvParkingItemName.setText(reParkSpace.getParkName());
        // A null or empty region name gives only the code. Region "A" with code 12 gives "A-12".
        viewHolder.tv_parkspace.setText(((reParkSpace.getRegionName()==null||reParkSpace.getRegionName().equals(""))?"":reParkSpace.getRegionName()+"-")+reParkSpace.getParkingSpaceCode() );
        // 装换距离
        double dis = NearParkAdapter.getDistanceFromXtoY(UserConfig.getLatitude(), UserConfig.getLongtitude(), reParkSpace.getCoordinateY(), reParkSpace.getCoordinateX());
        // The distance is treated as metres. Above 1000 it is divided down and shown with one
        // decimal, so 2345 gives "2.3km". Otherwise it is rounded to whole metres, so 999.6 gives
        // "1000m". Exactly 1000 stays on the metre branch as "1000m".
        String disStr = "";
        if (dis > 1000) {
            disStr = df.format(dis / 1000) + "km";
        } else {
            disStr = df1.format(Math.round(dis)) + "m";
        }
        viewHolder.tvParkingDistance.setText(disStr);
        String unitPrice = "";
        // The unit fee gets two decimals, so 5 becomes "5.00" before a unit suffix is appended.
        unitPrice = String.format("%.2f", reParkSpace.getUnitFee());

        // Rent type 0 appends a minute unit, so fee 5 with unit 30 reads "5.00元/30分钟", and the
        // rent-time line shows StringUtil's rent time.
        if (reParkSpace.getRentType() == 0) {
            //临时
            unitPrice += String.format("元/%d分钟", reParkSpace.getUnit());
            // An opaque grey, with the alpha byte 0xFF, is reset on every bind because recycled
            // rows may carry an older colour.
            viewHolder.tvParkingSpaceRentTime.setTextColor(0xFF999999);
            viewHolder.tvParkingSpaceRentTime.setText(StringUtil.getRentTime(reParkSpace));
            viewHolder.tvParkingSpaceRentTime.setVisibility(View.VISIBLE);
        }else if(reParkSpace.getRentType()==1){
            //长租
            if (reParkSpace.getLongRentTimeType() == 1) {
                unitPrice += "元/周 ";
            } else if (reParkSpace.getLongRentTimeType() == 2) {
                unitPrice += "元/月 ";
            } else if (reParkSpace.getLongRentTimeType() == 3) {
                unitPrice += "元/季 ";
            } else if (reParkSpace.getLongRentTimeType() == 4) {
                unitPrice += "元/年 ";
            }
           // For long rentals with type 1, the start-to-end time text from StringUtil is appended
           // after the period unit, so it falls inside the grey unit span.
           if(reParkSpace.getType()==1){
               unitPrice += StringUtil.getLongRentTimeString(reParkSpace.getStartTime(), reParkSpace.getEndTime());
           }
            viewHolder.tvParkingSpaceRentTime.setTextColor(0xFF999999);
            viewHolder.tvParkingSpaceRentTime.setVisibility(View.VISIBLE);
            // Long rentals show the long-rent end date formatted as year, month and day in the
            // Chinese pattern.
            viewHolder.tvParkingSpaceRentTime.setText(String.format("可租至%s", StringUtil.formatDate(reParkSpace.getLongRentEndTime(),"yyyy年MM月dd日")));
        }


        // The text before the first "元" is styled as the price and the rest as the unit. In
        // "5.00元/30分钟", priceEnd is 4. When no unit suffix was added above, priceEnd is the
        // text length, so the whole text is styled as the price.
        int priceEnd=unitPrice.indexOf("元");
        if (priceEnd < 0) {
            priceEnd = unitPrice.length();
        }
        // The spans split the text at priceEnd. When priceEnd equals the length, the second span
        // covers an empty range and has no visible effect.
        SpannableString spannableString=new SpannableString(unitPrice);
        TextAppearanceSpan span1 = new TextAppearanceSpan(context,R.style.textBigRed);
        spannableString.setSpan(span1, 0, priceEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextAppearanceSpan span2 = new TextAppearanceSpan(context,R.style.textMiddleGREY9);
        spannableString.setSpan(span2, priceEnd, unitPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        viewHolder.tvParkingSpaceInfo.setText(spannableString, TextView.BufferType.SPANNABLE);

        // Each layout carries the item as its plain tag because the click listener passes the
        // clicked view on to the listener as-is.
        viewHolder.llParkingSpacePosition.setTag(reParkSpace);
        viewHolder.llParkPosition.setTag(reParkSpace);
        viewHolder.llParkingSpacePosition.setOnClickListener(clickListener);
        viewHolder.llParkPosition.setOnClickListener(clickListener);
        // The whole row carries the item under the second key, alongside the holder, so code
        // holding the row view can find its RentableParkingSpace.
        view.setTag(R.string.secondparm, reParkSpace);
        return view;
    }


    /**
     * One listener is shared by all rows and dispatches on the view id: the parking-space position
     * layout reports 4 and the park position layout reports 5. Other ids fall through with no
     * action.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            int vid = view.getId();
            switch (vid) {

                case R.id.ll_park_space_position:

                    if (userClickListener != null) {

                        userClickListener.onUserClick(view, 4);
                    }

                    break;

                case R.id.ll_park_position:

                    if (userClickListener != null) {

                        userClickListener.onUserClick(view, 5);
                    }

                    break;

            }
        }
    };


    /**
     * Holds the child views found once when a row is inflated, so rebinding a recycled row skips
     * the findViewById calls.
     */
    static class ViewHolder {

        TextView tvParkingItemName,tv_parkspace,
                tvParkingDistance,
                tvParkingSpaceInfo,
                tvParkingSpaceRentTime;
        LinearLayout llParkingSpacePosition, llParkPosition;
    }
}
