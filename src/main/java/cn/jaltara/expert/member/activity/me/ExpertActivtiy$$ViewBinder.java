/*
 * Attaches the views of ExpertActivtiy's layout to the activity's fields by resource id, and
 * routes clicks on four of them to the activity's onViewClicked. bind looks each id up in source
 * through the finder, casts the view to the type of its field and stores it on target. It must run
 * before the activity reads any of these fields. unbind sets every field back to null so the
 * activity no longer holds the views; the click listeners that bind set stay on the views.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.MyGridView;
import cn.jaltara.expert.member.view.TimeLineView;

public class ExpertActivtiy$$ViewBinder<T extends ExpertActivtiy> implements ButterKnife.ViewBinder<T> {
  /**
   * Views are looked up and cast in field order. The quoted string is the text the finder puts in
   * its error when an id cannot be found or the view has the wrong type for the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView is used for every id here, so a layout that lacks any one of these fifteen
    // views stops binding at that view instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.expert_timeline, "field 'expertTimeline'");
    target.expertTimeline = finder.castView(view, R.id.expert_timeline, "field 'expertTimeline'");
    view = finder.findRequiredView(source, R.id.expert_et_name, "field 'expertEtName'");
    target.expertEtName = finder.castView(view, R.id.expert_et_name, "field 'expertEtName'");
    view = finder.findRequiredView(source, R.id.expert_et_phone, "field 'expertEtPhone'");
    target.expertEtPhone = finder.castView(view, R.id.expert_et_phone, "field 'expertEtPhone'");
    view = finder.findRequiredView(source, R.id.expert_et_identity, "field 'expertEtIdentity'");
    target.expertEtIdentity = finder.castView(view, R.id.expert_et_identity, "field 'expertEtIdentity'");
    view = finder.findRequiredView(source, R.id.expert_tv_identity_just, "field 'expertTvIdentityJust'");
    target.expertTvIdentityJust = finder.castView(view, R.id.expert_tv_identity_just, "field 'expertTvIdentityJust'");
    view = finder.findRequiredView(source, R.id.expert_iv_identity_just, "field 'expertIvIdentityJust'");
    target.expertIvIdentityJust = finder.castView(view, R.id.expert_iv_identity_just, "field 'expertIvIdentityJust'");
    // One view gets both a field and a click handler. That is why the description names both the
    // field and onViewClicked, so a missing id reports each binding that depends on it.
    view = finder.findRequiredView(source, R.id.expert_fl_identity_just, "field 'expertFlIdentityJust' and method 'onViewClicked'");
    target.expertFlIdentityJust = finder.castView(view, R.id.expert_fl_identity_just, "field 'expertFlIdentityJust'");
    // ButterKnife's debouncing listener drops rapid repeat clicks, and then passes the clicked
    // view to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expert_tv_identity_versa, "field 'expertTvIdentityVersa'");
    target.expertTvIdentityVersa = finder.castView(view, R.id.expert_tv_identity_versa, "field 'expertTvIdentityVersa'");
    // For the back side, the click goes to the ImageView, while for the front side it goes to the
    // surrounding FrameLayout. The ids are bound as the layout defines them.
    view = finder.findRequiredView(source, R.id.expert_iv_identity_versa, "field 'expertIvIdentityVersa' and method 'onViewClicked'");
    target.expertIvIdentityVersa = finder.castView(view, R.id.expert_iv_identity_versa, "field 'expertIvIdentityVersa'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expert_fl_identity_versa, "field 'expertFlIdentityVersa'");
    target.expertFlIdentityVersa = finder.castView(view, R.id.expert_fl_identity_versa, "field 'expertFlIdentityVersa'");
    view = finder.findRequiredView(source, R.id.expert_tv_type, "field 'expertTvType'");
    target.expertTvType = finder.castView(view, R.id.expert_tv_type, "field 'expertTvType'");
    // The submit button uses the same onViewClicked entry point as the photo views; the id decides
    // which action runs.
    view = finder.findRequiredView(source, R.id.expert_tv_submit, "field 'expertTvSubmit' and method 'onViewClicked'");
    target.expertTvSubmit = finder.castView(view, R.id.expert_tv_submit, "field 'expertTvSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.expert_ima_photo, "field 'expertImaPhoto' and method 'onViewClicked'");
    target.expertImaPhoto = finder.castView(view, R.id.expert_ima_photo, "field 'expertImaPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The cast target comes from the field's declared type, so this view only needs to be a
    // GridView; the other grid must be a MyGridView.
    view = finder.findRequiredView(source, R.id.expert_noScrollgridview, "field 'expertNoScrollgridview'");
    target.expertNoScrollgridview = finder.castView(view, R.id.expert_noScrollgridview, "field 'expertNoScrollgridview'");
    view = finder.findRequiredView(source, R.id.expert_mygridview, "field 'expertMygridview'");
    target.expertMygridview = finder.castView(view, R.id.expert_mygridview, "field 'expertMygridview'");
  }

  /**
   * Only the fields are cleared. Any reference the activity copied elsewhere, such as the grid
   * adapters, is not reached from here.
   */
  @Override public void unbind(T target) {
    target.expertTimeline = null;
    target.expertEtName = null;
    target.expertEtPhone = null;
    target.expertEtIdentity = null;
    target.expertTvIdentityJust = null;
    target.expertIvIdentityJust = null;
    target.expertFlIdentityJust = null;
    target.expertTvIdentityVersa = null;
    target.expertIvIdentityVersa = null;
    target.expertFlIdentityVersa = null;
    target.expertTvType = null;
    target.expertTvSubmit = null;
    target.expertImaPhoto = null;
    target.expertNoScrollgridview = null;
    target.expertMygridview = null;
  }
}
