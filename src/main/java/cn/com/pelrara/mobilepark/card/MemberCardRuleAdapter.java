/*
 * Shows a list of MemberCardRule items as rows, each with the rule's discount name and a checkbox,
 * and lets at most one row be checked at a time. The checked state is kept per position in
 * mapState. A click sets every recorded entry to false, marks the clicked position true, redraws
 * the list and reports the click to the registered listener with code 6. A row's checkbox is
 * disabled when its rule needs more points than the score given to setCurScore. setCurScore does
 * not redraw, so a new score shows only when rows are next drawn.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.MemberCardRule;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * @ClassName: MemberCardRuleAdapter
 * @Description: 会员卡套餐
 */
public class MemberCardRuleAdapter extends BaseAdapter {
    private Context context;
    private List<MemberCardRule> data;
    private LayoutInflater inflater;
    /**
     * Starts at zero, so every rule with positive points stays disabled until setCurScore is
     * called.
     */
    private BigDecimal curScore = new BigDecimal(BigInteger.ZERO); //当前卡积分
    // 记录每个项CheckBox的勾选状态
    private HashMap<String, Boolean> mapState = new HashMap<String, Boolean>();
    public MemberCardRuleAdapter(Context context, List<MemberCardRule> data) {
        this.context = context;
        this.data = data;
    }

    private OnUserClickListener onUserListener;

    public void setOnUserClickListener(OnUserClickListener listener) {
        this.onUserListener = listener;
    }

    private boolean isDataEmpty() {
        if (data == null || data.isEmpty())
            return true;
        return false;
    }

    @Override
    public int getCount() {
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty or null list gives null instead of throwing.
        return isDataEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (isDataEmpty())
            return null;
        MemberCardRule rule = data.get(position);
        if (inflater == null)
            inflater = LayoutInflater.from(context);
        ViewHolder holder = null;

        // A recycled row already holds its ViewHolder under the R.string.firstparm tag key, which
        // must match the key used in setTag below.
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        } else {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.card_exchange_item, parent, false);
            holder.rlRule = (LinearLayout) convertView.findViewById(R.id.rl_rule);
            holder.tvCoupon = (TextView) convertView.findViewById(R.id.tv_coupon);
            holder.chkSelect = (CheckBox) convertView.findViewById(R.id.chk_coupon_check);
            convertView.setTag(R.string.firstparm, holder);
        }
        holder.tvCoupon.setText(rule.getDiscountName());
        // The checkbox carries its rule, so whoever receives v in onUserClick can read the chosen
        // rule from its tag.
        holder.chkSelect.setTag(rule);
        //实现单选逻辑，监听当前点击的checkBox选中状态为true，其它选中状态为false
        //存储每一项CheckBox的勾选情况
        holder.chkSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every recorded position, visible or not; with entries 0 to 3 recorded and
                // row 2 clicked, 0, 1 and 3 become false and 2 becomes true.
                Iterator<String> iterator = mapState.keySet().iterator();
                while (iterator.hasNext()) {
                    String o = iterator.next();
                    mapState.put(o, false);
                }
                mapState.put(String.valueOf(position), true);
                // Redraw so the other visible checkboxes pick up their cleared state.
                notifyDataSetChanged();
                if (onUserListener != null)
                    onUserListener.onUserClick(v, 6);
            }
        });
        //按记录的勾选状态设置当前项，未记录的项记为未选中
        if (mapState.get(String.valueOf(position)) != null) {
            boolean check = mapState.get(String.valueOf(position));
            holder.chkSelect.setChecked(check);
        } else {
            // Recording false on first draw puts the position in the map, so a later click on
            // another row can clear it.
            mapState.put(String.valueOf(position), false);
            holder.chkSelect.setChecked(false); //默认不选中
        }

        // compareTo ignores scale, so 100 and 100.00 count as equal and the row stays enabled; a
        // rule of 150 points with a score of 100 is disabled.
        if(rule.getPoints().compareTo(curScore)>0){ //如果本套餐积分高于当前积分，则不可选
            holder.chkSelect.setEnabled(false);
        }else{
            holder.chkSelect.setEnabled(true);
        }
        return convertView;
    }


    static class ViewHolder {
        LinearLayout rlRule;
        TextView tvCoupon;
        CheckBox chkSelect;
    }

    /**
     * @Description: 设置当前积分
     */
    public void setCurScore(BigDecimal curScore) {
        this.curScore = curScore;
    }
}
