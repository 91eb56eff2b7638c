/*
 * Binds each view field of a PerfectActivity to its widget in the given source through the
 * ButterKnife Finder, and sends clicks on the seven row layouts to the activity's single
 * onViewClicked handler. bind looks up each id as a required view and casts it into the matching
 * field. For each row layout it also attaches a debouncing click listener. unbind sets the same
 * fourteen fields back to null. bind depends on the activity's layout already being set, since
 * every lookup is a required one.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.CircleImageView;

public class PerfectActivity$$ViewBinder<T extends PerfectActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each id is looked up and cast in turn. The quoted text passed with it names the field, and
   * also the click method where one is wired, so the Finder can identify the binding it was
   * working on if a lookup fails.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.perfect_cv_photo, "field 'perfectCvPhoto'");
    target.perfectCvPhoto = finder.castView(view, R.id.perfect_cv_photo, "field 'perfectCvPhoto'");
    view = finder.findRequiredView(source, R.id.perfect_rl_photo, "field 'perfectRlPhoto' and method 'onViewClicked'");
    target.perfectRlPhoto = finder.castView(view, R.id.perfect_rl_photo, "field 'perfectRlPhoto'");
    // The listener goes on the row layout just found through the shared view variable. doClick
    // hands the tapped view to onViewClicked, which then picks the action by view id, so all seven
    // rows share one handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.perfect_tv_name, "field 'perfectTvName'");
    target.perfectTvName = finder.castView(view, R.id.perfect_tv_name, "field 'perfectTvName'");
    view = finder.findRequiredView(source, R.id.perfect_rl_name, "field 'perfectRlName' and method 'onViewClicked'");
    target.perfectRlName = finder.castView(view, R.id.perfect_rl_name, "field 'perfectRlName'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.perfect_tv_phone, "field 'perfectTvPhone'");
    target.perfectTvPhone = finder.castView(view, R.id.perfect_tv_phone, "field 'perfectTvPhone'");
    view = finder.findRequiredView(source, R.id.perfect_rl_phone, "field 'perfectRlPhone' and method 'onViewClicked'");
    target.perfectRlPhone = finder.castView(view, R.id.perfect_rl_phone, "field 'perfectRlPhone'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.perfect_tv_time, "field 'perfectTvTime'");
    target.perfectTvTime = finder.castView(view, R.id.perfect_tv_time, "field 'perfectTvTime'");
    view = finder.findRequiredView(source, R.id.perfect_rl_time, "field 'perfectRlTime' and method 'onViewClicked'");
    target.perfectRlTime = finder.castView(view, R.id.perfect_rl_time, "field 'perfectRlTime'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.perfect_tv_feature, "field 'perfectTvFeature'");
    target.perfectTvFeature = finder.castView(view, R.id.perfect_tv_feature, "field 'perfectTvFeature'");
    view = finder.findRequiredView(source, R.id.perfect_rl_feature, "field 'perfectRlFeature' and method 'onViewClicked'");
    target.perfectRlFeature = finder.castView(view, R.id.perfect_rl_feature, "field 'perfectRlFeature'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.perfect_tv_address, "field 'perfectTvAddress'");
    target.perfectTvAddress = finder.castView(view, R.id.perfect_tv_address, "field 'perfectTvAddress'");
    view = finder.findRequiredView(source, R.id.perfect_rl_address, "field 'perfectRlAddress' and method 'onViewClicked'");
    target.perfectRlAddress = finder.castView(view, R.id.perfect_rl_address, "field 'perfectRlAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Motto binds its row before its text, unlike the other pairs. Each lookup only reads from
    // source, so this order does not change the result.
    view = finder.findRequiredView(source, R.id.perfect_rl_motto, "field 'perfectRlMotto' and method 'onViewClicked'");
    target.perfectRlMotto = finder.castView(view, R.id.perfect_rl_motto, "field 'perfectRlMotto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.perfect_tv_motto, "field 'perfectTvMotto'");
    target.perfectTvMotto = finder.castView(view, R.id.perfect_tv_motto, "field 'perfectTvMotto'");
  }

  /**
   * Clears exactly the fields that bind set, so the activity holds no view references afterwards.
   * The click listeners are not removed here and remain on the views.
   */
  @Override public void unbind(T target) {
    target.perfectCvPhoto = null;
    target.perfectRlPhoto = null;
    target.perfectTvName = null;
    target.perfectRlName = null;
    target.perfectTvPhone = null;
    target.perfectRlPhone = null;
    target.perfectTvTime = null;
    target.perfectRlTime = null;
    target.perfectTvFeature = null;
    target.perfectRlFeature = null;
    target.perfectTvAddress = null;
    target.perfectRlAddress = null;
    target.perfectRlMotto = null;
    target.perfectTvMotto = null;
  }
}
