/*
 * Shows one car photo per ViewPager page, pairing each CarViewBO with the prebuilt view at the
 * same index in the view list. When a page is created, the adapter finds its iv_car ImageView and
 * gives it a callback that resizes it to the adapter's width and height. It then loads the picture
 * in one of two ways depending on the item's isRoadside flag. Taps on any photo go to one shared
 * listener with action code 15. Call setWidth and setHeight before pages are created, because both
 * the load and the resize callback read those fields.
 */
package cn.com.pelrara.mobilepark.order;

import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.CarViewBO;
import cn.com.pelrara.mobilepark.park.OnUserClickListener;
import cn.com.pelrara.util.ImageLoader;
import cn.com.pelrara.util.ImageUtil;
import cn.com.pelrara.util.camera.FileUtil;

import java.util.List;

/**
 * 空位图片适配类
 * 
 */
public class CarViewAdapter extends PagerAdapter
{

	/**
	 * Page count comes from this list, but pages are taken from views by the same position, so
	 * views must hold at least data.size() entries.
	 */
	private List<CarViewBO> data;
	private List<View> views;
	/**
	 * Cache file names for downloaded pictures are appended to this prefix; it is computed once,
	 * when the adapter is constructed.
	 */
	final String filePath = FileUtil.initPath_pic();
	private int width = 0;
	private int height = 0;
	private OnUserClickListener onUserListener;// 点击接口

	public CarViewAdapter(List<View> views, List<CarViewBO> data)
	{
		this.views = views;
		this.data = data;
	}

	public void setWidth(int width)
	{
		this.width = width;
	}

	public void setHeight(int height)
	{
		this.height = height;
	}

	public void setOnUserClickListener(OnUserClickListener onUserListener)
	{
		this.onUserListener = onUserListener;
	}

	/**
	 * 刷新释放缓存
	 */
	public void release()
	{
		ImageLoader.release();
	}

	@Override
	public int getCount()
	{
		// A null list gives zero pages.
		return (data == null) ? 0 : data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		// A page's key object is the page view itself, so the match is by identity.
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Removing views.get(position) removes the same view that instantiateItem returned for
		// that position.
		container.removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position)
	{
		// A null list or a null entry returns null, and no view is added for that position.
		if (data == null || data.get(position) == null)
		{
			return null;
		}
		final ImageView ivCar = (ImageView) views.get(position).findViewById(R.id.iv_car);
		// The plain tag holds a callback that, when invoked, sizes the image to the current width
		// and height and centers it in its LinearLayout parent.
		ivCar.setTag(new ImageLoader.OnFinishListener()
		{

			@Override
			public void onFinish()
			{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
				params.gravity = Gravity.CENTER;
				ivCar.setLayoutParams(params);
			}
		});
		// Flag 1 uses ImageUtil and flag 0 uses ImageLoader; any other value loads nothing, but
		// the page is still tagged and added.
		if (data.get(position).getIsRoadside() == 1)
		{
			ImageUtil.loadImg(ivCar, data.get(position), filePath, width, height);
		}
		else if (data.get(position).getIsRoadside() == 0)
		{
			// The cache name is the text after "?"; for "a/b.jpg?k=7" it is "k=7". With no "?" the
			// index is -1, so substring(0) uses the whole URL.
			int index = data.get(position).getImgUrl().indexOf("?");
			ImageLoader.getInstance().load(ivCar, R.drawable.img_loading, data.get(position).getImgUrl(),
			        filePath
			                + data.get(position).getImgUrl()
			                        .substring(index + 1), width, height, true);
		}
		// The item is stored under tag_first so the click receiver can read it from the clicked
		// view.
		ivCar.setTag(R.id.tag_first, data.get(position));
		ivCar.setOnClickListener(carClickListener);
		container.addView(views.get(position));
		return views.get(position);

	}

	/**
	 * 车辆图片点击
	 */
	private View.OnClickListener carClickListener = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			if (onUserListener != null)
			{
				// v is the tapped ImageView, which carries its CarViewBO under tag_first.
				onUserListener.onUserClick(v, 15);
			}
		}
	};
}
