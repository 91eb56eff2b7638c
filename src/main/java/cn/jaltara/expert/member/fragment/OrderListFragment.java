/*
 * Lists orders for one status, passed in as the TYPE argument, and loads them from the server page
 * by page. The view is built once in onCreateViewLazy. Each onResumeLazy then reads the stored
 * session, empties the shared datas list and requests offset 0. initData sends session, step and
 * offset through AES.map_encode, appends each returned order with its enabled actions to datas,
 * and updates the refresh and loading widgets depending on whether this was the first page.
 * Pull-down refresh, retry after an error and both OrderOperate callbacks reset to offset 0, while
 * load-more moves the offset forward by ten.
 */
package cn.jaltara.expert.member.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.activity.commonality.OrderDetailsActivity;
import cn.jaltara.expert.member.activity.commonality.OrderOperate;
import cn.jaltara.expert.member.adapter.AbsAdapter;
import cn.jaltara.expert.member.adapter.AbsReAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.LazyFragment;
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

public class OrderListFragment extends LazyFragment {


    @Bind(R.id.recycleview_line_item_recycleview)
    RecyclerView recycleviewLineItemRecycleview;
    @Bind(R.id.recycleview_line_item_xrefreshview)
    XRefreshView recycleviewLineItemXrefreshview;
    @Bind(R.id.recycleview_loadingLayout)
    LoadingLayout recycleviewLoadingLayout;


    /**
     * Offset of the latest page request: load-more adds 10, giving 0, 10, 20, and every reload
     * sets it back to 0.
     */
    private int offset = 0;
    /**
     * Shared with the adapter by reference, so every clear or append must be followed by
     * notifyDataSetChanged for the list to match.
     */
    private List<JavaBean> datas;
    private AbsReAdapter<JavaBean> adapter;
    /**
     * Handles the action buttons of each order and calls back here after an action succeeds or an
     * order is deleted, so the list can reload.
     */
    private OrderOperate orderOperate;
    /**
     * Reread on every resume so requests use the latest stored value; it is the empty string when
     * nothing is stored.
     */
    private String session;

