/*
 * Plays an animated image decoded with android.graphics.Movie once through, scaled to fill the
 * measured width and centred in the view. getGiftBytes reads the resource bytes, which are decoded
 * either at construction from the styled attribute or in setMovieResource. onMeasure derives the
 * scale factor and height, onLayout derives the draw offsets, and onDraw advances the clock, draws
 * the current frame and schedules the next one. The methods share mMovieStart, mPaused, isFinish
 * and mVisible; invalidateView reschedules only while the view is visible and the run has not
 * finished, so frames stop once the duration elapses or setStop runs, and setMovieStart restarts
 * playback.
 */
package cn.com.pelrara.util.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.ScreenUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GiftView extends View {
	/**
	 * Kept so onLayout can subtract the navigation bar height when it centres the movie
	 * vertically.
	 */
	private Context context;
	// ***** 属性 *****
	/** 当前动画时间 */
	private int mCurrentAnimationTime = 0;
	/** 视图左边距 */
	private float mLeft;
	/** 视图上边距 */
	private float mTop;
	/** 视图缩放比例 */
	private float mScale;
	/** 影片动画资源ID */
	private int mGiftId;
	/** 视图可见 */
	private boolean mVisible = true;
	/** 影片动画宽度 */
	private int mMeasuredMovieWidth;
	/** 影片动画高度 */
	private int mMeasuredMovieHeight;
	/** 影片动画对像 */
	private Movie mMovie;
	/** 动画结束标志 */
	private boolean isFinish;
	/** 动画起始时间 */
	private long mMovieStart;
	/** 影片动画默认长度 */
	private static final int DEFAULT_MOVIE_DURATION = 1000;
	/** 动画暂停标志 */
	private boolean mPaused = false;

	/**
	 * The other two constructors end up here, so the layer type, the styled attributes and the
	 * initial Movie are set up in one place before they reassign the context and clear the finish
	 * flag.
	 */
	public GiftView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		this.setViewAttributes(context, attrs, defStyle);
		isFinish = false;
	}

	public GiftView(Context context) {
		this(context, null);
		this.context = context;
		isFinish = false;
	}

	public GiftView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
		isFinish = false;
	}

	/*
	 * 描述：设置View属性<br/>
	 * @param context<br/>
	 * @param attrs<br/>
	 * @param defStyle<br/>
	 */
	@SuppressLint("NewApi")
	private void setViewAttributes(Context context, AttributeSet attrs,
			int defStyle) {
		// On API 11 and above the view uses a software layer, so Movie draws through a software
		// canvas.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		final TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.MyGiftView, defStyle,
				com.pxteche.mobilepark.R.style.Widget_MyGiftView);
		// Attributes are read by index: index 0 is the animation resource id, -1 when absent, and
		// index 1 is the initial paused flag. These indexes must follow the order of the styleable
		// declaration.
		mGiftId = array.getResourceId(0, -1);
		mPaused = array.getBoolean(1, false);
		array.recycle();
		// With no resource id mMovie stays null, so onMeasure falls back to the suggested minimum
		// size and onDraw draws nothing.
		if (mGiftId != -1) {
			byte[] ddd = getGiftBytes();
			mMovie = Movie.decodeByteArray(ddd, 0, ddd.length);
		}
	}

	/*
	 * 描述：资源图片<br/>
	 * @param movieResId 资源图片id<br/>
	 */
	public void setMovieResource(int movieResId) {
		// requestLayout is needed because onMeasure derives the scale and height from the new
		// movie's size. The start time and the finish flag are left as they were.
		mGiftId = movieResId;
		byte[] ddd = getGiftBytes();
		mMovie = Movie.decodeByteArray(ddd, 0, ddd.length);
		requestLayout();
	}

	/*
	 * 描述：设置动画图片对象<br/>
	 * @param movie 图片对象<br/>
	 */
	public void setMovie(Movie movie) {
		// The caller's movie replaces the current one, and the layout pass recomputes the scale
		// for its dimensions.
		mMovie = movie;
		requestLayout();
	}

	/*
	 * 描述：获取图片对象<br/>
	 * @return Movie<br/>
	 */
	public Movie getMovie() {
		return mMovie;
	}

	/*
	 * 描述：设置动画时间<br/>
	 * @param animationTime 动画时间<br/>
	 */
	public void setMovieTime(int animationTime) {
		// The stored time holds only while paused or finished; while playing, the next onDraw
		// recomputes it from the clock.
		mCurrentAnimationTime = animationTime;
		invalidate();
	}

	/*
	 * 描述：设置动画起始时间并重新开始播放<br/>
	 * @param movieStart 起始时间<br/>
	 */
	public void setMovieStart(long movieStart) {
		// A start of 0 makes updateAnimationTime take the current uptime on the next draw.
		// isFinish must be cleared because invalidateView refuses to schedule frames once it is
		// set.
		mMovieStart = movieStart;
		isFinish = false;
		mPaused = false;
		invalidate();
	}

	/*
	 * 描述：暂停动画<br/>
	 * @param paused 暂停标志<br/>
	 */
	public void setPaused(boolean paused) {
		mPaused = paused;
		invalidate();
	}

	/*
	 * 描述：停止动画<br/>
	 */
	public void setStop() {
		// isFinish stops invalidateView from scheduling frames, and the paused flag makes onDraw
		// redraw the stored frame time without advancing it. Resetting the start to 0 lets the
		// next clocked draw take a fresh start time.
		mPaused = true;
		isFinish = true;
		mMovieStart = 0;
		invalidate();
	}

	/*
	 * 描述：获取动画播放状态<br/>
	 * @return boolean<br/>
	 */
	public boolean isFinished() {
		return isFinish;
	}

	/*
	 * 描述：获取播放状态是否为暂停<br/>
	 * @return boolean<br/>
	 */
	public boolean isPaused() {
		return this.mPaused;
	}

	/**
	 * 设置动画尺寸，按照宽度进行计算<br/> <br/>
	 * 
	 * @see android.view.View#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The movie always takes the full size of the width spec, whatever its mode, and the
		// height follows the aspect ratio. Example: a 200x100 movie with 400 px available gives
		// mScale = 1 / (200/400) = 2 and a measured size of 400x200.
		if (mMovie != null) {
			int movieWidth = mMovie.width();
			int movieHeight = mMovie.height();
			int maximumWidth = View.MeasureSpec.getSize(widthMeasureSpec);
			mScale = (float) movieWidth / (float) maximumWidth;
			mScale = 1 / mScale;
			mMeasuredMovieWidth = maximumWidth;
			mMeasuredMovieHeight = (int) (movieHeight * mScale);
			setMeasuredDimension(mMeasuredMovieWidth, mMeasuredMovieHeight);
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}
	}

	/*
	 * @see android.view.View#onLayout(boolean, int, int, int, int)
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// The movie is centred horizontally, and vertically within the height left after the
		// navigation bar is removed. Example: view height 1000, bar 100, movie height 200 gives
		// mTop = 350.
		mLeft = (getWidth() - mMeasuredMovieWidth) / 2f;
		mTop = (getHeight() - ScreenUtils
				.getNavigationBarHeight(context) - mMeasuredMovieHeight) / 2f;
		mVisible = getVisibility() == View.VISIBLE;
	}

	/*
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// While playing, each draw advances the clock, draws, then asks for another frame. While
		// paused, it redraws at the stored time and schedules nothing.
		if (mMovie != null) {
			if (!mPaused) {
				updateAnimationTime();
				drawMovieFrame(canvas);
				invalidateView();
			} else {
				drawMovieFrame(canvas);
			}
		}
	}

	/*
	 * @see android.view.View#onScreenStateChanged(int)
	 */
	@SuppressLint("NewApi")
	@Override
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// A screen-off state counts as invisible, so no frames are scheduled until the screen
		// comes back on.
		mVisible = screenState == SCREEN_STATE_ON;
		invalidateView();
	}

	/*
	 * @see android.view.View#onVisibilityChanged(android.view.View, int)
	 */
	@SuppressLint("NewApi")
	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		mVisible = visibility == VISIBLE;
		invalidateView();
	}

	/*
	 * @see android.view.View#onWindowVisibilityChanged(int)
	 */
	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		mVisible = visibility == VISIBLE;
		invalidateView();
	}

	/*
	 * 描述：重新调度画当前影片帧<br/>
	 */
	@SuppressLint("NewApi")
	private void invalidateView() {
		// On API 16 and above the next draw is posted for the next animation frame; on older APIs
		// invalidate is used.
		if (mVisible) {
			if (!isFinish) {
				if (Build.VERSION.SDK_INT >= 16) {
					this.postInvalidateOnAnimation();
				} else {
					invalidate();
				}
			}
		}
	}

	/*
	 * 描述：更新动画当前时间<br/>
	 */
	private void updateAnimationTime() {
		// A start of 0 means not started yet, and a zero movie duration is treated as 1000 ms.
		// When the elapsed time reaches the duration, the run is marked finished and the frame
		// time keeps its last value. Example: dur 800, elapsed 500 gives time 500; elapsed 820
		// sets isFinish and leaves the time at its previous value.
		long now = SystemClock.uptimeMillis();
		if (mMovieStart == 0) {
			mMovieStart = now;
		}
		int dur = mMovie.duration();
		if (dur == 0) {
			dur = DEFAULT_MOVIE_DURATION;
		}
		if ((now - mMovieStart) >= dur) {// 超过动画时长则标记动画结束
			isFinish = true;
		} else {
			mCurrentAnimationTime = (int) ((now - mMovieStart) % dur);
		}
	}

	/*
	 * 描述：绘制图片到视图上<br/>
	 * @param canvas<br/>
	 */
	private void drawMovieFrame(Canvas canvas) {
		// The canvas is scaled by mScale, so the view-pixel offsets are divided by mScale to land
		// at mLeft and mTop on screen; save and restore keep the scale away from later drawing.
		// Example: mScale 2, mLeft 10 draws at 5 movie units, which is 10 px.
		mMovie.setTime(mCurrentAnimationTime);
		canvas.save();
		canvas.scale(mScale, mScale);
		mMovie.draw(canvas, mLeft / mScale, mTop / mScale);
		canvas.restore();
	}

	/*
	 * 读取动画资源的全部字节<br/>
	 * @return 资源字节数组<br/>
	 */
	private byte[] getGiftBytes() {
		// Copies the raw resource in 1 KB chunks into memory so it can be passed to
		// Movie.decodeByteArray. If an IOException occurs, the trace is printed and the bytes read
		// so far are returned; the stream is closed in the finally block.
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		InputStream is = getResources().openRawResource(mGiftId);
		int length = -1;
		byte[] bb = new byte[1024];
		try {
			while ((length = is.read(bb, 0, bb.length)) != -1) {
				output.write(bb, 0, length);
			}
			output.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (is != null)
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
		}
		return output.toByteArray();
	}

}
