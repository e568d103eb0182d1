/*
 * Turns a list of BalanceChangeBO into rows that show the amount as income, the plate and the
 * change time. The list is held by reference, so the owner changes it and then calls
 * notifyDataSetChanged. Each row view carries two tags: the ViewHolder under firstparm for reuse,
 * and the current BalanceChangeBO under secondparm, which ChangeListActivity reads on item click.
 */
package cn.com.pelrara.mobilepark.parkingspace;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.BalanceChangeBO;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;

import java.util.List;

public class IncomeAdapter extends BaseAdapter {
	private List<BalanceChangeBO> data;
	private Context context;

	public IncomeAdapter(Context context, List<BalanceChangeBO> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * Null and empty lists are treated alike, so both give a count of 0.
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
		if (isDataEmpty())
			return null;
        ViewHolder viewHolder;
		final BalanceChangeBO changeBO = data.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.rent_income_item, null);
			viewHolder = new ViewHolder();
			// The holder goes under a keyed tag so that secondparm can carry the data object on
			// the same view.
			convertView.setTag(R.string.firstparm, viewHolder);
			viewHolder.tv1 = (TextView)convertView.findViewById(R.id.tv1);
            viewHolder.tv2 = (TextView)convertView.findViewById(R.id.tv2);
            viewHolder.tvAccount = (TextView)convertView.findViewById(R.id.tv_account);
		}else {
            viewHolder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }
        // For a null entry the recycled texts stay as they were, but secondparm is still set to
        // null, so the click handler ignores the row.
        if(changeBO!=null){
            // The amount always gets a leading plus sign and the red4 colour, whatever its value.
            viewHolder.tvAccount.setText("+" + changeBO.getChangeBalance() + "元");
            viewHolder.tvAccount.setTextColor(context.getResources().getColor(R.color.red4));
            viewHolder.tv1.setText("收益（" + changeBO.getPlate() + "停车费）");
            viewHolder.tv2.setText(StringUtil.formatDate(changeBO.getChangeTime(),
                    Format.DATA_FORMAT_YMDHMS_EN.toString()));
        }
		convertView.setTag(R.string.secondparm, changeBO);
		return convertView;
	}

	static class ViewHolder{
        TextView tvAccount;
        TextView tv1;
        TextView tv2;
    }
}
