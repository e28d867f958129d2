package com.androidex.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.androidex.context.ExApplication;
import com.androidex.http.task.HttpTaskClient;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 图片的读取、压缩、保存和回收。uri 可以是 http(s) 地址、content:// 地址、file:// 地址或文件路径；
 * 读取失败时返回 null 或 false。
 */
public class ImageUtil {

    public static boolean isRemoteUri(String uri) {
        return uri != null && (uri.startsWith("http://") || uri.startsWith("https://"));
    }

    /** 读出 uri 的原始字节，远程地址经 HttpTaskClient 下载 */
    public static byte[] loadBytes(String uri) throws Exception {
        if (isRemoteUri(uri)) {
            HttpTaskClient client = HttpTaskClient.newDefaultHttpClient(20 * 1000);
            try {
                return EntityUtils.toByteArray(client.executeHttpEntity(new HttpGet(uri)));
            } finally {
                client.shutdown();
            }
        }
        InputStream is;
        if (uri.startsWith("content://") || uri.startsWith("android.resource://")) {
            is = ExApplication.getContext().getContentResolver().openInputStream(Uri.parse(uri));
        } else {
            is = new FileInputStream(uri.startsWith("file://") ? Uri.parse(uri).getPath() : uri);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } finally {
            IOUtil.closeInStream(is);
        }
        return out.toByteArray();
    }

    public static Bitmap loadBitmap(String uri) {
        return loadBitmap(uri, 0);
    }

    public static Bitmap loadBitmap(Uri uri) {
        return loadBitmap(uri.toString(), 0);
    }

    public static Bitmap loadBitmap(File file, int maxPixels) {
        return loadBitmap(file.getAbsolutePath(), maxPixels);
    }

    /** maxPixels > 0 时按2的幂缩小，使宽×高不超过 maxPixels */
    public static Bitmap loadBitmap(String uri, int maxPixels) {
        try {
            byte[] data = loadBytes(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int sample = 1;
            if (maxPixels > 0) {
                while ((long) opts.outWidth * opts.outHeight / ((long) sample * sample) > maxPixels) {
                    sample *= 2;
                }
            }
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /** 以 JPEG 按 quality(0-100)压缩后的字节 */
    public static byte[] loadBitmapByteArray(String uri, int quality) {
        Bitmap bitmap = loadBitmap(uri);
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        recycleBitmap(bitmap);
        return out.toByteArray();
    }

    /** 以 JPEG 压缩，逐步降低质量直到不超过 maxBytes 字节(质量最低10) */
    public static byte[] compressBitmapToByteArray(Bitmap bitmap, int maxBytes) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxBytes && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        return out.toByteArray();
    }

    /**
     * 把 uri 的图片保存到 file。format 为 null 时原样保存字节，否则解码后按该格式重新压缩。
     */
    public static boolean saveAsImageFile(String uri, File file, Bitmap.CompressFormat format) {
        FileOutputStream fos = null;
        try {
            byte[] data = loadBytes(uri);
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            fos = new FileOutputStream(file);
            if (format == null) {
                fos.write(data);
                return true;
            }
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            return bitmap != null && bitmap.compress(format, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeOutStream(fos);
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    public static void recycleDrawable(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            recycleBitmap(((BitmapDrawable) drawable).getBitmap());
        }
    }
}
