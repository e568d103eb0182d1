/*
 * Turns UnpayRecord entries into rows of the bill_unpay_item layout, with an optional checkbox
 * column for picking several records to pay together. Selection is tracked in checkResult, one
 * entry per record: 0 unselected, 1 selected, 2 not selectable. A record becomes not selectable
 * when another selected record has a different OrgID, which keeps any selection within one
 * organization. updateCheckData recomputes this on each bind and after each checkbox change.
 * Events reach the OnUserClickListener with codes 10 and 11 for checks, 20 for a row click and 21
 * for a long press. The constructor, updateData and rollBackState reset the selection to all
 * zeros.
 */
package cn.com.pelrara.mobilepark.order;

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
import cn.com.pelrara.mobilepark.bo.UnpayRecord;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;

import java.util.List;

/**
 * @desc: 我的订单-未支付停车记录适配器
 */
public class OrderListUnpayAdapter extends BaseAdapter {

    private Context context;// 运行上下文
    private List<UnpayRecord> data;// 数据集合

    /**
     * Supplied by the caller; getView adds each row's checkbox to it so the caller can reach the
     * boxes directly.
     */
    List<CheckBox> unpayRecordCheckBoxList;

    // 0表示未选中，1表示已选中，2表示不可选中
    public int[] checkResult = null;

    /**
     * The checkbox column is hidden until setShowCheck(true) switches the list into selection
     * mode.
     */
    private boolean showCheck = false;

    private OnUserClickListener onUserListener;//事件监听器

    public void setUnpayRecordCheckBoxList(List<CheckBox> unpayRecordCheckBoxList) {
        this.unpayRecordCheckBoxList = unpayRecordCheckBoxList;
    }

    /**
     * 构造函数
     *
     * @param context 运行上下文
     * @param data    数据集合
     */
    public OrderListUnpayAdapter(Context context, List<UnpayRecord> data) {

        this.context = context;
        this.data = data;

        // For a null or empty list checkResult stays null; getView is not reached in that case
        // because getCount is 0.
        if (!isDataEmpty()) {
            checkResult = new int[this.data.size()];
            for (int i = 0; i < this.data.size(); i++) {
                checkResult[i] = 0;
            }
        }
    }

    public void setShowCheck(boolean showCheck) {
        this.showCheck = showCheck;
        this.notifyDataSetChanged();
    }

    /**
     * True when every record shares the first record's OrgID, or when there are no records; for
     * OrgIDs 5, 5, 7 it returns false at the third record.
     */
    public boolean isCanShowSelectAll() {
        if (data == null || data.size() <= 0)
            return true;

        UnpayRecord firstRecord = data.get(0);
        int orgId = firstRecord.getOrgID();
        for (int i = 0; i < data.size(); i++) {
            UnpayRecord record = data.get(i);
            if (record.getOrgID() != orgId)
                return false;
        }

        return true;
    }

    /**
     * Any entry at 0 or 2 makes this false; a null checkResult counts as all selected.
     */
    public boolean isAllSelected() {
        if (checkResult != null) {
            for (int i = 0; i < checkResult.length; i++) {
                if (checkResult[i] != 1)
                    return false;
            }
        }
        return true;
    }

    /**
     * Skipped when records span several OrgIDs, since selecting all would then mix organizations;
     * otherwise every entry becomes 1 or 0, the rows redraw and the listener gets code 10.
     */
    public void setAllSelect(boolean isSelect) {
        if (!isCanShowSelectAll())
            return;

        if (checkResult != null) {
            for (int i = 0; i < checkResult.length; i++) {
                checkResult[i] = isSelect ? 1 : 0;
            }
            notifyDataSetChanged();
            notifyCheckChanged();
        }
    }

    /**
     * A null list keeps the current data but still resets every selection to 0; unlike
     * rollBackState, this does not report to the listener.
     */
    public void updateData(List<UnpayRecord> data, int selected) {
        if (data != null) {
            this.data = data;
        }

        if (!isDataEmpty()) {
            checkResult = new int[this.data.size()];
            for (int i = 0; i < this.data.size(); i++) {
                checkResult[i] = 0;
            }
        }

        notifyDataSetChanged();
    }

    /**
     * Each index must lie within checkResult, which must be non-null; other entries are left as
     * they are, and the 2 states are recomputed when rows rebind.
     */
    public void setCheckSelectedData(List<Integer> selectedIndexList) {
        if (selectedIndexList == null) {
            return;
        }
        for (int i = 0; i < selectedIndexList.size(); i++) {
            checkResult[selectedIndexList.get(i)] = 1;
        }

        notifyDataSetChanged();
        notifyCheckChanged();
    }

