package com.qy.qycontract;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.joy.ui.view.dialog.QaBaseDialog;
import com.joy.utils.DensityUtil;

/**
 * The user agreement and privacy policy, to be agreed before the app runs. Views (built in code):
 * title android.R.id.title, message android.R.id.message, the policy link android.R.id.text1
 * ("《隐私政策》"), cancel android.R.id.button2 ("不同意") and confirm android.R.id.button1
 * ("同意"). Confirm records agreement to the current contract version; back and outside taps do
 * not close it.
 */
public class QyContractDialog extends QaBaseDialog {

    public interface EventListener {
        void onConfirm();

        void onClickContract(String url);

        void onCancel();
    }

    private static final String PREFS = "qy_contract";
    private static int sContractVersion;

    private final String mPrivacyUrl;
    private final EventListener mListener;

    private QyContractDialog(Builder builder) {
        super(builder.mContext);
        mPrivacyUrl = builder.mPrivacyUrl;
        mListener = builder.mListener;
        setCancelable(false);
        setViewText(android.R.id.title, "用户协议与隐私政策");
        setViewText(android.R.id.message, "感谢您的信任！在使用前，请您仔细阅读并充分理解《隐私政策》的全部条款，"
                + "了解我们如何收集、使用和保护您的个人信息。点击“同意”即表示您已阅读并同意；"
                + "点击“不同意”，您仍可浏览基础内容。");
        setViewText(android.R.id.text1, "《隐私政策》");
        setViewText(android.R.id.button2, "不同意");
        setViewText(android.R.id.button1, "同意");
    }

    /** Agreement is kept per contract version; a new version has to be agreed again. */
    public static void setContractVersion(int version) {
        sContractVersion = version;
    }

    public static boolean isAgree(Context context) {
        return prefs(context).getBoolean(key(), false);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String key() {
        return "agree_" + sContractVersion;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LinearLayout content = newTextContentView(android.R.id.title, android.R.id.message,
                android.R.id.button2, android.R.id.button1);
        TextView link = new TextView(getContext());
        link.setId(android.R.id.text1);
        link.setTextColor(0xFF10B068);
        link.setPadding(0, DensityUtil.dip2px(getContext(), 8), 0, 0);
        content.addView(link, 2);
        setContentView(content);
    }

    @Override
    protected void initContentView() {
        int[] ids = {android.R.id.title, android.R.id.message, android.R.id.text1, android.R.id.button2, android.R.id.button1};
        for (int id : ids) {
            applyText(id);
        }
        findViewById(android.R.id.text1).setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onClickContract(mPrivacyUrl);
            }
        });
        findViewById(android.R.id.button2).setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onCancel();
            }
        });
        findViewById(android.R.id.button1).setOnClickListener(v -> {
            prefs(getContext()).edit().putBoolean(key(), true).apply();
            dismiss();
            if (mListener != null) {
                mListener.onConfirm();
            }
        });
    }

    public static class Builder {

        private final Context mContext;
        private String mPrivacyUrl;
        private EventListener mListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setClientPrivacyUrl(String url) {
            mPrivacyUrl = url;
            return this;
        }

        public Builder setEventListener(EventListener listener) {
            mListener = listener;
            return this;
        }

        /** Shows the dialog; once the current version is agreed it goes straight on to onConfirm. */
        public QyContractDialog show() {
            if (isAgree(mContext)) {
                if (mListener != null) {
                    mListener.onConfirm();
                }
                return null;
            }
            QyContractDialog dialog = new QyContractDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
