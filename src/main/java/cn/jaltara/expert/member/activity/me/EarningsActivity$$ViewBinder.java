/*
 * Connects the earnings screen's views to the fields of an EarningsActivity, and later releases
 * them. bind finds each view by id in source, casts it to the field's type and stores it in the
 * target. The back button's view also gets a click listener that calls onViewClicked. unbind sets
 * the same seven fields back to null so the activity stops holding the views. bind has to run
 * before any of these fields is read. ButterKnife.bind(this) in the activity's onCreate starts it.
 */
package cn.jaltara.expert.member.activity.me;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.LoadingLayout;

public class EarningsActivity$$ViewBinder<T extends EarningsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an exception if the id is not in the inflated layout. The
    // description string names the field and the method in that error message.
    view = finder.findRequiredView(source, R.id.earnings_title_left, "field 'earningsTitleLeft' and method 'onViewClicked'");
    target.earningsTitleLeft = finder.castView(view, R.id.earnings_title_left, "field 'earningsTitleLeft'");
    // DebouncingOnClickListener drops taps that arrive together, so a double tap on the back
    // button calls onViewClicked, and so finish, only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = finder.findRequiredView(source, R.id.earnings_tv_price, "field 'earningsTvPrice'");
    target.earningsTvPrice = finder.castView(view, R.id.earnings_tv_price, "field 'earningsTvPrice'");
    view = finder.findRequiredView(source, R.id.earnings_tv_today_price, "field 'earningsTvTodayPrice'");
    target.earningsTvTodayPrice = finder.castView(view, R.id.earnings_tv_today_price, "field 'earningsTvTodayPrice'");
    view = finder.findRequiredView(source, R.id.earnings_tv_yesterday_price, "field 'earningsTvYesterdayPrice'");
    target.earningsTvYesterdayPrice = finder.castView(view, R.id.earnings_tv_yesterday_price, "field 'earningsTvYesterdayPrice'");
    view = finder.findRequiredView(source, R.id.earnings_recycleview, "field 'earningsRecycleview'");
    target.earningsRecycleview = finder.castView(view, R.id.earnings_recycleview, "field 'earningsRecycleview'");
    view = finder.findRequiredView(source, R.id.earnings_xrefreshview, "field 'earningsXrefreshview'");
    target.earningsXrefreshview = finder.castView(view, R.id.earnings_xrefreshview, "field 'earningsXrefreshview'");
    view = finder.findRequiredView(source, R.id.earnings_loadinglayout, "field 'earningsLoadinglayout'");
    target.earningsLoadinglayout = finder.castView(view, R.id.earnings_loadinglayout, "field 'earningsLoadinglayout'");
  }

  @Override public void unbind(T target) {
    // These are the same seven fields bind filled. A binding added to bind also needs a matching
    // null here.
    target.earningsTitleLeft = null;
    target.earningsTvPrice = null;
    target.earningsTvTodayPrice = null;
    target.earningsTvYesterdayPrice = null;
    target.earningsRecycleview = null;
    target.earningsXrefreshview = null;
    target.earningsLoadinglayout = null;
  }
}
