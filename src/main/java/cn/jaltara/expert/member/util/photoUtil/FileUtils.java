/*
 * Writes bitmaps as PNG files into one folder on external storage, and removes that folder's
 * files.
 */
package cn.jaltara.expert.member.util.photoUtil;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 已选图片压缩后的副本，存放在 SDPATH 下，名为 图片名 + ".png"，提交时上传这些副本。
 */
public class FileUtils {

    public static String SDPATH = Environment.getExternalStorageDirectory() + "/shangyiyi/photo/";

    public static void saveBitmap(Bitmap bm, String picName) {
        try {
            File dir = new File(SDPATH);
            if (!dir.exists()) {
                // mkdirs also creates any missing parent folders.
                dir.mkdirs();
            }
            // Example: picName a1 is written as SDPATH plus a1.png, and an existing file of that
            // name is overwritten.
            File f = new File(SDPATH, picName + ".png");
            FileOutputStream out = new FileOutputStream(f);
            bm.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            // Write errors are only printed; the caller gets no signal that the file was not
            // written.
            e.printStackTrace();
        }
    }

    /**
     * 删除 SDPATH 下的所有副本
     */
    public static void deleteDir() {
        File dir = new File(SDPATH);
        File[] files = dir.listFiles();
        // listFiles returns null when the folder does not exist, and nothing is done then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
        // The folder itself goes only if every entry inside was deleted, since File.delete fails
        // on a folder that is not empty.
        dir.delete();
    }
}
