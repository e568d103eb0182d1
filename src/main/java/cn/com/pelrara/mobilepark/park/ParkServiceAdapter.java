/*
 * Binds ParkServiceItem entries to tiles that are 80 dip wide, set through Gallery layout params,
 * each showing an icon and the service name. An icon URL is handed to ImageLoader together with a
 * local cache path under the app root built from the park ID and the URL's file name; entries
 * without a URL show the default image. Row views keep their ViewHolder under R.string.firstparm
 * and the bound item under R.string.secondparm.
 */
package cn.com.pelrara.mobilepark.park;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.PelraraApplication;
import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.mobilepark.bo.ParkServiceItem;
import cn.com.pelrara.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class ParkServiceAdapter extends BaseAdapter {

	private Context mContext;
	private List<ParkServiceItem> data = new ArrayList<ParkServiceItem>();

	public ParkServiceAdapter(Context context, List<ParkServiceItem> data) {
		this.mContext = context;
		this.data = data;
	}

	static class ViewHolder {
		ImageView image;
		TextView text;
	}

	@Override
	public int getCount() {
		if (data != null) {
			return data.size();
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if (data != null) {
			return data.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A null list or a null entry returns convertView unchanged, which may itself be null.
		if (data == null || data.get(position) == null) {
			return convertView;
		}
		ParkServiceItem item = data.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.park_service_item, null);
			Gallery.LayoutParams p = new Gallery.LayoutParams(
					PelraraApplication.dip2px(80.0F), Gallery.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(p);

			holder = new ViewHolder();
			convertView.setTag(R.string.firstparm, holder);
			holder.image = (ImageView) convertView
					.findViewById(R.id.park_service_image);
			holder.text = (TextView) convertView
					.findViewById(R.id.park_service_text);
		} else {
			holder = (ViewHolder) convertView.getTag(R.string.firstparm);
		}
		if (item.getIconUrl() != null && !"".equals(item.getIconUrl())) {
			String serviceIcon = item.getIconUrl();
			// The URL needs at least one slash, because lastIndexOf returns -1 otherwise and
			// substring(-1) throws. Example: x/y/b.png for park 12 gives /pic/12//b.png, since the
			// kept slash doubles the separator.
			int index = serviceIcon.lastIndexOf("/");
			String subFilePath = serviceIcon.substring(index);
			String picPath = "/pic/" + item.getParkID() + "/" + subFilePath;
			// 根据URL地址和本地图片路径到 首先到本地地图 加载图片 如果失败则从网络获取 将图片保存到本地路径
			ImageLoader.getInstance().load(holder.image,
					R.drawable.new_park_img_default, item.getIconUrl(),
					PelraraApplication.getRootPath() + picPath);
		} else {
			holder.image.setImageResource(R.drawable.new_park_img_default);
		}

		holder.text.setText(item.getServiceName());
		convertView.setTag(R.string.secondparm, item);
		return convertView;
	}

}
