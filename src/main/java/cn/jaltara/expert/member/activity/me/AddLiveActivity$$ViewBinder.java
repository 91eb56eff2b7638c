/*
 * Wires AddLiveActivity's views. bind finds four views by id and casts each into its target field.
 * The cover frame and the begin button also get a debouncing click listener that calls
 * target.onViewClicked, while the select text and background image are bound without listeners.
 * unbind nulls all four fields.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class AddLiveActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.me.AddLiveActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout has no view with this id.
    view = finder.findRequiredView(source, R.id.add_live_tv_select, "field 'addLiveTvSelect'");
    target.addLiveTvSelect = finder.castView(view, R.id.add_live_tv_select, "field 'addLiveTvSelect'");
    view = finder.findRequiredView(source, R.id.add_live_image_bg, "field 'addLiveImageBg'");
    target.addLiveImageBg = finder.castView(view, R.id.add_live_image_bg, "field 'addLiveImageBg'");
    view = finder.findRequiredView(source, R.id.add_live_fl_cover, "field 'addLiveFlCover' and method 'onViewClicked'");
    target.addLiveFlCover = finder.castView(view, R.id.add_live_fl_cover, "field 'addLiveFlCover'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_live_tv_begin, "field 'addLiveTvBegin' and method 'onViewClicked'");
    target.addLiveTvBegin = finder.castView(view, R.id.add_live_tv_begin, "field 'addLiveTvBegin'");
    // Clicks arriving before the debouncer resets on the main thread are dropped, so a double tap
    // on begin calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.addLiveTvSelect = null;
    target.addLiveImageBg = null;
    target.addLiveFlCover = null;
    target.addLiveTvBegin = null;
  }
}
