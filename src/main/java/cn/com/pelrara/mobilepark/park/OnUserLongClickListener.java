/*
 * Callback contract that receives a long-pressed View together with its int position.
 */
package cn.com.pelrara.mobilepark.park;

import android.view.View;

public interface OnUserLongClickListener {

	public void onUserLongClick(View v, int position);
}
