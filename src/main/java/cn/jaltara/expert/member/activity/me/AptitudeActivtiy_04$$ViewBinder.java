/*
 * Connects the qualification screen's fields and click handlers to the views of its inflated
 * layout. bind looks up nine views by resource id, casts each to its field's declared type and
 * stores it on the target. Four of them, the day, hour and address rows and the submit button,
 * also get a click listener that forwards to the target's single onViewClicked, which branches on
 * the view id. unbind clears the same nine fields, and bind must run after the layout is set,
 * since every lookup is required.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.MyGridView;
import cn.jaltara.expert.member.view.TimeLineView;

public class AptitudeActivtiy_04$$ViewBinder<T extends AptitudeActivtiy_04> implements ButterKnife.ViewBinder<T> {
  /**
   * The view variable is reused for each id, so each listener is attached right after its lookup
   * and before the next reassignment; moving a setOnClickListener call would put it on the wrong
   * view. The description strings are used only in the messages of exceptions thrown when an id is
   * missing from source or the view has the wrong type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aptitude_04_timeline, "field 'aptitude04Timeline'");
    target.aptitude04Timeline = finder.castView(view, R.id.aptitude_04_timeline, "field 'aptitude04Timeline'");
    view = finder.findRequiredView(source, R.id.aptitude_02_mygridview, "field 'aptitude02Mygridview'");
    target.aptitude02Mygridview = finder.castView(view, R.id.aptitude_02_mygridview, "field 'aptitude02Mygridview'");
    view = finder.findRequiredView(source, R.id.aptitude_04_tv_day, "field 'aptitude04TvDay'");
    target.aptitude04TvDay = finder.castView(view, R.id.aptitude_04_tv_day, "field 'aptitude04TvDay'");
    view = finder.findRequiredView(source, R.id.aptitude_04_rl_day, "field 'aptitude04RlDay' and method 'onViewClicked'");
    target.aptitude04RlDay = finder.castView(view, R.id.aptitude_04_rl_day, "field 'aptitude04RlDay'");
    // DebouncingOnClickListener drops further taps until the main thread's queue runs again, so a
    // quick double tap reaches onViewClicked once; p0 is the tapped view, whose id onViewClicked
    // switches on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aptitude_04_tv_hour, "field 'aptitude04TvHour'");
    target.aptitude04TvHour = finder.castView(view, R.id.aptitude_04_tv_hour, "field 'aptitude04TvHour'");
    view = finder.findRequiredView(source, R.id.aptitude_04_rl_hour, "field 'aptitude04RlHour' and method 'onViewClicked'");
    target.aptitude04RlHour = finder.castView(view, R.id.aptitude_04_rl_hour, "field 'aptitude04RlHour'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aptitude_04_btn, "field 'aptitude04Btn' and method 'onViewClicked'");
    target.aptitude04Btn = finder.castView(view, R.id.aptitude_04_btn, "field 'aptitude04Btn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.aptitude_04_tv_address, "field 'aptitude04TvAddress'");
    target.aptitude04TvAddress = finder.castView(view, R.id.aptitude_04_tv_address, "field 'aptitude04TvAddress'");
    view = finder.findRequiredView(source, R.id.aptitude_04_rl_address, "field 'aptitude04RlAddress' and method 'onViewClicked'");
    target.aptitude04RlAddress = finder.castView(view, R.id.aptitude_04_rl_address, "field 'aptitude04RlAddress'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Sets every bound field back to null so the target stops referencing the views; the click
   * listeners stay on the views themselves.
   */
  @Override public void unbind(T target) {
    target.aptitude04Timeline = null;
    target.aptitude02Mygridview = null;
    target.aptitude04TvDay = null;
    target.aptitude04RlDay = null;
    target.aptitude04TvHour = null;
    target.aptitude04RlHour = null;
    target.aptitude04Btn = null;
    target.aptitude04TvAddress = null;
    target.aptitude04RlAddress = null;
  }
}
