/*
 * Contract a load-more footer implements: hooks for each loading state, a hook used when automatic
 * loading is off, visibility control and reported height.
 */
package cn.jaltara.expert.member.util.XRecycleveiw.callback;

import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;

public interface IFooterCallBack {
    void callWhenNotAutoLoadMore(XRefreshView xRefreshView);

    void onStateReady();

    void onStateRefreshing();

    void onReleaseToLoadMore();

    void onStateFinish(boolean hideFooter);

    void onStateComplete();

    void show(boolean show);

    boolean isShowing();

    int getFooterHeight();
}
