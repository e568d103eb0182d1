/*
 * List adapter in which each row is a parking lot from the car's park list. Under the lot name it
 * shows one sub-row for each of that lot's auth types. Each sub-row gets a name, an icon chosen by
 * the type name, a state label and a divider. Sub-rows whose auth was never submitted or was
 * rejected are clickable and forward the click to the registered OnUserClickListener with code 5.
 * The listener reads the auth type, plate, park ID and park name from the clicked view's tags.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMyCarParkInfo;
import cn.com.pelrara.mobilepark.bo.AppNewAuthType;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;

import java.util.List;

public class MyCarIdentifyItemAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;
	private List<AppMyCarParkInfo> data;
	/**
	 * Reassigned for each row inside getView, so it only holds the row currently being built.
	 */
	private List<AppNewAuthType> authList; // 业主认证和停车场认证
	private AppNewAuthType authType;
	private OnUserClickListener onUserListener;
	private String plate;

	/**
	 * Like authType, this is scratch state overwritten by every getView call; 0 when the row has
	 * no auth list.
	 */
	private int authNum = 0;
	private int parkID;
	private LinearLayout[] llIdentifys;
	private ImageView[] ivIdentifys;
	private TextView[] tvIdentifys;

	public MyCarIdentifyItemAdapter(Context context,List<AppMyCarParkInfo> data,String plate) {
		this.context = context;
		this.data = data;
		this.plate=plate;
		this.parkID = parkID;
		inflater = LayoutInflater.from(context);
	}

	public void setOnUserClickListener(OnUserClickListener onUserListener) {
		this.onUserListener = onUserListener;
	}

	/**
	 * A null list and an empty list are treated the same, so getCount returns 0 and getItem
	 * returns null for both.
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Unreachable in normal use, because getCount is 0 whenever the data is empty.
		if (isDataEmpty()) return null;
		ViewHolder holder;
		final AppMyCarParkInfo item = data.get(position);
		// Recycled rows keep their holder under the resource-ID key R.string.firstparm. Keyed
		// setTag requires an application resource ID for the key.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.my_car_identify_item, null);
			holder = new ViewHolder();
			convertView.setTag(R.string.firstparm, holder);
			holder.llPark = (LinearLayout) convertView.findViewById(R.id.ll_park);
			holder.tvPark = (TextView) convertView.findViewById(R.id.tv_park);
			holder.llIdentify = (LinearLayout) convertView.findViewById(R.id.ll_identify);
		} else
			holder = (ViewHolder) convertView.getTag(R.string.firstparm);
		holder.tvPark.setText(item.getParkName());
		authList = item.getAuthList();
		if (authList != null)
			authNum = authList.size();
		else
			authNum = 0;
		// A recycled row still holds the previous lot's sub-rows; without clearing them, sub-rows
		// would pile up on each rebind.
		holder.llIdentify.removeAllViews();
		for (int j = 0; j < authNum; j++) {
			authType = authList.get(j);
			LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.parkdetail_auth_item, null, true);
			TextView tvAuthName = (TextView) linearLayout.findViewById(R.id.tv_authname);
			tvAuthName.setText(authType.getAuthTypeName());
			TextView tvAuthState = (TextView) linearLayout.findViewById(R.id.tv_authstate);
			View vAuth=linearLayout.findViewById(R.id.v_auth);
			View vAuthEnd=linearLayout.findViewById(R.id.v_auth_end);
			// The last sub-row swaps the normal divider for the end divider. With 3 auth types,
			// j=0 and j=1 show v_auth, and j=2 shows v_auth_end.
			if (j == authNum - 1) {
				vAuth.setVisibility(View.GONE);
				vAuthEnd.setVisibility(View.VISIBLE);
			}else{
				vAuth.setVisibility(View.VISIBLE);
				vAuthEnd.setVisibility(View.GONE);
			}
			linearLayout.setTag(authType);
			// Only the two names matched here get an icon. setBounds is required because
			// setCompoundDrawables draws nothing without bounds.
			if (authType.getAuthTypeName().equalsIgnoreCase("车位")) {
				Drawable drawable = context.getResources().getDrawable(R.drawable.parking_icon);
				drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
				tvAuthName.setCompoundDrawables(drawable, null, null, null);
			} else {
				if (authType.getAuthTypeName().equalsIgnoreCase("业主")) {
					Drawable drawable = context.getResources().getDrawable(R.drawable.owner_icon);
					drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
					tvAuthName.setCompoundDrawables(drawable, null, null, null);
				}
			}
			// State -1 (not submitted) and state 3 (rejected) are clickable. States 1 and 2 only
			// get a label, and any other value keeps the layout's default text and no click
			// handler.
			if (authType.getState() == -1) {
				tvAuthState.setText("未认证");
				linearLayout.setOnClickListener(authClickListener);
			} else if (authType.getState() == 1) {
				tvAuthState.setText("正在审批");
			} else if (authType.getState() == 2) {
				tvAuthState.setText("认证通过");
			} else if (authType.getState() == 3) {
				tvAuthState.setText("认证未通过");
				linearLayout.setOnClickListener(authClickListener);
			}
			// These keyed tags carry everything the click listener needs, so it does not depend on
			// the adapter's scratch fields.
			linearLayout.setTag(R.id.tag_first, authType);
			linearLayout.setTag(R.id.tag_second, plate);
			linearLayout.setTag(R.id.tag_third, item.getParkID());
			linearLayout.setTag(R.id.tag_forth, item.getParkName());
			holder.llIdentify.addView(linearLayout);
		}
		// The row's data item is stored under a second resource-ID key next to the holder.
		convertView.setTag(R.string.secondparm, item);
		return convertView;
	}

	/** 认证 */
	private View.OnClickListener authClickListener = new View.OnClickListener() {

		// Clicks are dropped silently if no listener has been set through setOnUserClickListener.
		@Override
		public void onClick(View v) {
			if (onUserListener != null)
				onUserListener.onUserClick(v, 5);
		}
	};

	static class ViewHolder {
		TextView tvPark;
		LinearLayout llPark;
		LinearLayout llIdentify;
	}
}
