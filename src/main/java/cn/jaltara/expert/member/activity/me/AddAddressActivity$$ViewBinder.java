/*
 * Wires AddAddressActivity's views. bind looks up each view by id in source and casts it into the
 * matching target field. For the confirm button and the location row it also attaches a click
 * listener that forwards to target.onViewClicked. unbind clears the same four fields so the
 * activity no longer holds the views.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class AddAddressActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.me.AddAddressActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the layout lacks this id, so every
    // listed view must exist in the bound layout.
    view = finder.findRequiredView(source, R.id.add_address_et_address_details, "field 'addAddressEtAddressDetails'");
    target.addAddressEtAddressDetails = finder.castView(view, R.id.add_address_et_address_details, "field 'addAddressEtAddressDetails'");
    view = finder.findRequiredView(source, R.id.add_address_tv_ok, "field 'addAddressTvOk' and method 'onViewClicked'");
    target.addAddressTvOk = finder.castView(view, R.id.add_address_tv_ok, "field 'addAddressTvOk'");
    // DebouncingOnClickListener drops clicks that arrive before its reset is posted back to the
    // main thread, so a double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.add_address_tv_address, "field 'addAddressTvAddress'");
    target.addAddressTvAddress = finder.castView(view, R.id.add_address_tv_address, "field 'addAddressTvAddress'");
    view = finder.findRequiredView(source, R.id.rl_select_location, "field 'rlSelectLocation' and method 'onViewClicked'");
    target.rlSelectLocation = finder.castView(view, R.id.rl_select_location, "field 'rlSelectLocation'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.addAddressEtAddressDetails = null;
    target.addAddressTvOk = null;
    target.addAddressTvAddress = null;
    target.rlSelectLocation = null;
  }
}
