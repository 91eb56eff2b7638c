/*
 * Wires the profile fragment's views and click handling in one pass over its layout, then releases
 * them on request. bind looks up each view id in the inflated hierarchy through the Finder, casts
 * it into the matching field of MyFragment, and gives the 11 clickable views a
 * DebouncingOnClickListener that forwards every click to the single target.onViewClicked, which
 * tells the views apart by id. unbind nulls all 18 fields that bind filled. bind must run after
 * the layout exists, which MyFragment ensures by calling ButterKnife.bind right after
 * setContentView.
 */
package cn.jaltara.expert.member.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.CircleImageView;

public class MyFragment$$ViewBinder<T extends MyFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a layout that lacks any of these ids fails here
   * instead of leaving a null field to fail later. The quoted text names the field and method
   * involved, for use in that failure message.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener must be attached right after its own
    // lookup and before the next id overwrites view.
    View view;
    view = finder.findRequiredView(source, R.id.fg_my_iv_setting, "field 'fgMyIvSetting' and method 'onViewClicked'");
    // castView checks the found view against the field's declared type, for example
    // CircleImageView for fgMyIvIcon, and reports the same field description if the layout uses
    // another widget class.
    target.fgMyIvSetting = finder.castView(view, R.id.fg_my_iv_setting, "field 'fgMyIvSetting'");
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap does not open the same
    // screen twice; doClick then hands the clicked view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // fg_my_iv_icon gets a field but no listener, because it is not in the fragment's @OnClick
    // list; taps on the photo area are caught by fg_my_fl_photo instead.
    view = finder.findRequiredView(source, R.id.fg_my_iv_icon, "field 'fgMyIvIcon'");
    target.fgMyIvIcon = finder.castView(view, R.id.fg_my_iv_icon, "field 'fgMyIvIcon'");
    view = finder.findRequiredView(source, R.id.fg_my_fl_photo, "field 'fgMyFlPhoto' and method 'onViewClicked'");
    target.fgMyFlPhoto = finder.castView(view, R.id.fg_my_fl_photo, "field 'fgMyFlPhoto'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The name, motto, status, login text, type and new-message views are display-only, so they
    // are bound without listeners.
    view = finder.findRequiredView(source, R.id.fg_my_tv_name, "field 'fgMyTvName'");
    target.fgMyTvName = finder.castView(view, R.id.fg_my_tv_name, "field 'fgMyTvName'");
    view = finder.findRequiredView(source, R.id.fg_my_tv_content, "field 'fgMyTvContent'");
    target.fgMyTvContent = finder.castView(view, R.id.fg_my_tv_content, "field 'fgMyTvContent'");
    view = finder.findRequiredView(source, R.id.fg_rl_tixian, "field 'fgRlTixian' and method 'onViewClicked'");
    target.fgRlTixian = finder.castView(view, R.id.fg_rl_tixian, "field 'fgRlTixian'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rl_shouyi, "field 'fgRlShouyi' and method 'onViewClicked'");
    target.fgRlShouyi = finder.castView(view, R.id.fg_rl_shouyi, "field 'fgRlShouyi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rl_kabao, "field 'fgRlKabao' and method 'onViewClicked'");
    target.fgRlKabao = finder.castView(view, R.id.fg_rl_kabao, "field 'fgRlKabao'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rl_zhibo, "field 'fgRlZhibo' and method 'onViewClicked'");
    target.fgRlZhibo = finder.castView(view, R.id.fg_rl_zhibo, "field 'fgRlZhibo'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rl_taocan, "field 'fgRlTaocan' and method 'onViewClicked'");
    target.fgRlTaocan = finder.castView(view, R.id.fg_rl_taocan, "field 'fgRlTaocan'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rl_xiaoxi, "field 'fgRlXiaoxi' and method 'onViewClicked'");
    target.fgRlXiaoxi = finder.castView(view, R.id.fg_rl_xiaoxi, "field 'fgRlXiaoxi'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rl_renzheng, "field 'fgRlRenzheng' and method 'onViewClicked'");
    target.fgRlRenzheng = finder.castView(view, R.id.fg_rl_renzheng, "field 'fgRlRenzheng'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rl_caipu, "field 'fgRlCaipu' and method 'onViewClicked'");
    target.fgRlCaipu = finder.castView(view, R.id.fg_rl_caipu, "field 'fgRlCaipu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.fg_my_aptitude_stauts, "field 'fgMyAptitudeStauts'");
    target.fgMyAptitudeStauts = finder.castView(view, R.id.fg_my_aptitude_stauts, "field 'fgMyAptitudeStauts'");
    // ll_login gets a listener here, but the fragment turns its clickable flag on or off on every
    // resume, so it only reacts while nobody is signed in.
    view = finder.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onViewClicked'");
    target.llLogin = finder.castView(view, R.id.ll_login, "field 'llLogin'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_login, "field 'tvLogin'");
    target.tvLogin = finder.castView(view, R.id.tv_login, "field 'tvLogin'");
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
    target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
    // iv_new is the marker that the fragment's broadcast receiver shows and the message row hides
    // again.
    view = finder.findRequiredView(source, R.id.iv_new, "field 'iv_new'");
    target.iv_new = finder.castView(view, R.id.iv_new, "field 'iv_new'");
  }

  /**
   * Clears exactly the fields set in bind so the fragment stops holding the old view tree once it
   * is torn down. The listeners stay on the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.fgMyIvSetting = null;
    target.fgMyIvIcon = null;
    target.fgMyFlPhoto = null;
    target.fgMyTvName = null;
    target.fgMyTvContent = null;
    target.fgRlTixian = null;
    target.fgRlShouyi = null;
    target.fgRlKabao = null;
    target.fgRlZhibo = null;
    target.fgRlTaocan = null;
    target.fgRlXiaoxi = null;
    target.fgRlRenzheng = null;
    target.fgRlCaipu = null;
    target.fgMyAptitudeStauts = null;
    target.llLogin = null;
    target.tvLogin = null;
    target.tv_type = null;
    target.iv_new = null;
  }
}
