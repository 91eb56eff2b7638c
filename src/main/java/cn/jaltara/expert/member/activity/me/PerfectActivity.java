/*
 * Shows and edits the signed-in user's profile: avatar, nickname, gender, available days and
 * hours, specialties, address and motto. On every resume with a stored session, it fetches the
 * profile info and the saved address from the server and fills the rows. Tapping a row either
 * opens a dialog in place or starts another activity, whose result comes back through
 * onActivityResult. Edits go through updateInfo, which posts the session plus the changed field
 * and refreshes the matching view only when the server reports success. A new avatar runs camera
 * or gallery, then crop, then uploadUserIcon, then updateInfo with the returned icon URL.
 */
package cn.jaltara.expert.member.activity.me;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.activity.commonality.LoginActivity;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.ActionSheetDialog;
import cn.jaltara.expert.member.view.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 完善详细信息
 */
public class PerfectActivity extends BaseActivity {

    @Bind(R.id.perfect_cv_photo)
    CircleImageView perfectCvPhoto;
    @Bind(R.id.perfect_rl_photo)
    RelativeLayout perfectRlPhoto;
    @Bind(R.id.perfect_tv_name)
    TextView perfectTvName;
    @Bind(R.id.perfect_rl_name)
    RelativeLayout perfectRlName;
    /**
     * Despite its id, this view shows the gender name. initData fills it from sex.name, and a
     * successful sex update writes one of the two gender labels into it.
     */
    @Bind(R.id.perfect_tv_phone)
    TextView perfectTvPhone;
    @Bind(R.id.perfect_rl_phone)
    RelativeLayout perfectRlPhone;
    @Bind(R.id.perfect_tv_time)
    TextView perfectTvTime;
    @Bind(R.id.perfect_rl_time)
    RelativeLayout perfectRlTime;
    @Bind(R.id.perfect_tv_feature)
    TextView perfectTvFeature;
    @Bind(R.id.perfect_rl_feature)
    RelativeLayout perfectRlFeature;
    @Bind(R.id.perfect_tv_address)
    TextView perfectTvAddress;
    @Bind(R.id.perfect_rl_address)
    RelativeLayout perfectRlAddress;
    @Bind(R.id.perfect_rl_motto)
    RelativeLayout perfectRlMotto;
    @Bind(R.id.perfect_tv_motto)
    TextView perfectTvMotto;
    /**
     * The title bar text is not bound by ButterKnife; initView looks it up by id.
     */
    private TextView tv_content;
    /**
     * Read from DefaultShared under "userSession" in initView, onResume and uploadUserIcon. Every
     * server request includes it, and updateInfo opens the login screen instead of sending when it
     * is empty.
     */
    private String session;
    /**
     * Reused by each row click that starts another activity; it only holds the most recent intent.
     */
    private Intent intent;
    private String mobile;
    /**
     * Icon URL returned by the upload service, which is then saved through updateInfo("icon").
     */
    private String iconUrl;
    private String nickName;
    /**
     * Filled by the most recent address fetch and passed as extras to AddAddressActivity. They
     * stay null until that fetch succeeds.
     */
    private String building;
    private String detail;
    /**
     * Weekday codes computed by the time dialog: 1 to 6 for the first six dates entries and 0 for
     * the last.
     */
    private int startDate;
    private int stopDate;
    /**
     * Raw picker indexes into times, kept from the last accepted submit.
     */
    private int startTime;
    private int stopTime;
    /**
     * Order matters: the submit handler treats index 6 as code 0 and every other index i as code
     * i+1.
     */
    private String[] dates = {"星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期天"};
    /**
     * Index i shows hour i+1, and the server receives (i+1)*100. For example, index 8 is shown as
     * "9:00" and sent as 900.
     */
    private String[] times = {"1:00", "2:00", "3:00", "4:00", "5:00", "6:00",
            "7:00", "8:00", "9:00", "10:00", "11:00", "12:00",
            "13:00", "14:00", "15:00", "16:00", "17:00", "18:00",
            "19:00", "20:00", "21:00", "22:00", "23:00", "24:00"};
    /**
     * Written by the time dialog's submit before it calls updateInfo. serverDate and serverHours
     * are sent, and servertime is shown in the time row once the update succeeds.
     */
    private String serverDate;
    private String serverHours;
    private String servertime;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfect);
        // Binding must follow setContentView, because every bound id is a required lookup in the
        // inflated layout.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText("个人中心");
        // If the session is empty, the login screen opens but this activity stays; onResume reads
        // the session again and skips both loads while it is still empty.
        session = DefaultShared.getStringValue(this, "userSession", "");
        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(this, LoginActivity.class);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The session is read again on each resume, so a session saved by the login screen is
        // picked up on return. Both loads repeat on every resume, which also refreshes rows edited
        // in activities started without a result, such as specialties.
        session = DefaultShared.getStringValue(this, "userSession", "");
        if (!TextUtils.isEmpty(session)) {
            initData();
            initUserLocation();
        }
    }

    /**
     * 获取用户常用地址
     **/
    private void initUserLocation() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            // The request JSON passes through AES.map_encode to build the form map the post sends.
            Map<String, Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Cooker_address, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    // getJSONObject and getString throw JSONException if re_result or a key is
                    // missing. That ends the callback before any later field is stored.
                    JSONObject re_result = jsonObject.getJSONObject("re_result");
                    String format_address = re_result.getString("format_address");
                    // An empty format_address leaves the address row showing what it had before.
                    if (!TextUtils.isEmpty(format_address)) {
                        perfectTvAddress.setText(format_address);
                    }
                    // building and detail are stored even when format_address is empty, so the
                    // address editor still receives them.
                    building = re_result.getString("building");
                    detail = re_result.getString("detail");
                }

                // Errors are ignored, so the address row and the stored fields keep their previous
                // values.
                @Override
                public void onError(String msg) {

                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initData() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            Map<String, Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Cooker_info, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    JSONObject re_result = jsonObject.getJSONObject("re_result");
                    //昵称
                    String name = re_result.getString("name");
                    perfectTvName.setText(name);
                    //头像
                    String icon = re_result.getString("icon");
                    GlidLoad.CircleImage(PerfectActivity.this, icon, perfectCvPhoto);
                    //格言
                    String motto = re_result.getString("motto");
                    perfectTvMotto.setText(motto);
                    //性别
                    JSONObject sex = re_result.getJSONObject("sex");
                    String sex_name = sex.getString("name");
                    perfectTvPhone.setText(sex_name);
                    //特长
                    JSONArray features_arr = re_result.getJSONArray("features_arr");
                    if (features_arr.length() > 0) {
                        StringBuilder sb = new StringBuilder();
                        for (int i = 0; i < features_arr.length(); i++) {
                            // Each element is cast to String, so the array must hold JSON strings.
                            String s = (String) features_arr.get(i);
                            sb.append(s);
                            if (i < features_arr.length() - 1) {
                                sb.append(",");
                            }
                        }
                        perfectTvFeature.setText(sb);
                    }

                    String startData = null;
                    String stopData = null;
                    String startHours = null;
                    String stopHours = null;
                    //可接待日期
                    JSONArray working_dates = re_result.getJSONArray("working_dates");
                    if (working_dates.length() > 0) {
                        startData = (String) working_dates.get(0);
                        stopData = (String) working_dates.get(1);

                    }

                    JSONArray working_hours = re_result.getJSONArray("working_hours");
                    if (working_hours.length() > 0) {
                        startHours = (String) working_hours.get(0);
                        stopHours = (String) working_hours.get(1);
                    }
                    // The time row changes only when all four parts are non-empty. For example,
                    // dates A and B with hours 9:00 and 18:00 give "A至B 9:00-18:00".
                    if (!TextUtils.isEmpty(startData)&&!TextUtils.isEmpty(stopData)&&!TextUtils.isEmpty(startHours)&&!TextUtils.isEmpty(stopHours))  {
                        perfectTvTime.setText(startData + "至" + stopData + " " + startHours + "-" + stopHours);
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

    @OnClick({R.id.perfect_rl_photo, R.id.perfect_rl_name, R.id.perfect_rl_phone, R.id.perfect_rl_time,
            R.id.perfect_rl_feature, R.id.perfect_rl_motto, R.id.perfect_rl_address})
    public void onViewClicked(View view) {
        // Request codes pair with checks in onActivityResult: 101 for nickname, 88 for motto and
        // 66 for address.
        switch (view.getId()) {
            case R.id.perfect_rl_photo:
                showSheet_dialog();
                break;
            case R.id.perfect_rl_name:
                // Nickname and motto both open NickNameActivity. The extra key (NICK_NAME or
                // motto) and the request code tell the two uses apart.
                intent = new Intent(this, NickNameActivity.class);
                intent.putExtra("NICK_NAME", perfectTvName.getText().toString());
                startActivityForResult(intent, 101);
                break;
            case R.id.perfect_rl_phone:
                showSheet_sexDialog();
                break;
            case R.id.perfect_rl_motto:
                intent = new Intent(this, NickNameActivity.class);
                intent.putExtra("motto", perfectTvMotto.getText().toString());
                startActivityForResult(intent, 88);
                break;
            case R.id.perfect_rl_address:
                intent = new Intent(this, AddAddressActivity.class);
                intent.putExtra("building", building);
                intent.putExtra("detail", detail);
                startActivityForResult(intent, 66);
                break;
            case R.id.perfect_rl_time:
                showSelectDialog();
                break;
            case R.id.perfect_rl_feature:
                // Started without a request code. The updated specialties appear when onResume
                // fetches the profile again.
                IntentUtils.startActivity(this, SelectFeatureActivity.class);
                break;
        }
    }

    /**
     * 选择可接待时间
     **/
    private void showSelectDialog() {
        // Builds a dialog that fills the screen width and sits at the bottom, with four pickers
        // for the start and end day and the start and end hour.
        final Dialog selectDialog = new Dialog(PerfectActivity.this, R.style.Theme_Light_Dialog);
        View view = LayoutInflater.from(PerfectActivity.this).inflate(R.layout.select_time_dialog_layout, null);
        selectDialog.setCanceledOnTouchOutside(true);
        Window window = selectDialog.getWindow();

        window.setWindowAnimations(R.style.dialogStyle); //添加动画
        // Zero decor padding, combined with a width equal to the display width below, lets the
        // dialog reach both screen edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setGravity(Gravity.BOTTOM);

        // 获取屏幕的宽高
        WindowManager m = getWindowManager();
        Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
        android.view.WindowManager.LayoutParams p = selectDialog.getWindow().getAttributes(); // 获取对话框当前的参数值
        p.width = d.getWidth(); // 宽度设置为屏幕
        selectDialog.getWindow().setAttributes(p); // 设置生效
        selectDialog.setContentView(view);

        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectDialog.dismiss();
            }
        });

        final NumberPicker start_date_picker = (NumberPicker) view.findViewById(R.id.start_date_picker);
        final NumberPicker stop_date_picker = (NumberPicker) view.findViewById(R.id.stop_date_picker);
        final NumberPicker start_time_picker = (NumberPicker) view.findViewById(R.id.start_time_picker);
        final NumberPicker stop_time_picker = (NumberPicker) view.findViewById(R.id.stop_time_picker);

        // Without wrapping, each picker stops at its first and last entry instead of cycling.
        start_date_picker.setWrapSelectorWheel(false);
        stop_date_picker.setWrapSelectorWheel(false);
        start_time_picker.setWrapSelectorWheel(false);
        stop_time_picker.setWrapSelectorWheel(false);

        // Blocking descendant focus keeps the picker's inner text field from taking focus, so the
        // wheel cannot be typed into.
        start_date_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        stop_date_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        start_time_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        stop_time_picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

        // With a range of 0 to length-1 and displayed values set, each picker's value is an index
        // into dates or times.
        start_date_picker.setMinValue(0);
        start_date_picker.setMaxValue(dates.length - 1);
        start_date_picker.setDisplayedValues(dates);

        stop_date_picker.setMinValue(0);
        stop_date_picker.setMaxValue(dates.length - 1);
        stop_date_picker.setDisplayedValues(dates);

        start_time_picker.setMinValue(0);
        start_time_picker.setMaxValue(times.length - 1);
        start_time_picker.setDisplayedValues(times);

        stop_time_picker.setMinValue(0);
        stop_time_picker.setMaxValue(times.length - 1);
        stop_time_picker.setDisplayedValues(times);

        TextView tv_submit = (TextView) view.findViewById(R.id.tv_submit);
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Converts the picker index to the server's weekday code: index 6 becomes 0 and
                // any other index i becomes i+1. For example, index 0 becomes 1 and index 5
                // becomes 6.
                startDate = start_date_picker.getValue();
                String date = dates[startDate];
                if (date.equals(dates[6])) {
                    startDate = 0;
                } else {
                    startDate = startDate + 1;
                }

                stopDate = stop_date_picker.getValue();
                String stopDates = dates[stopDate];
                if (stopDates.equals(dates[6])) {
                    stopDate = 0;
                } else {
                    stopDate = stopDate + 1;
                }
                // Rules: start and end codes must differ, and the start code may not be 0. An end
                // code of 0 skips the ordering check. For example, start index 4 (code 5) with end
                // index 6 (code 0) passes, while start code 5 with end code 3 is rejected.
                if (startDate == stopDate) {
                    ToastUtils.show(PerfectActivity.this, "开始日期和结束日期不能相同！");
                    return;
                }
                if (startDate == 0) {
                    ToastUtils.show(PerfectActivity.this, "开始日期不能为星期天！");
                    return;
                }

                if (stopDate != 0) {
                    if (stopDate < startDate) {
                        ToastUtils.show(PerfectActivity.this, "结束日期必须大于开始日期！");
                        return;
                    }
                }

                // Hours compare raw indexes, and the end must be strictly later. For example,
                // start index 8 with end index 17 passes, and the reverse is rejected.
                startTime = start_time_picker.getValue();
                String startTimes = times[startTime];
                stopTime = stop_time_picker.getValue();
                String stopTimes = times[stopTime];

                if (startTime == stopTime) {
                    ToastUtils.show(PerfectActivity.this, "开始时间和结束时间不能相同！");
                    return;
                }
                if (stopTime <= startTime) {
                    ToastUtils.show(PerfectActivity.this, "结束时间必须大于开始时间！");
                    return;
                }
                // For example, codes 1 and 5 with hour indexes 8 and 17 give serverDate "1,5",
                // serverHours "900,1800", and servertime built from the displayed strings.
                serverDate = startDate + "," + stopDate;
                serverHours = (startTime + 1) * 100 + "," + (stopTime + 1) * 100;
                servertime = date + "至" + stopDates +" "+ startTimes + "-" + stopTimes;
                // For this key, updateInfo ignores the value argument and sends the serverHours
                // and serverDate fields, so those fields must be assigned before this call.
                updateInfo("working_hours","serverHours");
                // The dialog closes at once; the time row only changes if the server call
                // succeeds.
                selectDialog.dismiss();
            }
        });
        selectDialog.show();
    }


    /**
     * The first item sends "0" and the second sends "1". The success callback in updateInfo maps
     * these back to the same two labels.
     */
    private void showSheet_sexDialog() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle("选择性别")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("先生", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                updateInfo("sex", "0");
                            }
                        })
                .addSheetItem("女士", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                updateInfo("sex", "1");
                            }
                        })
                .show();
    }


    private void showSheet_dialog() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle("选择头像")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The capture intent is started only when external storage is
                                // mounted; otherwise the tap does nothing.
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // 判断存储卡是否可用，存储照片文件
                                if (hasSdcard()) {
                                    // Held in a field so onActivityResult can find the photo and
                                    // delete it after the crop result arrives.
                                    tempFile = new File(Environment.getExternalStorageDirectory(), PHOTO_FILE_NAME);
                                    tempFile.getParentFile().mkdir();//创建文件所在的文件夹
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION); //读写权限
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //设为可读
                                    // The file is shared through FileProvider under this
                                    // authority. The grant flags let the camera app write to the
                                    // content URI.
                                    Uri uri = FileProvider.getUriForFile(PerfectActivity.this, "cn.jaltara.expert.member.provider", tempFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                                }
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The picked image's URI comes back in the result intent's data
                                // and is passed to crop.
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                            }
                        })
                .show();
    }

    /*
* 判断sdcard是否挂载
*/
    private boolean hasSdcard() {
        String state = Environment.getExternalStorageState();
        return state.equals(Environment.MEDIA_MOUNTED); //已装载
    }

    /*
     * 剪切图片
     */
    private void crop(Uri uri) {
        // The incoming URI is used as the crop input. uritempFile is then overwritten with the
        // output file URI, which onActivityResult reads once the crop returns.
        uritempFile = uri;
        // 裁剪图片意图
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uritempFile, "image/*");
        intent.putExtra("crop", "true");

        // Requests a 1:1 crop scaled to 250 by 250 pixels. With return-data false, the image comes
        // back through the output file rather than in the intent.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        // A fixed output path at the external storage root, so each crop overwrites the previous
        // one.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/Syy.jpg");
        intent.putExtra("output", uritempFile);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("return-data", false);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * Request codes 1, 2 and 3 do not clash with 66, 88 and 101 used for the row editors.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 裁剪
    private Uri uritempFile = null;
    private static final String PHOTO_FILE_NAME = "syy_photo.jpg";// 拍照保存的文件名
    private File tempFile;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery results do not check resultCode; only a non-null result intent is cropped.
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // 从相册返回的数据
            if (data != null) {
                // 得到图片的Uri
                Uri uri = data.getData();
                crop(uri);
            }

        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // 从相机返回的数据 (backing out of the camera crops nothing)
            if (hasSdcard()) {
                // The camera file is turned into a media store content URI before being handed to
                // the crop activity.
                Uri uri = getImageContentUri(this, tempFile);
                crop(uri);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == PHOTO_REQUEST_CUT) {
            // 从剪切图片返回的数据
            if (data != null) {
                if (uritempFile != null) {
                    //获取BitMap对象并上传到服务器
                    Bitmap bitmap = getBitmapFromUri(uritempFile, this);
                    // An unreadable crop output gives null, and nothing is shown or uploaded.
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);//100是压缩质量，数字越小越模糊
                        byte[] photodata = baos.toByteArray();
                        // The avatar shows the cropped bitmap at once, then the crop file's path
                        // is uploaded. The server URL is applied later by updateInfo("icon").
                        perfectCvPhoto.setImageBitmap(bitmap);
                        uploadUserIcon(uritempFile.getPath());
                    }
                }
            }

            // Runs for every crop result, successful or not, so the camera file does not outlive
            // one round.
            if (tempFile != null) {
                tempFile.delete();
            }
        }

        // Each check needs both the request code and the specific result code. Only the server
        // request is made here; the view updates in updateInfo's success callback.
        if (requestCode == 101 && resultCode == 102) {//修改昵称
            String nickname = data.getStringExtra("nickname");
            if (!TextUtils.isEmpty(nickname)) {
                updateInfo("name", nickname);
            }
        }
        if (requestCode == 88 && resultCode == 99) {//修改格言
            String motto = data.getStringExtra("motto");
            if (!TextUtils.isEmpty(motto)) {
                updateInfo("motto", motto);

            }
        }
        // Any return from the address editor triggers a new address fetch, whatever its result
        // code.
        if (requestCode == 66) {
            //修改地址
            initUserLocation();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Puts the session and the field for key into one request. An unmatched key sends only the
     * session. On success it shows a toast and updates the matching view. With no session, no
     * request is made and the login screen opens.
     */
    private void updateInfo(final String key, final String value) {
        try {
            JSONObject requestJson = new JSONObject();
            if (!TextUtils.isEmpty(session)) {
                requestJson.put("session", session);
                switch (key) {
                    case "icon":
                        requestJson.put(key, value);
                        break;
                    case "name":
                        requestJson.put(key, value);
                        break;
                    case "sex":  //修改性别
                        requestJson.put(key, value);
                        break;
                    case "motto":  //修改格言
                        requestJson.put(key, value);
                        break;
                    case "working_hours":  //可接待时间
                        requestJson.put("working_hours", serverHours);
                        requestJson.put("working_dates", serverDate);
                        break;
                    case "features_arr": //特长
                        requestJson.put(key, value);
                        break;
                }
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(this).post(APPUrl.URL + APPUrl.Cooker_update_info, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        ToastUtils.show(PerfectActivity.this, "修改成功！");
                        // The features_arr case updates nothing here; the specialties row only
                        // changes on the next initData.
                        switch (key) {
                            case "icon":
                                GlidLoad.CircleImage(PerfectActivity.this, value, perfectCvPhoto);
                                break;
                            case "name":
                                perfectTvName.setText(value);
                                break;
                            case "sex":
                                // "0" shows the first label; any other value shows the second.
                                if (value.equals("0")) {
                                    perfectTvPhone.setText("先生");
                                } else {
                                    perfectTvPhone.setText("女士");
                                }
                                break;
                            case "motto":
                                perfectTvMotto.setText(value);
                                break;
                            case "features_arr":
                                break;
                            case "working_hours":  //可接待时间
                                perfectTvTime.setText(servertime);
                                break;
                        }


                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            } else {
                IntentUtils.startActivity(this, LoginActivity.class);
            }
        } catch (
                JSONException e
                )

        {
            e.printStackTrace();
        }

    }


    /**
     * Reads the session again. If it is empty, it opens the login screen and finishes this
     * activity. Otherwise FileSend uploads the one-element path list with the encoded fields to
     * UPLOAD_URL. The re_result string from the response is then saved as the icon through
     * updateInfo.
     */
    private void uploadUserIcon(String path) {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("file", path);
            requestJson.put("type", 250);
            requestJson.put("platform", "syy");
            session = DefaultShared.getStringValue(this, "userSession", "");
            if (TextUtils.isEmpty(session)) {
                ToastUtils.show(this, "获取信息失败,请重新登录");
                IntentUtils.startActivityAndFinish(this, LoginActivity.class);
            } else {
                List<String> list = new ArrayList<>();
                list.add(path);
                requestJson.put("session", session);
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(this).FileSend(list, map, APPUrl.UPLOAD_URL, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject resultJson = new JSONObject(data);
                        iconUrl = resultJson.getString("re_result");
                        if (!TextUtils.isEmpty(iconUrl)) {
                            updateInfo("icon", iconUrl);
                        }
                    }

                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 从Uri获取bitMap对象
     */
    public static Bitmap getBitmapFromUri(Uri uri, Context mContext) {
        // Any exception while decoding is printed and turned into a null return, which the caller
        // checks.
        Bitmap bitmap = null;
        try {
            bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }


    /**
     * Looks up the media store row whose DATA column equals the file's absolute path. If found, it
     * returns the external images URI with that row id appended, so id 42 ends with "/42".
     * Otherwise it inserts a new row when the file exists, or returns null.
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);

        // The cursor is closed on both paths.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (cursor != null) {
                cursor.close();
            }
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }
}
