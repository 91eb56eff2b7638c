/*
 * Wires the views of the AptitudeActivtiy_05 layout into that activity's fields, and routes taps
 * on three of them to its onViewClicked(View). bind looks up each view by id in source, casts it
 * to the field's type and stores it on target, and unbind clears those same seven fields. bind
 * must run after the layout is set, because every lookup is required.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.InnerListview;
import cn.jaltara.expert.member.view.TimeLineView;

public class AptitudeActivtiy_05$$ViewBinder<T extends AptitudeActivtiy_05> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws, naming the field, when the id is absent from source, and
        // castView throws when the view is not of the field's type. A layout change that drops or
        // retypes any of these views therefore makes bind fail at once.
        view = finder.findRequiredView(source, R.id.aptitude_05_timeline, "field 'aptitude05Timeline'");
        target.aptitude05Timeline = finder.castView(view, R.id.aptitude_05_timeline, "field 'aptitude05Timeline'");
        view = finder.findRequiredView(source, R.id.aptitude_05_ll_combo, "field 'aptitude05LlCombo' and method 'onViewClicked'");
        target.aptitude05LlCombo = finder.castView(view, R.id.aptitude_05_ll_combo, "field 'aptitude05LlCombo'");
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
        // handled. A quick double tap therefore starts only one screen or one request.
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.aptitude_05_sumbit, "field 'aptitude05Sumbit' and method 'onViewClicked'");
        target.aptitude05Sumbit = finder.castView(view, R.id.aptitude_05_sumbit, "field 'aptitude05Sumbit'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.aptitude_05_listview, "field 'aptitude05Listview'");
        target.aptitude05Listview = finder.castView(view, R.id.aptitude_05_listview, "field 'aptitude05Listview'");
        view = finder.findRequiredView(source, R.id.aptitude_05_tv_more, "field 'aptitude05TvMore' and method 'onViewClicked'");
        target.aptitude05TvMore = finder.castView(view, R.id.aptitude_05_tv_more, "field 'aptitude05TvMore'");
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override public void doClick(View p0) {
            target.onViewClicked(p0);
          }
        });
        view = finder.findRequiredView(source, R.id.aptitude_05_ll_list, "field 'aptitude05LlList'");
        target.aptitude05LlList = finder.castView(view, R.id.aptitude_05_ll_list, "field 'aptitude05LlList'");
        // The add text is bound without a listener. Only the combo row, the more text and the
        // submit text forward clicks.
        view = finder.findRequiredView(source, R.id.aptitude_05_tv_add, "field 'aptitude05TvAdd'");
        target.aptitude05TvAdd = finder.castView(view, R.id.aptitude_05_tv_add, "field 'aptitude05TvAdd'");
      }

  @Override public void unbind(T target) {
    // After unbind the target's view fields are null, so nothing may touch them until bind runs
    // again.
    target.aptitude05Timeline = null;
    target.aptitude05LlCombo = null;
    target.aptitude05Sumbit = null;
    target.aptitude05Listview = null;
    target.aptitude05TvMore = null;
    target.aptitude05LlList = null;
    target.aptitude05TvAdd = null;
  }
}
