/*
 * Binds the AptitudeActivtiy_06 timeline view and pay text from source into target's fields, and
 * sends debounced taps on the pay text to its no-argument onViewClicked(). unbind sets both fields
 * back to null.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.TimeLineView;

public class AptitudeActivtiy_06$$ViewBinder<T extends AptitudeActivtiy_06> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required, so a missing id or a view of another type makes bind fail with an
    // error naming the field.
    view = finder.findRequiredView(source, R.id.aptitude_06_timeline, "field 'aptitude06Timeline'");
    target.aptitude06Timeline = finder.castView(view, R.id.aptitude_06_timeline, "field 'aptitude06Timeline'");
    view = finder.findRequiredView(source, R.id.aptitude_06_pay, "field 'aptitude06Pay' and method 'onViewClicked'");
    target.aptitude06Pay = finder.castView(view, R.id.aptitude_06_pay, "field 'aptitude06Pay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.aptitude06Timeline = null;
    target.aptitude06Pay = null;
  }
}
