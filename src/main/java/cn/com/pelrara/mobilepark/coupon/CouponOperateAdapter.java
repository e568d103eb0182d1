/*
 * Supplies rows for a list of operation choices: each row shows one AppAuthPopupBO's display text
 * at a fixed height. getCount returns 0 for a null or empty list. getView reuses inflated rows
 * through a ViewHolder stored as a view tag, and it also tags each row with the item it shows.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppAuthPopupBO;

import java.util.List;

/**
 *
 * 功能描述：选择优惠卷列表操作方式适配器类
 *
 */
public class CouponOperateAdapter extends BaseAdapter {

    /** 上下文关系. */
    private Context context;

    /** 数据. */
    private List<AppAuthPopupBO> data;

    /**
     * Overwritten on every getView call, so it holds whichever item was bound most recently rather
     * than a selection.
     */
    private AppAuthPopupBO curItem;

    /**
     * 构造函数。 <br>
     *
     * @param context
     *            the context
     * @param data
     *            the data
     */
    public CouponOperateAdapter(Context context, List<AppAuthPopupBO> data) {
        this.context = context;
        this.data = data;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getCount()
     */
    @Override
    public int getCount() {
        if (isDataEmpty())
            return 0;
        return data.size();
    }

    /**
     * 说明：是否为空。 <br>
     *
     * @return true, if is data empty
     */
    private boolean isDataEmpty() {
        if (data == null || data.isEmpty()) {
            return true;
        }
        return false;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItem(int)
     */
    @Override
    public Object getItem(int position) {
        // Returns null for a null or empty list; on a non-empty list an out-of-range position
        // throws from List.get.
        if(isDataEmpty())return null;
        return data.get(position);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getItemId(int)
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so ids are not stable when the list changes.
        return position;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.widget.Adapter#getView(int,
     * android.view.View, android.view.ViewGroup)
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.function_operate_item, null);
            // Every row gets full width and a height of getFixPx(context, 45), that is 3 × 15.
            AbsListView.LayoutParams layoutParam = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,
                    PelraraApplication.getFixPx(context, 3 * 15));
            convertView.setLayoutParams(layoutParam);

            holder = new ViewHolder();
            // The holder is kept under the R.string.firstparm tag key, and the bound item under
            // R.string.secondparm, so the two keyed tags never overwrite each other.
            convertView.setTag(R.string.firstparm, holder);

            holder.functionItem = (TextView) convertView.findViewById(R.id.tv_function_name);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        // Reads the list directly, so the cast requires every element to be an AppAuthPopupBO.
        curItem = (AppAuthPopupBO)data.get(position);
        holder.functionItem.setText(curItem.getDisplay());
        // Code holding only the row view can read its current item back from the secondparm tag.
        convertView.setTag(R.string.secondparm, curItem);

        return convertView;
    }

    /**
     * 功能描述：视图保持器类。 <br>
     *
     *
     */
    static class ViewHolder {

        /** 功能项. */
        TextView functionItem;
    }
}
