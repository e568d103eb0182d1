// Stand-in for taptwo's ViewFlow (org.taptwo.android.widget): shows the adapter's views one at a time; a horizontal
// fling or setSelection moves to another position and tells the ViewSwitchListener.
package org.taptwo.android.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

public class ViewFlow extends AdapterView<Adapter> {
    private Adapter adapter;
    private int current;
    /** How many views the SDK keeps built on each side; this stand-in builds only the one shown. */
    private int sideBuffer = 2;
    private View shown;
    private ViewSwitchListener switchListener;
    private final GestureDetector gestures;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            show(current);
        }

        @Override
        public void onInvalidated() {
            show(current);
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                if (adapter == null || Math.abs(vx) <= Math.abs(vy)) {
                    return false;
                }
                int next = current + (vx < 0 ? 1 : -1);
                if (next >= 0 && next < adapter.getCount()) {
                    // Switches at once; taptwo's ViewFlow follows the finger while dragging and
                    // scrolls to the next view with an animation.
                    setSelection(next);
                }
                return true;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        show(0);
    }

    public void setmSideBuffer(int sideBuffer) {
        this.sideBuffer = sideBuffer;
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        switchListener = listener;
    }

    @Override
    public View getSelectedView() {
        return shown;
    }

    @Override
    public void setSelection(int position) {
        show(position);
        if (shown != null && switchListener != null) {
            switchListener.onSwitched(shown, current);
        }
    }

    /** Puts the adapter's view for the position (kept within the adapter's range) in place of the one shown. */
    private void show(int position) {
        View old = shown;
        removeAllViewsInLayout();
        shown = null;
        if (adapter == null || adapter.getCount() == 0) {
            current = 0;
        } else {
            current = Math.max(0, Math.min(position, adapter.getCount() - 1));
            shown = adapter.getView(current, old, this);
            ViewGroup.LayoutParams lp = shown.getLayoutParams();
            addViewInLayout(shown, 0, lp != null ? lp
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        gestures.onTouchEvent(event);
        super.dispatchTouchEvent(event);
        return true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = 0;
        int h = 0;
        if (shown != null) {
            measureChild(shown, widthMeasureSpec, heightMeasureSpec);
            w = shown.getMeasuredWidth();
            h = shown.getMeasuredHeight();
        }
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (shown != null) {
            shown.layout(0, 0, r - l, b - t);
        }
    }

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }
}
