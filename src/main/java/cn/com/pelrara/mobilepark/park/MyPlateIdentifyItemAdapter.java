/*
 * Turns the parks linked to one plate into list rows, each showing the park name and up to two
 * authorization slots. getView inflates a row or reuses a recycled one through its cached
 * ViewHolder, then fills the slots from that park's auth list and styles each by its state. Every
 * visible slot carries its auth type, the plate and the park ID as view tags and shares one click
 * listener, which passes the clicked slot on with action code 5. The array and auth fields are
 * shared scratch state that each getView call overwrites.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppMyCarParkInfo;
import cn.com.pelrara.mobilepark.bo.AppNewAuthType;

import java.util.List;

public class MyPlateIdentifyItemAdapter extends BaseAdapter {
    private Context context;
    private List<AppMyCarParkInfo> data;
    private OnUserClickListener onUserListener;
    /**
     * Reset on every getView call from the holder being bound, so between calls they point at
     * whichever row was bound last.
     */
    private TextView[] tvIdentifys;
    private ImageView[] ivIdentifys;
    private LinearLayout[] llIdentifys;
    private List<AppNewAuthType> authList;
    private AppNewAuthType authType;
    private int authNum = 0;
    /**
     * The same plate goes on every slot of every row as tag_second; it comes from the constructor,
     * not from the row data.
     */
    private String plate;
    private int parkID;

    public MyPlateIdentifyItemAdapter(Context context, List<AppMyCarParkInfo> data,
            String plate) {
        this.context = context;
        this.data = data;
        this.plate = plate;
        this.parkID = parkID;
    }

    public void setOnUserClickListener(OnUserClickListener onUserListener) {
        this.onUserListener = onUserListener;
    }

    /**
     * A null list is handled the same as an empty one, so getCount returns 0 instead of throwing.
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
	    // When the list is not empty, List.get still throws for a position outside its range.
	    return isDataEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
	    // The ID is the row position, not anything taken from the park data.
	    return position;
    }

    /**
     * One listener is shared by all slots, so it carries no row data itself; the receiver reads
     * the auth type, plate and park ID from the tags on v. Clicks are dropped while no listener is
     * registered.
     */
    private View.OnClickListener authClickListener=new View.OnClickListener() {
        
        @Override
        public void onClick(View v) {
            if (onUserListener != null) {
                onUserListener.onUserClick(v, 5);
            }
        }
    };
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (isDataEmpty()) {
		    return null;
	    }
        AppMyCarParkInfo obj = data.get(position);
        ViewHolder holder;
        // The holder is stored under the R.string.firstparm key, so the reuse branch must read it
        // back with that same key.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.my_plate_identify_item, null);
            holder = new ViewHolder();
            convertView.setTag(R.string.firstparm, holder);
            holder.llPark=(LinearLayout)convertView.findViewById(R.id.ll_park);
            holder.tvPark = (TextView) convertView.findViewById(R.id.tv_park);

            holder.llIdentify1 = (LinearLayout) convertView
                    .findViewById(R.id.ll_identify1);
            holder.llIdentify2 = (LinearLayout) convertView
                    .findViewById(R.id.ll_identify2);
            holder.ivIdentify1 = (ImageView) convertView
                    .findViewById(R.id.iv_identify1);
            holder.ivIdentify2 = (ImageView) convertView
                    .findViewById(R.id.iv_identify2);
            holder.tvIdentify1 = (TextView) convertView
                    .findViewById(R.id.tv_identify1_state);
            holder.tvIdentify2 = (TextView) convertView
                    .findViewById(R.id.tv_identify2_state);
        } else {
            holder = (ViewHolder) convertView.getTag(R.string.firstparm);
        }
        // use the views of the row being bound, also for recycled rows
        tvIdentifys=new TextView[]{holder.tvIdentify1,holder.tvIdentify2};
        ivIdentifys=new ImageView[]{holder.ivIdentify1,holder.ivIdentify2};
        llIdentifys  =new LinearLayout[]{holder.llIdentify1,holder.llIdentify2};
        holder.tvPark.setText(obj.getParkName());
        authList=obj.getAuthList();
        // at most two auth types are shown
        if(authList!=null){
            // Caps the count at two, matching the two slots. For example, a list of 5 gives 2, a
            // list of 2 gives 2, and an empty list gives 0.
            authNum=authList.size()<3?authList.size():2;
        }else{
            authNum=0;
        }
        for(int i=0;i<authNum;i++){
            authType=authList.get(i);
            llIdentifys[i].setVisibility(View.VISIBLE);
            tvIdentifys[i].setText(authType.getAuthTypeName());
            // States -1 and 3 leave the slot enabled and clickable, while 1 and 2 disable it. Any
            // other state keeps the enabled flag, color and icon the recycled view already had.
            if(authType.getState()==-1){
                llIdentifys[i].setEnabled(true);
                tvIdentifys[i].setTextColor(context.getResources().getColor(R.color.txt_grey6));
                ivIdentifys[i].setImageResource(R.drawable.medal_n);
            }else if(authType.getState()==1){
                llIdentifys[i].setEnabled(false);
                tvIdentifys[i].setTextColor(context.getResources().getColor(R.color.theme_color));
                ivIdentifys[i].setImageResource(R.drawable.medal_ing);
            }else if(authType.getState()==2){
                llIdentifys[i].setEnabled(false);
                tvIdentifys[i].setTextColor(context.getResources().getColor(R.color.orange));
                ivIdentifys[i].setImageResource(R.drawable.medal_y);
            }else if(authType.getState()==3){
                llIdentifys[i].setEnabled(true);
                tvIdentifys[i].setTextColor(context.getResources().getColor(R.color.txt_grey6));
                ivIdentifys[i].setImageResource(R.drawable.medal_x);
            }
            // The click receiver reads these three tags as an AppNewAuthType, the plate string and
            // the park ID.
            llIdentifys[i].setTag(R.id.tag_first, authType);
            llIdentifys[i].setTag(R.id.tag_second, plate);
            llIdentifys[i].setTag(R.id.tag_third, obj.getParkID());
            llIdentifys[i].setOnClickListener(authClickListener);
        }
        // hide the slots this row does not use, they may still hold another row's values
        for(int i=authNum;i<llIdentifys.length;i++){
            llIdentifys[i].setVisibility(View.GONE);
            llIdentifys[i].setTag(R.id.tag_first, null);
            llIdentifys[i].setTag(R.id.tag_second, null);
            llIdentifys[i].setTag(R.id.tag_third, null);
        }
        
        // Lets code that holds the row view get its AppMyCarParkInfo back.
        convertView.setTag(R.string.secondparm, obj);
        return convertView;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    static class ViewHolder {
        TextView tvPark;
        ImageView ivIdentify1;
        ImageView ivIdentify2;
        TextView tvIdentify1;
        TextView tvIdentify2;
        LinearLayout llPark;
        LinearLayout llIdentify1;
        LinearLayout llIdentify2;
    }
}
