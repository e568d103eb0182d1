/*
 * A TextView that lowers its font by one sp when it gets exactly eight characters while sized at
 * 16, 14 or 12 sp.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.com.pelrara.mobilepark.PelraraApplication;

public class HomePlateTextView extends TextView{

	public HomePlateTextView(Context context)
	{
		super(context);
	}

	public HomePlateTextView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public HomePlateTextView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	public void setText(CharSequence text, BufferType type)
	{
		// Runs on every setText call. After one shrink, 16 becomes 15, which is not in the list,
		// so repeated eight-character texts don't keep shrinking it; setTextSize takes sp, the
		// same unit px2sp returns.
		if (text != null && text.length() == 8){
			float size = getTextSize();
			int sp = PelraraApplication.px2sp(getContext(), size);
			if (sp == 16 || sp == 14 || sp == 12){
				setTextSize(--sp);
			}				
		}
		super.setText(text, type);
	}
	
	

}
