/*
 * Supplies a list of ParkBO items to a list view, showing each park's name, free-space count and
 * address. A null or empty list gives a count of zero, so the list view does not ask for items or
 * rows in that state. Rows are recycled: the ViewHolder and the shown ParkBO are stored on each
 * row as keyed tags.
 */
package cn.com.pelrara.mobilepark.visitor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ParkBO;

import java.util.ArrayList;
import java.util.List;

public class ParkSelectAdapter extends BaseAdapter {
    private int[] colors;
    /**
     * The constructor replaces this empty list with its argument, which may be null; isDataEmpty
     * covers that case.
     */
    private List<ParkBO> data = new ArrayList<ParkBO>();
    private Context context;

    public ParkSelectAdapter(Context context, List<ParkBO> data) {
        this.context = context;
        this.data = data;
        colors = new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.GRAY};
    }

    private boolean isDataEmpty() {
        if (data == null || data.isEmpty()) {
            return true;
        }
        return false;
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
    public long getItemId(int i) {
        // The id is just the position, so ids are not stable if the list changes.
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        if (isDataEmpty()) {
            return null;
        }
        ParkBO bo = data.get(position);
        ViewHolder holder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.park_select_list_item, null);
            holder = new ViewHolder();
            // Keyed tags need a resource id as key, so string resource ids serve as the two keys
            // for holder and item.
            view.setTag(R.string.firstparm, holder);

            holder.tv_park_name = (TextView) view.findViewById(R.id.park_item_park_name);
            holder.tv_park_space = (TextView) view.findViewById(R.id.park_item_space_count);
            holder.tv_park_address = (TextView) view.findViewById(R.id.park_item_address);
        } else {
            holder = (ViewHolder) view.getTag(R.string.firstparm);
        }

        holder.tv_park_name.setText(bo.getParkName());
        // Negative counts show as zero: a count of -3 shows "0", while 12 shows "12".
        holder.tv_park_space.setText(((bo.getSpaceCount() > 0 ? bo.getSpaceCount() : 0)) + "");

        holder.tv_park_address.setText(bo.getAddress());

        // The current ParkBO is stored on the row, so click handling can read the item straight
        // from the view.
        view.setTag(R.string.secondparm, bo);
        // A row left non-clickable does not consume touches, so the list's own item click still
        // fires.
        view.setClickable(false);
        return view;
    }

    static class ViewHolder {
        TextView tv_park_name;
        TextView tv_park_space;
        TextView tv_park_address;
    }
}
