/*
 * Holds the user's pinyin name parts and identity document for an order, and renders them as a
 * "使用人" block through PropertyToDictonary. The fields start as empty strings, and every setter
 * passes its value through TextUtil.filterNull before storing it. getPropertyDictonary builds its
 * rows by joining these stored values. The block is null unless at least one pinyin name part
 * passes TextUtil.isNotEmpty.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.utils.deal.QlTextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderUserInfo implements Serializable, PropertyToDictonary {

    private static final long serialVersionUID = 10001L;

    /**
     * 使用人拼音名，姓
     */
    private String user_firstname_en = "";
    /**
     * 使用人拼音名，名
     */
    private String user_lastname_en = "";
    /**
     * 使用人证件类型
     */
    private String user_identity_type = "";
    /**
     * 使用人证件号
     */
    private String user_identity_num = "";

    public String getUser_firstname_en() {
        return user_firstname_en;
    }

    public void setUser_firstname_en(String user_firstname_en) {
        this.user_firstname_en = TextUtil.filterNull(user_firstname_en);
    }

    public String getUser_lastname_en() {
        return user_lastname_en;
    }

    public void setUser_lastname_en(String user_lastname_en) {
        this.user_lastname_en = TextUtil.filterNull(user_lastname_en);
    }

    public String getUser_identity_type() {
        return user_identity_type;
    }

    public void setUser_identity_type(String user_identity_type) {
        this.user_identity_type = TextUtil.filterNull(user_identity_type);
    }

    public String getUser_identity_num() {
        return user_identity_num;
    }

    public void setUser_identity_num(String user_identity_num) {
        this.user_identity_num = TextUtil.filterNull(user_identity_num);
    }


    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        module.setModuleTitle("使用人");
        ArrayList<OrderToPayUserMessageItem> list = new ArrayList<>();
        // lastname 拼接在 firstname 的前面
        String englishName = this.user_lastname_en + " " + this.user_firstname_en;
        // The identity row has the same format as in OrderTravellerInfo: the type's display name
        // from QlTextUtil.getIdentityName, a space, then the number. For example, type name X and
        // number 123 give "X 123".
        String identity = QlTextUtil.getIdentityName(user_identity_type) + " " + this.user_identity_num;

        if (!englishName.equals("/")) {
            list.add(new OrderToPayUserMessageItem("name", "拼音姓名", englishName));
        }
        if (!identity.equals("/")) {
            list.add(new OrderToPayUserMessageItem("identityNum", "证件号", identity));
        }
        module.setUserMsgList(list);
        return module;
    }

    @Override
    public boolean isHaveData() {
        // The identity fields alone do not count. With only a document number set, no block is
        // produced.
        return TextUtil.isNotEmpty(user_firstname_en)||TextUtil.isNotEmpty(user_lastname_en);
    }
}
