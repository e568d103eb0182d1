/*
 * Supplies rows for a list of visit records, one row per VisitCar. getView inflates a row layout
 * or reuses a recycled one, keeping its child views in a ViewHolder stored as a tag. It then fills
 * those views from the record. Visitor type chooses plate or unit text and a car or people icon.
 * Visit state chooses the icon variant, the label and its colour, and visit time type chooses how
 * the time is shown. The adapter keeps the list passed to the constructor itself, without copying
 * it, and that list may be null.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.VisitCar;

import java.util.ArrayList;
import java.util.List;

public class VisitorHistoryItemAdapter extends BaseAdapter {

    private Context context;
    /**
     * The constructor replaces this empty list with its argument, which may be null. isDataEmpty
     * covers that case.
     */
    private List<VisitCar> data = new ArrayList<VisitCar>();

    /**
     * Keeps a reference to the caller's list, so later edits to that list are seen on the next
     * getCount or getView.
     */
    public VisitorHistoryItemAdapter(Context context, List<VisitCar> data) {
        this.context = context;
        this.data = data;
    }

    /**
     * Treats a null list and an empty list alike. The methods below use it to report zero rows and
     * no item.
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
        // For a non-empty list, an out-of-range position still throws from List.get.
        return isDataEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // With no data, no row is built and null is returned.
        if (isDataEmpty())
            return null;
        ViewHolder holder = null;
        final VisitCar car = data.get(position);
        if (convertView == null) {
            // Inflated without a parent, so the layout parameters that the XML sets on the row
            // root are not applied. The holder is stored under a resource-id tag key and filled
            // right after.
            convertView = LayoutInflater.from(context).inflate(R.layout.visitor_history_item, null);
            holder = new ViewHolder();
            convertView.setTag(R.string.firstparm, holder);
            holder.ivVisitor = (ImageView) convertView.findViewById(R.id.iv_visitor);
            holder.tvParkName = (TextView) convertView.findViewById(R.id.tv_park_name);
            holder.tvVisitor = (TextView) convertView.findViewById(R.id.tv_visitor);
            holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
        } else {
            // A recycled row already carries its holder under the same tag key, so the
            // findViewById lookups are skipped.
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        if(car != null){
            // Type 0 shows the plate with car icons, and type 1 shows the unit with people icons.
            // For both types, states 1, 3 and 5 use the _g icon with grey text, and states 2 and 4
            // use the _b icon with the theme colour. Any other type or state leaves the icon,
            // label and colour as the recycled row last had them.
            if(car.getVisitorType() == 0){
                holder.tvVisitor.setText(car.getPlate());
                if(car.getVisitState() == 1) {
                    holder.ivVisitor.setImageResource(R.drawable.car_g);
                    holder.tvState.setText("已离开");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.txt_grey6));
                }else if(car.getVisitState() == 3) {
                    holder.ivVisitor.setImageResource(R.drawable.car_g);
                    holder.tvState.setText("已过期");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.txt_grey6));
                }else if(car.getVisitState() == 2) {
                    holder.ivVisitor.setImageResource(R.drawable.car_b);
                    holder.tvState.setText("未离开");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.theme_color));
                }else if(car.getVisitState() == 4) {
                    holder.ivVisitor.setImageResource(R.drawable.car_b);
                    holder.tvState.setText("未到期");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.theme_color));
                }else if(car.getVisitState() == 5) {
                    holder.ivVisitor.setImageResource(R.drawable.car_g);
                    holder.tvState.setText("已取消");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.txt_grey6));
                }
            }else if(car.getVisitorType() == 1){
                holder.tvVisitor.setText(car.getCarUnit());
                if(car.getVisitState() == 1) {
                    holder.ivVisitor.setImageResource(R.drawable.people_g);
                    holder.tvState.setText("已离开");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.txt_grey6));
                }else if(car.getVisitState() == 3) {
                    holder.ivVisitor.setImageResource(R.drawable.people_g);
                    holder.tvState.setText("已过期");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.txt_grey6));
                }else if(car.getVisitState() == 2) {
                    holder.ivVisitor.setImageResource(R.drawable.people_b);
                    holder.tvState.setText("未离开");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.theme_color));
                }else if(car.getVisitState() == 4) {
                    holder.ivVisitor.setImageResource(R.drawable.people_b);
                    holder.tvState.setText("未到期");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.theme_color));
                }else if(car.getVisitState() == 5) {
                    holder.ivVisitor.setImageResource(R.drawable.people_g);
                    holder.tvState.setText("已取消");
                    holder.tvState.setTextColor(context.getResources().getColor(R.color.txt_grey6));
                }

            }
            holder.tvParkName.setText(car.getParkName());
            // Time type 0 shows visitTime as given. Type 1 keeps the first 13 characters of the
            // start time and appends ":00", so that string needs at least 13 characters or
            // substring throws. Any other type leaves the old text.
            if(car.getVisitTimeType() == 0){
                holder.tvTime.setText(car.getVisitTime());
            }else if(car.getVisitTimeType() == 1) {
                holder.tvTime.setText(car.getVisitstarttime().substring(0,13)+":00");
            }
        }

        // Stores the record, possibly null, under a second tag key, so code holding the row view
        // can read it back with getTag(R.string.secondparm).
        convertView.setTag(R.string.secondparm, car);
        return convertView;
    }

    /**
     * Caches a row's child views so that recycled rows avoid repeated findViewById calls.
     */
    static class ViewHolder {
        ImageView ivVisitor;
        TextView tvState;
        TextView tvVisitor;
        TextView tvParkName;
        TextView tvTime;

    }
}
