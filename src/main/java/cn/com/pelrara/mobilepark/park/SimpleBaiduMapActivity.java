/*
 * An activity subclass of BaseActivity that declares no members of its own.
 */
package cn.com.pelrara.mobilepark.park;

import cn.com.pelrara.mobilepark.BaseActivity;

public class SimpleBaiduMapActivity extends BaseActivity
{
}
