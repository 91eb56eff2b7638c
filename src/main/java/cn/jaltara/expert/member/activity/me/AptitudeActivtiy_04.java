/*
 * Runs one step of the qualification flow, where the user picks a weekly range of working days, a
 * range of hours and an address, then submits them. On create it reads the stored session, draws
 * the progress timeline and requests the item list for the grid; on every resume it re-requests
 * the saved address. Tapping a row opens a bottom picker dialog that validates the range and
 * stores both a display label and an encoded value in fields. The submit button checks the labels
 * for placeholders, posts the session and encoded values, and on success opens AptitudeActivtiy_05
 * and finishes.
 */
package cn.jaltara.expert.member.activity.me;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.DanmutextAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.MyGridView;
import cn.jaltara.expert.member.view.TimeLineView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AptitudeActivtiy_04 extends BaseActivity{
    /**
     * Fields filled by ButterKnife.bind in onCreate and set back to null by the binder's unbind;
     * they are null before binding.
     */
    @Bind(R.id.aptitude_04_timeline)
    TimeLineView aptitude04Timeline;
    @Bind(R.id.aptitude_02_mygridview)
    MyGridView aptitude02Mygridview;
    @Bind(R.id.aptitude_04_tv_day)
    TextView aptitude04TvDay;
    @Bind(R.id.aptitude_04_rl_day)
    RelativeLayout aptitude04RlDay;
    @Bind(R.id.aptitude_04_tv_hour)
    TextView aptitude04TvHour;
    @Bind(R.id.aptitude_04_rl_hour)
    RelativeLayout aptitude04RlHour;
    @Bind(R.id.aptitude_04_btn)
    TextView aptitude04Btn;
    @Bind(R.id.aptitude_04_tv_address)
    TextView aptitude04TvAddress;
    @Bind(R.id.aptitude_04_rl_address)
    RelativeLayout aptitude04RlAddress;
    private TextView tv_content;
    private List<String> datas;
    private DanmutextAdapter danmutext_adapter;
    private ArrayList<String> list;
    /**
     * Grid items from the latest item response; rebuilt, together with a new adapter, each time
     * initData's request succeeds.
     */
    private String[] strs;
    private Intent intent;
    private String session;

    //选择日期dialog
    private String[] dates = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};
    /**
     * Picker index i maps to times[i] and to the hour value (i+1)*100 sent to the server: index 0
     * is "1:00" and 100, index 23 is "24:00" and 2400; dates is indexed the same way in the day
     * picker.
     */
    private String[] times = {"1:00", "2:00", "3:00", "4:00", "5:00", "6:00",
            "7:00", "8:00", "9:00", "10:00", "11:00", "12:00", "13:00", "14:00",
            "15:00", "16:00", "17:00", "18:00", "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};

    //选择的开始日期
    private int startDate;
    /**
     * Day codes after submit, not picker indexes: Monday through Saturday become 1 to 6 and Sunday
     * becomes 0; startDate holds the same kind of code.
     */
    private int stopDate;
    //选择的开始和结束时间
    private int startTime;
    /**
     * Raw picker indexes 0 to 23 into times, not hour values; startTime is the same.
     */
    private int stopTime;
    /**
     * Labels shown in the day and hour rows, e.g. "星期一至星期五" and "9:00-18:00".
     */
    private String servertime_day;
    private String servertime_hours;
    private String TAG = "";//特征、专长
    /**
     * Stays null until a valid day range is submitted; http_ok checks the day label, not this
     * field, to decide whether a range was chosen.
     */
    private String serverDate;//1,5
    private String serverHours;//100,2400
    /**
     * Filled from the address response, passed on to AddAddressActivity, and used to decide
     * whether the address row shows its placeholder.
     */
    private String building = "";//小区
    private String detail = "";//详细地址

    /**
     * The layout must be set before ButterKnife.bind can find views, and session must be read
     * before initData, which sends it; the address is loaded by onResume, which follows onCreate.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aptitude_04);
        ButterKnife.bind(this);
        session = DefaultShared.getStringValue(this, "userSession", "");
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume lets the address row show changes made in AddAddressActivity
        // once the user comes back.
        initAddress();
    }

    /**
     * Sends only the session, passed through AES.map_encode, and fills the grid from
     * re_result.type_arr, one entry per array element via toString; an empty array gives an empty
     * grid.
     */
    private void initData(){
        //服务项目自动展示
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session",session);

            Map<String,Object> map = AES.map_encode(requestJson);

            new OkHttpUtil(this)
                    .post(APPUrl.URL+APPUrl.Cooker_info, map, new OkHttpUtil.HttpCallback() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            JSONObject jsonObject = new JSONObject(data);
                            JSONObject object = jsonObject.getJSONObject("re_result");
                            JSONArray features_arr = object.getJSONArray("type_arr");
                            strs = new String[features_arr.length()];
                            for (int i=0;i<features_arr.length();i++){
                                strs[i] = features_arr.get(i).toString();
                            }
                            danmutext_adapter = new DanmutextAdapter(AptitudeActivtiy_04.this,strs);
                            aptitude02Mygridview.setAdapter(danmutext_adapter);
                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    //地址展示
    private void initAddress(){
        // building and detail are both read with getString, so a response missing either key
        // throws JSONException out of onSuccess before the label changes. An empty building puts
        // "请填写地址" into the row, the exact text http_ok checks to block submission; a non-empty one
        // shows the building in colorText.
        try {
            JSONObject json = new JSONObject();
            json.put("session",session);

            Map<String,Object> map = AES.map_encode(json);

            new OkHttpUtil(this)
                    .post(APPUrl.URL+APPUrl.Cooker_address, map, new OkHttpUtil.HttpCallback() {
                        @Override
                        public void onSuccess(String data) throws JSONException {
                            JSONObject json_object = new JSONObject(data);
                            JSONObject re_result = json_object.getJSONObject("re_result");
                            building = re_result.getString("building");
                            detail = re_result.getString("detail");

                            if (building.equals("")){
                                aptitude04TvAddress.setText("请填写地址");
                            }else {
                                aptitude04TvAddress.setText(building);
                                aptitude04TvAddress.setTextColor(ContextCompat.getColor(AptitudeActivtiy_04.this,R.color.colorText));
                            }

                        }

                        @Override
                        public void onError(String msg) {

                        }
                    });
        }catch (JSONException e){
            e.printStackTrace();
        }
    }

    /**
     * Sets the title bar text and loads the six stage labels into the timeline; aptitude04Timeline
     * must already be bound, so this runs after ButterKnife.bind.
     */
    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("资质认证");
        datas = new ArrayList<String>();
        datas.add("提交审核");
        datas.add("正在审核");
        datas.add("审核通过");
        datas.add("完善信息");
        datas.add("添加服务");
        datas.add("完成");
        aptitude04Timeline.builder().pointStrings(datas, 4).load();
        list = new ArrayList<>();
    }

    @OnClick({R.id.aptitude_04_rl_day, R.id.aptitude_04_rl_hour, R.id.aptitude_04_rl_address, R.id.aptitude_04_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.aptitude_04_rl_day:
                showSelectDialog("date");
                break;
            case R.id.aptitude_04_rl_hour:
                showSelectDialog("time");
                break;
            case R.id.aptitude_04_rl_address:
                intent = new Intent(AptitudeActivtiy_04.this,AddAddressActivity.class);
                intent.putExtra("building",building);
                intent.putExtra("detail",detail);
                startActivity(intent);
                break;
            case R.id.aptitude_04_btn:
                http_ok();
                break;
        }
    }

    /**
     * Checks the day, hour and address labels in that order against their placeholder texts and
     * shows a Snackbar for the first still unset; all three snackbars use the day label only as
     * anchor. When none matches, it posts session, TAG, serverHours and serverDate, e.g.
     * working_dates "1,5" and working_hours "900,1800", then on success opens AptitudeActivtiy_05
     * and finishes so Back does not return here.
     */
    private void http_ok(){
        if (aptitude04TvDay.getText().equals("请选择日期")){
            Snackbar.make(aptitude04TvDay,"请选择日期",Snackbar.LENGTH_SHORT).show();
        }else if (aptitude04TvHour.getText().equals("请选择时间")){
            Snackbar.make(aptitude04TvDay,"请选择时间",Snackbar.LENGTH_SHORT).show();
        }else if (aptitude04TvAddress.getText().equals("请填写地址")){
            Snackbar.make(aptitude04TvDay,"请填写地址",Snackbar.LENGTH_SHORT).show();
        }else {
            try {
                JSONObject json = new JSONObject();
                json.put("session",session);
                json.put("features_arr",TAG);
                json.put("working_hours",serverHours);
                json.put("working_dates",serverDate);

                Log.e("完善信息传参","=========working_hours="+serverHours+", working_dates="+serverDate);

                Map<String,Object> map = AES.map_encode(json);

                new OkHttpUtil(this)
                        .post(APPUrl.URL+APPUrl.CookerAudit_update_serve_data, map, new OkHttpUtil.HttpCallback() {
                            @Override
                            public void onSuccess(String data) throws JSONException {
                                startActivity(new Intent(AptitudeActivtiy_04.this,AptitudeActivtiy_05.class));
                                finish();
                            }

                            @Override
                            public void onError(String msg) {

                            }
                        });
            }catch (JSONException e){
                e.printStackTrace();
            }
        }
    }

    /**
     * 展开日期或时间dialog
     */
    private void showSelectDialog(String type) {
        // Builds a new dialog on each call, and any type other than "date" opens the hour pickers.
        // The dialog sits at the bottom with zero decor padding and the display's width, so it
        // spans the screen; tapping outside or cancel closes it without changing any field.
        final Dialog selectDialog = new Dialog(this, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.select_time_dialog_layout, null);
        selectDialog.setCanceledOnTouchOutside(true);
        Window window = selectDialog.getWindow();
        window.setWindowAnimations(R.style.dialogStyle);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);
        WindowManager m = this.getWindowManager();
        Display d = m.getDefaultDisplay();
        WindowManager.LayoutParams p = selectDialog.getWindow().getAttributes();
        p.width = d.getWidth();
        selectDialog.getWindow().setAttributes(p);

        selectDialog.setContentView(view);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });
        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        // Both modes share one layout; each branch hides one container and sets up its own pair of
        // pickers, which run from 0 to length-1 so getValue returns an index into dates or times.
        // Wrapping is off so the wheels stop at the ends, and blocking descendant focus keeps the
        // pickers' text fields from taking focus and opening the keyboard.
        if (type.equals("date")){
            view.findViewById(R.id.select_dialog_item_ll_02).setVisibility(View.GONE);
            final NumberPicker start_date_picker = (NumberPicker) view.findViewById(R.id.start_date_picker);
            final NumberPicker stop_date_picker = (NumberPicker) view.findViewById(R.id.stop_date_picker);
            start_date_picker.setWrapSelectorWheel(false);
            stop_date_picker.setWrapSelectorWheel(false);
            start_date_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            stop_date_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            start_date_picker.setMinValue(0);
            start_date_picker.setMaxValue(dates.length - 1);
            start_date_picker.setDisplayedValues(dates);
            stop_date_picker.setMinValue(0);
            stop_date_picker.setMaxValue(dates.length - 1);
            stop_date_picker.setDisplayedValues(dates);

            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Turns the Monday-first index into a Sunday-zero code: index 0 (星期一) becomes
                    // 1, index 5 (星期六) becomes 6, index 6 (星期天) becomes 0.
                    startDate = start_date_picker.getValue();
                    String date = dates[startDate];
                    if (date.equals(dates[6])){//星期天的位置是0
                        startDate = 0;
                    }else {
                        startDate = startDate+1;
                    }
                    stopDate = stop_date_picker.getValue();
                    final String stopDates = dates[stopDate];
                    if (stopDates.equals(dates[6])){//星期天的位置是0
                        stopDate = 0;
                    }else {
                        stopDate = stopDate+1;
                    }

                    // Equal codes are refused, a Sunday start is refused, and an end before the
                    // start is refused unless the end is Sunday, which counts as the week's last
                    // day. E.g. 星期三 to 星期天 gives 3 and 0 and is stored as "3,0"; 星期五 to 星期二 gives
                    // 5 and 2 and is refused. A refused choice shows a toast and keeps the dialog
                    // open.
                    if (startDate==stopDate){
                        ToastUtils.show(AptitudeActivtiy_04.this,"开始日期和结束日期不能相同！");
                    }else {
                        if (startDate==0){
                            ToastUtils.show(AptitudeActivtiy_04.this,"开始日期不能为星期天！");
                        }else if (stopDate!=0 && stopDate<startDate){
                            ToastUtils.show(AptitudeActivtiy_04.this,"结束日期必须大于开始日期！");
                        }else {
                            serverDate = startDate+","+stopDate;
                            servertime_day = date+"至"+stopDates;
                            aptitude04TvDay.setText(servertime_day);
                            aptitude04TvDay.setTextColor(ContextCompat.getColor(AptitudeActivtiy_04.this,R.color.colorText));
                            selectDialog.dismiss();
                        }
                    }
                }
            });
        }else {
            view.findViewById(R.id.select_dialog_item_ll_01).setVisibility(View.GONE);
            final NumberPicker start_time_picker = (NumberPicker) view.findViewById(R.id.start_time_picker);
            final NumberPicker stop_time_picker = (NumberPicker) view.findViewById(R.id.stop_time_picker);
            start_time_picker.setWrapSelectorWheel(false);
            stop_time_picker.setWrapSelectorWheel(false);
            start_time_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            stop_time_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
            start_time_picker.setMinValue(0);
            start_time_picker.setMaxValue(times.length - 1);
            start_time_picker.setDisplayedValues(times);
            stop_time_picker.setMinValue(0);
            stop_time_picker.setMaxValue(times.length - 1);
            stop_time_picker.setDisplayedValues(times);

            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The raw indexes are compared, so the end must come strictly after the start
                    // within 1:00 to 24:00. E.g. index 8 (9:00) and index 17 (18:00) give the
                    // label "9:00-18:00" and serverHours "900,1800".
                    startTime = start_time_picker.getValue();
                    String startTimes = times[startTime];
                    stopTime = stop_time_picker.getValue();
                    String stopTimes = times[stopTime];
                    if (startTime==stopTime){
                        ToastUtils.show(AptitudeActivtiy_04.this,"开始时间和结束时间不能相同！");
                    }else {
                        if (stopTime<startTime){
                            ToastUtils.show(AptitudeActivtiy_04.this,"结束时间必须大于开始时间！");
                        }else {
                            servertime_hours = startTimes+"-"+stopTimes;
                            serverHours = (startTime+1)*100+","+(stopTime+1)*100;
                            aptitude04TvHour.setText(servertime_hours);
                            aptitude04TvHour.setTextColor(ContextCompat.getColor(AptitudeActivtiy_04.this,R.color.colorText));
                            selectDialog.dismiss();
                        }
                    }
                }
            });
        }
        selectDialog.show();
    }

    /**
     * Reloads the address only for result code 77; any other result leaves the row as it is until
     * the next onResume.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 77) {
            initAddress();
        }
    }
}
