/*
 * Draws a watermark and an optional caption onto a new copy of a photo, leaving the original
 * bitmap unchanged.
 */
package cn.com.pelrara.util.camera;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * 证件照加水印。
 */
public class ImageUtil {

    /** 在照片中央画上按照片宽度缩放的水印，title 不为空时写在左上角；失败（如内存不足）返回 null */
    public static Bitmap createBitmap(Bitmap photo, Bitmap watermark, String title) {
        if (photo == null) {
            return null;
        }
        try {
            int w = photo.getWidth();
            int h = photo.getHeight();
            Bitmap result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(photo, 0, 0, null);
            if (watermark != null && watermark.getWidth() > 0) {
                // Keeps the watermark's aspect ratio while stretching it to the photo width. A
                // 540x270 mark on a 1080x1920 photo gives mh 540 and a rect from 690 to 1230
                // vertically. A zero width is skipped above to avoid dividing by zero.
                int mh = watermark.getHeight() * w / watermark.getWidth();
                canvas.drawBitmap(watermark, null, new Rect(0, (h - mh) / 2, w, (h + mh) / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
            }
            if (title != null && title.length() > 0) {
                Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
                paint.setColor(Color.WHITE);
                // Text size is 1/20 of the width, and drawText takes the baseline. For w 1080 the
                // text is 54 px, starts at x 27 and sits on baseline 81, leaving a 27 px margin
                // above.
                paint.setTextSize(w / 20f);
                canvas.drawText(title, w / 40f, w / 20f + w / 40f, paint);
            }
            return result;
        } catch (OutOfMemoryError | RuntimeException e) {
            return null;
        }
    }
}
