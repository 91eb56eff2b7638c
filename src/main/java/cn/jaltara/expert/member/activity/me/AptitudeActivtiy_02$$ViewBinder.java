/*
 * Connects an AptitudeActivtiy_02 to its layout: bind finds the timeline view and the button,
 * stores them in the target's fields and sends button clicks to onViewClicked, while unbind sets
 * both fields back to null.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.TimeLineView;

public class AptitudeActivtiy_02$$ViewBinder<T extends AptitudeActivtiy_02> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aptitude_02_timeline, "field 'aptitude02Timeline'");
    target.aptitude02Timeline = finder.castView(view, R.id.aptitude_02_timeline, "field 'aptitude02Timeline'");
    view = finder.findRequiredView(source, R.id.aptitude_02_btn, "field 'aptitude02Btn' and method 'onViewClicked'");
    // The same view is cast into the field and then given the click listener; castView fails with
    // the field name if the view is not the field's type.
    target.aptitude02Btn = finder.castView(view, R.id.aptitude_02_btn, "field 'aptitude02Btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.aptitude02Timeline = null;
    target.aptitude02Btn = null;
  }
}