    /**
     * Rebuilds checkResult at the current data size with every entry 0, then redraws and reports
     * code 10 so the caller can recount.
     */
    public void rollBackState() {
        if (!isDataEmpty()) {
            checkResult = new int[data.size()];
            for (int i = 0; i < data.size(); i++) {
                checkResult[i] = 0;
            }
        }
        notifyDataSetChanged();
        notifyCheckChanged();
    }

    /**
     * Binding sets the boxes with their listener detached, so changes made here report to the
     * listener (code 10) for it to recount the selection.
     */
    private void notifyCheckChanged() {
        if (onUserListener != null && !isDataEmpty())
            onUserListener.onUserClick(null, 10);
    }

    /**
     * Selected entries stay at 1; every other entry becomes 2 or 0. For example, with a selected
     * record of OrgID 5, records with OrgID 5 go to 0 and those with OrgID 7 go to 2; clearing all
     * selections returns them all to 0.
     */
    private void updateCheckData(boolean updated) {
        if (checkResult != null) {
            for (int i = 0; i < checkResult.length; i++) {
                if (checkResult[i] == 1)
                    continue;
                else {
                    if (!checkCanSelect(data.get(i)))
                        checkResult[i] = 2;
                    else
                        checkResult[i] = 0;
                }
            }
            // Redraws only when called from a checkbox change; getView passes false because it is
            // already drawing a row.
            if (updated) {
                notifyDataSetChanged();
            }
        }
    }

    /**
     * A record is blocked when some selected record with a different RecordID also has a different
     * OrgID; the RecordID test keeps a selected record from blocking itself.
     */
    private boolean checkCanSelect(UnpayRecord currentRecord) {
        for (int i = 0; i < checkResult.length; i++) {
            if (checkResult[i] == 1) {
                if (data.get(i).getRecordID() != currentRecord.getRecordID() && data.get(i).getOrgID() != currentRecord.getOrgID())
                    return false;
            }
        }
        return true;
    }

