/*
 * Wraps its first child, a RecyclerView or another scrolling view, with a text header above it and
 * a text footer at the bottom. It turns vertical drags into pull-to-refresh and end-of-content
 * load-more. startDragIfPulled decides whether a move is a refresh pull. pullTo and moveTo then
 * shift the header and content together by mOffsetY, which onLayout reapplies after each layout
 * pass, and release either holds the header open or springs back. mHeaderState and mFooterState
 * block new callbacks until the listener calls stopRefresh, stopLoadMore or setLoadComplete.
 */
package cn.jaltara.expert.member.util.XRecycleveiw;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.jaltara.expert.member.util.XRecycleveiw.callback.IHeaderCallBack;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉加载更多控件，包住一个内容视图（RecyclerView 或 ScrollView）。
 * Pulling the content down past the header's height and letting go calls onRefresh(true) and keeps
 * the header shown until stopRefresh. When load-more is on, the content reaching its last item
 * (by scrolling, by a short list being laid out, or by an upward pull at its end) calls
 * onLoadMore(false) once; the next call waits for stopLoadMore or setLoadComplete(false), and
 * setLoadComplete(true) stops it.
 */
public class XRefreshView extends FrameLayout {

    /**
     * The first child declared in XML; it must exist, since every touch and end check uses it.
     */
    private View mContent;
    private HeaderView mHeader;
    private TextView mFooter;
    /**
     * This may stay null: release still enters the refreshing state, but load-more never fires
     * without a listener.
     */
    private XRefreshViewListener mListener;
    private boolean mPullRefreshEnable = true;
    private boolean mPullLoadEnable = false;
    // STATE_NORMAL, STATE_READY (pulled past the header), STATE_REFRESHING, STATE_FINISHED
    private XRefreshViewState mHeaderState = XRefreshViewState.STATE_NORMAL;
    // STATE_NORMAL, STATE_LOADING, STATE_COMPLETE (no more data)
    private XRefreshViewState mFooterState = XRefreshViewState.STATE_NORMAL;
    // how far the header and the content are pulled down
    private int mOffsetY = 0;
    private int mTouchSlop;
    /**
     * The Y position at ACTION_DOWN; every pull distance is measured from it.
     */
    private float mDownY;
    /**
     * True from the moment a refresh pull passes the touch slop until the finger lifts.
     * stopRefresh checks it so that it does not move the header out from under the finger.
     */
    private boolean mDragging = false;

