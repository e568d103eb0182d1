/*
 * Stamps text onto copies of bitmaps at a corner or the center, scales bitmaps to exact pixel
 * sizes, converts dp to pixels and starts car-picture loads through ImageLoader. Each positioned
 * draw method measures the text with a Paint sized in pixels by dp2px, works out a baseline point
 * and passes it to drawTextToBitmap. drawTextToBitmap draws on a mutable copy, leaving the input
 * unchanged. loadImg builds the remote URL and the local cache path from the car's relative image
 * path and passes both to ImageLoader.
 */
package cn.com.pelrara.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import cn.com.pelrara.mobilepark.bo.CarViewBO;
import cn.com.pelrara.mobilepark.config.SysConfig;

import com.pxteche.mobilepark.R;

public class ImageUtil {
	/**
	 * 指定bitmap左上角基准，向bitmap中写字
	 * 
	 * @param bitmap
	 *            要写字的bitmap
	 * @param text
	 *            写的内容
	 * @param textSizeDP
	 *            字体大小
	 * @param textColor
	 *            字体颜色
	 * @param paddingLeft
	 *            起始位置距最左边的距离，单位dp
	 * @param paddingTop
	 *            起始位置距最上边的距离，单位dp
	 * @return
	 */
	public static Bitmap drawTextToLeftTop(Bitmap bitmap, String text,
			int textSizeDP, int textColor, int paddingLeft, int paddingTop) {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		// The size and paddings are in dp and are turned into pixels. The y passed on is the text
		// baseline, so adding the text height puts the glyph tops about paddingTop below the edge.
		// Example at density 2: paddingTop 5 gives 10px, and with 20px-high text the baseline is
		// at 30.
		paint.setTextSize(dp2px(textSizeDP));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return drawTextToBitmap(bitmap, text, paint, bounds, dp2px(paddingLeft),
				dp2px(paddingTop) + bounds.height());
	}

	/**
	 * bitmap右下角基准，向bitmap中写字
	 * 
	 * @param bitmap
	 * @param text
	 * @param textSizeDP
	 * @param textColor
	 * @param paddingRight
	 *            用于计算元素距右边的距离，单位dp
	 * @param paddingBottom
	 *            用于计算元素距底部的距离，单位dp
	 * @return
	 */
	public static Bitmap drawTextToRightBottom(Bitmap bitmap, String text,
			int textSizeDP, int textColor, int paddingRight, int paddingBottom) {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(dp2px(textSizeDP));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// Example at density 2 on a 400x300 bitmap, with 100px-wide text and 5dp paddings: x = 400
		// - 100 - 10 = 290 and baseline y = 300 - 10 = 290. Descenders can reach below the
		// baseline.
		return drawTextToBitmap(bitmap, text, paint, bounds,
				bitmap.getWidth() - bounds.width() - dp2px(paddingRight),
				bitmap.getHeight() - dp2px(paddingBottom));
	}

	/**
	 * 指定bitmap右上角基准，向bitmap中写字
	 * 
	 * @param bitmap
	 *            要写字的bitmap
	 * @param text
	 *            写的内容
	 * @param textSizeDP
	 *            字体大小
	 * @param textColor
	 *            字体颜色
	 * @param paddingRight
	 *            用于计算元素距右边的距离，单位dp
	 * @param paddingTop
	 *            用于计算元素距上边的距离，单位dp
	 * @return
	 */
	public static Bitmap drawTextToRightTop(Bitmap bitmap, String text,
			int textSizeDP, int textColor, int paddingRight, int paddingTop) {
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(dp2px(textSizeDP));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return drawTextToBitmap(bitmap, text, paint, bounds,
				bitmap.getWidth() - bounds.width() - dp2px(paddingRight),
				dp2px(paddingTop) + bounds.height());
	}

	/**
	 * 指定bitmap左下角基准，向bitmap中写字
	 * 
	 * @param bitmap
	 *            要写字的bitmap
	 * @param text
	 *            写的内容
	 * @param textSizeDP
	 *            字体大小
	 * @param textColor
	 *            字体颜色
	 * @param paddingLeft
	 *            起始位置距最左边的距离
	 * @param paddingBottom
	 *            起始位置距最下边的距离
	 * @return
	 */
	public static Bitmap drawTextToLeftBottom(Bitmap bitmap, String text,
			int textSizeDP, int textColor, int paddingLeft, int paddingBottom) {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(dp2px(textSizeDP));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		return drawTextToBitmap(bitmap, text, paint, bounds, dp2px(paddingLeft),
				bitmap.getHeight() - dp2px(paddingBottom));
	}

