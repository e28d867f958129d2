/*
 * Holds the real-name applicant's first name, last name, place of household registration and usual
 * residence for an order. Through PropertyToDictonary it converts these into an
 * OrderToPayUserMsgModule with one OrderToPayUserMessageItem row per filled value. isHaveData
 * gates that conversion, so no module is produced when all four fields are empty.
 */
package com.torbelio.android.qyerguide.bean.deal.open;

import com.androidex.util.TextUtil;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 订单实名申请人参数数据
 */
public class OrderApplicantInfo implements Serializable, PropertyToDictonary {

    /**
     * Fixed serialization version; changing it breaks reading instances serialized earlier.
     */
    private static final long serialVersionUID = 10006L;

    private String applicant_firstname = "";
    private String applicant_lastname = "";
    private String applicant_residence = "";
    private String applicant_locale = "";

    /**
     * Residence and locale are filtered on write, while first and last names are filtered on read;
     * getPropertyDictonary reads the raw fields directly.
     */
    public void setApplicant_residence(String applicant_residence) {
        this.applicant_residence = TextUtil.filterNull(applicant_residence);
    }

    public void setApplicant_locale(String applicant_locale) {
        this.applicant_locale = TextUtil.filterNull(applicant_locale);
    }

    public String getApplicant_firstname() {
        return TextUtil.filterNull(applicant_firstname);
    }

    public void setApplicant_firstname(String applicant_firstname) {
        this.applicant_firstname = applicant_firstname;
    }

    public String getApplicant_lastname() {
        return TextUtil.filterNull(applicant_lastname);
    }

    public void setApplicant_lastname(String applicant_lastname) {
        this.applicant_lastname = applicant_lastname;
    }

    public String getApplicant_residence() {
        return applicant_residence;
    }

    public String getApplicant_locale() {
        return applicant_locale;
    }

    @Override
    public OrderToPayUserMsgModule getPropertyDictonary() {
        // Returns null, not an empty module, when all four fields are empty, so callers must check
        // for null.
        if (!isHaveData()) {
            return null;
        }
        OrderToPayUserMsgModule passportModule = new OrderToPayUserMsgModule();
        passportModule.setModuleTitle("申请人");

        ArrayList<OrderToPayUserMessageItem> passportList = new ArrayList<>();
        // First and last name share one row under the key applicant_firstname, last name first and
        // joined by a space. For example, first "A" and last "B" give "B A"; with only first "A"
        // set, the value is " A".
        if (TextUtil.isNotEmpty(applicant_firstname) || TextUtil.isNotEmpty(applicant_lastname)) {
            passportList.add(new OrderToPayUserMessageItem("applicant_firstname", "中文姓名", applicant_lastname
                    + " " + applicant_firstname));
        }

        if (TextUtil.isNotEmpty(applicant_residence)) {
            passportList.add(new OrderToPayUserMessageItem("applicant_residence", "户口所在地", applicant_residence));
        }

        if (TextUtil.isNotEmpty(applicant_locale)) {
            passportList.add(new OrderToPayUserMessageItem("applicant_locale", "常住地", applicant_locale));
        }

        passportModule.setUserMsgList(passportList);
        return passportModule;
    }

    @Override
    public boolean isHaveData() {
        // True when any of the four fields passes TextUtil.isNotEmpty. getPropertyDictonary uses
        // the same tests for its rows, so a true result always yields at least one row.
        return TextUtil.isNotEmpty(applicant_firstname) || TextUtil.isNotEmpty(applicant_lastname) || TextUtil.isNotEmpty(applicant_residence) || TextUtil.isNotEmpty(applicant_locale);
    }
}
