/*
 * Shows a list of banks fetched from the common dictionary endpoint and hands the tapped one back
 * to the calling activity. onCreate binds the views, and initView then sets up the title, the list
 * and an adapter over the empty datas list. Only after that does initData post the request, and
 * its callback appends into that same list and refreshes the adapter. Each bank becomes a JavaBean
 * holding id, name and image URL in its first three slots. On a network error the loading layout
 * shows an error state whose retry runs the request again.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.os.Bundle;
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
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.view.CircleImageView;
import cn.jaltara.expert.member.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectBankActivity extends BaseActivity {


    @Bind(R.id.rcy_recycleview)
    RecyclerView rcyRecycleview;
    @Bind(R.id.rcy_loadinglayout)
    LoadingLayout rcyLoadinglayout;


    private TextView tv_content;
    private List<JavaBean> datas;
    private AbsReAdapter<JavaBean> adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        // Binding has to happen before initView, which uses rcyRecycleview and would otherwise hit
        // a null field.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    /**
     * Posts an empty JSON request, turned into a parameter map by AES.map_encode, and fills the
     * list from the response's cash_bank_arr.
     */
    private void initData() {
        JSONObject json = new JSONObject();

        Map map = AES.map_encode(json);

        new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Common_dict, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                JSONObject json_data = new JSONObject(data);
                JSONObject json_result = json_data.getJSONObject("re_result");
                // The response must hold re_result.cash_bank_arr with id, name and img on every
                // entry; a missing key throws JSONException out of onSuccess before the list is
                // refreshed.
                JSONArray json_array = json_result.getJSONArray("cash_bank_arr");
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject json_bank = json_array.getJSONObject(i);
                    JavaBean javaBean = new JavaBean();
                    javaBean.setJavabean1(json_bank.getString("id"));
                    javaBean.setJavabean2(json_bank.getString("name"));
                    javaBean.setJavabean3(json_bank.getString("img"));
                    // Entries go into the list the adapter already holds, so the
                    // notifyDataSetChanged call below is what makes them visible.
                    datas.add(javaBean);
                }
                // An empty array shows the empty state rather than a blank list.
                if(json_array.length()==0){
                    rcyLoadinglayout.showEmpty();

                }else{
                    rcyLoadinglayout.showContent();

                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(String msg) {
                rcyLoadinglayout.showError();
                // The retry listener is set again on every error; tapping it switches back to the
                // loading state and reruns initData.
                rcyLoadinglayout.setRetryListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        rcyLoadinglayout.showLoading();
                        initData();
                    }
                });
            }
        });

    }

    private void initView() {


        tv_content = (TextView)findViewById(R.id.title_context);
        tv_content.setText("选择银行卡");

        rcyRecycleview.setHasFixedSize(true);
        rcyRecycleview.setLayoutManager(new LinearLayoutManager(this));

        datas = new ArrayList<>();
        // The adapter receives datas itself, so rows appended later by initData show up after a
        // notify. Each row shows the name (slot 2) and a circular image loaded from the URL in
        // slot 3.
        adapter = new AbsReAdapter<JavaBean>(rcyRecycleview, datas,R.layout.bank_item) {
            @Override
            public void showData(ViewHolder vHolder, JavaBean data, int position, boolean isScrolling) {

                TextView tv_name = vHolder.getView(R.id.bank_item_tv);
                tv_name.setText(data.getJavabean2());
                CircleImageView cv = vHolder.getView(R.id.bank_item_cv);
                GlidLoad.CircleImage(SelectBankActivity.this,data.getJavabean3(),cv);
            }
        };

        rcyRecycleview.setAdapter(adapter);
        // The position indexes datas directly. The caller receives bank_id and bank_name under
        // result code 102, and this screen then closes.
        adapter.setOnItemClickListener(new AbsReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("bank_id",datas.get(position).getJavabean1());
                intent.putExtra("bank_name",datas.get(position).getJavabean2());
                setResult(102,intent);
                finish();
            }
        });


    }

}
