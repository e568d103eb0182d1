/*
 * TextView that reports itself focused at all times, so marquee scrolling, which runs only while a
 * view is focused, keeps going without the view holding real focus.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ScrollForeverTextView extends TextView
{

    public ScrollForeverTextView(Context context)
    {
        super(context);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollForeverTextView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    // Always report focus so that marquee text keeps scrolling
    public boolean isFocused()
    {
        return true;
    }
}
