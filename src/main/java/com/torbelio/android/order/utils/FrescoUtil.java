/*
 * Image loading helper that points a SimpleDraweeView at a URL decoded at a fixed size.
 */
package com.torbelio.android.order.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco 图片加载
 */
public class FrescoUtil {

    /** 按 width x height 解码加载 url; url 为空时清空图片 */
    public static void resize(SimpleDraweeView view, String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            // Clearing with a null Uri means a reused view does not keep showing its previous
            // picture when the new URL is empty or null.
            view.setImageURI((Uri) null);
            return;
        }
        // Passing the old controller lets Fresco reuse it. ResizeOptions asks the pipeline to
        // decode toward width by height (for example 200 by 200 for a thumbnail) instead of at
        // full size.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setOldController(view.getController())
                .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(url))
                        .setResizeOptions(new ResizeOptions(width, height))
                        .build())
                .build());
    }
}
