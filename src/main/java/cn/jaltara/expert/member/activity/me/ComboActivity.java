/*
 * Shows a paged list of set meals fetched from the server, with pull-to-refresh, load-more, edit,
 * delete and an on/off-shelf toggle. onCreate binds the views and runs initView, which builds the
 * adapter over the shared datas list and wires up the refresh listeners. onResume then resets
 * offset to 0 and calls initData, so every resume, including the first, reloads from page one.
 * initData posts session, offset and a page size of 10, appends the parsed rows to datas and
 * updates the refresh and loading states. A status change or delete first asks for confirmation in
 * a dialog; a status change then reloads from page one, while a delete removes the row locally.
 */
package cn.jaltara.expert.member.activity.me;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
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
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能:套餐列表
 */

public class ComboActivity extends BaseActivity {

    @Bind(R.id.recycleview_line_item_xrefreshview)
    XRefreshView recycleviewLineItemXrefreshview;
    @Bind(R.id.recycleview_line_item_recycleview)
    RecyclerView recycleviewLineItemRecycleview;
    @Bind(R.id.recycleview_loadingLayout)
    LoadingLayout recycleviewLoadingLayout;

    /**
     * Renders datas, the same list instance, so rows added or cleared here appear after
     * notifyDataSetChanged.
     */
    private AbsReAdapter<JavaBean> adapter;
    private TextView tv_content;   //标题
    /**
     * Read in initData and reused as-is by updateItem and deleteItem.
     */
    private String session;

