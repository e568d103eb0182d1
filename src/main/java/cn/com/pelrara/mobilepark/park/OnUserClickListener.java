/*
 * Row-action callback: NearParkAdapter sends clickType 2 from ll_park_go and 3 from
 * ll_park_position.
 */
package cn.com.pelrara.mobilepark.park;

import android.view.View;

public interface OnUserClickListener {
    void onUserClick(View v,int clickType);
}
