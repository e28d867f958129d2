/*
 * Collects one traveller's details in a form built in code, then either hands them back to the
 * caller or first saves them to the server. The launch intent carries a mode under "type" and,
 * when editing, the existing TravellerBean under "travel". initData reads both, initContentView
 * copies the bean into the fields, and onSaveClick reads the fields into a fresh bean, checks the
 * required ones and returns it under "travel" with RESULT_OK. The identity type is shown by name
 * and stored by id, converted through IndentityTypeUtil in both directions.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.travel;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.androidex.util.DensityUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.deal.open.TravellerBean;
import com.torbelio.android.qyerguide.httptask.deal.TravellerHtpUtil;
import com.torbelio.android.qyerguide.utils.deal.IndentityTypeUtil;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * 添加/编辑出行人.<br>
 * type 1: 保存到当前用户的常用出行人(需登录); type 2: 未登录下单时只填写, 不提交服务器.<br>
 * 保存成功后以"travel"返回出行人.
 */
public class TravellerAddAndModefy extends QyerActivity {

    /**
     * Mode values read from the "type" extra: save through the server, or only hand the entered
     * traveller back to the caller.
     */
    public static final int  TYPE_SAVE_TO_SERVER = 1;
    public static final int  TYPE_LOCAL          = 2;

    /**
     * Task id for the single save request.
     */
    private static final int HT_SAVE             = 1;

    private int              mType;
    /**
     * The traveller being edited; null means a new traveller, which sets the title, sends an empty
     * id and reports source "add".
     */
    private TravellerBean    mTraveller;
    private EditText         mEtLastName, mEtFirstName, mEtLastNameEn, mEtFirstNameEn, mEtNationality;
    private EditText         mEtIdentityNum, mEtIdentityPlace, mEtBirthPlace;
    private TextView         mTvIdentityType, mTvIdentityValidity, mTvBirthday;
    private RadioGroup       mRgSex, mRgAdult;

    public static void startActivity(Activity activity, int type) {
        activity.startActivity(newIntent(activity, type, null));
    }

    public static void startActivityforResult(Activity activity, int type, int requestCode) {
        activity.startActivityForResult(newIntent(activity, type, null), requestCode);
    }

    /**
     * The edit entry point always uses server mode and starts the screen without a request code.
     */
    public static void startActivityWithEdit(Activity activity, TravellerBean traveller) {
        activity.startActivity(newIntent(activity, TYPE_SAVE_TO_SERVER, traveller));
    }

    public static void startActivityforResultAndEdit(Activity activity, int type, TravellerBean traveller, int requestCode) {
        activity.startActivityForResult(newIntent(activity, type, traveller), requestCode);
    }

    /**
     * The traveller extra may be null; initData then reads null and the screen works in add mode.
     */
    private static Intent newIntent(Activity activity, int type, TravellerBean traveller) {
        Intent intent = new Intent(activity, TravellerAddAndModefy.class);
        intent.putExtra("type", type);
        intent.putExtra("travel", traveller);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(createFormView());
    }

    @Override
    protected void initData() {
        // A missing type falls back to server mode.
        mType = getIntent().getIntExtra("type", TYPE_SAVE_TO_SERVER);
        mTraveller = (TravellerBean) getIntent().getSerializableExtra("travel");
    }

