/*
 * Holds one traveller's record for an order as string fields plus two flags, and turns it into a
 * titled display block through the PropertyToDictonary contract. Callers either check isHaveData
 * first or handle the null that getPropertyDictonary returns when tourist_firstname fails
 * TextUtil.isNotEmpty. The block has two items, a joined name and an identity line, each with a
 * fixed key and a Chinese label. The flags isLastSelect and isClick are read and written only
 * through their accessors and play no part in building the block.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.utils.deal.QlTextUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTravellerInfo implements Serializable, PropertyToDictonary {

    /**
     * All string fields start as null, unlike beans such as OrderUseInfo that default to empty
     * text. The getters return them unfiltered, so callers see null for anything never set.
     */
    private   String tourist_id;
    private   String tourist_uid;
    /**
     * Kept as text rather than a boolean, and no code here parses it.
     */
    private   String tourist_isadult;

    private   String tourist_sex;
    private   String tourist_firstname;
    private   String tourist_firstname_en;
    private   String tourist_lastname;
    private   String tourist_lastname_en;
    private   String tourist_identity_type;
    private   String tourist_identity_num;
    private   String tourist_identity_place;
    private   String tourist_identity_validity;
    private   String tourist_birth_place;
    private   String tourist_birthday;
    private   String tourist_submit;
    private   String tourist_submittime;
    private   String tourist_modify;
    private   String tourist_modifytime;
    private   String tourist_nationnality;
    private boolean isLastSelect;// 是否是最后一个使用的人
    private boolean isClick = false;    // 是否点击

    public void setIsLastSelect(boolean isLastSelect) {
        this.isLastSelect = isLastSelect;
    }

    public boolean isLastSelect() {
        return isLastSelect;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean isClick() {

        return isClick;
    }

    /**
     * tourist_id and tourist_uid are both kept as text, and getPropertyDictonary uses neither of
     * them.
     */
    public String getTourist_id() {

        return tourist_id;
    }

    public void setTourist_id(String tourist_id) {

        this.tourist_id = tourist_id;
    }

    public String getTourist_uid() {

        return tourist_uid;
    }

    public void setTourist_uid(String tourist_uid) {

        this.tourist_uid = tourist_uid;
    }

    public String getTourist_isadult() {

        return tourist_isadult;
    }

    public void setTourist_isadult(String tourist_isadult) {

        this.tourist_isadult = tourist_isadult;
    }

    public String getTourist_sex() {

        return tourist_sex;
    }

    public void setTourist_sex(String tourist_sex) {

        this.tourist_sex = tourist_sex;
    }

    public String getTourist_firstname() {

        return tourist_firstname;
    }

    public void setTourist_firstname(String tourist_firstname) {

        this.tourist_firstname = tourist_firstname;
    }

    public String getTourist_firstname_en() {

        return tourist_firstname_en;
    }

    public void setTourist_firstname_en(String tourist_firstname_en) {

        this.tourist_firstname_en = tourist_firstname_en;
    }

    public String getTourist_lastname() {

        return tourist_lastname;
    }

    public void setTourist_lastname(String tourist_lastname) {

        this.tourist_lastname = tourist_lastname;
    }

    public String getTourist_lastname_en() {

        return tourist_lastname_en;
    }

    public void setTourist_lastname_en(String tourist_lastname_en) {

        this.tourist_lastname_en = tourist_lastname_en;
    }

    public String getTourist_identity_type() {

        return tourist_identity_type;
    }

    public void setTourist_identity_type(String tourist_identity_type) {

        this.tourist_identity_type = tourist_identity_type;
    }

    public String getTourist_identity_num() {

        return tourist_identity_num;
    }

    public void setTourist_identity_num(String tourist_identity_num) {

        this.tourist_identity_num = tourist_identity_num;
    }

    public String getTourist_identity_place() {

        return tourist_identity_place;
    }

    public void setTourist_identity_place(String tourist_identity_place) {

        this.tourist_identity_place = tourist_identity_place;
    }

    public String getTourist_identity_validity() {

        return tourist_identity_validity;
    }

    public void setTourist_identity_validity(String tourist_identity_validity) {

        this.tourist_identity_validity = tourist_identity_validity;
    }

    public String getTourist_birth_place() {

        return tourist_birth_place;
    }

    public void setTourist_birth_place(String tourist_birth_place) {

        this.tourist_birth_place = tourist_birth_place;
    }

    public String getTourist_birthday() {

        return tourist_birthday;
    }

    public void setTourist_birthday(String tourist_birthday) {

        this.tourist_birthday = tourist_birthday;
    }

    public String getTourist_submit() {

        return tourist_submit;
    }

    public void setTourist_submit(String tourist_submit) {

        this.tourist_submit = tourist_submit;
    }

    public String getTourist_submittime() {

        return tourist_submittime;
    }

    public void setTourist_submittime(String tourist_submittime) {

        this.tourist_submittime = tourist_submittime;
    }

    public String getTourist_modify() {

        return tourist_modify;
    }

    public void setTourist_modify(String tourist_modify) {

        this.tourist_modify = tourist_modify;
    }

    public String getTourist_modifytime() {

        return tourist_modifytime;
    }

    public void setTourist_modifytime(String tourist_modifytime) {

        this.tourist_modifytime = tourist_modifytime;
    }

    public String getTourist_nationnality() {

        return tourist_nationnality;
    }

    public void setTourist_nationnality(String tourist_nationnality) {

        this.tourist_nationnality = tourist_nationnality;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        // Returning null here, rather than an empty module, lets callers drop the traveller block.
        // The method only goes on when TextUtil.isNotEmpty accepts tourist_firstname, which is the
        // one name part read without a null check below.
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule module = new OrderToPayUserMsgModule();
        // The title is fixed text. The module gets only strings copied into new items, and no
        // reference back to this object.
        module.setModuleTitle("旅客");
        ArrayList<OrderToPayUserMessageItem> list = new ArrayList<>();
        // The Chinese name parts are joined with no separator, then a space, then the English
        // parts split by "/". Example: firstname "A", lastname "B", firstname_en "C", lastname_en
        // "D" gives "AB C/D". Only tourist_firstname is checked beforehand, so any other field
        // that is null is shown as empty text.
        String englishName = tourist_firstname + (tourist_lastname == null ? "" : tourist_lastname) + " " + (tourist_firstname_en == null ? "" : tourist_firstname_en) + "/" + (tourist_lastname_en == null ? "" : tourist_lastname_en);
        // The type code is turned into a readable name by QlTextUtil.getIdentityName, followed by
        // a space and the number. Unlike the name parts, a null tourist_identity_num is not
        // replaced, so Java string concatenation writes it as the text "null".
        String identity = QlTextUtil.getIdentityName(tourist_identity_type) + " " + tourist_identity_num;
        // The keys "name" and "identityNum" are the same ones OrderUserInfo uses for its name and
        // identity rows.
        list.add(new OrderToPayUserMessageItem("name", "姓名", englishName));
        list.add(new OrderToPayUserMessageItem("identityNum", "证件号", identity));
        module.setUserMsgList(list);
        return module;
    }

    @Override
    public boolean isHaveData() {
        // Only the Chinese first name decides whether there is data. A record with just English
        // names or an identity number counts as empty and yields no block.
        return TextUtil.isNotEmpty(tourist_firstname);
    }
}