    /**
     * type becomes the TYPE argument, which initData sends as step; putSerializable stores a
     * String, so getString reads it back.
     */
    public static OrderListFragment newInstance(String type) {
        Bundle args = new Bundle();
        args.putSerializable("TYPE", type);
        OrderListFragment fragment = new OrderListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.xrefreshview_recycleiview);
        ButterKnife.bind(this, getRootView());
        // initView must run after bind because it configures the bound views. It also creates
        // datas and adapter, which onResumeLazy uses.
        initView();

    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();
        session = DefaultShared.getStringValue(getActivity(), "userSession", "");
        // Clearing before the first-page request keeps a resume from adding a second copy of the
        // rows already shown.
        datas.clear();
        adapter.notifyDataSetChanged();
        // the list is rebuilt from the first page
        offset = 0;
        initData(offset);
    }

    /**
     * The offset parameter shadows the field, and the callback captures it, so first-page versus
     * load-more handling follows the offset of this request even if the field changes before the
     * reply arrives.
     */
    private void initData(final int offset) {


        try {

            JSONObject json = new JSONObject();
            json.put("session", session);
            json.put("step", getArguments().getString("TYPE"));
            json.put("offset", offset);
            // the session token is kept out of the log
            Log.e("订单传参", "=========step=" + json.optString("step") + ", offset=" + offset);
            // The plain fields are passed through AES.map_encode, and the resulting map is posted
            // as the form data to the order list endpoint.
            Map map = AES.map_encode(json);
            OkHttpUtil okHttpUtil = new OkHttpUtil(getActivity());
            okHttpUtil.post(APPUrl.URL + APPUrl.CookerOrder_get_list, map, new OkHttpUtil.HttpCallback() {

                @Override
                public void onSuccess(String data) throws JSONException {
                    // The reply must contain a re_result array. If it, or any order field read
                    // below, is missing, a JSONException skips the rest of this method, leaving
                    // any rows already appended unannounced to the adapter.
                    JSONObject json = new JSONObject(data);
                    JSONArray jsonArray = json.getJSONArray("re_result");
                    Log.e("SIze", "===========" + jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {

                        // A fresh action list is made for each order. The order slots are 1 id, 2
                        // code, 3 status name, 4 nickname, 5 icon, 6 add time, 7 price and 8
                        // address, and showData reads them back by the same slots.
                        List<JavaBean> list = new ArrayList<>();
                        JSONObject json_order = jsonArray.getJSONObject(i);
                        JavaBean javaBean = new JavaBean();
                        javaBean.setJavabean1(json_order.getString("id"));
                        javaBean.setJavabean2(json_order.getString("code"));
                        javaBean.setJavabean3(json_order.getJSONObject("step").getString("name"));
                        javaBean.setJavabean4(json_order.getString("nickname"));
                        javaBean.setJavabean5(json_order.getString("icon"));
                        javaBean.setJavabean6(json_order.getString("add_time"));
                        javaBean.setJavabean7(json_order.getString("price"));
                        javaBean.setJavabean8(json_order.getString("address"));

                        //找出动作
                        JSONArray array_power = json_order.getJSONArray("power");
                        for (int j = 0; j < array_power.length(); j++) {
                            JSONObject json_power = array_power.getJSONObject(j);
                            // Only actions whose value is the string "1" become buttons. Each
                            // keeps its display name in slot 1 and its act code in slot 2, which
                            // the grid click passes on to orderOperate.
                            if (json_power.getString("value").equals("1")) {
                                JavaBean actionBean = new JavaBean();
                                actionBean.setJavabean1(json_power.getString("name"));
                                actionBean.setJavabean2(json_power.getString("act"));
                                list.add(actionBean);
                            }
                        }
                        javaBean.setList1(list);
                        datas.add(javaBean);
                    }

                    // On the first page this stops the pull-down indicator, turns load-more back
                    // on and shows the empty or the content state by row count. On later pages an
                    // empty reply, for example at offset 20 with 0 rows, marks loading complete;
                    // otherwise only the load-more spinner stops.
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
                    // A single notify after all rows are appended redraws the list once for the
                    // whole page.
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    // Any request error shows the error state, including a failed load-more whose
                    // offset has already moved forward; the retry below starts again from 0.
                    recycleviewLoadingLayout.showError();
                    recycleviewLoadingLayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 此处回调说明处于错误界面，需要用户去交互，比如常见的点击画面重新获取
                            recycleviewLoadingLayout.showLoading();
                            // The retry always requests the first page, so the list starts over.
                            datas.clear();
                            adapter.notifyDataSetChanged();
                            // The outer field is named explicitly because inside this callback the
                            // plain name offset refers to the captured parameter.
                            OrderListFragment.this.offset = 0;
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

        // orderOperate is created before the adapter because the grid click handlers use it; its
        // callbacks are registered at the end of this method.
        orderOperate = new OrderOperate();
        //设置属性
        recycleviewLineItemRecycleview.setHasFixedSize(true);//固定高度
        recycleviewLineItemRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseActivity.setXRefreshview(recycleviewLineItemXrefreshview);

        datas = new ArrayList<>();
        // Each row shows avatar, status, name, formatted add time, address and price from the
        // order's slots, plus a grid of its action buttons.
        adapter = new AbsReAdapter<JavaBean>(recycleviewLineItemRecycleview, datas, R.layout.fg_order_item) {
            @Override
            public void showData(ViewHolder vHolder, final JavaBean data, int position, boolean isScrolling) {
                CircleImageView cv_photo = vHolder.getView(R.id.fg_order_iv_photo);
                TextView tv_status = vHolder.getView(R.id.fg_order_tv_status);
                TextView tv_name = vHolder.getView(R.id.fg_order_tv_name);
                TextView tv_add_time = vHolder.getView(R.id.fg_order_tv_addtime);
                TextView tv_address = vHolder.getView(R.id.fg_order_tv_address);
                TextView tv_price = vHolder.getView(R.id.fg_order_tv_price);
                GlidLoad.CircleImage(getActivity(), data.getJavabean5(), cv_photo);
                tv_status.setText(data.getJavabean3());
                tv_name.setText(data.getJavabean4());
                tv_add_time.setText(DateUtils.time(data.getJavabean6()));
                tv_address.setText("预约地址：" + data.getJavabean8());
                tv_price.setText("服务费用：¥" + data.getJavabean7());

                GridView gridView = vHolder.getView(R.id.fg_order_item_gridview);
                // A new grid adapter is built every time a row is bound, listing only that order's
                // enabled action names.
                AbsAdapter<JavaBean> list_adapter = new AbsAdapter<JavaBean>(getActivity(), data.getList1(), R.layout.order_gride_stauts) {
                    @Override
                    public void showData(ViewHolder vHolder, JavaBean data, int position) {
                        TextView textView = vHolder.getView(R.id.order_late_item_tv_btn);
                        textView.setText(data.getJavabean1());
                    }
                };
                gridView.setAdapter(list_adapter);

                gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Passes the order id from slot 1 and the act code of the clicked action,
                        // where position indexes the same action list the grid shows.
                        orderOperate.onClick(getActivity(), data.getJavabean1(), data.getList1().get(position).getJavabean2());
                    }
                });

            }
        };
        recycleviewLineItemRecycleview.setAdapter(adapter);//设置适配器
        adapter.setOnItemClickListener(new AbsReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                Log.e("position","==========="+position);
                // position indexes datas directly, and the order id from slot 1 is passed to the
                // details screen as order_id.
                intent.putExtra("order_id",datas.get(position).getJavabean1());
                startActivity(intent);
            }
        });


        recycleviewLineItemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reload runs 1000 ms later through a Handler on the current thread's looper,
                // and then starts over from the first page.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        offset = 0;
                        initData(offset);
                    }
                }, 1000);


            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // The next request starts ten rows further on: after offset 0 it asks for 10, then
                // 20. The field moves forward before the request is sent.
                offset = offset + 10;
                initData(offset);
            }
        });

        // After an order action succeeds, the list reloads from offset 0 so that changed statuses
        // and actions are shown.
        orderOperate.SetOrderOKCallback(new OrderOperate.OrderOKCallback() {
            @Override
            public void OnSetOrderOK() {
                Log.e("回调刷新数据", "==========111111111");
                datas.clear();
                adapter.notifyDataSetChanged();
                offset = 0;
                initData(0);

            }
        });
        //订单删除回调
        orderOperate.setOrderDelectCallback(new OrderOperate.OrderDelectCallback() {
            @Override
            public void onDeleteClick() {
                // A deletion also reloads from the first page, dropping the deleted order from the
                // list.
                datas.clear();
                adapter.notifyDataSetChanged();
                offset = 0;
                initData(0);
            }
        });

    }
}
