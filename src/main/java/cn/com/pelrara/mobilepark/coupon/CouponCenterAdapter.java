/*
 * Adapts the shared record list for the list view and keeps a parallel boolean array that marks
 * which rows are expanded. The array is grown with Arrays.copyOf whenever the list has become
 * longer, before every state read or write and before each row is built. getView reuses row
 * layouts through a ViewHolder tag and shows or hides the supported-coupon panel and arrow
 * according to the row's flag.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMemberCardUseRecord;

import java.util.Arrays;
import java.util.List;

/**
 *  ListView项数据对应的adapter
 */
public class CouponCenterAdapter extends BaseAdapter {

	private Context context;
	private LayoutInflater inflater;// 布局装载器对象 
	private List<AppMemberCardUseRecord> data;
	/**
	 * Expanded flags by list index; the array only grows, so after a refresh a given index keeps
	 * its earlier flag.
	 */
	private boolean[] isCurItem;
	public CouponCenterAdapter(Context ctx, List<AppMemberCardUseRecord> list) {
		context = ctx;
		data = list;

		// Sized to the list at construction; new boolean arrays already hold false, so the loop
		// only restates that.
		isCurItem = new boolean[data.size()];
		for (int i = 0; i < isCurItem.length; i++) {
			isCurItem[i] = false;
		}
	}

	/**
	 * 数据集增长后扩充展开状态数组
	 */
	private void syncItemStates() {
		// Growing from 15 to 30 entries keeps the first 15 flags and sets the new 15 to false.
		if (data != null && isCurItem.length < data.size()) {
			isCurItem = Arrays.copyOf(isCurItem, data.size());
		}
	}

	public boolean getItemState(int num)
	{
		syncItemStates();
		// Indices outside the list, such as -1, read as collapsed.
		if (num >= 0 && num < data.size())
		{
			return isCurItem[num];
		}
		return false;
	}
	
	public void setItemState(int num, boolean s)
	{
		syncItemStates();
		if (num >= 0 && num < data.size())
		{
			isCurItem[num] = s;
		}
	}
		
	/** 
	 * 判断数据集是否为空
	 * 
	 * @return true 为空，false 表示不为空
	 */
	private boolean isDataEmpty() {
		return (data == null || data.isEmpty());
	}

	@Override
	public int getCount() {
		return (isDataEmpty() ? 0 : data.size());
	}

	@Override
	public Object getItem(int position) {
		return (isDataEmpty() ? null : data.get(position));
	}

  @Override
  public long getItemId(int position) {
    return position;
  }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// getCount returns 0 for an empty list, so rows are not normally requested in that case.
		if (isDataEmpty())
		{
			return null;
		}
		// The list may have grown since the last state call, so the array is synced before it is
		// indexed by position.
		syncItemStates();
		AppMemberCardUseRecord item = data.get(position);

		// The inflater is created on the first row and reused for all later ones.
		if (inflater == null)
		{
			inflater = LayoutInflater.from(context);//初始化填充的布局对象
		}
		View view = convertView;
		ViewHolder vh;

		// convertView为空代表缓存池中没有可以用来填充显示的layout,
		// 需要重新生成填充ListView项的layout
		if (view==null) {

			//获得ListView中item的layout
			view = inflater.inflate(R.layout.coupon_center_item, null);
			vh = new ViewHolder();
			vh.tvParkName = (TextView) view.findViewById(R.id.tv_park_name);
			vh.imgExpandState = (ImageView) view.findViewById(R.id.img_expand_state);
			vh.llParkSupportedCoupon = (LinearLayout)view.findViewById(R.id.ll_park_supported_coupon);
			vh.llCoupon = (LinearLayout)view.findViewById(R.id.ll_coupon);
      vh.llCouponRule = (LinearLayout)view.findViewById(R.id.ll_coupon_rule);
			view.setTag(vh);
		} else {
			// A recycled row carries the holder that was attached when it was first inflated.
			vh = (ViewHolder) view.getTag();
		}

		vh.tvParkName.setText(item.getDiscountCode()+"");
		// Both branches set the arrow and the panel visibility, because a recycled row still shows
		// the state of the row it last displayed.
		if(isCurItem[position])
		{
			vh.imgExpandState.setImageResource(R.drawable.toup);
      vh.llCouponRule.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
        }
      });
			vh.llParkSupportedCoupon.setVisibility(View.VISIBLE);
		}else
		{
			vh.imgExpandState.setImageResource(R.drawable.todown);
			vh.llParkSupportedCoupon.setVisibility(View.GONE);
		}
		return view;
	}

	public class ViewHolder {
		TextView tvParkName;
		ImageView imgExpandState;
		LinearLayout llParkSupportedCoupon;
    LinearLayout llCoupon;
    LinearLayout llCouponRule;
	}
}
