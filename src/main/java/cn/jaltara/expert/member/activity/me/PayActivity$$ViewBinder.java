/*
 * Connects PayActivity's view fields and click handling to its inflated layout. bind looks up ten
 * views by id, casts each to its field's type and stores it on the target. The WeChat row, the
 * Alipay row and the pay button also get click listeners, and all three forward to the single
 * onViewClicked(View), which tells them apart by id. unbind clears the same ten fields, so bind
 * must run only after the layout has been set on the activity.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class PayActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.me.PayActivity> implements ButterKnife.ViewBinder<T> {

  /**
   * findRequiredView throws when source has no view with the id, and its message uses the quoted
   * description. A layout missing any of these ids therefore fails here instead of leaving a null
   * field for later code.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_tv_price, "field 'payTvPrice'");
    // castView casts to the type of the field it is assigned to, so a layout view of another class
    // fails at bind time with the same description.
    target.payTvPrice = finder.castView(view, R.id.pay_tv_price, "field 'payTvPrice'");
    view = finder.findRequiredView(source, R.id.iv_pay_wechat, "field 'ivPayWechat'");
    target.ivPayWechat = finder.castView(view, R.id.iv_pay_wechat, "field 'ivPayWechat'");
    view = finder.findRequiredView(source, R.id.pay_tv_pay_wechat, "field 'payTvPayWechat'");
    target.payTvPayWechat = finder.castView(view, R.id.pay_tv_pay_wechat, "field 'payTvPayWechat'");
    view = finder.findRequiredView(source, R.id.pay_iv_wechat_selected, "field 'payIvWechatSelected'");
    target.payIvWechatSelected = finder.castView(view, R.id.pay_iv_wechat_selected, "field 'payIvWechatSelected'");
    view = finder.findRequiredView(source, R.id.pay_rl_wechat, "field 'payRlWechat' and method 'onViewClicked'");
    target.payRlWechat = finder.castView(view, R.id.pay_rl_wechat, "field 'payRlWechat'");
    // DebouncingOnClickListener ignores further taps until the main thread has re-enabled it after
    // the current click, so a fast double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_iv_pay_alipay, "field 'payIvPayAlipay'");
    target.payIvPayAlipay = finder.castView(view, R.id.pay_iv_pay_alipay, "field 'payIvPayAlipay'");
    view = finder.findRequiredView(source, R.id.pay_tv_pay_alipay, "field 'payTvPayAlipay'");
    target.payTvPayAlipay = finder.castView(view, R.id.pay_tv_pay_alipay, "field 'payTvPayAlipay'");
    view = finder.findRequiredView(source, R.id.pay_iv_alipay_selected, "field 'payIvAlipaySelected'");
    target.payIvAlipaySelected = finder.castView(view, R.id.pay_iv_alipay_selected, "field 'payIvAlipaySelected'");
    view = finder.findRequiredView(source, R.id.pay_rl_alipay, "field 'payRlAlipay' and method 'onViewClicked'");
    target.payRlAlipay = finder.castView(view, R.id.pay_rl_alipay, "field 'payRlAlipay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // Passing the clicked view through lets onViewClicked switch on its id; all three
        // listeners share that one method.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.pay_tv_pay, "field 'payTvPay' and method 'onViewClicked'");
    target.payTvPay = finder.castView(view, R.id.pay_tv_pay, "field 'payTvPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the listeners set in bind stay attached to their views, and later
   * field access on the target sees null.
   */
  @Override public void unbind(T target) {
    target.payTvPrice = null;
    target.ivPayWechat = null;
    target.payTvPayWechat = null;
    target.payIvWechatSelected = null;
    target.payRlWechat = null;
    target.payIvPayAlipay = null;
    target.payTvPayAlipay = null;
    target.payIvAlipaySelected = null;
    target.payRlAlipay = null;
    target.payTvPay = null;
  }
}
