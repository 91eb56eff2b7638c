/*
 * Shows the logged-in user's earnings: three totals in the header and a paged list of money-log
 * rows below them. onCreate reads the stored session, binds the views and calls initView, then
 * starts two requests. initData fetches the totals and initDetails(0) fetches the first page of
 * the list. Each load-more adds 10 to offset and calls initDetails again. Every page is appended
 * to the shared datas list that the adapter draws. Both requests send the session through
 * AES.map_encode and OkHttpUtil.post, and fill the views from their callbacks.
 */
package cn.jaltara.expert.member.activity.me;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.AbsReAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.StatusBarCompat;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.LoadingLayout;
import cn.jaltara.expert.member.xiaozhibo.common.activity.TCBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EarningsActivity extends TCBaseActivity {

    @Bind(R.id.earnings_title_left)
    LinearLayout earningsTitleLeft;
    @Bind(R.id.earnings_tv_price)
    TextView earningsTvPrice;
    @Bind(R.id.earnings_tv_today_price)
    TextView earningsTvTodayPrice;
    @Bind(R.id.earnings_tv_yesterday_price)
    TextView earningsTvYesterdayPrice;
    @Bind(R.id.earnings_recycleview)
    RecyclerView earningsRecycleview;
    @Bind(R.id.earnings_xrefreshview)
    XRefreshView earningsXrefreshview;
    @Bind(R.id.earnings_loadinglayout)
    LoadingLayout earningsLoadinglayout;

    /**
     * Read once in onCreate. If no "userSession" is stored it is the empty string, and that value
     * is sent unchanged with both requests.
     */
    private String session;

    /**
     * The adapter is built on this same list object, so rows added here appear after
     * notifyDataSetChanged. It is created in initView and must exist before any response arrives.
     */
    private List<JavaBean> datas;
    private AbsReAdapter<JavaBean> adapter;
    /**
     * Start index of the most recent page request. It grows by 10 per load-more and goes back to 0
     * on retry. Inside initDetails the parameter of the same name hides it.
     */
    private int offset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_earnings);
        StatusBarCompat.translucentStatusBar(this, true);
        // Must be read before initData and initDetails, which send it.
        session = DefaultShared.getStringValue(this, "userSession", "");
        // Has to come after setContentView, because the lookups search the inflated layout, and
        // before initView, which uses the bound fields.
        ButterKnife.bind(this);

        // initView must run first: it creates datas and adapter, and both request callbacks use
        // them.
        initView();
        initData();
        initDetails(offset);
    }

    /**
     * Requests one log page starting at offset and appends its rows to datas. Earlier rows are
     * cleared only by the retry after an error.
     */
    private void initDetails(int offset) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("session", session);
            jsonObject.put("offset", offset);
            Map map = AES.map_encode(jsonObject);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerMoney_money_log, map, new OkHttpUtil.HttpCallback(){
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json = new JSONObject(data);
                    // If a row has no "act" object or is missing a key, the parse throws partway
                    // through. The rows already added from this page stay in datas.
                    JSONArray jsonArray = json.getJSONArray("re_result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject item_object = jsonArray.getJSONObject(i);
                        // The adapter reads these slots: 1 is the action name, 2 is in_price, 3 is
                        // out_price, 4 is add_time.
                        JavaBean javaBean = new JavaBean();
                        JSONObject act = item_object.getJSONObject("act");
                        javaBean.setJavabean1(act.getString("name"));
                        javaBean.setJavabean2(item_object.getString("in_price"));
                        javaBean.setJavabean3(item_object.getString("out_price"));
                        javaBean.setJavabean4(item_object.getString("add_time"));
                        datas.add(javaBean);
                    }
                    // This tests the page's own start index, not the field. On the first page,
                    // setLoadComplete(false) turns load-more back on after a retry, and an empty
                    // page shows the empty view. On a later page, for example a request at offset
                    // 10 that returns 0 rows, setLoadComplete(true) ends paging; any rows end only
                    // the footer's loading state.
                    if (offset == 0) {
                        earningsXrefreshview.setLoadComplete(false);
                        if (jsonArray.length() == 0) {
                            earningsLoadinglayout.showEmpty();
                        } else {
                            earningsLoadinglayout.showContent();
                        }
                    } else {
                        if (jsonArray.length() == 0) {
                            earningsXrefreshview.setLoadComplete(true);
                        } else {
                            earningsXrefreshview.stopLoadMore();
                        }
                    }
                    // Runs once, after the whole page has been appended.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    // Any failure, including one on a load-more page, replaces the list with the
                    // error view. A new retry listener is set on each error.
                    earningsLoadinglayout.showError();
                    ToastUtils.show(EarningsActivity.this, "失败了");
                    earningsLoadinglayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            earningsLoadinglayout.showLoading();
                            // Retry asks for offset 0 again, so the first-page branch handles the
                            // result. The rows shown so far are dropped and paging starts over.
                            datas.clear();
                            EarningsActivity.this.offset = 0;
                            adapter.notifyDataSetChanged();
                            initDetails(0);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            JSONObject json = new JSONObject();
            json.put("session", session);
            Map map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerMoney_money, map, new OkHttpUtil.HttpCallback(){
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json = new JSONObject(data);
                    JSONObject json_result = json.getJSONObject("re_result");
                    // The total is shown as sent. Only the two month values get the ¥ prefix:
                    // curr_month goes into earningsTvTodayPrice and before_month into
                    // earningsTvYesterdayPrice.
                    earningsTvPrice.setText(json_result.getString("all"));
                    earningsTvTodayPrice.setText("¥" + json_result.getString("curr_month"));
                    earningsTvYesterdayPrice.setText("¥" + json_result.getString("before_month"));
                }

                @Override
                public void onError(String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        datas = new ArrayList<>();
        earningsRecycleview.setHasFixedSize(true);
        earningsRecycleview.setLayoutManager(new LinearLayoutManager(this));
        BaseActivity.setXRefreshview(earningsXrefreshview);
        // Only load-more at the bottom is enabled. Pulling down does not reload the list.
        earningsXrefreshview.setPullRefreshEnable(false);
        adapter = new AbsReAdapter<JavaBean>(earningsRecycleview, datas,
                R.layout.earnings_details_item) {
            @Override
            public void showData(ViewHolder vHolder, JavaBean data, int position, boolean isScrolling) {
                TextView tv_name = vHolder.getView(R.id.earnings_item_tv_name);
                TextView tv_time = vHolder.getView(R.id.earnings_item_tv_time);
                TextView tv_price = vHolder.getView(R.id.earnings_item_tv_price);
                // Only the exact text "0.00" in in_price marks an outgoing row, shown red with a
                // minus and out_price. For example, out_price "5.00" shows as "-5.00". Any other
                // in_price, such as "12.50", shows in the colorStaus color as "+12.50".
                if (data.getJavabean2().equals("0.00")) {
                    tv_price.setTextColor(ContextCompat.getColor(EarningsActivity.this, R.color.btn_red));
                    tv_price.setText("-" + data.getJavabean3());
                } else {
                    tv_price.setTextColor(ContextCompat.getColor(EarningsActivity.this, R.color.colorStaus));
                    tv_price.setText("+" + data.getJavabean2());
                }
                tv_name.setText(data.getJavabean1());
                tv_time.setText(DateUtils.time(data.getJavabean4()));
            }
        };
        earningsRecycleview.setAdapter(adapter);
        earningsXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener(){
            @Override
            public void onLoadMore(boolean isSilence) {
                // The step is always 10, whatever the previous page returned. The first load-more
                // asks for offset 10, the next for 20.
                offset = offset + 10;
                initDetails(offset);
            }
        });
    }

    /**
     * Also reached through the debounced listener that the view binder sets on the same view.
     */
    @OnClick(R.id.earnings_title_left)
    public void onViewClicked() {
        finish();
    }
}
