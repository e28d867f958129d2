// Stand-in for the Umeng community SDK's ImageUploaderManager (not served by any registry). The community lives in
// memory on this device, so its uploader keeps each existing local file where it is and returns it as a file: URI.
package com.umeng.comm.core.sdkmanager;

import android.net.Uri;

import com.umeng.comm.core.beans.ImageItem;
import com.umeng.comm.core.image.ImageUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageUploaderManager {
    private static final ImageUploaderManager INSTANCE = new ImageUploaderManager();

    private final ImageUploader mUploader = new ImageUploader() {
        @Override
        public List<ImageItem> upload(List<String> localPaths) {
            List<ImageItem> items = new ArrayList<>();
            for (String path : localPaths) {
                File file = path == null ? null : new File(path);
                if (file != null && file.isFile()) {
                    String uri = Uri.fromFile(file).toString();
                    items.add(new ImageItem(uri, uri, uri));
                }
            }
            return items;
        }
    };

    public static ImageUploaderManager getInstance() {
        return INSTANCE;
    }

    public ImageUploader getCurrentSDK() {
        return mUploader;
    }
}
