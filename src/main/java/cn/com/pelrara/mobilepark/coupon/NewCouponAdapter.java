/*
 * Adapter that shows a read-only coupon list in a style fixed at construction. In the normal style
 * each row gets a background chosen by discount type, a used or expired stamp, a greyed or normal
 * expiry date, and sender, rule, name and park text. The simple style shows plate, name, park ID
 * and validity date in a smaller layout. SHOW_TYPE_CHECK has no branch of its own and falls to the
 * default branch, which binds no fields. Both styles compare expiry against today, which is
 * captured once when the adapter is created.
 */
package cn.com.pelrara.mobilepark.coupon;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkeleDiscont;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;

import java.util.Date;
import java.util.List;

public class NewCouponAdapter extends BaseAdapter {
	private Context context;
	private List<AppParkeleDiscont> data;
	private LayoutInflater inflater;
	private int showType = SHOW_TYPE_NORMAL;// 默认展示普通类型，支持普通明细，简单，复选
	/**
	 * Set once when the adapter is created, so rows stay compared against that moment even if the
	 * list is shown past midnight.
	 */
	private Date today = new Date();
	// 显示样式1：普通明细
	public final static int SHOW_TYPE_NORMAL = 0;
	// 显示样式2：简单明细
	public final static int SHOW_TYPE_SIMPLE = 1;
	// 显示样式3：复选 普通样式
	public final static int SHOW_TYPE_CHECK = 2;

	public NewCouponAdapter(Context context, List<AppParkeleDiscont> data) {
		this.context = context;
		this.data = data;

	}

