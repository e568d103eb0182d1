/*
 * Shows a four-page swipeable intro and then hands off to WelcomeActivity. onCreate checks the
 * first-open flag, then inflates four copies of one page layout, each with its own animation, and
 * gives them to a ViewPager through an adapter that reuses those views. The page listener shares
 * viewList and lastPosition: it starts the selected page's animation, stops the page last settled
 * on, and shows the button only on the final page. That button clears the first-open flag before
 * leaving.
 */
package cn.com.pelrara.mobilepark.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.SysConfig;
import cn.com.pelrara.util.view.GiftView;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {
    @BindView(R.id.vp_guide)
    ViewPager vp_guide;
    /**
     * Holds the four pages in order, and both the adapter and the listener read it, so list order
     * is page order. Index 3 is the last page, whose button the listener reveals.
     */
    List<View> viewList = new ArrayList<>();

    private static final String TAG = GuideActivity.class.getSimpleName();

    /**
     * Index of the page the pager last settled on. It starts at 0, so the first settled move away
     * from page 0 stops page 0's animation.
     */
    private int lastPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "[onCreate] start");
        super.onCreate(savedInstanceState);
        // An intent carrying FLAG_ACTIVITY_BROUGHT_TO_FRONT means the task was only brought
        // forward, so this instance finishes and returns before any layout work.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }

        if(!SysConfig.getFirstOpenApp()) {

            startActivity(new Intent(this, WelcomeActivity.class));

            finish();
        }

        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature must come before setContentView, which Android rejects otherwise,
        // so the window calls precede the layout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.guide_activity);
        ButterKnife.bind(this);
        initViews();
    }

    /**
     * 初始化View
     */
    private void initViews() {

        // Each page inflates the same guide_view_item layout with no parent, gets its own raw
        // animation (guide1 to guide4) on the GiftView, and starts with its button hidden.
        View v1 = LayoutInflater.from(this).inflate(R.layout.guide_view_item,
                null);
        GiftView gif = (GiftView)v1.findViewById(R.id.iv_guide_item);
        gif.setMovieResource(R.raw.guide1);
        v1.findViewById(R.id.iv_guide_button).setVisibility(View.GONE);

        View v2 = LayoutInflater.from(this).inflate(R.layout.guide_view_item,
                null);
        GiftView gif2 = (GiftView)v2.findViewById(R.id.iv_guide_item);
        gif2.setMovieResource(R.raw.guide2);
        v2.findViewById(R.id.iv_guide_button).setVisibility(View.GONE);

        View v3 = LayoutInflater.from(this).inflate(R.layout.guide_view_item,
                null);
        GiftView gif3 = (GiftView)v3.findViewById(R.id.iv_guide_item);
        gif3.setMovieResource(R.raw.guide3);
        v3.findViewById(R.id.iv_guide_button).setVisibility(View.GONE);

        View v4 = LayoutInflater.from(this).inflate(R.layout.guide_view_item,
                null);
        GiftView gif4 = (GiftView)v4.findViewById(R.id.iv_guide_item);
        gif4.setMovieResource(R.raw.guide4);
        v4.findViewById(R.id.iv_guide_button).setVisibility(View.GONE);
        // Only the last page's button gets a click handler. It stays hidden until the listener
        // shows it on page index 3.
        v4.findViewById(R.id.iv_guide_button).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                forward();
            }
        });

        viewList.add(v1);
        viewList.add(v2);
        viewList.add(v3);
        viewList.add(v4);

        GuideViewAdapter adapter = new GuideViewAdapter(viewList);
        vp_guide.setOffscreenPageLimit(0);
        vp_guide.setAdapter(adapter);
        // 监听页面切换事件
        vp_guide.setOnPageChangeListener(new MyPagerChangeListener());
    }

    /**
     * 引导页面View Adapter
     *
     */
    class GuideViewAdapter extends PagerAdapter {
        /**
         * 属性views
         */
        private List<View> views;

        /**
         * 默认的构造方法
         *
         * @param views
         */
        public GuideViewAdapter(List<View> views) {
            this.views = views;
        }

        /**
         * 获取页面总数
         *
         * @return 总数
         */
        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public void destroyItem(ViewGroup arg0, int arg1, Object arg2) {
            // Only detaches the page from the pager. The view stays in viewList and is re-added by
            // instantiateItem, never re-inflated.
            arg0.removeView((View) arg2);
        }

        @Override
        public Object instantiateItem(ViewGroup arg0, int arg1) {
            arg0.addView(views.get(arg1));
            return views.get(arg1);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == (arg1);
        }
    };

    /**
     * 监听页面切换事件
     *
     */
    class MyPagerChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * State 1 is ViewPager's dragging state. As soon as dragging starts, every page's button
         * is hidden, so the last page's button disappears until the pager settles on index 3
         * again.
         */
        @Override
        public void onPageScrollStateChanged(int arg0) {
            // 开始拖动时隐藏所有页面的按钮
            if (arg0 == 1 && viewList != null && viewList.size() != 0) {
                for (int i = 0; i < viewList.size(); i++) {
                    viewList.get(i).findViewById(R.id.iv_guide_button).setVisibility(View.GONE);
                }

            }

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
            // A zero pixel offset means the pager is resting exactly on page arg0. Example: a
            // swipe from index 1 to 2 ends with onPageScrolled(2, 0, 0); lastPosition is 1, so
            // page 1's animation is stopped and lastPosition becomes 2.
            if (arg2 == 0) {
                if (lastPosition != arg0) {
                    View flv_ads = viewList
                            .get(lastPosition);
                    if (null != flv_ads) {
                        GiftView movie = (GiftView) flv_ads
                                .findViewById(R.id.iv_guide_item);
                        if (null != movie) {
                            movie.setStop();
                        }
                    }
                    lastPosition = arg0;
                }

                // Resting on index 3 makes that page's button visible; dragging away hides it
                // again in onPageScrollStateChanged.
                if (arg0 == 3) {
                    viewList.get(arg0).findViewById(R.id.iv_guide_button).setVisibility(View.VISIBLE);
                }
            }

        }

        @Override
        public void onPageSelected(int arg0) {

            // Runs when a page becomes selected, which can happen before the scroll settles. It
            // calls setMovieStart(0) on that page's GiftView, while stopping the old page waits
            // for onPageScrolled.
            View flv_ads = viewList.get(arg0);
            if (null != flv_ads) {
                GiftView movie = (GiftView) flv_ads
                        .findViewById(R.id.iv_guide_item);
                if (null != movie) {
                    movie.setMovieStart(0);
                }
            }

        }

    }

    private void forward() {
        // Clearing the flag makes the check in onCreate send later launches straight to
        // WelcomeActivity; finish removes the intro from the back stack.
        SysConfig.setFirstOpenApp(false);
        startActivity(new Intent(this, WelcomeActivity.class));
        finish();
    }

    // 友盟页面流程统计
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

}
