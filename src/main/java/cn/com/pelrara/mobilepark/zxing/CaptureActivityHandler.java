/*
 * Runs on the main looper and owns a decode thread. The constructor starts the preview and asks
 * CameraManager for one frame, which goes to the decode thread. decode answers this handler with
 * DECODE_SUCCEEDED or DECODE_FAILED, and a failure requests the next frame, so only one frame is
 * in flight at a time. Auto-focus runs as a separate loop of AUTO_FOCUS messages. running gates
 * both loops: a success or quitSynchronously sets it to false, so replies still pending start
 * nothing new.
 */
package cn.com.pelrara.mobilepark.zxing;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

import cn.com.pelrara.mobilepark.qrcode.BaseScanActivity;

/**
 * 扫码循环：取一帧预览交给解码线程，解不出再取下一帧，解出后交给扫码界面的 handleDecode。
 */
public final class CaptureActivityHandler extends Handler {
    /**
     * Message ids: DECODE goes to the decode thread's handler, and the other three come back to
     * this one.
     */
    private static final int AUTO_FOCUS = 1;
    private static final int DECODE = 2;
    private static final int DECODE_SUCCEEDED = 3;
    private static final int DECODE_FAILED = 4;

    private final BaseScanActivity activity;
    /**
     * After setHints in the constructor, it is used only on the decode thread.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private final HandlerThread decodeThread = new HandlerThread("decode");
    private final Handler decodeHandler;
    private boolean running;

    /** decodeFormats 为空时识别二维码和常见条码；characterSet 为空时由 zxing 判断 */
    public CaptureActivityHandler(BaseScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        // Main looper, so handleDecode and the camera requests run on the UI thread whichever
        // thread constructs this.
        super(Looper.getMainLooper());
        this.activity = activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats != null && !decodeFormats.isEmpty() ? decodeFormats
                : EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.CODE_128, BarcodeFormat.CODE_39,
                BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A));
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        // The thread must be started before getLooper, which waits until the looper exists.
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == DECODE) {
                    decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                }
            }
        };
        running = true;
        CameraManager.get().startPreview();
        // First frame request; every later one comes only from a DECODE_FAILED reply.
        CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
        CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
        activity.drawViewfinder();
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case AUTO_FOCUS:
                if (running) {
                    CameraManager.get().requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // Stops both loops before the hand-off, so a focus reply or failure already queued
                // does not trigger another request.
                running = false;
                activity.handleDecode((Result) msg.obj, (Bitmap) msg.getData().getParcelable("barcode_bitmap"));
                break;
            case DECODE_FAILED:
                if (running) {
                    CameraManager.get().requestPreviewFrame(decodeHandler, DECODE);
                }
                break;
        }
    }

    /** 在解码线程上运行 */
    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            // decodeWithState reuses the hints set once in the constructor; reset in finally
            // clears per-decode state whether or not decoding threw.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // 这一帧没有可识别的码
        } finally {
            reader.reset();
        }
        if (result == null) {
            // obtainMessage belongs to this handler, so the reply runs on the main thread even
            // though decode runs on the decode thread.
            obtainMessage(DECODE_FAILED).sendToTarget();
            return;
        }
        Message message = obtainMessage(DECODE_SUCCEEDED, result);
        Bundle bundle = new Bundle();
        // The thumbnail covers only the cropped square, not the full frame.
        bundle.putParcelable("barcode_bitmap", Bitmap.createBitmap(source.renderThumbnail(),
                source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
        message.setData(bundle);
        message.sendToTarget();
    }

    /** 停止解码和预览，等解码线程结束 */
    public void quitSynchronously() {
        running = false;
        // running is cleared first, so messages still arriving are ignored until they are removed
        // below.
        CameraManager.get().stopPreview();
        decodeThread.quit();
        try {
            // Waits at most 500 ms; an interrupt is flagged again rather than lost.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // Drops replies the decode thread posted before quitting, so handleDecode is not called
        // after shutdown.
        removeMessages(DECODE_SUCCEEDED);
        removeMessages(DECODE_FAILED);
        removeMessages(AUTO_FOCUS);
    }
}
