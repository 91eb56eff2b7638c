/*
 * Binds the twelve views of the withdraw screen from the source into the target's fields by
 * resource id, and sends clicks on three of them to the target's onViewClicked. bind must run
 * after the layout is set, because each lookup needs the id to be present in the source. unbind
 * clears the same twelve fields.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;

import cn.jaltara.expert.member.R;

public class WithdrawActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.me.WithdrawActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so for the click-bound ids the listener is attached to
    // the view just found before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.withdraw_cv_photo, "field 'withdrawCvPhoto'");
    target.withdrawCvPhoto = finder.castView(view, R.id.withdraw_cv_photo, "field 'withdrawCvPhoto'");
    view = finder.findRequiredView(source, R.id.withdraw_tv_name, "field 'withdrawTvName'");
    target.withdrawTvName = finder.castView(view, R.id.withdraw_tv_name, "field 'withdrawTvName'");
    view = finder.findRequiredView(source, R.id.withdraw_tv_number, "field 'withdrawTvNumber'");
    target.withdrawTvNumber = finder.castView(view, R.id.withdraw_tv_number, "field 'withdrawTvNumber'");
    // The description names both the field and the method because this id also carries a click
    // binding, and the error message then covers both uses.
    view = finder.findRequiredView(source, R.id.withdraw_tv_withdraw, "field 'withdrawTvWithdraw' and method 'onViewClicked'");
    target.withdrawTvWithdraw = finder.castView(view, R.id.withdraw_tv_withdraw, "field 'withdrawTvWithdraw'");
    // DebouncingOnClickListener filters out rapid repeat clicks before it calls doClick. All three
    // click listeners call the same onViewClicked, which tells the views apart by id.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw_tv_ok, "field 'withdrawTvOk' and method 'onViewClicked'");
    target.withdrawTvOk = finder.castView(view, R.id.withdraw_tv_ok, "field 'withdrawTvOk'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw_tv_select, "field 'withdrawTvSelect'");
    target.withdrawTvSelect = finder.castView(view, R.id.withdraw_tv_select, "field 'withdrawTvSelect'");
    view = finder.findRequiredView(source, R.id.withdraw_ll_bank_info, "field 'withdrawLlBankInfo'");
    target.withdrawLlBankInfo = finder.castView(view, R.id.withdraw_ll_bank_info, "field 'withdrawLlBankInfo'");
    // The bank row is the third and last click-bound view, and its tap starts the card picker.
    view = finder.findRequiredView(source, R.id.withdraw_rl_bank, "field 'withdrawRlBank' and method 'onViewClicked'");
    target.withdrawRlBank = finder.castView(view, R.id.withdraw_rl_bank, "field 'withdrawRlBank'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override
        public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.withdraw_textview, "field 'withdrawTextview'");
    target.withdrawTextview = finder.castView(view, R.id.withdraw_textview, "field 'withdrawTextview'");
    view = finder.findRequiredView(source, R.id.withdraw_tv_price, "field 'withdrawTvPrice'");
    target.withdrawTvPrice = finder.castView(view, R.id.withdraw_tv_price, "field 'withdrawTvPrice'");
    view = finder.findRequiredView(source, R.id.withdraw_et_price, "field 'withdrawEtPrice'");
    target.withdrawEtPrice = finder.castView(view, R.id.withdraw_et_price, "field 'withdrawEtPrice'");
    view = finder.findRequiredView(source, R.id.withdraw_et_info, "field 'withdrawEtInfo'");
    target.withdrawEtInfo = finder.castView(view, R.id.withdraw_et_info, "field 'withdrawEtInfo'");
  }

  @Override
  public void unbind(T target) {
    target.withdrawCvPhoto = null;
    target.withdrawTvName = null;
    target.withdrawTvNumber = null;
    target.withdrawTvWithdraw = null;
    target.withdrawTvOk = null;
    target.withdrawTvSelect = null;
    target.withdrawLlBankInfo = null;
    target.withdrawRlBank = null;
    target.withdrawTextview = null;
    target.withdrawTvPrice = null;
    target.withdrawEtPrice = null;
    target.withdrawEtInfo = null;
  }
}
