/*
 * Connects each annotated view field of RobOrderFragment to its view in the inflated layout and
 * routes clicks to the fragment's single handler. bind looks up every view by its resource id,
 * casts it to the field's type and stores it on the target. Five of the views also get a
 * debouncing listener that forwards the clicked view to onViewClicked. unbind sets the same ten
 * fields back to null, so call it only after bind.
 */
package cn.jaltara.expert.member.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class RobOrderFragment$$ViewBinder<T extends RobOrderFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception that quotes this description when the id is missing
    // from the layout, so every view listed here must exist in the fragment's layout.
    view = finder.findRequiredView(source, R.id.fg_rob_tv_address, "field 'fgRobTvAddress'");
    target.fgRobTvAddress = finder.castView(view, R.id.fg_rob_tv_address, "field 'fgRobTvAddress'");
    // The description names both the field and the method because this one view supplies the field
    // and is also a click source.
    view = finder.findRequiredView(source, R.id.fg_rob_fl_title, "field 'fgRobFlTitle' and method 'onViewClicked'");
    target.fgRobFlTitle = finder.castView(view, R.id.fg_rob_fl_title, "field 'fgRobFlTitle'");
    // The debouncing listener drops a repeat click that arrives before it re-enables itself, so
    // one quick double tap calls onViewClicked once; the handler tells the views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.fg_rob_recycleview, "field 'fgRobRecycleview'");
    target.fgRobRecycleview = finder.castView(view, R.id.fg_rob_recycleview, "field 'fgRobRecycleview'");
    view = finder.findRequiredView(source, R.id.fg_rob_xrefreshview, "field 'fgRobXrefreshview'");
    target.fgRobXrefreshview = finder.castView(view, R.id.fg_rob_xrefreshview, "field 'fgRobXrefreshview'");
    view = finder.findRequiredView(source, R.id.fg_rob_loadinglayout, "field 'fgRobLoadinglayout'");
    target.fgRobLoadinglayout = finder.castView(view, R.id.fg_rob_loadinglayout, "field 'fgRobLoadinglayout'");
    view = finder.findRequiredView(source, R.id.fg_main_roborder_image, "field 'fgMainRoborderImage' and method 'onViewClicked'");
    target.fgMainRoborderImage = finder.castView(view, R.id.fg_main_roborder_image, "field 'fgMainRoborderImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rob_order_banner, "field 'banner'");
    target.banner = finder.castView(view, R.id.rob_order_banner, "field 'banner'");
    view = finder.findRequiredView(source, R.id.rob_order_ll_xiaoliang, "field 'robOrderLlXiaoliang' and method 'onViewClicked'");
    target.robOrderLlXiaoliang = finder.castView(view, R.id.rob_order_ll_xiaoliang, "field 'robOrderLlXiaoliang'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.rob_order_ll_rongyu, "field 'robOrderLlRongyu' and method 'onViewClicked'");
    target.robOrderLlRongyu = finder.castView(view, R.id.rob_order_ll_rongyu, "field 'robOrderLlRongyu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0
        );
      }
    });
    view = finder.findRequiredView(source, R.id.lin_search, "field 'lin_search' and method 'onViewClicked'");
    target.lin_search = finder.castView(view, R.id.lin_search, "field 'lin_search'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0
        );
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clears exactly the fields set in bind; the click listeners stay attached to the views
    // themselves.
    target.fgRobTvAddress = null;
    target.fgRobFlTitle = null;
    target.fgRobRecycleview = null;
    target.fgRobXrefreshview = null;
    target.fgRobLoadinglayout = null;
    target.fgMainRoborderImage = null;
    target.banner = null;
    target.robOrderLlXiaoliang = null;
    target.robOrderLlRongyu = null;
    target.lin_search = null;
  }
}
