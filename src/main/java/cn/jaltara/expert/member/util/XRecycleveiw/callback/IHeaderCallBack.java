/*
 * Contract a pull-to-refresh header implements: its height, state hooks, movement updates,
 * visibility and the last refresh time.
 */
package cn.jaltara.expert.member.util.XRecycleveiw.callback;

public interface IHeaderCallBack {
    int getHeaderHeight();

    void onStateReady();

    void onStateRefreshing();

    void onStateFinish(boolean success);

    void onStateNormal();

    void onHeaderMove(double offsetY, int deltaY, int refreshY);

    void hide();

    void show();

    void setRefreshTime(long time);
}
