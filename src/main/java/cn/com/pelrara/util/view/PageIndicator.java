/*
 * Contract for a page indicator that receives ViewPager page-change callbacks, is bound to a
 * pager, optionally at a starting page, and can be moved or refreshed.
 */
package cn.com.pelrara.util.view;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener
{

  public abstract void setViewPager(ViewPager viewpager);

  public abstract void setViewPager(ViewPager viewpager, int i);

  public abstract void setCurrentItem(int i);

  public abstract void setOnPageChangeListener(ViewPager.OnPageChangeListener onpagechangelistener);

  public abstract void notifyDataSetChanged();
}
