/*
 * Turns a list of member-card use records into list rows of four layouts, picking the layout from
 * each record's rule type. getView first asks getItemViewType for the row's layout. It then either
 * inflates that layout and stores a holder of its text views under the firstparm tag, or takes the
 * holder back from a recycled view. Next it fills the holder's fields from the record and stores
 * the record itself under the secondparm tag. One number format and one date format serve every
 * row.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMemberCardUseRecord;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class CardUseHistoryAdapter extends BaseAdapter {
	private Context context;
	/**
	 * May be null; every method goes through isDataEmpty before touching it.
	 */
	private List<AppMemberCardUseRecord> data;

	/**
	 * View-type ids handed to ListView; they must stay in the range 0 to TYPE_COUNT - 1, which is
	 * why TYPE_COUNT is one past the largest.
	 */
	public static final int TYPE_OPERATE = 0;
	public static final int TYPE_EXCHANGE_COUPON = 1;
	public static final int TYPE_EXCHANGE_MONEY = 2;
	public static final int TYPE_EXCHANGE_TIME = 3;
	public static final int TYPE_COUNT = 4;
	/**
	 * Drops a zero fraction and keeps at most one decimal, so 12.0 prints as "12" and 12.34 as
	 * "12.3".
	 */
	private DecimalFormat df = new DecimalFormat("#.#");
	/**
	 * Use times are shown to the minute, with no seconds.
	 */
	private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

	public CardUseHistoryAdapter(Context context, List<AppMemberCardUseRecord> data) {
		this.context = context;
		this.data = data;
	}

	/**
	 * A null list and an empty list are treated the same, so the adapter shows no rows in either
	 * case.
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
		// The id is just the position, so it does not follow a record if the list changes order.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// With no data or a position past the end, the coupon type is returned so the value still
		// lies in the declared range.
		if (isDataEmpty() || position >= data.size()) {
			return TYPE_EXCHANGE_COUPON;
		}
		int type = TYPE_EXCHANGE_COUPON;
		int ruleType = data.get(position).getRuleType();
		// Rule type 0 maps to the operation row, 2 to money and 3 to time; 1 and any other value,
		// for example 5, keep the coupon default.
		switch (ruleType) {
		case 0:
			type = TYPE_OPERATE;
			break;
		case 2:
			type = TYPE_EXCHANGE_MONEY;
			break;
		case 3:
			type = TYPE_EXCHANGE_TIME;
			break;
		default:
			break;
		}
		return type;
	}
	
	@Override
	public int getViewTypeCount() {
		// ListView keeps one recycle pool per type, so a convertView passed to getView always came
		// from a row of the same type; the casts in getView depend on this count matching the four
		// constants.
		return TYPE_COUNT;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// getCount already returns 0 here, so this branch is only a guard.
		if (isDataEmpty()) {
			return null;
		}
		ExchangeCouponViewHolder couponHolder = null;
		ExchangeMoneyViewHolder moneyHolder = null;
		ExchangeTimeViewHolder timeHolder = null;
		OperateViewHolder operateHolder = null;
		
		AppMemberCardUseRecord item = data.get(position);
		int type = getItemViewType(position);
		if (convertView == null) {
			switch (type) {
			case TYPE_OPERATE:
				convertView = LayoutInflater.from(context).inflate(R.layout.card_operate_item, parent, false);
				operateHolder = new OperateViewHolder();
				operateHolder.tvOperateType = (TextView) convertView.findViewById(R.id.tv_operate_type);
				operateHolder.tvOperateTime = (TextView) convertView.findViewById(R.id.tv_opetate_time);
				// The holder goes under a resource-id key rather than the plain tag, so that a
				// second keyed slot can carry the record.
				convertView.setTag(R.string.firstparm, operateHolder);
				break;
			case TYPE_EXCHANGE_COUPON:
				convertView = LayoutInflater.from(context).inflate(R.layout.card_use_item, parent, false);
				couponHolder = new ExchangeCouponViewHolder();
				couponHolder.tvDeductionScore = (TextView) convertView.findViewById(R.id.tv_deduction_score);
				couponHolder.tvCouponType = (TextView) convertView.findViewById(R.id.tv_coupon_type);
				couponHolder.tvCouponNum = (TextView) convertView.findViewById(R.id.tv_coupon_num);
				couponHolder.tvExchangeDate = (TextView) convertView.findViewById(R.id.tv_exchange_date);
				convertView.setTag(R.string.firstparm, couponHolder);
				break;
			case TYPE_EXCHANGE_MONEY:
				convertView = LayoutInflater.from(context).inflate(R.layout.card_exchange_money_item, parent, false);
				moneyHolder = new ExchangeMoneyViewHolder();
				moneyHolder.tvExchangeType = (TextView) convertView.findViewById(R.id.tv_exchange_type);
				moneyHolder.tvExchangeNum = (TextView) convertView.findViewById(R.id.tv_exchange_num);
				moneyHolder.tvExchangeMoney = (TextView) convertView.findViewById(R.id.tv_exchange_money);
				moneyHolder.tvExchangeTime = (TextView) convertView.findViewById(R.id.tv_exchange_time);
				convertView.setTag(R.string.firstparm, moneyHolder);
				break;
			case TYPE_EXCHANGE_TIME:
				convertView = LayoutInflater.from(context).inflate(R.layout.card_exchange_time_item, parent, false);
				timeHolder = new ExchangeTimeViewHolder();
				timeHolder.tvExchangeType = (TextView) convertView.findViewById(R.id.tv_exchange_type);
				timeHolder.tvExchangeNum = (TextView) convertView.findViewById(R.id.tv_exchange_num);
				timeHolder.tvExchangeTimeNum = (TextView) convertView.findViewById(R.id.tv_exchange_timenum);
				timeHolder.tvExchangeTime = (TextView) convertView.findViewById(R.id.tv_exchange_time);
				convertView.setTag(R.string.firstparm, timeHolder);
				break;
			default:
				break;
			}
		}else {
			// The cast matches because the recycled view was built for the same type, as
			// getViewTypeCount guarantees.
			switch (type) {
			case TYPE_OPERATE:
				operateHolder = (OperateViewHolder) convertView.getTag(R.string.firstparm);
				break;
			case TYPE_EXCHANGE_COUPON:
				couponHolder = (ExchangeCouponViewHolder) convertView.getTag(R.string.firstparm);
				break;
			case TYPE_EXCHANGE_MONEY:
				moneyHolder = (ExchangeMoneyViewHolder) convertView.getTag(R.string.firstparm);
				break;
			case TYPE_EXCHANGE_TIME:
				timeHolder = (ExchangeTimeViewHolder) convertView.getTag(R.string.firstparm);
				break;
			default:
				break;
			}
		}
		
		switch (type) {
		case TYPE_OPERATE:
			if (operateHolder != null) {
				operateHolder.tvOperateType.setText(item.getRemark());
				operateHolder.tvOperateTime.setText(sdf.format(item.getUseTime()));
			}
			break;
		case TYPE_EXCHANGE_COUPON:
			if (couponHolder != null) {
				// The points value gets the "积分" (points) suffix, so 12.0 shows as "12积分".
				couponHolder.tvDeductionScore.setText(df.format(item.getDeductionPoints()) + "积分");
				// Rule type 1 shows the discount name and code; rule type 2 shows the remark in
				// place of the name.
				if (item.getRuleType() == 1) {
					couponHolder.tvCouponType.setText(item.getDiscountName());
					couponHolder.tvCouponNum.setText(item.getDiscountCode());
				} else if (item.getRuleType() == 2) {
					couponHolder.tvCouponType.setText(item.getRemark());
					couponHolder.tvCouponNum.setText(item.getDiscountCode());
				}
				couponHolder.tvExchangeDate.setText(sdf.format(item.getUseTime()));
			}
			break;
		case TYPE_EXCHANGE_MONEY:
			if (moneyHolder != null) {
				// Deduction type 1 is labelled as points deducted and 2 as coupons deducted; both
				// use the same number format with a different unit suffix.
				if (item.getDeductionType() == 1) {
					moneyHolder.tvExchangeType.setText("抵扣积分");
					moneyHolder.tvExchangeNum.setText(df.format(item.getDeductionPoints()) + "积分");
				} else if (item.getDeductionType() == 2) {
					moneyHolder.tvExchangeType.setText("抵扣礼券");
					moneyHolder.tvExchangeNum.setText(df.format(item.getDeductionPoints()) + "礼券");
				}
				// The remark must be non-null and at least four characters long; its first four
				// characters are dropped, so a six-character remark shows only its last two.
				moneyHolder.tvExchangeMoney.setText(item.getRemark().substring(4));
				moneyHolder.tvExchangeTime.setText(sdf.format(item.getUseTime()));
			}
			break;
		case TYPE_EXCHANGE_TIME:
			if (timeHolder != null) {
				if (item.getDeductionType() == 1) {
					timeHolder.tvExchangeType.setText("抵扣积分");
					timeHolder.tvExchangeNum.setText(df.format(item.getDeductionPoints()) + "积分");
				} else if (item.getDeductionType() == 2) {
					timeHolder.tvExchangeType.setText("抵扣礼券");
					timeHolder.tvExchangeNum.setText(df.format(item.getDeductionPoints()) + "礼券");
				}
				// Same rule as the money row: the remark loses its first four characters.
				timeHolder.tvExchangeTimeNum.setText(item.getRemark().substring(4));
				timeHolder.tvExchangeTime.setText(sdf.format(item.getUseTime()));
			}
			break;
		default:
			break;
		}
		// Click handlers that read the row view's secondparm tag get the record shown in that row.
		convertView.setTag(R.string.secondparm, item);
		return convertView;
	}
	
	/**
	 * Each holder caches the text views of one layout so that recycled rows skip findViewById.
	 */
	static class ExchangeTimeViewHolder {
		TextView tvExchangeType;
		TextView tvExchangeNum;
		TextView tvExchangeTimeNum;
		TextView tvExchangeTime;
	}
	
	static class ExchangeMoneyViewHolder {
		TextView tvExchangeType;
		TextView tvExchangeNum;
		TextView tvExchangeMoney;
		TextView tvExchangeTime;
	}
	
	static class ExchangeCouponViewHolder {
		TextView tvDeductionScore;
		TextView tvCouponType;
		TextView tvCouponNum;
		TextView tvExchangeDate;
	}
	
	static class OperateViewHolder {
		TextView tvOperateType;
		TextView tvOperateTime;
	}
}
