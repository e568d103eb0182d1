/*
 * Backs a list of invoice bills and, when check mode is on, lets the user tick several bills for
 * one invoice so long as every ticked bill shares one orgID. The int array checkResult runs
 * parallel to the data list and holds 0 for selectable, 1 for ticked and 2 for blocked. The
 * constructor, updateData and rollBackState rebuild it to all zeros when the data is non-empty.
 * getView binds each row, reads checkResult to show either a checkbox or a blocked icon, and
 * routes row clicks and checkbox changes back into checkResult. After each tick change,
 * updateCheckData reclassifies every unticked row through checkCanSelect and refreshes the list.
 */
package cn.com.pelrara.mobilepark.invoice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.InvoiceBill;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.StringUtil;

import java.util.List;

public class InvoiceBillListAdapter extends BaseAdapter
{

	/**
	 * Indexed by list position and sized to the data at the last rebuild. It stays null if the
	 * adapter started with null or empty data.
	 */
	public int[] checkResult = null;
	private Context context;
    private List<InvoiceBill> data;
	private boolean showCheck = true;
    private OnUserClickListener onUserListener;
    /**
     * Caller-supplied list that getView appends each bound checkbox to. A recycled box is appended
     * again on every bind, so entries can repeat.
     */
    List<CheckBox> invoiceBillCheckBoxList;
	public void setUnpayRecordCheckBoxList(List<CheckBox> invoiceBillCheckBoxList)
	{
		this.invoiceBillCheckBoxList = invoiceBillCheckBoxList; 
	}
    
    /**
     * Switches between the selectable layout and the read-only detail layout. The refresh makes
     * getView rebind every visible row.
     */
    public void setShowCheck(boolean showCheck){
    	this.showCheck = showCheck;
    	notifyDataSetChanged();
    }
    
    public InvoiceBillListAdapter(Context context, List<InvoiceBill> data)
    {
        this.context = context;
        this.data = data;
        if(!isDataEmpty()){
        	checkResult = new int[this.data.size()];
        	for(int i=0;i<this.data.size();i++){
        		checkResult[i] = 0;
        	}
        }
    }
    
    /**
     * True when every bill has the first bill's orgID, or when there are no bills. For example,
     * orgIDs 3, 3, 4 return false at the third bill.
     */
    public boolean isCanShowSelectAll(){
        if(data != null && data.size()>0){
        	int orgID = data.get(0).getOrgID();
        	for(int i=0;i<data.size();i++){
            	if(data.get(i).getOrgID()!=orgID)
            		return false;
            }
        }
    	return true;
    }
    
    //判断是否全选
    public boolean isAllSelected(){
    	// A null array counts as all selected, so an adapter built on no data reports true.
    	if(checkResult != null){
    		for (int i : checkResult) {
				if(i != 1)
					return false;
			}
    		return true;
    	}else{
    		return true;
    	}
    }
    
    public void setAllSelect(boolean isSelect){
    	// With bills from more than one orgID, select-all does nothing, because ticking every row
    	// would mix organisations.
    	if(!isCanShowSelectAll())
    		return;
    	
    	if(checkResult !=null){
    		for(int i=0;i<checkResult.length;i++){
    			checkResult[i] = isSelect?1:0;
    		}
    		notifyDataSetChanged();
    	}
    	
    }

    /**
     * Replaces the data and, when it is non-empty, installs a fresh all-zero array, which drops
     * both ticks and blocked marks.
     */
    public void updateData(List<InvoiceBill> data,int unit){
    	this.data = data; 
    	if(!isDataEmpty()){
        	checkResult = new int[this.data.size()];
        	for(int j=0;j<this.data.size();j++){
        		checkResult[j] = 0;
        	}
        }
    	notifyDataSetChanged();
    }
    
    /**
     * Marks the given positions as ticked, and each value must be a valid index into checkResult.
     * Unticked rows are reclassified the next time getView calls updateCheckData.
     */
    public void setCheckSelectedData(List<Integer> list){
    	if(list == null){
    		return;
    	}
    	for(int i=0;i<list.size();i++){
    		checkResult[list.get(i)] = 1;
    	}
        notifyDataSetChanged();
    }

    public void rollBackState(){
    	if(!isDataEmpty()){
        	checkResult = new int[data.size()];
        	for(int i=0;i<data.size();i++){
        		checkResult[i] = 0;
        	}
        }
    	notifyDataSetChanged();
    }
    
