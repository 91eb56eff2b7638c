/*
 * Switches a FrameLayout between four states by visibility alone. The children declared in XML
 * form the content, and three inflated state views (loading, empty, error) are added after them.
 * Every public show method goes through show, which makes exactly one of the four visible and the
 * rest GONE; null stands for the content.
 */
package cn.jaltara.expert.member.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import cn.jaltara.expert.member.R;

/**
 * 加载布局：包住内容，在加载中、内容、空数据、加载失败之间切换。
 * The children written in XML are the content; they keep their FrameLayout.LayoutParams. It starts
 * in the loading state, and the retry listener is called from the error view's retry button.
 */
public class LoadingLayout extends FrameLayout {

    private List<View> contentViews = new ArrayList<>();
    private View loadingView;
    private View emptyView;
    private View errorView;

    public LoadingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children are captured before the state views are added, so the list holds only the XML
        // content and the state views are never toggled as content.
        for (int i = 0; i < getChildCount(); i++) {
            contentViews.add(getChildAt(i));
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Passing this as parent with attachToRoot false gives each state view FrameLayout layout
        // params; the later addView calls place them after, and so above, the content.
        loadingView = inflater.inflate(R.layout.view_loading_state_loading, this, false);
        emptyView = inflater.inflate(R.layout.view_loading_state_empty, this, false);
        errorView = inflater.inflate(R.layout.view_loading_state_error, this, false);
        addView(loadingView);
        addView(emptyView);
        addView(errorView);
        showLoading();
    }

    //加载中
    public void showLoading() {
        show(loadingView);
    }

    //显示内容
    public void showContent() {
        show(null);
    }

    //空数据
    public void showEmpty() {
        show(emptyView);
    }

    //加载失败
    public void showError() {
        show(errorView);
    }

    //加载失败时点击重试
    public void setRetryListener(OnClickListener listener) {
        // errorView exists only after onFinishInflate, so the listener can only be set once the
        // layout has been inflated.
        errorView.findViewById(R.id.loading_state_retry).setOnClickListener(listener);
    }

    private void show(View stateView) {
        for (View view : contentViews) {
            view.setVisibility(stateView == null ? VISIBLE : GONE);
        }
        loadingView.setVisibility(stateView == loadingView ? VISIBLE : GONE);
        emptyView.setVisibility(stateView == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(stateView == errorView ? VISIBLE : GONE);
    }
}
