/*
 * Draws the image as a circle. The normal ImageView drawing goes into an offscreen layer.
 * Everything outside the largest centred circle that fits the view is then erased before the layer
 * is composited.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片（头像）：图片画好后把内切圆以外的部分清掉。
 */
public class RoundImageView extends ImageView {
    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mask = new Path();

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth();
        int h = getHeight();
        if (w == 0 || h == 0) {
            return;
        }
        // The separate layer makes the CLEAR paint erase only the image's pixels, not what the
        // parent drew underneath.
        int layer = canvas.saveLayer(0, 0, w, h, null);
        super.onDraw(canvas);
        mask.reset();
        mask.setFillType(Path.FillType.INVERSE_WINDING);
        mask.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
        canvas.drawPath(mask, maskPaint);
        canvas.restoreToCount(layer);
    }
}
