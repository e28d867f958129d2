/*
 * Adds helpers that put fragments into a container and show one fragment while hiding the rest.
 * Both commit with state loss allowed.
 */
package com.torbelio.android.lib.activity;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

/**
 * 承载Fragment的Activity基类
 */
public abstract class QyerFragmentActivity extends QyerActivity {

    /** 把fragment加到容器中并提交(主线程下一轮执行, 调用方可先设置参数) */
    public void addFragment(int containerViewId, Fragment fragment) {
        // commitAllowingStateLoss does not throw after state is saved, but the transaction may be
        // lost if the activity is recreated.
        getSupportFragmentManager().beginTransaction().add(containerViewId, fragment).commitAllowingStateLoss();
    }

    /** 只显示fragment, 隐藏其它已添加的fragment */
    public void switchFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment added : getSupportFragmentManager().getFragments()) {
            // Fragments are compared by identity, and only added ones are hidden.
            if (added != fragment && added.isAdded()) {
                ft.hide(added);
            }
        }
        ft.show(fragment).commitAllowingStateLoss();
    }
}
