/*
 * Holds the photo selection shared across screens in static lists, and decodes an image file at a
 * reduced size for display.
 */
package cn.jaltara.expert.member.util.photoUtil;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 已选图片的共享状态：drr 为选中图片的本地路径，bmp 为已解码的缩略图，
 * max 为 drr 中已解码到 bmp 的个数。ExpertActivtiy、ChosePhotoActivity、PhotoActivity 共用。
 */
public class Bimp {
    public static int max = 0;
    public static List<Bitmap> bmp = new ArrayList<Bitmap>();
    public static List<String> drr = new ArrayList<String>();

    /**
     * 按比例缩小解码，宽高都不超过 1000 像素
     */
    public static Bitmap revitionImageSize(String path) throws IOException {
        // The first pass reads only the size; the stream is then reopened because that pass has
        // consumed it.
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(path));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(in, null, options);
        in.close();
        // i counts halvings and grows until both sides shifted right by i are at most 1000.
        // Example: 4000×3000 gives 2000×1500 at i = 1 and 1000×750 at i = 2, so the loop stops at
        // 2.
        int i = 0;
        while ((options.outWidth >> i) > 1000 || (options.outHeight >> i) > 1000) {
            i += 1;
        }
        in = new BufferedInputStream(new FileInputStream(path));
        // 2 to the power i, always a power of two, so the decoder shrinks each side by that
        // factor; in the example above the factor is 4.
        options.inSampleSize = (int) Math.pow(2.0D, i);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        return bitmap;
    }
}
