/*
 * Builds preconfigured dialogs (alerts, confirms, titled variants, progress, rename, Wi-Fi, warm
 * tips and cache clearing) and returns them without showing them, so the caller must call show().
 * Overloads that take resource ids resolve them through the context and delegate to the String
 * overloads, which hold the real setup. Most builders set back-key and outside-touch behaviour
 * through setDialogCancelable, set the texts, then wire listeners. In the two-button dialogs the
 * caller's listener goes on one button and the other gets a listener that only dismisses. The
 * class keeps no state of its own.
 */
package com.torbelio.android.qyerguide.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.view.View;
import android.widget.CheckBox;

import com.androidex.util.TextUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaAlertDialog;
import com.torbelio.android.qyerguide.window.dialog.QaAlertTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog.OnViewClickListener;
import com.torbelio.android.qyerguide.window.dialog.QaClearConfirmDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;
import com.torbelio.android.qyerguide.window.dialog.QaWiFiConfirmDialog;
import com.torbelio.android.qyerguide.window.dialog.deal.QaWarmTipsDialog;
import com.torbelio.android.qyerguide.window.dialog.user.QaReNameTitleDialog;

public class QaDialogBaseUtil {

	/**
	 * @param cancelable
	 *            true点返回和任意位置取消;false否则
	 * */
	public static void setDialogCancelable(Dialog dialog, boolean cancelable) {
		// One flag drives both the back key and outside touches, so a dialog is either closable
		// both ways or neither way.
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
		// With cancelable true, any cancel listener set earlier is replaced, so a caller's own
		// cancel listener must be set after this call; with false, no listener is set or cleared.
		if (cancelable) {
			dialog.setOnCancelListener(new OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss();
				}
			});
		}
	}

	public static QaAlertDialog getAlertDialog(Context context, int messageId) {
		// The id is resolved through Context.getString, so an id that does not name a string
		// resource throws Resources.NotFoundException.
		return getAlertDialog(context, context.getString(messageId));
	}

	/** 可点返回取消的带确定按钮的Alert对话框,显示确定字样,点击直接关闭 */
	public static QaAlertDialog getAlertDialog(final Context context, String content) {
		QaAlertDialog alertDialog = new QaAlertDialog(context);
		// The result is a cancelable single-button alert whose button is labelled with
		// R.string.confirm_ding and only closes the dialog.
		setDialogCancelable(alertDialog, true);

		alertDialog.setContentText(content);
		alertDialog.setConfirmText(R.string.confirm_ding);
		alertDialog.setOnConfirmViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView) {
				dialog.dismiss();
			}
		});
		return alertDialog;
	}

	public static QaConfirmDialog getConfirmDialog(Context context, int contentRes,
			OnViewClickListener listener) {
		return getConfirmDialog(context, context.getString(contentRes), listener);
	}

	/** 可点返回取消的带确定取消按钮的Alert对话框,显示确定取消字样,点击直接关闭 */
	public static QaConfirmDialog getConfirmDialog(Context context, String content,
			OnViewClickListener listener) {
		// Null labels and -1 colours are sentinels that make the full overload keep its default
		// labels and the dialog's own colours.
		return getConfirmDialog(context, true, content, null, null, -1, -1, listener);
	}
	
	public static QaConfirmDialog getCustomConfirmDialog(Context context, int resContentId, int confirmId, int cancelId, OnViewClickListener listener) {
		// A resource id of 0 becomes null and so falls back to the default label; for example,
		// confirmId 0 with a real cancelId gives the default confirm text beside a custom cancel
		// text.
		return getConfirmDialog(context, true, context.getString(resContentId), confirmId != 0 ? context.getString(confirmId) : null, cancelId != 0 ? context.getString(cancelId) : null, -1, -1, listener);
	}
	
	public static QaConfirmDialog getCustomColorConfirmDialog(Context context, int resContentId, int resConfirmColorId, int resCancelColorId, OnViewClickListener listener) {
		// A colour id of 0 becomes -1, which leaves that button's colour untouched. Since -1 is
		// also opaque white (0xFFFFFFFF) as an int, that colour is never applied by the full
		// overload.
		return getConfirmDialog(context, true, context.getString(resContentId), null, null, resConfirmColorId != 0 ? context.getResources().getColor(resConfirmColorId) : -1, resCancelColorId != 0 ? context.getResources().getColor(resCancelColorId) : -1, listener);
	}
	
	/**
	 * @param isCancelable
	 *            true点返回和任意位置取消;false否则
	 * 
	 * */
	public static QaConfirmDialog getConfirmDialog(Context context, boolean isCancelable, String content,
			String confirmStr, String cancelStr, int confirmColor, int cancelColor, OnViewClickListener listener) {
		// The full confirm builder: the caller's listener handles the confirm button, and the
		// cancel button only dismisses.
		QaConfirmDialog confirmDialog = new QaConfirmDialog(context);
		setDialogCancelable(confirmDialog, isCancelable);

		confirmDialog.setContentText(content);
		// TextUtil.isEmpty treats both null and empty text as "use the default", so passing ""
		// gives R.string.confirm_ding, as null does.
		if (TextUtil.isEmpty(confirmStr)) {
			confirmDialog.setConfirmText(R.string.confirm_ding);
		} else {
			confirmDialog.setConfirmText(confirmStr);
		}
		if (TextUtil.isEmpty(cancelStr)) {
			confirmDialog.setCancelText(R.string.cancel);
		} else {
			confirmDialog.setCancelText(cancelStr);
		}
		
		// -1 means "no colour given"; any other value is applied as a colour int.
		if (confirmColor != -1) {
			confirmDialog.setConfirmTextColor(confirmColor);
		}
		
		if (cancelColor != -1) {
			confirmDialog.setCancelTextColor(cancelColor);
		}
		
		confirmDialog.setOnConfirmViewClickListener(listener);
		// The cancel button always just dismisses, so the caller only hears about confirm clicks.
		confirmDialog.setOnCancelViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView) {
				dialog.dismiss();
			}
		});
		
		return confirmDialog;
	}
	
	public static QaConfirmDialog getConfirmDialog(Context context, boolean isCancelable, int contentId, int okId, int cancelId, int okColorId, int cancelColorId, OnViewClickListener listener) {
		// Unlike getCustomConfirmDialog, every id here is resolved unconditionally, so passing 0
		// for any of them throws instead of falling back to a default.
		return getConfirmDialog(context, isCancelable, context.getString(contentId), context.getString(okId), context.getString(cancelId), context.getResources().getColor(okColorId), context.getResources().getColor(cancelColorId), listener);
	}

	public static QaTextProgressDialog getProgressDialogCancelDisable(Context context, int messageId) {
		// Not cancelable and with no cancel listener, so only code can close this dialog.
		return getProgressDialog(context, context.getString(messageId), false, null);
	}

	/** 点击back键,或者点击对话框以外的任何位置都不取消对话框 */
	public static QaTextProgressDialog getProgressDialogCancelDisable(Context context, String message) {
		return getProgressDialog(context, message, false, null);
	}

	public static QaTextProgressDialog getProgressDialogCancelable(Context context, int messageId,
			OnCancelListener cancelListener) {
		// Back or an outside touch cancels the dialog and calls cancelListener, which may be null.
		return getProgressDialog(context, context.getString(messageId), true, cancelListener);
	}

	/** 点击back键,或者点击对话框以外的任何位置取消对话框 */
	public static QaTextProgressDialog getProgressDialogCancelable(Context context, String message,
			OnCancelListener cancelListener) {
		return getProgressDialog(context, message, true, cancelListener);
	}

	public static QaTextProgressDialog getProgressDialog(Context context, String message, boolean cancelable,
			OnCancelListener cancelListener) {
		// Cancel flags are set directly instead of through setDialogCancelable, so the caller's
		// cancelListener is installed as given rather than replaced by a listener that only
		// dismisses.
		QaTextProgressDialog textProgressDialog = new QaTextProgressDialog(context);

		textProgressDialog.setContentText(message);
		textProgressDialog.setCancelable(cancelable);
		textProgressDialog.setCanceledOnTouchOutside(cancelable);
		// Passing null clears any cancel listener the dialog had.
		textProgressDialog.setOnCancelListener(cancelListener);

		return textProgressDialog;
	}

	/** 可点返回取消的带标题和确定按钮的Alert对话框,显示确定字样,点击直接关闭 */
	public static QaAlertTitleDialog getAlertTitleDialog(Context context, int titleId, String content) {
		// Only the title is resolved from resources; the content text is used as given.
		return getAlertTitleDialog(context, context.getString(titleId), content);
	}

	/** 可点返回取消的带标题和确定按钮的Alert对话框,显示确定字样,点击直接关闭 */
	public static QaAlertTitleDialog getAlertTitleDialog(Context context, int titleId, int messageId) {
		return getAlertTitleDialog(context, context.getString(titleId), context.getString(messageId));
	}

	/** 可点返回取消的带标题和确定按钮的Alert对话框,显示确定字样,点击直接关闭 */
	public static QaAlertTitleDialog getAlertTitleDialog(final Context context, String title, String content) {
		// Same setup as getAlertDialog, plus a title line.
		QaAlertTitleDialog confirmDialog = new QaAlertTitleDialog(context);
		setDialogCancelable(confirmDialog, true);

		confirmDialog.setTitleText(title);
		confirmDialog.setContentText(content);
		confirmDialog.setConfirmText(R.string.confirm_ding);
		confirmDialog.setOnConfirmViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView) {
				dialog.dismiss();
			}
		});
		return confirmDialog;
	}

	public static QaConfirmTitleDialog getConfirmTitleDialog(Context context, int titleId, int messageeId,
			OnViewClickListener listener) {
		return getConfirmTitleDialog(context, context.getString(titleId), context.getString(messageeId), listener);
	}

	public static QaConfirmTitleDialog getConfirmTitleDialog(Context context, int titleId, String messageeStr,
			OnViewClickListener listener) {
		return getConfirmTitleDialog(context, context.getString(titleId), messageeStr, listener);
	}

	/** 可点返回取消的带标题和确定取消按钮的Alert对话框,显示确定取消字样,点击直接关闭 */
	public static QaConfirmTitleDialog getConfirmTitleDialog(Context context, String content,
			OnViewClickListener listener) {
		// Uses R.string.tip as the title when the caller gives only the content.
		return getConfirmTitleDialog(context, context.getString(R.string.tip), content, listener);
	}

	public static QaConfirmTitleDialog getConfirmTitleDialog(Context context, int contentId,
			OnViewClickListener listener) {
		return getConfirmTitleDialog(context, context.getString(R.string.tip), context.getString(contentId), listener);
	}

	/**
	 * @param content
	 *            正文内容
	 * @param listener
	 *            确定的listener
	 * */
	public static QaConfirmTitleDialog getConfirmTitleDialog(Context context, String title, String content,
			OnViewClickListener listener) {
		QaConfirmTitleDialog confirmDialog = new QaConfirmTitleDialog(context);
		// Titled confirm dialogs are always cancelable by back and outside touch; this overload
		// has no flag to turn that off.
		setDialogCancelable(confirmDialog, true);

		confirmDialog.setTitleText(title);
		confirmDialog.setContentText(content);
		confirmDialog.setConfirmText(R.string.confirm_ding);
		// Confirm goes to the caller's listener, which must dismiss the dialog itself if it should
		// close.
		confirmDialog.setOnConfirmViewClickListener(listener);
		confirmDialog.setCancelText(R.string.cancel);
		confirmDialog.setOnCancelViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView) {
				dialog.dismiss();
			}
		});
		return confirmDialog;
	}

	public static QaReNameTitleDialog getReNameTitleDialog(Context context, String oldPlanName, OnViewClickListener listener) {
		QaReNameTitleDialog retitleDialog = new QaReNameTitleDialog(context);
		setDialogCancelable(retitleDialog, true);

		// The edit field starts filled with the old name; the confirm listener is expected to read
		// the new name from the dialog.
		retitleDialog.setContent(oldPlanName);
		retitleDialog.setConfirmText(R.string.confirm_ding);
		retitleDialog.setOnConfirmViewClickListener(listener);
		retitleDialog.setCancelText(R.string.cancel);
		retitleDialog.setOnCancelViewClickListener(new OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View view) {
				dialog.dismiss();
			}
		});
		return retitleDialog;
	}
	
	public static QaWiFiConfirmDialog getWifiConfirmDialog(Context context, int contentId, int confirmId, int cancelId, QaWiFiConfirmDialog.OnViewClickListener listener) {
		QaWiFiConfirmDialog wiFiConfirmDialog = new QaWiFiConfirmDialog(context);
		// Not cancelable, so the user can only leave by pressing one of the two buttons.
		setDialogCancelable(wiFiConfirmDialog, false);
		
		wiFiConfirmDialog.setContentText(contentId);
		wiFiConfirmDialog.setConfirmText(confirmId);
		wiFiConfirmDialog.setOnConfirmViewClickListener(listener);
		wiFiConfirmDialog.setCancelText(cancelId);
		// This variant's listener also receives the dialog's CheckBox, which the cancel path
		// ignores.
		wiFiConfirmDialog.setOnCancelViewClickListener(new QaWiFiConfirmDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView, CheckBox checkBox) {
				dialog.dismiss();
			}
		});
		
		return wiFiConfirmDialog;
	}
	
	/**
	 * Roles are the reverse of getWifiConfirmDialog: here confirm only dismisses and the caller's
	 * listener goes on the cancel button.
	 */
	public static QaWiFiConfirmDialog getWifiChangeDialog(Context context, int contentId, int confirmId, int cancelId, QaWiFiConfirmDialog.OnViewClickListener listener) {
		QaWiFiConfirmDialog wiFiConfirmDialog = new QaWiFiConfirmDialog(context);
		setDialogCancelable(wiFiConfirmDialog, false);
		
		wiFiConfirmDialog.setContentText(contentId);
		wiFiConfirmDialog.setConfirmText(confirmId);
		wiFiConfirmDialog.setOnConfirmViewClickListener(new QaWiFiConfirmDialog.OnViewClickListener() {
			
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView, CheckBox checkBox) {
				dialog.dismiss();
			}
		});
		wiFiConfirmDialog.setCancelText(cancelId);
		wiFiConfirmDialog.setOnCancelViewClickListener(listener);
		
		return wiFiConfirmDialog;
	}
	
	
	

	public static QaWarmTipsDialog getWarmTipsDialog(Context context, String contentText) {
		QaWarmTipsDialog warmTipsDialog = new QaWarmTipsDialog(context);

		// Only outside touches are disabled; the back key keeps the dialog's default behaviour,
		// and no button listeners are wired here.
		warmTipsDialog.setCanceledOnTouchOutside(false);
		warmTipsDialog.setContentText(contentText);
		return warmTipsDialog;
	}
	
	/**
	 * 清理缓存文件提示框
	 */
	public static QaClearConfirmDialog getClearConfirmDialog(Context context, String title, String bookSize, String appSize, int confirmId, int cancelId, QaClearConfirmDialog.OnViewClickListener listener){
		QaClearConfirmDialog confirmDialog = new QaClearConfirmDialog(context);
		// Not cancelable, so the dialog closes only through its buttons; cancel just dismisses
		// while confirm goes to the caller's listener.
		setDialogCancelable(confirmDialog, false);
		confirmDialog.setContentText(title);
		confirmDialog.setConfirmText(confirmId);
		confirmDialog.setOnConfirmViewClickListener(listener);
		// The size strings are shown as given, with no formatting or unit conversion here.
		confirmDialog.setBookSize(bookSize);
		confirmDialog.setAPpSize(appSize);
		confirmDialog.setCancelText(cancelId);
		confirmDialog.setOnCancelViewClickListener(new QaClearConfirmDialog.OnViewClickListener() {
			@Override
			public void onViewClick(QaBaseDialog dialog, View contentView, CheckBox checkBox) {
				dialog.dismiss();
			}
		});
		
		return confirmDialog;
	}
	
}
