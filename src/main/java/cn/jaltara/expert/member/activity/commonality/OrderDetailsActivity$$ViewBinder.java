/*
 * Binds OrderDetailsActivity's twenty annotated view fields to the views of a layout and releases
 * them again. bind looks up each view by resource id in the given source through ButterKnife's
 * Finder, casts it to the field's declared type and stores it on the target. unbind sets the same
 * twenty fields back to null. bind must run before the activity touches any of these fields, and
 * the activity triggers it through ButterKnife.bind right after setContentView, so the ids can be
 * found.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.view.View;

import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;

/**
 * The type parameter is bound to OrderDetailsActivity, so the same binder serves that class and
 * any subclass of it. The fields are written directly, so they must stay non-private and in this
 * package.
 */
public class OrderDetailsActivity$$ViewBinder<T extends cn.jaltara.expert.member.activity.commonality.OrderDetailsActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails with an exception naming the quoted field
   * when the id is absent from source, so a layout missing any one of these ids stops the whole
   * binding. castView then casts the view to the target field's type and fails the same way on a
   * type mismatch, for example if the view under chef_order_loadinglayout were not a
   * LoadingLayout.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // One local view is reused for every lookup, and only the typed field keeps the reference.
    view = finder.findRequiredView(source, R.id.order_details_stauts_tv_stauts, "field 'orderDetailsStautsTvStauts'");
    target.orderDetailsStautsTvStauts = finder.castView(view, R.id.order_details_stauts_tv_stauts, "field 'orderDetailsStautsTvStauts'");
    view = finder.findRequiredView(source, R.id.order_details_stauts_gridview, "field 'orderDetailsStautsGridview'");
    target.orderDetailsStautsGridview = finder.castView(view, R.id.order_details_stauts_gridview, "field 'orderDetailsStautsGridview'");
    view = finder.findRequiredView(source, R.id.civ_seckill_store_img, "field 'civSeckillStoreImg'");
    target.civSeckillStoreImg = finder.castView(view, R.id.civ_seckill_store_img, "field 'civSeckillStoreImg'");
    view = finder.findRequiredView(source, R.id.seckill_order_details_tv_name, "field 'seckillOrderDetailsTvName'");
    target.seckillOrderDetailsTvName = finder.castView(view, R.id.seckill_order_details_tv_name, "field 'seckillOrderDetailsTvName'");
    view = finder.findRequiredView(source, R.id.tv_sel_meal_name, "field 'tvSelMealName'");
    target.tvSelMealName = finder.castView(view, R.id.tv_sel_meal_name, "field 'tvSelMealName'");
    view = finder.findRequiredView(source, R.id.tv_sel_meal_time, "field 'tvSelMealTime'");
    target.tvSelMealTime = finder.castView(view, R.id.tv_sel_meal_time, "field 'tvSelMealTime'");
    view = finder.findRequiredView(source, R.id.tv_sel_meal_price, "field 'tvSelMealPrice'");
    target.tvSelMealPrice = finder.castView(view, R.id.tv_sel_meal_price, "field 'tvSelMealPrice'");
    view = finder.findRequiredView(source, R.id.tv_eat_people, "field 'tvEatPeople'");
    target.tvEatPeople = finder.castView(view, R.id.tv_eat_people, "field 'tvEatPeople'");
    view = finder.findRequiredView(source, R.id.tv_sel_meal_feature, "field 'tvSelMealFeature'");
    target.tvSelMealFeature = finder.castView(view, R.id.tv_sel_meal_feature, "field 'tvSelMealFeature'");
    view = finder.findRequiredView(source, R.id.tv_username_and_mobile, "field 'tvUsernameAndMobile'");
    target.tvUsernameAndMobile = finder.castView(view, R.id.tv_username_and_mobile, "field 'tvUsernameAndMobile'");
    view = finder.findRequiredView(source, R.id.tv_user_address, "field 'tvUserAddress'");
    target.tvUserAddress = finder.castView(view, R.id.tv_user_address, "field 'tvUserAddress'");
    view = finder.findRequiredView(source, R.id.tv_sel_meal_select, "field 'tvSelMealSelect'");
    target.tvSelMealSelect = finder.castView(view, R.id.tv_sel_meal_select, "field 'tvSelMealSelect'");
    view = finder.findRequiredView(source, R.id.chef_home_tv_number, "field 'chefHomeTvNumber'");
    target.chefHomeTvNumber = finder.castView(view, R.id.chef_home_tv_number, "field 'chefHomeTvNumber'");
    view = finder.findRequiredView(source, R.id.chef_home_tv_time, "field 'chefHomeTvTime'");
    target.chefHomeTvTime = finder.castView(view, R.id.chef_home_tv_time, "field 'chefHomeTvTime'");
    view = finder.findRequiredView(source, R.id.chef_home_tv_info, "field 'chefHomeTvInfo'");
    target.chefHomeTvInfo = finder.castView(view, R.id.chef_home_tv_info, "field 'chefHomeTvInfo'");
    view = finder.findRequiredView(source, R.id.tv_zffs, "field 'tv_zffs'");
    target.tv_zffs = finder.castView(view, R.id.tv_zffs, "field 'tv_zffs'");
    // These three RelativeLayout rows are the ones the activity hides according to the order type
    // in the response.
    view = finder.findRequiredView(source, R.id.order_details_rl_combo, "field 'orderDetailsRlCombo'");
    target.orderDetailsRlCombo = finder.castView(view, R.id.order_details_rl_combo, "field 'orderDetailsRlCombo'");
    view = finder.findRequiredView(source, R.id.order_details_rl_people, "field 'orderDetailsRlPeople'");
    target.orderDetailsRlPeople = finder.castView(view, R.id.order_details_rl_people, "field 'orderDetailsRlPeople'");
    view = finder.findRequiredView(source, R.id.order_details_rl_feature, "field 'orderDetailsRlFeature'");
    target.orderDetailsRlFeature = finder.castView(view, R.id.order_details_rl_feature, "field 'orderDetailsRlFeature'");
    view = finder.findRequiredView(source, R.id.chef_order_loadinglayout, "field 'chefOrderLoadinglayout'");
    target.chefOrderLoadinglayout = finder.castView(view, R.id.chef_order_loadinglayout, "field 'chefOrderLoadinglayout'");
  }

  /**
   * Clears each reference assigned in bind, in the same order, so the target no longer holds the
   * views. A field added to bind needs its matching null here.
   */
  @Override public void unbind(T target) {
    target.orderDetailsStautsTvStauts = null;
    target.orderDetailsStautsGridview = null;
    target.civSeckillStoreImg = null;
    target.seckillOrderDetailsTvName = null;
    target.tvSelMealName = null;
    target.tvSelMealTime = null;
    target.tvSelMealPrice = null;
    target.tvEatPeople = null;
    target.tvSelMealFeature = null;
    target.tvUsernameAndMobile = null;
    target.tvUserAddress = null;
    target.tvSelMealSelect = null;
    target.chefHomeTvNumber = null;
    target.chefHomeTvTime = null;
    target.chefHomeTvInfo = null;
    target.tv_zffs = null;
    target.orderDetailsRlCombo = null;
    target.orderDetailsRlPeople = null;
    target.orderDetailsRlFeature = null;
    target.chefOrderLoadinglayout = null;
  }
}
