/*
 * Shows a paged list of live-room records for the stored user session. Each row can be tapped to
 * play its recording, and the title-bar image opens the broadcast setup screen. onCreate binds the
 * views, then initView builds the list, adapter and listeners before initData(0) requests the
 * first page. Each response is appended to the shared datas list, and the refresh or loading state
 * is set by whether it was the first page and whether anything came back. The offset field, datas
 * and adapter are shared by the request callback, the pull-to-refresh handler and the error-retry
 * handler. Both refresh and retry clear datas and reset offset to 0 before reloading.
 */
package cn.jaltara.expert.member.activity.me;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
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
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.util.permissions.PermissionsManager;
import cn.jaltara.expert.member.util.permissions.PermissionsResultAction;
import cn.jaltara.expert.member.view.LoadingLayout;
import cn.jaltara.expert.member.xiaozhibo.play.Mp4PlayerActivity;
import cn.jaltara.expert.member.xiaozhibo.push.TCPublishSettingActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyLiveActivity extends BaseActivity {
    @Bind(R.id.recycleview_line_item_recycleview)
    RecyclerView recycleviewLineItemRecycleview;
    @Bind(R.id.recycleview_line_item_xrefreshview)
    XRefreshView recycleviewLineItemXrefreshview;
    @Bind(R.id.recycleview_loadingLayout)
    LoadingLayout recycleviewLoadingLayout;

    private TextView tv_content;
    private ImageView ir_right;
    private List<JavaBean> datas;//数据源列表
    private AbsReAdapter<JavaBean> adapter;
    /**
     * Offset of the next page request. It is advanced by 10 on each load-more and reset to 0 on
     * refresh or retry, so a sequence of loads asks for 0, 10, 20 and so on.
     */
    private int offset=0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xrefreshview_recycleiview);
        ButterKnife.bind(this);
        initView();
        initData(offset);
    }

    //网络请求
    private void initData(final int offset) {
        try {
            JSONObject json = new JSONObject();
            json.put("session", DefaultShared.getStringValue(this,"userSession",""));
            json.put("offset", offset);
            Log.e("直播列表传参", "==========offset=" + offset);
            // The session and offset travel as a map that AES.map_encode builds from the JSON, not
            // as the plain JSON object.
            final Map map = AES.map_encode(json);
            OkHttpUtil post = new OkHttpUtil(this);
            post.post(APPUrl.URL + APPUrl.CookerVideoRoom_get_list, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json = new JSONObject(data);
                    JSONArray array_result = json.getJSONArray("re_result");
                    // getString throws JSONException if an entry lacks any of the six keys, and
                    // the exception leaves onSuccess before the refresh state or the adapter is
                    // updated.
                    for (int i = 0; i < array_result.length(); i++) {
                        JSONObject json_result = array_result.getJSONObject(i);
                        JavaBean javaBean = new JavaBean();
                        javaBean.setJavabean1(json_result.getString("name"));//直播名字
                        javaBean.setJavabean2(json_result.getString("count"));//用户浏览的数量
                        javaBean.setJavabean3(json_result.getString("img"));//直播间图
                        javaBean.setJavabean4(json_result.getString("recording_url"));//视频播放地址
                        javaBean.setJavabean5(json_result.getString("time"));//视频播放时长
                        javaBean.setJavabean6(json_result.getString("start_time"));//视频创建时间
                        // Rows are only appended here, so every reload path must clear datas first
                        // or the old rows stay in the list.
                        datas.add(javaBean);
                    }
                    // First page: this ends the pull-to-refresh and re-enables load-more. It then
                    // shows the empty view when zero rows came back, otherwise the list.
                    if (offset == 0){
                        recycleviewLineItemXrefreshview.stopRefresh();
                        recycleviewLineItemXrefreshview.setLoadComplete(false);
                        if (array_result.length()==0){
                            recycleviewLoadingLayout.showEmpty();
                        }else {
                            recycleviewLoadingLayout.showContent();
                        }
                    }else {
                        // Later page: an empty result marks loading complete so no further pages
                        // are requested. For example, offset 20 returning 0 rows calls
                        // setLoadComplete(true), while returning 10 rows just stops the load-more
                        // spinner.
                        if (array_result.length()==0){
                            recycleviewLineItemXrefreshview.setLoadComplete(true);
                        }else {
                            recycleviewLineItemXrefreshview.stopLoadMore();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    // On failure the error view offers a retry that restarts from the first page
                    // rather than re-requesting the failed offset.
                    recycleviewLoadingLayout.showError();
                    recycleviewLoadingLayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            recycleviewLoadingLayout.showLoading();
                            datas.clear();
                            // The qualifier is required because inside this method the name offset
                            // refers to the final parameter, not the field.
                            MyLiveActivity.this.offset = 0;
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
        tv_content.setText("我的直播");
        ir_right = (ImageView) findViewById(R.id.title_right_image);
        ir_right.setVisibility(View.VISIBLE);
        ir_right.setImageResource(R.mipmap.yinhangka_icon);
        ir_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The publish settings screen opens only after camera permission is granted. A
                // denial shows a toast and stays on this screen.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MyLiveActivity.this, new String[]{
                                Manifest.permission.CAMERA},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                startActivity(new Intent(MyLiveActivity.this, TCPublishSettingActivity.class));
                            }

                            @Override
                            public void onDenied(String permission) {
                                ToastUtils.show(getApplicationContext(),"请授予权限");
                            }
                        });
            }
        });
        // The content view is shown at once, and the first response then switches it to the empty
        // state if no rows arrive.
        recycleviewLoadingLayout.showContent();
        recycleviewLineItemRecycleview.setHasFixedSize(true);
        recycleviewLineItemRecycleview.setLayoutManager(new LinearLayoutManager(this));
        setXRefreshview(recycleviewLineItemXrefreshview);
        //数据源
        datas = new ArrayList<>();
        //适配器
        adapter = new AbsReAdapter<JavaBean>(recycleviewLineItemRecycleview, datas, R.layout.live_item) {
            @Override
            public void showData(AbsReAdapter.ViewHolder vHolder, JavaBean data, int position, boolean isScrolling) {
                ImageView image_bg=vHolder.getView(R.id.live_item_image);
                ImageView view=vHolder.getView(R.id.live_item_play);
                TextView tv_name=vHolder.getView(R.id.live_item_tv_name);
                TextView tv_time=vHolder.getView(R.id.live_item_tv_time);
                TextView tv_time_long=vHolder.getView(R.id.live_item_tv_time_long);
                //加载图片
                GlidLoad.SetImagView(MyLiveActivity.this,data.getJavabean3(),image_bg);
                tv_name.setText(data.getJavabean1());
                String time = DateUtils.timet(data.getJavabean6());
                tv_time.setText("创建时间："+time);
                tv_time_long.setText("直播时长："+data.getJavabean5());
            }
        };
        recycleviewLineItemRecycleview.setAdapter(adapter);//添加适配器
        //加载更多和下拉刷新回调接口
        recycleviewLineItemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {//下拉刷新
                // After a 1000 ms delay, the offset is reset and the list is cleared and redrawn
                // empty, and only then is page 0 requested.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        offset=0;
                        datas.clear();
                        adapter.notifyDataSetChanged();
                        initData(offset);
                    }
                }, 1000);
            }
            @Override
            public void onLoadMore(boolean isSilence) {//上拉加载更多
                // The field is advanced before the request, so after the first page this asks for
                // offset 10, then 20.
                offset = offset + 10;
                initData(offset);
            }
        });
        adapter.setOnItemClickListener(new AbsReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, final int position) {
                // Playback needs both storage permissions. The captured position selects the row
                // whose recording_url is passed as "url", with PLAY_TYPE 3.
                PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(MyLiveActivity.this, new String[]{
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                Intent intent = new Intent(MyLiveActivity.this, Mp4PlayerActivity.class);
                                intent.putExtra("PLAY_TYPE", 3);
                                intent.putExtra("url", datas.get(position).getJavabean4());
                                Log.e("URL","========="+datas.get(position).getJavabean4());
                                startActivity(intent);
                            }

                            @Override
                            public void onDenied(String permission) {
                                ToastUtils.show(getApplicationContext(),"请授予权限");
                            }
                        });
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
    }
}
