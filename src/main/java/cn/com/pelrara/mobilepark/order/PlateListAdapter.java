/*
 * Shows a list of plate numbers from AppPlateResult items, one text row each. Rows span the list
 * width, reuse a holder stored under the firstparm tag, and carry their item under the secondparm
 * tag for click handlers to read. A null or empty list yields a count of 0, and getItem and
 * getView then return null.
 */
package cn.com.pelrara.mobilepark.order;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppPlateResult;

import java.util.ArrayList;
import java.util.List;

public class PlateListAdapter extends BaseAdapter{
	private List<AppPlateResult> data=new ArrayList<AppPlateResult>();
	private Context context;
	
	/**
	 * Keeps the caller's list by reference, replacing the empty default.
	 */
	public PlateListAdapter(List<AppPlateResult> data,Context context){
		this.data=data;
		this.context=context;
	}
	@Override
	public int getCount(){
		return isDataEmpty()?0:data.size();
	}
	private boolean isDataEmpty(){
		return data==null||data.isEmpty();
	}
	@Override
	public Object getItem(int position){
		return isDataEmpty()?null:data.get(position);
	}
	@Override
	public long getItemId(int position){
		return position;
	}
	@Override
	public View getView(int position,View convertView,ViewGroup parent){
		if(isDataEmpty())
			return null;
		AppPlateResult item=data.get(position);
		ViewHolder holder=null;
		if(convertView==null){
			convertView=LayoutInflater.from(context).inflate(R.layout.plate_list_item,null);
			// Layout params are set by hand because inflating without a parent drops the layout
			// root's own params.
			convertView.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
			holder=new ViewHolder();			
			convertView.setTag(R.string.firstparm,holder);
			
			holder.tvTitle=(TextView)convertView.findViewById(R.id.plate_item_name);
		}else{
			holder=(ViewHolder)convertView.getTag(R.string.firstparm);
			
		}
		holder.tvTitle.setText(item.getPlate());
		convertView.setTag(R.string.secondparm,item);
		
		return convertView;
	}
	
	static class ViewHolder{
		TextView tvTitle;
	}
}
