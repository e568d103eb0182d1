/*
 * Binds the activity's annotated view fields and click handler for ParkingInfoActivity using
 * ButterKnife. The constructor looks up each required view, by default in the window's decor view,
 * casts it and assigns it to the matching activity field. The four clickable views get a
 * debouncing listener that forwards to onViewClicked. Those views are also kept here so unbind can
 * detach their listeners and clear every field it set.
 */
package cn.com.pelrara.mobilepark.parkinginfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.com.pelrara.mobilepark.R;
import cn.com.pelrara.util.view.XListView;

public class ParkingInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value marks bindings that are already cleared.
   */
  private ParkingInfoActivity target;

  /**
   * Kept only so unbind can remove the listeners attached in the constructor.
   */
  private View homeBackView;
  private View llNoMsgView;
  private View tvSelectAllView;
  private View rlDeleteButtonView;

  @UiThread
  public ParkingInfoActivity_ViewBinding(ParkingInfoActivity target) {
    // Without an explicit source view, lookups run in the activity's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ParkingInfoActivity_ViewBinding(final ParkingInfoActivity target, View source) {
    this.target = target;

    View view;
    // The description string is used in the error message if the layout lacks this id.
    view = Utils.findRequiredView(source, R.id.home_back, "field 'mHomeBack' and method 'onViewClicked'");
    target.mHomeBack = Utils.castView(view, R.id.home_back, "field 'mHomeBack'", ImageButton.class);
    homeBackView = view;
    // DebouncingOnClickListener suppresses repeated clicks that arrive in quick succession before
    // forwarding to doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers are looked up and cast in a single step.
    target.mHomeRight = Utils.findRequiredViewAsType(source, R.id.home_right, "field 'mHomeRight'", ImageView.class);
    target.mHomeRightLlt = Utils.findRequiredViewAsType(source, R.id.home_right_llt, "field 'mHomeRightLlt'", LinearLayout.class);
    target.mHomeRightBtn = Utils.findRequiredViewAsType(source, R.id.home_right_btn, "field 'mHomeRightBtn'", Button.class);
    target.mHomeTitle = Utils.findRequiredViewAsType(source, R.id.home_title, "field 'mHomeTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_no_msg, "field 'mLlNoMsg' and method 'onViewClicked'");
    target.mLlNoMsg = Utils.castView(view, R.id.ll_no_msg, "field 'mLlNoMsg'", LinearLayout.class);
    llNoMsgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mXListView = Utils.findRequiredViewAsType(source, R.id.xListView, "field 'mXListView'", XListView.class);
    target.mTvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'mTvDelete'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_select_all, "field 'mTvSelectAll' and method 'onViewClicked'");
    target.mTvSelectAll = Utils.castView(view, R.id.tv_select_all, "field 'mTvSelectAll'", TextView.class);
    tvSelectAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_delete_button, "field 'mRlDeleteButton' and method 'onViewClicked'");
    target.mRlDeleteButton = Utils.castView(view, R.id.rl_delete_button, "field 'mRlDeleteButton'", RelativeLayout.class);
    rlDeleteButtonView = view;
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
    ParkingInfoActivity target = this.target;
    // A second call to unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mHomeBack = null;
    target.mHomeRight = null;
    target.mHomeRightLlt = null;
    target.mHomeRightBtn = null;
    target.mHomeTitle = null;
    target.mLlNoMsg = null;
    target.mXListView = null;
    target.mTvDelete = null;
    target.mTvSelectAll = null;
    target.mRlDeleteButton = null;

    // Detaching the listeners removes the views' references to the anonymous listeners, which
    // capture the activity.
    homeBackView.setOnClickListener(null);
    homeBackView = null;
    llNoMsgView.setOnClickListener(null);
    llNoMsgView = null;
    tvSelectAllView.setOnClickListener(null);
    tvSelectAllView = null;
    rlDeleteButtonView.setOnClickListener(null);
    rlDeleteButtonView = null;
  }
}
