/*
 * Holds the contact person's name, phone, email and WeChat ID and turns them into a module titled
 * 联系人信息 (contact information). isHaveData looks only at the name. When it is false,
 * getPropertyDictonary returns null; otherwise it returns a module whose items come in a fixed
 * order.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单填写 - 联系人信息
 *
 */
public class OrderCommonInfo implements Serializable, PropertyToDictonary {
    private static final long serialVersionUID = 11014L;

    private String common_name = "";           // 姓名
    private String common_phone = "";        // 电话
    private String common_email = "";        // 邮箱
    private String common_wechat = "";        // 微信号

    /**
     * Unlike the other getters in this class, this one returns the field without passing it
     * through TextUtil.filterNull.
     */
    public String getCommon_name() {
        return common_name;
    }

    public void setCommon_name(String common_name) {
        this.common_name = common_name;
    }

    public String getCommon_phone() {
        return TextUtil.filterNull(common_phone);
    }

    public void setCommon_phone(String common_phone) {
        this.common_phone = common_phone;
    }

    public String getCommon_email() {
        return TextUtil.filterNull(common_email);
    }

    public void setCommon_email(String common_email) {
        this.common_email = common_email;
    }

    public String getCommon_wechat() {
        return TextUtil.filterNull(common_wechat);
    }

    public void setCommon_wechat(String common_wechat) {
        this.common_wechat = common_wechat;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("联系人信息");
        ArrayList<OrderToPayUserMessageItem> userMsgList = new ArrayList<OrderToPayUserMessageItem>();
        // Name, phone and email are added even when phone or email is empty, so the module holds
        // three items, or four with WeChat.
        userMsgList.add(new OrderToPayUserMessageItem("common_name", "姓名", common_name));
        userMsgList.add(new OrderToPayUserMessageItem("common_phone", "手机号", common_phone));
        userMsgList.add(new OrderToPayUserMessageItem("common_email", "邮箱",
            common_email));
        // WeChat is the one optional row: it is appended last, after email, and only when it is
        // non-empty.
        if (TextUtil.isNotEmpty(common_wechat)) {
            userMsgList.add(new OrderToPayUserMessageItem("common_wechat", "微信号",
                common_wechat));
        }
        module.setUserMsgList(userMsgList);
        return module;
    }

    @Override
    public boolean isHaveData() {
        // A contact with a phone and email but no name counts as no data, so no module is built
        // for it.
        return TextUtil.isNotEmpty(common_name);
    }
}
