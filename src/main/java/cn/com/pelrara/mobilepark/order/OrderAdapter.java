/*
 * Renders one list row per AppBill and reuses recycled rows through a ViewHolder stored on the row
 * view. Each row gets an icon chosen by bill type, a title passed through StringUtil, status text
 * and colour taken from the status code, the total to two decimals, and a friendly creation time.
 * The bill is also stored on the row view, so listener code can read it from the clicked view.
 * Both a tap and a long press go to the same OnUserLongClickListener, with action code 1 for a tap
 * and 2 for a long press.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppBill;
import cn.com.pelrara.mobilepark.bo.OrderBO;
import cn.com.pelrara.mobilepark.park.OnUserLongClickListener;
import cn.com.pelrara.util.StringUtil;

import java.util.List;

/**
 * 订单条目数据渲染适配器
 * 
 * @ClassName OrderAdapter
 * @PackageName cn.com.pelrara.mobilepark.order
 * 
 */
public class OrderAdapter extends BaseAdapter
{
	/**
	 * Caches a row's child views so that recycled rows skip findViewById.
	 */
	static class ViewHolder
	{
		ImageView imageView;
		TextView tvTitle;
		TextView tvBillStatus;
		TextView tvAmountPayable;
		TextView tvCreateBillTime;
	}

	private Context context;

	private List<AppBill> data;
	// 点击与长按
	private OnUserLongClickListener onOrderUserClickListener;

	public OrderAdapter(Context context, List<AppBill> data)
	{
		this.context = context;
		this.data = data;
	}

	public void setOnOrderUserClickListener(OnUserLongClickListener onOrderUserClickListener)
	{
		this.onOrderUserClickListener = onOrderUserClickListener;
	}

	private boolean isDataEmpty()
	{
		// A null list and an empty list are treated the same way.
		return (data == null || data.isEmpty());
	}

	@Override
	public int getCount()
	{
		return isDataEmpty() ? 0 : data.size();
	}

	@Override
	public Object getItem(int position)
	{
		// Returns null only when there is no data; a position out of range on a non-empty list
		// still throws.
		return isDataEmpty() ? null : data.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// getCount is 0 in this case, so the list normally never asks for a row here.
		if (isDataEmpty())
		{
			return null;
		}
		ViewHolder viewHolder;
		AppBill bill = data.get(position);
		if (convertView == null)
		{
			convertView = LayoutInflater.from(context).inflate(R.layout.bill_item, null);
			viewHolder = new ViewHolder();
			// The holder is keyed by the R.string.firstparm resource id, and the read from a
			// recycled view must use the same key.
			convertView.setTag(R.string.firstparm, viewHolder);
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.bill_item_image);
			viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.bill_item_name);
			viewHolder.tvBillStatus = (TextView) convertView.findViewById(R.id.bill_item_state);
			viewHolder.tvAmountPayable = (TextView) convertView.findViewById(R.id.bill_item_money);
			viewHolder.tvCreateBillTime = (TextView) convertView.findViewById(R.id.bill_item_time);
		}
		else
		{
			viewHolder = (ViewHolder) convertView.getTag(R.string.firstparm);
		}
		// 图标设置
		if (bill.getType() == 1 || bill.getType() == 20)
		{
			// Types 1 and 20 use park_fee, 4 uses car_fee, 5 to 7 use bill_space, 8 and 10 use
			// bill_roadside_unpay, and 9, 12 and 13 use bill_roadside.
			viewHolder.imageView.setImageResource(R.drawable.park_fee);
		}
		else if (bill.getType() == 4)
		{
			viewHolder.imageView.setImageResource(R.drawable.car_fee);
		}
		else if (bill.getType() == 5 || bill.getType() == 6 || bill.getType() == 7)
		{
			viewHolder.imageView.setImageResource(R.drawable.bill_space);
		}
		else if (bill.getType() == 8 || bill.getType() == 10)
		{
			viewHolder.imageView.setImageResource(R.drawable.bill_roadside_unpay);
		}
		else if (bill.getType() == 9 || bill.getType() == 12 || bill.getType() == 13)
		{
			viewHolder.imageView.setImageResource(R.drawable.bill_roadside);
		}
		else
		{
			// Any type not listed above also falls back to park_fee.
			viewHolder.imageView.setImageResource(R.drawable.park_fee);
		}
		viewHolder.tvTitle.setText(StringUtil.replaceTongTongOrLuluByOfficalTag(bill.getTitle()));

		// The map is keyed by the status as a string, so status 2 looks up "2"; an unmapped status
		// gets null.
		viewHolder.tvBillStatus.setText(OrderBO.ORDER_STATUS_MAP.get(Integer.toString(bill.getStatus())));

		// Statuses 0, 1, 3 and 4 turn red3 and status 2 turns grey9. Other statuses set no colour,
		// so a recycled row keeps the colour from the bill it showed before.
		switch (bill.getStatus())
		{
		case 0:
			viewHolder.tvBillStatus.setTextColor(context.getResources().getColor(R.color.red3));
			break;
		case 2:
			viewHolder.tvBillStatus.setTextColor(context.getResources().getColor(R.color.txt_grey9));
			break;
		case 1:
			viewHolder.tvBillStatus.setTextColor(context.getResources().getColor(R.color.red3));
			break;
		case 3:
			viewHolder.tvBillStatus.setTextColor(context.getResources().getColor(R.color.red3));
			break;
		case 4:
			viewHolder.tvBillStatus.setTextColor(context.getResources().getColor(R.color.red3));
			break;
		default:
			break;
		}
		// A total of 12.5 shows as "12.50"; the default locale decides the decimal separator.
		viewHolder.tvAmountPayable.setText(String.format("%.2f", bill.getTotal()));

		// A null create time shows an empty string.
		viewHolder.tvCreateBillTime.setText((bill.getCreateTime() == null) ? "" : StringUtil.getfriendlyTime(bill
		        .getCreateTime()));
		// The current bill replaces any bill left on a recycled row, so listeners read the bill
		// now shown.
		convertView.setTag(R.string.secondparm, bill);
		// New listeners are attached on every call and replace those on a recycled view.
		convertView.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if (onOrderUserClickListener != null)
				{
					// Action code 1 marks a tap; the receiver tells the two gestures apart only by
					// this code.
					onOrderUserClickListener.onUserLongClick(v, 1);
				}
			}
		});
		convertView.setOnLongClickListener(new View.OnLongClickListener()
		{

			@Override
			public boolean onLongClick(View v)
			{
				if (onOrderUserClickListener != null)
				{
					// Action code 2 marks a long press.
					onOrderUserClickListener.onUserLongClick(v, 2);
				}
				// Returning true consumes the long press, so the click listener does not also
				// fire on release.
				return true;
			}
		});
		return convertView;
	}
}
