/*
 * Shows AppAuthPopupBO entries as popup list rows that fill the width, at a height taken from
 * getFixPx(context, 45). Each row shows the entry's display text and a left icon taken from its
 * resource id. Row views keep their ViewHolder in the plain view tag.
 */
package cn.com.pelrara.mobilepark.park;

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
import cn.com.pelrara.mobilepark.bo.AppAuthPopupBO;

import java.util.ArrayList;

public class PopuGroupAdapter extends BaseAdapter {

	private Context context;
	private ArrayList<AppAuthPopupBO> data;

	static class ViewHolder {
		TextView groupItem;
		ImageView leftImage;
	}

	public PopuGroupAdapter(Context context, ArrayList<AppAuthPopupBO> data) {
		this.context = context;
		this.data = data;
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.popu_listitem, null);

			// Params are set only when a row is first inflated; recycled rows keep them.
			AbsListView.LayoutParams p = new AbsListView.LayoutParams(
                                    AbsListView.LayoutParams.MATCH_PARENT,
					PelraraApplication.getFixPx(context, 45));
			convertView.setLayoutParams(p);

			holder = new ViewHolder();
			convertView.setTag(holder);
			holder.groupItem = (TextView) convertView
					.findViewById(R.id.popu_listitem_text);
			holder.leftImage = (ImageView) convertView
					.findViewById(R.id.popu_listitem_left);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Reads data directly without a null check; it relies on getCount being 0 for a null list,
		// so no row is requested then.
		holder.groupItem.setText(data.get(position).getDisplay());
		holder.leftImage.setImageResource(data.get(position).getResID());
		return convertView;
	}
}
