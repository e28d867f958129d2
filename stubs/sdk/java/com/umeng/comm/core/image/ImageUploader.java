// Stand-in for the Umeng community SDK's ImageUploader (not served by any registry): uploads local images and
// returns one ImageItem per image that made it (blocking; call it off the main thread).
package com.umeng.comm.core.image;

import com.umeng.comm.core.beans.ImageItem;

import java.util.List;

public interface ImageUploader {
    List<ImageItem> upload(List<String> localPaths);
}
