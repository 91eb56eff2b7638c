/*
 * Lets callers decide, through isTop, whether the top is reached.
 */
package cn.jaltara.expert.member.util.XRecycleveiw.listener;

/**
 * 下拉刷新监听
 */

public interface OnTopRefreshTime {
    boolean isTop();
}
