/*
 * Compound widget that inflates a layout holding a progress bar and a hint label, centres it
 * inside this RelativeLayout, and exposes both children by id lookup.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pxteche.mobilepark.R;

public class ProgressBarWithText extends RelativeLayout
{
	public ProgressBarWithText(Context context,AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}
	
	public ProgressBarWithText(Context context,AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}
	
	public ProgressBarWithText(Context context)
	{
		super(context);
		init();
	}
	
	private void init()
	{
		LayoutInflater layoutInflater = LayoutInflater.from(this.getContext());  
		// Inflating with a null parent drops the layout's own root layout params, so explicit
		// params are supplied below.
		View rootView=layoutInflater.inflate(R.layout.progressbarwithtext, null); 
		
		RelativeLayout.LayoutParams lp=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// A value of -1 is RelativeLayout.TRUE, which turns the centring rule on.
		lp.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
		
		addView(rootView,lp);
	}

	public ProgressBar getProgressBar()
	{
		// Looked up on each call, so no reference is cached; the result is null if the inflated
		// layout lacks this id.
		return (ProgressBar)this.findViewById(R.id.progressbar);
	}
	
	public TextView getTextView()
	{
		return (TextView)this.findViewById(R.id.progressbar_hint);
	}
	
	public void setText(String value)
	{
		((TextView)this.findViewById(R.id.progressbar_hint)).setText(value);
	}
}
