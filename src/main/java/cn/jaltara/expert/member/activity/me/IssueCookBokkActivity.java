/*
 * Fills a recipe form whose image list, imgUrls, is the same list object the grid's ImageAdapter
 * draws, so every change to it is followed by showImages(). With an id, initData() first fills the
 * form from the server. Images arrive through showImgDialog, the camera or gallery activity,
 * onActivityResult, then upload(), which appends the returned address. save() posts the name,
 * points and current image addresses to the insert or update URL. Each request is built as JSON
 * with the session read in onCreate, passed through AES.map_encode, and sent with OkHttpUtil.
 */
package cn.jaltara.expert.member.activity.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.ImageAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.ToastUtils;
import cn.jaltara.expert.member.view.ActionSheetDialog;
import cn.jaltara.expert.member.view.MyGridView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新增菜谱，或带 "COOK_BOOK_ID" 时编辑菜谱：名称、主要做法和最多6张图片。
 * 图片拍照或从相册选择后就上传，保存时提交上传后的地址；点图片把它去掉。
 */
public class IssueCookBokkActivity extends BaseActivity {

    /**
     * These request codes tell the two outside activities apart in onActivityResult.
     */
    private static final int PHOTO_REQUEST_CAREMA = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择

    private EditText etName;
    private EditText etPoints;
    private ImageView ivAdd;
    private ImageAdapter imageAdapter;
    /**
     * Holds server image addresses, either from the detail response or from upload results, never
     * local paths. Removing or adding here changes the grid directly.
     */
    private List<String> imgUrls = new ArrayList<>();
    /**
     * Null or empty means a new recipe. It decides the title, whether initData runs, and whether
     * save uses the insert or update URL.
     */
    private String cookBookId;
    /**
     * Read once with "" as default and sent in every request this screen makes.
     */
    private String session;
    /**
     * Set just before the camera starts and read back in onActivityResult, because the camera
     * writes to this file rather than returning the image.
     */
    private File tempFile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_issue_cookbook);
        cookBookId = getIntent().getStringExtra("COOK_BOOK_ID");
        session = DefaultShared.getStringValue(this, "userSession", "");
        TextView tv_content = (TextView) findViewById(R.id.title_context);
        tv_content.setText(TextUtils.isEmpty(cookBookId) ? "新增菜谱" : "编辑菜谱");
        etName = (EditText) findViewById(R.id.issue_cookbook_et_name);
        etPoints = (EditText) findViewById(R.id.issue_cookbook_et_points);
        ivAdd = (ImageView) findViewById(R.id.issue_cookbook_iv_add);
        MyGridView gridView = (MyGridView) findViewById(R.id.issue_cookbook_gridview);
        imageAdapter = new ImageAdapter(this, imgUrls);
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Removal is local only. No request is sent, and the next save simply omits the
                // image.
                imgUrls.remove(position);
                showImages();
            }
        });
        ivAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImgDialog();
            }
        });
        findViewById(R.id.issue_cookbook_tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        // Only edit mode fetches the existing recipe. A new recipe starts empty.
        if (!TextUtils.isEmpty(cookBookId)) {
            initData();
        }
    }

    private void showImages() {
        imageAdapter.notifyDataSetChanged();
        // The add button disappears at six images. For example, the sixth upload brings size to 6
        // and hides it, and tapping any image brings it back.
        ivAdd.setVisibility(imgUrls.size() < 6 ? View.VISIBLE : View.GONE);
    }

    //编辑时取菜谱详情
    private void initData() {
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            requestJson.put("id", cookBookId);
            Map<String, Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(this).post(APPUrl.URL + APPUrl.CookBook_get_detail, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    // Expects re_result with name, main_points and img_arr. A missing key makes
                    // getString throw JSONException out of onSuccess.
                    JSONObject re_result = new JSONObject(data).getJSONObject("re_result");
                    etName.setText(re_result.getString("name"));
                    etPoints.setText(re_result.getString("main_points"));
                    JSONArray img_arr = re_result.getJSONArray("img_arr");
                    for (int i = 0; i < img_arr.length(); i++) {
                        // Appends after anything already in the list, then refreshes the grid and
                        // button once.
                        imgUrls.add(img_arr.getString(i));
                    }
                    showImages();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(IssueCookBokkActivity.this, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void showImgDialog() {
        new ActionSheetDialog(this).builder()
                .setTitle("选择图片")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                // The current millisecond goes in the name, so each photo gets its
                                // own file in the external cache directory.
                                tempFile = new File(getExternalCacheDir(), "cookbook" + System.currentTimeMillis() + ".jpg");
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The write grant lets the camera app write through the content
                                // URI. The authority string must match a FileProvider declared in
                                // the manifest, or getUriForFile throws.
                                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                Uri uri = FileProvider.getUriForFile(IssueCookBokkActivity.this, "cn.jaltara.expert.member.provider", tempFile);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                                startActivityForResult(intent, PHOTO_REQUEST_CAREMA);
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setType("image/*");
                                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                            }
                        }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed picks upload nothing. An unused tempFile is just left behind.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == PHOTO_REQUEST_CAREMA) {
            // The camera's result intent is not used. The photo is read from the file passed as
            // EXTRA_OUTPUT.
            upload(tempFile.getPath());
        } else if (requestCode == PHOTO_REQUEST_GALLERY && data != null) {
            // A gallery result carries the image as a content URI, which is copied to a local file
            // because FileSend takes file paths.
            upload(copyToCache(data.getData()));
        }
    }

    //相册的图片先复制到缓存目录，再按文件上传
    private String copyToCache(Uri uri) {
        File file = new File(getExternalCacheDir(), "cookbook" + System.currentTimeMillis() + ".jpg");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = getContentResolver().openInputStream(uri);
            out = new FileOutputStream(file);
            byte[] buf = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Both streams are closed here whether or not the copy threw, each only if it was
            // opened.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file.getPath();
    }

    //上传一张菜谱图片，成功后加进图片列表
    private void upload(String path) {
        try {
            JSONObject requestJson = new JSONObject();
            // The path goes both into the encoded parameters and into the file list FileSend
            // actually sends.
            requestJson.put("file", path);
            requestJson.put("type", 255);
            requestJson.put("platform", "syy");
            requestJson.put("session", session);
            ArrayList<String> lists = new ArrayList<>();
            lists.add(path);
            Map<String, Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(this).FileSend(lists, map, APPUrl.UPLOAD_URL, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json = new JSONObject(data);
                    // re_code "0" marks success, and re_result is then the stored image address.
                    // Any other code shows the same message as a network error.
                    if (json.getString("re_code").equals("0")) {
                        imgUrls.add(json.getString("re_result"));
                        showImages();
                    } else {
                        ToastUtils.show(IssueCookBokkActivity.this, "上传失败，请稍后重试！");
                    }
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(IssueCookBokkActivity.this, "上传失败，请稍后重试！");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void save() {
        String name = etName.getText().toString().trim();
        // Only the name is required. Points and images may be empty.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(this, "请输入菜谱名称！");
            return;
        }
        try {
            JSONObject requestJson = new JSONObject();
            requestJson.put("session", session);
            requestJson.put("name", name);
            requestJson.put("main_points", etPoints.getText().toString().trim());
            // Sends the image addresses in grid order, as left by uploads and removals.
            requestJson.put("img_arr", new JSONArray(imgUrls));
            String requestUrl;
            if (TextUtils.isEmpty(cookBookId)) {
                requestUrl = APPUrl.URL + APPUrl.CookBook_insert;
            } else {
                requestUrl = APPUrl.URL + APPUrl.CookBook_update;
                // The id is added only for update. Insert sends none.
                requestJson.put("id", cookBookId);
            }
            Map<String, Object> map = AES.map_encode(requestJson);
            new OkHttpUtil(this).post(requestUrl, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    ToastUtils.show(IssueCookBokkActivity.this, "保存成功！");
                    // Closes the screen on success without setting a result, so the caller learns
                    // nothing through onActivityResult.
                    finish();
                }

                @Override
                public void onError(String msg) {
                    ToastUtils.show(IssueCookBokkActivity.this, msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
