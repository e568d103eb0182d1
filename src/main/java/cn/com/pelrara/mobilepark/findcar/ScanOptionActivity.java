/*
 * Shows the actions available after a point in a car park is scanned: record that point as the
 * car's position, or, once a position is recorded, navigate from the scanned point to it, plus a
 * menu of map views fetched from the server. initIntent loads the stored FindCarInfo for this
 * user, park and plate, or creates a new one, and starts the menu request. initListener then sets
 * the find-car button's icon, text and action from whether carPoint is set. Before opening
 * ParkMapActivity the code saves findCarInfo and then requires FindCarUtil to report the park's
 * map as downloaded. The request callbacks always pass a non-empty list to adjustViews, falling
 * back to one built-in full-map entry.
 */
package cn.com.pelrara.mobilepark.findcar;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.bo.FindCarInfo;
import cn.com.pelrara.mobilepark.findcar.bo.Menu;
import cn.com.pelrara.mobilepark.findcar.bo.Point;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.TypeConvert;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 扫描车场后的停车点信息类
 *
 */
public class ScanOptionActivity extends BaseActivity {
    /**
     * Used as the analytics page name.
     */
    private static final String TAG = ScanOptionActivity.class.getSimpleName();

    @BindView(R.id.ll_findcar_menu)
    LinearLayout ll_findcar_menu;

    @ViewInject(R.id.rl_close)
    RelativeLayout rl_close;

    @ViewInject(R.id.ll_menu_content)
    LinearLayout ll_menu_content;

    /**
     * Kept as text: Integer.valueOf parses it for FindCarUtil, so it must be numeric, and it is
     * passed to ParkMapActivity as a string extra.
     */
    String parkID;
    /**
     * The scanned point, taken from the Serializable "point" extra.
     */
    Point point;
    /**
     * Non-null once initIntent has run; the listeners change myPoint and carPoint on it and save
     * it back.
     */
    FindCarInfo findCarInfo;