    /**
     * Created in initView, which must run before onResume or initData touch it.
     */
    private List<JavaBean> datas;
    /**
     * Row index where the next requested page starts; moves by 10 on each load-more.
     */
    private int offset = 0;
    private ImageView ir_right;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xrefreshview_recycleiview);
        ButterKnife.bind(this);

        // Runs before onResume, which needs datas and adapter to exist.
        initView();
    }

    /**
     * The parameter shadows the field, so the callback branches on the offset this request was
     * sent with, not on later changes to the field.
     */
    private void initData(final int offset) {
        session = DefaultShared.getStringValue(this, "userSession", "");
        try {
            JSONObject requestJson = new JSONObject();
            // With no stored session it opens the login screen and sends nothing, leaving the list
            // and loading layout unchanged.
            if (TextUtils.isEmpty(session)) {
                IntentUtils.startActivity(this, LoginActivity.class);
            } else {
                requestJson.put("session", session);
                requestJson.put("offset", offset);
                // Page size 10 matches the step of 10 in onLoadMore.
                requestJson.put("rows", 10);
                Map<String, Object> map = AES.map_encode(requestJson);
                OkHttpUtil okHttpUtil = new OkHttpUtil(this);
                okHttpUtil.post(APPUrl.URL + APPUrl.CookerSetMeal_get_list, map, new OkHttpUtil.HttpCallback() {

                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject json_data = new JSONObject();

                        // A missing re_result key, or a missing field in any item below, makes
                        // getJSONArray or getString throw JSONException out of onSuccess; an empty
                        // array adds no rows.
                        JSONArray re_result = new JSONObject(data).getJSONArray("re_result");
                        if (re_result.length() > 0) {
                            for (int i = 0; i < re_result.length(); i++) {
                                JavaBean javaBean = new JavaBean();
                                json_data = (JSONObject) re_result.get(i);
                                // 套餐编号
                                String id = json_data.getString("id");
                                javaBean.setJavabean1(id);
                                // 套餐名称
                                String name = json_data.getString("name");
                                javaBean.setJavabean2(name);
                                // 套餐图片
                                String img = json_data.getString("img");
                                javaBean.setJavabean3(img);
                                // 套餐价格
                                String price = json_data.getString("price");
                                javaBean.setJavabean4(price);
                                // 创建时间
                                String add_time = json_data.getString("add_time");
                                javaBean.setJavabean5(add_time);
                                // 上下架状态
                                String status = json_data.getString("status");
                                javaBean.setJavabean6(status);

                                datas.add(javaBean);
                            }
                        }
                        // First page: ends the pull-down animation and resets the no-more-data
                        // state. For example, offset 0 with 0 rows shows the empty view; offset 20
                        // with 0 rows marks loading complete; offset 20 with 10 rows just stops
                        // the load-more footer.
                        if (offset == 0) {
                            recycleviewLineItemXrefreshview.stopRefresh();
                            recycleviewLineItemXrefreshview.setLoadComplete(false);
                            if (re_result.length() == 0) {
                                recycleviewLoadingLayout.showEmpty();
                            } else {
                                recycleviewLoadingLayout.showContent();
                            }
                        } else {
                            if (re_result.length() == 0) {
                                recycleviewLineItemXrefreshview.setLoadComplete(true);
                            } else {
                                recycleviewLineItemXrefreshview.stopLoadMore();
                            }
                        }
                        // A single notify per response, after all rows are appended.
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(String msg) {
                        // Retry starts again from the first page, on an emptied list.
                        recycleviewLoadingLayout.showError();
                        recycleviewLoadingLayout.setRetryListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                recycleviewLoadingLayout.showLoading();
                                datas.clear();
                                // This sets the field; initData below gets 0 as its own parameter.
                                ComboActivity.this.offset = 0;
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

    @Override
    protected void onResume() {
        super.onResume();
        // initData appends, so the old rows are cleared first to avoid showing them twice.
        if (datas.size() > 0) {
            this.datas.clear();
            adapter.notifyDataSetChanged();
        }
        offset = 0;
        initData(offset);
    }

    private void initView(){
        // Shows the content state at once so the list area is visible before the first response
        // arrives.
        recycleviewLoadingLayout.showContent();
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("套餐管理");
        ir_right = (ImageView) findViewById(R.id.title_right_image);
        ir_right.setVisibility(View.VISIBLE);
        ir_right.setImageResource(R.mipmap.yinhangka_icon);
        ir_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the add screen without a bundle; the edit button opens the same activity
                // with setMealId.
                IntentUtils.startActivity(ComboActivity.this, InsertSetMealActivity.class);
            }
        });

        //刷新与加载
        setXRefreshview(recycleviewLineItemXrefreshview);

        //设置固定大小，在改变内容时不会重新布局和setting自适应
        recycleviewLineItemRecycleview.setHasFixedSize(true);
        //设置管理者（带滚动效果）
        recycleviewLineItemRecycleview.setLayoutManager(new LinearLayoutManager(this));
        //设置item动画
        recycleviewLineItemRecycleview.setItemAnimator(new DefaultItemAnimator());
        //设置适配器
        datas = new ArrayList<JavaBean>();
        adapter = new AbsReAdapter<JavaBean>(recycleviewLineItemRecycleview, datas, R.layout.combo_item) {
            @Override
            public void showData(final ViewHolder vHolder, final JavaBean data, final int position, final boolean isScrolling) {
                //图片
                ImageView ivImg = vHolder.getView(R.id.combo_item_image);
                // javabean3 holds the "img" value; below, javabean2 is the name, javabean5 the
                // add_time passed to DateUtils.timesTwo, and javabean4 the price.
                GlidLoad.SetImagView(ComboActivity.this, data.getJavabean3(), ivImg);

                //名称
                TextView tvName = vHolder.getView(R.id.combo_item_tv_name);
                tvName.setText(data.getJavabean2());

                // 创建时间
                TextView tvTime = vHolder.getView(R.id.combo_item_tv_time);
                String time = DateUtils.timesTwo(data.getJavabean5());
                tvTime.setText("创建时间：" + time);

                // 价格
                TextView tvPrice = vHolder.getView(R.id.combo_item_tv_price);
                tvPrice.setText("¥" + data.getJavabean4());

                //删除
                TextView tvDelete = vHolder.getView(R.id.combo_item_tv_btn_del);
                tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The id is read from datas at click time, using the position given when
                        // this row was bound.
                        String id = datas.get(position).getJavabean1();
                        showDeleteDialog(id, position);
                    }
                });

                // 状态
                ImageView ivSelected = vHolder.getView(R.id.combo_item_iv_stauts);
                // 0下架 1上架
                if (data.getJavabean6().equals("0")) {
                    ivSelected.setImageResource(R.mipmap.gerenzhuye_icon_moren);
                } else {
                    // Any status other than "0", not only "1", shows the selected icon.
                    ivSelected.setImageResource(R.mipmap.gerenzhuye_icon_xuanzhong);
                }
                ivSelected.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The current status is passed on so the dialog text and the request can
                        // flip it.
                        String setMealId = datas.get(position).getJavabean1();
                        String setMealStatus = datas.get(position).getJavabean6();
                        showStateDialog(setMealId,setMealStatus);
                    }
                });

                //编辑
                TextView tvEdit = vHolder.getView(R.id.combo_item_tv_btn_edit);
                tvEdit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String id = datas.get(position).getJavabean1();
                        Bundle bundle = new Bundle();
                        bundle.putString("setMealId", id);
                        IntentUtils.startActivity(ComboActivity.this, InsertSetMealActivity.class, bundle);
                    }
                });
            }
        };

        recycleviewLineItemRecycleview.setAdapter(adapter);
        //设置item监听
        adapter.setOnItemClickListener(new AbsReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
        //刷新，加载
        recycleviewLineItemXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Waits 1000 ms after the pull, then clears the list and fetches page one.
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
                // For example, after the first page (offset 0) the first load-more requests offset
                // 10 and the next requests offset 20.
                offset = offset + 10;
                initData(offset);
            }
        });
    }


    /**
     * An empty or null status shows no dialog. Status "0" asks to put the meal on shelf; any other
     * value asks to take it off.
     */
    private void showStateDialog(final String setMealId, final String setMealStatus) {
        if (!TextUtils.isEmpty(setMealStatus)) {
            String title;
            String content;
            if (setMealStatus.equals("0")) {
                title = "套餐上架";
                content = "确认上架该套餐？";
            } else {
                title = "套餐下架";
                content = "确认下架该套餐？下架后用户将无法看到该套餐。";
            }
            CommomDialog dialog = new CommomDialog(ComboActivity.this, R.style.dialog_content, content,"0", new CommomDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    // Only a confirm sends the update, and the dialog closes as soon as the
                    // request is sent, not when the reply arrives.
                    if (confirm) {
                        updateItem(setMealId, setMealStatus);
                        dialog.dismiss();
                    }
                }
            }).setTitle(title);
            dialog.show();
        }
    }

    //切换套餐上下架状态
    private void updateItem(final String setMealId, final String setMealStatus){
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            requestJson.put("id", setMealId);
            // Sends the opposite status: "0" becomes "1", and any other value becomes "0".
            requestJson.put("status", setMealStatus.equals("0")?"1":"0");
            Map<String, Object> map = AES.map_encode(requestJson);
            OkHttpUtil okHttpUtil = new OkHttpUtil(ComboActivity.this);
            okHttpUtil.post(APPUrl.URL + APPUrl.CookerSetMeal_update, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // The toast is chosen by the old status, so "0" means the meal was just put on
                    // shelf.
                    if (setMealStatus.equals("0")) {
                        ToastUtils.show(ComboActivity.this, "上架成功！");
                    } else {
                        ToastUtils.show(ComboActivity.this, "下架成功！");
                    }

                    // Reloads from page one so the row shows the server's new status.
                    if (datas.size() > 0) {
                        datas.clear();
                        adapter.notifyDataSetChanged();
                    }
                    offset = 0;
                    initData(offset);
                }

                @Override
                public void onError(String msg) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * On confirm, the id and position are passed unchanged to deleteItem; a cancel sends nothing.
     */
    private void showDeleteDialog(final String ids, final int position){
        CommomDialog dialog = new CommomDialog(ComboActivity.this, R.style.dialog_content, "确认删除该套餐？","0", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    deleteItem(ids, position);
                    dialog.dismiss();
                }
            }
        }).setTitle("删除套餐");
        dialog.show();
    }

    //删除套餐
    private void deleteItem(String id, final int position){
        // session is the value read by the most recent initData call.
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            requestJson.put("id", id);
            Map<String, Object> map = AES.map_encode(requestJson);
            OkHttpUtil okHttpUtil = new OkHttpUtil(ComboActivity.this);
            okHttpUtil.post(APPUrl.URL + APPUrl.CookerSetMeal_del, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // 解析响应，格式不对时抛出异常
                    new JSONObject(data);
                    // Removes the row locally instead of reloading, using the position given when
                    // the row was bound.
                    adapter.deleteData(position);
                    adapter.notifyDataSetChanged();
                    // The server's list moved up by one, so the next page starts one row earlier.
                    offset--;
                    ToastUtils.show(ComboActivity.this, "删除成功！");
                }

                @Override
                public void onError(String msg) {

                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }



}
