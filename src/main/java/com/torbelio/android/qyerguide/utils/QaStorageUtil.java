/*
 * Resolves every on-disk location the guide feature uses and reads an unpacked guide's catalog
 * into page records. All paths hang off getHomeDir, and each getter goes through dir(), so just
 * asking for a path creates the directory. Per-guide paths are all built from nameEn, so a guide's
 * zip, html folder, covers and page URLs stay in step. getCacheSize and clearAppCache walk the
 * same entries: the cache dir minus "history", plus pics. So the size shown is what clearing
 * removes. Sizing and deletion recurse through sizeOf and deleteFile.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.Context;
import android.os.Environment;

import com.alibaba.fastjson.JSON;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.bean.page.PageInfo;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 应用的存储目录。主目录为外部私有目录(没有时为内部 files 目录):
 * <pre>
 * guide/zip/&lt;nameEn&gt;.zip      下载完成的攻略压缩包(下载中为 .temp)
 * guide/record/               下载记录
 * guide/html/&lt;nameEn&gt;/        解压后的攻略: catalog.json, 1.html, 2.html ..., cover.jpg, cover_title.png
 * pics/                       分享、广告图片缓存(文件名为 url 的 hashCode)
 * </pre>
 * catalog.json 是按阅读顺序排列的页面数组(字段同 PageInfo, 如 page_id、name),第 i 个页面(从 0 起)的文件为 (i+1).html。
 */
public class QaStorageUtil {

    private static final String CATALOG_FILE = "catalog.json";

    private static Context ctx() {
        return QaApplication.getContext();
    }

    /**
     * getExternalFilesDir returns null when shared storage is not available. The fallback means
     * the root can differ between runs, so a guide unpacked under one root is not found under the
     * other.
     */
    private static File getHomeDir() {
        File home = ctx().getExternalFilesDir(null);
        return home == null ? ctx().getFilesDir() : home;
    }

    /**
     * The mkdirs result is ignored, so the File comes back even if creation failed. Nested names
     * such as "guide/zip" create every missing parent.
     */
    private static File dir(File parent, String name) {
        File dir = new File(parent, name);
        dir.mkdirs();
        return dir;
    }

    public static File getPicsDir() {
        return dir(getHomeDir(), "pics");
    }

    /** 用户保存图片的目录 */
    public static File getQyerPicturesDir() {
        // The external pictures dir is null without shared storage. The fallback is a Pictures
        // folder under the home dir, which may itself be internal.
        File dir = ctx().getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return dir == null ? dir(getHomeDir(), Environment.DIRECTORY_PICTURES) : dir;
    }

    public static String getWebViewCachePath() {
        // This sits inside the cache dir, so getCacheSize counts it and clearAppCache deletes it.
        return dir(ctx().getCacheDir(), "webview").getAbsolutePath();
    }

    public static File getGuideJnZipDir() {
        return dir(getHomeDir(), "guide/zip");
    }

    public static File getGuideJnDownloadCacheDir() {
        return dir(getHomeDir(), "guide/record");
    }

    /**
     * Same folder as getGuideJnZipDir.
     */
    public static File getZipDir() {
        return getGuideJnZipDir();
    }

    public static File geHtmlDir() {
        return dir(getHomeDir(), "guide/html");
    }

    public static String getGuideJnZipPath(String nameEn) {
        // nameEn is used as the file name as is, e.g. "rome" gives guide/zip/rome.zip.
        return new File(getGuideJnZipDir(), nameEn + ".zip").getAbsolutePath();
    }

    public static String getGuideJnHtmlFileDirPath(String nameEn) {
        return new File(geHtmlDir(), nameEn).getAbsolutePath();
    }

    /** 攻略页面目录的 file:// 地址, 以 "/" 结尾, 后接页面文件名 */
    public static String getGuideJnHtmlDirFileUrl(String nameEn) {
        return "file://" + getGuideJnHtmlFileDirPath(nameEn) + "/";
    }

    public static File getGuideJnHtmlFileCoverFile(String nameEn) {
        return new File(getGuideJnHtmlFileDirPath(nameEn), "cover.jpg");
    }

    public static File getJnHtmlFileCoverTitleFile(String nameEn) {
        return new File(getGuideJnHtmlFileDirPath(nameEn), "cover_title.png");
    }

    public static void deleteGuideJnZipFile(String nameEn) {
        // Removes only the finished .zip, not a .temp file. A missing file is ignored.
        new File(getGuideJnZipPath(nameEn)).delete();
    }

