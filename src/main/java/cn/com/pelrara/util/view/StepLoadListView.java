/*
 * Vertical layout with a small progress bar on top, a bottom-stacked ListView and a second
 * progress bar below, exposed by getBar. When the list is scrolled to its first item, an AsyncTask
 * asks the StepLoadEvents callback for the next batch off the UI thread, then hands the result
 * back to it on the UI thread and refreshes the adapter if told to. The caller must set a positive
 * totalNum, the callback and a BaseAdapter before loading can happen.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import cn.com.pelrara.mobilepark.PelraraApplication;

public class StepLoadListView extends LinearLayout
{
	public static final int BUFFER_NUM = 10;
	public static final int START_NUM = 1;
	private ListView mListView;
	private StepLoadEvents mStepLoadEvents;
	/**
	 * -1 means the total is unknown, and no load is started until it is set above zero.
	 */
	private int totalNum = -1;
	public boolean isRefreshing = false;
	/**
	 * The first onScroll callback is ignored and starts no load.
	 */
	boolean isFirstRun = true;
	private Handler handle = null;
	private ProgressBar contorlProgressBar;
	private ProgressBar mProgressBar;
	public int getTotalNum()
	{
		return totalNum;
	}

	public void setTotalNum(int totalNum)
	{
		this.totalNum = totalNum;
	}

	public StepLoadListView(Context context)
	{
		super(context);
		doInit(context);
	}

	public StepLoadListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		doInit(context);
	}

	private void doInit(Context context)
	{
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);

		// Created on the constructing thread; onPostExecute uses it to clear isRefreshing after a
		// delay.
		handle = new Handler();

		mListView = new ListView(context);
		mListView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		mListView.setCacheColorHint(0);
		mListView.setVerticalScrollBarEnabled(false);
		// The list fills upward from the bottom, so earlier items are fetched by scrolling to the
		// top.
		mListView.setStackFromBottom(true);
		mListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount)
			{

				if (isFirstRun)
				{
					isFirstRun = false;
					return;
				}

				// Example: totalNum 25 with 10 items shown and item 0 visible requests start 11,
				// count 10; once all 25 are loaded, the else branch hides the top bar.
				if (totalNum > 0 && totalItemCount != totalNum)
				{
					// Scrolled to the top: load the next batch of items
					if (firstVisibleItem == 0 && !isRefreshing)
					{
						// Start positions are 1-based (START_NUM), so totalItemCount+1 is the next
						// item not yet loaded.
						UpdateListAsyncTask task = new UpdateListAsyncTask(totalItemCount+1 ,BUFFER_NUM);
						task.execute(0);
					}
				} else
				{
					if (mProgressBar.getVisibility() == View.VISIBLE)
						mProgressBar.setVisibility(View.GONE);
				}
			}

			
		});

		mProgressBar = new ProgressBar(context);
		mProgressBar.setVisibility(View.GONE);

		int progressbarWidth = PelraraApplication.getFixPx(context, 20);
		mProgressBar.setLayoutParams(new LinearLayout.LayoutParams(
				progressbarWidth, progressbarWidth));
		// Child order gives the top bar, then the list, then the bottom bar.
		this.addView(mProgressBar);
		this.addView(mListView);

		contorlProgressBar = new ProgressBar(context);
		contorlProgressBar.setVisibility(View.GONE);

		contorlProgressBar.setLayoutParams(new LinearLayout.LayoutParams(
				progressbarWidth, progressbarWidth));
		
		this.addView(contorlProgressBar);
		
		mListView.setDivider(null);
		mListView.setSelector(new ColorDrawable(0)); 
	}

	public void setStepLoadEvents(StepLoadEvents events)
	{
		mStepLoadEvents = events;
	}

	private class UpdateListAsyncTask extends AsyncTask<Object, Integer, Object>
	{
		private String cellphone;
		private int typeID;
		private int startNum = START_NUM;
		private int count = BUFFER_NUM;

		public UpdateListAsyncTask(int start,int num)
		{
			startNum  = start  ;
			count = num ;
		}

		@Override
		protected Object doInBackground(Object... params)
		{
			// Runs off the UI thread, so LoadAction must not touch views; with no callback the
			// result is null.
			if (mStepLoadEvents != null)
				return mStepLoadEvents.LoadAction(startNum, count);
			else
				return null;
		}

		@Override
		protected void onPostExecute(Object result)
		{
			mProgressBar.setVisibility(View.GONE);

			boolean hasInfo = false;

			// DealLoadResult runs on the UI thread and returns true when the adapter's data
			// changed.
			if (mStepLoadEvents != null)
				hasInfo = mStepLoadEvents.DealLoadResult(result);

			if (hasInfo)
			{
				((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
			}

			// Holding isRefreshing for one second keeps scroll callbacks fired while the list
			// updates from starting another load.
			handle.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					isRefreshing = false;
				}
			}, 1000);
		}

		@Override
		protected void onPreExecute()
		{
			isRefreshing = true;
			mProgressBar.setVisibility(View.VISIBLE);
		}
	}

	public static interface StepLoadEvents
	{
		public Object LoadAction(int Start, int Number);

		public boolean DealLoadResult(Object result);
	}

	public ListView getListView() {
		return mListView;
	}

	public ProgressBar getBar()
	{
		return this.contorlProgressBar ;
	}
	
}