	/**
	 * 向bitmap中心写字
	 * 
	 * @param bitmap
	 * @param text
	 * @param textSizeDP
	 * @param textColor
	 * @return
	 */
	public static Bitmap drawTextToCenter(Bitmap bitmap, String text,
			int textSizeDP, int textColor) {

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(textColor);
		paint.setTextSize(dp2px(textSizeDP));
		Rect bounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		// The baseline at half of height plus text height puts the measured text box roughly in
		// the middle.
		return drawTextToBitmap(bitmap, text, paint, bounds,
				(bitmap.getWidth() - bounds.width()) / 2,
				(bitmap.getHeight() + bounds.height()) / 2);
	}

	private static Bitmap drawTextToBitmap(Bitmap bitmap, String text,
			Paint paint, Rect bounds, int startX, int startY) {

		Bitmap.Config bitmapConfig = bitmap.getConfig();
		paint.setDither(true); // 获取更清晰的图像采样
		paint.setFilterBitmap(true);// 滤波与平滑

		Bitmap dest;
		// Some bitmaps report no config, so ARGB_8888 is used for the copy. The copy is mutable,
		// as a Canvas needs, and is returned in place of the input.
		if (bitmapConfig == null){
			dest = bitmap.copy(Bitmap.Config.ARGB_8888, true);
		}
		else
			dest = bitmap.copy(bitmapConfig, true);

		Canvas canvas = new Canvas(dest);

		canvas.drawText(text, startX, startY, paint);

		return dest;
	}

	/**
	 * bitmpa按尺寸缩放
	 * 
	 * @param bitmap
	 * @param wScale
	 *            宽缩放尺寸
	 * @param hScale
	 *            高缩放尺寸
	 * @return
	 */
	public static Bitmap scaleWithWH(Bitmap bitmap, double wScale, double hScale) {
		// wScale and hScale are target sizes in pixels: each matrix factor is the target divided
		// by the current size. Example: 200x100 with 400 and 50 gives factors 2 and 0.5, so the
		// result is 400x50. A zero target or a null bitmap returns the input as it is.
		if (wScale == 0 || hScale == 0 || bitmap == null) {
			return bitmap;
		} else {
			Bitmap bmp = null;
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			Matrix m = new Matrix();
			m.postScale((float) (wScale / width),
					(float) (hScale / height));
			bmp = Bitmap
					.createBitmap(bitmap, 0, 0, width, height, m, true);
			return bmp;
		}

	}

	public static int dp2px(float dpValue) {
		DisplayMetrics dm = Base.getDisplayMetrics();
		// Adding 0.5 before truncation rounds positive values to nearest. Example: 7dp at density
		// 1.5 is 10.5, plus 0.5 gives 11px.
		return (int) (dpValue * dm.density + 0.5f);
	}

	public static void loadImg(ImageView iv,CarViewBO cv, String dirpath,int width,int height){

		// A relative path with a .. segment is refused and the view is left as it is, because that
		// path is appended to dirpath to form the cache path.
		if (hasParentSegment(cv.getImgUrl())) {
			return;
		}
		String url = SysConfig.getRSServerURL()+cv.getImgUrl();
		String path = dirpath + cv.getImgUrl();
		// Uses the sized, text-stamping load so the car's start time is drawn on the picture, with
		// the loading drawable as the placeholder.
		ImageLoader.getInstance().load(iv, R.drawable.img_loading, url, path, width, height,true,
				cv.getStartTime());
	}

	private static boolean hasParentSegment(String relPath) {
		if (relPath == null) {
			return false;
		}
		// Splits on both slash kinds and matches whole segments only. Example: a/../b gives true,
		// a..b gives false, and null gives false.
		for (String seg : relPath.split("[/\\\\]")) {
			if ("..".equals(seg)) {
				return true;
			}
		}
		return false;
	}
}
