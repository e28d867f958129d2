package com.torbelio.android.auth.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.torbelio.android.qyerguide.activity.setting.AccountSecurityActivity;

/**
 * 绑定手机提示框: "去绑定"打开应用的手机绑定页(账号安全), 关闭提示框即关闭本页.
 */
public class BindPhoneDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new AlertDialog.Builder(this)
                .setTitle("绑定手机")
                .setMessage("为了您的账号安全，请先绑定手机号")
                .setPositiveButton("去绑定", (dialog, which) -> AccountSecurityActivity.startActivity(this))
                .setNegativeButton("取消", null)
                .setOnDismissListener(dialog -> finish())
                .show();
    }

    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, BindPhoneDialogActivity.class));
    }
}
