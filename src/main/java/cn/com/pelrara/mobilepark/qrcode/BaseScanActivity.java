/*
 * Abstract base for QR scan screens: subclasses supply the viewfinder overlay and a Handler, draw
 * the viewfinder, and receive each decoded zxing Result with its barcode bitmap.
 */
package cn.com.pelrara.mobilepark.qrcode;

import android.graphics.Bitmap;
import android.os.Handler;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.zxing.ViewfinderView;

import com.google.zxing.Result;

public abstract class BaseScanActivity extends BaseActivity {

	public abstract ViewfinderView getViewfinderView();

	public abstract Handler getHandler();

	public abstract void handleDecode(Result obj, Bitmap barcode);

	public abstract void drawViewfinder();
}
