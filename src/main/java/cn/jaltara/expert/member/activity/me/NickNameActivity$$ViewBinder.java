/*
 * Binds NickNameActivity's text field and finish button, and sends button clicks to its
 * onViewClicked. unbind nulls both fields.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class NickNameActivity$$ViewBinder<T extends NickNameActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.nickname_et, "field 'nicknameEt'");
    target.nicknameEt = finder.castView(view, R.id.nickname_et, "field 'nicknameEt'");
    // The same view is both stored in the field and given the click listener, so one missing id
    // fails both bindings.
    view = finder.findRequiredView(source, R.id.nickname_btn_finish, "field 'nicknameBtnFinish' and method 'onViewClicked'");
    target.nicknameBtnFinish = finder.castView(view, R.id.nickname_btn_finish, "field 'nicknameBtnFinish'");
    // The debouncing listener filters out rapid repeat clicks, so a double tap does not run
    // onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.nicknameEt = null;
    target.nicknameBtnFinish = null;
  }
}
