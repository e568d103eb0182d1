/*
 * Adapts a list of Park records to list rows, showing either every park (showType 0) or only the
 * parks whose rent switch equals 1 (any other showType). The rental subset in rentData is rebuilt
 * from data in the constructor and again on every getCount and getItem call, so getView and
 * getDataPos read whichever list matches the current mode. Each bound row gets its own
 * ParkDetailListener, which opens the detail or login screen, or hands the tapped view to the
 * registered OnUserClickListener with the park set as that view's tag. setShowType switches the
 * mode and asks the list to redraw.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.Park;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.login.LoginActivity;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class ParkResultAdapter extends BaseAdapter {

	private List<Park> data = new ArrayList<Park>();
	/**
	 * Filled only from data and never assigned elsewhere, so it stays non-null. Because getCount
	 * and getItem rebuild it, it follows changes made to the data list, which is the caller's list
	 * kept by reference.
	 */
	private List<Park> rentData = new ArrayList<Park>(); // 只包括支持租赁的数据

	private Context context;
	private LayoutInflater inflater;
	private OnUserClickListener userClickListener;
	/**
	 * getDataPos, getCount, getItem and getView treat any value other than 0 as the rental list,
	 * but getView sets the fee heading only for 0 and 1.
	 */
	private int showType = 0;// 0：搜索 1：停车场租赁

	/**
	 * Caches the child views of one inflated row under tag key R.string.firstparm, which leaves
	 * key R.string.secondparm free for the bound park.
	 */
	static class ViewHolder {
		TextView tvParkName;
		TextView tvParkFavorite;
		TextView tvParkSpaceCount;
		TextView tvParkSaleRole;
		ImageView ivConcern;
		ImageView ivParkCon;
		LinearLayout llParkConcern;
		LinearLayout llParkRoute;
		TextView tvParkType;
		TextView tvSaleTitle;
		TextView tvParkChuZhuCount;
		TextView tvParkChuZhu;
		TextView tvParkGoDetail;
	}

	/**
	 * One instance is created per bind, so each row's clicks act on the park that row currently
	 * shows; it dispatches on the id of the clicked view.
	 */
	class ParkDetailListener implements View.OnClickListener {
		private Park park;

		public ParkDetailListener(Park park) {
			this.park = park;
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.ll_park_concern:
				// The listener receives only the view and an action code, so the park travels as
				// the view's tag; code 6 is the favourite action here.
				if (UserConfig.isLogin()) {
					view.setTag(park);
					userClickListener
							.onUserClick(view, 6);
				} else {
					// A user who is not logged in gets a toast and is sent to the login screen,
					// and the favourite action is dropped.
					Toast.makeText(context, "您还没有登录，请先登录", Toast.LENGTH_SHORT)
							.show();
					context.startActivity(new Intent(context,
							LoginActivity.class));
				}
				break;
			// Both branches pass the park as an extra; the login screen also gets loginForFunc 18.
			case R.id.tv_park_go_detail:
				if (UserConfig.isLogin()) {
					Intent intent = new Intent(context,
							ParkDetailInforActivity.class);
					intent.putExtra("park", park);
					context.startActivity(intent);
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					intent.putExtra("park", park);
					intent.putExtra("loginForFunc",
							18);
					context.startActivity(intent);
				}
				break;
			case R.id.ll_park_route:
				// The route action (code 2) is silently ignored until setOnUserClickListener has
				// been called.
				if (userClickListener != null) {
					view.setTag(park);
					userClickListener.onUserClick(view, 2);
				}
				break;
			}
		}
	}

	/**
	 * A null list is accepted; isDataEmpty then reports empty in both modes and getCount returns
	 * 0.
	 */
	public ParkResultAdapter(Context context, List<Park> data) {
		this.context = context;
		this.data = data;
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getRentSwitch() == 1)
					rentData.add(data.get(i));
			}
		}
	}

	/**
	 * Text colours by index: 0 red for no free spaces, 1 orange for few, 2 green for enough, 3
	 * grey when counts are unreliable.
	 */
	private int colors[] = { 0xffff0000, 0xfff9a83a, 0xff00ff00, 0xff888888 };

	public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
		userClickListener = onUserClickListener;
	}

	/**
	 * notifyDataSetChanged makes the list call getCount again, which rebuilds rentData for the new
	 * mode.
	 */
	public void setShowType(int type) {
		showType = type;
		this.notifyDataSetChanged();
	}

	/**
	 * Returns the index of a matching park in the list for the current mode, or -1 for a null
	 * argument, a null list or no match. An entry of dataType 0 matches on parkID and an entry of
	 * dataType 1 on uid ignoring case. Example: showType 1 with data [A rent 0, B rent 1] gives B
	 * index 0. rentData is not rebuilt here, so it reflects the last getCount or getItem call.
	 */
	public int getDataPos(Park data2) {
		if (data2 == null) {
			return -1;
		}
		if (showType == 0) {
			if (data == null)
				return -1;
			for (int i = 0; i < data.size(); i++) {
				if ((data.get(i).getDataType() == 0 && data
						.get(i).getParkID() == data2.getParkID())
						|| (data.get(i).getDataType() == 1 && data
								.get(i).getUid().equalsIgnoreCase(data2.getUid()))) {
					return i;
				}
			}
		} else {
			if (rentData == null)
				return -1;
			for (int i = 0; i < rentData.size(); i++) {
				if ((rentData.get(i).getDataType() == 0 && rentData
						.get(i).getParkID() == data2.getParkID())
						|| (rentData.get(i).getDataType() == 1 && rentData
								.get(i).getUid().equalsIgnoreCase(data2.getUid()))) {
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * True when the list for the current mode is null or has no entries.
	 */
	private boolean isDataEmpty() {
		if (showType == 0) {
			return !(data != null && !data.isEmpty());
		} else {
			return !(rentData != null && !rentData.isEmpty());
		}
	}

	@Override
	public int getCount() {
		// Rebuilding before counting keeps the count in step with the current contents of data.
		rentData.clear();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getRentSwitch() == 1)
					rentData.add(data.get(i));
			}
		}
		if (showType == 0) {
			return isDataEmpty() ? 0 : data.size();
		} else {
			return isDataEmpty() ? 0 : rentData.size();
		}
	}

	@Override
	public Object getItem(int position) {
		// Same rebuild as getCount, so position indexes the same list the count came from.
		rentData.clear();
		if (data != null) {
			for (int i = 0; i < data.size(); i++) {
				if (data.get(i).getRentSwitch() == 1)
					rentData.add(data.get(i));
			}
		}
		if (showType == 0) {
			return isDataEmpty() ? null : data.get(position);
		} else {
			return isDataEmpty() ? null : rentData.get(position);
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount returns 0 in this case, so the list view normally never asks for a row here.
		if (isDataEmpty()) {
			return null;
		}
		Park park;
		if (showType == 0) {
			park = data.get(position);
		} else {
			park = rentData.get(position);
		}
		ViewHolder holder = null;
		// The row is inflated without a parent; the list view supplies layout params when it
		// attaches the row.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.map_search_item, null);
			holder = new ViewHolder();
			convertView.setTag(R.string.firstparm, holder);

			holder.tvParkName = (TextView) convertView
					.findViewById(R.id.tv_park_name);
			holder.tvParkGoDetail = (TextView) convertView
					.findViewById(R.id.tv_park_go_detail);
			holder.tvParkFavorite = (TextView) convertView
					.findViewById(R.id.tv_park_favorite);

			holder.tvParkSpaceCount = (TextView) convertView
					.findViewById(R.id.tv_park_space_count);
			holder.tvParkSaleRole = (TextView) convertView
					.findViewById(R.id.tv_park_sale_role);

			holder.ivConcern = (ImageView) convertView
					.findViewById(R.id.iv_concern);
			holder.ivParkCon = (ImageView) convertView
					.findViewById(R.id.iv_park_con);

			holder.llParkConcern = (LinearLayout) convertView
					.findViewById(R.id.ll_park_concern);
			holder.llParkRoute = (LinearLayout) convertView
					.findViewById(R.id.ll_park_route);

			holder.tvParkType = (TextView) convertView
					.findViewById(R.id.tv_park_type);
			holder.tvSaleTitle = (TextView) convertView
					.findViewById(R.id.tv_park_sale_title);
			holder.tvParkChuZhuCount = (TextView) convertView
					.findViewById(R.id.tv_park_chuzhu_count);
			holder.tvParkChuZhu = (TextView) convertView
					.findViewById(R.id.tv_park_chuzhu_title);
		} else {
			holder = (ViewHolder) convertView.getTag(R.string.firstparm);
		}
		if (park != null) {
			// Listeners are replaced on every bind because recycled rows would otherwise act on
			// the park they showed before.
			ParkDetailListener detailListener = new ParkDetailListener(park);
			holder.tvParkGoDetail.setOnClickListener(detailListener);
			holder.llParkConcern.setOnClickListener(detailListener);
			// The route area is set enabled and clickable again on every bind.
			holder.llParkRoute.setEnabled(true);
			holder.llParkRoute.setClickable(true);
			holder.llParkRoute.setOnClickListener(detailListener);

			holder.tvParkName.setText(park.getParkName());
			// An isFav of 1 shows the no_attention icon with the cancel-favourite text; any other
			// value shows the attention icon.
			if (park.getIsFav() == 1) {
				holder.ivConcern.setImageResource(R.drawable.no_attention);
				holder.tvParkFavorite.setText("取消关注");
			} else {
				holder.ivConcern.setImageResource(R.drawable.attention);
				holder.tvParkFavorite.setText("关注");
			}
			// Only dataType 0 shows the type badge and status icon. isRoadSide 1 or 0 picks the
			// badge background, and any other value keeps the background left from the view's
			// previous use.
			if(park.getDataType() == 0){
				holder.tvParkType.setVisibility(View.VISIBLE);
				holder.tvParkGoDetail.setVisibility(View.VISIBLE);
				holder.ivParkCon.setVisibility(View.VISIBLE);
				if(park.getIsRoadSide()==1){
					holder.tvParkType.setBackgroundResource(R.drawable.lulu_park_renzheng_backgroud);
				}else if(park.getIsRoadSide()==0){
					holder.tvParkType.setBackgroundResource(R.drawable.park_renzheng_backgroud);
				}
			}else{
				holder.tvParkType.setVisibility(View.GONE);
				holder.tvParkGoDetail.setVisibility(View.VISIBLE);
				holder.ivParkCon.setVisibility(View.GONE);
			}
			// Counts are shown only when bit 0x01 of appState is set; otherwise both counts read
			// 未知 in grey and the status icon is hidden.
			if(BitUtils.getBitValue(park.getAppState(),0x01) == 0x01){//数据状态可靠
				// No free spaces gives red. Otherwise a park is green when it has at least 5 free
				// and either no usable total (total <= 0, which also avoids dividing by zero) or a
				// free ratio of at least 0.1, and orange in every other case. Examples: 8 of 60
				// gives 0.133, green; 8 of 100 gives 0.08, orange; 4 of 10 is orange because it is
				// below 5.
				if (park.getSpaceCount() <= 0) {
					holder.tvParkSpaceCount.setText(park.getSpaceCount() + "");
					holder.tvParkSpaceCount.setTextColor(colors[0]);
					holder.ivParkCon.setImageResource(R.drawable.mark_lack);
				} else {
					// 基于空车位数计算车位状态
					if (park.getSpaceCount() >= 5
							&& (park.getTotalCount() <= 0 || ((double) park
									.getSpaceCount() / park.getTotalCount() >= 0.1))) {
						holder.tvParkSpaceCount.setText(park.getSpaceCount()+ "");
						holder.tvParkSpaceCount.setTextColor(colors[2]);
						holder.ivParkCon.setImageResource(R.drawable.mark_enough);
					} else {
						holder.tvParkSpaceCount.setText(park.getSpaceCount()+ "");
						holder.tvParkSpaceCount.setTextColor(colors[1]);
						holder.ivParkCon.setImageResource(R.drawable.mark_few);
					}
				}
				// The rentable-space count is written only in the reliable branch.
				holder.tvParkChuZhuCount.setText(park.getRentCount() + "");
			}else{
				holder.tvParkSpaceCount.setText("未知");
				holder.tvParkSpaceCount.setTextColor(colors[3]);
				holder.ivParkCon.setVisibility(View.GONE);
				holder.tvParkChuZhuCount.setText("未知");
			}

			if (showType == 0) {
				holder.tvSaleTitle.setText("收费标准");
				holder.tvSaleTitle.setVisibility(View.VISIBLE);
				holder.tvParkSaleRole.setText(park.getRateInfo());
			} else if (showType == 1) {
				holder.tvSaleTitle.setText("租用标准");
				if ((park.getLongRentUnit() != null)
						&& ("").equalsIgnoreCase(park.getLongRentUnit())
						&& park.getUnit() > 0) {
					// 仅显示短期租赁车位
					holder.tvSaleTitle.setVisibility(View.GONE);
					holder.tvParkSaleRole.setText("");
				} else if (park.getUnit() > 0) { // 长短期都可以租赁
					holder.tvSaleTitle.setVisibility(View.VISIBLE);
					holder.tvParkSaleRole.setText(StringUtil.getSpacePriceInfo(
							park.getUnit(), park.getUnitFee()));
				} else {// 仅显示长期租赁
					holder.tvSaleTitle.setVisibility(View.VISIBLE);
					holder.tvParkSaleRole.setText(String.format("%.2f元/%s",
							park.getLongRentUnitFee(), park.getLongRentUnit()));
				}
			}
		}
		// Callers can read the park shown by a row from tag key R.string.secondparm; it is set
		// even when park is null.
		convertView.setTag(R.string.secondparm, park);
		return convertView;
	}
}
