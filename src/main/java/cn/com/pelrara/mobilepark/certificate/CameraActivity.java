/*
 * Shows a full-screen camera preview and hands the path of one captured photo back to the calling
 * screen. The camera is only opened once a drawing surface exists: onResume opens it at once when
 * hasSurface is already true, otherwise it registers this activity as the SurfaceHolder callback
 * so that surfaceCreated opens it. A failed open is posted to handler as message 2, which shows a
 * permission hint dialog, while a finished capture returns the path under the "path" extra with
 * RESULT_OK. The camera is stopped in onPause and released in onDestroy.
 */
package cn.com.pelrara.mobilepark.certificate;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.Base;
import cn.com.pelrara.util.MessageBox;
import cn.com.pelrara.util.camera.CameraInterface;
import cn.com.pelrara.util.camera.CameraSurfaceView;
import cn.com.pelrara.util.camera.DisplayUtil;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.umeng.analytics.MobclickAgent;

/**
 * 拍照界面，拍照完成后返回图片路径
 * 
 */
public class CameraActivity extends BaseActivity implements SurfaceHolder.Callback {

	@ViewInject(R.id.camera_surfaceview)
	CameraSurfaceView surfaceView;
	@ViewInject(R.id.btn_take_pic)
	ImageButton ibTakePic;
	@ViewInject(R.id.tv_cancel)
	TextView tvCancel;
	@ViewInject(R.id.btn_cut)
	ImageButton ibCut;
	@ViewInject(R.id.tv_delete)
	TextView tvDelete;
	@ViewInject(R.id.iv_photo)
	ImageView ivPhoto;
	@ViewInject(R.id.rl_change_button)
	RelativeLayout rl_change_button;
	
	CameraInterface cameraInterface;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera);
		// Injection must follow setContentView, because the @ViewInject fields are looked up in
		// the inflated layout; initUI and the listeners below would otherwise meet null fields.
		ViewUtils.inject(this);
		action = this.getIntent().getStringExtra("action");
		cameraInterface=CameraInterface.getInstance();
		initUI();
		initLintener();
		// Runs in onCreate, so previewRate already holds the screen ratio before onResume or
		// surfaceCreated can call openCamera and pass it to doStartPreview.
		initViewParams();
	}
	
	private void initUI(){
		// Only the preview, the shutter and the cancel text are left visible on this screen.
		ibCut.setVisibility(View.GONE);
		tvDelete.setVisibility(View.GONE);
		rl_change_button.setVisibility(View.GONE);
	}
	
	private void initLintener(){
		tvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Finishes without calling setResult, so the caller receives Android's default
				// RESULT_CANCELED and no path.
				finish();
			}
		});
	}
	
	private void openCamera(){
		ivPhoto.setVisibility(View.GONE);
		// Without camera hardware the screen closes at once; the return also skips opening the
		// camera and wiring the shutter.
		if (!cameraInterface.checkCameraHardware(CameraActivity.this)) {
			showToast("很抱歉，您的设备可能不支持摄像头功能！");
			finish();
			return;
		}
		cameraInterface.doOpenCamera(new CameraInterface.CamOpenOverCallback() {
			@Override
			public void cameraHasOpened(boolean isWorking) {
				if (isWorking) {
					SurfaceHolder surfaceHolder = surfaceView.getSurfaceHolder();
					cameraInterface.doStartPreview(surfaceHolder, previewRate);
				} else {
					// The failure goes through handler, so the dialog is shown on the thread that
					// created handler, which is the one that built this activity.
					Message msg = new Message();
					msg.what = 2;
					handler.sendMessage(msg);
				}
			}
		});

		ibTakePic.setVisibility(View.VISIBLE);
		ibTakePic.setOnClickListener(takePicListener);
	}

	View.OnClickListener takePicListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Disabled before the capture starts so repeated taps cannot start a second
			// doTakePicture; it is never re-enabled here because the callback finishes the
			// activity.
			ibTakePic.setEnabled(false);
			ibTakePic.setClickable(false);
			cameraInterface.doTakePicture(new CameraInterface.PictureListener() {

				@Override
				public void onCallback(String picPath) {
					Intent intent = new Intent();
					intent.putExtra("path", picPath);
					setResult(RESULT_OK, intent);
					finish();
				}
			});
		}
	};

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Code 2 is the only one sent in this class; any other value is ignored.
			if (msg.what == 2) {
				showErrorDialog();
			}
		}
	};

	private void showErrorDialog() {
		MessageBox.showMessage(this, "摄像头打开失败", "请在手机的\"设置>应用>" + Base.getResources().getString(R.string.app_name) + ">权限>拍照和录像\"，设置为\"允许\"后再试试");
	}

	static String TAG = "[CameraActivity]";
	/**
	 * True from surfaceCreated until surfaceDestroyed; it keeps surfaceCreated from opening the
	 * camera a second time.
	 */
	private boolean hasSurface;
	SurfaceHolder surfaceHolder;
	/**
	 * Stays -1 until initViewParams replaces it with DisplayUtil's screen ratio.
	 */
	float previewRate = -1f;//预览画面的宽高比
	String action;
	
	/**
	 * 初始化屏幕(设置界面显示参数)
	 */
	private void initViewParams() {
		ViewGroup.LayoutParams params = surfaceView.getLayoutParams();
		Point p = DisplayUtil.getScreenMetrics(this);
		// The preview view is stretched to the full screen size reported by DisplayUtil.
		params.width = p.x;
		params.height = p.y;
		previewRate = DisplayUtil.getScreenRate(this); //默认全屏的比例预览
		Log.i(TAG,"previewRate  = " + previewRate);
		surfaceView.setLayoutParams(params);
	}

	@Override
	protected void onDestroy() {
		if(cameraInterface != null){
			cameraInterface.destory();
			// Cleared after release so the activity drops its reference to the camera helper.
			cameraInterface = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		// onResume opens the camera again, either directly or through surfaceCreated.
		cameraInterface.doStopCamera();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
		surfaceHolder = surfaceView.getHolder();//获得surfaceHolder引用
		// After a pause that kept the surface alive, surfaceCreated is not called again, so the
		// camera must be opened here.
		if (hasSurface) {
			openCamera();
		} else {
			surfaceHolder.addCallback(this);//添加回调
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		if (!hasSurface) {
			hasSurface = true;
			openCamera();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Makes the next onResume wait for a new surface before opening the camera.
		hasSurface = false;
	}

}
