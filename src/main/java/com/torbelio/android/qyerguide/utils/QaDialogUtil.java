/*
 * Adds ready-made dialogs for specific screens on top of the generic builders: deleting, guide
 * updates, broken guides, map routes, plan install, publishing and leaving an edit. It also adds
 * null-tolerant helpers that dismiss or cancel a dialog. Each builder creates the dialog, sets
 * texts from string resources, wires the buttons and returns it unshown. Where both buttons get
 * caller listeners, neither button closes the dialog by itself.
 */
package com.torbelio.android.qyerguide.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.androidex.util.ActivityUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaAlertDialog;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog.OnViewClickListener;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressAlertDialog;

public class QaDialogUtil extends QaDialogBaseUtil {
	
    /** 通用删除对话框，取消和删除 */
    public static QaConfirmDialog getCommonDeleteDialog(Context context, OnViewClickListener deleteListener) {
        QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
        setDialogCancelable(confirmDialog, true);
        
        confirmDialog.setContentText(R.string.confirm_delete);
        confirmDialog.setCancelText(R.string.cancel);
        confirmDialog.setOnCancelViewClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(QaBaseDialog dialog, View contentView) {
                dialog.dismiss();
            }
        });
        confirmDialog.setConfirmText(R.string.delete);
        // The confirm button carries the delete label and goes to deleteListener; cancel only
        // dismisses.
        confirmDialog.setOnConfirmViewClickListener(deleteListener);
        
        return confirmDialog;
    }

	/***
	 * 攻略更新提醒对话框
	 */
	public static QaConfirmDialog getJnUpdateDialog(Context context, OnViewClickListener ingoreClickListener, OnViewClickListener updateNowListener) {
		QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
		setDialogCancelable(confirmDialog, true);

		// Both buttons go to caller listeners, so the listeners decide whether the dialog closes.
		confirmDialog.setContentText(R.string.jn_has_update);
		confirmDialog.setCancelText(R.string.jn_ignore_update_read);
		confirmDialog.setOnCancelViewClickListener(ingoreClickListener);
		confirmDialog.setConfirmText(R.string.jn_update_right_now);
		confirmDialog.setOnConfirmViewClickListener(updateNowListener);
		
		// Colours are read from QaApplication.getExResources() rather than from the passed
		// context.
		confirmDialog.setOkTextColor(QaApplication.getExResources().getColor(R.color.selector_red_2_black30));
		confirmDialog.setCancelTextColor(QaApplication.getExResources().getColor(R.color.selector_black80_2_red));

		return confirmDialog;
	}
	
	/***
	 * 攻略损坏提示对话框，无法取消
	 */
	public static QaConfirmDialog getJnBrokenDialog(Context context, OnViewClickListener cancelListener, OnViewClickListener resetListener) {
		QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
		// Not cancelable and with no dismissing button, so the dialog stays up until one of the
		// caller's listeners closes it.
		setDialogCancelable(confirmDialog, false);

		confirmDialog.setContentText(R.string.guide_jn_broken_tip);
		confirmDialog.setCancelText(R.string.cancel);
		confirmDialog.setOnCancelViewClickListener(cancelListener);
		confirmDialog.setConfirmText(R.string.download_reset);
		confirmDialog.setOnConfirmViewClickListener(resetListener);

		return confirmDialog;

	}
	
	/**
	 * 地图路线优化对话框
	 */
	public static QaConfirmTitleDialog getMapDialog(Context context, OnViewClickListener listenerConfirm) {
		QaConfirmTitleDialog confirmDialog = new QaConfirmTitleDialog(context);
		setDialogCancelable(confirmDialog, true);
		confirmDialog.setTitleText(R.string.tip);
		confirmDialog.setContentText(R.string.map_route_dialog_content);
		confirmDialog.setCancelText(R.string.cancel);
		confirmDialog.setOnCancelViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView) {
				dialog.dismiss();
			}
		});
		confirmDialog.setConfirmText(R.string.confirm_ding);
		confirmDialog.setOnConfirmViewClickListener(listenerConfirm);
		return confirmDialog;
	}

	/**
	 * 安装行程应用提示对话框
	 */
	public static QaConfirmDialog getPlanInstallDialog(final Activity activity) {
		// Builds on the base cancelable confirm dialog, then replaces its default confirm label
		// with R.string.install.
		QaConfirmDialog confirmDialog = getConfirmDialog(activity, R.string.download_plan_to_edit, new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView) {
				// Dismisses first, then opens a fixed web address through
				// ActivityUtil.startUriActivity.
				dialog.dismiss();
				ActivityUtil.startUriActivity(activity, "http://www.guide.example/getapp/plan", true);
			}
		});
		confirmDialog.setConfirmText(R.string.install);
		return confirmDialog;
	}
	
	/**
	 * 发表游记loading对话框
	 */
	public static QaTextProgressAlertDialog getPublishLoadingDialog(Context context, OnViewClickListener listener) {
		QaTextProgressAlertDialog alertDialog = new QaTextProgressAlertDialog(context);
		// Not cancelable; its single button is labelled cancel and goes to the caller's listener,
		// which must close the dialog.
		setDialogCancelable(alertDialog, false);
		
		alertDialog.setContentText(R.string.loading_sending);
		alertDialog.setConfirmText(R.string.cancel);
		alertDialog.setOnConfirmViewClickListener(listener);
		return alertDialog;
	}
	
	/**
	 * 退出发表游记对话框
	 */
	public static QaConfirmDialog getGiveUpEditingDialog(Context context, OnViewClickListener listener) {
		QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
		setDialogCancelable(confirmDialog, true);
		confirmDialog.setContentText(R.string.u_sure_give_up_editing);
		// The confirm button means "keep editing" and only dismisses; the cancel button, labelled
		// give up, goes to the caller's listener.
		confirmDialog.setConfirmText(R.string.continue_edit);
		confirmDialog.setOnConfirmViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView) {
				dialog.dismiss();
			}
		});
		confirmDialog.setCancelText(R.string.giveup);
		confirmDialog.setOnCancelViewClickListener(listener);
		return confirmDialog;
	}
	public static QaAlertDialog getCommonAlertDialog(Context context, String messageText, String titleText, final String buttonText, OnViewClickListener listenerConfirm) {
		// No setDialogCancelable call, so cancel behaviour stays whatever QaAlertDialog sets by
		// default, and the button does not dismiss unless the listener does.
		QaAlertDialog alertDialog = new QaAlertDialog(context);
		alertDialog.setContentText(messageText);
		alertDialog.setTitleText(titleText);
		alertDialog.setConfirmText(buttonText);
		alertDialog.setOnConfirmViewClickListener(listenerConfirm);
		return alertDialog;
	}

    

	public static void dismissDialog(Dialog dialog) {
		try {
			// Null and hidden dialogs are skipped; any exception from dismiss is caught and
			// printed rather than passed to the caller.
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void cancelDialog(Dialog dialog) {
		try {
			if (dialog != null && dialog.isShowing()) {
				// Unlike dismiss, cancel also calls the dialog's cancel listener, such as the one
				// installed by setDialogCancelable or getProgressDialog.
				dialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
