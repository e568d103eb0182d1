/*
 * Displays the photos of a parking record in a swipeable pager with dot indicators, and lets the
 * user report that the pictured car is not theirs. onCreate binds the views; initView then sets up
 * the title, back button and progress dialog, and initData reads the record from the intent and
 * builds one CarViewBO per image URL. The pages themselves are created in a one-shot global layout
 * callback, because the adapter needs the pager's measured size. Tapping an image opens
 * CarViewDragActivity for that image. Tapping the tip area first asks the server whether feedback
 * already exists (isRequsted) and only then offers to submit it (sendHelp).
 */
package cn.com.pelrara.mobilepark.order;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.CarViewBO;
import cn.com.pelrara.mobilepark.bo.ResultInfo;
import cn.com.pelrara.mobilepark.netaccess.OnNetCheckListener;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.netutil.NetUrl;
import cn.com.pelrara.util.netutil.NetUtil;
import cn.com.pelrara.util.view.CustomProgressDialog;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarViewActivity extends BaseActivity implements View.OnClickListener {


    private static final String TAG = CarViewActivity.class.getSimpleName();

    @BindView(R.id.vp_img)
    ViewPager vpImg;
    @BindView(R.id.ll_tips)
    LinearLayout llTips;
    @BindView(R.id.rl_tip)
    RelativeLayout rlTip;
    @BindView(R.id.ll_top)
    LinearLayout llTop;

    /**
     * Created as non-cancelable in initView, so every network callback must hide it or the screen
     * stays blocked.
     */
    private CustomProgressDialog pd = null;

    private String imgUrls = ""; // 图片地址，逗号分隔
    private int imgSize = 0; // 图片数
    private List<View> listViews = new ArrayList<>();
    private String plate = "";// 车牌号
    private String recordTime = "";// 记录时间
    private List<CarViewBO> carViewBOList = new ArrayList<>();
    /**
     * Filled from the isRoadside extra and copied into each CarViewBO.
     */
    private int parkType = 0;
    private int parkID = 0;
    private String parkingSpaceCode = "";
    private CarViewAdapter carViewAdapter;
    /**
     * Result of splitting imgUrls; it stays null when no URLs were passed, and imgSize then stays
     * 0.
     */
    private String[] imgUrlArray;
    /**
     * Pager size captured on its first layout and passed to the adapter and to
     * CarViewDragActivity; both values are 0 until then.
     */
    private int vWidth = 0;
    private int vHeight = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.car_view);
        // Binding must come before initView and initData, which use the bound views.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * 初始化各类组件、控件，为控件加上监听
     */
    private void initView() {
        setPageTitle("图片查看");
        initGoBack();
        rlTip.setOnClickListener(this);
        pd = new CustomProgressDialog(this);
        pd.setCancelable(false);
    }

    /**
     * 初始化各部分数据
     */
    private void initData() {

        plate = getIntent().getStringExtra("plate");
        // Missing int extras default to 0, so parkID is sent as "0" when it is absent.
        parkID = getIntent().getIntExtra("parkID", 0);
        imgUrls = getIntent().getStringExtra("imgUrls");
        parkType = getIntent().getIntExtra("isRoadside", 0);
        parkingSpaceCode = getIntent().getStringExtra("parkingSpaceCode");
        recordTime = getIntent().getStringExtra("recordTime");
        // Defaulted to empty so that sendHelp sends an empty code rather than null.
        if (parkingSpaceCode == null)
            parkingSpaceCode = "";
        // split drops trailing empty strings: "a,b," gives two URLs and imgSize 2, while "a,,b"
        // keeps an empty middle entry and gives 3. Each URL gets its own CarViewBO carrying the
        // shared plate, road-side flag and record time.
        if (imgUrls != null && !imgUrls.equals("")) {
            imgUrlArray = imgUrls.split(",");
            imgSize = imgUrlArray.length;
            for (String s : imgUrlArray) {
                CarViewBO carViewBO = new CarViewBO();
                carViewBO.setImgUrl(s);
                carViewBO.setPlate(plate);
                carViewBO.setIsRoadside(parkType);
                carViewBO.setStartTime(recordTime);
                carViewBOList.add(carViewBO);
            }
        }
        // Pages and dots are built later in the layout callback, which clears the indicator again
        // before adding one dot per image.
        llTips.removeAllViews();
        vpImg.setCurrentItem(0);
        for (int i = 0; i < llTips.getChildCount(); i++) {
            if (i == 0)
                llTips.getChildAt(i).setBackgroundResource(R.drawable.hintimage_hover);
            else
                llTips.getChildAt(i).setBackgroundResource(R.drawable.hintimage_normal);
        }
        vpImg.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Highlights the dot whose index equals the selected page, relying on the dots
                // being added in the same order as the pages.
                for (int i = 0; i < llTips.getChildCount(); i++) {
                    if (i == position)
                        llTips.getChildAt(i).setBackgroundResource(R.drawable.hintimage_hover);
                    else
                        llTips.getChildAt(i).setBackgroundResource(R.drawable.hintimage_normal);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // pages are built once the pager has its size
        vpImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ViewTreeObserver obs = vpImg.getViewTreeObserver();
                // Removing the listener first makes this run only once; otherwise every later
                // layout pass would append another set of pages and dots.
                obs.removeGlobalOnLayoutListener(this);
                vWidth = vpImg.getWidth();
                vHeight = vpImg.getHeight();

                llTips.removeAllViews();
                View v;
                // For each image: one inflated page view and a 10x10 dot with 10-pixel side
                // margins, with the first dot highlighted.
                for (int i = 0; i < imgSize; i++) {
                    v = LayoutInflater.from(CarViewActivity.this).inflate(
                            R.layout.car_view_vp, null);
                    listViews.add(v);
                    ImageView img = new ImageView(CarViewActivity.this);
                    LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(10, 10);
                    img.setLayoutParams(imgParams);
                    if (i == 0)
                        img.setBackgroundResource(R.drawable.hintimage_hover);
                    else
                        img.setBackgroundResource(R.drawable.hintimage_normal);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT));
                    params.leftMargin = 10;
                    params.rightMargin = 10;
                    llTips.addView(img, params);
                }
                // With zero or one image the indicator is hidden, since there is nothing to swipe
                // to.
                if (imgSize < 2)
                    llTips.setVisibility(View.GONE);
                else
                    llTips.setVisibility(View.VISIBLE);
                // Page views and BOs are passed as two parallel lists built in the same URL order.
                carViewAdapter = new CarViewAdapter(
                        listViews, carViewBOList);
                carViewAdapter.setHeight(vHeight);
                carViewAdapter.setWidth(vWidth);
                vpImg.setAdapter(carViewAdapter);
                carViewAdapter.notifyDataSetChanged();
                vpImg.setCurrentItem(0);

                for (int i = 0; i < llTips.getChildCount(); i++) {
                    if (i == 0)
                        llTips.getChildAt(i).setBackgroundResource(R.drawable.hintimage_hover);
                    else
                        llTips.getChildAt(i).setBackgroundResource(R.drawable.hintimage_normal);
                }

                carViewAdapter.setOnUserClickListener(new OnUserClickListener() {

                    @Override
                    public void onUserClick(View view, int action) {
                        // Only action 15 is handled. The tapped view must carry its CarViewBO
                        // under tag_first; views without one are ignored.
                        if (action == 15) {
                            if (view.getTag(R.id.tag_first) == null)
                                return;
                            CarViewBO carViewBO = (CarViewBO) view.getTag(R.id.tag_first);
                            if (carViewBO != null) {
                                Intent intent = new Intent(CarViewActivity.this,
                                        CarViewDragActivity.class);
                                intent.putExtra("carViewBo", carViewBO);
                                // The drag screen receives the pager size measured above.
                                intent.putExtra("width", vWidth);
                                intent.putExtra("height", vHeight);
                                startActivity(intent);
                            }

                        }
                    }
                });
            }
        });
    }

    @Override
    public void onClick(View v) {
        // rlTip is the only view wired to this listener.
        switch (v.getId()) {
            case R.id.rl_tip:
                isRequsted();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // The image loader's state is released when this screen goes away; System.gc only requests
        // a collection and does not force one.
        ImageLoader.release();
        System.gc();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Page tracking uses TAG as the page name; the end and pause calls here pair with the
        // start and resume calls in onResume.
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    /**
     * 判断当前是否已申诉
     */
    private void isRequsted() {
        // Asks the server whether feedback already exists for this plate, park and record time.
        // The progress dialog shown before the call is hidden in all three callbacks: response,
        // error and failed network check.
        Map<String, String> args = new HashMap<>();
        args.put("plate", plate);
        args.put("parkID", parkID + "");
        args.put("recordTime", recordTime);

        pd.show(getResources().getString(R.string.pd_query));
        NetUtil.request(this, NetUrl.isRequested(), args,
                new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        pd.hide();
                        // On success, a positive isRequested shows the already-submitted notice,
                        // and zero or a negative value asks for confirmation, whose positive
                        // button calls sendHelp. A successful reply without isRequested shows
                        // nothing.
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CarViewActivity.this, R.style.AlertDialog);
                            if (resultInfo.getData() != null && resultInfo.getData().get("isRequested") != null) {
                                // The cast requires the value to be boxed as an Integer.
                                int isRequested = (int) resultInfo.getData().get("isRequested");
                                if (isRequested > 0) {
                                    builder.setTitle("反馈成功")
                                            .setMessage("您已提交反馈，我们会及时处理，请耐心等待！")
                                            .setPositiveButton(R.string.button_positive,
                                                    null).create().show();
                                } else {
                                    builder.setTitle("不是我的车")
                                            .setMessage("您的车牌为" + plate + "，点击确定反馈图片上车牌与您的车牌不符。")
                                            .setPositiveButton(R.string.button_positive,
                                                    new DialogInterface.OnClickListener() {

                                                        @Override
                                                        public void onClick(
                                                                DialogInterface arg0,
                                                                int arg1) {
                                                            sendHelp();
                                                        }
                                                    }).setNegativeButton(R.string.button_negative,
                                            new DialogInterface.OnClickListener() {

                                                @Override
                                                public void onClick(
                                                        DialogInterface arg0,
                                                        int arg1) {

                                                }
                                            }).create().show();
                                }
                            }
                        } else {
                            // On failure, the server's message is shown when it is non-empty;
                            // otherwise the default failure text is shown, for example when the
                            // result is null.
                            String message = "提交失败";
                            if (resultInfo != null
                                    && resultInfo.getMessage() != null
                                    && !resultInfo.getMessage()
                                    .equalsIgnoreCase("")) {
                                message = resultInfo.getMessage();
                            }
                            showToast(message);
                        }
                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String error) {
                        pd.hide();
                        showToast(error);
                    }

                }, new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        pd.hide();
                    }
                });
    }

    /**
     * 提交车辆反馈（不是我的车等）
     */
    private void sendHelp() {
        // Submits the not-my-car feedback with fixed content, type and requestType values plus the
        // record identifiers; dialog and error handling mirror isRequsted.
        Map<String, String> args = new HashMap<>();
        args.put("plate", plate);
        args.put("parkID", parkID + "");
        args.put("content", "不是我的车");
        args.put("type", "4");
        args.put("requestType", "1");
        args.put("parkingSpaceCode", parkingSpaceCode);
        args.put("recordTime", recordTime);

        pd.show(getResources().getString(R.string.pd_sumbit));

        NetUtil.request(this, NetUrl.getRequestHelpUrl(), args,
                new NetUtil.NetListenerR() {

                    @Override
                    public void onResponse(ResultInfo resultInfo) {
                        pd.hide();
                        if (resultInfo != null && resultInfo.isSuccess()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    CarViewActivity.this, R.style.AlertDialog);
                            // A returned requestID shows the text saying the record may be voided
                            // if the report holds; without one, the same notice is shown as for an
                            // earlier report in isRequsted.
                            if (resultInfo.getData() != null && resultInfo.getData().get("requestID") != null) {
                                builder.setTitle("反馈成功")
                                        .setMessage("我们会及时对您反馈的情况进行处理，若情况属实，此次停车记录将作废。感谢您的反馈。")
                                        .setPositiveButton(R.string.button_positive, null)
                                        .create().show();
                            } else {
                                builder.setTitle("反馈成功")
                                        .setMessage("您已提交反馈，我们会及时处理，请耐心等待！")
                                        .setPositiveButton(R.string.button_positive, null)
                                        .create().show();
                            }
                        } else {
                            String message = "提交失败";
                            if (resultInfo != null
                                    && resultInfo.getMessage() != null
                                    && !resultInfo.getMessage()
                                    .equalsIgnoreCase("")) {
                                message = resultInfo.getMessage();
                            }
                            showToast(message);
                        }
                    }
                }, new NetUtil.NetListenerError() {

                    @Override
                    public void onErrorResponse(String error) {
                        // Errors and failed net checks both hide the dialog; only errors show a
                        // toast.
                        pd.hide();
                        showToast(error);
                    }

                }, new OnNetCheckListener() {

                    @Override
                    public void netCheckER() {
                        pd.hide();
                    }
                });
    }
}