    public XRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Read before the header and footer are added, so index 0 is still the XML child.
        mContent = getChildAt(0);
        mHeader = new HeaderView(getContext());
        addView(mHeader, new LayoutParams(LayoutParams.MATCH_PARENT, mHeader.getHeaderHeight(), Gravity.TOP));
        mFooter = new TextView(getContext());
        mFooter.setGravity(Gravity.CENTER);
        mFooter.setTextColor(Color.GRAY);
        mFooter.setBackgroundColor(Color.WHITE);
        mFooter.setText("正在加载...");
        mFooter.setVisibility(GONE);
        // The footer is four fifths of the header's height: a 100px header at density 2 gives an
        // 80px footer. It stays GONE until loading starts.
        addView(mFooter, new LayoutParams(LayoutParams.MATCH_PARENT, mHeader.getHeaderHeight() * 4 / 5, Gravity.BOTTOM));
        watchContentEnd();
    }

    /**
     * A RecyclerView reports its own scrolling and layout; a ScrollView is checked when it (before
     * API 23: something in the window) scrolls.
     */
    private void watchContentEnd() {
        if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // RecyclerView also calls onScrolled with zero deltas after a layout changes
                    // the visible range, so a list too short to scroll still reaches the end
                    // check.
                    loadMoreIfAtEnd();
                }
            });
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mContent.setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    loadMoreIfScrolledToEnd();
                }
            });
        } else {
            getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    loadMoreIfScrolledToEnd();
                }
            });
        }
    }

    /**
     * Only after the content was scrolled down: content that does not fill the view loads more by
     * an upward pull.
     */
    private void loadMoreIfScrolledToEnd() {
        if (mContent.canScrollVertically(-1)) {
            loadMoreIfAtEnd();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // super.onLayout puts children back at their gravity positions and undoes earlier offsets,
        // so the offsets are applied again here. With a 150px header and mOffsetY of 0, the header
        // sits at -150, hidden above. With mOffsetY of 150, the header sits at 0 and the content
        // starts 150px lower.
        mHeader.offsetTopAndBottom(mOffsetY - mHeader.getHeaderHeight());
        mContent.offsetTopAndBottom(mOffsetY);
    }

    public void setXRefreshViewListener(XRefreshViewListener listener) {
        mListener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (enable) {
            // Only the header's visibility changes here; pulls are blocked by mPullRefreshEnable
            // in startDragIfPulled.
            mHeader.show();
        } else {
            mHeader.hide();
        }
    }

    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
    }

    //刷新结束，收起头部
    public void stopRefresh() {
        // Only a running refresh shows the finished text and records its time for the header's
        // next prompt. Called at any other time, this method just moves the header back.
        if (mHeaderState == XRefreshViewState.STATE_REFRESHING) {
            mHeaderState = XRefreshViewState.STATE_FINISHED;
            mHeader.onStateFinish(true);
            mHeader.setRefreshTime(System.currentTimeMillis());
        }
        // While the finger still holds a drag, release settles the header instead.
        if (!mDragging) {
            moveTo(0);
        }
    }

    //这一页加载完成，可以再加载下一页
    public void stopLoadMore() {
        // Only LOADING goes back to NORMAL, so a list marked complete stays complete.
        if (mFooterState == XRefreshViewState.STATE_LOADING) {
            mFooterState = XRefreshViewState.STATE_NORMAL;
        }
        mFooter.setVisibility(GONE);
    }

    //true：没有更多数据了，不再加载；false：重新允许加载更多
    public void setLoadComplete(boolean hasComplete) {
        mFooterState = hasComplete ? XRefreshViewState.STATE_COMPLETE : XRefreshViewState.STATE_NORMAL;
        mFooter.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returns mDragging, so the child keeps the gesture until a refresh pull starts. From then
        // on, this view gets the remaining events and the child gets a cancel.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // An upward move here may ask for more data but does not intercept, so the list
                // keeps scrolling.
                startDragIfPulled(ev.getY());
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Taken when no child wants the touch, so the pull still reaches this view.
                mDownY = ev.getY();
                mDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mDragging) {
                    startDragIfPulled(ev.getY());
                }
                if (mDragging) {
                    pullTo(ev.getY());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel is handled like a lift. The last position is applied first, so release
                // sees the final state.
                if (mDragging) {
                    pullTo(ev.getY());
                    mDragging = false;
                    release();
                }
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * A downward move at the top of the content starts pulling the header; an upward move at the
     * end of the content asks for the next page.
     */
    private void startDragIfPulled(float y) {
        float dy = y - mDownY;
        // dy is positive for a downward move. A new pull needs refresh enabled, no refresh
        // running, and the content at its top.
        if (dy > mTouchSlop && mPullRefreshEnable && mHeaderState != XRefreshViewState.STATE_REFRESHING
                && !mContent.canScrollVertically(-1)) {
            mDragging = true;
        } else if (dy < -mTouchSlop) {
            // This can run on every upward move; the state check in loadMoreIfAtEnd lets only the
            // first one reach the listener.
            loadMoreIfAtEnd();
        }
    }

    //头部跟随手指移动一半的距离
    private void pullTo(float y) {
        // The offset is half the finger distance and never below 0. A 300px pull gives an offset
        // of 150, which reaches READY with a 150px header (50dp at density 3).
        int offsetY = Math.max(0, (int) ((y - mDownY) / 2));
        int deltaY = offsetY - mOffsetY;
        moveTo(offsetY);
        int headerHeight = mHeader.getHeaderHeight();
        mHeader.onHeaderMove(offsetY, deltaY, headerHeight);
        // The state and text change only when the offset crosses the header height, not on every
        // move.
        if (offsetY >= headerHeight && mHeaderState != XRefreshViewState.STATE_READY) {
            mHeaderState = XRefreshViewState.STATE_READY;
            mHeader.onStateReady();
        } else if (offsetY < headerHeight && mHeaderState != XRefreshViewState.STATE_NORMAL) {
            mHeaderState = XRefreshViewState.STATE_NORMAL;
            mHeader.onStateNormal();
        }
    }

    //松手：拉过头部高度就刷新，否则收回
    private void release() {
        // READY keeps the header fully open until stopRefresh is called; any other state snaps
        // back to 0 without animation.
        if (mHeaderState == XRefreshViewState.STATE_READY) {
            mHeaderState = XRefreshViewState.STATE_REFRESHING;
            moveTo(mHeader.getHeaderHeight());
            mHeader.onStateRefreshing();
            if (mListener != null) {
                mListener.onRefresh(true);
            }
        } else {
            moveTo(0);
        }
    }

    private void moveTo(int offsetY) {
        // Offsets are relative, so mOffsetY must always equal the offset already applied; onLayout
        // relies on the same value.
        int delta = offsetY - mOffsetY;
        mOffsetY = offsetY;
        mHeader.offsetTopAndBottom(delta);
        mContent.offsetTopAndBottom(delta);
        invalidate();
    }

    private void loadMoreIfAtEnd() {
        if (mListener != null && mPullLoadEnable && mFooterState == XRefreshViewState.STATE_NORMAL
                && mHeaderState != XRefreshViewState.STATE_REFRESHING && isAtEnd()) {
            // The state is set before the listener is called, so scroll events fired during the
            // load do not call it again.
            mFooterState = XRefreshViewState.STATE_LOADING;
            mFooter.setVisibility(VISIBLE);
            mListener.onLoadMore(false);
        }
    }

    /**
     * True when the last item of the content is on screen. A list with no items has no end.
     */
    private boolean isAtEnd() {
        // Content pushed below the frame is not at its end. For example, a 1000px full-height list
        // pulled down by 150 has its bottom at 1150.
        if (mContent.getBottom() > getHeight()) {
            return false;
        }
        if (mContent instanceof RecyclerView) {
            RecyclerView recyclerView = (RecyclerView) mContent;
            RecyclerView.Adapter adapter = recyclerView.getAdapter();
            if (adapter == null || adapter.getItemCount() == 0) {
                return false;
            }
            // every list screen gives its RecyclerView a LinearLayoutManager
            return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition() == adapter.getItemCount() - 1;
        }
        return !mContent.canScrollVertically(1);
    }

    public interface XRefreshViewListener {
        void onRefresh(boolean isPullDown);

        void onLoadMore(boolean isSilence);
    }

    /**
     * Both callbacks do nothing, so a screen can override only the one it needs.
     */
    public static class SimpleXRefreshListener implements XRefreshViewListener {
        @Override
        public void onRefresh(boolean isPullDown) {
        }

        @Override
        public void onLoadMore(boolean isSilence) {
        }
    }

    /**
     * 下拉头部：提示下拉、松开、刷新中，以及上次刷新的时间
     */
    private static class HeaderView extends TextView implements IHeaderCallBack {
        /**
         * 0 means no refresh has finished yet, so no time line is shown.
         */
        private long refreshTime = 0;

        HeaderView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.GRAY);
            onStateNormal();
        }

        @Override
        public int getHeaderHeight() {
            return (int) (50 * getResources().getDisplayMetrics().density);
        }

        @Override
        public void onStateReady() {
            setText("松开刷新" + lastTime());
        }

        @Override
        public void onStateRefreshing() {
            setText("正在刷新...");
        }

        @Override
        public void onStateFinish(boolean success) {
            setText(success ? "刷新完成" : "刷新失败");
        }

        @Override
        public void onStateNormal() {
            setText("下拉刷新" + lastTime());
        }

        @Override
        public void onHeaderMove(double offsetY, int deltaY, int refreshY) {
            // The header fades in with the pull: 50 of 100px gives an alpha of 0.5, capped at 1
            // once the offset reaches the height.
            setAlpha((float) Math.min(1, offsetY / refreshY));
        }

        @Override
        public void hide() {
            setVisibility(GONE);
        }

        @Override
        public void show() {
            setVisibility(VISIBLE);
        }

        @Override
        public void setRefreshTime(long time) {
            refreshTime = time;
        }

        private String lastTime() {
            if (refreshTime == 0) {
                return "";
            }
            // Shows the hour and minute in the device's default time zone, on a second line.
            return "\n上次更新：" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(new Date(refreshTime));
        }
    }
}
