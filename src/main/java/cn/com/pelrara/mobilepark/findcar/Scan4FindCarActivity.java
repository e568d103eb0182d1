/*
 * Shows a camera preview that decodes QR codes for the find-car flow and hands the first decoded
 * text back to the caller as an activity result, together with the park ID and plate it was opened
 * with. On creation it injects views, initialises the shared CameraManager and looks up any saved
 * parking spot for this user, park and plate, showing the spot and a delete action when one
 * exists. The camera is opened in onResume when the preview surface already exists, or else in
 * surfaceCreated. onPause stops the decode handler and closes the driver, so each resume reopens
 * the camera. handleDecode beeps, vibrates, sets RESULT_OK and finishes.
 */
package cn.com.pelrara.mobilepark.findcar;

import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.mobilepark.findcar.bo.FindCarInfo;
import cn.com.pelrara.mobilepark.qrcode.BaseScanActivity;
import cn.com.pelrara.mobilepark.zxing.CameraManager;
import cn.com.pelrara.mobilepark.zxing.CaptureActivityHandler;
import cn.com.pelrara.mobilepark.zxing.InactivityTimer;
import cn.com.pelrara.mobilepark.zxing.ViewfinderView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

import java.io.IOException;
import java.util.Vector;

public class Scan4FindCarActivity extends BaseScanActivity implements
        SurfaceHolder.Callback {
    /**
     * Read from the "parkID" extra, 0 when absent; it is part of the lookup and delete key and is
     * passed on to CameraActivity and in the scan result.
     */
    private int parkID;
    /**
     * Never null: an absent "plate" extra becomes the empty string, so it can always be passed to
     * FindCarUtil and put in the result bundle.
     */
    private String plate = "";
    static final String TAG = Scan4FindCarActivity.class.getSimpleName();

    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.tv_delete)
    TextView tv_delete;
    @ViewInject(R.id.rl_car_potision)
    RelativeLayout rl_car_potision;
    @ViewInject(R.id.tv_car_potision)
    TextView tv_car_potision;
    @ViewInject(R.id.viewfinder_view)
    ViewfinderView viewfinder_view;
    @ViewInject(R.id.btn_cut)
    ImageButton btn_cut;
    // 停车点信息
    FindCarInfo findCarInfo;

    /**
     * Non-null only between initCamera and onPause, so getHandler can return null while the
     * activity is paused.
     */
    CaptureActivityHandler handler;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to choose between
     * opening the camera at once and waiting for the surface callback.
     */
    boolean hasSurface;
    /**
     * Reset to null on every resume and passed unchanged to CaptureActivityHandler.
     */
    Vector<BarcodeFormat> decodeFormats;
    String characterSet;
    InactivityTimer inactivityTimer;
    MediaPlayer mediaPlayer;
    /**
     * Recomputed on every resume from the ringer mode.
     */
    boolean playBeep;
    boolean vibrate;
    /**
     * Milliseconds, as taken by Vibrator.vibrate(long).
     */
    static final long VIBRATE_DURATION = 200L;
    /**
     * Applied to both channels through MediaPlayer.setVolume, whose scale runs from 0 to 1.
     */
    static final float BEEP_VOLUME = 0.10f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qrcode_2scan_findcar);
        // Must follow setContentView and come before initListener, because the listeners are
        // attached to the @ViewInject fields.
        ViewUtils.inject(this);
        this.setTitle("扫描二维码");
        // Must run before the CameraManager.get() calls in onResume and onPause.
        CameraManager.init(getApplication()); // 初始化摄像头管理对象
        hasSurface = false;
        inactivityTimer = new InactivityTimer(this);

        initListener();
        initData();
    }

    void initListener() {
        // Switches to CameraActivity with the same parkID and finishes this screen without setting
        // a result, so the caller receives RESULT_CANCELED.
        btn_cut.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 进入拍照取车位页面
                Intent intent = new Intent(Scan4FindCarActivity.this,
                        CameraActivity.class);
                intent.putExtra("parkID", parkID);
                startActivity(intent);
                Scan4FindCarActivity.this.finish();

            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Deletes the record under the same user, park and plate key that initData reads.
                // The local broadcast carries no extras. initData then runs again so the views
                // show whatever FindCarUtil now returns.
                FindCarUtil.delFindCarInfo(UserConfig.getUserID(),
                        parkID, plate);
                // 发广播
                Intent intent = new Intent(
                        "com.pxteche.mobilepark.BROADCAST_FIND_CAR_SCAN_SAVE");
                LocalBroadcastManager.getInstance(Scan4FindCarActivity.this)
                        .sendBroadcast(intent);
                Toast.makeText(getApplicationContext(), "车位信息已删除",
                        Toast.LENGTH_SHORT).show();
                initData();
            }
        });
    }

    /**
     * Reads the intent extras, fetches the stored record and shows or hides the saved position and
     * delete action.
     */
    void initData() {
        parkID = getIntent().getIntExtra("parkID", 0);
        plate = this.getIntent().getStringExtra("plate") == null ? "" : this
                .getIntent().getStringExtra("plate");
        findCarInfo = FindCarUtil.getFindCarInfo(UserConfig.getUserID(), parkID,
                plate);
        if (findCarInfo != null && findCarInfo.carPoint != null) {
            tv_delete.setVisibility(View.VISIBLE);
            rl_car_potision.setVisibility(View.VISIBLE);
            // With floor "B2" and pointName "A15" the text is "B2-A15"; with an empty pointName it
            // is just "B2", because the + binds tighter than ?:.
            tv_car_potision.setText(String.format("%s%s",
                    findCarInfo.carPoint.floor, (findCarInfo.carPoint.pointName
                            .equals("")) ? "" : "-"
                            + findCarInfo.carPoint.pointName));
        } else {
            // INVISIBLE rather than GONE keeps the layout space, so the preview does not shift.
            tv_delete.setVisibility(View.INVISIBLE);
            rl_car_potision.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.preview_view);
        SurfaceHolder surfaceHolder = surfaceView.getHolder();
        if (hasSurface) {
            // activity在paused时但不会stopped,因此surface仍旧存在；
            // surfaceCreated()不会调用，因此在这里初始化camera
            initCamera(surfaceHolder);
        } else {
            // 重置callback，等待surfaceCreated()来初始化camera
            surfaceHolder.addCallback(this);
            // Camera preview surfaces needed the push-buffers type on older platform releases;
            // newer releases set it automatically.
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }
        decodeFormats = null;
        characterSet = null;

        playBeep = true;
        AudioManager audioService = (AudioManager) getSystemService(AUDIO_SERVICE);
        // In silent or vibrate ringer mode the beep is skipped, but vibrate stays true, so the
        // phone still vibrates on a decode.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // Creates the player only if none exists yet, so a player is built on the first resume
        // with playBeep true.
        initBeepSound();
        vibrate = true;
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        // The handler is dropped so that the next initCamera builds a fresh one; the camera driver
        // is closed after it.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        CameraManager.get().closeDriver();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the timer created in onCreate.
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    /**
     * 初始化Camera
     *
     * @param surfaceHolder
     */
    void initCamera(SurfaceHolder surfaceHolder) {
        // If openDriver throws, the method returns silently and handler stays null, so no decode
        // handler exists for this resume.
        try {
            CameraManager.get().openDriver(surfaceHolder);
        } catch (IOException ioe) {
            return;
        } catch (RuntimeException e) {
            return;
        }
        // The guard keeps a single handler per open.
        if (handler == null) {
            handler = new CaptureActivityHandler(this, decodeFormats,
                    characterSet);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The flag makes sure only the first surfaceCreated opens the camera.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width,
                               int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // With the flag cleared, the next onResume registers the callback again and waits for a
        // new surface.
        hasSurface = false;
    }

    @Override
    public ViewfinderView getViewfinderView() {
        return viewfinder_view;
    }

    @Override
    public Handler getHandler() {
        return handler;
    }

    @Override
    public void drawViewfinder() {
        viewfinder_view.drawViewfinder();

    }

    /**
     * Resets the inactivity timer, then returns the text under "2dcode" along with parkID and
     * plate, and closes the scanner.
     */
    @Override
    public void handleDecode(Result obj, Bitmap barcode) {
        inactivityTimer.onActivity();
        // 打印识别结果
        Log.i(TAG, "[车场二维码扫描结果]" + obj.getText());
        playBeepSoundAndVibrate();
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("2dcode", obj.getText());
        bundle.putInt("parkID", parkID);
        bundle.putString("plate", plate);
        intent.putExtras(bundle);
        this.setResult(RESULT_OK, intent);
        finish();

    }


    /**
     * 初始化扫描声
     */
    void initBeepSound() {
        // One player per activity instance. If loading the raw resource throws IOException, the
        // player is discarded and later decodes play no sound.
        if (playBeep && mediaPlayer == null) {

            // Makes the hardware volume keys adjust the music stream, which is the stream the beep
            // plays on.
            this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnCompletionListener(beepListener);

            AssetFileDescriptor file = getResources().openRawResourceFd(
                    R.raw.beep);
            try {
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                file.close();
                mediaPlayer.setVolume(BEEP_VOLUME, BEEP_VOLUME);
                // A synchronous prepare, so the player is ready for start() on the first decode.
                mediaPlayer.prepare();
            } catch (IOException e) {
                mediaPlayer = null;
            }
        }
    }

    /**
     * 播放扫描声音和震动
     */
    void playBeepSoundAndVibrate() {
        // Both checks are needed: playBeep can turn false on a later resume while the player built
        // earlier still exists.
        if (playBeep && mediaPlayer != null) {
            mediaPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    /**
     * When the beep has finished playing, rewind to queue up another one.
     */
    final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };



}
