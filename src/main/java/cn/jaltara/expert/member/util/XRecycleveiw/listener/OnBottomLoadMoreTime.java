/*
 * Lets callers decide, through isBottom, whether the bottom is reached.
 */
package cn.jaltara.expert.member.util.XRecycleveiw.listener;

/**
 * 加载更多刷新监听
 */

public interface OnBottomLoadMoreTime {
    boolean isBottom();
}
