/*
 * Builds titled confirm dialogs for order flows without showing them; the caller calls show on the
 * result.
 */
package com.torbelio.android.qyerguide.window.dialog.deal;

import android.app.Activity;
import android.view.View;

import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;

/**
 * 订单相关的弹窗
 */
public class QaDialogUtils {

    /**
     * 带标题的确认框, 取消按钮默认关闭弹窗, 确认按钮交给lisn处理
     */
    public static QaConfirmTitleDialog getConfirmTitleDialog(Activity activity, int titleResId, String content, QaBaseDialog.OnViewClickListener lisn) {
        QaConfirmTitleDialog dialog = new QaConfirmTitleDialog(activity);
        dialog.setTitleText(titleResId);
        dialog.setContentText(content);
        dialog.setCancelText(R.string.cancel);
        dialog.setOnConfirmViewClickListener(lisn);
        // Cancel always dismisses. The confirm button does nothing beyond lisn, so lisn must
        // dismiss the dialog itself when it should close.
        dialog.setOnCancelViewClickListener(new QaBaseDialog.OnViewClickListener() {

            @Override
            public void onViewClick(QaBaseDialog baseDialog, View v) {
                baseDialog.dismiss();
            }
        });
        return dialog;
    }

    private QaDialogUtils() {
    }
}
