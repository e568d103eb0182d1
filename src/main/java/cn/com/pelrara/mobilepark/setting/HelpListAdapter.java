/*
 * Renders each help or complaint record as a row showing its content, plate and request time, with
 * a reply block only for records whose state is 1. The adapter reads the list it was given by
 * reference, so the owning screen changes rows by mutating that list and calling
 * notifyDataSetChanged. Row views are reused through a holder stored as a view tag.
 */
package cn.com.pelrara.mobilepark.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.RequestReply;
import cn.com.pelrara.util.Format;
import cn.com.pelrara.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class HelpListAdapter extends BaseAdapter {
	
	private Context context;
	private List<RequestReply> data = new ArrayList<RequestReply>();
	public HelpListAdapter(Context context,List<RequestReply> list) {
		this.context = context;
		// Keeps the caller's list itself rather than a copy, and this replaces the empty default
		// list.
		this.data = list;
		
	}
	private boolean isDataEmpty(){
		return data== null || data.isEmpty();
	}
	@Override
	public int getCount() {
		return isDataEmpty()?0:data.size();
	}

	@Override
	public Object getItem(int position) {
		return isDataEmpty()?null:data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	static class ViewHolder{
		LinearLayout ll_help_respon;
		TextView tv_help_response_time;
		TextView tv_reply_content;
		TextView tv_plate;
		TextView tv_help_content;
		TextView tv_help_request_time;
	}
	

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (isDataEmpty()){
			return null;
		}			
		RequestReply ad=(RequestReply) data.get(position);
		ViewHolder viewHolder = null;
		if (convertView == null) {
			
			convertView = LayoutInflater.from(context).inflate(R.layout.help_list_item,null);
			viewHolder = new ViewHolder();			
			// Both tags are keyed by resource ids: firstparm holds the holder used for reuse, and
			// secondparm holds the record currently shown.
			convertView.setTag(R.string.firstparm, viewHolder);
			viewHolder.ll_help_respon=(LinearLayout) convertView.findViewById(R.id.ll_help_respon);
			viewHolder.tv_help_response_time=(TextView) convertView.findViewById(R.id.tv_help_response_time);
			viewHolder.tv_reply_content=(TextView) convertView.findViewById(R.id.tv_reply_content);
			viewHolder.tv_plate=(TextView) convertView.findViewById(R.id.tv_plate);
			viewHolder.tv_help_content=(TextView) convertView.findViewById(R.id.tv_help_content);
			viewHolder.tv_help_request_time=(TextView) convertView.findViewById(R.id.tv_help_request_time);
						
		}
		else {
			viewHolder = (ViewHolder) convertView.getTag(R.string.firstparm);
		}							
		// Both branches are needed because a recycled row may come from a replied record. Without
		// the GONE branch, an unreplied record would show an earlier record's reply.
		if(ad.getState()==1){
			viewHolder.ll_help_respon.setVisibility(View.VISIBLE);
			viewHolder.tv_reply_content.setText(ad.getReplyContent());
			viewHolder.tv_help_response_time.setText(StringUtil.formatDate(ad.getReplyTime(),Format.DATA_FORMAT_YMDHMS_EN.toString()));
		}
		else{
			viewHolder.ll_help_respon.setVisibility(View.GONE);
		}
		viewHolder.tv_help_content.setText(ad.getContent());
		viewHolder.tv_plate.setText(ad.getPlate());
		viewHolder.tv_help_request_time.setText(StringUtil.formatDate(ad.getRequestTime(),Format.DATA_FORMAT_YMDHMS_EN.toString()));
		convertView.setTag(R.string.secondparm, ad);
		return convertView;
	}



}
