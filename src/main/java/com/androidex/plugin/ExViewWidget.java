package com.androidex.plugin;

import android.app.Activity;
import android.view.View;

/**
 * 管理一个已存在的View的部件：构造时以该View和构造参数调用 onInitView。
 */
public abstract class ExViewWidget extends ExBaseWidget {

    public ExViewWidget(Activity activity, View contentView, Object... args) {
        super(activity);
        setContentView(contentView);
        onInitView(contentView, args);
    }

    protected abstract void onInitView(View contentView, Object... args);
}
