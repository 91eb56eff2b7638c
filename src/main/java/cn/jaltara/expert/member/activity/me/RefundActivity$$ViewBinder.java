/*
 * Binds RefundActivity's amount label and action button to its layout and routes button taps to
 * the no-argument onViewClicked.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class RefundActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.me.RefundActivity> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.refund_tv_money, "field 'refundTvMoney'");
    target.refundTvMoney = finder.castView(view, R.id.refund_tv_money, "field 'refundTvMoney'");
    view = finder.findRequiredView(source, R.id.refund_tv_btn, "field 'refundTvBtn' and method 'onViewClicked'");
    target.refundTvBtn = finder.castView(view, R.id.refund_tv_btn, "field 'refundTvBtn'");
    // The debouncing listener ignores rapid repeat taps. Because onViewClicked takes no argument,
    // the clicked view p0 is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Clears both fields; the button keeps the listener attached in bind.
   */
  @Override public void unbind(T target) {
    target.refundTvMoney = null;
    target.refundTvBtn = null;
  }
}
