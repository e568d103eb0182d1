/*
 * Adapter for a popup list of function entries, each showing a text label and a left-side icon
 * from FuncPopupBO. A null or empty list reports zero rows. Rows are inflated once with a fixed
 * height and then recycled through a ViewHolder stored in the view's tag.
 */
package cn.com.pelrara.mobilepark.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.FuncPopupBO;

import java.util.ArrayList;

public class HomePopuGroupAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<FuncPopupBO> data;

    private boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    @Override
    public int getCount() {
        // A null list is treated like an empty one, so the host list never asks getView for a row.
        return isDataEmpty()? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return isDataEmpty()? null : data.get(position);
    }


    public HomePopuGroupAdapter(Context context, ArrayList<FuncPopupBO> datas) {
        this.context = context;
        data = datas;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // The layout is inflated without a parent, so its row params are set by hand right
            // after.
            convertView = LayoutInflater.from(context).inflate(R.layout.home_popu_item, null);
            // Each row fills the width and gets a fixed height that PelraraApplication.getFixPx
            // derives from 45.
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, PelraraApplication.getFixPx(context, 45));
            convertView.setLayoutParams(params);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.tv_item = (TextView) convertView.findViewById(R.id.popu_listitem_text);
            holder.iv_item = (ImageView) convertView.findViewById(R.id.popu_listitem_left);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // data is read directly; this only runs for positions below getCount, which is zero when
        // the list is null.
        holder.tv_item.setText(data.get(position).getDisplay());
        holder.iv_item.setImageResource(data.get(position).getResID());
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its ID, so IDs shift when the list changes.
        return position;
    }

    static class ViewHolder {
        TextView tv_item;
        ImageView iv_item;
    }
}
