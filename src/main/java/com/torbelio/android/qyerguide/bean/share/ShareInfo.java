/*
 * Collects what one share action needs: title, body text, link, two image references, the owning
 * content's id and name, and an optional mini program id and path. Every field is null, or 0 for
 * contentId, until set. No setter substitutes defaults, so the code that reads a ShareInfo has to
 * handle missing values.
 */
package com.torbelio.android.qyerguide.bean.share;

/**
 * What one share sends: title, text, link, a main image and a fallback image (imageUri2), the
 * guide it belongs to, and the WeChat mini program to open instead of the link when set.
 */
public class ShareInfo {
    private String title;
    private String content;
    private String url;
    private String imageUri;
    private String imageUri2;
    /**
     * Stays 0 when no owning content is given.
     */
    private int    contentId;
    private String contentName;
    /**
     * The mini program id and path have independent setters. Nothing here keeps them consistent,
     * so set both together.
     */
    private String wxMiniProgramId;
    private String wxMiniProgramPath;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImageUri() {
        return imageUri;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public String getImageUri2() {
        return imageUri2;
    }

    public void setImageUri2(String imageUri2) {
        this.imageUri2 = imageUri2;
    }

    public int getContentId() {
        return contentId;
    }

    public void setContentId(int contentId) {
        this.contentId = contentId;
    }

    public void setContentName(String contentName) {
        this.contentName = contentName;
    }

    public String getWxMiniProgramId() {
        return wxMiniProgramId;
    }

    public void setWxMiniProgramId(String wxMiniProgramId) {
        this.wxMiniProgramId = wxMiniProgramId;
    }

    public String getWxMiniProgramPath() {
        return wxMiniProgramPath;
    }

    public void setWxMiniProgramPath(String wxMiniProgramPath) {
        this.wxMiniProgramPath = wxMiniProgramPath;
    }
}
