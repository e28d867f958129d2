/*
 * Loads an image into any ImageView on a shared background pool and sets the bitmap on the main
 * thread. Remote addresses are first written to a file in the app cache directory, and later loads
 * reuse that file. The view's tag holds the address it should currently show. When the same view
 * is asked for a new address, the result of the earlier load is dropped, which keeps recycled list
 * rows from showing the wrong picture. A separate call trims the cache by deleting it once it
 * grows past a size limit.
 */
package com.androidex.view.asyncimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.androidex.context.ExApplication;
import com.androidex.util.IOUtil;
import com.androidex.util.ImageUtil;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 在后台加载图片的 ImageView。远程图片先下载到缓存目录(按地址命名)，再从缓存解码。
 */
public class AsyncImageView extends ImageView {

    public AsyncImageView(Context context) {
        super(context);
    }

    public AsyncImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 加载 uri 的图片，按 maxPixels(宽×高)缩小 */
    public void setAsyncScaleImage(String uri, int maxPixels) {
        loadImage(this, uri, maxPixels);
    }

    /**
     * 在后台把 uri 的图片解码后显示到 imageView；期间 imageView 又加载了别的地址则丢弃结果。
     */
    public static void loadImage(final ImageView imageView, final String uri, final int maxPixels) {
        // The tag is set before the null check. A null request therefore also cancels any load
        // still running for this view: its result will no longer match the tag.
        imageView.setTag(uri);
        if (uri == null) {
            imageView.setImageDrawable(null);
            return;
        }
        // The handler is bound to the main looper, so the bitmap is set on the UI thread even
        // though the decode runs on the pool.
        final Handler handler = new Handler(Looper.getMainLooper());
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Local paths are decoded directly. Remote ones go through the file cache, and a
                // failed download gives null, which skips decoding.
                String path = ImageUtil.isRemoteUri(uri) ? downloadToCache(uri) : uri;
                final Bitmap bitmap = path == null ? null : ImageUtil.loadBitmap(path, maxPixels);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The tag check drops stale results. A null bitmap leaves whatever the
                        // view already shows.
                        if (bitmap != null && uri.equals(imageView.getTag())) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    /** 返回缓存文件的路径，下载失败返回 null */
    private static String downloadToCache(String url) {
        File file = getRemoteImageFile(url);
        // An empty cache file counts as missing, so it is downloaded again.
        if (!isRemoteImageExists(url)) {
            FileOutputStream fos = null;
            // Data is written to a ".tmp" file and only renamed to the final name after the write
            // has finished. A half-written download is therefore never seen as a cached image.
            File temp = new File(file.getPath() + ".tmp");
            try {
                file.getParentFile().mkdirs();
                byte[] data = ImageUtil.loadBytes(url);
                fos = new FileOutputStream(temp);
                fos.write(data);
                fos.close();
                fos = null;
                temp.renameTo(file);
            } catch (Exception e) {
                // On any failure the stream is closed and the partial temp file is deleted, and
                // null tells the caller to skip decoding.
                e.printStackTrace();
                IOUtil.closeOutStream(fos);
                IOUtil.deleteFile(temp);
                return null;
            }
        }
        return file.getAbsolutePath();
    }

    private static File getCacheDir() {
        return new File(ExApplication.getContext().getCacheDir(), "asyncimage");
    }

    /** 远程图片的缓存文件(不一定存在) */
    public static File getRemoteImageFile(String url) {
        // The file name is the hex hash of the address, an underscore, and the address length. For
        // example, a 20-character address becomes "<hex hash>_20".
        return new File(getCacheDir(), Integer.toHexString(url.hashCode()) + "_" + url.length());
    }

    public static boolean isRemoteImageExists(String url) {
        File file = getRemoteImageFile(url);
        return file.exists() && file.length() > 0;
    }

    /** 缓存总大小超过 maxBytes 字节时清空缓存 */
    public static void clearCacheIfOverFlow(int maxBytes) {
        File dir = getCacheDir();
        // All files are deleted at once when the total size passes maxBytes; nothing is evicted
        // one file at a time.
        if (IOUtil.getFileSize(dir) > maxBytes) {
            IOUtil.deleteDir(dir, false);
        }
    }
}
