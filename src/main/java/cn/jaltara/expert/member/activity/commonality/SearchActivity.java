/*
 * Shows a paged, distance-sorted list of orders near a location passed in by the caller, and lets
 * the user take an order from it. onCreate binds the views, reads the stored session and the
 * intent's city and coordinates, builds the adapter and refresh listener in initView, and then
 * loads the first page through initData. initData posts a request whose offset is 0 for a fresh
 * page or a multiple of 10 for more, fills the shared datas list and notifies the adapter. Tapping
 * a row's button leads through a confirm dialog to getStep, which checks the audit step, and then
 * to acceptOrder, which reloads the list from offset 0. The header row opens a city picker, a type
 * drop-down and a filter screen.
 */
package cn.jaltara.expert.member.activity.commonality;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.cityselect.CityPickerActivity;
import cn.jaltara.expert.member.adapter.AbsAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.StatusBarCompat;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.view.CircleImageView;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.view.LoadingLayout;
import cn.jaltara.expert.member.view.MyGridView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchActivity extends Activity {


    @Bind(R.id.title_left)
    LinearLayout title_left;
    @Bind(R.id.tv_city)
    TextView tv_city;
    @Bind(R.id.lin_city)
    LinearLayout lin_city;
    @Bind(R.id.tv_type)
    TextView tv_type;
    @Bind(R.id.lin_type)
    LinearLayout lin_type;
    @Bind(R.id.tv_filtrate)
    TextView tv_filtrate;
    @Bind(R.id.lin_filtrate)
    LinearLayout lin_filtrate;
    @Bind(R.id.edt_search)
    EditText edt_search;
    @Bind(R.id.img_search)
    ImageView img_search;
    @Bind(R.id.fg_rob_recycleview)
    MyGridView fgRobRecycleview;
    @Bind(R.id.fg_rob_xrefreshview)
    XRefreshView fgRobXrefreshview;
    @Bind(R.id.fg_rob_loadinglayout)
    LoadingLayout fgRobLoadinglayout;
    /**
     * Created once in onCreate and reused by popWindow each time it opens. The lin_type click
     * checks isShowing so the popup is not shown twice.
     */
    PopupWindow popupWindow;
    /**
     * Read from DefaultShared on create. An empty value sends getStep and acceptOrder to the login
     * screen instead of the server.
     */
    private String session;
    private AbsAdapter<JavaBean> adapter;
    /**
     * Offset of the last requested page. It advances by 10 on load-more and resets to 0 on
     * refresh, on retry and after an accepted order. initData takes its own offset parameter,
     * which shadows this field.
     */
    private int offset = 0;
    private String cityName;
    private String lat;
    private String cityCode;
    private String lon;
    private int classTag;
    /**
     * Backing list shared with the adapter. It is changed in place and not reassigned in this
     * class, so the adapter always sees the same list object.
     */
    private List<JavaBean> datas = new ArrayList<>();
    /**
     * Compared with "0" in the row button handler and passed on to the details screen.
     */
    private String business_status = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // bind must follow setContentView so the views exist, and it must come before
        // getIntentData, which writes into tv_city.
        ButterKnife.bind(this);
        StatusBarCompat.translucentStatusBar(this, true);
        session = DefaultShared.getStringValue(this, "userSession", "");
        popupWindow = new PopupWindow(this);
        getIntentData();
        // initView must run before initData so that the adapter exists when the first response
        // calls notifyDataSetChanged.
        initView();
        initData(0);
    }

    /**
     * getStringExtra returns null for a missing extra rather than throwing. An absent value
     * therefore leaves the field null, and the empty-string fallbacks apply only when the lookup
     * throws. With lat and lon both absent, initData sends the location "null,null".
     */
    private void getIntentData() {
        try {
            cityName = getIntent().getStringExtra("cityName");
            tv_city.setText(cityName);
        } catch (Exception e) {
            e.printStackTrace();
            cityName = "";
        }
        try {
            lat = getIntent().getStringExtra("lat");
        } catch (Exception e) {
            e.printStackTrace();
            lat = "";
        }
        try {
            lon = getIntent().getStringExtra("lon");
        } catch (Exception e) {
            e.printStackTrace();
            lon = "";
        }
        try {
            cityCode = getIntent().getStringExtra("cityCode");

        } catch (Exception e) {
            e.printStackTrace();
            cityCode = "";
        }
    }

    /**
     * The offset argument picks the page: 0 replaces the list and any other value appends to it.
     * Example: after two load-mores the request carries offset 20 with rows 10. The location is
     * sent longitude first, then latitude, and results are requested in ascending distance order.
     */
    private void initData(final int offset) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            requestJson.put("location", lon + "," + lat);
            requestJson.put("citycode", cityCode);
            requestJson.put("order_field", "dis");
            requestJson.put("order_field_type", "asc");
            requestJson.put("offset", offset);
            requestJson.put("rows", 10);
            // The plain JSON request is passed to AES.map_encode, and the map it returns is what
            // gets posted.
            Map<String, Object> map = AES.map_encode(requestJson);
            OkHttpUtil okHttpUtil = new OkHttpUtil(SearchActivity.this);
            okHttpUtil.post(APPUrl.URL + APPUrl.MemberOrder_get_list, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray re_result = jsonObject.getJSONArray("re_result");
                    // A first-page response empties the list before adding, so the list ends up
                    // holding only the new page even if it was not cleared beforehand.
                    if (offset == 0) {
                        if (datas.size() > 0) {
                            datas.clear();
                        }
                    }
                    if (re_result.length() > 0) {
                        for (int i = 0; i < re_result.length(); i++) {
                            // Each item's fields go into fixed JavaBean slots that showData and
                            // the click handlers read back: 1 id, 2 code, 3 price, 4 serve time, 5
                            // features, 6 address, 7 nickname, 8 icon, 9 distance text. getString
                            // throws JSONException if a key is missing, which stops parsing
                            // partway, and items added before that point stay in the list.
                            JSONObject json = (JSONObject) re_result.get(i);
                            JavaBean javaBean = new JavaBean();

                            String id = json.getString("id");
                            javaBean.setJavabean1(id);
                            String code = json.getString("code");
                            javaBean.setJavabean2(code);
                            String price = json.getString("price");
                            javaBean.setJavabean3(price);
                            String serve_time = json.getString("serve_time");
                            javaBean.setJavabean4(serve_time);
                            String features = json.getString("features");
                            javaBean.setJavabean5(features);
                            String address = json.getString("address");
                            javaBean.setJavabean6(address);
                            String nickname = json.getString("nickname");
                            javaBean.setJavabean7(nickname);
                            String icon = json.getString("icon");
                            javaBean.setJavabean8(icon);
                            String dis_info = json.getString("dis_info");
                            javaBean.setJavabean9(dis_info);

                            datas.add(javaBean);
                        }
                    }
                    // A first page ends the pull-to-refresh, clears any earlier end-of-list flag
                    // and hides the loading overlay. A later page with no items marks the end of
                    // the list; otherwise it only ends the load-more spinner.
                    if (offset == 0) {
                        fgRobXrefreshview.stopRefresh();
                        fgRobXrefreshview.setLoadComplete(false);
                        fgRobLoadinglayout.showContent();
                    } else {
                        if (re_result.length() == 0) {
                            fgRobXrefreshview.setLoadComplete(true);
                        } else {
                            fgRobXrefreshview.stopLoadMore();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    fgRobLoadinglayout.showError();
                    // Retry starts over from an empty list and also resets the offset field, so
                    // later load-mores continue from 10.
                    fgRobLoadinglayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fgRobLoadinglayout.showLoading();
                            datas.clear();
                            adapter.notifyDataSetChanged();
                            SearchActivity.this.offset = 0;
                            initData(0);
                        }
                    });
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Single handler for the five bound views, told apart by id. Request codes 1 and 2 identify
     * the city picker and the filter screen when a result comes back in onActivityResult.
     */
    @OnClick({R.id.title_left, R.id.img_search, R.id.lin_city, R.id.lin_type, R.id.lin_filtrate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_left:
                finish();
                break;
            case R.id.img_search:
                ToastUtils.show(SearchActivity.this, "搜索中...");
                break;
            case R.id.lin_city: //城市
                Intent cityIntent = new Intent(SearchActivity.this, CityPickerActivity.class);
                startActivityForResult(cityIntent, 1);
                break;
            case R.id.lin_type: //类型
                // The popup is shared, so it is only opened when it is not already showing.
                if (!popupWindow.isShowing()) {
                    popWindow();
                }
                break;
            case R.id.lin_filtrate: //筛选
                Intent fIntent = new Intent(SearchActivity.this, FiltrateActivity.class);
                startActivityForResult(fIntent, 2);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK and request code 1 are read here.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1: //地理选择
                    //标识当前位置还是选择位置
                    cityName = data.getStringExtra("picked_city");
                    // cityName is overwritten even when the picker returns no name, but the label
                    // changes only for a non-empty one. No reload starts here, and cityCode, lat
                    // and lon keep the values from the intent.
                    classTag = data.getIntExtra("CityPickerActivity", -1);
                    if (!TextUtils.isEmpty(cityName)) {
                        tv_city.setText(cityName);
                    }
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void popWindow() {
        // A fresh content view is inflated each time the popup opens, so the three option
        // listeners below are attached to new views every time.
        View view = LayoutInflater.from(this).inflate(R.layout.pop_filtrate, null);
        final TextView tv_mc = (TextView) view.findViewById(R.id.tv_mc);

        popupWindow.setContentView(view);
        // The width copies lin_city's current width, so the drop-down anchored under lin_type is
        // as wide as the city column.
        popupWindow.setWidth(lin_city.getWidth());
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(null);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(lin_type);
        // Each option copies its own text into tv_type and then closes the popup.
        tv_mc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(tv_mc.getText().toString());
                popupWindow.dismiss();
            }
        });
        final TextView tv_dr = (TextView) view.findViewById(R.id.tv_dr);
        tv_dr.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(tv_dr.getText().toString());
                popupWindow.dismiss();
            }
        });
        final TextView tv_all = (TextView) view.findViewById(R.id.tv_all);
        tv_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tv_type.setText(tv_all.getText().toString());
                popupWindow.dismiss();
            }
        });

    }

    private void initView() {
        BaseActivity.setXRefreshview(fgRobXrefreshview);
        /*
        * 抢单列表展示
        * */
        adapter = new AbsAdapter<JavaBean>(SearchActivity.this, datas, R.layout.fg_rob_item) {
            @Override
            public void showData(ViewHolder vHolder, JavaBean data, final int position) {
                //头像
                CircleImageView cv_photo = vHolder.getView(R.id.fg_rob_item_cv_photo);
                GlidLoad.CircleImage(SearchActivity.this, data.getJavabean8(), cv_photo);
                //姓名
                TextView tv_name = vHolder.getView(R.id.fg_rob_item_tv_name);
                tv_name.setText(data.getJavabean7());
                //预约时间
                TextView tv_time = vHolder.getView(R.id.fg_rob_item_tv_time);
                String time = DateUtils.time(data.getJavabean4());
                tv_time.setText("预约时间：" + time);
                //预约地址
                TextView tv_address = vHolder.getView(R.id.fg_rob_item_tv_address);
                tv_address.setText("预约地址：" + data.getJavabean6());
                //服务
                TextView tv_service = vHolder.getView(R.id.fg_rob_item_tv_service);
                tv_service.setText("预约服务：" + data.getJavabean5());
                //价格
                TextView tv_price = vHolder.getView(R.id.fg_rob_item_tv_price);
                tv_price.setText("预约估算：¥" + data.getJavabean3());
                //距离
                TextView tvDistance = vHolder.getView(R.id.tv_distance);
                tvDistance.setText("距离：" + data.getJavabean9());

                ImageButton image = vHolder.getView(R.id.fg_rob_item_image);
                // A new listener is set on every bind, so a reused row's button always uses the
                // position of the row it now shows.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A status of "0" first asks to switch the status to "1". Any other value
                        // goes straight to the grab confirmation for the row's order id, which is
                        // skipped if the list is empty or the id is null.
                        if (business_status.equals("0")) {
                            http_stauts("休息中，是否开启抢单模式？", "1");
                        } else {
                            if (datas.size() > 0 && datas.get(position).getJavabean1() != null) {
                                String orderId = datas.get(position).getJavabean1();
                                showOrderDialog(orderId);
                            }
                        }
                    }
                });
            }
        };
        fgRobRecycleview.setAdapter(adapter);
        fgRobXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // The reload is posted with a 1000 ms delay. When it runs it empties the list,
                // notifies the adapter and fetches the first page.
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
                // Pages advance by the row count of 10, so successive requests use offsets 0, 10,
                // 20 and so on.
                offset = offset + 10;
                initData(offset);
            }
        });
        fgRobRecycleview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Opens the details screen for the tapped row, passing its id, its distance text
                // and the current business_status.
                String orderId = datas.get(i).getJavabean1();
                Bundle bundle = new Bundle();
                bundle.putString("orderId", orderId);
                bundle.putString("business_status", business_status);
                bundle.putString("dis_info", datas.get(i).getJavabean9());
                IntentUtils.startActivity(SearchActivity.this, RobOrderDetailsActivity.class, bundle);
            }
        });
    }

    private void showOrderDialog(final String orderId) {
        final CommomDialog dialog1 = new CommomDialog(SearchActivity.this, R.style.dialog_content, "是否确认抢单？", "0", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                // Only a confirm is handled here. The audit check starts and the dialog closes
                // right away, before the response arrives.
                if (confirm) {
                    getStep(orderId);
                    dialog.dismiss();
                }
            }
        }).setTitle("温馨提示");
        dialog1.show();
    }

    /**
     * Without a session the user is sent to login. Otherwise the audit step is fetched, and the
     * order is accepted only when the step is 7 or more.
     */
    private void getStep(final String orderId) {
        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(this, LoginActivity.class);
        } else {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                Map<String, Object> map = AES.map_encode(requestJson);
                OkHttpUtil okHttpUtil = new OkHttpUtil(SearchActivity.this);
                okHttpUtil.post(APPUrl.URL + APPUrl.CookerAudit_get_step, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject re_result = jsonObject.getJSONObject("re_result");
                        String id = re_result.getString("id");
                        // Integer.valueOf throws NumberFormatException if id is not a whole
                        // number.
                        int step = Integer.valueOf(id);
                        // Example: an id of "6" only shows a toast, while "7" or higher goes on to
                        // acceptOrder.
                        if (step < 7) {
                            ToastUtils.show(SearchActivity.this, "请完成资质认证后再进行抢单！");
                        } else {
                            acceptOrder(orderId);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(SearchActivity.this, msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void acceptOrder(String orderId) {
        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(this, LoginActivity.class);
        } else {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                requestJson.put("id", orderId);
                Map<String, Object> map = AES.map_encode(requestJson);
                OkHttpUtil okHttpUtil = new OkHttpUtil(SearchActivity.this);
                // Posts the session and order id. On failure the server's message is shown as a
                // toast.
                okHttpUtil.post(APPUrl.URL + APPUrl.CookerOrder_accept, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        ToastUtils.show(SearchActivity.this, "抢单成功！");
                        // On success the list is emptied and reloaded from offset 0, so the
                        // displayed orders come fresh from the server.
                        if (datas.size() > 0) {
                            datas.clear();
                            adapter.notifyDataSetChanged();
                        }
                        offset = 0;
                        initData(offset);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(SearchActivity.this, msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void http_stauts(String content, final String stutas) {
        // Asks for confirmation with the given text, then posts business_status set to the stutas
        // argument.
        CommomDialog dialog1 = new CommomDialog(SearchActivity.this, R.style.dialog_content, content, "0", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(final Dialog dialog, boolean confirm) {
                if (confirm) {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("session", session);
                        jsonObject.put("business_status", stutas);
                        Log.e("改变状态", "===============" + stutas);
                        Map map = AES.map_encode(jsonObject);
                        OkHttpUtil okHttpUtil = new OkHttpUtil(SearchActivity.this);
                        okHttpUtil.post(APPUrl.URL + APPUrl.Cooker_update_info, map, new OkHttpUtil.HttpCallback() {
                            @Override
                            public void onSuccess(String data) throws JSONException {
                                // The dialog is dismissed only after a successful update, right
                                // after http_rob starts. On error the callback does nothing, so
                                // the dialog stays open.
                                http_rob();
                                dialog.dismiss();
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
        }).setTitle("温馨提示");
        dialog1.show();
    }

    private void http_rob() {
        try {
            JSONObject json = new JSONObject();
            json.put("session", session);
            Map map = AES.map_encode(json);
            OkHttpUtil okHttpUtil = new OkHttpUtil(this);
            // Posts the session and reads the audit_step object from re_result. getJSONObject
            // throws JSONException if either is absent.
            okHttpUtil.post(APPUrl.URL + APPUrl.Cooker_info, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject re_result = jsonObject.getJSONObject("re_result");
                    re_result.getJSONObject("audit_step");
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
