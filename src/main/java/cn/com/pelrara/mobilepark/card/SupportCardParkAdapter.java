/*
 * Binds Park objects to rows of R.layout.support_card_park_list_item, showing name, address, free
 * spaces and distance from the user position held in UserConfig. getView reuses recycled rows
 * through a ViewHolder under tag R.string.firstparm and picks logo, badge and space-count
 * visibility from the park's data type. It computes each row's distance with the static
 * getDistanceFromXtoY and formats it as metres or kilometres.
 */
package cn.com.pelrara.mobilepark.card;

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
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.BitUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class SupportCardParkAdapter extends BaseAdapter {
	private Context context;
	private List<Park> data = new ArrayList<Park>();
	private DecimalFormat df = new DecimalFormat("0.0");
	private DecimalFormat df1 = new DecimalFormat("0");

	public SupportCardParkAdapter(Context parent, List<Park> data) {
		super();
		this.context = parent;
		this.data = data;
	}

	private boolean isDataEmpty() {
		return data == null || data.isEmpty();
	}

	@Override
	public int getCount() {
		return isDataEmpty() ? 0 : data.size();
	}

	@Override
	public Object getItem(int p) {
		return isDataEmpty() ? null : data.get(p);
	}

	@Override
	public long getItemId(int p) {
		return p;
	}

	@Override
	public View getView(int p, View v, ViewGroup par) {

		if (isDataEmpty()) {
			return null;
		}
		Park park = data.get(p);

		ViewHolder vh;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.support_card_park_list_item, null);
			vh = new ViewHolder();
			v.setTag(R.string.firstparm, vh);
			vh.tvParkName = (TextView) v.findViewById(R.id.park_item_park_name);
			vh.tvParkSpace = (TextView) v.findViewById(R.id.park_item_space_count);
			vh.tvParkDistance = (TextView) v.findViewById(R.id.park_item_distance);
			vh.tvParkAddress = (TextView) v.findViewById(R.id.park_item_address);
			vh.llparkSpace = (LinearLayout) v.findViewById(R.id.park_item_park_right_layout);
			vh.ivParkLogo = (ImageView) v.findViewById(R.id.park_item_image);
			vh.ivIdentifyLogo = (ImageView) v.findViewById(R.id.park_item_renzheng_logo);

		} else {
			vh = (ViewHolder) v.getTag(R.string.firstparm);
		}
		// Data type 0 gets the R.drawable.renzheng_park logo with the badge shown, and type 1 the
		// R.drawable.un_renzheng_park logo with the badge removed from layout; other values set
		// neither.
		if (park.getDataType() == 0) {
			vh.ivParkLogo.setImageResource(R.drawable.renzheng_park);
			vh.ivIdentifyLogo.setVisibility(View.VISIBLE);
		} else if (park.getDataType() == 1) {
			vh.ivParkLogo.setImageResource(R.drawable.un_renzheng_park);
			vh.ivIdentifyLogo.setVisibility(View.GONE);
		}
		vh.tvParkName.setText(park.getParkName());
		if (park.getDataType() == 0) {
			// A zero or negative space count is shown as 0, and concatenating the empty string
			// turns the int into text.
			vh.tvParkSpace.setText(((park.getSpaceCount() > 0) ? park.getSpaceCount() : 0) + "");
			vh.llparkSpace.setVisibility(View.VISIBLE);
		} else if (park.getDataType() == 1 || BitUtils.getBitValue(park.getAppState(), 1) != 1) {
			vh.llparkSpace.setVisibility(View.GONE);
		}
		vh.tvParkAddress.setText(park.getAddress());
		// The park's Y coordinate is passed as latitude and its X coordinate as longitude.
		double distance = getDistanceFromXtoY(park.getCoordinateY(), park.getCoordinateX(),
				UserConfig.getLatitude(),
				UserConfig.getLongtitude());
		// Above 1000 the value is shown in km with one decimal, e.g. 1234.0 gives 1.2km; otherwise
		// it is rounded to whole metres, e.g. 856.6 gives 857m, and exactly 1000 gives 1000m.
		vh.tvParkDistance.setText(distance > 1000 ? df.format(distance / 1000) + "km" : df1
				.format(Math.round(distance)) + "m");
		v.setTag(R.string.secondparm, park);
		v.setClickable(false);
		return v;
	}

	/**
	 * Returns EARTH_RADIUS times the central angle from the spherical law of cosines, acos(cos a
	 * cos b cos(dLong) + sin a sin b) written out in expanded form; two identical points give
	 * acos(1) = 0.
	 */
	public static double getDistanceFromXtoY(double latA, double longA, double latB, double longB) {

		double EARTH_RADIUS = 6366000;
		double MI = 57.2940041824623;
		double _x = latA / MI;
		double _y = longA / MI;
		double _p = latB / MI;
		double _q = longB / MI;
		return Math.acos(Math.cos(_x) * Math.cos(_y) * Math.cos(_p) * Math.cos(_q) + Math.cos(_x) * Math.sin(_y)
				* Math.cos(_p) * Math.sin(_q) + Math.sin(_x) * Math.sin(_p)) * EARTH_RADIUS;
	}

	static class ViewHolder {
		TextView tvParkName;
		TextView tvParkSpace;
		TextView tvParkDistance;
		TextView tvParkAddress;
		LinearLayout llparkSpace;
		ImageView ivParkLogo;
		ImageView ivIdentifyLogo;
	}
}
