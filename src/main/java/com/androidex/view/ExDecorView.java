package com.androidex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbelio.android.qyerguide.R;

/**
 * 带标题栏的容器：顶部是 id 为 R.id.ex_decor_view_title 的标题栏(依次为左、中、右三块)，
 * setContentView 放入的内容排在标题栏下方(标题栏隐藏时从顶部开始)。也可直接写在布局里当标题栏用。
 */
public class ExDecorView extends RelativeLayout {

    private final LinearLayout mTitleView;
    private final LinearLayout mTitleLeft;
    private final LinearLayout mTitleMiddle;
    private final LinearLayout mTitleRight;
    private final int mTitleHeight;
    private View mContentView;

    public ExDecorView(Context context) {
        this(context, null);
    }

    public ExDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTitleHeight = getResources().getDimensionPixelSize(R.dimen.qa_title_bar_height);
        mTitleView = new LinearLayout(context);
        mTitleView.setId(R.id.ex_decor_view_title);
        mTitleView.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLeft = newTitleBlock(context, Gravity.CENTER_VERTICAL | Gravity.LEFT);
        mTitleMiddle = newTitleBlock(context, Gravity.CENTER);
        mTitleRight = newTitleBlock(context, Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        mTitleView.addView(mTitleLeft, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mTitleView.addView(mTitleMiddle, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        mTitleView.addView(mTitleRight, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(mTitleView, lp);
    }

    private static LinearLayout newTitleBlock(Context context, int gravity) {
        LinearLayout block = new LinearLayout(context);
        block.setOrientation(LinearLayout.HORIZONTAL);
        block.setGravity(gravity);
        return block;
    }

    public LinearLayout getTitleView() {
        return mTitleView;
    }

    /** 内容放在标题栏下方，替换之前的内容 */
    public void setContentView(View contentView) {
        if (mContentView != null) {
            removeView(mContentView);
        }
        mContentView = contentView;
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(BELOW, R.id.ex_decor_view_title);
        addView(contentView, 0, lp);
    }

    public View addTitleLeftView(View view) {
        mTitleLeft.addView(view);
        return view;
    }

    public View addTitleMiddleView(View view) {
        mTitleMiddle.addView(view);
        return view;
    }

    public View addTitleRightView(View view) {
        mTitleRight.addView(view);
        return view;
    }

    /** 左侧的返回按钮(白色箭头) */
    public ImageView addTitleLeftImageViewBack(OnClickListener listener) {
        return addTitleLeftImageView(R.drawable.ic_back_white, listener);
    }

    public ImageView addTitleLeftImageView(int drawableResId, OnClickListener listener) {
        return (ImageView) addTitleLeftView(newTitleImageView(drawableResId, listener));
    }

    public ImageView addTitleRightImageView(int drawableResId, OnClickListener listener) {
        return (ImageView) addTitleRightView(newTitleImageView(drawableResId, listener));
    }

    private ImageView newTitleImageView(int drawableResId, OnClickListener listener) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableResId);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setLayoutParams(new LinearLayout.LayoutParams(mTitleHeight, mTitleHeight));
        iv.setOnClickListener(listener);
        return iv;
    }
}
