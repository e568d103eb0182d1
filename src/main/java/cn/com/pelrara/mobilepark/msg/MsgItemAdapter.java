/*
 * Binds a list of service messages to rows of one shared row layout, using BaseAdapter. getView
 * inflates or reuses that layout and hides all five of its sections. It then shows exactly one,
 * chosen in order by version 1, style 1, style 3, message type 25, or a fallback. A boolean array
 * parallel to the data holds the checkbox selection. The constructor, updateData and
 * setShowDeleteFlag reset it, and the checkbox listener and the row clicks write to it. User
 * actions reach the registered OnUserClickListener as the clicked view plus an integer code.
 * Multi-image messages page through the nested ImageAdapter in a ViewPager with a row of indicator
 * dots. Images are cached only under a relative path that isInsideCacheRoot accepts.
 */
package cn.com.pelrara.mobilepark.msg;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.AppCar;
import cn.com.pelrara.mobilepark.bo.AppParkingSpaceManualPublishMsg;
import cn.com.pelrara.mobilepark.bo.CarMsg;
import cn.com.pelrara.mobilepark.bo.CheckVisitorMsg;
import cn.com.pelrara.mobilepark.bo.ParkMsg;
import cn.com.pelrara.mobilepark.bo.PatrolProblemMsg;
import cn.com.pelrara.mobilepark.bo.ServiceItemBO;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.netaccess.DataAccessFacade;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.BitUtils;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class MsgItemAdapter extends BaseAdapter {

    /**
     * PagerAdapter for one message's image carousel. Each URL index is paired with the
     * pre-inflated page view at the same index in views, so the list must hold at least as many
     * views as there are URLs.
     */
    class ImageAdapter extends PagerAdapter {
        private String[] imageUrls;
        private List<View> views;
        private Context context;

        public ImageAdapter(Context context, String[] imageUrls, List<View> views) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.views = views;
        }

        @Override
        public int getCount() {
            // The page count comes from the URL array alone; the caller builds views in the same
            // loop so both lengths match.
            return imageUrls == null ? 0 : imageUrls.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the page View itself as the key object, so identity
            // comparison is enough to match a page to its key.
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page from the pager, while the views list keeps it. If the pager asks
            // for this position again, instantiateItem adds the same View object back.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A null URL entry yields a null page key and adds nothing to the container.
            if (imageUrls == null || imageUrls[position] == null) {
                return null;
            } else {
                View view = views.get(position);
                ImageView imageShow = (ImageView) view.findViewById(R.id.iv_pic);
                if (imageUrls[position] != null && !"".equals(imageUrls[position])) {
                    // Fallback name, kept only when the URL contains no slash; otherwise the next
                    // lines replace it with the last path segment.
                    String fileName = "temp" + new Random(10).nextInt() + ".jpg";
                    int lastIndex = imageUrls[position].lastIndexOf("/");
                    if (lastIndex != -1) {
                        fileName = imageUrls[position].substring(lastIndex + 1);
                    }
                    String cachePath = "/patrolproblemmsg/" + fileName;
                    // A URL ending in "/.." yields fileName "..", so cachePath
                    // "/patrolproblemmsg/.." is rejected and the placeholder is shown instead of
                    // caching outside the folder.
                    if (isInsideCacheRoot(cachePath)) {
                        ImageLoader.getInstance().load(imageShow, R.drawable.img_no, imageUrls[position],
                                PelraraApplication.getRootPath() + cachePath);
                    } else {
                        imageShow.setImageResource(R.drawable.img_no);
                    }
                } else {
                    imageShow.setImageResource(R.drawable.img_no);
                }

                // The view added here is also the returned key, which isViewFromObject and
                // destroyItem rely on.
                container.addView(view, 0);
                return view;
            }

        }
    }

    /**
     * Used for inflating rows, page views and indicator dots, and for the screen-size helpers that
     * set the image area's dimensions.
     */
    private Context context;
    /**
     * Replaced by reference in the constructor and updateData, so it may be null; isDataEmpty
     * guards every read.
     */
    private List<ServiceItemBO> data = new ArrayList<ServiceItemBO>();
    /**
     * Overwritten on each bind of a style-1, type-5 row from that row's car state bits, so it
     * reflects only the most recently bound such row.
     */
    private boolean bShowCarImg = false;
    /**
     * Receives every user action from rows, checkboxes, parking-space cells, lock and detail
     * buttons, as (view, code). When it is null, all of those actions are ignored.
     */
    private OnUserClickListener onUserClickListener;
    /**
     * In delete mode every row shows its checkbox, and a tap or long press toggles selection
     * instead of reporting codes 21 or 20.
     */
    private boolean isShowDeleteFlag = false;
    /**
     * One flag per data position, indexed by adapter position. It stays null until a non-empty
     * list arrives. An empty or null list passed later leaves the previous array in place.
     */
    private boolean[] selectResult = null;
    /**
     * One listener shared by all row checkboxes. It finds the row through the Integer position tag
     * that getView sets before attaching it.
     */
    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton cButton, boolean cState) {
            // The tag is the boxed Integer from rb.setTag(position), so the cast unboxes it to the
            // row index.
            int index = (int)cButton.getTag();
            if (index < 0) {
                return;
            }
            // The flag is stored first so the refresh triggered next rebinds every visible
            // checkbox from the updated array. Listeners then receive code 2 with the checkbox as
            // the view.
            selectResult[index] = cState;
            notifyDataSetChanged();
            //选择状态变化后通知监听者
            if (onUserClickListener != null) {
                onUserClickListener.onUserClick(cButton, 2);
            }
        }
    };


    /**
     * Returns the array itself rather than a copy, indexed like the data list. Changes made by the
     * caller affect what getView shows after the next refresh.
     */
    public boolean[] getSelectResult() {
        return selectResult;
    }

    /**
     * False for a missing or empty array. Otherwise it stops at the first unset flag, so [true,
     * false, true] gives false and [true, true] gives true.
     */
    public boolean isSelectAll() {
        if (selectResult == null || selectResult.length <= 0) {
            return false;
        }
        boolean bAllSelect = true;
        for (int i = 0; i < selectResult.length; i++) {
            if (!selectResult[i]){
                bAllSelect = false;
                break;
            }
        }
        return bAllSelect;
    }

    /**
     * False for a missing or empty array. Otherwise it returns true at the first set flag, so
     * [false, true] gives true.
     */
    public boolean isHasOneSelected() {
        if (selectResult == null || selectResult.length <= 0) {
            return false;
        }

        boolean bHasOneSelected = false;
        for (int i = 0; i < selectResult.length; i++) {
            if (selectResult[i]){
                bHasOneSelected = true;
                break;
            }
        }

        return bHasOneSelected;
    }

    /**
     * Sets every flag to the same value, then refreshes even if there is no array, so visible
     * checkboxes are redrawn from the current state.
     */
    public void setAllSelect(boolean allSelect) {
        if (selectResult != null && selectResult.length > 0) {
            for (int i = 0; i < selectResult.length; i++) {
                selectResult[i] = allSelect;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference and creates an all-false selection array of the same size.
     * A null or empty list leaves selectResult null.
     */
    public MsgItemAdapter(Context context, List<ServiceItemBO> serviceItems) {
        super();
        this.context = context;
        data = serviceItems;
        if (data != null && data.size() > 0) {
            selectResult = new boolean[data.size()];
            for (int i = 0; i < data.size(); i++) {
                selectResult[i] = false;
            }
        }
    }



    /**
     * Swaps in a new list and, when it is non-empty, clears selection to a fresh all-false array
     * sized to it, so indices line up with the new positions.
     */
    public void updateData(List<ServiceItemBO> serviceItems) {
        data = serviceItems;
        if (data != null && data.size() > 0) {
            selectResult = new boolean[data.size()];
            for (int i = 0; i < data.size(); i++) {
                selectResult[i] = false;
            }
        }
        notifyDataSetChanged();
    }

    public void setOnUserClickListener(OnUserClickListener onUserClickListener) {
        this.onUserClickListener = onUserClickListener;
    }

    /**
     * Switching delete mode in either direction discards any previous selection before the rows
     * are redrawn.
     */
    public void setShowDeleteFlag(boolean showDelete) {
        this.isShowDeleteFlag = showDelete;
        if (data != null && data.size() > 0) {
            selectResult = new boolean[data.size()];
            for (int i = 0; i < data.size(); i++) {
                selectResult[i] = false;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Single guard used by getCount, getItem and getView for both a null list and an empty list.
     */
    private boolean isDataEmpty() {
        return data == null || data.isEmpty();
    }

    /**
     * Converts backslashes to slashes, splits on "/" and rejects the path if any segment is
     * exactly "..". For example, "/carmsg/3/17.jpg" passes, "/carmsg/3/../x.jpg" fails, and null
     * fails.
     */
    private static boolean isInsideCacheRoot(String relativePath) {
        if (relativePath == null) {
            return false;
        }
        for (String segment : relativePath.replace('\\', '/').split("/")) {
            if ("..".equals(segment)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        // An empty or null list yields zero rows, so the list never calls getView for it.
        return isDataEmpty() ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null instead of indexing when there is no data; otherwise the item at that
        // position.
        return isDataEmpty() ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the position as the id, so ids are not stable across updateData calls.
        return position;
    }

    // 创建View方法
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A null item or empty data returns no view rather than a row.
        if (isDataEmpty()){
            return null;
        }
        ServiceItemBO bo = data.get(position);
        if (bo == null) {
            return null;
        }

        View view;
        // Rows are recycled, and every message kind uses the same layout. Because of that, all
        // sections are hidden below before one is shown again.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.msg_center_item, null);
        } else {
            view = convertView;
        }
        TextView msgTime = (TextView) view.findViewById(R.id.msg_item_time);
        CheckBox rb = (CheckBox) view.findViewById(R.id.cb_msg_select);
        LinearLayout withPic = (LinearLayout) view.findViewById(R.id.msg_with_pic_item);
        LinearLayout withPics = (LinearLayout) view.findViewById(R.id.msg_with_pics_item);
        LinearLayout withoutPic = (LinearLayout) view.findViewById(R.id.msg_without_pic_item);
        LinearLayout otherInfo = (LinearLayout) view.findViewById(R.id.msg_other_info);
        LinearLayout withall_item = (LinearLayout) view.findViewById(R.id.ll_with_all_item);

        // Without this reset, a recycled row could show the previous message's section alongside
        // the new one.
        withPic.setVisibility(View.GONE);
        withPics.setVisibility(View.GONE);
        withoutPic.setVisibility(View.GONE);
        otherInfo.setVisibility(View.GONE);
        withall_item.setVisibility(View.GONE);
        // Only the message time is shown outside the per-kind sections; it is formatted by
        // StringUtil.getfriendlyTime.
        msgTime.setText(StringUtil.getfriendlyTime(bo.getMsgTime()));
        if (isShowDeleteFlag) {
            rb.setVisibility(View.VISIBLE);
        } else {
            rb.setVisibility(View.GONE);
        }
        // The position tag is set before the listener is attached and before setChecked. Any
        // callback fired by restoring the check state therefore writes to this row's flag, not to
        // the flag of the row this view showed before.
        rb.setTag(position);
        rb.setOnCheckedChangeListener(onCheckedChangeListener);
        rb.setChecked(selectResult[position]);

        // Version 1 takes priority: such messages use the combined section whatever their style or
        // type. Style 1, then style 3, then type 25 are tested only afterwards.
        if (bo.getVersion() == 1) {
            withall_item.setVisibility(View.VISIBLE);
            // The holder is a fresh local on every bind and is not stored on the view, so each
            // bind looks up its views again.
            ItemViewHolder itemViewHolder = new ItemViewHolder();
            itemViewHolder.tv_with_all_item_title = (TextView) view.findViewById(R.id.tv_with_all_item_title);
            itemViewHolder.tv_all_item_content = (TextView) view.findViewById(R.id.tv_all_item_content);
            itemViewHolder.fl_all_msg_imsg = (FrameLayout) view.findViewById(R.id.fl_all_msg_imsg);
            itemViewHolder.vp_all_pics = (ViewPager) view.findViewById(R.id.vp_all_pics);
            itemViewHolder.ll_all_item_tipsBox = (LinearLayout) view.findViewById(R.id.ll_all_item_tipsBox);
            itemViewHolder.ll_for_parkingspace_public = (LinearLayout) view.findViewById(R.id.ll_for_parkingspace_public);
            itemViewHolder.ll_all_item_lockfun = (LinearLayout)view.findViewById(R.id.ll_all_item_lockfun);
            itemViewHolder.ll_lockcar_info = (LinearLayout)view.findViewById(R.id.ll_lockcar_info);
            itemViewHolder.iv_lock_car = (ImageView)view.findViewById(R.id.iv_lock_car);
            itemViewHolder.ll_other_fun = (LinearLayout)view.findViewById(R.id.ll_other_fun);
            itemViewHolder.tv_msg_fun = (TextView)view.findViewById(R.id.tv_msg_fun);
            itemViewHolder.ll_urls_content = (LinearLayout)view.findViewById(R.id.ll_urls_content);
            itemViewHolder.tv_with_all_item_title.setText(bo.getMsgTitle());
            itemViewHolder.tv_all_item_content.setText(bo.getMsgContent());
            //设置宽与高
            LinearLayout.LayoutParams picflp = new LinearLayout.LayoutParams(PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52),
                    (int)(PelraraApplication.getHWScale() * (PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52))));
            // The width is the screen width minus getFixPx(context, 52), and the height is
            // getHWScale() times that width. With an assumed 1080 screen width, a result of 156
            // and a scale of 0.5, the area is 924 by 462.
            itemViewHolder.fl_all_msg_imsg.setLayoutParams(picflp);
            if (bo.getImgUrl() != null &&  !bo.getImgUrl().equalsIgnoreCase("")) {
                itemViewHolder.fl_all_msg_imsg.setVisibility(View.VISIBLE);
                // Comma-separated image list: "a.jpg,b.jpg" gives two pages and two dots.
                String[] urls = bo.getImgUrl().split(",");
                List<View> views = new ArrayList<>();
                // Clears dots left from the previous message shown in this recycled row before new
                // ones are added.
                itemViewHolder.ll_all_item_tipsBox.removeAllViews();
                if(urls!=null){
                    for (int i = 0; i < urls.length; i++)
                    {
                        // Relative paths are prefixed with SysConfig.getCoreUrl(), so "/img/a.jpg"
                        // becomes that core URL followed by "/img/a.jpg". Absolute http or https
                        // URLs are kept as given.
                        if (!urls[i].startsWith("http://") && !urls[i].startsWith("https://"))
                        {
                            urls[i] = SysConfig.getCoreUrl() + urls[i];
                        }
                        // One page view is inflated per URL in the same loop, which keeps views
                        // and urls the same length for ImageAdapter.
                        views.add(LayoutInflater.from(context).inflate(R.layout.image_layout, null));
                        ImageView imageTips = new ImageView(context);
                        imageTips.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
                        // The first dot starts highlighted to match page 0; onPageSelected moves
                        // the highlight afterwards.
                        if (i == 0)
                        {
                            imageTips.setBackgroundResource(R.drawable.hintimage_hover);
                        }
                        else
                        {
                            imageTips.setBackgroundResource(R.drawable.hintimage_normal);
                        }
                        LinearLayout.LayoutParams layoutParams_radio = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        layoutParams_radio.leftMargin = 10;
                        layoutParams_radio.rightMargin = 10;
                        // 将指示点添加到 LinearLayout中去
                        ((itemViewHolder.ll_all_item_tipsBox)).addView(imageTips, layoutParams_radio);
                    }
                    // With a single image there is nothing to page through, so the dot row is
                    // hidden.
                    if (urls.length < 2) {
                        itemViewHolder.ll_all_item_tipsBox.setVisibility(View.GONE);
                    } else {
                        itemViewHolder.ll_all_item_tipsBox.setVisibility(View.VISIBLE);
                    }
                }

                // The pager keeps up to three pages on each side of the current one attached
                // instead of destroying them.
                itemViewHolder.vp_all_pics.setOffscreenPageLimit(3);
                // A new adapter is set on each bind, so the pager shows this message's images
                // instead of the previous ones of a recycled row.
                ImageAdapter adapter = new ImageAdapter(context, urls, views);
                itemViewHolder.vp_all_pics.setAdapter(adapter);
                // Replaced on each bind. It captures this bind's holder, so highlighting follows
                // the dots of the current message.
                itemViewHolder.vp_all_pics.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Highlights the dot whose index equals the selected page and resets all
                        // others. This works because dots were added in the same order as pages.
                        for (int i = 0; i < itemViewHolder.ll_all_item_tipsBox.getChildCount(); i++)
                        {
                            if (i == position)
                            {
                                ((ImageView)itemViewHolder.ll_all_item_tipsBox.getChildAt(i)).setBackgroundResource(R.drawable.hintimage_hover);
                            }
                            else
                            {
                                ((ImageView)itemViewHolder.ll_all_item_tipsBox.getChildAt(i)).setBackgroundResource(R.drawable.hintimage_normal);
                            }
                        }
                    }
                });
            } else {
                itemViewHolder.fl_all_msg_imsg.setVisibility(View.GONE);
            }
            // Type 25 embeds the rentable parking spaces parsed from the message object. When the
            // message parses to nothing or the list is empty, the block is hidden.
            if (bo.getMsgType() == 25) {
                AppParkingSpaceManualPublishMsg msg = DataAccessFacade.json2class(bo.getMsgObject(), AppParkingSpaceManualPublishMsg.class);
                if (msg == null || msg.getRentableList() == null || msg.getRentableList().size() <= 0) {
                    itemViewHolder.ll_for_parkingspace_public.setVisibility(View.GONE);
                } else {
                    itemViewHolder.ll_for_parkingspace_public.setVisibility(View.VISIBLE);
                    // Removes rows built for an earlier message before this message's rows are
                    // added.
                    itemViewHolder.ll_for_parkingspace_public.removeAllViews();
                    //每行两个停车位
                    int detailSize = msg.getRentableList().size()%2>0? msg.getRentableList().size()/2 + 1 : msg.getRentableList().size()/2;
                    int index = 0;
                    for (int i = 0; i < detailSize; i++) {
                        View noteview = LayoutInflater.from(context).inflate(R.layout.parking_space_select_item, null);
                        LinearLayout space1 = (LinearLayout) noteview.findViewById(R.id.ll_space1);
                        LinearLayout space2 = (LinearLayout) noteview.findViewById(R.id.ll_space2);
                        TextView space_code1 = (TextView) noteview.findViewById(R.id.tv_space_code1);
                        TextView space_code2 = (TextView) noteview.findViewById(R.id.tv_space_code2);

                        // The tag carries the rentable entry itself, so the code-1 listener can
                        // read which space was tapped from the view.
                        space1.setTag( msg.getRentableList().get(index));
                        space1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onUserClickListener != null) {
                                    onUserClickListener.onUserClick(v, 1);
                                }
                            }
                        });
                        // index is read and then advanced, so it moves by one per filled cell and
                        // by two per full row.
                        space_code1.setText(msg.getRentableList().get(index++).getParkingSpaceCode());
                        // Tracing 5 spaces: row 0 shows indices 0 and 1, row 1 shows 2 and 3, and
                        // row 2 shows 4 with its second cell hidden.
                        if(index < msg.getRentableList().size()){
                            space2.setVisibility(View.VISIBLE);
                            space2.setTag( msg.getRentableList().get(index));
                            space2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onUserClickListener != null) {
                                        onUserClickListener.onUserClick(v, 1);
                                    }
                                }
                            });
                            space_code2.setText(msg.getRentableList().get(index++).getParkingSpaceCode());
                        }
                        else{
                            space2.setVisibility(View.GONE);
                        }

                        itemViewHolder.ll_for_parkingspace_public.addView(noteview);
                    }
                }
            } else {
                itemViewHolder.ll_for_parkingspace_public.setVisibility(View.GONE);
            }
            //车辆操作功能（开锁和下锁）
            if(bo.getMsgType()==5) {
                // Starts hidden and with the car icon; it becomes visible only if the loop below
                // finds a matching car.
                itemViewHolder.ll_all_item_lockfun.setVisibility(View.GONE);
                itemViewHolder.iv_lock_car.setImageResource(R.drawable.lock_car);
                CarMsg msg = DataAccessFacade.json2class(bo.getMsgObject(), CarMsg.class);
                // Compares against the cars of the user held in UserConfig.
                List<AppCar> cars = UserConfig.getUser().getCars();
                if(msg!=null&&msg.getPlate()!=null&&cars!=null&&cars.size()>0){
                    for (int i = 0; i < cars.size(); i++)
                    {
                        // A car matches when the plates are equal ignoring case and its park id is
                        // positive and equal to the message's park id. The message's source type
                        // must also be 0 and its type 1. The first match shows the button and
                        // stops the loop.
                        if(msg.getPlate().equalsIgnoreCase(cars.get(i).getPlateNo())&&cars.get(i).getParkID() > 0&&
                                msg.getParkID() == cars.get(i).getParkID() && msg.getMessageSourceType() == 0 && msg.getType() == 1){
                            itemViewHolder.ll_all_item_lockfun.setVisibility(View.VISIBLE);
                            // The parsed CarMsg travels as the tag, so the code-3 listener can
                            // read it from the clicked view.
                            itemViewHolder.ll_lockcar_info.setTag(msg);
                            itemViewHolder.ll_lockcar_info.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onUserClickListener != null) {
                                        onUserClickListener.onUserClick(v, 3);
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            }
            //访客邀请确认其他功能（确认邀请）
            if(bo.getMsgType()==44) {
                // Type 44 always shows the button with the visitor icon and code 16, even when the
                // message object parses to null, in which case the tag is null.
                itemViewHolder.ll_all_item_lockfun.setVisibility(View.GONE);
                itemViewHolder.iv_lock_car.setImageResource(R.drawable.nav_visitor);
                CheckVisitorMsg msg = DataAccessFacade.json2class(bo.getMsgObject(), CheckVisitorMsg.class);

                itemViewHolder.ll_all_item_lockfun.setVisibility(View.VISIBLE);
                itemViewHolder.ll_lockcar_info.setTag(msg);
                itemViewHolder.ll_lockcar_info.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onUserClickListener != null) {
                            onUserClickListener.onUserClick(v, 16);
                        }
                    }
                });
            }else if(bo.getMsgType()!=5){
                itemViewHolder.ll_all_item_lockfun.setVisibility(View.GONE);
            }

            // Each message detail becomes one tappable row. It shows the detail's title, carries
            // the detail as its tag, and reports code 14.
            if(bo.getMsgDetails()!=null&&bo.getMsgDetails().size()>0){
                itemViewHolder.ll_urls_content.setVisibility(View.VISIBLE);
                itemViewHolder.ll_urls_content.removeAllViews();
                for (int i = 0; i < bo.getMsgDetails().size(); i++) {
                    View noteview = LayoutInflater.from(context).inflate(R.layout.msg_url_detail_item, null);
                    TextView tv_otherfun = (TextView)noteview.findViewById(R.id.tv_msg_url_fun);
                    tv_otherfun.setText(bo.getMsgDetails().get(i).getTitle());
                    noteview.setTag(bo.getMsgDetails().get(i));
                    noteview.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onUserClickListener != null) {
                                onUserClickListener.onUserClick(v, 14);
                            }
                        }
                    });
                    itemViewHolder.ll_urls_content.addView(noteview);
                }
            }else{
                itemViewHolder.ll_urls_content.setVisibility(View.GONE);
            }

        }
        else if (bo.getMsgStyle() == 1) {
            // Style 1: single-picture section. The detail row and button start hidden, and only
            // types 2 and 5 change the image below.
            withPic.setVisibility(View.VISIBLE);
            ViewHolderPic viewHolderPic = new ViewHolderPic();
            viewHolderPic.tvButton = (TextView) view.findViewById(R.id.tv_button);
            viewHolderPic.msgTittle = (TextView) view.findViewById(R.id.msg_with_pic_item_title);
            viewHolderPic.image = (ImageView) view.findViewById(R.id.msg_with_pic_item_image);
            viewHolderPic.msgContent = (TextView) view.findViewById(R.id.msg_with_pic_item_content);
            viewHolderPic.llDetail = (LinearLayout) view.findViewById(R.id.ll_msg_detail);

            viewHolderPic.msgTittle.setText(bo.getMsgTitle());
            viewHolderPic.msgContent.setText(bo.getMsgContent());
            viewHolderPic.llDetail.setVisibility(View.GONE);
            viewHolderPic.tvButton.setVisibility(View.GONE);
            // For type 2 the image area gets the same width and height rule as the carousel, and
            // the picture comes from the parsed ParkMsg.
            if (bo.getMsgType() == 2) {
                //设置宽与高
                LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52),
                        (int)(PelraraApplication.getHWScale() * (PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52))));
                viewHolderPic.image.setLayoutParams(flp);
                ParkMsg parkMsg = DataAccessFacade.json2class(bo.getMsgObject(), ParkMsg.class);
                if (parkMsg != null && parkMsg.getImgUrl() != null && !"".equals(parkMsg.getImgUrl())) {
                    if (parkMsg.getImgUrl().startsWith("http://") || parkMsg.getImgUrl().startsWith("https://")) {
                        String url = parkMsg.getImgUrl().substring(7);
                        String path = url.substring(url.indexOf("/"));
                        if (isInsideCacheRoot(path)) {
                            ImageLoader.getInstance().load(viewHolderPic.image, R.drawable.park_img_default, parkMsg.getImgUrl(),
                                    PelraraApplication.getRootPath() + path);
                        } else {
                            viewHolderPic.image.setImageResource(R.drawable.park_img_default);
                        }
                    } else if (isInsideCacheRoot(parkMsg.getImgUrl())) {
                        ImageLoader.getInstance().load(viewHolderPic.image, R.drawable.park_img_default,
                                PelraraApplication.getImageFullPath(parkMsg.getImgUrl()),
                                PelraraApplication.getRootPath() + parkMsg.getImgUrl());
                    } else {
                        viewHolderPic.image.setImageResource(R.drawable.park_img_default);
                    }
                } else {
                    viewHolderPic.image.setImageResource(R.drawable.park_img_default);
                }
                // The detail row is only made visible here; no click listener is attached to it in
                // this branch.
                if (parkMsg != null && parkMsg.getDetailUrl() != null && !"".equals(parkMsg.getDetailUrl())) {
                    viewHolderPic.llDetail.setVisibility(View.VISIBLE);
                }
            } else if (bo.getMsgType() == 5) {
                CarMsg carMsg = DataAccessFacade.json2class(bo.getMsgObject(), CarMsg.class);
                // Bit 1 or bit 2 of the car state being set decides whether the car picture is
                // shown.
                if (carMsg != null && (BitUtils.getBitValue(carMsg.getCarState(), 1) == 1 || BitUtils.getBitValue(carMsg.getCarState(), 2) == 1)) {
                    bShowCarImg = true;
                } else {
                    bShowCarImg = false;
                }
                if (carMsg != null && (BitUtils.getBitValue(carMsg.getCarState(), 1) == 1 || BitUtils.getBitValue(carMsg.getCarState(), 2) == 1) && bShowCarImg) {
                    viewHolderPic.image.setVisibility(View.VISIBLE);
                    //设置宽与高
                    LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52),
                            (int)(PelraraApplication.getHWScale() * (PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52))));
                    viewHolderPic.image.setLayoutParams(flp);
                    // The cache file is keyed by park and record id. For example, parkID 12 and
                    // recordID 345 give "/carmsg/12/345.jpg", while the picture itself is fetched
                    // from the message's image URL.
                    String carCachePath = "/carmsg/" + carMsg.getParkID() + "/" + carMsg.getRecordID() + ".jpg";
                    if (bo.getImgUrl() != null && !"".equals(bo.getImgUrl()) && isInsideCacheRoot(carCachePath)) {
                        ImageLoader.getInstance().load(viewHolderPic.image, R.drawable.img_no, bo.getImgUrl(),
                                PelraraApplication.getRootPath() + carCachePath);
                    } else {
                        viewHolderPic.image.setImageResource(R.drawable.img_no);
                    }
                } else {
                    viewHolderPic.image.setVisibility(View.GONE);
                }
            }
        }
        else if (bo.getMsgStyle() == 3) {
            // Style 3: carousel section built the same way as the version-1 carousel, but with
            // URLs taken from the parsed PatrolProblemMsg's image list.
            withPics.setVisibility(View.VISIBLE);
            ViewHolderPics msgpic = new ViewHolderPics();
            msgpic.msgTitle = (TextView) view.findViewById(R.id.msg_with_pics_item_title);
            msgpic.msgContent = (TextView) view.findViewById(R.id.msg_with_pics_item_content);
            msgpic.llDetail = (LinearLayout) view.findViewById(R.id.ll_msg_pics_detail);
            msgpic.fl_msg_imgs = (FrameLayout) view.findViewById(R.id.fl_msg_imsg);
            //设置宽与高
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52),
                    (int)(PelraraApplication.getHWScale() * (PelraraApplication.getScreenWidth(context) - PelraraApplication.getFixPx(context, 52))));
            msgpic.fl_msg_imgs.setLayoutParams(lp2);
            msgpic.vp_pics = (ViewPager) view.findViewById(R.id.vp_pics);
            msgpic.ll_tipsBox = (LinearLayout) view.findViewById(R.id.ll_tipsBox);
            msgpic.msgTitle.setText(bo.getMsgTitle());
            msgpic.msgContent.setText(bo.getMsgContent());
            PatrolProblemMsg comMsg = DataAccessFacade.json2class(bo.getMsgObject(), PatrolProblemMsg.class);
            if (comMsg != null && comMsg.getImageURLs()!=null&&!comMsg.getImageURLs().equalsIgnoreCase("")) {
                msgpic.fl_msg_imgs.setVisibility(View.VISIBLE);
                String[] urls = comMsg.getImageURLs().split(",");
                List<View> views = new ArrayList<>();
                // Drops dots from the previous message shown in this recycled row.
                msgpic.ll_tipsBox.removeAllViews();
                if(urls!=null){
                    for (int i = 0; i < urls.length; i++)
                    {
                        if (!urls[i].startsWith("http://") && !urls[i].startsWith("https://"))
                        {
                            urls[i] = SysConfig.getCoreUrl() + urls[i];
                        }
                        views.add(LayoutInflater.from(context).inflate(R.layout.image_layout, null));
                        ImageView imageTips = new ImageView(context);
                        imageTips.setLayoutParams(new LinearLayout.LayoutParams(10, 10));
                        if (i == 0)
                        {
                            imageTips.setBackgroundResource(R.drawable.hintimage_hover);
                        }
                        else
                        {
                            imageTips.setBackgroundResource(R.drawable.hintimage_normal);
                        }
                        LinearLayout.LayoutParams layoutParams_radio = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT));
                        layoutParams_radio.leftMargin = 10;
                        layoutParams_radio.rightMargin = 10;
                        // 将指示点添加到 LinearLayout中去
                        ((msgpic.ll_tipsBox)).addView(imageTips, layoutParams_radio);
                    }
                    if (urls.length < 2) {
                        msgpic.ll_tipsBox.setVisibility(View.GONE);
                    } else {
                        msgpic.ll_tipsBox.setVisibility(View.VISIBLE);
                    }
                }

                msgpic.vp_pics.setOffscreenPageLimit(3);
                // A fresh adapter per bind pairs these URLs with the page views inflated in the
                // loop above.
                ImageAdapter adapter = new ImageAdapter(context, urls, views);
                msgpic.vp_pics.setAdapter(adapter);
                msgpic.vp_pics.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrollStateChanged(int arg0) {
                    }

                    @Override
                    public void onPageScrolled(int arg0, float arg1, int arg2) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Dot i is highlighted exactly when i equals the selected page index.
                        for (int i = 0; i < msgpic.ll_tipsBox.getChildCount(); i++)
                        {
                            if (i == position)
                            {
                                ((ImageView)msgpic.ll_tipsBox.getChildAt(i)).setBackgroundResource(R.drawable.hintimage_hover);
                            }
                            else
                            {
                                ((ImageView)msgpic.ll_tipsBox.getChildAt(i)).setBackgroundResource(R.drawable.hintimage_normal);
                            }
                        }
                    }
                });
            } else {
                msgpic.fl_msg_imgs.setVisibility(View.GONE);
            }

        } else if (bo.getMsgType() == 25) {
            // Type 25 without version 1 or a matching style: the plain section lists rentable
            // spaces two per row in llDetail, as in the version-1 branch.
            withoutPic.setVisibility(View.VISIBLE);
            ViewHolderNoPic vholder = new ViewHolderNoPic();
            vholder.msgTitle = (TextView) view.findViewById(R.id.msg_without_pic_item_title);
            vholder.msgContent = (TextView) view.findViewById(R.id.msg_without_pic_item_content);
            vholder.llDetail = (LinearLayout) view.findViewById(R.id.ll_msg_without_detail);
            AppParkingSpaceManualPublishMsg msg = DataAccessFacade.json2class(bo.getMsgObject(), AppParkingSpaceManualPublishMsg.class);
            if (msg == null || msg.getRentableList() == null || msg.getRentableList().size() <= 0) {
                vholder.llDetail.setVisibility(View.GONE);
            } else {
                vholder.llDetail.setVisibility(View.VISIBLE);
                vholder.llDetail.removeAllViews();
                //每行两个停车位
                int detailSize = msg.getRentableList().size()%2>0? msg.getRentableList().size()/2 + 1 : msg.getRentableList().size()/2;
                int index = 0;
                for (int i = 0; i < detailSize; i++) {
                    View noteview = LayoutInflater.from(context).inflate(R.layout.parking_space_select_item, null);
                    LinearLayout space1 = (LinearLayout) noteview.findViewById(R.id.ll_space1);
                    LinearLayout space2 = (LinearLayout) noteview.findViewById(R.id.ll_space2);
                    TextView space_code1 = (TextView) noteview.findViewById(R.id.tv_space_code1);
                    TextView space_code2 = (TextView) noteview.findViewById(R.id.tv_space_code2);

                    space1.setTag( msg.getRentableList().get(index));
                    space1.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onUserClickListener != null) {
                                onUserClickListener.onUserClick(v, 1);
                            }
                        }
                    });
                    space_code1.setText(msg.getRentableList().get(index++).getParkingSpaceCode());
                    if(index < msg.getRentableList().size()){
                        space2.setVisibility(View.VISIBLE);
                        space2.setTag( msg.getRentableList().get(index));
                        space2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (onUserClickListener != null) {
                                    onUserClickListener.onUserClick(v, 1);
                                }
                            }
                        });
                        space_code2.setText(msg.getRentableList().get(index++).getParkingSpaceCode());
                    }
                    else{
                        space2.setVisibility(View.GONE);
                    }

                    vholder.llDetail.addView(noteview);
                }
            }
            vholder.msgTitle.setText(bo.getMsgTitle());
            vholder.msgContent.setText(bo.getMsgContent());
        } else {
            // Fallback section for every remaining message. The button row starts hidden, and
            // types 2, 38, 39 and 5 adjust it and the detail row.
            otherInfo.setVisibility(View.VISIBLE);
            ViewHolderNoPic vholder = new ViewHolderNoPic();
            vholder.msgTitle = (TextView) view.findViewById(R.id.msg_other_info_title);
            vholder.msgContent = (TextView) view.findViewById(R.id.msg_other_info_content);
            vholder.llDetail = (LinearLayout) view.findViewById(R.id.ll_msg_ohter);
            vholder.tvMsgOther = (TextView) view.findViewById(R.id.tv_msg_other);
            vholder.llButton = (LinearLayout) view.findViewById(R.id.ll_button_other_info);
            vholder.llButton.setVisibility(View.GONE);
            //设置特殊处理的功能
            if (bo.getMsgType() == 2) {
                ParkMsg parkMsg = DataAccessFacade.json2class(bo.getMsgObject(), ParkMsg.class);
                vholder.llDetail.setOnClickListener(null);
                vholder.llDetail.setClickable(false);
                vholder.tvMsgOther.setText("查看详情");
                if (parkMsg != null && parkMsg.getDetailUrl() != null && !"".equals(parkMsg.getDetailUrl())) {
                    vholder.llDetail.setVisibility(View.VISIBLE);
                } else {
                    vholder.llDetail.setVisibility(View.GONE);
                }
            }else if(bo.getMsgType()==38 || bo.getMsgType()==39){
                CarMsg carMsg = DataAccessFacade.json2class(bo.getMsgObject(), CarMsg.class);
                if(carMsg!=null){
                    vholder.llDetail.setVisibility(View.VISIBLE);
                    vholder.tvMsgOther.setText("点击投诉");
                    vholder.llDetail.setTag(carMsg);
                    vholder.llDetail.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (onUserClickListener != null) {
                                onUserClickListener.onUserClick(v, 13);
                            }
                        }
                    });
                }
            } else if (bo.getMsgType() == 5) {
                // Type 5 applies the same car match as the version-1 branch, but shows the button
                // row instead and reports code 3.
                vholder.llDetail.setVisibility(View.GONE);
                vholder.llButton.setVisibility(View.GONE);
                CarMsg msg = DataAccessFacade.json2class(bo.getMsgObject(), CarMsg.class);
                List<AppCar> cars = UserConfig.getUser().getCars();
                if(msg!=null&&msg.getPlate()!=null&&cars!=null&&cars.size()>0){
                    for (int i = 0; i < cars.size(); i++)
                    {
                        if(msg.getPlate().equalsIgnoreCase(cars.get(i).getPlateNo())&&cars.get(i).getParkID() > 0&&
                                msg.getParkID() == cars.get(i).getParkID() && msg.getMessageSourceType() == 0 && msg.getType() == 1){
                            vholder.llButton.setVisibility(View.VISIBLE);
                            vholder.llButton.setTag(msg);
                            vholder.llButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (onUserClickListener != null) {
                                        onUserClickListener.onUserClick(v, 3);
                                    }
                                }
                            });
                            break;
                        }
                    }
                }
            } else {
                vholder.llDetail.setVisibility(View.GONE);
            }
            vholder.msgTitle.setText(bo.getMsgTitle());
            vholder.msgContent.setText(bo.getMsgContent());
        }

        // The row carries its message and position under separate tag keys, so the click
        // listeners, and any listener code receiving the row, can read them back.
        view.setTag(R.string.secondparm, bo);
        view.setTag(R.id.tag_third, position);
        // Recreated on every bind. In delete mode a long press flips the checkbox, whose shared
        // listener then updates the flag and notifies with code 2. Otherwise it reports code 20.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (isShowDeleteFlag) {
                    // The position comes from the tag set just above, which matches the index the
                    // checkbox listener uses.
                    int index = (int)v.getTag(R.id.tag_third);
                    CheckBox cb = (CheckBox)v.findViewById(R.id.cb_msg_select);
                    cb.setChecked(!selectResult[index]);
                } else {
                    if (onUserClickListener != null) {
                        onUserClickListener.onUserClick(v, 20);
                    }
                }
                // Returning true consumes the long press, so the regular click listener does not
                // also run when the finger lifts.
                return true;
            }
        });
        // A tap behaves like a long press in delete mode and flips the selection. Otherwise it
        // reports code 21 with the row as the view.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowDeleteFlag) {
                    int index = (int)v.getTag(R.id.tag_third);
                    CheckBox cb = (CheckBox)v.findViewById(R.id.cb_msg_select);
                    cb.setChecked(!selectResult[index]);
                } else {
                    if (onUserClickListener != null) {
                        onUserClickListener.onUserClick(v, 21);
                    }
                }
            }
        });
        return view;
    }

    /**
     * Groups the single-picture section's view references for one bind of a style-1 row.
     */
    static class ViewHolderPic {
        TextView msgTittle;
        ImageView image;
        TextView msgTime;
        TextView tvButton;
        LinearLayout llDetail;
        TextView msgContent;
        RadioButton rb_msg_select;
    }

    /**
     * Groups the carousel section's view references for one bind of a style-3 row.
     */
    static class ViewHolderPics {
        TextView msgTitle;
        TextView msgContent;
        TextView msgTime;
        LinearLayout llDetail;
        FrameLayout fl_msg_imgs;
        ViewPager vp_pics;
        LinearLayout ll_tipsBox;
        RadioButton rb_msg_select;
    }

    /**
     * Groups view references for the type-25 plain section and the fallback section. Each branch
     * fills only the fields it uses.
     */
    static class ViewHolderNoPic {
        TextView msgTitle;
        TextView msgContent;
        LinearLayout llDetail;
        TextView tvButton;
        TextView msgTime;
        TextView tvMsgOther;
        LinearLayout llButton;
        RadioButton rb_msg_select;
    }

    /**
     * Groups the version-1 combined section's views: carousel, rentable spaces, action button and
     * detail links.
     */
    static class ItemViewHolder {
        TextView tv_with_all_item_title;
        TextView tv_all_item_content;
        FrameLayout fl_all_msg_imsg;
        ViewPager vp_all_pics;
        LinearLayout ll_all_item_tipsBox;
        LinearLayout ll_for_parkingspace_public;
        LinearLayout ll_all_item_lockfun;
        LinearLayout ll_lockcar_info;
        ImageView iv_lock_car;
        LinearLayout ll_other_fun;
        TextView tv_msg_fun;
        LinearLayout ll_urls_content;
    }

}
