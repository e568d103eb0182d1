/*
 * Binds AppParkMemberCard objects to rows of R.layout.card_item, showing each card's name and use
 * description beside one park name shared by all rows. A null or empty list counts as zero rows,
 * and getView reuses recycled rows through a ViewHolder stored under tag R.string.firstparm.
 * setParkName only stores the name, which appears in rows bound after the call.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppParkMemberCard;

import java.util.List;

public class ParkCardAdapter extends BaseAdapter {

	private List<AppParkMemberCard> data;
	private Context context;
	private String parkName;

	public ParkCardAdapter(Context parent, List<AppParkMemberCard> data) {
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
		// The position serves as the id, so ids run from 0 to getCount()-1.
		return p;
	}

	@Override
	public View getView(int p, View v, ViewGroup par) {

		if (isDataEmpty()) {
			return null;
		}
		AppParkMemberCard appParkMemberCard = data.get(p);

		ViewHolder vh;
		if (v == null) {
			v = LayoutInflater.from(context).inflate(R.layout.card_item, par,false);
			vh = new ViewHolder();
			v.setTag(R.string.firstparm, vh);
			vh.tvCardName = (TextView) v.findViewById(R.id.tv_card_name);
			vh.tvParkName = (TextView) v.findViewById(R.id.tv_park_name);
			vh.tvCardRule = (TextView) v.findViewById(R.id.tv_card_rule);
		} else {
			vh = (ViewHolder) v.getTag(R.string.firstparm);
		}
		
		vh.tvCardName.setText(appParkMemberCard.getMemberCardName());
		vh.tvParkName.setText(parkName);
		vh.tvCardRule.setText(appParkMemberCard.getUseDesc());

		// The card is kept under a second tag key so code holding only the row view can read back
		// its card.
		v.setTag(R.string.secondparm, appParkMemberCard);
		return v;
	}
	
	static class ViewHolder {
		TextView tvCardName;
		TextView tvParkName;
		TextView tvCardRule;
	}

	public void setParkName(String parkName) {
		this.parkName = parkName;
	}
}
