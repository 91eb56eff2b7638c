/*
 * Lets a logged-in user create a set meal or edit an existing one: a cover image, name, price,
 * description, an on/off status, and a list of dish rows that each hold a name, image, price and
 * quantity. A "setMealId" extra switches to edit mode, where the form is filled from the detail
 * endpoint; otherwise one empty dish row is shown. Images come from the camera or the gallery, go
 * through the system crop activity into a local file, and are uploaded only on submit. Each upload
 * records its server URL in itemMap or uploadCoverPath, and whichever completion finds every slot
 * filled calls insertSetMeal to send the insert or update.
 */
package cn.jaltara.expert.member.activity.me;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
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
import cn.jaltara.expert.member.adapter.AddMaterialsAdapter;
import cn.jaltara.expert.member.adapter.AddStepAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.EdittextUtils;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.IntentUtils;
import cn.jaltara.expert.member.util.JavaBean;
import cn.jaltara.expert.member.util.LoadingUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.ActionSheetDialog;
import cn.jaltara.expert.member.view.CommomDialog;
import cn.jaltara.expert.member.view.InnerListview;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InsertSetMealActivity extends BaseActivity {
    @Bind(R.id.iv_cover)
    ImageView ivCover;
    @Bind(R.id.fl_cover)
    FrameLayout flCover;
    @Bind(R.id.et_setmeal_name)
    EditText etSetmealName;
    @Bind(R.id.et_setmeal_price)
    EditText etSetmealPrice;
    @Bind(R.id.et_setmeal_content)
    EditText etSetmealContent;
    @Bind(R.id.lv_add_step)
    InnerListview lvAddStep;
    @Bind(R.id.rl_add_step)
    RelativeLayout rlAddStep;
    @Bind(R.id.tv_insert_setmeal)
    TextView tvInsertSetmeal;
    private TextView tvTitle;
    /**
     * Dish rows shared with AddStepAdapter. In this class, javabean1 is the name, javabean3 the
     * price and javabean5 the quantity. javabean2 holds the image string set for display, and
     * javabean4 holds the image path or URL that submit checks and uploads.
     */
    private List<JavaBean> stepDatas;
    private AddStepAdapter addStepAdapter;
    /**
     * Empty or absent means create mode. Otherwise the record is loaded for editing and this value
     * is sent as "id" with the update request.
     */
    private String setMealId;
    private String session;
    /**
     * True while the cover is being picked and false for a dish row. crop uses it to name the
     * output file, and the crop result uses it to choose which slot to fill.
     */
    private boolean isCover = false;
    /**
     * Adapter row index that the next cropped dish image is written into.
     */
    private int stepPosition;
    /**
     * Holds either the server URL loaded in edit mode or the local path of a cropped file. Submit
     * uploads it only when it does not start with "http".
     */
    private String coverPath;
    /**
     * Server URL of the cover that goes into the request. It is set directly for a remote cover,
     * or from the upload response for a local one.
     */
    private String uploadCoverPath;
    private String setMealName;
    private String setMealPrice;
    private String setMealContent;
    private Dialog loadingDialog;
    /**
     * Maps each row index to its server image URL and is rebuilt on each submit. When its size
     * equals stepDatas.size(), every dish image is ready.
     */
    private HashMap<Integer, String> itemMap;

    /**
     * Request codes matched in onActivityResult to tell the camera, gallery and crop results
     * apart.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果

    /**
     * File the camera app writes into; it is deleted once a crop result arrives.
     */
    private File tempFile;
    /**
     * File URI the crop activity writes to. It is null when creatUri could not provide a file, and
     * in that case cropping is not started.
     */
    private Uri uritempFile = null;
    /**
     * Status sent as "status". It is 1 by default, becomes 0 only after the close dialog is
     * confirmed, and is loaded from the server in edit mode.
     */
    private int isSelected = 1;
    private ImageView ivSelected;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_insert_setmeal);
        // bind must follow setContentView so the bound ids exist. It also attaches onViewClicked
        // to the four clickable views.
        ButterKnife.bind(this);

        initView();
    }

    /**
     * Reads the mode and the session, sets the title, and builds the dish list with its adapter
     * callbacks. A missing session starts the login screen, but the rest of the setup still runs.
     */
    private void initView() {
        setMealId = getIntent().getStringExtra("setMealId");
        session = DefaultShared.getStringValue(this, "userSession", "");
        if (TextUtils.isEmpty(session)) {
            IntentUtils.startActivity(this, LoginActivity.class);
        }
        tvTitle = (TextView) findViewById(R.id.title_context);
        ivSelected = (ImageView) findViewById(R.id.title_right_selected_image);
        // The title's check image serves as the status toggle handled in onViewClicked.
        ivSelected.setVisibility(View.VISIBLE);
        if (TextUtils.isEmpty(setMealId)) {
            tvTitle.setText("新增套餐");
        } else {
            tvTitle.setText("编辑套餐");
            initData();
        }

        stepDatas = new ArrayList<>();
        // A new meal starts with one blank row; in edit mode the rows come from the detail
        // response instead.
        if (TextUtils.isEmpty(setMealId)) {
            stepDatas.add(new JavaBean());
        }
        addStepAdapter = new AddStepAdapter(this, stepDatas, 2);
        lvAddStep.setAdapter(addStepAdapter);
        // Removing the row and notifying redraws the list, and the indexes of later rows shift
        // down by one.
        addStepAdapter.setDeleteItem(new AddMaterialsAdapter.IDeleteMaterialsItem() {
            @Override
            public void onDeleteClick(View v, int position) {
                stepDatas.remove(stepDatas.get(position));
                addStepAdapter.notifyDataSetChanged();
            }
        });
        addStepAdapter.setAddImgClickListener(new AddStepAdapter.IOnAddImgClickListener() {
            @Override
            public void onAddImgClick(View v, int position) {
                // The row index and isCover=false are stored before the dialog opens because the
                // image arrives later in onActivityResult, which reads them to know which row
                // receives it.
                stepPosition = position;
                isCover = false;
                showImgDialog(position);
            }
        });

        EdittextUtils.setPriceText(etSetmealPrice);
    }

    /**
     * Requests the meal detail with the AES-encoded session and id. On success it fills every
     * field and appends one dish row per "goods_data" entry before refreshing the adapter.
     */
    private void initData() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            requestJson.put("id", setMealId);
            Map<String, Object> map = AES.map_encode(requestJson);

            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookerSetMeal_get_detail, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json = new JSONObject(data);
                    JSONObject re_result = json.getJSONObject("re_result");
                    String id = re_result.getString("id");
                    String name = re_result.getString("name");
                    etSetmealName.setText(name);
                    String img = re_result.getString("img");
                    // A remote cover URL keeps its "http" prefix, so submitting without picking a
                    // new cover reuses it instead of uploading it.
                    coverPath = img;
                    GlidLoad.SetImagViewColor(InsertSetMealActivity.this, img, ivCover);
                    String price = re_result.getString("price");
                    etSetmealPrice.setText(price);
                    String content = re_result.getString("content");
                    etSetmealContent.setText(content);
                    String status = re_result.getString("status");
                    // Only the exact string "0" turns the status off; any other value, such as
                    // "1", shows it as selected.
                    if (status.equals("0")) {
                        isSelected = 0;
                        ivSelected.setImageResource(R.mipmap.secect_icon_norm);
                    } else {
                        isSelected = 1;
                        ivSelected.setImageResource(R.mipmap.select_icon_selected);
                    }
                    JSONArray goods_data = re_result.getJSONArray("goods_data");
                    for (int i = 0; i < goods_data.length(); i++) {
                        JavaBean javaBean = new JavaBean();
                        JSONObject itemJson = (JSONObject) goods_data.get(i);
                        String itemName = itemJson.getString("name");
                        javaBean.setJavabean1(itemName);
                        String itemPrice = itemJson.getString("price");
                        javaBean.setJavabean3(itemPrice);
                        String itemNums = itemJson.getString("nums");
                        javaBean.setJavabean5(itemNums);
                        String itemImg = itemJson.getString("img");
                        // The server URL goes into both image slots, so on submit these rows skip
                        // the upload and go straight into itemMap.
                        javaBean.setJavabean2(itemImg);
                        javaBean.setJavabean4(itemImg);
                        stepDatas.add(javaBean);
                    }
                    addStepAdapter.notifyDataSetChanged();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(InsertSetMealActivity.this, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers a choice of camera or gallery. position is -1 for the cover or the row index for a
     * dish, and it only affects the temp file name. Both choices report back to onActivityResult
     * with their own request code.
     */
    private void showImgDialog(final int position) {
        new ActionSheetDialog(this).builder()
                .setTitle("选择图片")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // Without mounted external storage, the camera choice does
                                // nothing.
                                if (hasSdcard()) {
                                    if (position >= 0) {
                                        // Example: row 2 at time 1000 gives "step21000.jpg"; the
                                        // timestamp keeps repeated shots from overwriting each
                                        // other.
                                        tempFile = new File(Environment.getExternalStorageDirectory() + "/shangyiyi/setmealTemp",
                                                "step" + position + System.currentTimeMillis() + ".jpg");
                                    } else {
                                        tempFile = new File(Environment.getExternalStorageDirectory() + "/shangyiyi/setmealTemp",
                                                "step" + System.currentTimeMillis() + ".jpg");
                                    }
                                    // The directory must exist before the camera app writes into
                                    // it.
                                    tempFile.getParentFile().mkdirs();
                                    intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    // The authority must match a FileProvider declared in the app
                                    // manifest, and the file must lie under one of its configured
                                    // paths; otherwise getUriForFile throws.
                                    Uri uri = FileProvider.getUriForFile(InsertSetMealActivity.this, "cn.jaltara.expert.member.provider", tempFile);
                                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                    startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                                }
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The gallery returns the chosen image's URI in the result
                                // intent's data.
                                Intent intent1 = new Intent(Intent.ACTION_PICK);
                                intent1.setType("image/*");
                                startActivityForResult(intent1, PHOTO_REQUEST_GALLERY);
                            }
                        }).show();
    }

    /**
     * Single click handler for the views bound in the ViewBinder, dispatched by view id.
     */
    @OnClick({R.id.fl_cover, R.id.rl_add_step, R.id.tv_insert_setmeal, R.id.title_right_selected_image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.title_right_selected_image:
                // Turning the status off needs confirmation through showHintDialog, while turning
                // it back on happens at once.
                if (isSelected == 1) {
                    showHintDialog();
                }else{
                    isSelected = 1;
                    ivSelected.setImageResource(R.mipmap.select_icon_selected);
                }
                break;
            case R.id.fl_cover:
                isCover = true;
                // -1 tells showImgDialog that no dish row is involved.
                showImgDialog(-1);
                break;
            case R.id.rl_add_step:
                stepDatas.add(new JavaBean());
                addStepAdapter.notifyDataSetChanged();
                break;
            case R.id.tv_insert_setmeal:
                // Started afresh so that URLs from an earlier attempt do not count towards the
                // completeness check.
                itemMap = new HashMap<>();
                if (TextUtils.isEmpty(coverPath)) {
                    ToastUtils.show(this, "请选择套餐封面图！");
                    return;
                }
                setMealName = etSetmealName.getText().toString().trim();
                setMealPrice = etSetmealPrice.getText().toString().trim();
                setMealContent = etSetmealContent.getText().toString().trim();
                if (TextUtils.isEmpty(setMealName)) {
                    ToastUtils.show(this, "请输入套餐名称！");
                    return;
                }
                if (TextUtils.isEmpty(setMealPrice)) {
                    ToastUtils.show(this, "请输入套餐价格！");
                    return;
                }
                if (TextUtils.isEmpty(setMealContent)) {
                    ToastUtils.show(this, "请输入套餐描述！");
                    return;
                }

                // Rows are checked in order, and the first missing field stops the submit with a
                // 1-based row number; for example, an empty name at index 0 reports dish 1. A row
                // whose image is already remote goes straight into itemMap. A local image starts
                // an upload keyed by the row index, which fills itemMap later.
                for (int i = 0; i < stepDatas.size(); i++) {
                    JavaBean javaBean = stepDatas.get(i);

                    String itemName = javaBean.getJavabean1();
                    if (TextUtils.isEmpty(itemName)) {
                        dissmissLoading();
                        ToastUtils.show(this, "请输入菜品" + (i + 1) + "名称");
                        return;
                    }

                    String itemImg = javaBean.getJavabean4();
                    if (TextUtils.isEmpty(itemImg)) {
                        dissmissLoading();
                        ToastUtils.show(this, "请选择菜品" + (i + 1) + "图片");
                        return;
                    }
                    String itemPrice = javaBean.getJavabean3();
                    if (TextUtils.isEmpty(itemPrice)) {
                        dissmissLoading();
                        ToastUtils.show(this, "请输入菜品" + (i + 1) + "价格");
                        return;
                    }
                    String itemNum = javaBean.getJavabean5();
                    if (TextUtils.isEmpty(itemNum)) {
                        dissmissLoading();
                        ToastUtils.show(this, "请输入菜品" + (i + 1) + "数量");
                        return;
                    }

                    if (itemImg.startsWith("http")) {
                        itemMap.put(i, itemImg);
                    } else {
                        upLoadCoverIcon(itemImg,1, i);
                    }
                }

                // A local cover is uploaded and the method returns here. The upload callback that
                // finds every slot filled then sends the request.
                if (!coverPath.startsWith("http")) {
                    upLoadCoverIcon(coverPath,2, -1);
                    return;
                } else {
                    uploadCoverPath = coverPath;
                }

                // Reached only with a remote cover, and it proceeds only when every row image was
                // already remote. Example: three rows with one local image leave itemMap at two of
                // three, so this returns; that image's upload callback sends the request once it
                // adds the third entry.
                if (stepDatas.size() != itemMap.size() || TextUtils.isEmpty(uploadCoverPath)) {
                    return;
                }

                // An empty setMealId selects the insert request (1); otherwise the update request
                // (2) is used.
                if (TextUtils.isEmpty(setMealId)) {
                    insertSetMeal(1);
                } else {
                    insertSetMeal(2);
                }
            default:
                break;
        }
    }

    /**
     * Confirming sets the status to 0 and swaps the icon; cancelling leaves the status selected.
     */
    private void showHintDialog() {
        Dialog mdialog = new CommomDialog(this, R.style.dialog_content, "关闭后用户将无法看到该套餐，确认关闭吗？", "0", new CommomDialog.OnCloseListener() {
            @Override
            public void onClick(Dialog dialog, boolean confirm) {
                if (confirm) {
                    isSelected = 0;
                    ivSelected.setImageResource(R.mipmap.secect_icon_norm);
                    dialog.dismiss();
                }
            }
        }).setTitle("温馨提示");
        mdialog.show();
    }

    /**
     * Uploads one image and records its server URL: type 1 stores it in itemMap at position, and
     * any other type sets uploadCoverPath. After each record it repeats the completeness check
     * from onViewClicked, so whichever upload finishes last calls insertSetMeal. A path that
     * already starts with "http" is recorded without any network call.
     */
    private void upLoadCoverIcon(String path,final int type, final int position) {
        // Created once and reused across uploads; dissmissLoading closes it only while it is
        // showing.
        if (loadingDialog == null) {
            loadingDialog = LoadingUtils.createLoadingDialog(InsertSetMealActivity.this, "正在保存...");
        }
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("file", path);
            if(type==1){
                // The numeric type codes are sent as given: 255 for a dish image and 254 for the
                // cover.
                requestJson.put("type", 255);
            }else{
                requestJson.put("type", 254);
            }
            requestJson.put("platform", "syy");
            requestJson.put("session", session);
            ArrayList<String> lists = new ArrayList<>();
            lists.add(path);
            // The encoded fields are passed together with the one-element file list.
            Map<String, Object> map = AES.map_encode(requestJson);

            if (!path.startsWith("http")) {
                new OkHttpUtil(this).FileSend(lists, map, APPUrl.UPLOAD_URL, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        JSONObject json = new JSONObject(data);
                        if (type == 1) {
                            // The response's "re_result" is the value later sent as this row's
                            // image.
                            String itemUrl = json.getString("re_result");
                            itemMap.put(position, itemUrl);
                        } else {
                            uploadCoverPath = json.getString("re_result");
                        }
                        if (stepDatas.size() != itemMap.size() || TextUtils.isEmpty(uploadCoverPath)) {
                            return;
                        }

                        if (TextUtils.isEmpty(setMealId)) {
                            insertSetMeal(1);
                        } else {
                            insertSetMeal(2);
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // A failed upload leaves its slot empty, so no request is sent. Submitting
                        // again rebuilds itemMap and uploads every local image again.
                        ToastUtils.show(InsertSetMealActivity.this, msg);
                        dissmissLoading();
                    }
                });
            } else {
                if (type == 1) {
                    itemMap.put(position, path);
                } else {
                    uploadCoverPath = path;
                }

                if (stepDatas.size() != itemMap.size() || TextUtils.isEmpty(uploadCoverPath)) {
                    return;
                }
                if (TextUtils.isEmpty(setMealId)) {
                    insertSetMeal(1);
                } else {
                    insertSetMeal(2);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the loading dialog only if it exists and is showing, so it can be called before any
     * upload has started.
     */
    private void dissmissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            LoadingUtils.closeDialog(loadingDialog);
        }
    }

    /**
     * Builds and posts the set meal: type 1 goes to the insert endpoint, and any other type goes
     * to the update endpoint with "id" added. The guard repeats the completeness check; if itemMap
     * is short, a toast is shown and nothing is sent.
     */
    private void insertSetMeal(final int type) {
        try {
            JSONArray jsonArray = new JSONArray();
            if (itemMap.size() == stepDatas.size()) {
                // goods_data follows row order. Each row's text fields come from stepDatas, but
                // its image comes from itemMap, so the server receives uploaded URLs rather than
                // local paths.
                for (int i = 0; i < stepDatas.size(); i++) {
                    JSONObject itemJson = new JSONObject();
                    JavaBean itemBean = stepDatas.get(i);
                    String name = itemBean.getJavabean1();
                    String price = itemBean.getJavabean3();
                    String num = itemBean.getJavabean5();
                    String img = itemMap.get(i);
                    itemJson.put("name", name);
                    itemJson.put("nums", num);
                    itemJson.put("price", price);
                    itemJson.put("img", img);
                    jsonArray.put(itemJson);
                }
                JSONObject requestJson = new JSONObject();
                requestJson.put("session", session);
                requestJson.put("name", setMealName);
                requestJson.put("price", setMealPrice);
                requestJson.put("img", uploadCoverPath);
                requestJson.put("content", setMealContent);
                // isSelected is sent as a number, 0 or 1.
                requestJson.put("status", isSelected);
                requestJson.put("goods_data", jsonArray);
                String requestUrl;
                if (type == 1) {
                    requestUrl = APPUrl.URL + APPUrl.CookerSetMeal_insert;
                } else {
                    requestUrl = APPUrl.URL + APPUrl.CookerSetMeal_update;
                    requestJson.put("id", setMealId);
                }
                Map<String, Object> map = AES.map_encode(requestJson);
                new OkHttpUtil(this).post(requestUrl, map, new OkHttpUtil.HttpCallback() {
                    @Override
                    public void onSuccess(String data) throws JSONException {
                        dissmissLoading();
                        JSONObject json = new JSONObject(data);
                        String re_result = json.getString("re_result");
                        ToastUtils.show(InsertSetMealActivity.this, "上传成功！");
                        // On success a toast is shown and this screen is closed.
                        finish();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(InsertSetMealActivity.this, msg);
                        dissmissLoading();
                    }
                });
            } else {
                ToastUtils.show(InsertSetMealActivity.this, "上传失败，请稍后重试！");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the three request codes: gallery and camera results go to crop, and the crop result
     * fills the cover or the dish row chosen before the dialog opened.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PHOTO_REQUEST_GALLERY) {
            // When no data comes back from the gallery, nothing is cropped.
            if (data != null) {
                Uri uri = data.getData();
                crop(uri);
            }
        } else if (requestCode == PHOTO_REQUEST_CAREMA && resultCode == RESULT_OK) {
            // The camera saved into tempFile; backing out of it crops nothing. Cropping is given a
            // media store content URI for that file rather than the file path.
            if (hasSdcard()) {
                Uri uri = getImageContentUri(this, tempFile);
                crop(uri);
            } else {
                Toast.makeText(this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == PHOTO_REQUEST_CUT) {
            if (data != null) {
                if (uritempFile != null) {
                    if (isCover) {
                        // The cover now holds a local path, so the next submit uploads it.
                        coverPath = uritempFile.getPath();
                        GlidLoad.SetImagView(InsertSetMealActivity.this, uritempFile.toString(), ivCover);
                        isCover = false;
                    } else {
                        // javabean2 gets the URI string and javabean4 gets the plain file path,
                        // which submit checks and uploads.
                        stepDatas.get(stepPosition).setJavabean2(uritempFile.toString());
                        stepDatas.get(stepPosition).setJavabean4(uritempFile.getPath());
                        addStepAdapter.notifyDataSetChanged();
                    }
                }
            }
            // The camera temp file is no longer needed once a crop result has come back.
            if (tempFile != null) {
                tempFile.delete();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Creates an output file, then asks the system crop activity to write a 750x550 JPEG there
     * with a 750:550 aspect ratio. With return-data set to false, the picture is not carried back
     * in the result intent; it is read from uritempFile instead.
     */
    private void crop(Uri uri) {
        if (isCover) {
            uritempFile = creatUri(uri, "cover");
        } else {
            uritempFile = creatUri(uri, "step");
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 750);
        intent.putExtra("aspectY", 550);// 宽高比
        // outputX,outputY 是剪切后图片的宽高
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 550);
        if (uritempFile != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
            intent.putExtra("outputFormat", "JPEG");// 图片格式
            intent.putExtra("noFaceDetection", true);// 人脸识别
            intent.putExtra("scale", true);// 黑边
            intent.putExtra("return-data", false);
            startActivityForResult(intent, PHOTO_REQUEST_CUT);
        } else {
            ToastUtils.show(this, "生成图片失败，请稍后重试！");
        }
    }

    /**
     * Makes an empty JPEG file under the external "setmeal" directory and returns its file URI. It
     * returns null when write permission is missing or no user id is stored. Example: user id "42"
     * and type "step" at time 1000 give "42step1000.jpg".
     */
    private Uri creatUri(Uri uri, String type) {
        String path;
        File outputImage = null;
        String userid = DefaultShared.getStringValue(this, "userId", "");
        if (!TextUtils.isEmpty(userid)) {
            String fileName = userid + type + System.currentTimeMillis() + ".jpg";
            path = Environment.getExternalStorageDirectory() + "/shangyiyi/setmeal";
            outputImage = new File(path, fileName);
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // Permission is only requested here, so this pick returns null and is dropped; the
                // user has to pick again after granting it.
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        2);
                return null;
            } else {
                try {
                    File pathFile = new File(path);
                    if (!pathFile.exists()) {
                        pathFile.mkdirs();
                    }
                    // Any file with the same name is removed and an empty one is created, so the
                    // crop activity gets a fresh target. If this fails, a toast is shown but the
                    // URI is still returned.
                    if (outputImage.exists()) {
                        outputImage.delete();
                    }
                    outputImage.createNewFile();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, "图片生成失败，请稍后再试！", Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            // With no user id, the login screen is opened.
            IntentUtils.startActivity(this, LoginActivity.class);
        }
        // 未登录时没有输出文件
        if (outputImage == null) {
            return null;
        }
        return Uri.fromFile(outputImage);
    }

    public static Uri getImageContentUri(Context context, File imageFile) {
        Uri uri = null;
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                uri = null;
            }
        }
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

    /**
     * 检查是否存在SDCard
     */
    private boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED, so read-only or removed storage counts as absent.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }
}