    public static void deleteGuideJnHtmlFileDir(String nameEn) {
        // Recursive. A missing folder does nothing, because listFiles is null and delete just
        // returns false.
        deleteFile(new File(getGuideJnHtmlFileDirPath(nameEn)));
    }

    public static void deleteAllGuideZipFileDir() {
        deleteFile(getGuideJnZipDir());
    }

    public static void deleteAllGuideHtmlFileDir() {
        deleteFile(geHtmlDir());
    }

    public static boolean fileExists(String path) {
        // A null path gives false instead of throwing.
        return path != null && new File(path).exists();
    }

    /**
     * 读取解压后攻略的目录文件, 每页标记为离线并带上所属攻略的信息。没有目录文件时返回空列表。
     */
    public static List<PageInfo> parseGuideJnHtmlDirBookCatalog(String nameEn, String nameCn, String cover, int jnId) throws IOException {
        // The isFile check makes a missing catalog return an empty list instead of throwing from
        // readAllBytes.
        File catalog = new File(getGuideJnHtmlFileDirPath(nameEn), CATALOG_FILE);
        List<PageInfo> pages = catalog.isFile()
                ? JSON.parseArray(new String(Files.readAllBytes(catalog.toPath()), StandardCharsets.UTF_8), PageInfo.class) : null;
        // A null result from the parser also ends up as an empty, mutable list.
        if (pages == null) {
            return new ArrayList<PageInfo>();
        }
        String dirUrl = getGuideJnHtmlDirFileUrl(nameEn);
        // Entry i maps to file (i+1).html and position i. E.g. the third entry, i=2, gets
        // .../3.html and position 2. Every page is stamped with the caller's guide id, names and
        // cover, and marked offline.
        for (int i = 0; i < pages.size(); i++) {
            PageInfo page = pages.get(i);
            page.setUrl(dirUrl + (i + 1) + ".html");
            page.setJn_id(jnId);
            page.setJn_name(nameCn);
            page.setJn_enname(nameEn);
            page.setJn_coverUrl(cover);
            page.setOffline(true);
            page.setPosition(i);
        }
        return pages;
    }

    /** 图片缓存大小: 缓存目录(阅读历史除外)与图片目录 */
    public static long getCacheSize() {
        // getPicsDir recreates pics if it is missing, so this never fails on a missing folder.
        long size = sizeOf(getPicsDir());
        File[] files = ctx().getCacheDir().listFiles();
        // listFiles returns null when the cache dir cannot be listed. The loop guard then yields
        // only the pics size.
        for (int i = 0; files != null && i < files.length; i++) {
            // "history" is skipped here and in clearAppCache with the same test, which keeps the
            // size and the cleanup in agreement.
            if (!"history".equals(files[i].getName())) {
                size += sizeOf(files[i]);
            }
        }
        return size;
    }

    /** 清除图片与网页缓存, 保留阅读历史 */
    public static void clearAppCache() {
        File[] files = ctx().getCacheDir().listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            if (!"history".equals(files[i].getName())) {
                deleteFile(files[i]);
            }
        }
        // This deletes the pics folder itself. The next getPicsDir call recreates it.
        deleteFile(getPicsDir());
        // Fresco's in-memory and disk caches are cleared only once Fresco has been initialized.
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearCaches();
        }
    }

    /** 在主目录下建 .nomedia, 使缓存图片不出现在相册中 */
    public static void asyncCreateNomediaFileInHomeDir() {
        // Runs on a new thread so the file I/O stays off the caller's thread. createNewFile
        // returns false when the file exists, so repeat calls change nothing.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new File(getHomeDir(), ".nomedia").createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /** 如 512 -> "512B", 1536 -> "1.50K", 3145728 -> "3.00M" */
    public static String formatFileSize(long size) {
        DecimalFormat df = new DecimalFormat("0.00");
        // Uses binary units. The boundaries fall into the next unit, e.g. 1024 gives "1.00K" and
        // 1048576 gives "1.00M". Negative sizes take this first branch.
        if (size < 1024) {
            return size + "B";
        } else if (size < 1024 * 1024) {
            return df.format(size / 1024d) + "K";
        } else if (size < 1024L * 1024 * 1024) {
            return df.format(size / (1024d * 1024)) + "M";
        }
        return df.format(size / (1024d * 1024 * 1024)) + "G";
    }

    private static long sizeOf(File file) {
        // A file returns its length and a folder sums its children recursively. A path that does
        // not exist returns 0, because it is not a file and listFiles is null.
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            size += sizeOf(children[i]);
        }
        return size;
    }

    private static void deleteFile(File file) {
        // Children are deleted first because File.delete fails on a non-empty directory.
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteFile(children[i]);
        }
        file.delete();
    }
}