    /**
     * Ticked rows are kept, and every other row becomes 0 or 2 depending on whether it may join
     * the current ticks. Example: with row 0 ticked for orgID 5, a row of orgID 7 becomes 2 and a
     * row of orgID 5 becomes 0. The refresh is optional because getView calls this in the middle
     * of a bind with false.
     */
    private void updateCheckData(boolean isFresh){
    	if(checkResult!=null){
    		 for (int i = 0;i < checkResult.length;i++) {
    			 if(checkResult[i] == 1)
    				 continue;
 	             if (checkCanSelect(data.get(i))){
 	            	checkResult[i] = 0;
 	             }else{
 	            	checkResult[i] = 2;
 	             }
 			}
    		 if(isFresh)
    		 notifyDataSetChanged();
    	}
    }

    public void setOnUserClickListener(OnUserClickListener listener)
    {
        this.onUserListener = listener;
    }

    private boolean isDataEmpty()
    {
        return data == null || data.isEmpty();
    }

    public int getCount()
    {
        return isDataEmpty() ? 0 : data.size();
    }

    public Object getItem(int i)
    {
        return isDataEmpty() ? null : data.get(i);
    }

    @Override
    public View getView(final int indexCheck, View convertView, ViewGroup viewGroup) {
        if (isDataEmpty()) {
            return null;
        }
        View view = convertView;
        ViewHolder viewHolder;
        final InvoiceBill InvoiceBill = (InvoiceBill) data.get(indexCheck);
        // A recycled view is reused unless check mode is on and it came from the detail layout,
        // whose holder leaves ll_left null.
        if (convertView == null || (showCheck && ((ViewHolder) convertView.getTag(R.string.firstparm)).ll_left == null)) {
        	if(showCheck){
        		view = LayoutInflater.from(context).inflate(R.layout.invoice_bill_item,null);
                viewHolder = new ViewHolder();
                // The holder goes under the firstparm key because the view's other tags hold the
                // bill and the position.
                view.setTag(R.string.firstparm, viewHolder);
                viewHolder.rlLeft = (RelativeLayout) view.findViewById(R.id.rl_left);
                viewHolder.tv_park_name = (TextView) view.findViewById(R.id.tv_park_name);
                viewHolder.tv_bill_type = (TextView) view.findViewById(R.id.tv_bill_type);
                viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                viewHolder.llRight =( LinearLayout) view.findViewById(R.id.ll_right);
                viewHolder.cb = (CheckBox) view.findViewById(R.id.cb_select);
                viewHolder.ivEnable = (ImageView) view.findViewById(R.id.iv_enable);
                viewHolder.tv_month = (TextView) view.findViewById(R.id.tv_month);
                viewHolder.ll_left = (LinearLayout) view.findViewById(R.id.ll_left);
        	}else{
        		view = LayoutInflater.from(context).inflate(R.layout.detail_invoice_bill_item,null);
                viewHolder = new ViewHolder();
                view.setTag(R.string.firstparm, viewHolder);
                viewHolder.tv_park_name = (TextView) view.findViewById(R.id.tv_park_name);
                viewHolder.tv_bill_type = (TextView) view.findViewById(R.id.tv_bill_type);
                viewHolder.tv_money = (TextView) view.findViewById(R.id.tv_money);
                viewHolder.llRight =( LinearLayout) view.findViewById(R.id.ll_right);
        	}
        } else {
        	viewHolder = (ViewHolder) view.getTag(R.string.firstparm);
        }
        
        if(showCheck){
        	viewHolder.ll_left.setVisibility(View.VISIBLE);
        }
        if(InvoiceBill!=null){
        viewHolder.tv_park_name.setText(InvoiceBill.getParkName());
        // The fee is shown with two decimals, so 12.5 becomes 12.50.
        viewHolder.tv_money.setText(String.format("%.2f", InvoiceBill.getFee()));
        
		String payTimeDesc = "";
		// Only types 0 and 1 get a label prefix; any other type shows just the formatted charge
		// time.
		if(InvoiceBill.getAssoiatedType() ==0){
			payTimeDesc += "临停账单 | ";
		}else if(InvoiceBill.getAssoiatedType() ==1){
			payTimeDesc += "租车位账单 | ";
		}
		payTimeDesc += StringUtil.formatDate(InvoiceBill.getChargeTime(), "yyyy-MM-dd HH:mm:ss");
        viewHolder.tv_bill_type.setText(payTimeDesc);
        
        
        if(showCheck){
        	
        	if(InvoiceBill.isShowMonth()){
            	viewHolder.tv_month.setVisibility(View.VISIBLE);
            	// Date.getMonth is zero-based, so a value of 0 shows as 1月.
            	viewHolder.tv_month.setText(String.format("%d月", InvoiceBill.getChargeTime().getMonth()+1));
            }else{
            	viewHolder.tv_month.setVisibility(View.GONE);
            }
        	
        	view.setTag(R.string.secondparm,InvoiceBill);
        	viewHolder.cb.setTag(InvoiceBill);
        	// The listener is attached before the box's checked state is set below, so a
        	// setChecked that flips a recycled box runs it for this row. Ticking reports code 10
        	// and unticking code 11 to the user listener. Then every unticked row is reclassified
        	// and the list refreshes.
        	viewHolder.cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    if(isChecked){
                    	checkResult[indexCheck] = 1;
                    	if(onUserListener != null){
                    		onUserListener.onUserClick(buttonView, 10);
                    	}
                    }else{
                    	checkResult[indexCheck] = 0;
                    	if(onUserListener != null){
                    		onUserListener.onUserClick(buttonView, 11);
                    	}
                    }
                    updateCheckData(true);
                }
            });
        	// Reclassifies rows without a refresh, so the state read just below reflects the
        	// latest ticks.
        	updateCheckData(false);
        	
