/*
 * Connects the order-details screen's views to fields of the activity and wires the one click
 * handler. bind looks up each view by resource id in source, casts it to the field's declared type
 * and stores it on target. unbind later sets the same sixteen fields back to null, so bind must
 * have run first. The button's listener calls the activity's onViewClicked, which starts the
 * order-taking flow.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

/**
 * The bound T extends RobOrderDetailsActivity, so the same binder also serves any subclass that
 * keeps these fields.
 */
public class RobOrderDetailsActivity$$ViewBinder<T extends RobOrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Finder hides how views are found in source, so the same code works whether source is the
   * activity or a view. The single local view is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each field takes two steps: findRequiredView throws if the id is absent, and castView
    // converts to the field's type. The quoted string only names the field in the error message.
    view = finder.findRequiredView(source, R.id.rob_order_details_cv_photo, "field 'robOrderDetailsCvPhoto'");
    target.robOrderDetailsCvPhoto = finder.castView(view, R.id.rob_order_details_cv_photo, "field 'robOrderDetailsCvPhoto'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_name, "field 'robOrderDetailsTvName'");
    target.robOrderDetailsTvName = finder.castView(view, R.id.rob_order_details_tv_name, "field 'robOrderDetailsTvName'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_time, "field 'robOrderDetailsTvTime'");
    target.robOrderDetailsTvTime = finder.castView(view, R.id.rob_order_details_tv_time, "field 'robOrderDetailsTvTime'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_price, "field 'robOrderDetailsTvPrice'");
    target.robOrderDetailsTvPrice = finder.castView(view, R.id.rob_order_details_tv_price, "field 'robOrderDetailsTvPrice'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_cooking, "field 'robOrderDetailsTvCooking'");
    target.robOrderDetailsTvCooking = finder.castView(view, R.id.rob_order_details_tv_cooking, "field 'robOrderDetailsTvCooking'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_feature, "field 'robOrderDetailsTvFeature'");
    target.robOrderDetailsTvFeature = finder.castView(view, R.id.rob_order_details_tv_feature, "field 'robOrderDetailsTvFeature'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_type, "field 'robOrderDetailsTvType'");
    target.robOrderDetailsTvType = finder.castView(view, R.id.rob_order_details_tv_type, "field 'robOrderDetailsTvType'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_linkman, "field 'robOrderDetailsTvLinkman'");
    target.robOrderDetailsTvLinkman = finder.castView(view, R.id.rob_order_details_tv_linkman, "field 'robOrderDetailsTvLinkman'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_address, "field 'robOrderDetailsTvAddress'");
    target.robOrderDetailsTvAddress = finder.castView(view, R.id.rob_order_details_tv_address, "field 'robOrderDetailsTvAddress'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_info, "field 'robOrderDetailsTvInfo'");
    target.robOrderDetailsTvInfo = finder.castView(view, R.id.rob_order_details_tv_info, "field 'robOrderDetailsTvInfo'");
    // The description also names the method because this view both fills a field and receives the
    // click handler below.
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_rob, "field 'robOrderDetailsTvRob' and method 'onViewClicked'");
    target.robOrderDetailsTvRob = finder.castView(view, R.id.rob_order_details_tv_rob, "field 'robOrderDetailsTvRob'");
    // ButterKnife's DebouncingOnClickListener ignores a second tap that arrives before the first
    // has been handled, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // target is final so this listener can capture it; the status check and confirmation
        // dialog happen inside onViewClicked.
        target.onViewClicked();
      }
    });
    // Ids and field names don't always match: loadinglayout fills loadingLayout, and
    // rob_order_details_tv_dis fills tvDis.
    view = finder.findRequiredView(source, R.id.loadinglayout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loadinglayout, "field 'loadingLayout'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_dis, "field 'tvDis'");
    target.tvDis = finder.castView(view, R.id.rob_order_details_tv_dis, "field 'tvDis'");
    view = finder.findRequiredView(source, R.id.rob_order_details_tv_add_time, "field 'robOrderDetailsTvAddTime'");
    target.robOrderDetailsTvAddTime = finder.castView(view, R.id.rob_order_details_tv_add_time, "field 'robOrderDetailsTvAddTime'");
    view = finder.findRequiredView(source, R.id.rob_order_details_textview, "field 'robOrderDetailsTextview'");
    target.robOrderDetailsTextview = finder.castView(view, R.id.rob_order_details_textview, "field 'robOrderDetailsTextview'");
    view = finder.findRequiredView(source, R.id.rob_order_details_info, "field 'robOrderDetailsInfo'");
    target.robOrderDetailsInfo = finder.castView(view, R.id.rob_order_details_info, "field 'robOrderDetailsInfo'");
  }

  /**
   * Clears every field set in bind. Any later use of these fields on target sees null.
   */
  @Override public void unbind(T target) {
    target.robOrderDetailsCvPhoto = null;
    target.robOrderDetailsTvName = null;
    target.robOrderDetailsTvTime = null;
    target.robOrderDetailsTvPrice = null;
    target.robOrderDetailsTvCooking = null;
    target.robOrderDetailsTvFeature = null;
    target.robOrderDetailsTvType = null;
    target.robOrderDetailsTvLinkman = null;
    target.robOrderDetailsTvAddress = null;
    target.robOrderDetailsTvInfo = null;
    target.robOrderDetailsTvRob = null;
    target.loadingLayout = null;
    target.tvDis = null;
    target.robOrderDetailsTvAddTime = null;
    target.robOrderDetailsTextview = null;
    target.robOrderDetailsInfo = null;
  }
}
