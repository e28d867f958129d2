package com.androidex.plugin;

import android.app.Activity;
import android.view.View;

/**
 * 自己生成内容View的部件：构造时以构造参数调用 onCreateView，返回值即内容View。
 * 注意 onCreateView 在子类字段初始化之前执行。
 */
public abstract class ExLayoutWidget extends ExBaseWidget {

    public ExLayoutWidget(Activity activity, Object... args) {
        super(activity);
        setContentView(onCreateView(activity, args));
    }

    protected abstract View onCreateView(Activity activity, Object... args);
}
