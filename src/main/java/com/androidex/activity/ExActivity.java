/*
 * Base activity with two window helpers: looking up the optional title bar, and switching the
 * translucent status-bar flag together with the content root's fitsSystemWindows.
 */
package com.androidex.activity;

import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.torbelio.android.qyerguide.R;

/**
 * Activity 基类
 */
public class ExActivity extends FragmentActivity {

    /** 标题栏：界面中 id 为 R.id.ex_decor_view_title 的View，没有时为 null */
    public LinearLayout getTitleView() {
        return (LinearLayout) findViewById(R.id.ex_decor_view_title);
    }

    /**
     * translucent 为true时状态栏透明、界面延伸到状态栏下；fitsSystemWindows 为true时
     * 界面的根View仍为状态栏留出顶部空间。
     */
    public void setStatusBarTranslucent(boolean translucent, boolean fitsSystemWindows) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // The root is the first child of android.R.id.content, the view set through
        // setContentView; before any content is set there is no child, and the null check skips
        // it.
        View root = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        if (root != null) {
            root.setFitsSystemWindows(fitsSystemWindows);
        }
    }
}
