/*
 * Wires the login screen's views into LoginActivity fields and sends clicks on the code-request
 * text and the login button to its onViewClicked. The bind method looks up each required view by
 * id and casts it into its field, and unbind clears those fields.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is not found in the inflated
    // layout, so every id here must exist in activity_login_dr.
    view = finder.findRequiredView(source, R.id.login_et_phone, "field 'loginEtPhone'");
    target.loginEtPhone = finder.castView(view, R.id.login_et_phone, "field 'loginEtPhone'");
    view = finder.findRequiredView(source, R.id.login_tv_code, "field 'loginTvCode' and method 'onViewClicked'");
    target.loginTvCode = finder.castView(view, R.id.login_tv_code, "field 'loginTvCode'");
    // The debouncing listener collapses rapid repeated taps into one call, so a quick double tap
    // does not start two code requests or two logins.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_et_code, "field 'loginEtCode'");
    target.loginEtCode = finder.castView(view, R.id.login_et_code, "field 'loginEtCode'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'loginBtn' and method 'onViewClicked'");
    target.loginBtn = finder.castView(view, R.id.login_btn, "field 'loginBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Nulling the fields drops the target's references to the views; any use of these fields after
    // unbind sees null.
    target.loginEtPhone = null;
    target.loginTvCode = null;
    target.loginEtCode = null;
    target.loginBtn = null;
  }
}
