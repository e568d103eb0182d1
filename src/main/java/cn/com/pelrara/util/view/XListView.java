/*
 * Extends ListView with a pull-down header and a pull-up or tap footer, both built in code and
 * reported through IXListViewListener. Touch moves change the header's exposed height or the
 * footer's bottom padding, scaled down by RESISTANCE. Releasing past a threshold enters the
 * refreshing or loading state and calls the listener. Those states stay set until the owner calls
 * stopRefresh or stopLoadMore, and while set they block a second callback of the same kind. The
 * header eases open or shut through one ValueAnimator, which any new drag or animation cancels
 * first.
 */
package cn.com.pelrara.util.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉（或点底部）加载更多的 ListView。头部显示最近刷新时间，头部和底部用代码搭建。
 */
public class XListView extends ListView {
    private static final float RESISTANCE = 1.8f; // 拉动阻力
    private static final String HEADER_PULL = "下拉刷新";
    private static final String HEADER_READY = "松开刷新数据";
    private static final String LOADING = "正在加载...";
    private static final String FOOTER_NORMAL = "查看更多";
    private static final String FOOTER_READY = "松开载入更多";

    private IXListViewListener listener;
    private final LinearLayout headerBox; // 高度即头部露出的高度
    private final TextView headerHint;
    private final TextView headerTime;
    private final int headerContentHeight;
    private final LinearLayout footer;
    private final TextView footerHint;
    private final int pullLoadDistance;
    private ValueAnimator headerAnimator;
    private boolean pullRefreshEnable = true;
    private boolean refreshing;
    private boolean pullLoadEnable;
    private boolean loading;
    private boolean footerAdded;
    private float lastY = -1;
    private int footerPull;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerContentHeight = dp(60);
        pullLoadDistance = dp(50);

