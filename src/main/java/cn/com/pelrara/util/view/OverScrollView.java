/*
 * Extends ScrollView with rubber-band pulling past either end. onInterceptTouchEvent takes over a
 * drag once it passes the touch slop in a direction that can no longer scroll. onTouchEvent then
 * moves the first child by a damped offset. On release it decides which listener to call, then
 * animates the child back. offset is the state shared between move and release: positive when
 * pulled down at the top, negative when pulled up at the bottom.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ScrollView;

/**
 * 可越界拉动的 ScrollView：在顶部下拉（或在底部上拉）时内容跟着手指移动，松手后弹回。
 * 下拉超过一定距离松手回调 headerScroll()（刷新），不够则回调 scrollLoosen()。
 */
public class OverScrollView extends ScrollView {
    /**
     * Content moves half as far as the finger, so a 100 px drag moves it 50 px.
     */
    private static final float RESISTANCE = 0.5f; // 越界拉动的阻力
    private final int touchSlop;
    /**
     * 60 dp in pixels. At density 3 it is 180 px, so with the resistance the finger must travel
     * about 360 px.
     */
    private final int triggerDistance;
    private OverScrollListener overScrollListener;
    private OverScrollTinyListener tinyListener;
    private float downY;
    private float lastY;
    private float offset; // 内容越界移动的距离，下拉为正

    public OverScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerDistance = (int) (60 * getResources().getDisplayMetrics().density);
    }

    public void setOverScrollListener(OverScrollListener l) {
        overScrollListener = l;
    }

    public void setOverScrollTinyListener(OverScrollTinyListener l) {
        tinyListener = l;
    }

    private boolean atTop() {
        return getScrollY() <= 0;
    }

    private boolean atBottom() {
        View child = getChildAt(0);
        // True when the visible bottom edge reaches the child's bottom. With no child, both ends
        // count as reached.
        return child == null || getScrollY() + getHeight() >= child.getHeight();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // Remembered here because, once a drag is intercepted, onTouchEvent may never see this
            // DOWN.
            downY = lastY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dy = ev.getY() - downY;
            // Uses the total distance from the down point, so jitter under the slop still goes to
            // normal scrolling.
            if ((dy > touchSlop && atTop()) || (dy < -touchSlop && atBottom())) {
                // Resets lastY so the first move in onTouchEvent counts only motion after
                // interception.
                lastY = ev.getY();
                return true;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View child = getChildAt(0);
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - lastY;
                lastY = ev.getY();
                // Continues a pull already in progress, or starts one only when dragging down at
                // the top.
                if (child != null && (offset > 0 || (offset == 0 && dy > 0 && atTop()))) {
                    // Clamped at 0, so pushing back past the start ends the pull instead of
                    // flipping to an upward offset; later moves then go to normal scrolling.
                    offset = Math.max(0, offset + dy * RESISTANCE);
                    child.setTranslationY(offset);
                    if (tinyListener != null) {
                        // Reports the raw finger step and the damped total, both truncated to int.
                        tinyListener.scrollDistance((int) dy, (int) offset);
                    }
                    return true;
                }
                // The same for the bottom end; this direction has no tiny-listener callbacks.
                if (child != null && (offset < 0 || (offset == 0 && dy < 0 && atBottom()))) {
                    offset = Math.min(0, offset + dy * RESISTANCE);
                    child.setTranslationY(offset);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (offset != 0 && child != null) {
                    // Checked in order: a long pull down calls headerScroll, a long pull up calls
                    // footerScroll, a short pull down calls scrollLoosen, and a short pull up
                    // calls nothing.
                    if (offset > triggerDistance) {
                        if (overScrollListener != null) {
                            overScrollListener.headerScroll();
                        }
                    } else if (offset < -triggerDistance) {
                        if (overScrollListener != null) {
                            overScrollListener.footerScroll();
                        }
                    } else if (offset > 0 && tinyListener != null) {
                        tinyListener.scrollLoosen();
                    }
                    // offset resets at once while the child animates back over 300 ms, so a new
                    // touch starts from 0 even mid-animation.
                    offset = 0;
                    child.animate().translationY(0).setDuration(300).start();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /** 越界拉到位后松手 */
    public interface OverScrollListener {
        void headerScroll();

        void footerScroll();
    }

    /** 下拉过程中的距离，以及没拉到位就松手 */
    public interface OverScrollTinyListener {
        void scrollDistance(int tinyDistance, int totalDistance);

        void scrollLoosen();
    }
}
