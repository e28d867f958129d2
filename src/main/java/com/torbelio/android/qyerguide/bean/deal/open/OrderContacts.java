/*
 * Plain serializable holder for an order's contact name, email, phone, comment, WeChat ID and
 * nation code. isEmpty reports whether the four contact fields are all blank.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

public class OrderContacts implements Serializable {

    private String name = ""; // 姓名
    private String email = ""; // 邮箱地址
    private String phone = ""; // 手机号码
    private String comment = "";
    private String weixin_id = "";
    private String nationcode = "";

    public String getNationcode() {
        return nationcode;
    }

    public void setNationcode(String nationcode) {
        // The nation code goes through TextUtil.filterNull when stored. Name, email, phone and
        // comment are instead stored as given and filtered on read, and weixin_id is not filtered
        // at all.
        this.nationcode = TextUtil.filterNull(nationcode);
    }

    public void setWeixin_id(String weixin_id) {
        this.weixin_id = weixin_id;
    }

    public String getWeixin_id() {
        return weixin_id;
    }

    public String getName() {

        return TextUtil.filterNull(name);
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return TextUtil.filterNull(email);
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return TextUtil.filterNull(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getComment() {
        return TextUtil.filterNull(comment);
    }

    public boolean isEmpty() {

        // comment and nationcode play no part here. weixin_id is checked with plain isEmpty, while
        // name, phone and email use isEmptyTrim.
        return TextUtil.isEmptyTrim(name) && TextUtil.isEmptyTrim(phone)
            && TextUtil.isEmptyTrim(email) && TextUtil.isEmpty(weixin_id);
    }
}
