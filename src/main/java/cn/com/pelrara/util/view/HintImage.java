/*
 * Shows a row of small indicator images: the child at currentPos uses resHover and every other
 * child uses resNormal. setSize rebuilds the children, the two resource setters repaint the
 * existing children in place, and setSelection moves the highlight. All of them rely on currentPos
 * to pick out the highlighted child.
 */
package cn.com.pelrara.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.com.pelrara.mobilepark.PelraraApplication;

import com.pxteche.mobilepark.R;

/**
 * 导航指示点
 */
public class HintImage extends LinearLayout {
	
	private int size = 0;
	private int resNormal = R.drawable.hintimage_normal;
	private int resHover = R.drawable.hintimage_hover;
	
	/**
	 * Kept across setSize, so a rebuild highlights the same index if that index still exists.
	 */
	private int currentPos = 0;
	
	public HintImage(Context context) {
		super(context);
	}

	public HintImage(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HintImage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
		removeAllViews();
		// Each image is 6 dp square with a 6 dp right margin, and all children share this one
		// params object.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(PelraraApplication.dip2px(6), PelraraApplication.dip2px(6));
		lp.setMargins(0, 0, PelraraApplication.dip2px(6), 0);
		for (int i = 0; i < size; i++) {
			ImageView imageView = new ImageView(getContext());
			if (i == currentPos) {
				imageView.setImageResource(resHover);
			}
			else {
				imageView.setImageResource(resNormal);
			}
			addView(imageView, lp);
		}
	}

	public int getResNormal() {
		return resNormal;
	}

	public void setResNormal(int resNormal) {
		this.resNormal = resNormal;
		
		// Loops up to size, which matches the child count that setSize created; the highlighted
		// child keeps its hover image.
		for (int i = 0 ; i < size; i++) {
			if (i != currentPos) {
				ImageView imageView = (ImageView) getChildAt(i);
				imageView.setImageResource(resNormal);
			}
		}
	}

	public int getResHover() {
		return resHover;
	}

	public void setResHover(int resHover) {
		this.resHover = resHover;
		
		if (currentPos < this.getChildCount() && currentPos >= 0) {
			ImageView imageView = (ImageView) getChildAt(currentPos);
			imageView.setImageResource(resHover);
		}
	}
	
	public void setSelection(int positon) {
		// The old highlight is reset first, then the position is clamped to [0, childCount-1].
		// Example: with 5 children, setSelection(9) gives 4 and setSelection(-2) gives 0. With no
		// children the clamp gives -1, so nothing is highlighted.
		if (currentPos < this.getChildCount() && currentPos >= 0) {
			ImageView imageView = (ImageView) getChildAt(currentPos);
			imageView.setImageResource(resNormal);
		}
		
		currentPos = Math.max(positon, 0);
		currentPos = Math.min(currentPos, this.getChildCount() - 1);
		
		if (currentPos < this.getChildCount() && currentPos >= 0) {
			ImageView imageView = (ImageView) getChildAt(currentPos);
			imageView.setImageResource(resHover);
		}
	}
}
