/*
 * Looks up each view the message screen needs by id, stores it in the matching field of the
 * activity, and attaches click listeners to the four row layouts. Each listener forwards to the
 * activity's onViewClicked methods, and unbind clears the same fields again. bind must run after
 * the activity's layout is set, since every lookup here is required and fails when the id is
 * absent from source.
 */
package cn.jaltara.expert.member.activity.me;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;

public class MessageActivity$$ViewBinder<T extends MessageActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from source; the quoted text only names the
    // field and method in that failure's message.
    view = finder.findRequiredView(source, R.id.message_iv_xiaoxi, "field 'messageIvXiaoxi'");
    // castView casts the found view to the field's declared type, and the same text describes the
    // failure if the type doesn't match.
    target.messageIvXiaoxi = finder.castView(view, R.id.message_iv_xiaoxi, "field 'messageIvXiaoxi'");
    view = finder.findRequiredView(source, R.id.message_ll_xiaoxi, "field 'messageLlXiaoxi' and method 'onViewClicked'");
    target.messageLlXiaoxi = finder.castView(view, R.id.message_ll_xiaoxi, "field 'messageLlXiaoxi'");
    // The debouncing listener drops a tap that arrives before the previous click has been
    // released, so a quick double tap switches the list once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_iv_pinglun, "field 'messageIvPinglun'");
    target.messageIvPinglun = finder.castView(view, R.id.message_iv_pinglun, "field 'messageIvPinglun'");
    view = finder.findRequiredView(source, R.id.message_ll_pinglun, "field 'messageLlPinglun' and method 'onViewClicked'");
    target.messageLlPinglun = finder.castView(view, R.id.message_ll_pinglun, "field 'messageLlPinglun'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_iv_guanzhu, "field 'messageIvGuanzhu'");
    target.messageIvGuanzhu = finder.castView(view, R.id.message_iv_guanzhu, "field 'messageIvGuanzhu'");
    view = finder.findRequiredView(source, R.id.message_ll_guanzhu, "field 'messageLlGuanzhu' and method 'onViewClicked'");
    target.messageLlGuanzhu = finder.castView(view, R.id.message_ll_guanzhu, "field 'messageLlGuanzhu'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.message_framelayout, "field 'messageFramelayout'");
    target.messageFramelayout = finder.castView(view, R.id.message_framelayout, "field 'messageFramelayout'");
    view = finder.findRequiredView(source, R.id.message_iv_order, "field 'messageIvOrder'");
    target.messageIvOrder = finder.castView(view, R.id.message_iv_order, "field 'messageIvOrder'");
    // This row is bound to both the view-taking and the no-argument handler, so its single
    // listener calls both.
    view = finder.findRequiredView(source, R.id.message_ll_order, "field 'messageLlOrder', method 'onViewClicked', and method 'onViewClicked'");
    target.messageLlOrder = finder.castView(view, R.id.message_ll_order, "field 'messageLlOrder'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
        // Runs after the switch in onViewClicked(View) has already changed the list.
        target.onViewClicked();
      }
    });
  }

  /**
   * Nulls every field set in bind so the target stops holding the views; the listeners already set
   * on the views are left in place.
   */
  @Override public void unbind(T target) {
    target.messageIvXiaoxi = null;
    target.messageLlXiaoxi = null;
    target.messageIvPinglun = null;
    target.messageLlPinglun = null;
    target.messageIvGuanzhu = null;
    target.messageLlGuanzhu = null;
    target.messageFramelayout = null;
    target.messageIvOrder = null;
    target.messageLlOrder = null;
  }
}