    /**
     * @param listener 用户事件监听器
     * @MethodName: setOnUserClickListener
     */
    public void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserListener = listener;
    }

    /**
     * @MethodName: isDataEmpty
     * @desc: 判断集合是否为空
     * @Param: []
     * @Return: boolean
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
    public long getItemId(final int indexCheck) {

        return indexCheck;
    }

    /**
     * Forwards clicks on a view with id rl_left to the listener as code 12; other ids are ignored.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            int id = view.getId();
            if (id == R.id.rl_left) {
                if (onUserListener != null)
                    //上传用户点击事件
                    onUserListener.onUserClick(view, 12);
            }
        }

    };

    /**
     * 绑定数据
     *
     */
    @Override
    public View getView(final int indexCheck, View convertView, ViewGroup parent) {
        if (isDataEmpty()) return null;
        ViewHolder holder;
        // 获取数据
        final UnpayRecord record = data.get(indexCheck);

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.bill_unpay_item, null);
            holder = new ViewHolder();
            convertView.setTag(R.string.firstparm, holder);

            holder.rlLeft = (RelativeLayout) convertView.findViewById(R.id.rl_left);
            holder.tvTitle = (TextView) convertView.findViewById(R.id.bill_item_name);
            holder.tvBillStatus = (TextView) convertView.findViewById(R.id.bill_item_state);
            holder.tvAmountPayable = (TextView) convertView.findViewById(R.id.bill_item_money);
            holder.tvCreateBillTime = (TextView) convertView.findViewById(R.id.bill_item_time);
            holder.llRight = (LinearLayout) convertView.findViewById(R.id.ll_right);
            holder.cb = (CheckBox) convertView.findViewById(R.id.cb);
            holder.ivEnable = (ImageView) convertView.findViewById(R.id.iv_enable);

        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        // Set on every bind because recycled rows keep the visibility left by their earlier use.
        if (showCheck) {
            holder.llRight.setVisibility(View.VISIBLE);
        } else {
            holder.llRight.setVisibility(View.GONE);
        }

        // 为视图对象绑定数据
        if (record != null) {

            // The amount is formatted with two decimals, so 12.5 shows as "12.50".
            holder.tvTitle.setText(String.format("%s--停车费", record.getPlate()));
            holder.tvAmountPayable.setText(String.format("%.2f", record.getShould()));
            holder.tvCreateBillTime.setText(record.getStartTime());

            convertView.setTag(R.string.secondparm, record);
            holder.cb.setTag(record);

            // A new listener is set on each bind so it captures this row's position. It is
            // attached after the setChecked calls below, so a state change made there does not run
            // it.
            holder.cb.setOnCheckedChangeListener(null);
            // Captures indexCheck, so it records the change for the position this row was bound
            // to.
            CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {

                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {
                        checkResult[indexCheck] = 1;
                    } else {
                        checkResult[indexCheck] = 0;
                    }

                    if (onUserListener != null) {
                        if (isChecked) {
                            onUserListener.onUserClick(buttonView, 10);
                        } else {
                            onUserListener.onUserClick(buttonView, 11);
                        }
                    }

                    // Passing true redraws the other rows so their boxes become enabled or blocked
                    // to match the new selection.
                    updateCheckData(true);
                }
            };

            // Recomputes the states before reading this row's entry, so the box reflects the
            // selection as it stands now.
            updateCheckData(false);
            if (checkResult[indexCheck] == 1) {
                holder.cb.setChecked(true);
                holder.cb.setEnabled(true);
                holder.cb.setVisibility(View.VISIBLE);
                holder.ivEnable.setVisibility(View.GONE);
            } else if (checkResult[indexCheck] == 0) {
                holder.cb.setChecked(false);
                holder.cb.setEnabled(true);
                holder.cb.setVisibility(View.VISIBLE);
                holder.ivEnable.setVisibility(View.GONE);
            } else if (checkResult[indexCheck] == 2) {
                holder.cb.setEnabled(false);
                holder.cb.setVisibility(View.GONE);
                holder.ivEnable.setVisibility(View.VISIBLE);
            }
            holder.cb.setOnCheckedChangeListener(checkListener);

            // Appended once per row view; a recycled view's box is not added again.
            if (unpayRecordCheckBoxList != null && !unpayRecordCheckBoxList.contains(holder.cb)) {
                unpayRecordCheckBoxList.add(holder.cb);
            }
        }

        // The status text is fixed for every row, since this adapter shows only unpaid records.
        holder.tvBillStatus.setText("未支付");

        convertView.setTag(R.string.secondparm, record);
        // The position is stored as a tag so handlers can find the row's index from the view
        // alone.
        convertView.setTag(R.id.tag_third, indexCheck);

        final ViewHolder finalHolder = holder;
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In selection mode a tap toggles the box, which runs checkListener, or shows a
                // toast for a blocked record; the tap is not reported as code 20.
                if (showCheck) {
                    if (checkResult[indexCheck] == 2) {
                        Toast.makeText(context, "停车记录不属于同一家停车管理公司，不能一次性进行补缴", Toast.LENGTH_SHORT).show();
                    } else if (checkResult[indexCheck] == 0) {
                        finalHolder.cb.setChecked(true);
                    } else if (checkResult[indexCheck] == 1) {
                        finalHolder.cb.setChecked(false);
                    }
                    return;

                }

                if (onUserListener != null)
                    //上传用户点击事件
                    onUserListener.onUserClick(v, 20);
            }
        });
        // Makes the row take taps itself, so the click and long-press handlers set here receive
        // them.
        convertView.setClickable(true);
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // A long press behaves like a tap in selection mode; otherwise it is reported as
                // code 21.
                if (showCheck) {
                    if (checkResult[indexCheck] == 2) {
                        Toast.makeText(context, "停车记录不属于同一家停车管理公司，不能一次性进行补缴", Toast.LENGTH_SHORT).show();
                    } else if (checkResult[indexCheck] == 0) {
                        finalHolder.cb.setChecked(true);
                    } else if (checkResult[indexCheck] == 1) {
                        finalHolder.cb.setChecked(false);
                    }
                    // Returning true consumes the long press.
                    return true;

                }
                if (onUserListener != null)
                    //上传用户长按事件
                    onUserListener.onUserClick(v, 21);

                return true;
            }
        });
        return convertView;
    }

    /**
     * 未支付停车记录项布局
     *
     */
    static class ViewHolder {
        RelativeLayout rlLeft;
        TextView tvTitle;
        TextView tvBillStatus;
        TextView tvAmountPayable;
        TextView tvCreateBillTime;
        LinearLayout llRight;
        CheckBox cb;
        ImageView ivEnable;
    }

}
