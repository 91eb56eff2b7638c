/*
 * Shows one of two ranking lists in a pull-to-refresh RecyclerView, chosen by the "type" intent
 * extra. The value "0" loads the sales ranking with its "num" field, and any other value loads the
 * honor ranking with its "score" field. initView sets up the title, a rules button, the adapter
 * and the refresh listener, then requests the first page. initData posts an offset to the chosen
 * endpoint and appends the parsed rows to the shared datas list, which the adapter renders.
 * Refresh and retry clear the list and restart at offset 0, while load-more advances the offset
 * field by 10 before each request.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.adapter.AbsReAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.CircleImageView;
import cn.jaltara.expert.member.view.LoadingLayout;
import cn.jaltara.expert.member.view.SimpleRatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行榜
 */

public class RankingActivtiy extends BaseActivity {

    @Bind(R.id.recycleview_line_item_recycleview)
    RecyclerView recycleviewLineItemRecycleview;
    @Bind(R.id.recycleview_line_item_xrefreshview)
    XRefreshView recycleviewLineItemXrefreshview;
    @Bind(R.id.recycleview_loadingLayout)
    LoadingLayout recycleviewLoadingLayout;
    private AbsReAdapter<JavaBean> adapter;
    /**
     * The adapter holds this same list. initData only appends to it, so every path that restarts
     * at offset 0 clears it first, or rows would repeat.
     */
    private List<JavaBean> datas;
    /**
     * Set from the intent in initView. "0" picks the sales endpoint, the num field and the
     * order-count row, and any other value picks the honor ones.
     */
    private String type = "";
    private TextView tv_title;
    private ImageView image_right;
    /**
     * Offset of the page last requested. Load-more steps it by 10 (0, 10, 20...), and refresh or
     * retry set it back to 0.
     */
    private int offset = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xrefreshview_recycleiview);
        // Must run after setContentView and before initView, because initView uses the bound
        // RecyclerView, XRefreshView and LoadingLayout fields.
        ButterKnife.bind(this);
        initView();
    }

    /**
     * 请求网络刷新数据
     *
     * @param url
     * @param offset
     */
    private void initData(String url, final int offset) {
        JSONObject json = new JSONObject();
        try {
            // Only the offset is sent; the endpoint alone decides which ranking comes back.
            json.put("offset", offset);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The JSON is passed through AES.map_encode, and the resulting map is what gets posted.
        Map map = AES.map_encode(json);
        OkHttpUtil httpUtil = new OkHttpUtil(this);
        httpUtil.post(APPUrl.URL + url, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                // Each element of re_result becomes one JavaBean: slot 1 holds id, 2 name, 3 icon,
                // 4 num or score depending on type, and 5 bonus. A missing key throws
                // JSONException out of onSuccess.
                JSONObject jsonObject = new JSONObject(data);
                JSONArray jsonArray = jsonObject.getJSONArray("re_result");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_result = jsonArray.getJSONObject(i);
                    JavaBean javaBean = new JavaBean();
                    javaBean.setJavabean1(json_result.getString("id"));
                    javaBean.setJavabean2(json_result.getString("name"));
                    javaBean.setJavabean3(json_result.getString("icon"));
                    if (type.equals("0")) {
                        javaBean.setJavabean4(json_result.getString("num"));
                    } else {
                        javaBean.setJavabean4(json_result.getString("score"));
                    }
                    javaBean.setJavabean5(json_result.getString("bonus"));
                    datas.add(javaBean);
                }
                // This offset is the request's parameter, not the field, so each response is
                // handled according to the page it asked for.
                if (offset == 0) {
                    recycleviewLineItemXrefreshview.stopRefresh();
                    // Clears the no-more-data state that an empty later page sets below, so
                    // loading more works again after a refresh.
                    recycleviewLineItemXrefreshview.setLoadComplete(false);

                    // An empty first page shows the empty view instead of the list.
                    if (jsonArray.length() == 0) {
                        recycleviewLoadingLayout.showEmpty();
                    } else {
                        recycleviewLoadingLayout.showContent();
                    }
                } else {
                    // On later pages, an empty array marks the end of the list; otherwise only the
                    // load-more footer is stopped.
                    if (jsonArray.length() == 0) {
                        recycleviewLineItemXrefreshview.setLoadComplete(true);
                    } else {
                        recycleviewLineItemXrefreshview.stopLoadMore();
                    }
                }
                // One notify after the loop covers the appended rows on both first and later
                // pages.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                // Any failed request, first page or later, replaces the list with the error view.
                recycleviewLoadingLayout.showError();
                // Retry starts again at the first page, as a pull-down refresh does.
                recycleviewLoadingLayout.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        recycleviewLoadingLayout.showLoading();
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        RankingActivtiy.this.offset = 0;
                        // url is the endpoint captured from this call, so the retry requests the
                        // same ranking.
                        initData(url, 0);
                    }
                });
            }
        });
    }

    private void initView() {

        //标题
        image_right = (ImageView) findViewById(R.id.title_right_image);
        image_right.setVisibility(View.VISIBLE);
        image_right.setImageResource(R.mipmap.daren_icon_tanhao);
        image_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //规则网页链接
                Intent intent = new Intent(RankingActivtiy.this, WebCommuntityActivity.class);
                intent.putExtra("INTENT_EXTRA_URL", APPUrl.H5_URL + "reward_notes");
                intent.putExtra("TITLE", "奖励须知");
                startActivity(intent);
            }
        });
        tv_title = (TextView) findViewById(R.id.title_context);

        recycleviewLineItemRecycleview.setLayoutManager(new LinearLayoutManager(this));
        // Tells RecyclerView that its own size does not change with the adapter's contents, so
        // data changes need no relayout of the view itself.
        recycleviewLineItemRecycleview.setHasFixedSize(true);
        setXRefreshview(recycleviewLineItemXrefreshview);
        type = getIntent().getStringExtra("type");

        //type==0是销量排行  其他是荣誉排行
        if (type.equals("0")) {
            tv_title.setText("销量排行");
        } else {
            tv_title.setText("荣誉排行");
        }

        datas = new ArrayList<>();
        // showData runs for each bound row. Row views are reused, so every branch sets visibility
        // both ways; otherwise a recycled row could keep the views of its previous position.
        adapter = new AbsReAdapter<JavaBean>(recycleviewLineItemRecycleview, datas, R.layout.item_ranking) {
            @Override
            public void showData(AbsReAdapter.ViewHolder vHolder, JavaBean data, int position, boolean isScrolling) {

                ImageView imageView = vHolder.getView(R.id.item_ranking_image);
                LinearLayout ll_rating = vHolder.getView(R.id.item_ranking_ll_rating);
                SimpleRatingBar ratingBar = vHolder.getView(R.id.item_ranking_rating);
                TextView tv_score = vHolder.getView(R.id.item_ranking_tv_score);
                CircleImageView cv_photo = vHolder.getView(R.id.item_ranking_cv_photo);
                GlidLoad.CircleImage(RankingActivtiy.this, data.getJavabean3(), cv_photo);
                TextView tv_name = vHolder.getView(R.id.item_ranking_tv_name);
                tv_name.setText(data.getJavabean2());
                TextView tv_number = vHolder.getView(R.id.item_ranking_tv_number);
                TextView tv_money = vHolder.getView(R.id.item_ranking_tv_money);
                tv_money.setText("¥" + data.getJavabean5());
                //type==0是销量排行  其他是荣誉排行
                if (type.equals("0")) {
                    ll_rating.setVisibility(View.GONE);
                    //显示抢单数量
                    tv_number.setVisibility(View.VISIBLE);
                    tv_number.setText("抢单数量：" + data.getJavabean4());
                } else {
                    //显示星级荣誉
                    tv_number.setVisibility(View.GONE);
                    ll_rating.setVisibility(View.VISIBLE);
                    // Returning true consumes every touch, so the bar shows the score but the user
                    // cannot change it.
                    ratingBar.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            return true;
                        }
                    });
                    // The raw score is divided by 20, so a score of 90 gives 4.5, shown as "4.5分"
                    // and passed to setRating as 4.5.
                    float score = Float.parseFloat(data.getJavabean4()) / 20;
                    tv_score.setText(score + "分");
                    ratingBar.setRating(score);
                }

                //设置前三名标志
                if (position == 0) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.daren_icon_rongyupaihang1);
                } else if (position == 1) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.daren_icon_rongyupaihang2);
                } else if (position == 2) {
                    imageView.setVisibility(View.VISIBLE);
                    imageView.setImageResource(R.mipmap.daren_icon_rongyupaihang3);
                } else {
                    imageView.setVisibility(View.GONE);
                }
            }
        };
        recycleviewLineItemRecycleview.setAdapter(adapter);
        if (type.equals("0")) {
            // The first request uses the field offset, which is still 0 at this point.
            initData(APPUrl.Common_sales_ranking, offset);
        } else {
            initData(APPUrl.Common_honor_ranking, offset);
        }


        recycleviewLineItemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                if (type.equals("0")) {
                    //销量刷新数据
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    // The list is cleared and offset reset before requesting, so rows from the new
                    // first page do not follow stale ones.
                    offset = 0;
                    initData(APPUrl.Common_sales_ranking, offset);
                } else {
                    //荣誉刷新数据
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    offset = 0;
                    initData(APPUrl.Common_honor_ranking, offset);
                }
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                if (type.equals("0")) {
                    //销量加载
                    offset += 10;
                    initData(APPUrl.Common_sales_ranking, offset);
                } else {
                    //荣誉加载
                    offset += 10;
                    initData(APPUrl.Common_honor_ranking, offset);
                }
            }
        });
    }

}
