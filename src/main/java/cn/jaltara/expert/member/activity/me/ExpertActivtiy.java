/*
 * Runs a certification form whose title and request type come from the TYPE extra. The user enters
 * name, phone and ID number, supplies a front and a back ID photo, picks up to three categories
 * from a server list, and adds proof photos. Each ID photo is cropped and uploaded as soon as it
 * is ready, and the server's answer is kept in fm_img_zheng or fm_img_fan. Proof photos sit in the
 * static Bimp lists and are decoded on a background thread by GridAdapter.loading. They are
 * uploaded only at submit, and http_submit sends the whole form once every upload of that submit
 * has answered. cleanFile empties the shared Bimp state whenever the screen closes.
 */
package cn.jaltara.expert.member.activity.me;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.APPUrl;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.DanmutextAdapter;
import cn.jaltara.expert.member.util.AES;
import cn.jaltara.expert.member.util.DefaultShared;
import cn.jaltara.expert.member.util.LoadingUtils;
import cn.jaltara.expert.member.util.OkHttpUtil;
import cn.jaltara.expert.member.util.StringUtil;
import cn.jaltara.expert.member.util.photoUtil.Bimp;
import cn.jaltara.expert.member.util.photoUtil.ChosePhotoActivity;
import cn.jaltara.expert.member.util.photoUtil.FileUtils;
import cn.jaltara.expert.member.util.photoUtil.PhotoActivity;
import cn.jaltara.expert.member.view.ActionSheetDialog;
import cn.jaltara.expert.member.view.MyGridView;
import cn.jaltara.expert.member.view.TimeLineView;
import cn.jaltara.expert.member.xiaozhibo.common.utils.TCUtils;
import cn.jaltara.expert.member.xiaozhibo.userinfo.TCUserInfoMgr;

