/*
 * Shows a tips dialog with a title, a content text and a confirm area that closes it. The content
 * is stored by setContentText and copied into the view in initContentView.
 */
package com.torbelio.android.qyerguide.window.dialog.deal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

/**
 * 温馨提示弹窗
 */
public class QaWarmTipsDialog extends QaBaseDialog {


    private QaTextView mTvTitle;
    private QaTextView mTvContent;
    private String     content;

    public QaWarmTipsDialog(Context context) {
        super(context);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_qa_tips);
    }

    @Override
    protected void initContentView() {
        LogMgr.w("QaWarmTipsDialog", "initContentView");
        mTvTitle = findViewById(R.id.tvTitle);
        mTvContent = findViewById(R.id.tvText);
        // Content is read at this point, so setContentText must be called before initContentView
        // for the text to show.
        mTvContent.setText(content);
        findViewById(R.id.flConfirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        LogMgr.w("QaWarmTipsDialog", "initContentView" + (mTvTitle == null) + (mTvContent == null));

    }

    public void setContentText(String text) {
        LogMgr.w("QaWarmTipsDialog", "setContentText");
        content = text;
    }

    /**
     * Needs mTvTitle from initContentView; a null or empty title leaves the layout's title
     * unchanged. This overloads, not overrides, Dialog's setTitle(CharSequence).
     */
    public void setTitle(String title) {
        if (TextUtil.isEmpty(title)) { return; }
        mTvTitle.setText(title);
    }

}
