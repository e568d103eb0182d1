/*
 * Turns unpaid parking records into list rows showing the space, park, times, stay duration and
 * amounts, and lets each row be checked. Checked records are tracked in checkedRecords, so a
 * reused row shows the state of the record now bound to it. Check changes are reported to the
 * listener as 8 or 9, and taps on the car-picture area as 14, with the record as the view's tag.
 * Every row's checkbox is also appended to a list the caller supplies.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class UnpayItemAdapter extends BaseAdapter{
	/**
	 * The caller's list is kept by reference, so later changes to it show up in getCount and
	 * getView.
	 */
	private List<UnpayRecord> data=new ArrayList<UnpayRecord>();
	/**
	 * Owned by the caller; getView adds each distinct checkbox it binds.
	 */
	List<CheckBox> unpayRecordCheckBoxList;
	private LayoutInflater inflater;
	private OnUserClickListener onUserListener;
	private Context context;
	/**
	 * Set through setEnable; controls whether the v_fore_color overlay shows on rows.
	 */
	private boolean forEnable=false;
	private boolean showPark=true;
	/**
	 * Records whose box is checked, matched with List.contains, so matching relies on UnpayRecord
	 * equality.
	 */
	private List<UnpayRecord> checkedRecords=new ArrayList<UnpayRecord>();
	
	public UnpayItemAdapter(Context context,List<UnpayRecord> data){
		this.context=context;
		this.data=data;		
	}
	public void setUnpayRecordCheckBoxList(List<CheckBox> unpayRecordCheckBoxList){
		this.unpayRecordCheckBoxList=unpayRecordCheckBoxList;
	}

	public void setOnUserClickListener(OnUserClickListener onUserListener){
		this.onUserListener=onUserListener;
	}

	private boolean isDataEmpty(){
		return data==null||data.isEmpty();
	}
	public void setShowParkName(boolean showPark){
		this.showPark=showPark;
	}
	@Override
	public int getCount(){
		return isDataEmpty()?0:data.size();
	}

	@Override
	public Object getItem(int position){
		return isDataEmpty()?null:data.get(position);
	}

	@Override
	public long getItemId(int position){
		return position;
	}

	// 14: check car picture
	private View.OnClickListener checkCarClickListener=new View.OnClickListener() {

		@Override
		public void onClick(View v){
			// One listener is shared by every row; the record comes from the clicked view's tag,
			// set in getView.
			if(onUserListener!=null){
				onUserListener.onUserClick(v,
						14);
			}
		}
	};

	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		// Returns null when there is no data, in which case getCount is 0.
		if(isDataEmpty())
			return null;
		UnpayRecord item=data.get(position);
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(
					R.layout.unpay_list_item,null);
			holder=new ViewHolder();
			// The holder goes under the firstparm key so that secondparm can carry the record.
			convertView.setTag(R.string.firstparm,holder);

			holder.tvParkingsetCode=(TextView)convertView
					.findViewById(R.id.tv_parkingcode);
			holder.tvParkName=(TextView)convertView
					.findViewById(R.id.tv_parkname);
			holder.tvIntime=(TextView)convertView.findViewById(R.id.tv_intime);
			holder.tvOuttime=(TextView)convertView
					.findViewById(R.id.tv_outtime);
			holder.tvStayTime=(TextView)convertView
					.findViewById(R.id.tv_staytime);
			holder.llPaid=(LinearLayout)convertView.findViewById(R.id.ll_paid);
			holder.tvPaid=(TextView)convertView.findViewById(R.id.tv_paid);
			holder.tvShould=(TextView)convertView.findViewById(R.id.tv_should);
			holder.cb=(CheckBox)convertView.findViewById(R.id.cb);
			holder.v_fore_color=(View) convertView.findViewById(R.id.v_fore_color);
			holder.ll_park_name=(LinearLayout) convertView.findViewById(R.id.ll_park_name);
			holder.ll_parking_space=(LinearLayout) convertView.findViewById(R.id.ll_parking_space);
			holder.vCheckCar=convertView.findViewById(R.id.v_check_car);
			holder.rlCheckCar=(RelativeLayout)convertView.findViewById(R.id.rl_check_car);
		}else{
			holder=(ViewHolder)convertView.getTag(R.string.firstparm);
			
		}
		if(item!=null){
			holder.tvParkingsetCode.setText(item.getParkingSpaceCode());
			holder.tvParkName.setText(item.getParkName());
			holder.tvIntime.setText(item.getStartTime());
			holder.tvOuttime.setText(item.getEndTime());
			holder.tvStayTime.setText(StringUtil.getDatePoor(item.getStartTime(), item.getEndTime()));
			// Amounts show two decimals rounded half up, e.g. 12.345 gives 12.35.
			holder.tvShould.setText(String.format("%s",item.getShould().setScale(2,BigDecimal.ROUND_HALF_UP)));
			holder.cb.setTag(item);
			// The listener is cleared first, so restoring the check state on a reused row does not
			// report a change for the record now bound.
			holder.cb.setOnCheckedChangeListener(null);
			holder.cb.setChecked(checkedRecords.contains(item));
			holder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView,boolean isChecked){
					if(isChecked){
						// This guard keeps a record from being added twice.
						if(!checkedRecords.contains(buttonView.getTag()))
							checkedRecords.add((UnpayRecord)buttonView.getTag());
					}else{
						checkedRecords.remove(buttonView.getTag());
					}
					if(onUserListener!=null){
						// 8: checked, 9: unchecked
						if(isChecked){
							onUserListener.onUserClick(buttonView,
									8);
						}else{
							onUserListener.onUserClick(buttonView,
									9);
						}
					}
				}
			});

			// The paid line shows only when the total exceeds the amount owed, and it shows the
			// difference; for example, a total of 10 and an amount owed of 6.5 show 3.50.
			if(item.getTotal().compareTo(item.getShould())>0){
				holder.llPaid.setVisibility(View.VISIBLE);
				holder.tvPaid.setText(String.format("%s",item.getTotal().subtract(item.getShould()).setScale(2,BigDecimal.ROUND_HALF_UP)));
			}else{
				holder.llPaid.setVisibility(View.GONE);
			}

			// Appended once per row view; a recycled view's box is not added again.
			if(unpayRecordCheckBoxList!=null&&!unpayRecordCheckBoxList.contains(holder.cb))
				unpayRecordCheckBoxList.add(holder.cb);
			if(forEnable){
				holder.v_fore_color.setVisibility(View.VISIBLE);
			}else{
				holder.v_fore_color.setVisibility(View.GONE);
			}
			
			// A non-empty plate URL or panorama URL is enough to show the car-picture entry.
			if((item.getPlateURL()!=null&&!item.getPlateURL().equals(""))||
					(item.getPanoramaURL()!=null&&!item.getPanoramaURL().equals(""))){
				holder.vCheckCar.setVisibility(View.VISIBLE);
				holder.rlCheckCar.setVisibility(View.VISIBLE);
				holder.rlCheckCar.setOnClickListener(checkCarClickListener);
				// The activity reads this tag when it handles click type 14.
				holder.rlCheckCar.setTag(item);
			}else{
				holder.vCheckCar.setVisibility(View.GONE);
				holder.rlCheckCar.setVisibility(View.GONE);
			}
			
			// Set by setShowParkName; hides the park name and the parking space together.
			if(showPark){
				holder.ll_park_name.setVisibility(View.VISIBLE);
				holder.ll_parking_space.setVisibility(View.VISIBLE);
			}else{
				holder.ll_park_name.setVisibility(View.GONE);
				holder.ll_parking_space.setVisibility(View.GONE);
			}
		}

		// This tag is set even when the record at this position is null.
		convertView.setTag(R.string.secondparm,item);

		return convertView;
	}

	public void setEnable(boolean b){
		forEnable=b;
		
	}

	static class ViewHolder{
		TextView tvParkingsetCode;
		TextView tvParkName;
		TextView tvIntime;
		TextView tvOuttime;
		TextView tvStayTime;
		LinearLayout llPaid;
		TextView tvPaid;
		TextView tvShould;
		CheckBox cb;
		View v_fore_color;
		LinearLayout ll_park_name,ll_parking_space;

		View vCheckCar;
		RelativeLayout rlCheckCar;
	}

}
