/*
 * Takes a single find-car photo for the current user and parking lot, or shows the stored one with
 * an option to delete it. onResume picks the mode: a stored photo path shows the image and the
 * delete button, and no path starts the camera. openCamera runs at once if the preview surface
 * already exists, or else from surfaceCreated. Opening is asynchronous. Its callback starts the
 * preview, or on failure posts what=2 to the handler, which shows the permission error dialog. A
 * capture saves the picture path under the user id and parkID, broadcasts, and closes the screen.
 */
package cn.com.pelrara.mobilepark.findcar;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.config.UserConfig;
import cn.com.pelrara.util.Base;
import cn.com.pelrara.util.MessageBox;
import cn.com.pelrara.util.camera.CameraInterface;
import cn.com.pelrara.util.camera.CameraSurfaceView;
import cn.com.pelrara.util.camera.DisplayUtil;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 相机
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {
    private static final String TAG = CameraActivity.class.getSimpleName();
    @ViewInject(R.id.btn_cut)
    ImageButton btn_cut;
    @ViewInject(R.id.btn_take_pic)
    ImageButton btn_take_pic;//抓拍
    @ViewInject(R.id.camera_surfaceview)
    CameraSurfaceView surfaceView;
    @ViewInject(R.id.iv_photo)
    ImageView iv_photo;
    @ViewInject(R.id.tv_cancel)
    TextView tv_cancel;
    @ViewInject(R.id.tv_delete)
    TextView tv_delete;
    CameraInterface cameraInterface;
    SurfaceHolder surfaceHolder;
    String action;
    private int parkID;
    /**
     * True from surfaceCreated until surfaceDestroyed. It lets onResume open the camera directly,
     * and it keeps surfaceCreated from opening it a second time.
     */
    private boolean hasSurface;
    /**
     * Stays -1 until initViewParams stores the screen ratio, and is passed unchanged to
     * doStartPreview once the camera opens.
     */
    float previewRate = -1f;
    /**
     * Built in a field initializer, so it posts to the thread that creates the activity. Only what
     * == 2, a failed camera open, has an effect.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2)//相机打开失败
                showErrorDialog();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera);
        ViewUtils.inject(this);
        action = getIntent().getStringExtra("action");
        // Falls back to 0 when the caller gave no parkID, and that value is then saved with any
        // photo taken.
        parkID = getIntent().getIntExtra("parkID", 0);
        cameraInterface = CameraInterface.getInstance();
        // Must run after ViewUtils.inject, because the listeners are attached to the injected
        // fields.
        initLintener();//初始化监听
        initViewParams();//初始化预览尺寸
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        // Hides the stored-photo image so the live preview underneath can be seen.
        iv_photo.setVisibility(View.GONE);
        boolean isCameraOK = cameraInterface.checkCameraHardware(this);
        if (!isCameraOK) {
            showToast("很抱歉，您的设备可能不支持摄像头功能！");
            // With no camera hardware, the screen closes right after the toast and the camera is
            // never opened.
            finish();
            return;
        }
        // Returns before the camera is ready. The result arrives in cameraOverCallback, which
        // starts the preview or reports failure.
        cameraInterface.doOpenCamera(cameraOverCallback);
        btn_take_pic.setVisibility(View.VISIBLE);
        btn_take_pic.setOnClickListener(takePicListener);
    }

    /**
     * 初始化监听
     */
    private void initLintener() {
        btn_cut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches to the scan flow and removes this screen from the back stack.
                startActivity(new Intent(CameraActivity.this, Scan4FindCarActivity.class));
                finish();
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
                tv_delete.setVisibility(View.GONE);
                // Deletes the stored photo, then broadcasts an empty path so listeners can clear
                // their copy, then goes back to camera mode.
                FindCarUtil.delFindCarPhoto(UserConfig.getUserID());
                Intent intent = new Intent("com.pxteche.mobilepark.BROADCAST_FIND_CAR_PIC_PATH");
                intent.putExtra("path","");
                LocalBroadcastManager.getInstance(CameraActivity.this).sendBroadcast(intent);
                openCamera();
            }
        });
    }


    /**
     * TakePicture监听，抓拍
     */
    View.OnClickListener takePicListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //拍照
            btn_take_pic.setEnabled(false);
            btn_take_pic.setClickable(false);
            cameraInterface.doTakePicture(new CameraInterface.PictureListener() {
                @Override
                public void onCallback(String pictureSrc) {
                    FindCarUtil.saveFindCarPhoto(pictureSrc,UserConfig.getUserID(), parkID);
                    // Unlike the delete broadcast, this one carries no path extra, so receivers
                    // must look up the saved photo themselves.
                    LocalBroadcastManager.getInstance(CameraActivity.this)
                            .sendBroadcast(new Intent("com.pxteche.mobilepark.BROADCAST_FIND_CAR_PIC_PATH"));
                    finish();
                }
            });
        }
    };
    /**
     * 相机打开错误提示
     */
    private void showErrorDialog() {
        // Builds the settings path from the app_name string, so the hint names the app as the user
        // sees it.
        String msg = "请在手机的\"设置>应用>" + Base.getResources().getString(R.string.app_name) + ">权限>拍照和录像\"，设置为\"允许\"后再试试";
        MessageBox.showMessage(this, "摄像头打开失败", msg);
    }

    private void initViewParams() {
        ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
        // Sizes the preview surface to the full screen, and previewRate records the matching
        // aspect ratio for the preview.
        Point p = DisplayUtil.getScreenMetrics(this);
        params.width = p.x;
        params.height = p.y;
        previewRate = DisplayUtil.getScreenRate(this); //默认全屏的比例预览
        surfaceView.setLayoutParams(params);
    }

    @Override
    protected void onDestroy() {
        if (cameraInterface != null) {
            cameraInterface.destory();
            cameraInterface = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Releases the camera whenever the screen leaves the foreground; onResume opens it again.
        // cameraInterface is set to null only in onDestroy, so it is non-null here.
        cameraInterface.doStopCamera();
        MobclickAgent.onPageEnd(TAG); // 保证 onPageEnd 在onPause 之前调用,因为 onPause 中会保存信息
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG); // 统计页面
        MobclickAgent.onResume(this);          // 统计时长
        // A null or empty path means no photo is stored, so the screen goes to camera mode.
        String photoPath = FindCarUtil.getFindCarPhoto(UserConfig.getUserID());
        if(photoPath!=null&&photoPath.length()>0){//有图片
            iv_photo.setVisibility(View.VISIBLE);
            new BitmapUtils(this).display(iv_photo,photoPath);
            tv_delete.setVisibility(View.VISIBLE);
        }else {//无图片
            surfaceHolder = surfaceView.getHolder();
            // If the surface survived a pause, the camera can open at once. Otherwise it opens
            // when surfaceCreated fires on the callback registered below.
            if (hasSurface) {
                openCamera();
            } else {
                surfaceHolder.addCallback(this);
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (!hasSurface) {
            hasSurface = true;
            openCamera();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Reset so that the next surfaceCreated opens the camera again.
        hasSurface = false;
    }

    CameraInterface.CamOpenOverCallback cameraOverCallback = new CameraInterface.CamOpenOverCallback() {
        @Override
        public void cameraHasOpened(boolean hasOpen) {
            if (hasOpen) {
                // Takes the holder from the CameraSurfaceView itself, not the surfaceHolder field,
                // which is only set in camera mode.
                SurfaceHolder holder = surfaceView.getSurfaceHolder();
                cameraInterface.doStartPreview(holder, previewRate);
            } else {
                // The failure is sent through the handler so the dialog is shown on the thread
                // that created the handler, whatever thread reports the result.
                Message msg = new Message();
                msg.what = 2;
                handler.sendMessage(msg);
            }
        }
    };
}
