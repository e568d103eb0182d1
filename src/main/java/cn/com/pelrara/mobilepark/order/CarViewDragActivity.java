/*
 * Shows a single car photo full screen, with pinch and drag handled by PhotoViewAttacher, and
 * closes on any tap on or outside the photo. The CarViewBO and the target size come from the
 * starting intent under the keys "carViewBo", "width" and "height". The photo is loaded the same
 * way as on the pager pages: ImageUtil when isRoadside is 1, and ImageLoader with a query-string
 * cache name when it is 0. Image caches are released and analytics pages are closed as the
 * activity leaves the screen.
 */
package cn.com.pelrara.mobilepark.order;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.com.pelrara.mobilepark.BaseActivity;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.CarViewBO;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.ImageUtil;
import cn.com.pelrara.util.camera.FileUtil;
import cn.com.pelrara.util.view.photoview.PhotoViewAttacher;

import com.umeng.analytics.MobclickAgent;

/**
 * 空位图片Activity
 * 
 */
public class CarViewDragActivity extends BaseActivity
{

	/**
	 * The simple name of CarViewActivity is used, so analytics page events are recorded under that
	 * class name and not this one's.
	 */
	private static final String TAG = CarViewActivity.class.getSimpleName();

	private CarViewBO bo;
	@BindView(R.id.iv_car)
	ImageView ivCar;

	final String filePath = FileUtil.initPath_pic();
	private int width = 0;
	private int height = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.car_view_drag);
		// Binding must come before initData and initView, because both of them use ivCar.
		ButterKnife.bind(this);
		initData();
		initView();
	}

	private void initView()
	{
		PhotoViewAttacher attacher = new PhotoViewAttacher(ivCar);
		attacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener()
		{

			@Override
			public void onPhotoTap(View view, float x, float y)
			{
				finish();
			}

			@Override
			public void onOutsidePhotoTap()
			{
				finish();
			}
		});
	}

	/**
	 * 初始化数据
	 */
	private void initData()
	{
		// If the extra is missing, bo is null and the method returns after reading the size, so
		// the image stays empty.
		bo = (CarViewBO) getIntent().getSerializableExtra("carViewBo");
		width = getIntent().getIntExtra("width", 0);
		height = getIntent().getIntExtra("height", 0);
		if (bo == null)
		{
			return;
		}
		// 图片加载
		if (bo.getIsRoadside() == 1)
		{
			ImageUtil.loadImg(ivCar, bo, filePath, width, height);
		}
		else if (bo.getIsRoadside() == 0)
		{
			// Same cache naming as the pager: the text after "?", or the whole URL when there is
			// no "?".
			int index = bo.getImgUrl().indexOf("?");
			ImageLoader.getInstance().load(ivCar, R.drawable.img_loading, bo.getImgUrl(),
			        filePath + bo.getImgUrl().substring(index + 1), width, height, true);
		}
	}

	@Override
	public void onDestroy()
	{
		ImageLoader.release();
		System.gc();
		super.onDestroy();
	}

	@Override
	protected void onPause()
	{
		// onPageEnd here pairs with onPageStart in onResume, so each visible span is recorded
		// once.
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}
}
