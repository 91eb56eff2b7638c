/*
 * Wires AddCardActivity's views. bind finds each of the four views by id and casts it into the
 * matching target field. The bank chooser and the save button also get a debouncing click listener
 * that forwards to target.onViewClicked. unbind sets the same fields back to null.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class AddCardActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.me.AddCardActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description when the id is absent from the layout.
    view = finder.findRequiredView(source, R.id.add_card_et_name, "field 'addCardEtName'");
    target.addCardEtName = finder.castView(view, R.id.add_card_et_name, "field 'addCardEtName'");
    view = finder.findRequiredView(source, R.id.add_card_tv_bank, "field 'addCardTvBank' and method 'onViewClicked'");
    target.addCardTvBank = finder.castView(view, R.id.add_card_tv_bank, "field 'addCardTvBank'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_card_et_number, "field 'addCardEtNumber'");
    target.addCardEtNumber = finder.castView(view, R.id.add_card_et_number, "field 'addCardEtNumber'");
    view = finder.findRequiredView(source, R.id.add_card_tv_add, "field 'addCardTvAdd' and method 'onViewClicked'");
    target.addCardTvAdd = finder.castView(view, R.id.add_card_tv_add, "field 'addCardTvAdd'");
    // Clicks arriving before the listener resets on the main thread are dropped, so a quick double
    // tap on save calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.addCardEtName = null;
    target.addCardTvBank = null;
    target.addCardEtNumber = null;
    target.addCardTvAdd = null;
  }
}
