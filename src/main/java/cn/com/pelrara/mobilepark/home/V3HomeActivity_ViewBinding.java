/*
 * Binds the home screen's views into fields of the activity and routes taps on eight of them to
 * its single onViewClicked handler, then undoes both in unbind. The constructor looks up every
 * view under one root view, casting it when the activity keeps a typed field for it. It also keeps
 * each clickable view in a field of its own so that unbind can later detach that view's listener.
 * Construction must happen on the UI thread before the activity reads those fields. unbind works
 * once; a second call throws.
 */
package cn.com.pelrara.mobilepark.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.OverScrollView;
import cn.com.pelrara.util.view.RoundImageView;

public class V3HomeActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled in; unbind sets it to null, which is how a repeated unbind is
   * detected.
   */
  private V3HomeActivity target;

  /**
   * Each of the eight View fields holds one clickable view only so unbind can clear its listener;
   * keep them in step with the setOnClickListener calls below and the clears in unbind.
   */
  private View view2131296592;

  private View view2131296559;

  private View view2131296846;

  private View view2131296942;

  private View view2131296856;

  private View view2131296700;

  private View view2131296911;

  private View view2131296860;

  @UiThread
  public V3HomeActivity_ViewBinding(V3HomeActivity target) {
    // Searches from the window's decor view, so setContentView must already have run, or the
    // required lookups throw for missing ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public V3HomeActivity_ViewBinding(final V3HomeActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class; the
    // quoted text only names the field in that error.
    target.mIvHomeTopBg = Utils.findRequiredViewAsType(source, R.id.iv_home_top_bg, "field 'mIvHomeTopBg'", ImageView.class);
    target.mIvMengcheng = Utils.findRequiredViewAsType(source, R.id.iv_mengcheng, "field 'mIvMengcheng'", ImageView.class);
    // The head picture both fills a field and takes clicks, so it is found once as a plain View
    // and then cast, instead of going through findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.iv_home_head_pic, "field 'mIvHomeHeadPic' and method 'onViewClicked'");
    target.mIvHomeHeadPic = Utils.castView(view, R.id.iv_home_head_pic, "field 'mIvHomeHeadPic'", RoundImageView.class);
    view2131296592 = view;
    // DebouncingOnClickListener ignores further clicks on any view using it until a re-enable
    // posted to the main thread runs, so a quick double tap reaches onViewClicked once; the
    // activity tells the views apart by the View it is passed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_destination, "field 'mIvClearDestination' and method 'onViewClicked'");
    target.mIvClearDestination = Utils.castView(view, R.id.iv_clear_destination, "field 'mIvClearDestination'", ImageView.class);
    view2131296559 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv_progress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tv_progress'", TextView.class);
    target.mTvParkNum = Utils.findRequiredViewAsType(source, R.id.tv_park_num, "field 'mTvParkNum'", TextView.class);
    target.mTvLocateFail = Utils.findRequiredViewAsType(source, R.id.tv_locate_fail, "field 'mTvLocateFail'", TextView.class);
    target.et_destination = Utils.findRequiredViewAsType(source, R.id.et_destination, "field 'et_destination'", EditText.class);
    target.osv_part = Utils.findRequiredViewAsType(source, R.id.osv_part, "field 'osv_part'", OverScrollView.class);
    // These six layouts are bound for clicks only and have no activity field, so they skip the
    // cast.
    view = Utils.findRequiredView(source, R.id.ll_map_guide, "method 'onViewClicked'");
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_remain_fee, "method 'onViewClicked'");
    view2131296942 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_bill, "method 'onViewClicked'");
    view2131296856 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_add_car, "method 'onViewClicked'");
    view2131296700 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_parking_news, "method 'onViewClicked'");
    view2131296911 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_my_message, "method 'onViewClicked'");
    view2131296860 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    V3HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later unbind hit the exception above.
    this.target = null;

    target.mIvHomeTopBg = null;
    target.mIvMengcheng = null;
    target.mIvHomeHeadPic = null;
    target.mIvClearDestination = null;
    target.tv_progress = null;
    target.mTvParkNum = null;
    target.mTvLocateFail = null;
    target.et_destination = null;
    target.osv_part = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity, from the
    // views.
    view2131296592.setOnClickListener(null);
    view2131296592 = null;
    view2131296559.setOnClickListener(null);
    view2131296559 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296942.setOnClickListener(null);
    view2131296942 = null;
    view2131296856.setOnClickListener(null);
    view2131296856 = null;
    view2131296700.setOnClickListener(null);
    view2131296700 = null;
    view2131296911.setOnClickListener(null);
    view2131296911 = null;
    view2131296860.setOnClickListener(null);
    view2131296860 = null;
  }
}
