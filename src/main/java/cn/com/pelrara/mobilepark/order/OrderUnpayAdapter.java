/*
 * Adapts a list of UnpayRecord objects to rows of the order_unpay_list_item layout, showing
 * parking space, park, times, stay length, plate and three amounts. The list is held by reference,
 * so changes the caller makes to it appear once the list view refreshes. getView reuses recycled
 * rows through a ViewHolder stored under the R.string.firstparm tag, and it tags every row with
 * its record under R.string.secondparm, the key that the click handlers read to find the record.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderUnpayAdapter extends BaseAdapter {
	private List<UnpayRecord> data = new ArrayList<UnpayRecord>();
	private Context context;
	private OnUserClickListener onUserListener;

	public OrderUnpayAdapter(Context context, List<UnpayRecord> data) {
		super();
		this.context = context;
		this.data = data;
	}

	public void setOnUserClickListener(OnUserClickListener listener) {
		this.onUserListener = listener;
	}

	/**
	 * A null list counts as empty, so getCount returns 0 and the list view asks for no rows.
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
		// The row position doubles as its id, so an id is not tied to a record across data
		// changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reached only on a direct call, since getCount is 0 whenever the list is empty.
		if (isDataEmpty())
			return null;

		ViewHolder holder;
		UnpayRecord record = data.get(position);

		// A fresh row is inflated and its child views looked up once; recycled rows reuse the
		// holder from the firstparm tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.order_unpay_list_item, null);
			holder = new ViewHolder();
			convertView.setTag(R.string.firstparm, holder);

			holder.tvParkingsetCode = (TextView) convertView
					.findViewById(R.id.tv_parkingcode);
			holder.tvParkName = (TextView) convertView.findViewById(R.id.tv_park);
			holder.tvIntime = (TextView) convertView.findViewById(R.id.tv_in_time);
			holder.tvOuttime = (TextView) convertView.findViewById(R.id.tv_out_time);
			holder.tvStayTime = (TextView) convertView.findViewById(R.id.tv_stay_time);
			holder.tvTotal = (TextView) convertView.findViewById(R.id.tv_total);
			holder.tvPaid = (TextView) convertView.findViewById(R.id.tv_paid);
			holder.tvShould = (TextView) convertView.findViewById(R.id.tv_unpay);
			holder.tvPlate = (TextView) convertView.findViewById(R.id.tv_plate);
			holder.rlCheckCar = (RelativeLayout) convertView.findViewById(R.id.rl_check_car);
			holder.vCheckCar = convertView.findViewById(R.id.v_check_car);
		} else {
			holder = (ViewHolder) convertView.getTag(R.string.firstparm);
		}
		// A null record leaves a recycled row's old texts in place, though its record tag is still
		// replaced below.
		if (record != null) {
			holder.tvParkingsetCode.setText(record.getParkingSpaceCode());
			holder.tvParkName.setText(record.getParkName());
			holder.tvIntime.setText(record.getStartTime());
			holder.tvOuttime.setText(record.getEndTime());
			// Stay length is computed by StringUtil.getDatePoor from the start and end time
			// strings.
			holder.tvStayTime.setText(StringUtil.getDatePoor(
					record.getStartTime(), record.getEndTime()));
			holder.tvTotal.setText(String.format("%s",
					record.getTotal().setScale(2, 4)));
			// Paid is derived as total minus amount due, e.g. a total of 10.00 with 3.50 due shows
			// 6.50; every amount is rounded half-up to two places (mode 4).
			holder.tvPaid.setText(String.format("%s", record.getTotal()
					.subtract(record.getShould()).setScale(2, 4)));
			holder.tvShould.setText(String.format("%s", record.getShould()
					.setScale(2, 4)));
			holder.tvPlate.setText(record.getPlate());
		}
		// Set outside the null check, so a recycled row never keeps the previous record's tag.
		convertView.setTag(R.string.secondparm, record);

		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		TextView tvIntime;
		TextView tvOuttime;
		TextView tvStayTime;
		TextView tvTotal;
		TextView tvPaid;
		TextView tvShould;
		TextView tvParkingsetCode;// 车位编码
		LinearLayout ll_parking_space;
		LinearLayout ll_park_name;
		TextView tvPlate;
		TextView tvParkName;
		RelativeLayout rlCheckCar;
		View vCheckCar;
	}
}
