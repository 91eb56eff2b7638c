/*
 * Lists past withdrawals page by page. onCreate binds the views, initView builds an adapter over
 * datas and registers the refresh listener, and initData(0) then loads the first page. initData
 * posts the session and an offset, and on success it appends one JavaBean per record and updates
 * the refresh and loading states. The offset field grows by 10 with each load-more and goes back
 * to 0 on refresh or retry. datas is the list the adapter renders, so every change to it is
 * followed by notifyDataSetChanged.
 */
package cn.jaltara.expert.member.activity.me;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.AbsReAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.CircleImageView;
import cn.jaltara.expert.member.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Package: cn.jaltara.expert.member.activity.me
 * @ClassName: WithdrawDetailsActivity
 * @Description: 提现详情列表
 */

public class WithdrawDetailsActivity extends BaseActivity {
    @Bind(R.id.recycleview_line_item_recycleview)
    RecyclerView recycleviewLineItemRecycleview;
    @Bind(R.id.recycleview_line_item_xrefreshview)
    XRefreshView recycleviewLineItemXrefreshview;
    @Bind(R.id.recycleview_loadingLayout)
    LoadingLayout recycleviewLoadingLayout;

    private TextView tv_content;
    /**
     * This is the same list instance that the adapter is built over, so rows are added to it in
     * place rather than by replacing the list.
     */
    private List<JavaBean> datas;
    private AbsReAdapter<JavaBean> adapter;
    /**
     * Offset of the most recently requested page. initData's parameter of the same name hides it.
     */
    private int offset = 0;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xrefreshview_recycleiview);
        ButterKnife.bind(this);
        initView();
        // The first page is requested at offset 0.
        initData(offset);
    }

    /**
     * The parameter is final so that the callback can read it. Its value picks the first-page or
     * later-page branch.
     */
    private void initData(final int offset) {
        try {
            String session = DefaultShared.getStringValue(this, "userSession", "");
            JSONObject json = new JSONObject();
            json.put("session", session);
            json.put("offset", offset);
            Map map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerMoney_cash_list, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // Rows are only appended here. A pull-down refresh or a retry clears datas
                    // before it calls this method.
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("re_result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject json_result = jsonArray.getJSONObject(i);
                        // The slots map as follows: 1 bank name, 2 bank image, 3 card, 4 name, 5
                        // price, 6 status, 7 add time. showData reads these same slots, so both
                        // places must change together.
                        JavaBean javaBean = new JavaBean();

                        javaBean.setJavabean1(json_result.getString("bank_name"));
                        javaBean.setJavabean2(json_result.getString("bank_img"));
                        javaBean.setJavabean3(json_result.getString("card"));
                        javaBean.setJavabean4(json_result.getString("name"));
                        javaBean.setJavabean5(json_result.getString("price"));
                        // The status text comes from the name inside the nested step object.
                        javaBean.setJavabean6(json_result.getJSONObject("step").getString("name"));
                        // The time is kept as received and formatted by DateUtils.time only when a
                        // row is shown.
                        javaBean.setJavabean7(json_result.getString("add_time"));

                        datas.add(javaBean);
                    }
                    // First page: stop the refresh, reset the load-complete flag and show the empty
                    // or the content state. Later pages: an empty page marks the end of the list,
                    // otherwise the load-more spinner stops.
                    if (offset == 0) {
                        recycleviewLineItemXrefreshview.stopRefresh();
                        recycleviewLineItemXrefreshview.setLoadComplete(false);
                        if (jsonArray.length() == 0) {
                            recycleviewLoadingLayout.showEmpty();
                        } else {
                            recycleviewLoadingLayout.showContent();
                        }
                    } else {
                        if (jsonArray.length() == 0) {
                            recycleviewLineItemXrefreshview.setLoadComplete(true);
                        } else {
                            recycleviewLineItemXrefreshview.stopLoadMore();
                        }
                    }
                    // Runs on both branches, so any appended rows appear.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    // Any failure, whether on the first page or a later one, switches the loading
                    // layout to its error state. Each error replaces the retry listener.
                    recycleviewLoadingLayout.showError();
                    recycleviewLoadingLayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recycleviewLoadingLayout.showLoading();
                            // Retry reloads from offset 0, like a pull-down refresh.
                            datas.clear();
                            // The field has to be qualified here because the parameter named
                            // offset hides it.
                            WithdrawDetailsActivity.this.offset = 0;
                            adapter.notifyDataSetChanged();
                            initData(0);
                        }
                    });
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("提现记录");

        BaseActivity.setXRefreshview(recycleviewLineItemXrefreshview);
        // Starts in the content state. The first response then switches to empty when it has no
        // rows.
        recycleviewLoadingLayout.showContent();

        recycleviewLineItemRecycleview.setHasFixedSize(true);
        recycleviewLineItemRecycleview.setLayoutManager(new LinearLayoutManager(this));
        datas = new ArrayList<>();
        // Each row uses layout activity_withdraw_details. showData fills the row's six text views
        // and icon from one JavaBean.
        adapter = new AbsReAdapter<JavaBean>(recycleviewLineItemRecycleview, datas, R.layout.activity_withdraw_details) {
            @Override
            public void showData(AbsReAdapter.ViewHolder vHolder, JavaBean data, int position, boolean isScrolling) {
                TextView bank_name = vHolder.getView(R.id.withdraw_detils_item_tv_bank_name);
                TextView tv_number = vHolder.getView(R.id.withdraw_detils_item_tv_bank_number);
                TextView tv_name = vHolder.getView(R.id.withdraw_detils_item_tv_name);
                TextView tv_stauts = vHolder.getView(R.id.withdraw_detils_item_tv_stauts);
                TextView tv_time = vHolder.getView(R.id.withdraw_detils_item_tv_time);
                TextView tv_price = vHolder.getView(R.id.withdraw_detils_item_tv_money);
                CircleImageView bank_icon = vHolder.getView(R.id.withdraw_detils_item_cv_photo);
                // The bank icon is loaded from the image URL in slot 2, cropped to a circle.
                GlidLoad.CircleImage(WithdrawDetailsActivity.this, data.getJavabean2(), bank_icon);
                bank_name.setText(data.getJavabean1());
                tv_name.setText(data.getJavabean4());
                tv_number.setText(data.getJavabean3());
                tv_price.setText(data.getJavabean5());
                tv_stauts.setText(data.getJavabean6());
                tv_time.setText(DateUtils.time(data.getJavabean7()));
            }
        };
        recycleviewLineItemRecycleview.setAdapter(adapter);
        recycleviewLineItemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reset and reload wait 500 ms after the pull.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Resetting offset here means the next load-more asks for offset 10.
                        offset = 0;
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        initData(offset);
                    }
                }, 500);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // For example, after the first page at 0, the first load-more requests 10 and the
                // second requests 20. A refresh returns it to 0.
                offset = offset + 10;
                initData(offset);
            }
        });
    }
}
