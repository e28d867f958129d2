/*
 * Loads a local image file as a bitmap whose long side is at most maxSide, decoding in two passes
 * to limit memory.
 */
package com.torbelio.android.qyerguide.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 分享缩略图
 */
public class BitmapUtils {

    /**
     * 读取本地图片, 缩放到长边不超过 maxSide 像素; 读取失败返回 null
     */
    public static Bitmap getImage(String path, int maxSide) {
        if (path == null || maxSide <= 0) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, opts);
        int longSide = Math.max(opts.outWidth, opts.outHeight);
        // A failed bounds-only decode leaves non-positive sizes, so a missing or undecodable file
        // returns null here.
        if (longSide <= 0) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = 1;
        // Picks the largest power-of-two sample size that keeps the long side at least maxSide.
        // For example, 3000 px with maxSide 500 gives 4, which decodes to about 750 px.
        while (longSide / (opts.inSampleSize * 2) >= maxSide) {
            opts.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) {
            return null;
        }
        // An exact resize finishes the job: 750 px scales by 0.667 to 500. A scale of 1 or more
        // returns the decoded bitmap unchanged.
        float scale = (float) maxSide / Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (scale >= 1f) {
            return bitmap;
        }
        Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        if (scaled != bitmap) {
            bitmap.recycle();
        }
        return scaled;
    }
}
