/*
 * Shows the list of open orders near the user's chosen location and lets them grab an order,
 * switch their own taking-orders status and check for app updates. Once the layout exists,
 * initView reads the cached session and location, starts the order, version and status requests,
 * and wires the adapter and pull-to-refresh; the banner request runs after it. Orders arrive in
 * pages of 10 into the shared datas list, tracked by the offset field. Grabbing goes confirm
 * dialog, then audit check, then accept, then a reload from offset 0. The status flag
 * business_status is only ever set from the server reply in http_rob, and the toggle and grab
 * button both read it.
 */
package cn.jaltara.expert.member.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.MainActivity;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.activity.commonality.RankingActivtiy;
import cn.jaltara.expert.member.activity.commonality.RobOrderMapActivity;
import cn.jaltara.expert.member.activity.commonality.SearchActivity;
import cn.jaltara.expert.member.adapter.AbsAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DateUtils;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.LazyFragment;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.util.XRecycleveiw.XRefreshView;
import cn.jaltara.expert.member.util.banner.Banner;
import cn.jaltara.expert.member.util.banner.GlideImageLoader;
import cn.jaltara.expert.member.util.version.Updater;
import cn.jaltara.expert.member.util.version.UpdaterConfig;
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

/**
 * 达人端 接单fragment
 */

public class RobOrderFragment extends LazyFragment {

    @Bind(R.id.fg_rob_tv_address)
    TextView fgRobTvAddress;                                // 地址
    @Bind(R.id.fg_rob_fl_title)
    FrameLayout fgRobFlTitle;                               // 头部
    @Bind(R.id.fg_rob_recycleview)
    MyGridView fgRobRecycleview;                            // 内容
    @Bind(R.id.fg_rob_xrefreshview)
    XRefreshView fgRobXrefreshview;                         // 刷新控件
    @Bind(R.id.fg_rob_loadinglayout)
    LoadingLayout fgRobLoadinglayout;                       // 加载控件
    @Bind(R.id.fg_main_roborder_image)
    ImageView fgMainRoborderImage;
    @Bind(R.id.rob_order_banner)
    Banner banner;
    /**
     * Kept as strings because they are only ever sent joined as "lon,lat" or passed on as intent
     * extras.
     */
    private String lon;                                     // 所在城市经度lon
    private String lat;                                     // 所在城市纬度lat
    private String cityCode;                                // 城市编码
    private Intent intent;
    private String session;
    /**
     * Holds the server's status id: "1" takes orders and "0" is closed. It stays empty until
     * http_rob gets a reply, and the grab button treats empty the same as "1".
     */
    private String business_status = "";

    //声明一个集合，在后面的代码中用来存储图片的url
    private List<String> image_url;
    /**
     * Parallel to image_url and titles: entry i of each list comes from the same banner item.
     */
    private List<String> urls;
    private List<String> titles;

