/*
 * Shows a cancelable popup dialog placed by an offset from the bottom-left of the screen, whose
 * content is an inflated row that callers fill through addView; cancel dismisses it.
 */
package cn.com.pelrara.util.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.pxteche.mobilepark.R;

public class KeyboardDialog{
	Dialog dialog;
	LinearLayout view;
	/**
	 * x and y count from the left and bottom edges because gravity is LEFT|BOTTOM, and a dim
	 * amount of zero leaves the screen behind undimmed.
	 */
	public KeyboardDialog(Context context,int x,int y){
		dialog=new Dialog(context,R.style.dialogDim);
		Window dialogWindow=dialog.getWindow();
		WindowManager.LayoutParams lp=dialogWindow.getAttributes();
		dialogWindow.setGravity(Gravity.LEFT|Gravity.BOTTOM);
		lp.x=x;
		lp.y=y;
		lp.alpha=1f;
		lp.dimAmount=0f;
		dialogWindow.setAttributes(lp);
		dialog.show();
		// The transparent background and content view are set after show, so views added later
		// through addView appear in the already visible dialog.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		LayoutInflater inflater = LayoutInflater.from(context);
		view = (LinearLayout) inflater.inflate(R.layout.keyboard_alert, null);
		dialog.setContentView(view);
		dialog.setCancelable(true);
	}
	public void addView(View v){
		if(view!=null)
			view.addView(v);
	}
	public void cancel(){
		if(dialog!=null)
			dialog.dismiss();
	}
}
