/*
 * Runnable base carrying a public stop-load-more flag, initially false.
 */
package cn.jaltara.expert.member.util.XRecycleveiw;

public abstract class ScrollRunner implements Runnable {
    public boolean isStopLoadMore = false;
}