    /**
     * Backs the adapter. Index positions match the rows shown, so the grab button looks up its
     * order by row position.
     */
    private List<JavaBean> datas;
    private AbsAdapter<JavaBean> adapter;
    /**
     * Start of the next order page; grows by 10 per load-more and goes back to 0 on any full
     * reload.
     */
    private int offset = 0;
    private String aoiName;
    @Bind(R.id.rob_order_ll_xiaoliang)
    LinearLayout robOrderLlXiaoliang;
    @Bind(R.id.rob_order_ll_rongyu)
    LinearLayout robOrderLlRongyu;
    @Bind(R.id.lin_search)
    LinearLayout lin_search;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState) {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fg_main_roborder);
        // Binding has to come before initView, which reads and changes the bound views straight
        // away.
        ButterKnife.bind(this, getRootView());
        initView();
        session = DefaultShared.getStringValue(getActivity(), "userSession", "");
        // Runs after initView because initView is where the banner lists are created.
        initBanner();
    }

    //初始化轮播图
    private void initBanner() {
        // The banner call takes no parameters, so an empty object is encoded.
        JSONObject json = new JSONObject();
        Map map = AES.map_encode(json);
        new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.Common_banner, map, new OkHttpUtil.HttpCallback() {
            @Override
            public void onSuccess(String data) throws JSONException {
                Log.e("达人端顶部banner", "==========" + data);
                JSONObject j = new JSONObject(data);
                JSONArray jsonArray = j.getJSONArray("re_result");
                // Each item appends its img, link and title to the three lists, then hands the
                // image list to the banner and restarts it.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject json_banner = jsonArray.getJSONObject(i);
                    image_url.add(json_banner.getString("img"));
                    urls.add(json_banner.getString("link"));
                    titles.add(json_banner.getString("title"));
                    //设置图片网址或地址的集合
                    banner.setImages(image_url)
                            //设置加载方式
                            .setImageLoader(new GlideImageLoader())
                            .start();
                }
            }

            @Override
            public void onError(String msg) {

            }
        });
    }

    @Override
    protected void onResumeLazy() {
        super.onResumeLazy();

    }


    /*
        达人接单接口
    */
    private void initData(final int offset) {
        // The server's status decides how the list and refresh control end up; offset is the page
        // start, for example 20 asks for the third page of 10.
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            // Sent as longitude first, then latitude.
            requestJson.put("location", lon + "," + lat);
            requestJson.put("citycode", cityCode);
            // Asks for orders sorted by distance, nearest first.
            requestJson.put("order_field", "dis");
            requestJson.put("order_field_type", "asc");
            requestJson.put("offset", offset);
            requestJson.put("rows", 10);

            Map<String, Object> map = AES.map_encode(requestJson);

            new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.MemberOrder_get_list, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONArray re_result = jsonObject.getJSONArray("re_result");
                    // A first-page reply replaces the list, while later pages are appended, so a
                    // refresh does not show stale rows twice.
                    if(offset == 0 && datas.size()>0){
                        datas.clear();
                    }
                    if (re_result.length() > 0) {
                        for (int i = 0; i < re_result.length(); i++) {
                            JSONObject itemJson = (JSONObject) re_result.get(i);
                            // The nine generic slots hold, in order, id, code, price, serve_time,
                            // features, address, nickname, icon and dis_info; the adapter and grab
                            // button read them by these numbers.
                            JavaBean javaBean = new JavaBean();
                            String id = itemJson.getString("id");
                            javaBean.setJavabean1(id);
                            String code = itemJson.getString("code");
                            javaBean.setJavabean2(code);
                            String price = itemJson.getString("price");
                            javaBean.setJavabean3(price);
                            String serve_time = itemJson.getString("serve_time");
                            javaBean.setJavabean4(serve_time);
                            String features = itemJson.getString("features");
                            javaBean.setJavabean5(features);
                            String address = itemJson.getString("address");
                            javaBean.setJavabean6(address);
                            String nickname = itemJson.getString("nickname");
                            javaBean.setJavabean7(nickname);
                            String icon = itemJson.getString("icon");
                            javaBean.setJavabean8(icon);
                            String dis_info = itemJson.getString("dis_info");
                            javaBean.setJavabean9(dis_info);
                            datas.add(javaBean);

                        }
                    }
                    // The first page ends a pull-to-refresh and resets the end-of-data flag. A
                    // later page that comes back empty marks the list as fully loaded, so
                    // load-more stops; otherwise only the load-more spinner is stopped.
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
                    // On failure the error view offers a retry that empties the list, resets the
                    // shared offset and requests the first page again.
                    fgRobLoadinglayout.showError();
                    fgRobLoadinglayout.setRetryListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            fgRobLoadinglayout.showLoading();
                            datas.clear();
                            adapter.notifyDataSetChanged();
                            RobOrderFragment.this.offset = 0;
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
        session = DefaultShared.getStringValue(getActivity(), "userSession", "");
        // Falls back to a fixed city code and coordinates when nothing is cached, so the first
        // request always has a location.
        cityCode = DefaultShared.getStringValue(getActivity(), "userCode", "029");
        lat = DefaultShared.getStringValue(getActivity(), "lat", "34.263161");
        lon = DefaultShared.getStringValue(getActivity(), "lon", "108.948024");
        aoiName = DefaultShared.getStringValue(getActivity(), "aoiName", "");
        if (!TextUtils.isEmpty(aoiName)) {
            fgRobTvAddress.setText(aoiName);
        }
        // Hands the refresh view to shared setup in BaseActivity before this fragment adds its own
        // listener.
        BaseActivity.setXRefreshview(fgRobXrefreshview);
        initData(0);
        http_versions();
        http_rob();
        datas = new ArrayList<>();
        adapter = new AbsAdapter<JavaBean>(getActivity(), datas, R.layout.fg_rob_item) {
            @Override
            public void showData(ViewHolder vHolder, JavaBean data, final int position) {
                CircleImageView cv_photo = vHolder.getView(R.id.fg_rob_item_cv_photo);                               // 头像
                // Slot 8 holds the icon URL and slot 7 the nickname.
                GlidLoad.CircleImage(getActivity(), data.getJavabean8(), cv_photo);

                TextView tv_name = vHolder.getView(R.id.fg_rob_item_tv_name);                            // 姓名
                tv_name.setText(data.getJavabean7());

                TextView tv_time = vHolder.getView(R.id.fg_rob_item_tv_time);                                // 时间
                // Slot 4 holds serve_time, which DateUtils formats for display.
                String time = DateUtils.time(data.getJavabean4());
                tv_time.setText("预约时间：" + time);
                TextView tv_address = vHolder.getView(R.id.fg_rob_item_tv_address);                          // 地址
                tv_address.setText("预约地址：" + data.getJavabean6());
                // The address is filled in but kept hidden; only time, service, price and distance
                // show.
                tv_address.setVisibility(View.GONE);
                TextView tv_service = vHolder.getView(R.id.fg_rob_item_tv_service);                          // 服务
                tv_service.setText("预约服务：" + data.getJavabean5());
                TextView tv_price = vHolder.getView(R.id.fg_rob_item_tv_price);                              // 价格
                tv_price.setText("预约估算：¥" + data.getJavabean3());
                TextView tvDistance = vHolder.getView(R.id.tv_distance);
                tvDistance.setText("距离：" + data.getJavabean9());
                ImageButton image = vHolder.getView(R.id.fg_rob_item_image);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the user is closed ("0"), tapping grab asks to switch to taking
                        // orders instead of grabbing. Any other status, including the empty value
                        // before http_rob returns, goes on to the grab confirmation for this row's
                        // order id.
                        if(business_status.equals("0")){
                            fgMainRoborderImage.setImageResource(R.drawable.ico_uncan_qd);
                            http_stauts("休息中，是否开启抢单模式？", "1");

                        }else{
                            fgMainRoborderImage.setImageResource(R.mipmap.home_icon_yingye);
                            if(datas.size()>0 && datas.get(position).getJavabean1() !=null){
                                String orderId = datas.get(position).getJavabean1();
                                showOrderDialog(orderId);

                            }
                        }

                    }
                });


            }
        };
        fgRobRecycleview.setAdapter(adapter);

        // Both refresh paths share the offset field with initData's callbacks and
        // onActivityResult.
        fgRobXrefreshview.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // Pull-to-refresh waits one second, then clears the orders and banner lists and
                // reloads both from the start.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        datas.clear();
                        offset = 0;
                        initData(offset);
                        urls.clear();
                        image_url.clear();
                        titles.clear();
                        initBanner();
                    }
                }, 1000);
            }

            @Override
            public void onLoadMore(boolean isSilence) {
                // Advances by the page size, for example from 10 to 20, before asking for the next
                // page.
                offset = offset + 10;
                initData(offset);

            }
        });

        // The banner lists are created here, and onCreateViewLazy calls initBanner only after
        // initView returns, so they exist when the banner reply adds to them.
        image_url = new ArrayList<>();
        urls = new ArrayList<>();
        titles = new ArrayList<>();

        fgRobRecycleview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            }
        });

    }

    /**
     * @desc 抢单
     */
    private void showOrderDialog(final String orderId) {
        // Only a confirm tap grabs the order and closes the dialog; other taps leave the order
        // untouched.
        new CommomDialog(getActivity(), R.style.dialog_content, "是否确认抢单？", "0",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            getStep(orderId);
                            dialog.dismiss();
                        }

                    }
                }).setTitle("温馨提示").show();
    }

    /**
     * @desc 审核认证
     */
    private void getStep(final String orderId) {
        // With no session the user is sent to log in and no request is made.
        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(getActivity(), LoginActivity.class);
        } else {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.CookerAudit_get_step, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject jsonObject = new JSONObject(data);
                        JSONObject reObject = jsonObject.getJSONObject("re_result");
                        String id = reObject.getString("id");
                        // The audit step arrives as a numeric string; steps below 7 mean
                        // certification is unfinished and block the grab, while 7 and up go on to
                        // accept.
                        int auditStep = Integer.valueOf(id);
                        if (auditStep < 7) {
                            ToastUtils.show(getActivity(), "请完成资质认证后再进行抢单！");
                        } else {
                            acceptOrder(orderId);
                        }
                    }
                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(getActivity(), msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @desc 达人抢单接口
     */
    private void acceptOrder(final String orderId) {
        // Checks the session again because this method can also be reached without getStep.
        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(getActivity(), LoginActivity.class);
        } else {
            try {
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                requestJson.put("id", orderId);
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.CookerOrder_accept, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        ToastUtils.show(getActivity(), "抢单成功！");
                        // After a grab, the list is rebuilt from the first page so the taken order
                        // drops out.
                        if (datas.size() > 0) {
                            datas.clear();
                        }
                        offset = 0;
                        initData(offset);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(getActivity(), msg);
                    }
                });
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @OnClick({R.id.fg_rob_fl_title, R.id.rob_order_ll_xiaoliang, R.id.rob_order_ll_rongyu, R.id.lin_search, R.id.fg_main_roborder_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.fg_rob_fl_title:  // 头部
                // Request code 1 is matched in onActivityResult together with result code 2 to
                // take the picked location.
                intent = new Intent(getActivity(), RobOrderMapActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.rob_order_ll_xiaoliang://销量排行
                intent = new Intent(getActivity(), RankingActivtiy.class);
                // Type "0" opens the sales ranking and "1" the honour ranking in the same
                // activity.
                intent.putExtra("type", "0");
                startActivity(intent);
                break;
            case R.id.rob_order_ll_rongyu://荣誉排行
                intent = new Intent(getActivity(), RankingActivtiy.class);
                intent.putExtra("type", "1");
                startActivity(intent);
                break;
            case R.id.lin_search://搜索
                intent = new Intent(getActivity(), SearchActivity.class);
                // Assumes the host activity is MainActivity, which supplies the city name; the
                // current coordinates and city code go along.
                intent.putExtra("cityName", ((MainActivity) getActivity()).getCityName());
                intent.putExtra("lat", lat);
                intent.putExtra("lon", lon);
                intent.putExtra("cityCode", cityCode);
                startActivity(intent);
                break;
            case R.id.fg_main_roborder_image:
                // Asks to switch to the opposite of the current status: "1" offers to stop,
                // anything else offers to start.
                if(business_status.equals("1")){
                    http_stauts("是否停止抢单？", "0");
                }else{
                    http_stauts("是否开始抢单？", "1");
                }
                break;
        }
    }

    //获取达人认证进度及抢单状态
    private void http_rob() {
        try {
            JSONObject json = new JSONObject();
            json.put("session", session);
            Map map = AES.map_encode(json);
            new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.Cooker_info, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject j = new JSONObject(data);
                    JSONObject jsonResult = j.getJSONObject("re_result");
                    // Audit step 7 or higher shows the status toggle and sets business_status from
                    // the reply; below 7 the toggle is hidden and business_status keeps its old
                    // value.
                    JSONObject jsonAudit = jsonResult.getJSONObject("audit_step");
                    String audit_id = jsonAudit.getString("id");
                    int id = Integer.valueOf(audit_id);
                    if (id >= 7) {
                        fgMainRoborderImage.setVisibility(View.VISIBLE);
                        JSONObject json_business_status = jsonResult.getJSONObject("business_status");
                        business_status = json_business_status.getString("id");
                        //1为营业/抢单
                        if (business_status.equals("1")) {
                            fgMainRoborderImage.setImageResource(R.mipmap.home_icon_yingye);
                            Snackbar.make(fgMainRoborderImage, "开始营业", Snackbar.LENGTH_SHORT).show();

                        } else {
                            fgMainRoborderImage.setImageResource(R.drawable.ico_uncan_qd);
                            Snackbar.make(fgMainRoborderImage, "停止营业", Snackbar.LENGTH_SHORT).show();
                        }
                    } else {
                        fgMainRoborderImage.setVisibility(View.GONE);
                        Snackbar.make(fgMainRoborderImage, "请先完成资质认证", Snackbar.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onError(String msg) {
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //修改抢单状态
    private void http_stauts(String content, final String stutas) {
        // The request is sent only after the user confirms. On success the dialog closes and
        // http_rob re-reads the status, so the flag and icon follow the server. On error a toast
        // shows and the dialog stays open.
        new CommomDialog(getActivity(), R.style.dialog_content, content, "0",
                new CommomDialog.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("session", session);
                                jsonObject.put("business_status", stutas);
                                Log.e("改变状态", "===============" + stutas);

                                Map map = AES.map_encode(jsonObject);
                                new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.Cooker_update_info, map, new OkHttpUtil.HttpCallback() {
                                    @Override
                                    public void onSuccess(String data) throws JSONException {
                                        http_rob();
                                        dialog.dismiss();
                                    }

                                    @Override
                                    public void onError(String msg) {
                                        ToastUtils.show(getActivity(), msg);
                                    }
                                });
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).setTitle("温馨提示").show();
    }

    //版本更新请求
    private void http_versions() {
        try {
            // Turns a version name like "2.1.0" into the number 210 by removing the dots, for
            // comparing with the server's version_nums.
            Integer version_name = Integer.valueOf(getVersionName(getActivity()).replace(".", ""));
            Log.e("版本号", "==========" + version_name);
            JSONObject json = new JSONObject();
            json.put("version_nums", version_name);
            Map map = AES.map_encode(json);
            new OkHttpUtil(getActivity()).post(APPUrl.URL + APPUrl.Common_check_version, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject j = new JSONObject(data);
                    JSONObject re_result = j.getJSONObject("re_result");
                    //非强制更新
                    if (re_result.getString("is_update").equals("1") && re_result.getString("is_force").equals("0")) {
                        JSONObject json_app = re_result.getJSONObject("app");
                        final String info = json_app.getString("info");
                        final String url = json_app.getString("url");
                        Integer version_nums = Integer.valueOf(json_app.getString("version_nums"));
                        if (version_name < version_nums) {
                            new CommomDialog(getActivity(), R.style.dialog_content, info, "0",
                                    new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                // Confirming starts a download of the server's URL,
                                                // titled with the app name; dismissing leaves the
                                                // app as is.
                                                UpdaterConfig config = new UpdaterConfig.Builder(getActivity())
                                                        .setTitle(getResources().getString(R.string.app_name))
                                                        .setDescription("版本更新")
                                                        .setFileUrl(url)//下载地址
                                                        .setCanMediaScanner(true)
                                                        .build();
                                                Updater.get().showLog(true).download(config);
                                                dialog.dismiss();

                                            }

                                        }
                                    }).setTitle("版本检测").setNegativeButton("以后再说")
                                    .setPositiveButton("立即更新")
                                    .show();
                        }
                    }
                    //强制更新
                    else if (re_result.getString("is_update").equals("1") && re_result.getString("is_force").equals("1")) {
                        JSONObject json_app = re_result.getJSONObject("app");
                        final String info = json_app.getString("info");
                        final String url = json_app.getString("url");
                        Integer version_nums = Integer.valueOf(json_app.getString("version_nums"));
                        if (version_name < version_nums) {
                            new CommomDialog(getActivity(), R.style.dialog_content, info, "1",
                                    new CommomDialog.OnCloseListener() {
                                        @Override
                                        public void onClick(Dialog dialog, boolean confirm) {
                                            if (confirm) {
                                                UpdaterConfig config = new UpdaterConfig.Builder(getActivity())
                                                        .setTitle(getResources().getString(R.string.app_name))
                                                        .setDescription("版本更新")
                                                        .setFileUrl(url)//下载地址
                                                        .setCanMediaScanner(true)
                                                        .build();
                                                Updater.get().showLog(true).download(config);
                                                dialog.dismiss();

                                            }

                                        }
                                    }).setTitle("版本检测").setNegativeButton("以后再说")
                                    .setPositiveButton("立即更新")
                                    .show();
                        }
                    }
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
     * @desc 获取versionName
     */
    public static String getVersionName(Context context) {
        // Returns null when the package lookup fails, since the exception is swallowed.
        String versionName = null;
        try {
            // 获取程序管理的对象
            PackageManager packageManager = context.getPackageManager();
            // getPackageName()：获取当前包名
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;

        } catch (PackageManager.NameNotFoundException e) {
        }
        return versionName;
    }

    /**
     * @desc 回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a location picked from the map screen (request 1, result 2) is applied. It updates
        // the header text and the search coordinates, then reloads orders from the first page.
        if (requestCode == 1 && resultCode == 2) {
            String title = data.getStringExtra("title");
            fgRobTvAddress.setText(title);
            lat = data.getStringExtra("lat");
            lon = data.getStringExtra("lon");
            cityCode = data.getStringExtra("cityCode");
            if (datas.size() > 0) {
                datas.clear();
            }
            offset = 0;
            initData(offset);
        }
    }
}
