/*
 * Wires ChefAptitudeActivity's views and click handling to its inflated layout. bind looks up each
 * of fifteen ids in source through the finder, casts the found view to the matching field's type
 * and stores it on target. For the three frame layouts and the submit view it also installs a
 * click listener that forwards to target.onViewClicked. unbind clears the same fifteen fields so
 * target stops holding the views. The description strings only label the field or method in the
 * finder's error when a lookup or cast fails.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class ChefAptitudeActivity$$ViewBinder<T extends ChefAptitudeActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * target is final so the anonymous listeners below can capture it; view is reused for every
   * lookup and holds only the latest one, which is why each setOnClickListener call comes directly
   * after its own lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is absent from source, so
    // every field assigned here is non-null once bind returns.
    view = finder.findRequiredView(source, R.id.chef_timeline, "field 'chefTimeline'");
    // castView converts to the field's declared type, so a layout view of another class fails here
    // with this description in the error.
    target.chefTimeline = finder.castView(view, R.id.chef_timeline, "field 'chefTimeline'");
    view = finder.findRequiredView(source, R.id.chef_et_name, "field 'chefEtName'");
    target.chefEtName = finder.castView(view, R.id.chef_et_name, "field 'chefEtName'");
    view = finder.findRequiredView(source, R.id.chef_et_phone, "field 'chefEtPhone'");
    target.chefEtPhone = finder.castView(view, R.id.chef_et_phone, "field 'chefEtPhone'");
    view = finder.findRequiredView(source, R.id.chef_et_identity, "field 'chefEtIdentity'");
    target.chefEtIdentity = finder.castView(view, R.id.chef_et_identity, "field 'chefEtIdentity'");
    view = finder.findRequiredView(source, R.id.chef_tv_identity_just, "field 'chefTvIdentityJust'");
    target.chefTvIdentityJust = finder.castView(view, R.id.chef_tv_identity_just, "field 'chefTvIdentityJust'");
    view = finder.findRequiredView(source, R.id.chef_iv_identity_just, "field 'chefIvIdentityJust'");
    target.chefIvIdentityJust = finder.castView(view, R.id.chef_iv_identity_just, "field 'chefIvIdentityJust'");
    // The description names both the field and onViewClicked because this single view feeds the
    // field and the click handler.
    view = finder.findRequiredView(source, R.id.chef_fl_identity_just, "field 'chefFlIdentityJust' and method 'onViewClicked'");
    target.chefFlIdentityJust = finder.castView(view, R.id.chef_fl_identity_just, "field 'chefFlIdentityJust'");
    // DebouncingOnClickListener drops further clicks that arrive before it re-enables, so a fast
    // double tap reaches onViewClicked once; p0 is the clicked view, letting onViewClicked tell
    // the four sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chef_tv_identity_versa, "field 'chefTvIdentityVersa'");
    target.chefTvIdentityVersa = finder.castView(view, R.id.chef_tv_identity_versa, "field 'chefTvIdentityVersa'");
    view = finder.findRequiredView(source, R.id.chef_iv_identity_versa, "field 'chefIvIdentityVersa'");
    target.chefIvIdentityVersa = finder.castView(view, R.id.chef_iv_identity_versa, "field 'chefIvIdentityVersa'");
    view = finder.findRequiredView(source, R.id.chef_fl_identity_versa, "field 'chefFlIdentityVersa' and method 'onViewClicked'");
    target.chefFlIdentityVersa = finder.castView(view, R.id.chef_fl_identity_versa, "field 'chefFlIdentityVersa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.chef_tv_type, "field 'chefTvType'");
    target.chefTvType = finder.castView(view, R.id.chef_tv_type, "field 'chefTvType'");
    view = finder.findRequiredView(source, R.id.chef_tv_prove, "field 'chefTvProve'");
    target.chefTvProve = finder.castView(view, R.id.chef_tv_prove, "field 'chefTvProve'");
    view = finder.findRequiredView(source, R.id.chef_iv_prove, "field 'chefIvProve'");
    target.chefIvProve = finder.castView(view, R.id.chef_iv_prove, "field 'chefIvProve'");
    view = finder.findRequiredView(source, R.id.chef_fl_prove, "field 'chefFlProve' and method 'onViewClicked'");
    target.chefFlProve = finder.castView(view, R.id.chef_fl_prove, "field 'chefFlProve'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Submit routes to the same onViewClicked; there this id is the case that opens the next
    // screen and closes this one.
    view = finder.findRequiredView(source, R.id.chef_tv_submit, "field 'chefTvSubmit' and method 'onViewClicked'");
    target.chefTvSubmit = finder.castView(view, R.id.chef_tv_submit, "field 'chefTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Nulls all fifteen fields that bind filled so target no longer references the views; the click
   * listeners set in bind are not removed here and still forward to target.
   */
  @Override public void unbind(T target) {
    target.chefTimeline = null;
    target.chefEtName = null;
    target.chefEtPhone = null;
    target.chefEtIdentity = null;
    target.chefTvIdentityJust = null;
    target.chefIvIdentityJust = null;
    target.chefFlIdentityJust = null;
    target.chefTvIdentityVersa = null;
    target.chefIvIdentityVersa = null;
    target.chefFlIdentityVersa = null;
    target.chefTvType = null;
    target.chefTvProve = null;
    target.chefIvProve = null;
    target.chefFlProve = null;
    target.chefTvSubmit = null;
  }
}
