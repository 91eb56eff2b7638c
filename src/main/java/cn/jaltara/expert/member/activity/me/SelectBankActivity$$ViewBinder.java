/*
 * Binds the two views that a SelectBankActivity needs. Each view is looked up by id in the given
 * source and cast into the matching field, and unbind clears both fields again. Both lookups use
 * findRequiredView, so a layout that lacks either id fails at bind time instead of leaving a null
 * field.
 */
package cn.jaltara.expert.member.activity.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.LoadingLayout;

public class SelectBankActivity$$ViewBinder<T extends SelectBankActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rcy_recycleview, "field 'rcyRecycleview'");
        target.rcyRecycleview = finder.castView(view, R.id.rcy_recycleview, "field 'rcyRecycleview'");
        view = finder.findRequiredView(source, R.id.rcy_loadinglayout, "field 'rcyLoadinglayout'");
        target.rcyLoadinglayout = finder.castView(view, R.id.rcy_loadinglayout, "field 'rcyLoadinglayout'");
    }

    /**
     * Nulling the fields drops the activity's references to the views, so nothing can use them
     * after unbind.
     */
    @Override
    public void unbind(T target) {
        target.rcyRecycleview = null;
        target.rcyLoadinglayout = null;
    }
}