        	if(checkResult[indexCheck] == 1){
        		viewHolder.cb.setChecked(true);
        		viewHolder.cb.setEnabled(true);
        		viewHolder.cb.setVisibility(View.VISIBLE);
        		viewHolder.ivEnable.setVisibility(View.GONE);
        	}else if(checkResult[indexCheck] == 0){
        		viewHolder.cb.setChecked(false);
        		viewHolder.cb.setEnabled(true);
        		viewHolder.cb.setVisibility(View.VISIBLE);
        		viewHolder.ivEnable.setVisibility(View.GONE);
        	}else if(checkResult[indexCheck] == 2){
        		viewHolder.cb.setEnabled(false);
        		viewHolder.cb.setVisibility(View.GONE);
        		viewHolder.ivEnable.setVisibility(View.VISIBLE);
        	}
        	
        	if(invoiceBillCheckBoxList!=null){
        		invoiceBillCheckBoxList.add(viewHolder.cb);
        	}
        }
        }
        
        // Set outside the check-mode branch, so detail rows also carry their bill and position.
        view.setTag(R.string.secondparm, InvoiceBill);
        view.setTag(R.id.tag_third, indexCheck);
        
        final ViewHolder holder = viewHolder;
        // A row click toggles the box, whose change listener then updates checkResult. A blocked
        // row shows a toast instead.
        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
            	if(showCheck){
            		 if(checkResult[indexCheck] == 2){
         	        	Toast.makeText(context, "账单不属于同一家停车管理公司，不能一次性开票", Toast.LENGTH_SHORT).show();
         	        }else if(checkResult[indexCheck] == 0){
         	        	holder.cb.setChecked(true);
         	        }else if(checkResult[indexCheck] == 1){
         	        	holder.cb.setChecked(false);
         	        }
            	}
            }
        });
        view.setClickable(true);
        // Mirrors the click handler and returns false, leaving the long press unconsumed.
        view.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View view)
            {
            	if(showCheck){
            		 if(checkResult[indexCheck] == 2){
          	        	Toast.makeText(context, "账单不属于同一家停车管理公司，不能一次性开票", Toast.LENGTH_SHORT).show();
          	        }else if(checkResult[indexCheck] == 0){
          	        	holder.cb.setChecked(true);
         	        }else if(checkResult[indexCheck] == 1){
         	        	holder.cb.setChecked(false);
         	        }
            	}
                return false;
            }
        });
        return view;
    }
    
    // A bill can be selected unless a checked bill of another company exists
    private boolean checkCanSelect(InvoiceBill record){
    	boolean isSelected = true;
    	boolean isBreak = false;
    	for(int i=0;i<checkResult.length;i++){
    		if(checkResult[i] == 1){
    			if((data.get(i).getBillID()==record.getBillID()) || (data.get(i).getOrgID()==record.getOrgID())){
 	                isSelected = true;
 	            }else {
 	            	isSelected = false;
 	            	isBreak = true;
 	            	break;
 	            }
    		}
    		if(isBreak) break;
    	}
    	return isSelected;
    }
    
    @Override
    public long getItemId(int i)
    {
        return i;
    }

    /**
     * In the detail layout only the name, type, money and right-hand views are looked up, so the
     * other fields stay null.
     */
    static class ViewHolder
    {
    	RelativeLayout rlLeft;
        TextView tv_park_name;
        TextView tv_bill_type;
        TextView tv_money;
        LinearLayout llRight;
        CheckBox cb;
        ImageView ivEnable;
        TextView tv_month;
        LinearLayout ll_left;
    }
}
