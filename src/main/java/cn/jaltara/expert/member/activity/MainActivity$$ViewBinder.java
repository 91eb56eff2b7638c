/*
 * Connects MainActivity's pager and bottom tab fields to their layout views for ButterKnife. bind
 * finds each required view by id in the source, fails using the given description if the id is
 * absent, and casts the view into the target field. unbind sets both fields back to null.
 */
package cn.jaltara.expert.member.activity;

import android.view.View;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;

public class MainActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_viewPager, "field 'mainViewPager'");
    target.mainViewPager = finder.castView(view, R.id.main_viewPager, "field 'mainViewPager'");
    view = finder.findRequiredView(source, R.id.bottomTabView, "field 'bottomTabView'");
    target.bottomTabView = finder.castView(view, R.id.bottomTabView, "field 'bottomTabView'");
  }

  @Override public void unbind(T target) {
    target.mainViewPager = null;
    target.bottomTabView = null;
  }
}
