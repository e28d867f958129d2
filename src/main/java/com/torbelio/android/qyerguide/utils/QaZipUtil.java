/*
 * Extracts every entry of a zip archive under a target folder. Each entry's resolved path is
 * checked before anything is written for it.
 */
package com.torbelio.android.qyerguide.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具
 */
public class QaZipUtil {

    /**
     * 把 zipPath 解压到 destDir(不存在时创建)。条目路径落在 destDir 之外时抛出 IOException。
     */
    public static void unZip(String zipPath, String destDir) throws IOException {
        File dest = new File(destDir);
        dest.mkdirs();
        // The trailing separator stops a sibling such as ".../rome2" from passing a prefix test
        // against ".../rome". Canonical paths resolve "..".
        String destPath = dest.getCanonicalPath() + File.separator;
        ZipFile zip = new ZipFile(zipPath);
        try {
            // One buffer is reused for every entry.
            byte[] buf = new byte[8192];
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dest, entry.getName());
                // An entry such as "../x" resolves outside destDir and aborts the whole
                // extraction. Files already written stay on disk.
                if (!out.getCanonicalPath().startsWith(destPath)) {
                    throw new IOException("zip entry outside target dir: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are created here because an archive may list files without
                // separate directory entries.
                out.getParentFile().mkdirs();
                InputStream in = zip.getInputStream(entry);
                OutputStream os = new FileOutputStream(out);
                try {
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                } finally {
                    // Both streams are closed for each entry even when the copy throws.
                    os.close();
                    in.close();
                }
            }
        } finally {
            // The archive is closed on every exit path, including the exception for an
            // out-of-target entry.
            zip.close();
        }
    }
}