    @Override
    protected void initTitleView() {
        addTitleLeftTextView(R.string.cancel, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Relies on initData having set mTraveller before this method runs.
        addTitleMiddleTextView(mTraveller == null ? "添加出行人" : "编辑出行人");
        addTitleRightTextView(R.string.save, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    protected void initContentView() {
        // Needs the views from createFormView. In add mode the fields keep their hints and both
        // choice rows keep their first option.
        if (mTraveller == null) {
            return;
        }
        mEtLastName.setText(mTraveller.getLastname());
        mEtFirstName.setText(mTraveller.getFirstname());
        mEtLastNameEn.setText(mTraveller.getLastname_en());
        mEtFirstNameEn.setText(mTraveller.getFirstname_en());
        // Only "2" selects 女 and only "0" selects 儿童. Any other value, including empty, falls back
        // to the first option, which onSaveClick writes back as "1".
        mRgSex.check("2".equals(mTraveller.getSex()) ? R.id.rbNo : R.id.rbYes);
        mRgAdult.check("0".equals(mTraveller.getIsadult()) ? R.id.rbNo : R.id.rbYes);
        mEtNationality.setText(mTraveller.getNationnality());
        // The stored id is turned back into its display name because onSaveClick reads the name
        // from this view; an empty id leaves the "请选择" hint.
        if (TextUtil.isNotEmpty(mTraveller.getIdentity_type())) {
            mTvIdentityType.setText(IndentityTypeUtil.getIdentityNameById(mTraveller.getIdentity_type()));
        }
        mEtIdentityNum.setText(mTraveller.getIdentity_num());
        mEtIdentityPlace.setText(mTraveller.getIdentity_place());
        mTvIdentityValidity.setText(mTraveller.getIdentity_validity());
        mEtBirthPlace.setText(mTraveller.getBirth_place());
        mTvBirthday.setText(mTraveller.getBirthday());
    }

    /*************************************** form ***************************************/

    private View createFormView() {
        LinearLayout form = new LinearLayout(this);
        form.setOrientation(LinearLayout.VERTICAL);
        form.setBackgroundColor(Color.WHITE);
        mEtLastName = addEditRow(form, "中文姓", "与证件一致");
        mEtFirstName = addEditRow(form, "中文名", "与证件一致");
        mEtLastNameEn = addEditRow(form, "英文姓", "如 ZHANG");
        mEtFirstNameEn = addEditRow(form, "英文名", "如 SAN");
        // Capitals are only a keyboard hint; onSaveClick still upper-cases these values itself.
        mEtLastNameEn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mEtFirstNameEn.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mRgSex = addChoiceRow(form, "性别", "男", "女");
        mRgAdult = addChoiceRow(form, "类型", "成人", "儿童");
        mEtNationality = addEditRow(form, "国籍", "如 中国");
        mTvIdentityType = addSelectRow(form, "证件类型", "请选择");
        mTvIdentityType.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showIdentityTypeDialog();
            }
        });
        mEtIdentityNum = addEditRow(form, "证件号码", "与证件一致");
        mEtIdentityPlace = addEditRow(form, "签发地", "选填");
        mTvIdentityValidity = addSelectRow(form, "证件有效期", "选填");
        // Both date rows use the same listener class, and each instance writes into its own
        // TextView.
        mTvIdentityValidity.setOnClickListener(new DateClickListener(mTvIdentityValidity));
        mEtBirthPlace = addEditRow(form, "出生地", "选填");
        mTvBirthday = addSelectRow(form, "出生日期", "选填");
        mTvBirthday.setOnClickListener(new DateClickListener(mTvBirthday));

        ScrollView scrollView = new ScrollView(this);
        scrollView.addView(form, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return scrollView;
    }

    private LinearLayout addRow(LinearLayout form, String title) {
        // Pixel size of one dp. Every size below is a multiple of it, e.g. 48 * dp for the minimum
        // row height.
        int dp = DensityUtil.dip2px(1);
        LinearLayout row = new LinearLayout(this);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setMinimumHeight(48 * dp);
        row.setPadding(16 * dp, 0, 16 * dp, 0);
        TextView tvTitle = new TextView(this);
        tvTitle.setText(title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tvTitle.setTextColor(0xFF333333);
        // A fixed 96dp title column makes the inputs of all rows start at the same x.
        row.addView(tvTitle, new LinearLayout.LayoutParams(96 * dp, ViewGroup.LayoutParams.WRAP_CONTENT));
        form.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        View line = new View(this);
        line.setBackgroundColor(0xFFE5E5E5);
        // The divider after every row is one pixel tall, not one dp.
        form.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        // Returned so the caller can append its input to the right of the title.
        return row;
    }

    private EditText addEditRow(LinearLayout form, String title, String hint) {
        EditText et = new EditText(this);
        et.setBackgroundColor(Color.TRANSPARENT);
        et.setSingleLine();
        et.setHint(hint);
        et.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // Zero width with weight 1 lets the input take all the space left after the title column.
        addRow(form, title).addView(et, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return et;
    }

    private TextView addSelectRow(LinearLayout form, String title, String hint) {
        TextView tv = new TextView(this);
        tv.setHint(hint);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        tv.setTextColor(0xFF333333);
        tv.setPadding(0, 12 * DensityUtil.dip2px(1), 0, 12 * DensityUtil.dip2px(1));
        addRow(form, title).addView(tv, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return tv;
    }

    /** 两个选项的单选行, 第一个选项默认选中 */
    private RadioGroup addChoiceRow(LinearLayout form, String title, String first, String second) {
        RadioGroup group = new RadioGroup(this);
        group.setOrientation(RadioGroup.HORIZONTAL);
        // Both choice rows reuse the same two ids. check and getCheckedRadioButtonId on a
        // RadioGroup work on that group's own children, so the sex and adult groups do not
        // interfere.
        group.addView(newRadio(R.id.rbYes, first));
        group.addView(newRadio(R.id.rbNo, second));
        // Preselecting the first option means a new traveller saves as 男 and 成人 unless the user
        // changes it.
        group.check(R.id.rbYes);
        addRow(form, title).addView(group);
        return group;
    }

    private RadioButton newRadio(int id, String text) {
        RadioButton rb = new RadioButton(this);
        rb.setId(id);
        rb.setText(text);
        rb.setPadding(0, 0, 24 * DensityUtil.dip2px(1), 0);
        return rb;
    }

    private void showIdentityTypeDialog() {
        // The same list is captured for the click, so the chosen index maps to the name that was
        // shown.
        final List<String> names = IndentityTypeUtil.getIdentityTypeList();
        new AlertDialog.Builder(this).setTitle("证件类型").setItems(names.toArray(new String[names.size()]), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Stores the display name; the id is derived only at save time.
                mTvIdentityType.setText(names.get(which));
            }
        }).show();
    }

    private class DateClickListener implements View.OnClickListener, DatePickerDialog.OnDateSetListener {

        private final TextView mTarget;

        DateClickListener(TextView target) {
            mTarget = target;
        }

        @Override
        public void onClick(View v) {
            // Always opens on today's date, not on the date already in the target field.
            Calendar calendar = Calendar.getInstance();
            new DatePickerDialog(TravellerAddAndModefy.this, this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                    calendar.get(Calendar.DAY_OF_MONTH)).show();
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            // DatePickerDialog months are zero-based, hence month + 1. Locale.US keeps the
            // zero-padded digits ASCII, so month 0 and day 5 end in "-01-05".
            mTarget.setText(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
        }
    }

    /*************************************** save ***************************************/

    private boolean checkRequired(String value, String name) {
        if (TextUtil.isEmpty(value)) {
            // Shows the shared empty-field message with the field name filled in.
            showToast(getString(R.string.order_module_default_empty_toast, name));
            return false;
        }
        return true;
    }

    private void onSaveClick() {
        // Built fresh from the form, so a failed or cancelled save leaves mTraveller unchanged. It
        // is final because the success callback fills in its id.
        final TravellerBean bean = new TravellerBean();
        bean.setId(mTraveller == null ? "" : mTraveller.getId());
        bean.setLastname(mEtLastName.getText().toString().trim());
        bean.setFirstname(mEtFirstName.getText().toString().trim());
        // Upper-cased with Locale.US so the result does not depend on the device language.
        bean.setLastname_en(mEtLastNameEn.getText().toString().trim().toUpperCase(Locale.US));
        bean.setFirstname_en(mEtFirstNameEn.getText().toString().trim().toUpperCase(Locale.US));
        bean.setSex(mRgSex.getCheckedRadioButtonId() == R.id.rbNo ? "2" : "1");
        bean.setIsadult(mRgAdult.getCheckedRadioButtonId() == R.id.rbNo ? "0" : "1");
        bean.setNationnality(mEtNationality.getText().toString().trim());
        // Holds the name shown, or is empty when only the hint is visible; it is converted to an
        // id for the bean.
        String identityName = mTvIdentityType.getText().toString();
        bean.setIdentity_type(TextUtil.isEmpty(identityName) ? "" : IndentityTypeUtil.getIdentityIdByName(identityName));
        bean.setIdentity_num(mEtIdentityNum.getText().toString().trim());
        bean.setIdentity_place(mEtIdentityPlace.getText().toString().trim());
        bean.setIdentity_validity(mTvIdentityValidity.getText().toString());
        bean.setBirth_place(mEtBirthPlace.getText().toString().trim());
        bean.setBirthday(mTvBirthday.getText().toString());
        // The fields are checked in order and the check short-circuits, so only the first missing
        // field gets a toast. Chinese names, nationality and the optional rows may stay empty.
        if (!checkRequired(bean.getLastname_en(), "英文姓") || !checkRequired(bean.getFirstname_en(), "英文名")
                || !checkRequired(bean.getIdentity_type(), "证件类型") || !checkRequired(bean.getIdentity_num(), "证件号码")) {
            return;
        }

        // Local mode never reaches the server; the bean keeps the edited id or an empty one.
        if (mType == TYPE_LOCAL) {
            finishWithTraveller(bean);
            return;
        }
        // Tells the server whether this is a new traveller or an update of the bean's id.
        String source = mTraveller == null ? "add" : "edit";
        executeHttpTask(HT_SAVE, TravellerHtpUtil.AddOrMedefyTraveller(bean, source), new QyerJsonListener<TravellerBean>(TravellerBean.class) {

            @Override
            public void onTaskResult(TravellerBean result) {
                // 新增时服务器返回新出行人的id
                if (TextUtil.isNotEmpty(result.getId())) {
                    bean.setId(result.getId());
                }
                showToast("保存成功");
                finishWithTraveller(bean);
            }

            @Override
            public void onTaskFailed(int errorCode, String msg) {
                // Falls back to the generic network message when the server gives no text. The
                // screen stays open with the entered data so the user can retry.
                showToast(TextUtil.isEmpty(msg) ? getString(R.string.toast_common_network_failed_try) : msg);
            }
        });
    }

    private void finishWithTraveller(TravellerBean bean) {
        Intent data = new Intent();
        data.putExtra("travel", bean);
        setResult(RESULT_OK, data);
        finish();
    }
}