    /**
     * 获取到选择信息调用跳转方案
     */
    private View.OnClickListener OptionListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) { // 跳转显示地图页面

            // The scanned point is stored and saved before the map check, so the current location
            // is kept even when the map cannot be shown.
            findCarInfo.myPoint = point;
            FindCarUtil.saveFindCarInfo(findCarInfo,
                    UserConfig.getUserID(), Integer.valueOf(parkID), plate);

            if (!FindCarUtil.isMapDownOK(parkID)) {
                // 提示地图没下来，到网络好的地方重试
                showToast("地图未下载，请到网络通畅的地方重试");
                return;
            }

            // Menu rows carry their Menu as the tag, set in adjustViews; a view without a tag does
            // nothing.
            if (v.getTag() == null) {
                return;
            }
            Menu menu = (Menu) v.getTag();
            if (menu != null) {
                Intent intent = new Intent(ScanOptionActivity.this,
                        ParkMapActivity.class);
                intent.putExtra("parkID", parkID);
                // The type goes out as a string, for example "0" for the built-in full-map entry.
                intent.putExtra("showType", "" + menu.getType());
                startActivity(intent);

            }
        }
    };


    @ViewInject(R.id.tv_car_location)
    TextView tv_car_location; // 停车位置

    @ViewInject(R.id.rl_find_car)
    RelativeLayout rl_find_car; // 找车/标记位置

    @ViewInject(R.id.img_find_car)
    ImageView img_find_car; // 找车/标记位置图像

    @ViewInject(R.id.tv_find_car)
    TextView tv_find_car;

    /**
     * Empty when the extra is missing; part of the storage key, together with the user ID and
     * parkID.
     */
    String plate;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.findcar_scan_option);
        // Both binders run after setContentView: ButterKnife sets ll_findcar_menu and ViewUtils
        // sets the @ViewInject fields.
        ButterKnife.bind(this);
        ViewUtils.inject(this);

        // Must run before initListener, which reads findCarInfo.carPoint, parkID and plate.
        initIntent();
        initView();
        initListener();
        initData();

    }

    private void initIntent() {
        parkID = getIntent().getStringExtra("parkID");
        // getExtras() is dereferenced directly, so the caller is expected to pass extras.
        point = (Point) getIntent().getExtras().getSerializable("point");
        plate = getIntent().getStringExtra("plate") == null ? "" : getIntent()
                .getStringExtra("plate");
        findCarInfo = FindCarUtil.getFindCarInfo(UserConfig.getUserID(),
                Integer.valueOf(parkID), plate);
        // A new record lets the listeners fill in points; parkID is then written over whichever
        // record was loaded.
        if (findCarInfo == null) {
            findCarInfo = new FindCarInfo();
        }
        findCarInfo.parkID = parkID;
        // TypeConvert.parseInt falls back to 0 for the request parameter.
        getMenuData(TypeConvert.parseInt(parkID, 0));

    }

    private void initView() {


    }

    private void initData() {

    }

    private void initListener() {
        rl_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The branch is chosen once here. Marking a spot updates the location text, but the icon,
        // label and listener stay as set here.
        if (findCarInfo.carPoint == null) {   //  没有记录停车位置
            img_find_car.setImageResource(R.drawable.btn_scan_location);
            tv_find_car.setText("标记当前位置（停车位置）");
            rl_find_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The scanned point becomes the car's position and is saved at once. The
                    // broadcast carries the plate so receivers can tell which car changed.
                    findCarInfo.carPoint = point;
                    FindCarUtil.saveFindCarInfo(findCarInfo,
                            UserConfig.getUserID(), Integer.valueOf(parkID), plate);
                    // For floor "B2" and pointName "A15" this shows the label followed by
                    // "B2-A15"; an empty pointName leaves just the floor.
                    tv_car_location.setText(String.format("停车位置：%s%s",
                            findCarInfo.carPoint.floor, (findCarInfo.carPoint.pointName
                                    .equals("")) ? "" : "-"
                                    + findCarInfo.carPoint.pointName));
                    showToast("已记录");
                    Intent intent = new Intent(
                            "com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN_SAVE");
                    intent.putExtra("plate", plate);
                    LocalBroadcastManager.getInstance(ScanOptionActivity.this)
                            .sendBroadcast(intent);

                }
            });
        } else {   // 已经记录停车位置
            img_find_car.setImageResource(R.drawable.btn_scan_findcar);
            tv_find_car.setText("现在去找车");
            tv_car_location.setText(String.format("停车位置：%s%s", findCarInfo.carPoint.floor,
                    (findCarInfo.carPoint.pointName.equals("")) ? "" : "-"
                            + findCarInfo.carPoint.pointName));
            rl_find_car.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findCarInfo.myPoint = point;
                    // Compares against the stored record rather than the in-memory one. When the
                    // saved car point has the scanned point's pointId, only a toast is shown, with
                    // no save and no navigation.
                    FindCarInfo temp = FindCarUtil.getFindCarInfo(
                            UserConfig.getUserID(), Integer.valueOf(parkID), plate);
                    // 记录的车位是否就是当前位置，如果是的话直接提示
                    if (temp != null && temp.carPoint != null
                            && temp.carPoint.pointId == point.pointId) {
                        showToast("您的爱车就在当前位置");

                    } else {
                        // Saves the scanned point as myPoint, then opens the map with the scanned
                        // point as start, the car point as end, and showType "1".
                        FindCarUtil.saveFindCarInfo(findCarInfo,
                                UserConfig.getUserID(), Integer.valueOf(parkID), plate);
                        if (!FindCarUtil.isMapDownOK(parkID)) {
                            // 提示地图没下来，到网络好的地方重试
                            showToast("地图未下载，请到网络通畅的地方重试");
                            return;
                        }

                        Intent intent = new Intent(ScanOptionActivity.this,
                                ParkMapActivity.class);
                        intent.putExtra("parkID", parkID);
                        intent.putExtra("startPoint", findCarInfo.myPoint);
                        intent.putExtra("endPoint", findCarInfo.carPoint);
                        intent.putExtra("showType", "1");
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * A null list returns at once and leaves the menu and close button as they were. Otherwise
     * both are shown and one row is rebuilt per Menu, in list order.
     */
    private void adjustViews(List<Menu> datas) {
        if (datas == null) {
            return;
        }
        ll_findcar_menu.setVisibility(View.VISIBLE);
        rl_close.setVisibility(View.VISIBLE);

        // Clearing first keeps rows from doubling if this runs more than once.
        ll_menu_content.removeAllViews();
        for (int n = 0; n < datas.size(); n++) {
            Menu menu = datas.get(n);

            View convertView = LayoutInflater.from(this).inflate(
                    R.layout.findcar_menu_item, null);
            LinearLayout ll_menu_item = (LinearLayout) convertView
                    .findViewById(R.id.ll_menu_item);
            ImageView iv_menu_item = (ImageView) convertView.findViewById(R.id.iv_menu_item);
            TextView tv_menu_item = (TextView) convertView.findViewById(R.id.tv_menu_item);
            // OptionListener reads this tag to pick the showType.
            ll_menu_item.setTag(datas.get(n));
            ll_menu_item.setOnClickListener(OptionListener);

            tv_menu_item.setText(datas.get(n).getText());

            // useType 1 marks a local drawable, as in the fallback entry; any other value means
            // the icon field is a URL.
            if (menu.getUseType() == 1) {
                iv_menu_item.setImageResource(menu.getDrawableID());
            } else {
                if (menu.getIcon() == null || "".equals(menu.getIcon())) {
                    iv_menu_item.setImageResource(R.drawable.new_park_img_default);
                } else {
                    if (menu.getIcon().startsWith("http://")
                            || menu.getIcon().startsWith("https://")) {
                        // substring from the last slash keeps that slash: for an icon ending in
                        // "/a.png" and parkID "12", the path is "/pic/12//a.png" under the root
                        // path.
                        int index = menu.getIcon().lastIndexOf("/");
                        String imgName = menu.getIcon().substring(index);// 图片名
                        String path = "/pic/" + parkID + "/" + imgName;// 本地该图片路径
                        // Given the default drawable, the remote URL and the local file path for
                        // the image.
                        ImageLoader.getInstance().load(iv_menu_item,
                                R.drawable.new_park_img_default, menu.getIcon(),
                                PelraraApplication.getRootPath() + path);
                    } else {
                        // Icons that are neither http nor https URLs fall back to the default
                        // image.
                        iv_menu_item.setImageResource(R.drawable.new_park_img_default);
                    }

                }
            }


            ll_menu_content.addView(convertView);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPageEnd and onPause calls in onPause.
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    /**
     * The parameter shadows the parkID field and is sent as text; listType tells the request to
     * parse the body as a list of Menu.
     */
    private void getMenuData(final int parkID) {
        Type listType = new TypeToken<List<Menu>>() {
        }.getType();
        Map<String, String> params = new HashMap<>();
        params.put("parkID", "" + parkID);
        NetUtil.request(this, 0, NetUrl.getSLDHMenuUrl(), params,
                listType, new NetUtil.NetListenerL() {

                    @Override
                    public <T> void onResponse(List<T> list, String msg) {
                        List<Menu> datas = new ArrayList();
                        // A null list and an empty list give the same single fallback entry: local
                        // drawable, useType 1, type "0".
                        if (list == null) {
                            // 添加一个"攻城略地，我要一览全貌！" 菜单项
                            Menu menu = new Menu();
                            menu.setDrawableID(R.drawable.btn_scan_map);
                            menu.setUseType(1);
                            menu.setText("攻城略地，我要一览全貌！");
                            menu.setType("0");
                            datas.add(menu);
                        } else if (list.size() > 0) {
                            // A raw cast, since the listener hands back List<T>.
                            datas.addAll((List) list);
                        } else {
                            // 添加一个"攻城略地，我要一览全貌！" 菜单项
                            Menu menu = new Menu();
                            menu.setDrawableID(R.drawable.btn_scan_map);
                            menu.setUseType(1);
                            menu.setText("攻城略地，我要一览全貌！");
                            menu.setType("0");
                            datas.add(menu);
                        }

                        adjustViews(datas);
                    }
                }, new NetUtil.NetListenerError() {
                    @Override
                    public void onErrorResponse(String msg) {
                        // On error the same fallback entry is built, so the menu still appears
                        // when the request fails.
                        List<Menu> datas = new ArrayList();
                        // 添加一个"攻城略地，我要一览全貌！" 菜单项
                        Menu menu = new Menu();
                        menu.setDrawableID(R.drawable.btn_scan_map);
                        menu.setUseType(1);
                        menu.setText("攻城略地，我要一览全貌！");
                        menu.setType("0");
                        datas.add(menu);

                        adjustViews(datas);

                    }
                }, null);
    }


}
