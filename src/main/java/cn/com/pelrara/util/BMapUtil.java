/*
 * Renders a view into an ARGB_8888 bitmap, and writes bitmaps as JPEG files named by the current
 * time in milliseconds under Constant.FILE_PATH.
 */
package cn.com.pelrara.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import cn.com.pelrara.mobilepark.constance.Constant;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 视图截图与图片保存
 */
public class BMapUtil {
    /**
     * Draws the view into a new bitmap of its size. A view not laid out yet is measured first.
     */
    public static Bitmap getBitmapFromView(View v) {
        // UNSPECIFIED lets the view take its content size; laying it out at the origin then gives
        // it that width and height to draw with.
        if (v.getWidth() <= 0 || v.getHeight() <= 0) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            v.measure(spec, spec);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        }
        // At least 1 px each way, because createBitmap rejects zero sizes.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * Saves the bitmap as a JPEG in the MobilePark folder (Constant.FILE_PATH).
     */
    public static boolean saveBitmap2Local(Bitmap b) {
        if (b == null) {
            return false;
        }
        File dir = new File(Constant.FILE_PATH);
        // Returns false only when the folder is missing and cannot be created.
        if (!dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try {
            OutputStream out = new FileOutputStream(new File(dir, System.currentTimeMillis() + ".jpg"));
            try {
                // Quality 100. The compress result is returned, and the stream is closed in
                // finally whether compress succeeds or throws.
                return b.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // Errors opening or closing the file become false instead of propagating.
            return false;
        }
    }
}
