/*
 * Builds a fixed-height title bar as the first child of a RelativeLayout and pins it to the top.
 * The bar is a horizontal row: a left block, a weight-1 spacer and a right block. Icon buttons are
 * appended to either block as squares whose side equals the title height, so they fill the bar
 * vertically. Other children, for example from XML, can position themselves relative to
 * R.id.ex_decor_view_title.
 */
package com.androidex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torbelio.android.qyerguide.R;

/**
 * 标题栏容器：顶部是 id 为 R.id.ex_decor_view_title 的标题栏，左右两端可加图标按钮，
 * 中间留空。可直接写在布局里当标题栏用。
 */
public class ExDecorView extends RelativeLayout {

    private final LinearLayout mTitleLeft;
    private final LinearLayout mTitleRight;
    private final int mTitleHeight;

    public ExDecorView(Context context) {
        this(context, null);
    }

    public ExDecorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The title height sets both the bar's height and each button's width and height.
        mTitleHeight = getResources().getDimensionPixelSize(R.dimen.qa_title_bar_height);
        LinearLayout title = new LinearLayout(context);
        title.setId(R.id.ex_decor_view_title);
        title.setOrientation(LinearLayout.HORIZONTAL);
        mTitleLeft = new LinearLayout(context);
        mTitleRight = new LinearLayout(context);
        title.addView(mTitleLeft, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The zero-width view with weight 1 takes all leftover width, which pushes the right block
        // to the far end.
        title.addView(new View(context), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        title.addView(mTitleRight, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, mTitleHeight);
        lp.addRule(ALIGN_PARENT_TOP);
        addView(title, lp);
    }

    /** 左侧的返回按钮(白色箭头) */
    public ImageView addTitleLeftImageViewBack(OnClickListener listener) {
        return addTitleLeftImageView(R.drawable.ic_back_white, listener);
    }

    public ImageView addTitleLeftImageView(int drawableResId, OnClickListener listener) {
        return addTitleImageView(mTitleLeft, drawableResId, listener);
    }

    public ImageView addTitleRightImageView(int drawableResId, OnClickListener listener) {
        return addTitleImageView(mTitleRight, drawableResId, listener);
    }

    private ImageView addTitleImageView(LinearLayout block, int drawableResId, OnClickListener listener) {
        ImageView iv = new ImageView(getContext());
        iv.setImageResource(drawableResId);
        iv.setScaleType(ImageView.ScaleType.CENTER);
        iv.setOnClickListener(listener);
        // Buttons are appended in call order, so each new button in a block sits to the right of
        // the earlier ones.
        block.addView(iv, new LinearLayout.LayoutParams(mTitleHeight, mTitleHeight));
        return iv;
    }
}
