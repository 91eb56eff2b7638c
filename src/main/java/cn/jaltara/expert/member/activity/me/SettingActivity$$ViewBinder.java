/*
 * Connects SettingActivity's view fields to its inflated layout using ButterKnife's finder, then
 * clears them again. bind looks up each id in source, casts the view to the field's type and
 * assigns it. Five of the views also get a debouncing click listener that sends the clicked view
 * to target.onViewClicked. unbind nulls the same ten fields, so the target no longer holds the
 * views.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

/**
 * Typed on T so the binder can write SettingActivity's package-private fields directly. It is used
 * through ButterKnife.bind(this) in the activity's onCreate.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each cast result is stored in a field before the next
    // lookup overwrites it.
    View view;
    // findRequiredView fails if the id is missing from source, and uses the quoted description in
    // its error message. Every binding here is required, so a layout missing any of these ids
    // stops bind.
    view = finder.findRequiredView(source, R.id.setting_rl_advice, "field 'settingRlAdvice' and method 'onViewClicked'");
    target.settingRlAdvice = finder.castView(view, R.id.setting_rl_advice, "field 'settingRlAdvice'");
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick. All five
    // clickable views share the same onViewClicked, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The image and version-text views are bound without a listener, so they only receive field
    // assignments.
    view = finder.findRequiredView(source, R.id.setting_image_01, "field 'settingImage01'");
    target.settingImage01 = finder.castView(view, R.id.setting_image_01, "field 'settingImage01'");
    view = finder.findRequiredView(source, R.id.setting_tv_versions, "field 'settingTvVersions'");
    target.settingTvVersions = finder.castView(view, R.id.setting_tv_versions, "field 'settingTvVersions'");
    view = finder.findRequiredView(source, R.id.setting_rl_versions, "field 'settingRlVersions' and method 'onViewClicked'");
    target.settingRlVersions = finder.castView(view, R.id.setting_rl_versions, "field 'settingRlVersions'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_image_02, "field 'settingImage02'");
    target.settingImage02 = finder.castView(view, R.id.setting_image_02, "field 'settingImage02'");
    view = finder.findRequiredView(source, R.id.setting_tv_clean, "field 'settingTvClean'");
    target.settingTvClean = finder.castView(view, R.id.setting_tv_clean, "field 'settingTvClean'");
    view = finder.findRequiredView(source, R.id.setting_rl_clean, "field 'settingRlClean' and method 'onViewClicked'");
    target.settingRlClean = finder.castView(view, R.id.setting_rl_clean, "field 'settingRlClean'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_rl_about, "field 'settingRlAbout' and method 'onViewClicked'");
    target.settingRlAbout = finder.castView(view, R.id.setting_rl_about, "field 'settingRlAbout'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.setting_tv_exit, "field 'settingTvExit' and method 'onViewClicked'");
    target.settingTvExit = finder.castView(view, R.id.setting_tv_exit, "field 'settingTvExit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound last and without a listener; the activity toggles its visibility from the
    // version-check response.
    view = finder.findRequiredView(source, R.id.tv_version_update_tag, "field 'tv_version_update_tag'");
    target.tv_version_update_tag = finder.castView(view, R.id.tv_version_update_tag, "field 'tv_version_update_tag'");
  }

  @Override
  public void unbind(T target) {
    // Nulls the same fields that bind assigned, one for one, without touching listeners.
    target.settingRlAdvice = null;
    target.settingImage01 = null;
    target.settingTvVersions = null;
    target.settingRlVersions = null;
    target.settingImage02 = null;
    target.settingTvClean = null;
    target.settingRlClean = null;
    target.settingRlAbout = null;
    target.settingTvExit = null;
    target.tv_version_update_tag = null;
  }
}
