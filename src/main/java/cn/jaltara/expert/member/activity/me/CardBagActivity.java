/*
 * Lists the user's saved bank cards and, when opened with TYPE "select", returns the tapped card
 * to the caller. onCreate reads the session and TYPE, and initView builds the title bar, the list
 * and its adapter. onResume then empties the list and reloads it from the account-list endpoint,
 * so cards added in AddCardActivity appear on return. Outside select mode, each card has a delete
 * icon that asks for confirmation, calls http_del, and reloads the list on success. The loading
 * layout shows the empty, content or error-with-retry state for each response.
 */
package cn.jaltara.expert.member.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.AbsReAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.view.LoadingLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CardBagActivity extends BaseActivity {

    @Bind(R.id.rcy_recycleview)
    RecyclerView rcyRecycleview;
    private TextView tv_content;
    private ImageView ir_right;
    private AbsReAdapter<JavaBean> adapter;
    private List<JavaBean> datas;
    private String session;
    @Bind(R.id.rcy_loadinglayout)
    LoadingLayout rcyLoadinglayout;
    /**
     * Read from the TYPE extra. initView and the adapter call type.equals directly, so callers
     * must always pass this extra; only "select" changes behaviour.
     */
    private String type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycleview);
        ButterKnife.bind(this);
        session = DefaultShared.getStringValue(this, "userSession", "");
        type = getIntent().getStringExtra("TYPE");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume also runs after the first onCreate, so this is the initial load too. Clearing
        // first keeps a reload from appending a second copy of every card.
        datas.clear();
        adapter.notifyDataSetChanged();
        initData();
    }

    private void initData() {
        try {
            JSONObject json = new JSONObject();
            json.put("session", session);
            Map map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerMoney_cash_acc_list, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONArray jsonArray = new JSONObject(data).getJSONArray("re_result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Slots hold 1 id, 2 bank_name, 3 bank_img, 4 name, 5 card, 6 bank_id, 7
                        // bank_bg_img. getString throws if any key is missing, which stops the
                        // loop with the earlier cards already added.
                        JavaBean javaBean = new JavaBean();
                        javaBean.setJavabean1(jsonObject.getString("id"));
                        javaBean.setJavabean2(jsonObject.getString("bank_name"));
                        javaBean.setJavabean3(jsonObject.getString("bank_img"));
                        javaBean.setJavabean4(jsonObject.getString("name"));
                        javaBean.setJavabean5(jsonObject.getString("card"));
                        javaBean.setJavabean6(jsonObject.getString("bank_id"));
                        javaBean.setJavabean7(jsonObject.getString("bank_bg_img"));
                        datas.add(javaBean);
                    }
                    // An empty array shows the empty state; otherwise the content is shown.
                    if (jsonArray.length() == 0) {
                        rcyLoadinglayout.showEmpty();
                    } else {
                        rcyLoadinglayout.showContent();
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {

                    rcyLoadinglayout.showError();
                    // Retry just shows loading and calls initData again. datas was cleared before
                    // the failed request, so nothing is duplicated.
                    rcyLoadinglayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            rcyLoadinglayout.showLoading();
                            initData();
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
        tv_content.setText("我的卡包");
        ir_right = (ImageView) findViewById(R.id.title_right_image);
        // The add-card icon is shown, then hidden again when picking in select mode.
        ir_right.setVisibility(View.VISIBLE);
        ir_right.setImageResource(R.mipmap.yinhangka_icon);
        ir_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CardBagActivity.this, AddCardActivity.class));
            }
        });
        if (type.equals("select")) {
            ir_right.setVisibility(View.GONE);
        }
        datas = new ArrayList<>();
        rcyRecycleview.setHasFixedSize(true);
        rcyRecycleview.setLayoutManager(new LinearLayoutManager(this));
        rcyRecycleview.setItemAnimator(new DefaultItemAnimator());
        // The cast assumes the recycler view's parent is a FrameLayout. The margins are 24 pixels
        // on the left and right.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rcyRecycleview.getLayoutParams();
        params.setMargins(24, 0, 24, 0);
        adapter = new AbsReAdapter<JavaBean>(rcyRecycleview, datas, R.layout.cardbag_item) {
            @Override
            public void showData(ViewHolder vHolder, final JavaBean data, int position, boolean isScrolling) {

                ImageView imageView = vHolder.getView(R.id.cardbg_item_image);
                // The card background comes from bank_bg_img, and the text from bank_name, card
                // and name.
                GlidLoad.SetImagView(CardBagActivity.this, data.getJavabean7(), imageView);
                TextView tv_card_name = vHolder.getView(R.id.cardbag_item_tv_card_name);
                TextView tv_card_number = vHolder.getView(R.id.cardbag_item_tv_card_number);
                TextView tv_name = vHolder.getView(R.id.cardbag_item_tv_name);
                tv_card_name.setText(data.getJavabean2());
                tv_card_number.setText(data.getJavabean5());
                tv_name.setText("持卡人：" + data.getJavabean4());
                ImageView iv_del = vHolder.getView(R.id.cardbg_item_icon_del);
                iv_del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new CommomDialog(CardBagActivity.this, R.style.dialog_content, "确定要删除这张银行卡？"
                                , "0", new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Deletes by the account's id. The dialog is dismissed here
                                    // only on confirm.
                                    http_del(data.getJavabean1());
                                    dialog.dismiss();
                                }
                            }
                        }).setTitle("删除").show();
                    }
                });
                // In select mode the delete icon is hidden on every bound row, so a card cannot be
                // removed while picking.
                if (type.equals("select")) {
                    iv_del.setVisibility(View.GONE);
                }
            }
        };
        rcyRecycleview.setAdapter(adapter);
        adapter.setOnItemClickListener(new AbsReAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps do nothing outside select mode.
                if (type.equals("select")) {
                    Intent intent = new Intent();
                    // The "bank_id" extra carries the account's id field (Javabean1), not the
                    // bank_id field. "bank_icon" carries bank_img.
                    intent.putExtra("bank_id", datas.get(position).getJavabean1());
                    intent.putExtra("bank_name", datas.get(position).getJavabean2());
                    intent.putExtra("bank_card", datas.get(position).getJavabean5());
                    intent.putExtra("bank_icon", datas.get(position).getJavabean3());
                    // Result code 122 is what the caller must check for; finish then returns to
                    // it.
                    setResult(122, intent);
                    finish();
                }
            }
        });
    }

    private void http_del(String id) {
        try {
            JSONObject json = new JSONObject();
            json.put("session", session);
            json.put("id", id);
            // The session token is kept out of the log
            Log.e("删除银行卡传参", "=========" + "id=" + id);
            Map map = AES.map_encode(json);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerMoney_cash_acc_del, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // After a delete, the whole list is cleared and fetched again rather than
                    // removing one row, so positions stay in step with the server's order.
                    datas.clear();
                    adapter.notifyDataSetChanged();
                    initData();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(CardBagActivity.this, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
