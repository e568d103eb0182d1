/*
 * Adapter that lists parking discount coupons with a checkbox each and keeps the user's picks
 * within each coupon's combining rules. Per-row state lives in checkResult, parallel to data. The
 * constructor, updateData and rollBackState rebuild that array from each coupon's used flag, and
 * the setCheckSelected methods then mark chosen rows. In getView, every checkbox toggle updates
 * checkResult and calls updateCheckData. That method asks checkELeLimitUpdate, for every unchosen
 * row, whether adding it to the chosen and used coupons would break a rule, and disables the row
 * if so. Any list swap or reset clears all picks, so selections must be reapplied afterwards.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ParkEleDiscount;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CouponSelectAdapter extends BaseAdapter {
	private Context context;
	private List<ParkEleDiscount> data;
	private OnUserCheckListener userCheckListener;
	// 勾选状态: 0 未选, 1 选中, 2 不可选, 3 已使用
	private int[] checkResult = null;
	private ArrayList<Integer> selectIntegers = new ArrayList<Integer>();
	private List<ParkEleDiscount> selectData = new ArrayList<ParkEleDiscount>();

	/**
	 * Used coupons start at 3 and all others at 0. With null or empty data checkResult stays null,
	 * and getCount then returns 0, so getView never reads it.
	 */
	public CouponSelectAdapter(Context context, List<ParkEleDiscount> data) {
		this.context = context;
		this.data = data;
		if (!isDataEmpty()) {
			checkResult = new int[this.data.size()];

			for (int i = 0; i < this.data.size(); i++) {
				if (data.get(i).getHasUsed() == 1) {
					checkResult[i] = 3;
				} else {
					checkResult[i] = 0;
				}
			}
		}
	}

	/**
	 * When mod is 1, the new list replaces the old one, and the old list is cleared first unless
	 * it is the same object. Any other mod keeps the current list, which the caller may have
	 * changed in place, and only rebuilds state. In both cases every selection is dropped.
	 */
	public void updateData(List<ParkEleDiscount> data, int mod) {
		if (mod == 1) {
			if (this.data != null && this.data != data) {
				this.data.clear();
			}
			this.data = data;
		}

		if (!isDataEmpty()) {
			checkResult = new int[this.data.size()];

			for (int i = 0; i < this.data.size(); i++) {
				if (this.data.get(i).getHasUsed() == 1) {
					checkResult[i] = 3;
				} else {
					checkResult[i] = 0;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Takes row positions, which must be within data. It sets them to 1 without a limit check, and
	 * the disabled (2) marks of other rows are recomputed when getView next runs updateCheckData.
	 */
	public void setCheckSelectedData(List<Integer> selectData) {
		if (selectData == null) {
			return;
		}
		for (int i = 0; i < selectData.size(); i++) {
			checkResult[selectData.get(i)] = 1;
		}
		notifyDataSetChanged();
	}

	/**
	 * Matches by discount code, ignoring case, and marks only the first row with that code; codes
	 * not in data are skipped.
	 */
	public void setCheckSelectedDiscountData(List<ParkEleDiscount> selectData) {
		if (this.data == null || selectData == null) {
			return;
		}
		for (int i = 0; i < selectData.size(); i++) {
			for (int j = 0; j < this.data.size(); j++) {
				if (selectData.get(i).getDiscountCode()
						.equalsIgnoreCase(this.data.get(j).getDiscountCode())) {
					checkResult[j] = 1;
					break;
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Discards every selection by rebuilding state exactly as the constructor does, then redraws.
	 */
	public void rollBackState() {
		if (!isDataEmpty()) {
			checkResult = new int[this.data.size()];

			for (int i = 0; i < this.data.size(); i++) {
				if (data.get(i).getHasUsed() == 1) {
					checkResult[i] = 3;
				} else {
					checkResult[i] = 0;
				}
			}
		}
		notifyDataSetChanged();
	}

	public void setOnUserCheckListenr(OnUserCheckListener userCheckListener) {
		this.userCheckListener = userCheckListener;
	}

	/**
	 * 判断data的是否为空
	 * 
	 * @return boolean
	 */
	private boolean isDataEmpty() {
		return this.data == null || this.data.isEmpty();
	}

	@Override
	public int getCount() {
		return isDataEmpty() ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return isDataEmpty() ? null : (ParkEleDiscount) data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int indexCheck, View view, ViewGroup parent) {
		if (isDataEmpty()) {
			return null;
		}

		final ParkEleDiscount item = (ParkEleDiscount) data.get(indexCheck);
		ViewHolder holder = null;
		if (view == null) {
			view = LayoutInflater.from(this.context).inflate(
					R.layout.select_coupon_item, null);
			holder = new ViewHolder();
			view.setTag(R.string.firstparm, holder);

			holder.couponLayout = (LinearLayout) view
					.findViewById(R.id.select_coupon_coupon_layut);
			holder.tv_coupon_name = (TextView) view
					.findViewById(R.id.tv_coupon_name);
			holder.tv_valid_date = (TextView) view
					.findViewById(R.id.tv_coupon_valid_date);
			holder.tv_Remark = (TextView) view
					.findViewById(R.id.tv_coupon_valid_remark);
			holder.selectedCheck = (CheckBox) view
					.findViewById(R.id.select_coupon_check);
			holder.iv_use_state = (ImageView) view
					.findViewById(R.id.iv_use_state);
			holder.tv_coupon_sender = (TextView) view
					.findViewById(R.id.tv_coupon_sender);
			holder.tv_park_name = (TextView) view
					.findViewById(R.id.tv_park_name);

		} else {
			holder = (ViewHolder) view.getTag(R.string.firstparm);
		}
		holder.selectedCheck.setTag(item);

		// checkbox 绑定勾选事件 选中在可用.
		holder.selectedCheck
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// The setChecked calls below fire this listener during binding. Returning
						// when the box already matches checkResult keeps binding from calling the
						// user listener or notifying again.
						if (isChecked == (checkResult[indexCheck] == 1)) {
							return;
						}
						// The user listener is called before checkResult changes, so it still sees
						// the old state.
						if (userCheckListener != null) {
							userCheckListener.onCheckChanged(buttonView,
									isChecked);
						}
						if (isChecked) {
							checkResult[indexCheck] = 1;
						} else {
							checkResult[indexCheck] = 0;
						}

						// Recomputes which rows are allowed and notifies, which rebinds every
						// visible row with the new enabled states.
						updateCheckData(true);
					}
				});
		// Recomputes without notifying, because a notify inside getView would start another
		// redraw.
		updateCheckData(false);

		// Maps the state to widgets: 0 and 1 give an enabled box, 2 a disabled box, and 3 hides
		// the box and shows the used icon.
		if (checkResult[indexCheck] == 1) {
			holder.selectedCheck.setChecked(true);
			holder.selectedCheck.setEnabled(true);
			holder.selectedCheck.setVisibility(View.VISIBLE);
			holder.iv_use_state.setVisibility(View.GONE);
			view.setClickable(true);
		} else if (checkResult[indexCheck] == 0) {
			holder.selectedCheck.setChecked(false);
			holder.selectedCheck.setEnabled(true);
			holder.selectedCheck.setVisibility(View.VISIBLE);
			holder.iv_use_state.setVisibility(View.GONE);
			view.setClickable(true);
		} else if (checkResult[indexCheck] == 2) {
			holder.selectedCheck.setChecked(false);
			holder.selectedCheck.setEnabled(false);
			holder.selectedCheck.setVisibility(View.VISIBLE);
			holder.iv_use_state.setVisibility(View.GONE);
			view.setClickable(false);
		} else if (checkResult[indexCheck] == 3) {
			holder.selectedCheck.setVisibility(View.INVISIBLE);
			holder.iv_use_state.setVisibility(View.VISIBLE);
			view.setClickable(false);
		}

		// Picks one of six backgrounds from the discount type. For example, type 7 gives 7 % 6 + 1
		// = 2, so bg2 is used.
		switch ((item.getDiscountType()) % 6 + 1) {
		case 1:
			holder.couponLayout.setBackgroundResource(R.drawable.select_coupon_bg1);
			break;
		case 2:
			holder.couponLayout.setBackgroundResource(R.drawable.select_coupon_bg2);
			break;
		case 3:
			holder.couponLayout.setBackgroundResource(R.drawable.select_coupon_bg3);
			break;
		case 4:
			holder.couponLayout.setBackgroundResource(R.drawable.select_coupon_bg4);
			break;
		case 5:
			holder.couponLayout.setBackgroundResource(R.drawable.select_coupon_bg5);
			break;
		case 6:
			holder.couponLayout.setBackgroundResource(R.drawable.select_coupon_bg6);
			break;
		}

		holder.tv_coupon_name.setText(item.getDiscountName());
		if (item.getUseFlag() == 0) {
			holder.tv_Remark.setVisibility(View.VISIBLE);
		} else {
			holder.tv_Remark.setVisibility(View.GONE);
		}

		if (item.getStatus() == 0 && item.getValidTime() == null) {
			holder.tv_valid_date.setText("待确定");
		} else if (item.getValidTime() != null) {
			holder.tv_valid_date.setText("有效期至: "
					+ StringUtil.formatDate(item.getValidTime(),
							Format.DATA_FORMAT_YMD_EN.toString()));
		}
		// Shows the business name, or the operator name when the business name is null or empty.
		holder.tv_coupon_sender
				.setText(item.getBusinessName() != null
						&& !item.getBusinessName().isEmpty() ? item
						.getBusinessName() : item.getOperatorName());
		holder.tv_park_name.setText(item.getParkName());
		view.setTag(R.string.secondparm, item);
		// Tapping the row toggles the checkbox only for states 0 and 1. The toggle goes through
		// the same listener, so state and limits update as with a direct tick.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CheckBox selectedCheck = (CheckBox) v
						.findViewById(R.id.select_coupon_check);
				if (checkResult[indexCheck] == 0 || checkResult[indexCheck] == 1) {
					if (selectedCheck.isChecked()) {
						selectedCheck.setChecked(false);

					} else {
						selectedCheck.setChecked(true);
					}
				}
			}
		});
		return view;
	}

	/**
	 * Rows at 1 or 3 are kept. Every other row becomes 0 if adding it to the current picks passes
	 * checkELeLimitUpdate, and 2 otherwise.
	 */
	private void updateCheckData(boolean bNotifyChanged) {
		for (int i = 0; i < checkResult.length; i++) {
			if (checkResult[i] == 1 || checkResult[i] == 3) {

			} else {
				if (!checkELeLimitUpdate(data.get(i))) {
					checkResult[i] = 2;
				} else {
					checkResult[i] = 0;
				}
			}
		}
		if (bNotifyChanged) {
			notifyDataSetChanged();
		}

	}

	/**
	 * Builds the candidate set: every row at 1 or 3, plus item unless the list already contains it
	 * (checked with equals). It rejects the set if any discount ID's count exceeds that coupon's
	 * positive maxUseCount. For example, with maxUseCount 2, two picked coupons with ID 5 plus a
	 * candidate with ID 5 give a count of 3, which is more than 2, so the method returns false.
	 */
	private boolean checkELeLimitUpdate(ParkEleDiscount item) {
		List<ParkEleDiscount> checkedList = new ArrayList<ParkEleDiscount>();
		selectIntegers.clear();

		for (int i = 0; i < checkResult.length; i++) {
			// 累加所有选中和已使用的项
			if (checkResult[i] == 1 || checkResult[i] == 3) {
				selectIntegers.add(i);
				checkedList.add(data.get(i));
			}

		}

		if (!checkedList.contains(item)) {
			checkedList.add(item);
		}

		Map<Integer, Integer> couponCount = new HashMap<Integer, Integer>();
		Map<Integer, ParkEleDiscount> couponMap = new HashMap<Integer, ParkEleDiscount>();
		for (ParkEleDiscount discount : checkedList) {
			// Keeps only the first coupon for each ID, so the joining rules below use that
			// coupon's flags, and duplicates only add to the count.
			if (!couponMap.containsKey(discount.getDiscountID())) {
				couponMap.put(discount.getDiscountID(), discount);
			}

			if (couponCount.containsKey(discount.getDiscountID())) {
				int count = (Integer) couponCount.get(discount.getDiscountID());
				couponCount.put(discount.getDiscountID(), count + 1);
			} else {
				couponCount.put(discount.getDiscountID(), 1);
			}
			// 选中超过数量限制.
			if (discount.getMaxUseCount() > 0
					&& discount.getMaxUseCount() < couponCount.get(discount
							.getDiscountID())) {
				return false;
			}
		}

		// Checks each ordered pair of distinct IDs. If col1 has joinUseFlag 1, col2's ID must
		// appear in col1's comma list. For example, with the list "3,8", ID 8 passes and ID 4
		// fails. A null or empty list with flag 1 rejects any other coupon, while a lone coupon
		// always passes.
		for (ParkEleDiscount col1 : couponMap.values()) {
			for (ParkEleDiscount col2 : couponMap.values()) {
				// 排除自己
				if (col1 == col2)
					continue;
				// 仅能与指定的优惠券叠加使用
				if (col1.getJoinUseFlag() == 1) {
					boolean bCanJoin = false;
					if (col1.getJoinUseDisIDs() != null
							&& !col1.getJoinUseDisIDs().equals("")) {
						String[] tempID = col1.getJoinUseDisIDs().split(",");
						for (String id : tempID) {
							if (Integer.parseInt(id) == col2.getDiscountID()) {
								bCanJoin = true;
								break;
							}
						}
					}
					if (!bCanJoin) {
						return false;
					}
				}
			}
		}

		return true;

	}

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	static class ViewHolder {
		LinearLayout couponLayout;
		TextView tv_coupon_name;
		TextView tv_park_name;
		CheckBox selectedCheck;
		TextView tv_Remark;
		TextView tv_valid_date;
		TextView tv_coupon_sender;
		ImageView iv_use_state;
	}
}
