package cn.jaltara.expert.member.util.XRecycleveiw;

/**
 * xrefreshview state
 */
public enum XRefreshViewState {
    /**
     * 准备下拉刷新 下拉还没有到达设置下的刷新距离
     */
    STATE_READY,
    /**
     * 正在刷新 下拉已松手
     */
    STATE_REFRESHING,
    /**
     * 准备完全隐藏刷新控件 当下拉距离小于刷新控件高度时 下拉刷新控件即将被完全隐藏
     */
    STATE_NORMAL,
    /**
     * 上拉松手之后刷新控件还显示（是否显示原则为 当上拉高度大于刷新控件），正在加载更多
     */
    STATE_LOADING,
    /**
     * 完成刷新
     */
    STATE_COMPLETE,
    /**
     * 刷新完成
     */
    STATE_FINISHED,
    /**
     * 准备到加载更多状态 上拉还没有到达设置下的刷新距离
     */
    STATE_RELEASE_TO_LOADMORE;
}
