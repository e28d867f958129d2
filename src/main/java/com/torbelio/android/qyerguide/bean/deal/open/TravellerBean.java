/*
 * Carries one traveller's details as a Serializable value with getter and setter pairs. Every text
 * field starts as an empty string, and every text setter passes input through TextUtil.filterNull.
 * Readers therefore rely on non-null text and need no null checks. The two boolean flags default
 * to false and are separate from the text data.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;

/**
 * 出行人 (app_get_traveler_info / app_save_traveler). Every value is text, as sent by the
 * server and posted back. isClick and isLastSelect are the picker's selection state.
 */
public class TravellerBean implements Serializable {

    private static final long serialVersionUID = 1L;
    /**
     * Stays "" until setId receives a value; the id is text, so compare it with equals.
     */
    private String id = "";
    private String isadult = "";
    private String sex = "";
    /**
     * The name nationnality is used as it stands, and its getter and setter follow the same
     * spelling, so any mapping by property name must use it.
     */
    private String nationnality = "";
    private String firstname = "";
    /**
     * The _en name fields are stored independently of firstname and lastname; neither pair is
     * derived from the other.
     */
    private String firstname_en = "";
    private String lastname = "";
    private String lastname_en = "";
    /**
     * Held as text, unlike the int id of IdentityType, so matching the two needs a conversion.
     */
    private String identity_type = "";
    private String identity_num = "";
    private String identity_place = "";
    /**
     * Kept as raw text like birthday; no parsing or format check happens in this class.
     */
    private String identity_validity = "";
    private String birth_place = "";
    private String birthday = "";
    /**
     * isClick and isLastSelect default to false, pass through no filtering, and change only
     * through setIsClick and setIsLastSelect.
     */
    private boolean isClick;
    private boolean isLastSelect;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = TextUtil.filterNull(id);
    }

    public String getIsadult() {
        return isadult;
    }

    public void setIsadult(String isadult) {
        this.isadult = TextUtil.filterNull(isadult);
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = TextUtil.filterNull(sex);
    }

    public String getNationnality() {
        return nationnality;
    }

    public void setNationnality(String nationnality) {
        this.nationnality = TextUtil.filterNull(nationnality);
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = TextUtil.filterNull(firstname);
    }

    public String getFirstname_en() {
        return firstname_en;
    }

    public void setFirstname_en(String firstname_en) {
        this.firstname_en = TextUtil.filterNull(firstname_en);
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = TextUtil.filterNull(lastname);
    }

    public String getLastname_en() {
        return lastname_en;
    }

    public void setLastname_en(String lastname_en) {
        this.lastname_en = TextUtil.filterNull(lastname_en);
    }

    public String getIdentity_type() {
        return identity_type;
    }

    public void setIdentity_type(String identity_type) {
        this.identity_type = TextUtil.filterNull(identity_type);
    }

    public String getIdentity_num() {
        return identity_num;
    }

    public void setIdentity_num(String identity_num) {
        this.identity_num = TextUtil.filterNull(identity_num);
    }

    public String getIdentity_place() {
        return identity_place;
    }

    public void setIdentity_place(String identity_place) {
        this.identity_place = TextUtil.filterNull(identity_place);
    }

    public String getIdentity_validity() {
        return identity_validity;
    }

    public void setIdentity_validity(String identity_validity) {
        this.identity_validity = TextUtil.filterNull(identity_validity);
    }

    public String getBirth_place() {
        return birth_place;
    }

    public void setBirth_place(String birth_place) {
        this.birth_place = TextUtil.filterNull(birth_place);
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = TextUtil.filterNull(birthday);
    }

    public boolean isClick() {
        return isClick;
    }

    public void setIsClick(boolean isClick) {
        this.isClick = isClick;
    }

    public boolean isLastSelect() {
        return isLastSelect;
    }

    public void setIsLastSelect(boolean isLastSelect) {
        this.isLastSelect = isLastSelect;
    }
}