        LinearLayout headerContent = new LinearLayout(context);
        headerContent.setOrientation(LinearLayout.VERTICAL);
        headerContent.setGravity(Gravity.CENTER);
        headerHint = newText(context, 15);
        headerHint.setText(HEADER_PULL);
        headerTime = newText(context, 12);
        headerContent.addView(headerHint);
        headerContent.addView(headerTime);
        headerBox = new LinearLayout(context);
        headerBox.setOrientation(LinearLayout.VERTICAL);
        // Bottom gravity with the content at a fixed 60 dp height means a partly exposed header
        // shows the lower part of its text first.
        headerBox.setGravity(Gravity.BOTTOM);
        headerBox.addView(headerContent, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, headerContentHeight));
        LinearLayout header = new LinearLayout(context);
        // Starts at height 0, so the header is hidden until pulled or refreshed.
        header.addView(headerBox, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Not selectable, so it takes no item clicks.
        addHeaderView(header, null, false);

        footer = new LinearLayout(context);
        footerHint = newText(context, 15);
        footerHint.setText(FOOTER_NORMAL);
        footerHint.setPadding(0, dp(12), 0, dp(12));
        // Hidden until setPullLoadEnable(true).
        footerHint.setVisibility(View.GONE);
        footerHint.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        footer.addView(footerHint, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView newText(Context context, int sp) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(0xFF808080);
        return tv;
    }

    private int dp(int v) {
        // Rounds to the nearest pixel; 60 at density 1.5 gives 90.
        return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // 底部在第一次设置适配器时加入，保证在最后
        if (!footerAdded) {
            footerAdded = true;
            addFooterView(footer, null, false);
        }
        super.setAdapter(adapter);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
        // While refreshing, the header stays open until stopRefresh closes it.
        if (!enable && !refreshing) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        pullLoadEnable = enable;
        if (!enable) {
            // Clears a pending load so that enabling again later is not blocked by it.
            loading = false;
        }
        footerHint.setText(FOOTER_NORMAL);
        footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /** 代码触发刷新：露出头部并回调 onRefresh() */
    public void startRefresh() {
        if (refreshing) {
            return;
        }
        // With pull refresh disabled the header stays shut and refreshing is not set, so every
        // call still reaches onRefresh.
        if (pullRefreshEnable) {
            refreshing = true;
            headerHint.setText(LOADING);
            // Scrolls to the top so the opening header is on screen.
            setSelection(0);
            animateHeaderTo(headerContentHeight);
        }
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
            headerHint.setText(HEADER_PULL);
            animateHeaderTo(0);
        }
    }

    public void stopLoadMore() {
        loading = false;
        footerHint.setText(FOOTER_NORMAL);
    }

    public void setRefreshTime(String time) {
        headerTime.setText("最近更新：" + time);
    }

    public void setRefreshTime(Date time) {
        setRefreshTime(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(time));
    }

    private void startLoadMore() {
        // Ignores repeat triggers until stopLoadMore clears loading.
        if (!pullLoadEnable || loading) {
            return;
        }
        loading = true;
        footerHint.setText(LOADING);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    private int headerHeight() {
        return headerBox.getLayoutParams().height;
    }

    private void setHeaderHeight(int h) {
        // Negative heights from an upward drag are clamped to 0.
        headerBox.getLayoutParams().height = Math.max(0, h);
        headerBox.requestLayout();
    }

    private void animateHeaderTo(int target) {
        // Only one animation may drive the height; a leftover one would overwrite the new target.
        if (headerAnimator != null) {
            headerAnimator.cancel();
        }
        headerAnimator = ValueAnimator.ofInt(headerHeight(), target).setDuration(250);
        headerAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderHeight((Integer) animation.getAnimatedValue());
            }
        });
        headerAnimator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // -1 marks no tracked finger; a move without a preceding down, or after a release,
                // starts tracking here with dy 0.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // Pulls the header only when the top row is visible and the finger moves down, or
                // when the header is already out, so pushing up first shrinks it back.
                if (pullRefreshEnable && getFirstVisiblePosition() == 0 && (headerHeight() > 0 || dy > 0)) {
                    if (headerAnimator != null) {
                        headerAnimator.cancel();
                    }
                    // Drag distance is divided by RESISTANCE: 90 px down adds 50 px of header.
                    setHeaderHeight((int) (headerHeight() + dy / RESISTANCE));
                    if (!refreshing) {
                        headerHint.setText(headerHeight() > headerContentHeight ? HEADER_READY : HEADER_PULL);
                    }
                    // Keeps the list pinned to the top while the header grows, instead of
                    // scrolling the content.
                    setSelection(0);
                } else if (pullLoadEnable && getLastVisiblePosition() == getCount() - 1 && (footerPull > 0 || dy < 0)) {
                    footerPull = Math.max(0, (int) (footerPull - dy / RESISTANCE));
                    footer.setPadding(0, 0, 0, footerPull);
                    if (!loading) {
                        footerHint.setText(footerPull > pullLoadDistance ? FOOTER_READY : FOOTER_NORMAL);
                    }
                }
                break;
            // Every action other than down and move, including cancel and secondary-pointer
            // actions, is handled as a release.
            default: // 松手
                lastY = -1;
                if (headerHeight() > 0) {
                    // Refresh starts only when the header is released taller than its content;
                    // otherwise the header animates shut.
                    if (pullRefreshEnable && !refreshing && headerHeight() > headerContentHeight) {
                        refreshing = true;
                        headerHint.setText(LOADING);
                        if (listener != null) {
                            listener.onRefresh();
                        }
                    }
                    animateHeaderTo(refreshing ? headerContentHeight : 0);
                }
                if (footerPull > 0) {
                    // A release with footerPull over 50 dp loads more; the padding is reset either
                    // way.
                    if (footerPull > pullLoadDistance) {
                        startLoadMore();
                    } else if (!loading) {
                        footerHint.setText(FOOTER_NORMAL);
                    }
                    footerPull = 0;
                    footer.setPadding(0, 0, 0, 0);
                }
                break;
        }
        // The event always reaches ListView, so normal scrolling continues alongside the pulling.
        return super.onTouchEvent(ev);
    }

    /** 刷新和加载更多的回调 */
    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