	/**
	 * idType is expected to be one of the SHOW_TYPE constants; it never changes afterwards, so
	 * every recycled view has the layout of that style.
	 */
	public NewCouponAdapter(Context context, List<AppParkeleDiscont> data, int idType) {
		this.context = context;
		this.data = data;
		this.showType = idType;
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
		return isDataEmpty() ? null : (AppParkeleDiscont) data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int index, View view, ViewGroup parent) {
		if (isDataEmpty()) {
			return null;
		}

		final AppParkeleDiscont item = (AppParkeleDiscont) data.get(index);
		switch (this.showType) {
			case SHOW_TYPE_NORMAL :
				// 默认的显示样式
				ViewHolderNormal holder = null;
				if (view == null) {
					view = LayoutInflater.from(this.context).inflate(R.layout.coupon_new_item, null);
					holder = new ViewHolderNormal();
					view.setTag(R.string.firstparm, holder);

					holder.tv_coupon_name = (TextView) view.findViewById(R.id.tv_coupon_name);
					holder.tv_coupon_sender = (TextView) view.findViewById(R.id.tv_coupon_sender);
					holder.tv_park_name = (TextView) view.findViewById(R.id.tv_park_name);
					holder.tv_valid_date = (TextView) view.findViewById(R.id.tv_coupon_valid_date);
					// The layout's original date colours are saved at inflate time so that a later
					// bind can restore them after an expired or used row has turned the date grey.
					holder.validDateColors = holder.tv_valid_date.getTextColors();
					holder.imgCouponUse = (ImageView) view.findViewById(R.id.img_coupon_use);
					holder.tvStatus = (TextView) view.findViewById(R.id.tv_issue_status);
					holder.tvHasused = (TextView) view.findViewById(R.id.tv_use_status);
					holder.tvCouponRule = (TextView) view.findViewById(R.id.tv_coupon_rule);

				} else {
					holder = (ViewHolderNormal) view.getTag(R.string.firstparm);
				}

				// Uses discountType % 7 + 1, and cases 6 and 7 share bg_06. For example, type 13
				// gives 7, so bg_06 is used. Each case resets the stamp to coupon_use because an
				// expired row switches it to coupon_expired.
				switch ((item.getDiscountType()) % 7 + 1) {
				case 1:
					holder.imgCouponUse.setImageResource(R.drawable.coupon_use);
					view.setBackgroundResource(R.drawable.coupon_bg_01);
					break;
				case 2:
					view.setBackgroundResource(R.drawable.coupon_bg_02);
					holder.imgCouponUse.setImageResource(R.drawable.coupon_use);
					break;
				case 3:
					view.setBackgroundResource(R.drawable.coupon_bg_03);
					holder.imgCouponUse.setImageResource(R.drawable.coupon_use);
					break;
				case 4:
					view.setBackgroundResource(R.drawable.coupon_bg_04);
					holder.imgCouponUse.setImageResource(R.drawable.coupon_use);
					break;
				case 5:
					view.setBackgroundResource(R.drawable.coupon_bg_05);
					holder.imgCouponUse.setImageResource(R.drawable.coupon_use);
					break;
				case 6:
					view.setBackgroundResource(R.drawable.coupon_bg_06);
					holder.imgCouponUse.setImageResource(R.drawable.coupon_use);
					break;
				case 7:
					view.setBackgroundResource(R.drawable.coupon_bg_06);
					holder.imgCouponUse.setImageResource(R.drawable.coupon_use);
					break;
				}

				if (item.getDiscountCode().equals("")) {

				}

				// Restores the saved colour first, so a recycled grey row does not stay grey for a
				// valid coupon.
				holder.tv_valid_date.setTextColor(holder.validDateColors);
				// For an unused coupon, the expired stamp and grey date appear only when status is
				// 1 and validTime is before today. A used coupon shows the used stamp and a grey
				// date. Any other value hides the stamp.
				switch (item.getHasused()) {
				case 0 :
					holder.tvHasused.setText("未使用");
					if (item.getStatus() == 1) {
						holder.tvHasused.setVisibility(View.VISIBLE);
						if (item.getValidTime() != null && item.getValidTime().before(today)) {
							holder.imgCouponUse.setImageResource(R.drawable.coupon_expired);
							holder.imgCouponUse.setVisibility(View.VISIBLE);
							holder.tvHasused.setVisibility(View.INVISIBLE);
							holder.tv_valid_date.setTextColor(context.getResources().getColor(R.color.txt_greyc));
						} else {
							holder.imgCouponUse.setVisibility(View.INVISIBLE);
						}
					} else {
						holder.imgCouponUse.setVisibility(View.INVISIBLE);
					}
					break;
				case 1 :
					holder.tvHasused.setText("已使用");
					holder.tvHasused.setVisibility(View.INVISIBLE);
					holder.imgCouponUse.setVisibility(View.VISIBLE);
					holder.tv_valid_date.setTextColor(context.getResources().getColor(R.color.txt_greyc));
					break;
				default :
					holder.tvHasused.setText("使用情况未知");
					holder.tvHasused.setVisibility(View.INVISIBLE);
					holder.imgCouponUse.setVisibility(View.INVISIBLE);
					break;
				}

				switch (item.getStatus()) {
				case 2 :
					holder.tvStatus.setText("领取失败");
					holder.tvStatus.setVisibility(View.VISIBLE);
					break;
				case 4 :
					holder.tvStatus.setText("已删除");
					holder.tvStatus.setVisibility(View.VISIBLE);
					break;
				case 5 :
					holder.tvStatus.setText("删除失败");
					holder.tvStatus.setVisibility(View.VISIBLE);
					break;
				default :
					holder.tvStatus.setText("其他");
					holder.tvStatus.setVisibility(View.GONE);
					break;
				}

				holder.tvHasused.setVisibility(View.GONE);
				holder.tvStatus.setVisibility(View.GONE);

				// Uses the business name, or the park operator name when the business name is null
				// or empty.
				holder.tv_coupon_sender.setText(item.getBusinessName() != null && !item.getBusinessName().isEmpty()
						? item.getBusinessName() : item.getParkOperatorName());
				holder.tvCouponRule.setText(item.getUseDesc());
				holder.tv_coupon_name.setText(item.getDiscountName());

				holder.tv_park_name.setText(item.getParkName());

				// Status 0 with no valid time shows as pending. Otherwise a time that falls on
				// today is shown as hour and minute, and any other day as year-month-day, with a
				// tab and the due suffix after it.
				if (item.getStatus() == 0 && item.getValidTime() == null) {
					holder.tv_valid_date.setText("待确定");
				} else if (item.getValidTime() != null) {
					if (StringUtil.isSameDay(item.getValidTime(), today)) {
						holder.tv_valid_date.setText(StringUtil.formatDate(item.getValidTime(), Format.DATA_FORMAT_HM
								.toString())
								+ "\t到期");
					} else {
						holder.tv_valid_date.setText(StringUtil.formatDate(item.getValidTime(),
								Format.DATA_FORMAT_YMD_EN.toString())
								+ "\t到期");
					}
				}
				break;
			case SHOW_TYPE_SIMPLE :
				ViewHolderSimple holderSimple = null;
				if (view == null) {
					view = LayoutInflater.from(this.context).inflate(R.layout.new_coupon_search_item, null);
					holderSimple = new ViewHolderSimple();
					view.setTag(R.string.firstparm, holderSimple);

					holderSimple.tv_plate_num1 = (TextView) view.findViewById(R.id.tv_coupon_plate_num);
					holderSimple.tv_coupon_name1 = (TextView) view.findViewById(R.id.tv_coupon_name);
					holderSimple.tv_park_name1 = (TextView) view.findViewById(R.id.tv_park_name);
					holderSimple.tv_valid_date1 = (TextView) view.findViewById(R.id.tv_coupon_valid_date);
				} else {
					holderSimple = (ViewHolderSimple) view.getTag(R.string.firstparm);
				}
				holderSimple.tv_plate_num1.setText(item.getPlate());
				holderSimple.tv_coupon_name1.setText(item.getDiscountName());
				// The park name view receives the park ID, not a name.
				holderSimple.tv_park_name1.setText(item.getParkID());
				// A date that falls on today shows as hour and minute; any other date shows as
				// month and day.
				if (StringUtil.isSameDay(item.getValidTime(), today)) {
					holderSimple.tv_valid_date1.setText("有效期至："
							+ StringUtil.formatDate(item.getValidTime(), Format.DATA_FORMAT_HM.toString()));
				} else {
					holderSimple.tv_valid_date1.setText("有效期至："
							+ StringUtil.formatDate(item.getValidTime(), Format.DATE_FORMAT_MD.toString()));
				}
				break;
			default :
				break;
		}
		// Stores the bound coupon on the row so that code holding the view can read the coupon
		// back.
		view.setTag(R.string.secondparm, item);
		return view;

	}

	/**
	 * Holder for the normal style. validDateColors keeps the date view's colours from inflate time
	 * so binds can undo greying.
	 */
	static class ViewHolderNormal {
		TextView tv_coupon_name;
		TextView tv_park_name;
		TextView tv_valid_date;
		TextView tv_coupon_sender;
		ImageView imgCouponUse;
		TextView tvStatus;
		TextView tvHasused;
		TextView tvCouponRule;
		ColorStateList validDateColors;

	}

	static class ViewHolderSimple {
		TextView tv_plate_num1;
		TextView tv_coupon_name1;
		TextView tv_park_name1;
		TextView tv_valid_date1;
	}

}
