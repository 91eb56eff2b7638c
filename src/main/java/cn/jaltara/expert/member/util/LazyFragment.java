/*
 * Lets a fragment build its content only when it is first shown to the user, either as the current
 * ViewPager page or by being unhidden. onCreateView returns an empty FrameLayout at once.
 * onCreateViewLazy then runs once per view, from onCreateView or onShown, and the subclass fills
 * the frame there through setContentView. After that, onResumeLazy runs on each resume while the
 * fragment is shown. onDestroyView clears the flag, so a recreated view is built again.
 */
package cn.jaltara.expert.member.util;

import cn.jaltara.expert.member.R;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 懒加载Fragment：界面在第一次显示给用户时才创建（onCreateViewLazy），
 * 之后每次在用户眼前恢复时调用 onResumeLazy。
 * Shown means the ViewPager's user-visible hint is set and the fragment is not hidden by a
 * FragmentTransaction; onResumeLazy never runs before onCreateViewLazy.
 */
public class LazyFragment extends Fragment {

    private LayoutInflater inflater;
    private FrameLayout rootView;
    /**
     * Kept for the deferred onCreateViewLazy call, which may come long after onCreateView.
     */
    private Bundle savedInstanceState;
    private boolean isCreated = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.savedInstanceState = savedInstanceState;
        rootView = new FrameLayout(inflater.getContext());
        if (isShownToUser()) {
            createLazy();
        }
        return rootView;
    }

    protected void onCreateViewLazy(Bundle savedInstanceState) {
    }

    protected void onResumeLazy() {
    }

    /**
     * This needs rootView, so it works only from onCreateViewLazy until onDestroyView; any content
     * inflated earlier is replaced.
     */
    protected void setContentView(int layoutResID) {
        rootView.removeAllViews();
        inflater.inflate(layoutResID, rootView, true);
        // A page inside a screen: the screen draws the title bar, not the shared list layout's.
        View title = rootView.findViewById(R.id.title_left);
        if (title != null) ((View) title.getParent()).setVisibility(View.GONE);
    }

    protected View getRootView() {
        return rootView;
    }

    //ViewPager翻到这一页
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onShown();
        }
    }

    //FragmentTransaction.show
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onShown();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isCreated && isShownToUser()) {
            onResumeLazy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        rootView = null;
        isCreated = false;
    }

    private void onShown() {
        // setUserVisibleHint can arrive before onCreateView or after onDestroyView, when there is
        // no frame to fill.
        if (rootView == null || !isShownToUser()) {
            return;
        }
        if (!isCreated) {
            createLazy();
        }
        // When the fragment is not yet resumed, onResume calls onResumeLazy instead.
        if (isResumed()) {
            onResumeLazy();
        }
    }

    private void createLazy() {
        // The flag is set before the callback, so a nested onShown during the callback cannot
        // build the view twice.
        isCreated = true;
        onCreateViewLazy(savedInstanceState);
    }

    private boolean isShownToUser() {
        return getUserVisibleHint() && !isHidden();
    }
}
