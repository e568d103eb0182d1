/*
 * Fills one list row per car-share entry, showing its phone number, a user-type icon chosen by an
 * adapter-wide flag, a divider hidden on the last row and a cancel button. Rows are recycled
 * through a holder stored under one keyed view tag, while the bound entry is stored on the row
 * under a second key and on the cancel button's tag. Cancel taps go to the registered listener
 * with code 1, and the clicked view carries the entry.
 */
package cn.com.pelrara.mobilepark.mycar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCarShareInfo;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;

import java.util.List;

public class ShareCarUserAdapter extends BaseAdapter {

	private List<AppCarShareInfo> data;

	private Context context;

	/**
	 * A value of 1 selects the main-user icon for every row, and any other value selects the plain
	 * share icon; a change shows only on rows bound afterwards.
	 */
	private int userType = 1;

	private OnUserClickListener onUserClickListener;

	public ShareCarUserAdapter(Context context, List<AppCarShareInfo> data) {
		this.context = context;
		this.data = data;
	}

	public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
		this.onUserClickListener = onUserClickListener;
	}

	@Override
	public int getCount() {
		// Null and empty lists both report zero rows.
		if (isDataEmpty())
			return 0;
		else
			return data.size();
	}

	private boolean isDataEmpty() {
		if (data == null || data.isEmpty())
			return true;
		else
			return false;
	}

	@Override
	public Object getItem(int position) {
		if (isDataEmpty())
			return null;
		else
			return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isDataEmpty())
			return null;
		AppCarShareInfo shareCarUser = data.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.share_user_item, null);
			viewHolder = new ViewHolder();
			// A keyed tag is used so the entry tag set further down can sit on the same row view
			// beside the holder.
			convertView.setTag(R.string.firstparm, viewHolder);
			viewHolder.imgUserType = (ImageView) convertView
					.findViewById(R.id.img_user_type);
			viewHolder.tvPhoneNum = (TextView) convertView
					.findViewById(R.id.tv_phone_num);
			viewHolder.tvCancelShare = (TextView) convertView
					.findViewById(R.id.tv_cancel_share);
			viewHolder.vSplit = convertView.findViewById(R.id.vsplit);
		} else {
			viewHolder = (ViewHolder) convertView.getTag(R.string.firstparm);
		}
		if (userType == 1) {
			viewHolder.imgUserType.setImageResource(R.drawable.icon_share_user_main);
		} else {
			viewHolder.imgUserType.setImageResource(R.drawable.icon_share_user);
		}
		// With 3 entries only position 2 hides the divider; the else branch is needed because a
		// recycled former last row would otherwise stay without one.
		if (position == data.size() - 1) {
			viewHolder.vSplit.setVisibility(View.GONE);
		} else {
			viewHolder.vSplit.setVisibility(View.VISIBLE);
		}
		viewHolder.tvPhoneNum.setText(shareCarUser.getShareTelNo());
		// The tag is reset on every bind so a recycled button reports this row's entry rather than
		// an earlier one.
		viewHolder.tvCancelShare.setTag(shareCarUser);
		viewHolder.tvCancelShare.setOnClickListener(cancelClickListener);
		convertView.setTag(R.string.secondparm, shareCarUser);
		return convertView;
	}

	/**
	 * One listener serves every row and always passes code 1, so rows are told apart only by the
	 * clicked view's tag.
	 */
	private View.OnClickListener cancelClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			if (onUserClickListener != null)
				onUserClickListener.onUserClick(view, 1);
		}

	};

	public void setUserType(int userType) {
		this.userType = userType;
	}

	static class ViewHolder {
		ImageView imgUserType;
		TextView tvPhoneNum;
		TextView tvCancelShare;
		View vSplit;
	}
}
