/*
 * Loads pictures into ImageViews from a local file cache, and queues a download when the file is
 * missing or was not created today. Each load call records the requested path for the view, then
 * shows either the cached file or a placeholder and pushes a DownloadTask onto a bounded stack.
 * One DownloadThread pops the newest task, but only after setFinished(true) reports that the
 * previous task completed. Each task saves the HTTP response to the cache path and decodes it
 * scaled to a target size. It applies the result only if the view still wants that path.
 */
package cn.com.pelrara.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import cn.com.pelrara.mobilepark.PelraraApplication;

import com.pxteche.mobilepark.R;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Stack;
import java.util.WeakHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class ImageLoader {
	private static final String TAG = "[ImageLoader]";
	/**
	 * Bounds the pending stack: once it holds more than 42 tasks (32 + 32/3 with integer
	 * division), the ten oldest are dropped.
	 */
	private static final int MAX_QUEUE = 32;
	/**
	 * Created lazily by getInstance and cleared by release, so a later getInstance call builds a
	 * new loader with a new worker thread.
	 */
	private static ImageLoader instance = null;
	/**
	 * The worker pops from the top, so the most recent request is served first; adds and pops
	 * synchronize on the stack itself.
	 */
	private Stack<DownloadTask> stack = new Stack<DownloadTask>();
	private DownloadThread dThread = null;
	/**
	 * Last bitmap produced by the four-argument load, either read straight from disk or delivered
	 * by a DownloadBmpTask; getBitmap reads it and release recycles it.
	 */
	private Bitmap mBitmap = null;
	/** The path most recently requested for each view. */
	private final Map<ImageView, String> viewPaths = new WeakHashMap<ImageView, String>();

	/**
	 * Starts the single worker at once; it blocks in wait() until a task is queued.
	 */
	private ImageLoader() {
		dThread = new DownloadThread();
		dThread.start();
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;
	}

	/**
	 * Stops the worker, recycles the shared bitmap and discards the pending tasks.
	 */
	public static void release() {
		if (instance != null) {
			instance.dThread.setStop();
			if (instance.mBitmap != null) {
				instance.mBitmap.recycle();
			}
			if (instance.stack != null) {
				instance.stack.clear();
			}
			instance = null;
		}
	}

	/**
	 * 判断日期是否为当天 Boolean：true为当天，false不为当天
	 * 
	 * @param sDate
	 * @return
	 */

	public boolean isSameDay(String sDate) {

		// Exact string comparison with today's date as yyyy-MM-dd in the default time zone, so
		// null, empty or any other format counts as not today.
		if (sDate == null || "".equals(sDate)) {
			return false;
		} else {
			String nowDate = new SimpleDateFormat("yyyy-MM-dd")
					.format(new Date());
			if (sDate.equals(nowDate)) {
				return true;
			} else {
				return false;
			}
		}

	}

	/**
	 * A cached file counts only if it exists and FileOperation reports a creation time equal to
	 * today's date. Otherwise an old file is deleted, defaultRes is shown and a download is
	 * queued. Sizes come from the view, which reports 0 before layout, and getLoacalBitmap then
	 * falls back to the screen size.
	 */
	public synchronized void load(ImageView iv, int defaultRes, String url,
			String path) {
		// Recorded first, so a task still queued for this view with a different path is ignored
		// when it completes.
		viewPaths.put(iv, path);
		File f = new File(path);
		Boolean sameDay = isSameDay(FileOperation.getFileCreateTime(path));
		if (f.exists() && sameDay) {
			if (iv.getTag() instanceof OnFinishListener) {
				((OnFinishListener) iv.getTag()).onFinish();
			}
			iv.setImageBitmap(getLoacalBitmap(path, iv.getWidth(),
					iv.getHeight()));
		} else {
			if (f.exists() && !sameDay) {
				f.delete();
				Log.i(TAG, "删除" + path);
			}

			iv.setImageResource(defaultRes);
			synchronized (this.stack) {
				this.stack.add(new DownloadTask(iv, url, path));
				// Example: the 43rd task makes the size 43, which is over 42, so indices 0 to 9
				// (the oldest ten) are removed, leaving 33. Their views keep the placeholder
				// unless they are loaded again.
				if (this.stack.size() > MAX_QUEUE + MAX_QUEUE / 3) {
					for (int i = 0; i < MAX_QUEUE / 3; i++) {
						this.stack.remove(0);
					}
				}
			}
			// Wakes the worker; it starts the top task only if the previous one has finished.
			dThread.gotData();
		}
	}
	/**
	 * Same flow as the four-argument load, but it decodes at the caller's width and height through
	 * the text-stamping decoder, which returns null when definedCommunity is false.
	 */
	public synchronized void load(ImageView iv, int defaultRes, String url,
			String path, int width, int height, boolean definedCommunity) {
		viewPaths.put(iv, path);
		File f = new File(path);
		Boolean sameDay = isSameDay(FileOperation.getFileCreateTime(path));
		if (f.exists() && sameDay) {
			if (iv.getTag() instanceof OnFinishListener) {
				((OnFinishListener) iv.getTag()).onFinish();
			}
			iv.setImageBitmap(getLoacalBitmap(path, width,
					height, definedCommunity, null));
		} else {
			if (f.exists() && !sameDay) {
				f.delete();
				Log.i(TAG, "删除" + path);
			}

			iv.setImageResource(defaultRes);
			synchronized (this.stack) {
				this.stack.add(new DownloadTask(iv, url, path,
						width, height, definedCommunity));
				if (this.stack.size() > MAX_QUEUE + MAX_QUEUE / 3) {
					for (int i = 0; i < MAX_QUEUE / 3; i++) {
						this.stack.remove(0);
					}
				}
			}
			dThread.gotData();
		}
	}
	
	/**
	 * Adds startTime, which is drawn onto the lower right corner of the cached or downloaded
	 * picture.
	 */
	public synchronized void load(ImageView iv, int defaultRes, String url,
			String path, int width, int height, boolean definedCommunity,
			String startTime) {
		viewPaths.put(iv, path);
		File f = new File(path);
		Boolean sameDay = isSameDay(FileOperation.getFileCreateTime(path));
		if (f.exists() && sameDay) {
			if (iv.getTag() instanceof OnFinishListener) {
				((OnFinishListener) iv.getTag()).onFinish();
			}
			iv.setImageBitmap(getLoacalBitmap(path, width,
					height, definedCommunity, startTime));
		} else {
			if (f.exists() && !sameDay) {
				f.delete();
				Log.i(TAG, "删除" + path);
			}

			iv.setImageResource(defaultRes);
			synchronized (this.stack) {
				this.stack.add(new DownloadTask(iv, url, path,
						width, height, definedCommunity, startTime));
				if (this.stack.size() > MAX_QUEUE + MAX_QUEUE / 3) {
					for (int i = 0; i < MAX_QUEUE / 3; i++) {
						this.stack.remove(0);
					}
				}
			}
			dThread.gotData();
		}
	}
	
	/**
	 * Put on an ImageView as its tag to be told when a cached or downloaded image is applied to
	 * that view.
	 */
	public interface OnFinishListener {
		public void onFinish();
	}

	/**
	 * No same-day check here, so any existing file is used. defaultRes2 replaces the placeholder
	 * if the download or decode fails, and the listener runs after the bitmap is set.
	 */
	public synchronized void load(ImageView iv, int defaultRes, String url,
			String path, int defaultRes2) {
		viewPaths.put(iv, path);
		if (new File(path).exists()) {
			iv.setImageBitmap(getLoacalBitmap(path, iv.getWidth(),
					iv.getHeight()));
			if (iv.getTag() instanceof OnFinishListener) {
				((OnFinishListener) iv.getTag()).onFinish();
			}
			return;
		}

		iv.setImageResource(defaultRes);
		synchronized (this.stack) {
			this.stack.add(new DownloadTask(iv, url, path, defaultRes2));
			if (this.stack.size() > MAX_QUEUE + MAX_QUEUE / 3) {
				for (int i = 0; i < MAX_QUEUE / 3; i++) {
					this.stack.remove(0);
				}
			}
		}
		dThread.gotData();
	}

	/**
	 * Fills mBitmap for getBitmap: at once when the file is cached, otherwise through a
	 * DownloadBmpTask started directly, bypassing the stack. getBitmap keeps returning the
	 * previous value until that task completes.
	 */
	public synchronized void load(String url, String path, int width, int height) {
		if (new File(path).exists()) {
			mBitmap = getLoacalBitmap(path, width, height);
			return;
		}
		(new DownloadBmpTask(url, path, width, height, mBitmap)).execute();
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	/**
	 * Returns silently on a null or empty url or path. Otherwise it only stores the file: the
	 * request runs on the calling thread, blocking it until the request ends, and nothing is
	 * decoded.
	 */
	public synchronized void loadLocation(String url, String path) {
		if (url == null || "".equals(url) || path == null || "".equals(path))
			return;
		// 在当前线程中同步下载
		(new DownloadBmpTask(url, path, 0, 0, mBitmap)).download();
	}

	/**
	 * Dispatches stacked tasks. finished is cleared when a task starts and set again by that
	 * task's onPostExecute, which also notifies; gotData and setStop notify so the loop checks its
	 * condition again.
	 */
	class DownloadThread extends Thread {
		private volatile boolean finished = true;
		private volatile boolean isStop = false;

		public synchronized void setStop() {
			this.isStop = true;
			notify();
		}

		public synchronized void setFinished(boolean finished) {
			this.finished = finished;
			if (finished) {
				notify();
			}
		}

		public synchronized void gotData() {
			notify();
		}

		@Override
		public synchronized void run() {
			while (true) {
				// Example: finished with an empty stack waits until gotData; not finished with
				// tasks pending waits for setFinished(true). A stop request skips the wait.
				if (!((finished) && (!ImageLoader.this.stack.isEmpty()))
						&& (!isStop)) {
					try {
						wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				} else if (isStop) {
					break;
				} else {
					// Cleared before execute, so the next pass waits until this task's
					// onPostExecute calls setFinished(true).
					finished = false;
					synchronized (ImageLoader.this.stack) {
						((DownloadTask) ImageLoader.this.stack.pop())
								.execute(new Void[0]);
					}
				}
			}
		}
	}

	/**
	 * Has no ImageView: it decodes to the requested size and hands the result to the loader's
	 * mBitmap rather than to a view.
	 */
	class DownloadBmpTask extends ImageLoader.DownloadTask {
		private static final String LOG_TAG = "ImageLoader[DownloadBmpTask]";
		private Bitmap bmp = null;
		private int width = 0;
		private int height = 0;

		public DownloadBmpTask(String url, String path, int width, int height, Bitmap bmp) {
			super();
			this.url = url;
			this.path = path;
			this.width = width;
			this.height =  height;
			this.bmp = bmp;
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			// A file already present is decoded without downloading.
			if (new File(path).exists()) {
				return ImageLoader.this.getLoacalBitmap(path, width, height);
			}
			if (download()) {
				return ImageLoader.this.getLoacalBitmap(path, width, height);
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			if (bmp != null) {
				this.bmp = bmp;
				ImageLoader.this.mBitmap = bmp;
			}
			// Signals the worker even though this task was not taken from the stack.
			ImageLoader.this.dThread.setFinished(true);
		}
	}

	/**
	 * One download-and-show job for a view. With definedCommunity it decodes at the caller's width
	 * and height through the text-stamping decoder; otherwise it uses the view's current size and
	 * the plain decoder.
	 */
	class DownloadTask extends AsyncTask<Void, Void, Bitmap> {
		private static final String LOG_TAG = "ImageLoader";
		private ImageView iv;
		protected String url;
		protected String path;
		/**
		 * Shown when the result is null; 0 leaves the placeholder in place.
		 */
		private int failImageRes;
		private int width = 0;
		private int height = 0;
		private boolean definedCommunity = false;
		private String startTime;// 开始时间，绘制在图片右下角

		/**
		 * Used by DownloadBmpTask, which sets url and path itself and has no view.
		 */
		public DownloadTask() {
		}

		/**
		 * @param iv
		 * @param url
		 * @param path
		 */
		public DownloadTask(ImageView iv, String url, String path) {
			super();
			this.iv = iv;
			this.url = url;
			this.path = path;
		}

		/**
		 * 下载失败时显示failImageRes
		 * @param iv
		 * @param url
		 * @param path
		 * @param defaultRes2
		 */
		public DownloadTask(ImageView iv, String url, String path,
				int defaultRes2) {
			super();
			this.iv = iv;
			this.url = url;
			this.path = path;
			this.failImageRes = defaultRes2;
		}

		/**
		 * 按指定宽高显示车辆照片
		 * 
		 * @param iv
		 * @param url
		 * @param path
		 * @param width
		 * @param height
		 * @param definedCommunity
		 */
		public  DownloadTask(ImageView iv, String url, String path, int width,
				int height, boolean definedCommunity) {
			super();
			this.iv = iv;
			this.width = width;
			this.height = height;
			this.url = url;
			this.path = path;
			this.definedCommunity = definedCommunity;
		}
		
		/**
		 * 按指定宽高显示车辆照片，并在右下角绘制开始时间
		 * 
		 * @param iv
		 * @param url
		 * @param path
		 * @param width
		 * @param height
		 * @param definedCommunity
		 * @param startTime
		 */
		public DownloadTask(ImageView iv, String url, String path, int width,
				int height, boolean definedCommunity, String startTime) {
			super();
			this.iv = iv;
			this.width = width;
			this.height = height;
			this.url = url;
			this.path = path;
			this.definedCommunity = definedCommunity;
			this.startTime = startTime;
		}


		@Override
		protected Bitmap doInBackground(Void... params) {
			// Checked again because another task may have saved the same path after this one was
			// queued.
			if (new File(path).exists()) {
				if(definedCommunity){
					return getLoacalBitmap(path, width, height, true, startTime);
				}
				else{
					return getLoacalBitmap(path, iv.getWidth(),
						iv.getHeight());
				}
			}

			if (download()) {
				if (definedCommunity) 
				{					
					return getLoacalBitmap(path, width,height, true, startTime);
				} 
				else 
				{
					return getLoacalBitmap(path, iv.getWidth(), iv.getHeight());
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bmp) {
			// Compared by path only, so a view requested again with the same path still accepts
			// this result.
			if (!path.equals(viewPaths.get(iv))) {
				// The view has since been given another image, so it is left as it is.
			} else if (bmp != null) {
				if (iv.getTag() instanceof OnFinishListener) {
					((OnFinishListener) iv.getTag()).onFinish();
				}
				iv.setImageBitmap(bmp);
			} else {
				if (failImageRes > 0) {
					iv.setImageResource(failImageRes);
				}
			}
			// Runs on every outcome, stale and failed ones included. Without it, finished stays
			// false and the worker never starts another queued task.
			ImageLoader.this.dThread.setFinished(true);
		}

		protected boolean download() {
			if (url == null || "".equals(url)) {
				return false;
			}
			if (!url.startsWith("http://")) {
				return false;
			}
			try {
				// Uses a new client and an empty cookie store on each call, so no cookies carry
				// over between downloads; the finally below closes the client.
				HttpClient client = AndroidHttpClient
						.newInstance("image_downloader");
				HttpGet getRequest = new HttpGet(url);
				BasicCookieStore cookieStore = new BasicCookieStore();
				HttpContext localContext = new BasicHttpContext();
				localContext.setAttribute("http.cookie-store",
						cookieStore);
				try {
					HttpResponse response = client.execute(getRequest,
							localContext);
					int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode != 200) {
						Log.w(LOG_TAG, "Wrong Status: " + url);
						return false;
					}

					HttpEntity entity = response.getEntity();
					if (entity == null) {
						return false;
					}
					InputStream inputStream = null;
					try {
						inputStream = entity.getContent();
						FileUtil.save2File(inputStream, path);
						// If closing the stream or consumeContent throws an IOException, that
						// replaces this return, and the catch below makes the method return false.
						return true;
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						if (inputStream != null) {
							inputStream.close();
						}
						entity.consumeContent();
					}
				} catch (IOException e) {
					Log.w(LOG_TAG, "I/O error while retrieving bitmap from "
							+ url, e);
				} catch (IllegalStateException e) {
					Log.w(LOG_TAG, "Incorrect URL: " + url);
				} catch (Exception e) {
					Log.w(LOG_TAG, "Error while retrieving bitmap from " + url,
							e);
				} finally {
					getRequest.abort();
					if ((client instanceof AndroidHttpClient)) {
						((AndroidHttpClient) client).close();
					}
				}
			} catch (Exception e) {
				// Failures outside the request handling, such as creating the client, are reported
				// through Umeng analytics with the tag and URL.
				MobclickAgent.reportError(PelraraApplication.getInstance(),
						TAG + ":" + url);
			}
			return false;
		}
	}

	/**
	 * 加载本地图片
	 * 
	 * @param url
	 * @param width
	 * @param height
	 */
	public Bitmap getLoacalBitmap(String url, int width, int height) {
		// A width or height of 0 means the home activity's screen size; if that lookup throws or
		// still yields 0, 640 by 480 is used.
		try {
			try {
				if (width == 0) {
					width = PelraraApplication.getInstance().homeActivity
							.getWindowManager().getDefaultDisplay().getWidth();
				}
				if (height == 0) {
					height = PelraraApplication.getInstance().homeActivity
							.getWindowManager().getDefaultDisplay().getHeight();
				}
			} catch (Exception e) {
				Log.e(TAG, e.getMessage());
			}
			if (width == 0) {
				width = 640;
			}
			if (height == 0) {
				height = 480;
			}

			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(url, opts);

			// The sample size is the larger of the two size ratios, rounded to nearest and at
			// least 1. Example: a 2000x1500 file for 640x480 gives 3.125 and 3.125, so
			// inSampleSize is 3. A 900x600 file gives 1.41 and 1.25, rounds to 1, and is decoded
			// at full size.
			if (opts.outHeight > 0 && opts.outWidth > 0) {
				float maxWR = (float) opts.outHeight / (float) height;
				float maxWC = (float) opts.outWidth / (float) width;
				float maxRate = Math.max(maxWR, maxWC);
				int rate = Math.round(maxRate);
				if (rate < 1) {
					rate = 1;
				}
				// A fresh Options object leaves inJustDecodeBounds off, so this call returns
				// pixels.
				opts = new BitmapFactory.Options();
				opts.inSampleSize = rate;
				return BitmapFactory.decodeFile(url, opts);
			} else {
				// No bounds were found, so a plain decode is tried; for an unreadable file that
				// gives null.
				return BitmapFactory.decodeFile(url);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 加载本地图片，可在右下角绘制文字
	 * 
	 * @param url
	 * @param width
	 * @param height
	 * @param oneCommunity
	 * @param text
	 */
	public Bitmap getLoacalBitmap(String url, int width, int height, boolean oneCommunity, String text) {
		// Returns null unless oneCommunity is set. There is no 640x480 fallback here: if the
		// screen lookup throws, the catch returns null.
		if (oneCommunity) {
			try {
				if (width == 0) {
					width = PelraraApplication.getInstance().homeActivity.getWindowManager().getDefaultDisplay().getWidth();
				}
				if (height == 0) {
					height = PelraraApplication.getInstance().homeActivity.getWindowManager().getDefaultDisplay().getHeight();
				}
				BitmapFactory.Options ops = new BitmapFactory.Options();
				ops.inJustDecodeBounds = true;
				Bitmap tempBitmap = null;
				BitmapFactory.decodeFile(url, ops);
				int imgWidth = ops.outWidth;
				int imgHeight = ops.outHeight;
				// Ceiling ratio per side. Sampling is used only when both ratios exceed 1, taking
				// the larger. Example: 1280x960 for 400x300 gives 4 and 4, so it decodes to
				// 320x240, which is returned unscaled.
				int rateW = (int) Math.ceil((float) imgWidth / width);
				int rateH = (int) Math.ceil((float) imgHeight / height);

				int rate = 0;
				if (rateW > 1 && rateH > 1) {
					if (rateW > rateH) {
						rate = rateW;
					} else {
						rate = rateH;
					}
				}
				// A rate of 0 decodes at full size. Example: 700x200 for 400x300 gives 2 and 1, so
				// nothing is sampled and the 700-pixel-wide result is scaled below.
				ops.inSampleSize = rate;
				ops.inJustDecodeBounds = false;
				tempBitmap = BitmapFactory.decodeFile(url, ops);

				// The text is stamped in white at 10dp with 5dp padding before any scaling, so it
				// shrinks with the picture.
				if (!StringUtil.isNull2(text)) {
					tempBitmap = ImageUtil.drawTextToRightBottom(tempBitmap, text, 10, Base.getResources().getColor(R.color.white), 5, 5);
				}

				// If either side exceeds the target, the bitmap is stretched to exactly width by
				// height, ignoring aspect ratio. A null decode throws here, and the catch turns
				// that into null.
				if (tempBitmap.getWidth() > width || tempBitmap.getHeight() > height) {
					Bitmap shownBitmap = Bitmap.createScaledBitmap(tempBitmap, width, height, true);
					tempBitmap.recycle();
					return shownBitmap;
				} 

				return tempBitmap;
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
		return null;
	}
}
