/*
 * Holds the account fields from login and registration responses, plus a nested User, and carries
 * them between Android components through a Parcel. writeToParcel and the Parcel constructor
 * handle the fields in one fixed order. newUserInstance builds a separate User from the flat
 * fields, while getUser returns the nested one as it was set or parceled.
 */
package com.torbelio.android.qyerguide.manager.user;

import android.os.Parcel;
import android.os.Parcelable;

import com.androidex.util.TextUtil;

public class UserJsonBean implements Parcelable {
    /**
     * String fields start as the empty string, so a bean made with the no-argument constructor
     * returns "" from any string getter until a setter or the Parcel constructor replaces the
     * value.
     */
    private String  im_user_id  = "";
    private String  cover       = "";
    private String  title       = "";
    private String  username    = "";
    private String  scope       = "";
    private String  map         = "";
    private int     gender;
    private String  user_id     = "";
    private long    expires_in;
    private String  avatar      = "";
    private String  access_token = "";
    private boolean isnewautouser;
    /**
     * The nested user is parceled with writeSerializable, so User must implement
     * java.io.Serializable. Nothing here keeps it in step with the flat fields above.
     */
    private User    user;


    public UserJsonBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field in one method and not the other shifts every later read and corrupts the
     * rebuilt bean.
     */
    protected UserJsonBean(Parcel in) {
        im_user_id = in.readString();
        cover = in.readString();
        title = in.readString();
        username = in.readString();
        scope = in.readString();
        map = in.readString();
        gender = in.readInt();
        user_id = in.readString();
        expires_in = in.readLong();
        avatar = in.readString();
        access_token = in.readString();
        // The boolean travels as a single byte, 1 for true and 0 for false, and any non-zero byte
        // reads back as true.
        isnewautouser = in.readByte() != 0;
        user = (User) in.readSerializable();
    }

    /**
     * Android looks up this public static field by name to rebuild beans from a Parcel. newArray
     * returns an array of the requested size whose slots are all null.
     */
    public static final Creator<UserJsonBean> CREATOR = new Creator<UserJsonBean>() {
        @Override
        public UserJsonBean createFromParcel(Parcel in) {
            return new UserJsonBean(in);
        }

        @Override
        public UserJsonBean[] newArray(int size) {
            return new UserJsonBean[size];
        }
    };

    public boolean isnewautouser() {
        return isnewautouser;
    }

    public void setIsnewautouser(boolean isnewautouser) {
        this.isnewautouser = isnewautouser;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = TextUtil.filterNull(access_token);
    }


    public long getExpires_in() {
        return expires_in;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = TextUtil.filterNull(user_id);
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = TextUtil.filterNull(username);
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = TextUtil.filterNull(avatar);
    }

    public String getIm_user_id() {
        return im_user_id;
    }

    public void setIm_user_id(String im_user_id) {
        this.im_user_id = TextUtil.filterNull(im_user_id);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = TextUtil.filterNull(title);
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = TextUtil.filterNull(cover);
    }

    public String getMap() {
        return map;
    }

    public void setMap(String map) {
        this.map = TextUtil.filterNull(map);
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = TextUtil.filterNull(scope);
    }

    /**
     * Copies only the token, expiry, id, name, gender and avatar into a fresh User. im_user_id,
     * cover, title, scope, map and isnewautouser are not carried over, and the nested user field
     * is neither read nor changed.
     */
    public User newUserInstance() {
        User user = new User();
        user.setAccessToken(access_token);
        user.setExpiresIn(expires_in);
        user.setUid(user_id);
        user.setUsername(username);
        user.setGender(gender);
        user.setAvatar(avatar);
        return user;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public int describeContents() {
        // Zero tells Android that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(im_user_id);
        dest.writeString(cover);
        dest.writeString(title);
        dest.writeString(username);
        dest.writeString(scope);
        dest.writeString(map);
        dest.writeInt(gender);
        dest.writeString(user_id);
        dest.writeLong(expires_in);
        dest.writeString(avatar);
        dest.writeString(access_token);
        dest.writeByte(isnewautouser ? (byte) 1 : (byte) 0);
        dest.writeSerializable(user);
    }
}
