/*
 * Shows a paged list of messages of one type, fetched from the server ten rows at a time, with
 * pull-to-refresh and load-more. The type arrives through newInstance's arguments.
 * onCreateViewLazy binds the views, and initView reads the type and the stored session, wires the
 * adapter to the shared datas list and registers the refresh listener. onResumeLazy, a pull-down
 * refresh and the error retry all clear datas and request offset 0, while load-more advances
 * offset by ten. Every successful response appends the parsed rows to datas and notifies the
 * adapter.
 */
package cn.jaltara.expert.member.fragment;

import android.os.Bundle;
import android.os.Handler;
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
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.LazyFragment;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MessageFragment extends LazyFragment {
    @Bind(R.id.recycleview_line_item_recycleview)
    RecyclerView recycleviewLineItemRecycleview;
    @Bind(R.id.recycleview_line_item_xrefreshview)
    XRefreshView recycleviewLineItemXrefreshview;
    @Bind(R.id.recycleview_loadingLayout)
    LoadingLayout recycleviewLoadingLayout;
    private AbsReAdapter<JavaBean> adapter;
    private List<JavaBean> datas;
    /**
     * Row offset of the latest request; it grows by 10 on each load-more and returns to 0 on any
     * full reload.
     */
    private int offset = 0;
    private String type;
    /**
     * Read from shared preferences under userSession, defaulting to an empty string, and sent with
     * every request.
     */
    private String session;

    public static MessageFragment newInstance(String type) {
        final Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        args.putSerializable("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.xrefreshview_recycleiview);
        ButterKnife.bind(this, getRootView());
        initView();
    }

    @Override
    protected void onResumeLazy() {
        // The list is cleared before reloading because responses only ever append. This relies on
        // initView having already created datas and adapter.
        datas.clear();
        adapter.notifyDataSetChanged();
        offset = 0;
        initData(offset);
    }

    /**
     * The offset parameter shadows the field. Inside the callbacks it is the value this request
     * was sent with, and it decides whether the reply is handled as a first page or a further
     * page.
     */
    private void initData(final int offset) {
        try {
            JSONObject json = new JSONObject();
            json.put("session",session);
            json.put("type",type);
            json.put("offset",offset);
            // The page size must match the step of 10 used in onLoadMore; otherwise rows would be
            // skipped or repeated between pages.
            json.put("rows",10);
            // The request JSON is passed through AES.map_encode to build the form map that is
            // posted.
            Map<String, Object> map = AES.map_encode(json);
            new OkHttpUtil(getActivity()).post(APPUrl.URL+APPUrl.Cooker_news_list, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json=new JSONObject(data);
                    JSONArray jsonArray=json.getJSONArray("re_result");
                    if(jsonArray.length()>0){
                        for(int i=0;i<jsonArray.length();i++){
                            JavaBean javaBean= new JavaBean();
                            JSONObject jsonData=(JSONObject)jsonArray.get(i);
                            String id=jsonData.getString("id");
                            javaBean.setJavabean1(id);
                            // Each item's type field is itself a JSON string, so it is parsed
                            // again to extract the name shown as the row title. id, name, content
                            // and add_time go into javabean1 through javabean4.
                            String type = jsonData.getString("type");
                            JSONObject typeJson = new JSONObject(type);
                            String name = typeJson.getString("name");
                            javaBean.setJavabean2(name);
                            String content=jsonData.getString("content");
                            javaBean.setJavabean3(content);
                            String add_time=jsonData.getString("add_time");
                            javaBean.setJavabean4(add_time);
                            datas.add(javaBean);
                        }
                    }
                    // On the first page this ends the refresh spinner, re-enables load-more, and
                    // shows the empty view if no rows came back. On later pages an empty reply
                    // marks the end of the data; for example, offset 20 returning no rows sets
                    // load complete.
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
                        }else{
                            recycleviewLineItemXrefreshview.stopLoadMore();
                        }

                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    // The retry handler resets the field through MessageFragment.this, because the
                    // parameter named offset hides the field here.
                    recycleviewLoadingLayout.showError();
                    recycleviewLoadingLayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            recycleviewLoadingLayout.showLoading();
                            datas.clear();
                            adapter.notifyDataSetChanged();
                            MessageFragment.this.offset = 0;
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
        type=getArguments().getString("type");
        session= DefaultShared.getStringValue(getActivity(), "userSession", "");
        recycleviewLoadingLayout.showContent();
        recycleviewLineItemRecycleview.setHasFixedSize(true);
        recycleviewLineItemRecycleview.setLayoutManager(new LinearLayoutManager(getActivity()));
        BaseActivity.setXRefreshview(recycleviewLineItemXrefreshview);
        datas = new ArrayList<>();
        // Binds each bean to message_fg_item: javabean2 as the title, javabean3 as the content,
        // and javabean4 converted by DateUtils.time as the time.
        adapter = new AbsReAdapter<JavaBean>(recycleviewLineItemRecycleview, datas, R.layout.message_fg_item) {
            @Override
            public void showData(ViewHolder vHolder, JavaBean data, int position, boolean isScrolling) {
                TextView tvType = vHolder.getView(R.id.message_fg_item_tv_title);
                tvType.setText(data.getJavabean2());
                TextView tvContent = vHolder.getView(R.id.message_fg_item_tv_content);
                tvContent.setText(data.getJavabean3());
                TextView tvTime = vHolder.getView(R.id.message_fg_item_tv_time);
                String time = DateUtils.time(data.getJavabean4());
                tvTime.setText(time);
            }
        };
        recycleviewLineItemRecycleview.setAdapter(adapter);
        recycleviewLineItemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(final boolean isPullDown) {
                // Waits one second before reloading from offset 0. A Handler created here posts to
                // the looper of the thread running onRefresh.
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
            public void onLoadMore(final boolean isSilence) {

                // Advances to the next page before requesting it; for example, offset goes from 0
                // to 10 for the second page.
                offset = offset + 10;
                initData(offset);
            }

        });
    }

}
