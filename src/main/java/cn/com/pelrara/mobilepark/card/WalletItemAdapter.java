/*
 * Binds BalanceChangeBO wallet records to rows of R.layout.wallet_item, reusing recycled rows
 * through a ViewHolder under tag R.string.firstparm. getView chooses the row's texts and colours
 * from the record's type (1, 2 or 3) and, for type 3, also from its exchange status (1 to 4). Each
 * row shows a signed amount with a yuan suffix, a label containing the plate, a detail line in
 * tv2, the formatted change time in tv3 and an optional reason line in tv4.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.BalanceChangeBO;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;

import java.util.List;

public class WalletItemAdapter extends BaseAdapter {

	private List<BalanceChangeBO> data;
	private Context context;

	public WalletItemAdapter(Context parent, List<BalanceChangeBO> data) {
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
		BalanceChangeBO balanceChangeBO = data.get(p);

		ViewHolder vh;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.wallet_item, null);
			vh = new ViewHolder();
			v.setTag(R.string.firstparm, vh);
			vh.tv1 = (TextView) v.findViewById(R.id.tv1);
			vh.tv2 = (TextView) v.findViewById(R.id.tv2);
			vh.tv3 = (TextView) v.findViewById(R.id.tv3);
			vh.tv4 = (TextView) v.findViewById(R.id.tv4);
			vh.tvAccount = (TextView) v.findViewById(R.id.tv_account);
		} else {
			vh = (ViewHolder) v.getTag(R.string.firstparm);
		}
		// A null record, or a type other than 1, 2 or 3, leaves the row's views untouched; the
		// record is still stored as the row's tag below.
		if (null != balanceChangeBO) {
			if (balanceChangeBO.getType() == 1) {
				// Type 1 is shown as a positive amount in R.color.red4, while types 2 and 3 show
				// negative amounts.
				vh.tvAccount.setText("+" + balanceChangeBO.getChangeBalance() + "元");
				vh.tvAccount.setTextColor(context.getResources().getColor(R.color.red4));
				vh.tv1.setText("收益（" + balanceChangeBO.getPlate() + "停车费）");

				// tv2 is hidden only when park name and space code are both empty; otherwise park
				// name "A" with code "12" gives "A-12", an empty name gives just "12", and an
				// empty code gives "A-".
				if (balanceChangeBO.getParkName().equals("") && balanceChangeBO.getParkingSpaceCode().equals("")) {
					vh.tv2.setVisibility(View.GONE);
				} else {
					vh.tv2.setVisibility(View.VISIBLE);
					if (!balanceChangeBO.getParkName().equals("")) {
						vh.tv2.setText(balanceChangeBO.getParkName() + "-" + balanceChangeBO.getParkingSpaceCode());
					} else {
						vh.tv2.setText(balanceChangeBO.getParkingSpaceCode());
					}
				}
				vh.tv3.setText(StringUtil.formatDate(balanceChangeBO.getChangeTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
				vh.tv4.setVisibility(View.GONE);

			} else if (balanceChangeBO.getType() == 2) {
				vh.tvAccount.setText("-" + balanceChangeBO.getChangeBalance() + "元");
				vh.tvAccount.setTextColor(context.getResources().getColor(R.color.green1));
				vh.tv1.setText("支出（" + balanceChangeBO.getPlate() + "停车费）");
				vh.tv2.setVisibility(View.VISIBLE);
				vh.tv2.setText(balanceChangeBO.getParkName());
				vh.tv3.setText(StringUtil.formatDate(balanceChangeBO.getChangeTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
				vh.tv4.setVisibility(View.GONE);
			} else if (balanceChangeBO.getType() == 3) {
				// Statuses 1 and 2 are drawn in green and 3 and 4 in grey; only status 3 shows
				// tv4, holding the return reason.
				if (balanceChangeBO.getExchangeStatus() == 1) {
					vh.tvAccount.setText("-" + balanceChangeBO.getChangeBalance() + "元");
					vh.tvAccount.setTextColor(context.getResources().getColor(R.color.green1));
					vh.tv1.setText("提现（正在处理）");
					vh.tv4.setVisibility(View.GONE);
				} else if (balanceChangeBO.getExchangeStatus() == 2) {
					vh.tvAccount.setText("-" + balanceChangeBO.getChangeBalance() + "元");
					vh.tvAccount.setTextColor(context.getResources().getColor(R.color.green1));
					vh.tv1.setText("提现（完成）");
					vh.tv4.setVisibility(View.GONE);
				} else if (balanceChangeBO.getExchangeStatus() == 3) {
					vh.tvAccount.setText("-" + balanceChangeBO.getChangeBalance() + "元");
					vh.tvAccount.setTextColor(context.getResources().getColor(R.color.txt_grey9));
					vh.tv1.setText("提现（申请被退回）");
					vh.tv4.setVisibility(View.VISIBLE);
					vh.tv4.setText("退回原因：" + balanceChangeBO.getReason());
				} else if (balanceChangeBO.getExchangeStatus() == 4) {
					vh.tvAccount.setText("-" + balanceChangeBO.getChangeBalance() + "元");
					vh.tvAccount.setTextColor(context.getResources().getColor(R.color.txt_grey9));
					vh.tv1.setText("提现（已取消）");
					vh.tv4.setVisibility(View.GONE);
				}
				// These run for every type-3 record whatever its status: tv2 shows the target
				// account after the prefix, and tv3 the change time.
				vh.tv2.setVisibility(View.VISIBLE);
				vh.tv2.setText("至" + balanceChangeBO.getAccount());
				vh.tv3.setText(StringUtil.formatDate(balanceChangeBO.getChangeTime(), Format.DATA_FORMAT_YMDHMS_EN.toString()));
			}
		}
		// The record is kept under a second tag key so code holding the row view can read it back.
		v.setTag(R.string.secondparm, balanceChangeBO);
		return v;
	}

	static class ViewHolder {
		TextView tv1;
		TextView tv2;
		TextView tv3;
		TextView tv4;
		TextView tvAccount;
	}
}
