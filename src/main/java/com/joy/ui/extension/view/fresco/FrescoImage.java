package com.joy.ui.extension.view.fresco;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;

/**
 * Image view that loads through Fresco (Fresco must be initialised by the application). Besides
 * http(s) URLs it takes local file paths, "thumbnails://<media id>" for a picture of the phone's
 * gallery, and drawable resource ids; an empty URL clears the image.
 */
public class FrescoImage extends SimpleDraweeView {

    private static final String THUMBNAILS = "thumbnails://";
    private static final int THUMBNAIL_SIZE = 256;

    public FrescoImage(Context context) {
        super(context);
    }

    public FrescoImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrescoImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageURI(String url) {
        if (url != null && url.startsWith(THUMBNAILS)) {
            resize(url, THUMBNAIL_SIZE, THUMBNAIL_SIZE);
        } else {
            setImageURI(toUri(url));
        }
    }

    public void setImageURI(int resId) {
        setImageURI(UriUtil.getUriForResourceId(resId));
    }

    /** Decodes the image at most width px wide and high. */
    public void setImageURI(String url, int width) {
        resize(url, width, width);
    }

    /** Decodes the image down to about width x height px, to save memory in lists. */
    public void resize(String url, int width, int height) {
        setImageRequest(toRequest(url, width, height));
    }

    /** Shows lowUrl first and url once it has loaded, both decoded to about width x height. */
    public void setImageUri(String lowUrl, String url, int width, int height) {
        setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(toRequest(lowUrl, width, height))
                .setImageRequest(toRequest(url, width, height))
                .setOldController(getController())
                .build());
    }

    private static ImageRequest toRequest(String url, int width, int height) {
        Uri uri = toUri(url);
        if (uri == null) {
            return null;
        }
        ImageRequestBuilder b = ImageRequestBuilder.newBuilderWithSource(uri);
        if (width > 0 && height > 0) {
            b.setResizeOptions(new ResizeOptions(width, height));
        }
        return b.build();
    }

    private static Uri toUri(String url) {
        if (url == null || url.isEmpty()) {
            return null;
        }
        if (url.startsWith(THUMBNAILS)) {
            try {
                return ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        Long.parseLong(url.substring(THUMBNAILS.length())));
            } catch (NumberFormatException e) {
                return null;
            }
        }
        if (url.startsWith("/")) {
            return UriUtil.getUriForFile(new File(url));
        }
        return Uri.parse(url);
    }
}
