/*
 * Shows the signed-in user's recipes as a paged list. From there the user can open a recipe for
 * editing, add a new one, or delete one after a confirmation dialog. onCreate binds the views, and
 * initView builds the list, adapter and listeners. Each onResume clears the list, re-reads the
 * session and asks for the first page. initData posts a request passed through AES.map_encode and
 * appends the returned rows to datas, the list the adapter draws. Pull-down refresh restarts at
 * offset 0, load-more moves offset forward by 10, and deleteItem removes a row locally once the
 * server replies.
 */
package cn.jaltara.expert.member.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.adapter.AbsReAdapter;
import cn.jaltara.expert.member.adapter.ImageAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.view.LoadingLayout;
import cn.jaltara.expert.member.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能介绍：我的菜谱
 */
public class MyCookBookActivity extends BaseActivity {

    /**
     * The generated view binder assigns these fields from another class, so they cannot be
     * private.
     */
    @Bind(R.id.recycleview_line_item_recycleview)
    RecyclerView recycleviewLineItemRecycleview;
    @Bind(R.id.recycleview_line_item_xrefreshview)
    XRefreshView recycleviewLineItemXrefreshview;
    @Bind(R.id.recycleview_loadingLayout)
    LoadingLayout recycleviewLoadingLayout;

    /**
     * Adapter and datas are both created in initView, so neither may be used before onCreate has
     * run.
     */
    private AbsReAdapter<JavaBean> adapter;
    /**
     * One JavaBean per recipe: Javabean1 is the id, Javabean2 the name, Javabean3 the main points,
     * Javabean4 the add time, and the list holds up to six image URLs. The adapter draws this same
     * list instance.
     */
    private List<JavaBean> datas;
    private ImageView ir_right;
    private TextView tv_content;
    /**
     * Session token from the userSession preference. When it is empty, initData sends no request.
     */
    private String session;
    /**
     * Paging offset for the next request. It moves in steps of 10, the same page size that is sent
     * as rows, and back by one for each recipe deleted.
     */
    private int offset = 0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xrefreshview_recycleiview);
        // bind must follow setContentView so the ids resolve in the inflated layout, and must come
        // before initView, which uses the bound fields.
        ButterKnife.bind(this);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs right after onCreate, so the first load happens here. Clearing first
        // means that coming back from the edit or login screen reloads the list instead of adding
        // rows twice.
        if(datas.size()>0){
            datas.clear();
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        session = DefaultShared.getStringValue(MyCookBookActivity.this,"userSession","");
        initData(offset);
    }

    /**
     * 功能：初始化菜谱数据
     */
    private void initData(final int offset) {
        // The offset parameter hides the field of the same name. The callback compares this
        // captured value, so each response is judged by the page it asked for. The retry handler
        // writes the field through MyCookBookActivity.this.
        try {
            JSONObject requestJson = new JSONObject();
            // With no session nothing is requested, and the screen keeps whatever state it shows.
            if(!TextUtils.isEmpty(session)){
                requestJson.put("session",session);
                requestJson.put("offset",offset);
                requestJson.put("rows",10);
                // Example: offset 20 sends session, offset 20 and rows 10, asking for the third
                // page of ten.
                Map<String,Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookBook_get_list, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing re_result array makes getJSONArray throw JSONException out of
                        // onSuccess before any row is added.
                        JSONArray re_result = jsonObject.getJSONArray("re_result");
                        if(re_result.length()>0){
                            for (int i = 0; i < re_result.length(); i++) {
                                JavaBean javaBean = new JavaBean();
                                JSONObject itemJson = (JSONObject) re_result.get(i);
                                String id = itemJson.getString("id");
                                javaBean.setJavabean1(id);
                                String name = itemJson.getString("name");
                                javaBean.setJavabean2(name);
                                String main_points = itemJson.getString("main_points");
                                javaBean.setJavabean3(main_points);
                                String add_time = itemJson.getString("add_time");
                                javaBean.setJavabean4(add_time);
                                JSONArray img_arr = itemJson.getJSONArray("img_arr");
                                ArrayList<String> imgArr = new ArrayList<>();
                                for (int j = 0; j < img_arr.length(); j++) {
                                    // Keeps indices 0 to 5 only. An item with 9 image URLs stores
                                    // 6 of them; an item with 3 stores all 3.
                                    if(j>5){
                                        break;
                                    }
                                    // Each element must be a JSON string, or the cast throws
                                    // ClassCastException.
                                    String imgUrl = (String) img_arr.get(j);
                                    imgArr.add(imgUrl);
                                }
                                javaBean.setList(imgArr);
                                datas.add(javaBean);
                            }
                        }
                        // Offset 0 means a first load, a refresh or a retry. The pull-down
                        // indicator ends, load-more is allowed again, and the empty view replaces
                        // the list when nothing came back.
                        if (offset == 0) {
                            recycleviewLineItemXrefreshview.stopRefresh();
                            recycleviewLineItemXrefreshview.setLoadComplete(false);
                            if (re_result.length() == 0) {
                                recycleviewLoadingLayout.showEmpty();
                            } else {
                                recycleviewLoadingLayout.showContent();
                            }
                        } else {
                            // For later pages an empty result marks loading as complete; otherwise
                            // only the load-more footer stops.
                            if (re_result.length() == 0) {
                                recycleviewLineItemXrefreshview.setLoadComplete(true);
                            } else {
                                recycleviewLineItemXrefreshview.stopLoadMore();
                            }
                        }
                        // Runs in every branch, after any new rows were appended above.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        // The error view replaces the list on a failure of any page, load-more
                        // included.
                        recycleviewLoadingLayout.showError();
                        // Retry asks for the first page again at offset 0, like a pull-down refresh.
                        recycleviewLoadingLayout.setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recycleviewLoadingLayout.showLoading();
                                datas.clear();
                                MyCookBookActivity.this.offset = 0;
                                adapter.notifyDataSetChanged();
                                initData(0);
                            }
                        });
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 功能：初始化界面
     */
    private void initView() {
        // The content view is shown first; the response to onResume's request then decides between
        // content and empty.
        recycleviewLoadingLayout.showContent();
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("我的菜谱");
        // The session is read here and again in onResume. If it is empty the login screen opens,
        // and a login made there is read when this screen resumes.
        session = DefaultShared.getStringValue(MyCookBookActivity.this,"userSession","");
        if(TextUtils.isEmpty(session)){
            IntentUtils.startActivity(this,LoginActivity.class);
        }
        ir_right = (ImageView) findViewById(R.id.title_right_image);
        ir_right.setVisibility(View.VISIBLE);
        ir_right.setImageResource(R.mipmap.yinhangka_icon);
        ir_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //新增菜谱
                IntentUtils.startActivity(MyCookBookActivity.this,IssueCookBokkActivity.class);
            }
        });
        //XRefreshview
        setXRefreshview(recycleviewLineItemXrefreshview);
        recycleviewLineItemRecycleview.setHasFixedSize(true);
        recycleviewLineItemRecycleview.setLayoutManager(new LinearLayoutManager(this));
        datas = new ArrayList<>();
        // Each row inflates cookbook_item and is filled from one JavaBean in showData.
        adapter = new AbsReAdapter<JavaBean>(recycleviewLineItemRecycleview, datas, R.layout.cookbook_item) {
            @Override
            public void showData(ViewHolder vHolder, JavaBean data, final int position, boolean isScrolling) {
                TextView tv_name = vHolder.getView(R.id.cookbook_item_tv_name);
                tv_name.setText(data.getJavabean2());
                TextView tv_title = vHolder.getView(R.id.cookbook_item_tv_title);
                tv_title.setText(data.getJavabean3());
                TextView tv_time  = vHolder.getView(R.id.cookbook_item_tv_time);
                String javabean4 = data.getJavabean4();
                // The time is shown only when add_time is not empty.
                if(!TextUtils.isEmpty(javabean4)){
                    String time = DateUtils.timesTwo(javabean4);
                    tv_time.setText(time);
                }else{
                    // Set explicitly because a recycled holder would otherwise keep the previous
                    // row's time.
                    tv_time.setText("");
                }
                ImageView ivDelete = vHolder.getView(R.id.iv_delete);
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is the index given when this row was bound; the id is read from
                        // datas at click time and passed on with that same position.
                        String id = datas.get(position).getJavabean1();
                        showDeleteDialog(id,position);
                    }
                });
                MyGridView cookbook_item_gridview = vHolder.getView(R.id.cookbook_item_gridview);
                List<String> list = data.getList();
                // The grid is hidden for recipes without images, and a new ImageAdapter is built
                // on every bind.
                if(list.size()>0){
                    cookbook_item_gridview.setVisibility(View.VISIBLE);
                    ImageAdapter image_adapter = new ImageAdapter(MyCookBookActivity.this,list);
                    cookbook_item_gridview.setAdapter(image_adapter);
                }else{
                    cookbook_item_gridview.setVisibility(View.GONE);
                }
            }
        };
        recycleviewLineItemRecycleview.setAdapter(adapter);
        /**
         * 点击跳转详情，编辑功能界面
         */
        adapter.setOnItemClickListener(new AbsReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(MyCookBookActivity.this,IssueCookBokkActivity.class);
                // Opens the same screen as the add button, but with this row's id under
                // COOK_BOOK_ID.
                intent.putExtra("COOK_BOOK_ID",datas.get(position).getJavabean1());
                startActivity(intent);
            }
        });
        recycleviewLineItemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reload waits one second on a Handler for this thread's Looper. Only then is
                // the list cleared and offset reset to 0.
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
                // Example: after the first page offset is 0, so the first load-more asks from 10
                // and the next from 20. One deletion after the first page makes them 9 and 19.
                offset = offset+10;
                initData(offset);
            }
        });
    }

    /**
     * 功能:弹出是否删除弹窗
     * @param ids
     * @param position
     */
    private void showDeleteDialog(final String ids, final int position){
        //自定义弹框
        final CommomDialog dialog = new CommomDialog(this, R.style.dialog_content,"确认删除该菜谱？",
                "0", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only confirm sends the delete. The dialog is dismissed once the request has been
                // started, before the server answers.
                if (confirm) {
                    deleteItem(ids,position);
                    dialog.dismiss();
                }
            }
        });
        dialog.setTitle("删除菜谱");
        dialog.show();
    }

    /**
     * 功能：点击删除菜谱
     * @param ids
     * @param position
     */
    private void deleteItem(String ids,final int position) {
        try {
            JSONObject requestJson = new JSONObject();
            // Uses the session read by the most recent onResume.
            requestJson.put("session",session);
            requestJson.put("id",ids);
            Map<String,Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookBook_del, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // The reply is only parsed, so a reply that is not a JSON object throws before
                    // the row is removed.
                    new JSONObject(data);
                    // Removes the row at the position captured when its delete icon was bound.
                    adapter.deleteData(position);
                    adapter.notifyDataSetChanged();
                    // The server's later rows move up by one, so the next page starts one earlier.
                    offset = offset - 1;
                    ToastUtils.show(MyCookBookActivity.this,"删除成功！");
                }

                // On failure the row stays in the list and no message is shown.
                @Override
                public void onError(String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
