package cn.com.pelrara.mobilepark.mvpbase;

import cn.com.pelrara.util.view.XListView;

/**
 * Base for network screens that show an XListView: the subclass is the list's
 * IXListViewListener and answers onRefresh / onLoadMore itself.
 */
public abstract class BaseListActivity extends BaseNetActivity implements XListView.IXListViewListener {
}
