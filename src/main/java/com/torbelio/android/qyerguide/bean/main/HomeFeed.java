/*
 * Carries one feed entry: a title, a page address, a cover, a description, a numeric time, author
 * entries and tag strings. It has only getters and setters, with no validation or defaults, so
 * each reference field is null and ctime is 0 until set. Unlike the sibling beans, it does not
 * implement Serializable.
 */
package com.torbelio.android.qyerguide.bean.main;

import java.util.List;

public class HomeFeed {

    private String title;
    private String page_url;
    private String page_cover;
    private String page_desc;
    /**
     * Stored as a long with no unit conversion here; its scale is whatever the caller supplies.
     */
    private long ctime;

    private List<AuthorsEntity> authors;
    private List<String> tags;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPage_url(String page_url) {
        this.page_url = page_url;
    }

    public void setPage_cover(String page_cover) {
        this.page_cover = page_cover;
    }

    public void setPage_desc(String page_desc) {
        this.page_desc = page_desc;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    public void setAuthors(List<AuthorsEntity> authors) {
        this.authors = authors;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public String getTitle() {
        return title;
    }

    public String getPage_url() {
        return page_url;
    }

    public String getPage_cover() {
        return page_cover;
    }

    public String getPage_desc() {
        return page_desc;
    }

    public long getCtime() {
        return ctime;
    }

    public List<AuthorsEntity> getAuthors() {
        return authors;
    }

    public List<String> getTags() {
        return tags;
    }

    /**
     * Static nested, so it can be created without a HomeFeed instance; it holds a single name.
     */
    public static class AuthorsEntity {
        private String name;

        public void setName(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}
