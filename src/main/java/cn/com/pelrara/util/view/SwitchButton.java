/*
 * Draws a pill-shaped switch whose track colour and knob position both follow progress, 0 for off
 * and 1 for on. setChecked is also reached by clicks, and it animates progress over 200 ms from
 * its current value, repainting each frame. setCheckedImmediately cancels any animation and jumps
 * straight to the end value.
 */
package cn.com.pelrara.util.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * 开关按钮：点击切换，滑块带动画；setCheckedImmediately 不带动画。
 */
public class SwitchButton extends CompoundButton {
    private static final int COLOR_ON = 0xFF4CD964;
    private static final int COLOR_OFF = 0xFFDDDDDD;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private ValueAnimator animator;
    private float progress; // 0 关，1 开

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        progress = isChecked() ? 1 : 0;
    }

    @Override
    public void setChecked(boolean checked) {
        boolean changed = checked != isChecked();
        super.setChecked(checked);
        if (!changed || paint == null) { // paint 为空：父类构造中调用
            return;
        }
        if (animator != null) {
            animator.cancel();
        }
        // Starting from the current progress rather than the old end value lets a toggle made
        // mid-animation reverse smoothly.
        animator = ValueAnimator.ofFloat(progress, checked ? 1 : 0).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    /** 无动画地设置开关状态 */
    public void setCheckedImmediately(boolean checked) {
        if (animator != null) {
            animator.cancel();
        }
        super.setChecked(checked);
        progress = checked ? 1 : 0;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float d = getResources().getDisplayMetrics().density;
        // Wants 50 x 30 dp, e.g. 100 x 60 px at density 2; resolveSize lets an exact or smaller
        // parent spec override it.
        setMeasuredDimension(resolveSize((int) (50 * d), widthMeasureSpec), resolveSize((int) (30 * d), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        // Track height is capped at width / 1.6 and centred vertically; a 100 x 60 area keeps
        // height 60 since 100 / 1.6 = 62.5.
        float h = Math.min(getHeight() - getPaddingTop() - getPaddingBottom(), w / 1.6f);
        float left = getPaddingLeft();
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - h) / 2;
        rect.set(left, top, left + w, top + h);
        paint.setColor(blend(COLOR_OFF, COLOR_ON, progress));
        // setColor also replaces alpha, so the half alpha for a disabled switch is reapplied after
        // each colour.
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        float r = h / 2 - h / 15;
        paint.setColor(0xFFFFFFFF);
        paint.setAlpha(isEnabled() ? 255 : 128);
        canvas.drawCircle(left + h / 2 + (w - h) * progress, top + h / 2, r, paint);
    }

    private static int blend(int from, int to, float f) {
        int result = 0xFF000000;
        // Only the three low bytes are interpolated, each on its own, and alpha is always full; a
        // channel going from 0 to 255 at f = 0.5 gives 127.
        for (int shift = 0; shift < 24; shift += 8) {
            int a = (from >> shift) & 0xFF;
            int b = (to >> shift) & 0xFF;
            result |= ((int) (a + (b - a) * f) & 0xFF) << shift;
        }
        return result;
    }
}
