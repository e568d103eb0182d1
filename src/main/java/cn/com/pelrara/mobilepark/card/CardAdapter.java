/*
 * Adapts the user's member card list into `card_item` rows for a list view. Each row's view
 * references are cached in a `ViewHolder` stored under the tag `R.string.firstparm` and reused
 * when a view is recycled. The card shown in a row is attached under `R.string.secondparm`, and a
 * status image is chosen from the card's `useFlag`.
 */
package cn.com.pelrara.mobilepark.card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppUserMemberCard;

import java.util.List;

public class CardAdapter extends BaseAdapter {
    /**
     * Stored as the caller's list reference, not a copy; a null list is treated as empty.
     */
    private List<AppUserMemberCard> data;
    private Context context;

    public CardAdapter(Context context, List<AppUserMemberCard> dataList){
        this.context = context;
        this.data = dataList;
    }

    private boolean isDataEmpty(){
        return data == null || data.isEmpty();
    }


    @Override
    public int getCount() {
        // A null or empty list counts as zero rows.
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null when the list is empty instead of indexing into it.
        return isDataEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isDataEmpty()){
            return null;
        }
        AppUserMemberCard card = data.get(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.card_item, null);
            holder = new ViewHolder();
            // Tags are keyed by resource id so that the holder and the bound card can both be
            // stored on the same view.
            convertView.setTag(R.string.firstparm, holder);
            holder.tvCardName = (TextView) convertView.findViewById(R.id.tv_card_name);
            holder.tvParkName = (TextView) convertView.findViewById(R.id.tv_park_name);
            holder.tvCardRule = (TextView) convertView.findViewById(R.id.tv_card_rule);
            holder.imgCardState = (ImageView) convertView.findViewById(R.id.img_card_state);

        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }

        holder.tvCardName.setText(card.getMemberCardName());
        holder.tvParkName.setText(card.getParkName());
        holder.tvCardRule.setText(card.getUseDesc());
        // A `useFlag` of 1 shows the `coupon_expired` image and 2 shows `card_expired`; any other
        // value hides the image. Hiding matters because a recycled row may still show the previous
        // card's image.
        if (card.getUseFlag() == 1) {
            holder.imgCardState.setImageResource(R.drawable.coupon_expired);
            holder.imgCardState.setVisibility(View.VISIBLE);
        } else if (card.getUseFlag() == 2) {
            holder.imgCardState.setImageResource(R.drawable.card_expired);
            holder.imgCardState.setVisibility(View.VISIBLE);
        } else {
            holder.imgCardState.setVisibility(View.GONE);
        }

        // Refreshed on every bind, so code that reads this tag gets the card currently displayed
        // in the row.
        convertView.setTag(R.string.secondparm, card);
        return convertView;
    }

    static class ViewHolder {
        TextView tvCardName;
        TextView tvParkName;
        TextView tvCardRule;
        ImageView imgCardState;
    }
}
