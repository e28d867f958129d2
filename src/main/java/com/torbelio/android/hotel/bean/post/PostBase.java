/*
 * Holds one post card's display data. String fields start empty, and the int flags default to 0,
 * so an unset flag reads as false through its is or has accessor. Each flag has only a boolean
 * getter and a raw int setter. likes is kept as text for display and is also available as a number
 * through getLikesInt.
 */
package com.torbelio.android.hotel.bean.post;

import com.androidex.util.NumberUtil;
import com.androidex.util.TextUtil;

/**
 * A post card: cover (sub_cover is the video's still), title, author, topic group, like count
 * (text) and has_liked (1 = liked by me). is_square, is_video, has_voice and is_fullview (panorama)
 * are 1 or 0.
 */
public class PostBase {
    private String id         = "";
    private String title      = "";
    private String cover      = "";
    private String sub_cover  = "";
    private String avator     = "";
    private String username   = "";
    private String group_name = "";
    private String likes      = "";
    private int    has_liked;
    private int    is_square;
    private int    is_video;
    private int    has_voice;
    private int    is_fullview;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSub_cover() {
        return sub_cover;
    }

    public void setSub_cover(String sub_cover) {
        this.sub_cover = sub_cover;
    }

    public String getAvator() {
        return avator;
    }

    public void setAvator(String avator) {
        this.avator = avator;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    /**
     * Posted in a topic group when it has a group name.
     */
    public boolean isGroup() {
        return TextUtil.isNotEmpty(group_name);
    }

    public String getLikes() {
        return likes;
    }

    public void setLikes(String likes) {
        this.likes = likes;
    }

    public int getLikesInt() {
        // 0 is passed as the value for text that does not parse. For example, "12" gives 12, and
        // "" gives 0.
        return NumberUtil.parseInt(likes, 0);
    }

    public boolean isLiked() {
        // Only exactly 1 means liked; 0 or any other value reads as not liked. The same rule holds
        // for is_square, is_video, has_voice and is_fullview below.
        return has_liked == 1;
    }

    public void setHas_liked(int has_liked) {
        this.has_liked = has_liked;
    }

    public boolean isSquare() {
        return is_square == 1;
    }

    public void setIs_square(int is_square) {
        this.is_square = is_square;
    }

    public boolean isVideo() {
        return is_video == 1;
    }

    public void setIs_video(int is_video) {
        this.is_video = is_video;
    }

    public boolean hasVoice() {
        return has_voice == 1;
    }

    public void setHas_voice(int has_voice) {
        this.has_voice = has_voice;
    }

    public boolean isFullView() {
        return is_fullview == 1;
    }

    public void setIs_fullview(int is_fullview) {
        this.is_fullview = is_fullview;
    }
}
