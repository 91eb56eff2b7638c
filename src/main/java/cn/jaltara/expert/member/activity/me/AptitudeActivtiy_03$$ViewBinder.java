/*
 * Binds the four views of an AptitudeActivtiy_03, a timeline, a button, an image and a text, into
 * the target's fields, and hooks only the button to onViewClicked. unbind sets all four back to
 * null so the activity no longer keeps references to them.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.view.TimeLineView;

public class AptitudeActivtiy_03$$ViewBinder<T extends AptitudeActivtiy_03> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.aptitude_03_timeline, "field 'aptitude03Timeline'");
    target.aptitude03Timeline = finder.castView(view, R.id.aptitude_03_timeline, "field 'aptitude03Timeline'");
    view = finder.findRequiredView(source, R.id.aptitude_03_btn, "field 'aptitude03Btn' and method 'onViewClicked'");
    target.aptitude03Btn = finder.castView(view, R.id.aptitude_03_btn, "field 'aptitude03Btn'");
    // The listener must be set before view is reused for the next lookup, because after that the
    // variable points at the image, not the button.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    // The image and text are required as well: if either id is missing, findRequiredView throws
    // part way through, and the fields bound earlier are already set.
    view = finder.findRequiredView(source, R.id.aptitude_03_iv, "field 'aptitude03Iv'");
    target.aptitude03Iv = finder.castView(view, R.id.aptitude_03_iv, "field 'aptitude03Iv'");
    view = finder.findRequiredView(source, R.id.aptitude_03_tv, "field 'aptitude03Tv'");
    target.aptitude03Tv = finder.castView(view, R.id.aptitude_03_tv, "field 'aptitude03Tv'");
  }

  @Override
  public void unbind(T target) {
    target.aptitude03Timeline = null;
    target.aptitude03Btn = null;
    target.aptitude03Iv = null;
    target.aptitude03Tv = null;
  }
}
