/*
 * Wires the feedback screen's views into an AdviceActivity: bind finds the text field and the
 * button in the source, stores them in the target's fields and sends button clicks to
 * onViewClicked, while unbind sets both fields back to null so the activity stops holding the
 * views.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class AdviceActivity$$ViewBinder<T extends AdviceActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is not in the inflated layout, and the quoted text names
    // the field in that error.
    view = finder.findRequiredView(source, R.id.advice_edittext, "field 'adviceEdittext'");
    target.adviceEdittext = finder.castView(view, R.id.advice_edittext, "field 'adviceEdittext'");
    view = finder.findRequiredView(source, R.id.advice_btn, "field 'adviceBtn' and method 'onViewClicked'");
    target.adviceBtn = finder.castView(view, R.id.advice_btn, "field 'adviceBtn'");
    // ButterKnife's debouncing listener ignores clicks that arrive in quick succession, which
    // limits sending the same feedback twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.adviceEdittext = null;
    target.adviceBtn = null;
  }
}
