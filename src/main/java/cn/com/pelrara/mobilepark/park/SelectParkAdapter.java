/*
 * Supplies list rows for a list of Park objects, inflating one select_park_item row per park.
 * getCount and getItem treat a null or empty list as having no items. getView reuses recycled rows
 * through a ViewHolder stored on the row, then fills in the name, address, space count and icons
 * from the Park. It also stores the Park itself on the row under a second tag key.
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
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.util.BitUtils;

import java.util.List;

public class SelectParkAdapter extends BaseAdapter
{

	/**
	 * Used only to obtain a LayoutInflater when a new row has to be created.
	 */
	private Context context;

	// 数据源
	private List<Park> data;

	public SelectParkAdapter(Context context, List<Park> data)
	{
		this.context = context;
		this.data = data;
	}

	private boolean isDataEmpty()
	{
		return data == null || data.isEmpty();
	}

	@Override
	public int getCount()
	{
		return isDataEmpty() ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		return isDataEmpty() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The id is just the position, so ids move when items are inserted or removed.
		return position;
	}

	/**
	 * Caches the child views of one row so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder
	{
		/** 名称 */
		TextView tvName;
		/** 地址 */
		TextView tvValue;

		LinearLayout llSpaceInfo;
		TextView tvSpaceNum;
		ImageView image;
		// 认证logo
		ImageView parkLog;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		if (isDataEmpty())
			return null;
		Park item = data.get(position);
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.select_park_item, null);
			holder = new ViewHolder();
			// Uses a resource id as the tag key, so the holder and the Park (stored under
			// secondparm) can share the same row without overwriting each other.
			convertView.setTag(R.string.firstparm, holder);
			holder.tvName = ((TextView)convertView.findViewById(R.id.name));
			holder.tvValue = ((TextView)convertView.findViewById(R.id.value));
			holder.llSpaceInfo = (LinearLayout)convertView.findViewById(R.id.lly_spaceInfo);
			holder.tvSpaceNum = ((TextView)convertView.findViewById(R.id.tv_spacenum));
			holder.image = ((ImageView)convertView.findViewById(R.id.park_favorite_item_image));
			holder.parkLog = ((ImageView)convertView.findViewById(R.id.park_item_renzheng_logo));
		}
		else
		{
			holder = (ViewHolder)convertView.getTag(R.string.firstparm);
		}

		holder.tvName.setText(item.getParkName());
		// A null or empty address is shown as 未知 instead of a blank line.
		if (item.getAddress() == null || item.getAddress().equals(""))
		{
			holder.tvValue.setText("未知");
		}
		else
		{
			holder.tvValue.setText(item.getAddress());
		}
		holder.tvSpaceNum.setText(item.getSpaceCount() + "");
		int byteAppstate = item.getAppState();
		// Bit 1 of appState, as read by BitUtils, decides between the space-count branch (value 1)
		// and the 未知 branch.
		int isshow = BitUtils.getBitValue(byteAppstate, 1);
		if (isshow == 1)
		{
			holder.llSpaceInfo.setVisibility(View.VISIBLE);
			// In the visible branch a negative count is shown as 0, so -3 displays "0".
			if (item.getSpaceCount() >= 0)
			{
				holder.tvSpaceNum.setText(item.getSpaceCount() + "");
			}
			else
			{
				holder.tvSpaceNum.setText("0");
			}
		}
		else
		{
			holder.llSpaceInfo.setVisibility(View.GONE);
			holder.tvSpaceNum.setText("未知");
		}
		holder.llSpaceInfo.setVisibility(View.GONE);// 不显示车位数

		// For dataType 0 the logo is shown and isRoadSide 1 selects the lulu images, otherwise the
		// renzheng ones; dataType 1 hides the logo.
		if (item.getDataType() == 0)
		{
			holder.image.setImageResource(R.drawable.renzheng_park);
			holder.parkLog.setVisibility(View.VISIBLE);
			if (item.getIsRoadSide() == 1)
			{
				holder.image.setImageResource(R.drawable.parking_lulu);
				holder.parkLog.setImageResource(R.drawable.mark_lulu);
			}
			else
			{
				holder.image.setImageResource(R.drawable.renzheng_park);
				holder.parkLog.setImageResource(R.drawable.renzheng_logo);
			}
		}
		else if (item.getDataType() == 1)
		{
			holder.image.setImageResource(R.drawable.un_renzheng_park);
			holder.parkLog.setVisibility(View.GONE);
		}
		holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Puts the bound Park on the row so code holding the row view can read which park it
		// shows.
		convertView.setTag(R.string.secondparm, item);
		return convertView;
	}
}
