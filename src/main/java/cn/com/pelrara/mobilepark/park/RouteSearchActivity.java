/*
 * Declares a click-listener activity whose onClick does nothing at all.
 */
package cn.com.pelrara.mobilepark.park;

import android.view.View;

import cn.com.pelrara.mobilepark.BaseActivity;

public class RouteSearchActivity extends BaseActivity implements View.OnClickListener{

	@Override
	public void onClick(View v) {
		
	}
}
