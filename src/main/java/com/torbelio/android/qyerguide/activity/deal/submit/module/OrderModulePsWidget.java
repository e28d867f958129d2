/*
 * Lets the user add an optional remark to an order. A read-only text view shows first. Tapping it,
 * or setting a non-blank tip, swaps it for an EditText capped at 1000 characters. Only non-blank,
 * trimmed text is added to the request as ps_msg.
 */
package com.torbelio.android.qyerguide.activity.deal.submit.module;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.androidex.http.params.HttpTaskParams;
import com.androidex.plugin.ExLayoutWidget;
import com.androidex.plugin.SoftInputHandler;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;

/**
 * 需要使用的View：mTvTip、mTvContent、mEtPsContent
 * 
 * 
 */
public class OrderModulePsWidget extends ExLayoutWidget implements OrderModuleIOImp, QaDimenConstant {
    private QaTextView mTvTip, mTvContent;
    private EditText mEtPsContent;
    private SoftInputHandler mSoftHandler;

    public OrderModulePsWidget(Activity activity) {
        super(activity);
        // Built in the constructor, before onCreateView, so the click listener can always use it
        // to open the keyboard.
        mSoftHandler = new SoftInputHandler(activity);
    }

    @Override
    protected View onCreateView(Activity activity, Object... params) {
        View module = LayoutInflater.from(activity).inflate(R.layout.item_order_module_ps, null);

        mTvTip = (QaTextView) module.findViewById(R.id.tvTip);
        mTvContent = (QaTextView) module.findViewById(R.id.tvPscontent);
        mEtPsContent = (EditText) module.findViewById(R.id.etPsContent);
        // Stops input at 1000 characters, so the posted remark never exceeds that length.
        mEtPsContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(1000)});

        mTvContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ViewUtil.showView(mEtPsContent);
                ViewUtil.goneView(mTvContent);
                // Focusability is set again before requestFocus, so the newly shown EditText can
                // take focus and the keyboard opens on it.
                mEtPsContent.setFocusable(true);
                mEtPsContent.setFocusableInTouchMode(true);
                mEtPsContent.requestFocus();
                mSoftHandler.showSoftInput(mEtPsContent);
            }
        });

        return module;
    }

    /**
     * 设置tip提示内容,为空时，不显示输入文本框
     */
    public void setTipContent(String tip) {
        // A null or blank tip returns early, and the tap-to-edit text view stays in place.
        // Otherwise the editor is shown at once, with the tip as its hint.
        if (TextUtil.isEmptyTrim(tip))
            return;

        ViewUtil.showView(mEtPsContent);
        ViewUtil.goneView(mTvContent);

        mEtPsContent.setHint(tip);
    }

    public QaTextView getmTvTip() {
        return mTvTip;
    }

    public EditText getmEtPsContent() {
        return mEtPsContent;
    }

    @Override
    public void onModuleActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public HttpTaskParams onPostModuleParams(HttpTaskParams postParams) {
        // Trims before testing. For example, "  ok " is posted as "ok", while "   " adds no ps_msg
        // at all.
        if (!TextUtil.isEmpty(mEtPsContent.getText().toString().trim())) {
            postParams.addParam("ps_msg", mEtPsContent.getText().toString().trim());
        }
        return postParams;
    }

    @Override
    public boolean checkEmpty() {
        return true;
    }
}
