/*
 * Drives an ImageView's image matrix from touch gestures. The shown matrix is baseMatrix, which
 * fits the drawable centred in the view, followed by suppMatrix, which holds the user's zoom and
 * pan. Every gesture edits suppMatrix, and then applyMatrix corrects its translation and pushes
 * the product to the view. The pre-draw listener notices a new drawable or a new size and rebuilds
 * baseMatrix, discarding the user's zoom. getScale reads only suppMatrix, so a scale of 1 means
 * fitted.
 */
package cn.com.pelrara.util.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

/**
 * 给 ImageView 加上双指缩放、双击放大/还原和放大后拖动；单击回报点在图片上的相对位置。
 * 图片换了或控件尺寸变了时，重新按居中适应显示。
 */
public class PhotoViewAttacher implements View.OnTouchListener, ViewTreeObserver.OnPreDrawListener {
    private static final float MID_SCALE = 2f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;
    private final Matrix baseMatrix = new Matrix();    // 居中适应
    private final Matrix suppMatrix = new Matrix();    // 用户的缩放和拖动
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] values = new float[9];
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private OnPhotoTapListener photoTapListener;
    private Drawable lastDrawable;
    private int lastWidth;
    private int lastHeight;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // MATRIX scale type is needed for setImageMatrix to take effect.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        imageView.setOnTouchListener(this);
        imageView.getViewTreeObserver().addOnPreDrawListener(this);
        Context context = imageView.getContext();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // Clamps the gesture so the resulting scale stays within 1..MAX_SCALE; at scale
                // 2.5 a factor of 1.5 is cut to 3 / 2.5 = 1.2.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                suppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // dx and dy are the distances scrolled since the last event, so the image moves
                // opposite to them, that is, with the finger.
                suppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below MID_SCALE it zooms to MID_SCALE, otherwise back to fitted, about the
                // tapped point; scale 1 gives factor 2 and scale 2.5 gives 0.4.
                float factor = (getScale() < MID_SCALE ? MID_SCALE : 1f) / getScale();
                suppMatrix.postScale(factor, factor, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (photoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                // Coordinates become fractions of the shown image; with the image at left 100 and
                // 400 wide, x = 300 reports 0.5.
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    photoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    photoTapListener.onOutsidePhotoTap();
                }
                return true;
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        photoTapListener = listener;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // Consuming every event keeps the ImageView's own touch handling from running.
        return true;
    }

    @Override
    public boolean onPreDraw() {
        Drawable d = imageView.getDrawable();
        // Runs before every frame; the reference and size comparisons limit the reset to actual
        // changes.
        if (d != lastDrawable || imageView.getWidth() != lastWidth || imageView.getHeight() != lastHeight) {
            lastDrawable = d;
            lastWidth = imageView.getWidth();
            lastHeight = imageView.getHeight();
            resetMatrix();
        }
        return true;
    }

    private void resetMatrix() {
        baseMatrix.reset();
        suppMatrix.reset();
        Drawable d = lastDrawable;
        float vw = imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
        float vh = imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
        // Without a drawable that has an intrinsic size, or without a positive content area,
        // baseMatrix stays identity.
        if (d != null && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0 && vw > 0 && vh > 0) {
            baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
                    new RectF(0, 0, vw, vh), Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    private float getScale() {
        suppMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private RectF getDisplayRect() {
        Drawable d = imageView.getDrawable();
        if (d == null) {
            return null;
        }
        drawMatrix.set(baseMatrix);
        // postConcat applies suppMatrix after baseMatrix, mapping the drawable bounds to view
        // coordinates; the returned RectF is a shared field that the next call overwrites.
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** 放大后的图片不留边，比控件小时居中，然后交给 ImageView */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        if (rect != null) {
            // The translation correction is folded into suppMatrix so later gestures start from
            // the corrected position.
            suppMatrix.postTranslate(fit(rect.left, rect.right, imageView.getWidth()), fit(rect.top, rect.bottom, imageView.getHeight()));
            drawMatrix.set(baseMatrix);
            drawMatrix.postConcat(suppMatrix);
        }
        imageView.setImageMatrix(drawMatrix);
    }

    private static float fit(float start, float end, int size) {
        // When the image is no larger than the view, it is centred; e.g. a span of 0..600 in a
        // size of 1000 moves by 200.
        if (end - start <= size) {
            return (size - (end - start)) / 2 - start;
        }
        // When the image is larger, a gap at the start or end is pulled back to the edge; e.g.
        // 50..1550 moves by -50, and -300..900 in 1000 moves by 100; otherwise the result is 0.
        if (start > 0) {
            return -start;
        }
        return end < size ? size - end : 0;
    }

    /** 单击图片（x、y 为 0~1 的相对位置）或图片以外的区域 */
    public interface OnPhotoTapListener {
        void onPhotoTap(View view, float x, float y);

        void onOutsidePhotoTap();
    }
}
