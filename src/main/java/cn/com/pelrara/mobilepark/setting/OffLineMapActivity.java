/*
 * Declares an activity adding nothing beyond BaseActivity's own behaviour.
 */
package cn.com.pelrara.mobilepark.setting;

import cn.com.pelrara.mobilepark.BaseActivity;

public class OffLineMapActivity extends BaseActivity {
}
