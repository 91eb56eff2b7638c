/*
 * Connects SearchActivity's view fields to the views in its layout and sends taps on five of them
 * to one handler. bind looks up each id in the source, casts the view to the field's type and
 * stores it on the target. For each clickable view it also attaches a debouncing listener that
 * forwards to target.onViewClicked, which tells the views apart by id. unbind clears the same
 * twelve fields that bind filled.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.LoadingLayout;
import cn.jaltara.expert.member.view.MyGridView;

/**
 * T is bounded by SearchActivity, so bind and unbind can read and write that class's
 * package-private view fields directly.
 */
public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T>{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup. After each cast it still points at the view just
        // found, so each listener is attached to the same view that the field holds.
        View view;
        // findRequiredView fails, with this description in its message, if the id is not in the
        // source, so every binding here is mandatory. The text names both the field and the click
        // method tied to this id.
        view = finder.findRequiredView(source, R.id.title_left, "field 'title_left' and method 'onViewClicked'");
        target.title_left = finder.castView(view, R.id.title_left, "field 'title_left'");
        // DebouncingOnClickListener filters rapid repeat taps before doClick runs, so a double tap
        // does not, for example, open the city picker twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.lin_city, "field 'lin_city' and method 'onViewClicked'");
        target.lin_city = finder.castView(view, R.id.lin_city, "field 'lin_city'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Label views such as tv_city get only a field and no listener. Only the five views named
        // in the @OnClick list reach onViewClicked.
        view = finder.findRequiredView(source, R.id.tv_city, "field 'tv_city'");
        target.tv_city = finder.castView(view, R.id.tv_city, "field 'tv_city'");
        view = finder.findRequiredView(source, R.id.lin_type, "field 'lin_type' and method 'onViewClicked'");
        target.lin_type = finder.castView(view, R.id.lin_type, "field 'lin_type'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_type, "field 'tv_type'");
        target.tv_type = finder.castView(view, R.id.tv_type, "field 'tv_type'");
        view = finder.findRequiredView(source, R.id.lin_filtrate, "field 'lin_filtrate' and method 'onViewClicked'");
        target.lin_filtrate = finder.castView(view, R.id.lin_filtrate, "field 'lin_filtrate'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_filtrate, "field 'tv_filtrate'");
        target.tv_filtrate = finder.castView(view, R.id.tv_filtrate, "field 'tv_filtrate'");
        view = finder.findRequiredView(source, R.id.edt_search, "field 'edt_search'");
        target.edt_search = finder.castView(view, R.id.edt_search, "field 'edt_search'");
        view = finder.findRequiredView(source, R.id.img_search, "field 'img_search' and method 'onViewClicked'");
        target.img_search = finder.castView(view, R.id.img_search, "field 'img_search'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The grid, its refresh wrapper and the loading overlay are bound without listeners. The
        // activity wires their behaviour itself after binding.
        view = finder.findRequiredView(source, R.id.fg_rob_recycleview, "field 'fgRobRecycleview'");
        target.fgRobRecycleview = finder.castView(view, R.id.fg_rob_recycleview, "field 'fgRobRecycleview'");
        view = finder.findRequiredView(source, R.id.fg_rob_xrefreshview, "field 'fgRobXrefreshview'");
        target.fgRobXrefreshview = finder.castView(view, R.id.fg_rob_xrefreshview, "field 'fgRobXrefreshview'");
        view = finder.findRequiredView(source, R.id.fg_rob_loadinglayout, "field 'fgRobLoadinglayout'");
        target.fgRobLoadinglayout = finder.castView(view, R.id.fg_rob_loadinglayout, "field 'fgRobLoadinglayout'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared. The click listeners stay on the views and keep a reference
        // to the target, so a tap after unbind still calls onViewClicked.
        target.title_left = null;
        target.lin_city = null;
        target.tv_city = null;
        target.lin_type = null;
        target.tv_type = null;
        target.lin_filtrate = null;
        target.tv_filtrate = null;
        target.edt_search = null;
        target.img_search = null;
        target.fgRobRecycleview = null;
        target.fgRobXrefreshview = null;
        target.fgRobLoadinglayout = null;
    }
}
