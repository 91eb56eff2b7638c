/*
 * Lets the user pick several photos from the device image store: first a folder from a list, then
 * thumbnails in a grid. loadBuckets groups every image row by folder before the folder list is
 * built, and tapping a folder copies its images into the grid's list. A tap toggles a flag on the
 * shared image object and adds or removes its path in selected. The cap counts these picks
 * together with Bimp.drr. The finish button appends the picks to Bimp.drr and closes the screen.
 */
package cn.jaltara.expert.member.util.photoUtil;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.jaltara.expert.member.R;
import cn.jaltara.expert.member.activity.commonality.BaseActivity;
import cn.jaltara.expert.member.adapter.AbsAdapter;
import cn.jaltara.expert.member.util.GlidLoad;
import cn.jaltara.expert.member.util.ToastUtils;

/**
 * 相册多选：按文件夹（ImageBucket）列出设备图库中的图片（ImageItem），选中的路径加入 Bimp.drr，合计最多 9 张。
 */
public class ChosePhotoActivity extends BaseActivity {

    private static final int MAX_PHOTO = 9;
    private List<ImageBucket> buckets = new ArrayList<>();
    private ListView bucketList;
    private GridView gridView;
    private TextView tvFinish;
    /**
     * Backing list of the grid adapter; it is refilled in place so the adapter keeps the same list
     * object.
     */
    private List<ImageItem> images = new ArrayList<>();
    /**
     * Paths picked on this screen only; they reach Bimp.drr only when the finish button is
     * pressed, so leaving with back discards them.
     */
    private List<String> selected = new ArrayList<>();
    private AbsAdapter<ImageItem> imageAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chose_photo);
        ((TextView) findViewById(R.id.title_context)).setText("相册");
        bucketList = (ListView) findViewById(R.id.chose_photo_listview);
        gridView = (GridView) findViewById(R.id.chose_photo_gridview);
        tvFinish = (TextView) findViewById(R.id.chose_photo_tv_finish);

        // Must run before the folder names are built, since the names are read from buckets.
        loadBuckets();
        List<String> names = new ArrayList<>();
        for (ImageBucket bucket : buckets) {
            // A folder holding 12 images shows as its name followed by （12）.
            names.add(bucket.bucketName + "（" + bucket.count + "）");
        }
        bucketList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        bucketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                images.clear();
                // The grid shows the same ImageItem objects that the bucket stores, so their
                // isSelected flags survive going back and opening the folder again.
                images.addAll(buckets.get(position).imageList);
                // imageAdapter is assigned only further down, but this runs on a tap, after
                // onCreate has finished.
                imageAdapter.notifyDataSetChanged();
                bucketList.setVisibility(View.GONE);
                gridView.setVisibility(View.VISIBLE);
            }
        });

        imageAdapter = new AbsAdapter<ImageItem>(this, images, R.layout.chose_photo_item) {
            @Override
            public void showData(ViewHolder vHolder, ImageItem item, int position) {
                GlidLoad.SetImagView(ChosePhotoActivity.this, item.thumbnailPath, vHolder.getView(R.id.chose_photo_item_image));
                vHolder.getView(R.id.chose_photo_item_check).setVisibility(item.isSelected ? View.VISIBLE : View.GONE);
            }
        };
        gridView.setAdapter(imageAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                ImageItem item = images.get(position);
                if (item.isSelected) {
                    item.isSelected = false;
                    selected.remove(item.imagePath);
                } else if (Bimp.drr.size() + selected.size() < MAX_PHOTO) {
                    item.isSelected = true;
                    selected.add(item.imagePath);
                } else {
                    ToastUtils.show(ChosePhotoActivity.this, "最多选择" + MAX_PHOTO + "张图片");
                }
                // The count shows only this visit's picks, not the photos already in Bimp.drr.
                tvFinish.setText("完成(" + selected.size() + ")");
                imageAdapter.notifyDataSetChanged();
            }
        });

        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bimp.drr.addAll(selected);
                finish();
            }
        });
    }

    /**
     * 从图库读出所有图片，按所在文件夹分组
     */
    private void loadBuckets() {
        Map<String, ImageBucket> map = new LinkedHashMap<>();
        String[] columns = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.BUCKET_DISPLAY_NAME};
        // Newest modified first. The map keeps insertion order, so folders appear in the order
        // their newest image is met, and images within each folder stay newest first.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves buckets empty, so the folder list shows no rows.
        if (cursor == null) {
            return;
        }
        while (cursor.moveToNext()) {
            ImageItem item = new ImageItem();
            // Column indexes follow the columns array: 0 is the id, 1 the file path, 2 the folder
            // name.
            item.imageId = cursor.getString(0);
            item.imagePath = cursor.getString(1);
            // The full image path also serves as the thumbnail; no separate thumbnail is looked
            // up.
            item.thumbnailPath = item.imagePath;
            String name = cursor.getString(2);
            ImageBucket bucket = map.get(name);
            if (bucket == null) {
                bucket = new ImageBucket();
                bucket.bucketName = name;
                bucket.imageList = new ArrayList<>();
                map.put(name, bucket);
            }
            bucket.imageList.add(item);
            // count is reset to the list size after each add, so it equals the folder's image
            // count when the loop ends.
            bucket.count = bucket.imageList.size();
        }
        cursor.close();
        buckets.addAll(map.values());
    }

    @Override
    public void onBackPressed() {
        // 图片宫格中返回时回到文件夹列表
        if (gridView.getVisibility() == View.VISIBLE) {
            gridView.setVisibility(View.GONE);
            bucketList.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}
