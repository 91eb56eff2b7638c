/*
 * Binds the views of an InsertSetMealActivity to its fields and its click handler, and clears
 * those fields again on unbind. bind looks up each view by id in source and casts it into the
 * matching target field. The cover frame, the add-step row, the submit text and the title check
 * image each get a debouncing listener that forwards to the single onViewClicked, which tells the
 * views apart by id.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.InnerListview;

public class InsertSetMealActivity$$ViewBinder<T extends InsertSetMealActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with the given description when an id is missing from source, so every
   * id listed here must exist in the inflated layout. The description text only appears in that
   * error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_cover, "field 'ivCover'");
    target.ivCover = finder.castView(view, R.id.iv_cover, "field 'ivCover'");
    view = finder.findRequiredView(source, R.id.fl_cover, "field 'flCover' and method 'onViewClicked'");
    target.flCover = finder.castView(view, R.id.fl_cover, "field 'flCover'");
    // DebouncingOnClickListener ignores clicks that arrive before the re-enable from the previous
    // click has run on the main thread, so a quick double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.et_setmeal_name, "field 'etSetmealName'");
    target.etSetmealName = finder.castView(view, R.id.et_setmeal_name, "field 'etSetmealName'");
    view = finder.findRequiredView(source, R.id.et_setmeal_price, "field 'etSetmealPrice'");
    target.etSetmealPrice = finder.castView(view, R.id.et_setmeal_price, "field 'etSetmealPrice'");
    view = finder.findRequiredView(source, R.id.et_setmeal_content, "field 'etSetmealContent'");
    target.etSetmealContent = finder.castView(view, R.id.et_setmeal_content, "field 'etSetmealContent'");
    view = finder.findRequiredView(source, R.id.lv_add_step, "field 'lvAddStep'");
    target.lvAddStep = finder.castView(view, R.id.lv_add_step, "field 'lvAddStep'");
    view = finder.findRequiredView(source, R.id.rl_add_step, "field 'rlAddStep' and method 'onViewClicked'");
    target.rlAddStep = finder.castView(view, R.id.rl_add_step, "field 'rlAddStep'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_insert_setmeal, "field 'tvInsertSetmeal' and method 'onViewClicked'");
    target.tvInsertSetmeal = finder.castView(view, R.id.tv_insert_setmeal, "field 'tvInsertSetmeal'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The title check image is bound only for its click and has no field, which is why unbind does
    // not touch it.
    view = finder.findRequiredView(source, R.id.title_right_selected_image, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the field references are cleared; the listeners attached in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.ivCover = null;
    target.flCover = null;
    target.etSetmealName = null;
    target.etSetmealPrice = null;
    target.etSetmealContent = null;
    target.lvAddStep = null;
    target.rlAddStep = null;
    target.tvInsertSetmeal = null;
  }
}
