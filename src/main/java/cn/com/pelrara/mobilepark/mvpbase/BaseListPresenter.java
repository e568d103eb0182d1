/*
 * Base for list presenters: subclasses implement refresh and load-more from a parameter map. The
 * class itself only stores a query type and a refresh count that callers set.
 */
package cn.com.pelrara.mobilepark.mvpbase;

import java.util.Map;

public abstract class BaseListPresenter implements BasePresenter {

    public int queryType;

    private int refreshTimes;// 刷新次数

    public void setQueryType(int queryType) {
        this.queryType = queryType;
    }

    public abstract void onLoadMore(Map<String, String> map);

    public abstract void onRefresh(Map<String, String> map);

    public void setRefreshTimes(int refreshTimes) {
        this.refreshTimes = refreshTimes;
    }

    public int getQueryType() {
        return queryType;
    }

    public int getRefreshTimes() {
        return refreshTimes;
    }


}
