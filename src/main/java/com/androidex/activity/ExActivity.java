package com.androidex.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;

import com.androidex.view.ExDecorView;
import com.torbelio.android.qyerguide.R;

/**
 * Activity 基类：setContentView 放入的内容被包在 ExDecorView 里，上方是标题栏。
 */
public class ExActivity extends FragmentActivity {

    private ExDecorView mExDecorView;

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        getExDecorView().setContentView(view);
        if (mExDecorView.getParent() == null) {
            super.setContentView(mExDecorView);
        }
    }

    /** 标题栏和内容的容器，第一次取时创建 */
    protected ExDecorView getExDecorView() {
        if (mExDecorView == null) {
            mExDecorView = new ExDecorView(this);
            mExDecorView.getTitleView().setBackgroundColor(getResources().getColor(R.color.qa_bg_title_bar_main));
        }
        return mExDecorView;
    }

    public LinearLayout getTitleView() {
        return getExDecorView().getTitleView();
    }

    /**
     * translucent 为true时状态栏透明、界面延伸到状态栏下；fitsSystemWindows 为true时
     * 内容仍为状态栏留出顶部空间。
     */
    public void setStatusBarTranslucent(boolean translucent, boolean fitsSystemWindows) {
        if (translucent) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        getExDecorView().setFitsSystemWindows(fitsSystemWindows);
    }

    protected String simpleTag() {
        return getClass().getSimpleName();
    }
}