import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertActivtiy extends BaseActivity {

    @Bind(R.id.expert_timeline)
    TimeLineView expertTimeline;
    @Bind(R.id.expert_et_name)
    EditText expertEtName;
    @Bind(R.id.expert_et_phone)
    EditText expertEtPhone;
    @Bind(R.id.expert_et_identity)
    EditText expertEtIdentity;
    @Bind(R.id.expert_tv_identity_just)
    TextView expertTvIdentityJust;
    @Bind(R.id.expert_iv_identity_just)
    ImageView expertIvIdentityJust;
    @Bind(R.id.expert_fl_identity_just)
    FrameLayout expertFlIdentityJust;
    @Bind(R.id.expert_tv_identity_versa)
    TextView expertTvIdentityVersa;
    @Bind(R.id.expert_iv_identity_versa)
    ImageView expertIvIdentityVersa;
    @Bind(R.id.expert_fl_identity_versa)
    FrameLayout expertFlIdentityVersa;
    @Bind(R.id.expert_tv_type)
    TextView expertTvType;
    @Bind(R.id.expert_tv_submit)
    TextView expertTvSubmit;
    /**
     * The six step labels for the timeline at the top, built once in initView.
     */
    private List<String> datas;
    private DanmutextAdapter danmutext_adapter;
    private TextView tv_content;
    /**
     * Category names from the server, indexed the same way as the category grid, so a grid
     * position maps straight to a name. The field stays null until initTab's request succeeds.
     */
    private String[] strs;
    /**
     * The category names currently selected, in the order they were picked. The grid click handler
     * keeps this list at three entries or fewer.
     */
    private ArrayList<String> list;
    private String identity;
    private String phone;
    private String name;
    private String session;
    /**
     * The selected categories joined with commas, for example "a,b". When it is empty or null,
     * submit refuses with the choose-a-category message.
     */
    private String TAG;
    /**
     * The TYPE extra. It picks the title, and it is sent both as p_type when loading categories
     * and as type at submit.
     */
    private String type;
    /*拍照页面开起的标识*/
    private static final int TAKE_PICTURE = 0;
    @Bind(R.id.expert_ima_photo)
    ImageView expertImaPhoto;
    @Bind(R.id.expert_noScrollgridview)
    GridView expertNoScrollgridview;
    /**
     * Grid adapter for the proof photos. Its item count is one more than Bimp.bmp, because the
     * last cell is the add tile.
     */
    private GridAdapter adapter;
    @Bind(R.id.expert_mygridview)
    MyGridView expertMygridview;
    /**
     * Set in initView. If permissions were missing then, getPicFrom checks (and asks) again.
     */
    private boolean mPermission = false;
    private boolean mUploading_zheng = false;
    /**
     * Server value returned for the front ID photo. It stays empty until an upload answers with
     * re_code "0", and submit will not proceed while it is empty; the same holds for fm_img_fan
     * below.
     */
    private String fm_img_zheng = "";
    private String fm_img_fan = "";

    /**
     * 拍照获取身份证正面
     */
    private static final int CAPTURE_IMAGE_CAMERA_ZHENG = 100;

    /**
     * 拍照获取身份证反面
     */
    private static final int CAPTURE_IMAGE_CAMERA_FAN = 101;

    /**
     * 从相册获取身份证正面
     */
    private static final int IMAGE_STORE_ZHENG = 200;

    /**
     * 从相册获取身份证反面
     */
    private static final int IMAGE_STORE_FAN = 201;
    /**
     * 照片选择器
     */
    private Dialog mPicChsDialog;

    /**
     * 裁剪照片后的选择
     */
    private static final int CROP_CHOOSE_ZHENG = 10;
    /**
     * Request codes for the crop step. Keeping them apart from the capture and album codes lets
     * onActivityResult tell which side a cropped file belongs to.
     */
    private static final int CROP_CHOOSE_FAN = 11;
    /**
     * 拍照生成的图片 URI
     */
    private Uri fileUri;
    /**
     * 裁剪照片后生成的图片 URI
     */
    private Uri cropUri;
    private boolean mUploading_fan;
    /**
     * Local files to upload as proof at submit, built fresh from Bimp.drr on each submit. Its size
     * is how many upload answers must arrive before http_submit runs.
     */
    private List<String> list_chose_img = null;
    /**
     * Loading dialog shown during submit. It is closed by any upload error, or by either outcome
     * of the final submit request.
     */
    private Dialog dialog = null;
    /**
     * Server results of the latest submit's proof uploads; each submit starts a new list, so
     * answers to an earlier submit never count. http_submit runs when this reaches the size of
     * list_chose_img.
     */
    private List<String> img_urls = new ArrayList<String>();
    /**
     * Where photo() asked the camera to write. onActivityResult reads it back for TAKE_PICTURE, so
     * it must be set before the camera returns.
     */
    private String path = "";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expert);

        // Binding has to come after setContentView so the ids exist, and before initView, which
        // uses the bound fields straight away.
        ButterKnife.bind(this);
        // The session is read once here and reused by uploadPhoto and http_submit. initTab and the
        // ID uploads read it again from storage.
        session =  DefaultShared.getStringValue(ExpertActivtiy.this, "userSession", "");
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Bimp.drr can change while another screen is on top, so each resume decides again whether
        // to show the single placeholder image or the photo grid.
        if (Bimp.drr.size() > 0) {
            expertImaPhoto.setVisibility(View.GONE);
            expertNoScrollgridview.setVisibility(View.VISIBLE);
        }else {
            expertImaPhoto.setVisibility(View.VISIBLE);
            expertNoScrollgridview.setVisibility(View.GONE);
        }
    }

    private void initView() {
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpertActivtiy.this.finish();
                // finish() only schedules the close, so the static Bimp lists are still emptied in
                // this handler. Without that, this selection would reappear the next time the
                // screen opens.
                cleanFile();
            }
        });
        /*传递过来的type，不同的界面请求不同的数据*/
        type = getIntent().getStringExtra("TYPE");
        tv_content = (TextView) findViewById(R.id.title_context);
        // "1" gives the first title. Any other value falls to the second title.
        if (type.equals("1")) {
            tv_content.setText("达人认证");
            expertTvType.setText("达人认证");
        } else {
            tv_content.setText("名厨认证");
            expertTvType.setText("名厨认证");
        }
        datas = new ArrayList<>();
        // Asks for the missing permissions once on entry. A false result here is retried in
        // getPicFrom.
        mPermission = checkPublishPermission();
        datas.add("提交审核");
        datas.add("正在审核");
        datas.add("审核通过");
        datas.add("完善信息");
        datas.add("添加服务");
        datas.add("完成");
        expertTimeline.builder().pointStrings(datas, 1).load();
        // Sets the same finish-and-clean listener on the title's back view as above, so the view's
        // behaviour does not depend on which of the two is in effect.
        findViewById(R.id.title_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ExpertActivtiy.this.finish();
                cleanFile();

            }
        });
        // A transparent selector hides the default highlight when a grid cell is pressed.
        expertNoScrollgridview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        adapter = new GridAdapter(this);
        // Starts a decode pass for any Bimp.drr entries that do not yet have a bitmap, such as
        // ones still in the static lists when the screen opens.
        adapter.update();
        expertNoScrollgridview.setAdapter(adapter);
        if (Bimp.drr.size() > 0) {
            expertImaPhoto.setVisibility(View.GONE);
            expertNoScrollgridview.setVisibility(View.VISIBLE);
        }
        //noScrollgridview点击事件
        expertNoScrollgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position,
                                    long arg3) {
                // getCount is Bimp.bmp.size() + 1, so the position equal to the bitmap count is
                // the add tile. With 2 bitmaps, position 2 opens the picker, and positions 0 and 1
                // open the preview.
                if (position == Bimp.bmp.size()) {
                    //弹出对话框
                    showSheet_dialog();
                } else {
                    Intent intent = new Intent(ExpertActivtiy.this, PhotoActivity.class);
                    // PhotoActivity receives the position of the tapped bitmap in Bimp.bmp as ID.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });

        list = new ArrayList<String>();

        // The categories load asynchronously, so the category grid has no adapter and no cells
        // until the request answers.
        initTab();

        expertMygridview.setSelector(new ColorDrawable(Color.TRANSPARENT));


        //设置宫格布局的监听
        expertMygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {

                // The cell's selected state is the only record of whether this position is picked,
                // and it decides whether a tap adds or removes.
                final TextView button = ((TextView) view.findViewById(R.id.aptitude_classify_item_tv));
                if (!button.isSelected()) {
                    //最多选择三个分类
                    if (list.size() < 3) {
                        button.setSelected(true);
                        list.add(strs[position]);
                        TAG = "";
                        // The loop rebuilds TAG from scratch, and the last comma is then cut off.
                        // For picks "a" and "b" it builds "a,b," and ends as "a,b".
                        for (int i = 0; i < list.size(); i++) {
                            TAG += list.get(i) + ",";
                        }
                        TAG = TAG.substring(0, TAG.length() - 1);
                    } else {
                        Snackbar.make(button, "最多选择三个", Snackbar.LENGTH_SHORT).show();
                    }


                } else {
                    button.setSelected(false);
                    // The name is removed by value, and strs gives a unique name per position only
                    // if the server list has no duplicates.
                    list.remove(strs[position]);
                    TAG = "";
                    for (int i = 0; i < list.size(); i++) {
                        TAG += list.get(i) + ",";
                    }
                    // After removing the last pick the loop adds nothing and TAG is "". The guard
                    // skips the trim then, because substring(0, -1) would throw.
                    if (TAG.length() != 0)
                        TAG = TAG.substring(0, TAG.length() - 1);
                    Log.e("多选标签", TAG);


                }
            }
        });
    }

    private void initTab() {

        // Asks the server for the category names for this type. The request parameters go through
        // AES.map_encode before posting.
        JSONObject json = new JSONObject();
        try {
            json.put("p_type", type);
            json.put("session",DefaultShared.getStringValue(ExpertActivtiy.this, "userSession", ""));
            Map map = AES.map_encode(json);
            new OkHttpUtil(ExpertActivtiy.this).post(APPUrl.URL + APPUrl.CookerAudit, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json_obj = new JSONObject(data);
                    // The response's re_result is expected to be a JSON array of strings. Each
                    // string is copied in order into strs.
                    JSONArray json_array = json_obj.getJSONArray("re_result");
                    strs = new String[json_array.length()];

                    for (int i = 0; i < json_array.length(); i++) {
                        strs[i] = json_array.getString(i);
                    }
                    danmutext_adapter = new DanmutextAdapter(ExpertActivtiy.this, strs);
                    expertMygridview.setAdapter(danmutext_adapter);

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
     * The bottom sheet for proof photos. The camera item calls photo(), which feeds
     * onActivityResult, while the album item opens ChosePhotoActivity without asking for a result.
     */
    private void showSheet_dialog() {
        new ActionSheetDialog(this)
                .builder()
                .setTitle("上传图片")
                .setCancelable(true)
                .setCanceledOnTouchOutside(true)
                .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                photo();
                            }
                        })
                .addSheetItem("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                Intent intent = new Intent(ExpertActivtiy.this,
                                        ChosePhotoActivity.class);
                                // No result is read back from this activity. Changes it leaves in
                                // Bimp.drr are picked up by onRestart's adapter.update and by
                                // onResume.
                                startActivity(intent);
                            }
                        }).show();
    }

    private void cleanFile() {
        // Takes the same lock that the decode thread in loading holds for each pass, so the lists
        // and max are never reset in the middle of a pass. Setting max to 0 keeps it equal to the
        // now-empty drr.
        synchronized (Bimp.class) {
            Bimp.bmp.clear();
            Bimp.drr.clear();
            Bimp.max = 0;
        }
        // Also removes the files written by FileUtils.saveBitmap during decoding, which are the
        // ones submit would upload.
        FileUtils.deleteDir();
    }

    @Override
    public void onBackPressed() {
        // cleanFile runs after the close is requested, so the static selection is emptied
        // whichever way the user leaves.
        super.onBackPressed();
        finish();
        cleanFile();
    }


    /**
     * This overloads Context.getString(int) by parameter type. The call in getPicFrom passes a
     * resource id, so it still reaches the framework method. A null argument yields "".
     */
    public String getString(String s) {
        String path = null;
        if (s == null) {
            path = "";
        } else {
            for (int i = s.length() - 1; i > 0; i++) {
                s.charAt(i);
            }
        }
        return path;
    }

    @Override
    protected void onRestart() {
        // Returning from ChosePhotoActivity, PhotoActivity or the camera restarts the decode loop,
        // so entries added to Bimp.drr meanwhile get bitmaps and the grid redraws.
        adapter.update();
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Shows Bimp.bmp as image cells followed by one add tile, and reads the static lists directly
     * instead of keeping its own copy.
     */
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private boolean shape;

        /**
         * 选中的position,-1表示没有选中
         */
        private int selectedPosition = -1;

        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        public void update() {
            loading();
        }

        @Override
        public int getCount() {
            return (Bimp.bmp.size() + 1);
        }

        @Override
        public Object getItem(int arg0) {
            return null;
        }

        @Override
        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida,
                        parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView
                        .findViewById(R.id.item_grida_image);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            if (position == Bimp.bmp.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(
                        getResources(), R.mipmap.pingjia_tianjiatupian));
                // With nine bitmaps the count is 10, and position 9 is the add tile. Hiding it
                // keeps the grid at nine photos, matching the nine-entry limit in the TAKE_PICTURE
                // result.
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                holder.image.setImageBitmap(Bimp.bmp.get(position));
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }

        /**
         * Created along with the adapter on the main thread in initView, so it runs handleMessage
         * there. The decode thread posts message 1 to redraw.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        // This goes through the activity's adapter field, which is this same
                        // instance once initView has assigned it.
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * Background decode loop. Bimp.max counts how many entries of Bimp.drr already have a
         * bitmap in Bimp.bmp, so each pass handles Bimp.drr[Bimp.max]; a path that cannot be read
         * is dropped from Bimp.drr. The loop ends when the counts match. Every step posts message 1
         * so the grid redraws on the main thread. Each pass holds the Bimp lock, so a second
         * thread or cleanFile never works on the lists in the middle of a pass.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) synchronized (Bimp.class) {
                        if (Bimp.max == Bimp.drr.size()) {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        } else {
                            try {
                                String path = Bimp.drr.get(Bimp.max);
                                System.out.println(path);
                                Bitmap bm = Bimp.revitionImageSize(path);
                                Bimp.bmp.add(bm);
                                // The file name without folder or extension, for example
                                // "/sdcard/DCIM/IMG_1.jpg" gives "IMG_1". submit later rebuilds
                                // the same name to find the saved copy.
                                String fileName = path.substring(path.lastIndexOf("/") + 1, path.lastIndexOf("."));
                                FileUtils.saveBitmap(bm, "" + fileName);
                                Bimp.max += 1;
                                Message message = new Message();
                                message.what = 1;
                                handler.sendMessage(message);
                            } catch (IOException e) {
                                e.printStackTrace();
                                // max is not advanced, so the next pass reads the entry that slid
                                // into this slot, and the loop still ends when max equals the
                                // shorter list.
                                Bimp.drr.remove(Bimp.max);
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * Sends the camera to a new file under the external "syyimg" folder, named by the current time
     * in milliseconds. The chosen path is kept in the path field because the camera's result
     * carries no path.
     */
    public void photo() {
        //调用系统相机
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // 这样就将文件的存储方式和uri指定到了Camera应用中
        File fileDir = new File(Environment.getExternalStorageDirectory(), "syyimg");

        if (!fileDir.exists()) {
            // mkdir creates only this one folder, which is enough because its parent is the
            // external storage root.
            fileDir.mkdir();
        }

        File file = new File(fileDir, String.valueOf(System.currentTimeMillis()) + ".PNG");
        path = file.getPath();

        Uri imageUri = Uri.fromFile(file);

        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 0 is handled in the first switch of onActivityResult, which adds path to
        // Bimp.drr.
        startActivityForResult(openCameraIntent, TAKE_PICTURE);

    }

    /**
     * From Android M on, it collects whichever of storage write, camera and phone state are not
     * granted and requests them with code 2. It returns false if any were missing, even if the
     * user then grants them. Below M it always returns true.
     */
    private boolean checkPublishPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new ArrayList<>();
            int result0 = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (result0 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
            int result3 = ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (result3 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.CAMERA);
            }
            int result4 = ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
            if (result4 != PackageManager.PERMISSION_GRANTED) {
                permissions.add(Manifest.permission.READ_PHONE_STATE);
            }
            if (permissions.size() != 0) {
                ActivityCompat.requestPermissions(this,
                        permissions.toArray(new String[0]),
                        2);
                return false;
            }
        }
        return true;
    }

    /**
     * 选择图片界面
     */
      private void initPhotoDialog(int CAPTURE_IMAGE_CAMERA,int IMAGE_STORE) {
        // A new bottom-aligned, full-width dialog is built on each call. The two request codes
        // passed in decide whether the camera and album buttons serve the front or the back ID
        // photo.
        mPicChsDialog = new Dialog(ExpertActivtiy.this, R.style.floag_dialog);
        mPicChsDialog.setContentView(R.layout.dialog_pic_choose);

        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Window dlgwin = mPicChsDialog.getWindow();
        WindowManager.LayoutParams lp = dlgwin.getAttributes();
        dlgwin.setGravity(Gravity.BOTTOM);
        lp.width = display.getWidth();
        mPicChsDialog.getWindow().setAttributes(lp);

        //实例化选择框对象
        TextView camera = (TextView) mPicChsDialog.findViewById(R.id.chos_camera);
        TextView picLib = (TextView) mPicChsDialog.findViewById(R.id.pic_lib);
        TextView cancel = (TextView) mPicChsDialog.findViewById(R.id.btn_cancel);
        //设置监听
        //相机事件监听器
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getPicFrom runs before dismiss, so a permission refusal shows its toast while
                // the dialog closes.
                getPicFrom(CAPTURE_IMAGE_CAMERA);
                mPicChsDialog.dismiss();
            }
        });
        //相册选择图片监听器
        picLib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getPicFrom(IMAGE_STORE);
                mPicChsDialog.dismiss();
            }
        });

        //取消监听器
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPicChsDialog.dismiss();
            }
        });
        mPicChsDialog.show();
    }

    /**
     * 选择图片的来源
     */
    private void getPicFrom(int type) {
        Intent intent_album = null;
        Intent intent_photo = null;
        // Permissions are only checked again while the last check failed. A false result ends here
        // with a toast and no picker is opened.
        if (!mPermission) mPermission = checkPublishPermission();
        if (!mPermission) {
            Toast.makeText(ExpertActivtiy.this, getString(R.string.tip_no_permission), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (type){

            case CAPTURE_IMAGE_CAMERA_ZHENG:
                // Camera cases write to a fixed per-user file, "zheng" or "fan", and the same Uri
                // is later handed to the cropper in onActivityResult.
                fileUri = createCoverUri("zheng");
                // 点击“拍照”事件相应：
                intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent_photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(intent_photo, CAPTURE_IMAGE_CAMERA_ZHENG);
                break;
            case CAPTURE_IMAGE_CAMERA_FAN:
                fileUri = createCoverUri("fan");
                // 点击“拍照”事件相应：
                Intent photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                photo.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
                startActivityForResult(photo, CAPTURE_IMAGE_CAMERA_FAN);
                break;
            case IMAGE_STORE_ZHENG:

                fileUri = createCoverUri("zheng_select");
                // 点击“相册”事件响应
                intent_album = new Intent(Intent.ACTION_GET_CONTENT);
                intent_album.setType("image/*");
                startActivityForResult(intent_album, IMAGE_STORE_ZHENG);
                break;
            case IMAGE_STORE_FAN:

                fileUri = createCoverUri("fan_select");
                // 点击“相册”事件响应
                Intent album = new Intent(Intent.ACTION_GET_CONTENT);
                album.setType("image/*");
                startActivityForResult(album, IMAGE_STORE_FAN);
                break;
        }
    }

    /**
     * 根据用户ID创建一个本地图片保存地址
     */
    private Uri createCoverUri(String type) {
        // The file name is the user id followed by the tag and ".jpg". With a user id of 42 and
        // the tag "zheng" it is "42zheng.jpg" in the external "shangyiyi" folder.
        String filename = TCUserInfoMgr.getInstance().getUserId() + type + ".jpg";
        String path = Environment.getExternalStorageDirectory() + "/shangyiyi";
        File outputImage = new File(path, filename);//保存到SD卡的shangyiyi目录
        Uri uri = null;

        // Without storage write permission it only asks for it and returns null, so the caller
        // passes a null output Uri on to the camera or cropper.
        if (ContextCompat.checkSelfPermission(ExpertActivtiy.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ExpertActivtiy.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else {
            try {
                File outputDir = new File(path);
                if (!outputDir.exists()) {
                    outputDir.mkdirs();//文件夹不存在时创建之
                }
                // Deleting an old file with the same name means a later read finds only what the
                // camera or cropper writes this time.
                if (outputImage.exists()) {
                    outputImage.delete();
                }

            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(ExpertActivtiy.this, "上传失败", Toast.LENGTH_SHORT).show();
            }
            uri = Uri.fromFile(outputImage);//转换
        }
        return uri;
    }

    @OnClick({R.id.expert_fl_identity_just, R.id.expert_iv_identity_versa, R.id.expert_ima_photo, R.id.expert_tv_submit})
    public void onViewClicked(View view) {
        // The ids handled here are the four that the binder wires to this method.
        switch (view.getId()) {
            case R.id.expert_fl_identity_just:
                initPhotoDialog(CAPTURE_IMAGE_CAMERA_ZHENG, IMAGE_STORE_ZHENG);
                break;
            case R.id.expert_iv_identity_versa:
                initPhotoDialog(CAPTURE_IMAGE_CAMERA_FAN, IMAGE_STORE_FAN);
                break;
            case R.id.expert_ima_photo:
                // The placeholder opens the picker only while there are no bitmaps. After that,
                // the grid's add tile is the way to add more.
                if (Bimp.bmp.size() == 0) {

                    View views = getWindow().peekDecorView();
                    if (views != null) {
                        InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        // Hides the keyboard with the clicked view's window token so the sheet is
                        // not covered by it.
                        inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                    showSheet_dialog();
                }
                break;
            case R.id.expert_tv_submit:
                submit();

                break;

        }
    }

    /**
     * Checks run in screen order and the first failure stops the submit, so at most one error is
     * shown per tap.
     */
    private void submit() {
        name = expertEtName.getText().toString().trim();
        phone = expertEtPhone.getText().toString().trim();
        identity = expertEtIdentity.getText().toString().trim();

        if (TextUtils.isEmpty(name)) {
            expertEtName.setError("姓名不能为空");
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            expertEtPhone.setError("手机号不能为空");
            return;
        }
        if (!StringUtil.isMobile(phone)) {
            expertEtPhone.setError("请输入正确的手机号！");
            return;
        }
        if (TextUtils.isEmpty(identity)) {
            expertEtIdentity.setError("身份证号不能为空");
            return;
        }
        if (!StringUtil.isIdentityCard(identity)) {
            expertEtIdentity.setError("请输入正确的身份证号！");
            return;
        }
        // Both ID photos must already have been uploaded successfully. A pending or failed upload
        // leaves the value empty and blocks here.
        if (TextUtils.isEmpty(fm_img_zheng)) {
            Snackbar.make(expertEtName, "请上传身份证正面图片", Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(fm_img_fan)) {
            Snackbar.make(expertEtName, "请上传身份证反面图片", Snackbar.LENGTH_SHORT).show();
            return;
        }
        if (TextUtils.isEmpty(TAG)) {
            Snackbar.make(expertEtName, "请选择分类", Snackbar.LENGTH_SHORT).show();
            return;
        }
        //获取选中图片，截取名字
        list_chose_img = new ArrayList<>();
        String fileName = null;
        for (int i = 0; i < Bimp.drr.size(); i++) {
            // Maps each selected photo to the copy that loading() saved under the same base name.
            // For "/sdcard/DCIM/IMG_1.jpg" the upload path is FileUtils.SDPATH + "IMG_1.png".
            fileName = Bimp.drr.get(i).substring(Bimp.drr.get(i).lastIndexOf("/") + 1, Bimp.drr.get(i).lastIndexOf("."));
            list_chose_img.add(FileUtils.SDPATH + fileName + ".png");
        }
        if (list_chose_img.size() == 0) {
            Snackbar.make(expertEtName, "请上传证明图片", Snackbar.LENGTH_SHORT).show();
            return;
        } else {
            // The dialog must exist before any upload starts, because a fast error callback closes
            // it.
            dialog = LoadingUtils.createLoadingDialog(ExpertActivtiy.this, "正在提交...");
            // A new list per submit. Uploads from an earlier tap still hold the old list and can
            // no longer trigger http_submit.
            img_urls = new ArrayList<String>();
            // All uploads start at once, and their answers may come back in any order.
            for (int i = 0; i < list_chose_img.size(); i++) {
                uploadPhoto(list_chose_img.get(i));
            }
        }

    }

    /**
     * 上传图片
     */
    private void uploadPhoto(String url) {
        try {
            List<String> list = new ArrayList<>();
            list.add(url);
            JSONObject json = new JSONObject();
            json.put("file", url);
            // Proof photos use type 253, while the front and back ID photos use 251 and 252.
            json.put("type", 253);
            json.put("platform", "syy");
            Log.e("上传图片传参", "=========" + json.toString());
            // The session is added after the log line, so the logged parameters never contain it.
            json.put("session", session);
            Map<String, Object> map = AES.map_encode(json);
            // Captures the list for this submit so the callback can tell whether a newer submit
            // has replaced it.
            final List<String> urls = img_urls;
            new OkHttpUtil(ExpertActivtiy.this).FileSend(list, map, APPUrl.UPLOAD_URL, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject json = new JSONObject(data);
                    String fm_img = json.getString("re_result");
                    // Results are stored in arrival order, not in the order of list_chose_img, and
                    // re_code is not checked here.
                    urls.add(fm_img);
                    // With three photos, the third answer to arrive makes the size 3 and sends the
                    // form. The identity check keeps a stale answer from adding to or completing a
                    // newer submit.
                    if (urls == img_urls && urls.size() == list_chose_img.size()) {
                        http_submit();
                    }
                }

                @Override
                public void onError(String msg) {
                    // A failed upload closes the dialog and leaves the count short, so http_submit
                    // is never reached for this submit.
                    if (dialog != null) {
                        LoadingUtils.closeDialog(dialog);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void http_submit() {
        try {
            String img_arr = img_urls.toString();
            // ArrayList.toString brackets the items and separates them with ", ", so ["u1", "u2"]
            // becomes "[u1, u2]", and cutting the first and last character leaves "u1, u2".
            img_arr = img_arr.substring(1,img_urls.toString().length()-1);
            JSONObject json = new JSONObject();
            json.put("type", type);
            json.put("name", name);
            json.put("contact_tel", phone);
            json.put("id_card", identity);
            json.put("id_card_img_0", fm_img_zheng);
            json.put("id_card_img_1", fm_img_fan);
            // The same comma-joined category text is sent under both keys.
            json.put("features_arr", TAG);
            json.put("type_arr", TAG);
            json.put("img_arr", img_arr);
            Log.e("提交审核传参", "=============" + json.toString());
            json.put("session", session);
            Map map = AES.map_encode(json);
            new OkHttpUtil(ExpertActivtiy.this).post(APPUrl.URL + APPUrl.CookerAudit_submit, map, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    if (dialog != null) {
                        LoadingUtils.closeDialog(dialog);
                    }
                    // Only a successful submit closes this screen, clears the photo state and
                    // moves on to the next step. On error the form stays as it is for another try.
                    ExpertActivtiy.this.finish();
                    cleanFile();
                    ExpertActivtiy.this.startActivity(new Intent(ExpertActivtiy.this, AptitudeActivtiy_02.class));
                }

                @Override
                public void onError(String msg) {
                    if (dialog != null) {
                        LoadingUtils.closeDialog(dialog);
                    }
                }
            });

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * 裁剪原始的图片，结果保存到 cropUri
     */

    public void startPhotoZoom(Uri uri, int CROP_CHOOSE) {
        // Every crop writes to the same "_crop" file, whichever side it is for. That works because
        // each CROP_CHOOSE result reads the file right away.
        cropUri = createCoverUri("_crop");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // A 750:550 ratio and a 750 by 550 pixel output give every ID photo the same size.
        intent.putExtra("aspectX", 750);
        intent.putExtra("aspectY", 550);
        intent.putExtra("outputX", 750);
        intent.putExtra("outputY", 550);
        intent.putExtra("scale", true);
        // With return-data off, the cropper writes its result to cropUri instead of returning a
        // bitmap in the Intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, CROP_CHOOSE);
    }

    /**
     * 上传身份证正面图片
     */
    private void uploadFile_zheng(final String path) {
        OkHttpUtil okHttpUtil = new OkHttpUtil(ExpertActivtiy.this);
        List<String> list = new ArrayList<>();
        list.add(path);
        JSONObject json = new JSONObject();
        try {
            // Type "251" marks the front side. The back side uses "252" in uploadFile_fan.
            json.put("type", "251");
            json.put("platform", "syy");
            json.put("session", DefaultShared.getStringValue(ExpertActivtiy.this, "userSession", "").toString());
            Map<String, Object> map = AES.map_encode(json);
            okHttpUtil.FileSend(list, map, APPUrl.UPLOAD_URL, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only re_code "0" stores re_result. Any other code leaves fm_img_zheng as it
                    // was, so submit keeps blocking if it was empty.
                    if (jsonObject.getString("re_code").equals("0")) {
                        mUploading_zheng = false;
                        fm_img_zheng = jsonObject.getString("re_result");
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
     * 上传身份证反面图片
     */
    private void uploadFile_fan(final String path) {
        OkHttpUtil okHttpUtil = new OkHttpUtil(ExpertActivtiy.this);
        List<String> list = new ArrayList<>();
        list.add(path);
        JSONObject json = new JSONObject();
        try {
            // Same flow as uploadFile_zheng, but it fills fm_img_fan.
            json.put("type", "252");
            json.put("platform", "syy");
            json.put("session", DefaultShared.getStringValue(ExpertActivtiy.this, "userSession", "").toString());
            Map<String, Object> map = AES.map_encode(json);
            okHttpUtil.FileSend(list, map, APPUrl.UPLOAD_URL, new OkHttpUtil.HttpCallback() {
                @Override
                public void onSuccess(String data) throws JSONException {
                    JSONObject jsonObject = new JSONObject(data);
                    if (jsonObject.getString("re_code").equals("0")) {
                        mUploading_fan = false;
                        fm_img_fan = jsonObject.getString("re_result");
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera request for proof photos (code 0) is handled in its own switch. The second
        // switch has no case for it and falls to default.
        switch (requestCode) {
            case TAKE_PICTURE:
                // The photo is added only if the camera reported success and fewer than nine are
                // already listed. The bitmap appears after onRestart runs the decode loop.
                if (Bimp.drr.size() < 9 && resultCode == Activity.RESULT_OK) {
                    Bimp.drr.add(path);
                }
                break;
        }
        // The ID-photo steps chain capture or pick, then crop, then upload. A cancelled step ends
        // the chain.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CAPTURE_IMAGE_CAMERA_ZHENG:
                    startPhotoZoom(fileUri, CROP_CHOOSE_ZHENG);
                    break;
                case IMAGE_STORE_ZHENG://相册。
                    // TCUtils.getPath turns the picked content Uri into a file path, or returns
                    // null, and in that case neither crop nor upload happens.
                    String path = TCUtils.getPath(ExpertActivtiy.this, data.getData());
                    if (path != null) {
                        File file = new File(path);
                        startPhotoZoom(Uri.fromFile(file), CROP_CHOOSE_ZHENG);
                    }
                    // A path that can't be resolved has nothing to upload.
                    if (path != null) {
                        // The picked file is uploaded right away while the crop started above is
                        // still open. The crop is uploaded again in CROP_CHOOSE_ZHENG, and
                        // whichever successful answer arrives last sets fm_img_zheng.
                        uploadFile_zheng(path);
                    }

                    break;
                case CROP_CHOOSE_ZHENG://裁剪
                    mUploading_zheng = true;
                    // Hides the hint text over the front slot so the cropped preview shows.
                    expertTvIdentityJust.setVisibility(View.GONE);
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(cropUri.getPath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The cropped file is decoded for the on-screen preview. The file itself, not
                    // this bitmap, is what gets uploaded.
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    try {
                        if (fis != null) fis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    expertIvIdentityJust.setImageBitmap(bitmap);
                    uploadFile_zheng(cropUri.getPath());
                    break;
                case CAPTURE_IMAGE_CAMERA_FAN:
                    // The back-side branches mirror the front ones, using the fan request codes,
                    // views and upload.
                    startPhotoZoom(fileUri, CROP_CHOOSE_FAN);
                    break;
                case IMAGE_STORE_FAN://相册。
                    String path_fan = TCUtils.getPath(ExpertActivtiy.this, data.getData());
                    if (path_fan != null) {
                        File file = new File(path_fan);
                        startPhotoZoom(Uri.fromFile(file), CROP_CHOOSE_FAN);
                    }
                    // A path that can't be resolved has nothing to upload.
                    if (path_fan != null) {
                        uploadFile_fan(path_fan);
                    }

                    break;
                case CROP_CHOOSE_FAN://裁剪
                    mUploading_fan = true;
                    expertTvIdentityVersa.setVisibility(View.GONE);
                    FileInputStream fis_fan = null;
                    try {
                        fis_fan = new FileInputStream(cropUri.getPath());
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    Bitmap bitmap_fan = BitmapFactory.decodeStream(fis_fan);
                    try {
                        if (fis_fan != null) fis_fan.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    expertIvIdentityVersa.setImageBitmap(bitmap_fan);
                    uploadFile_fan(cropUri.getPath());
                    break;
                default: {
                    break;
                }
            }
        }

        // Every result, including ones this screen handles, is also forwarded to UMShareAPI.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
