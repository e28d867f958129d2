package com.androidex.window.pop;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 点外部即关闭的下拉弹窗：setDropDownAttr 记下锚点View和偏移，showAsDropDown() 按它们显示。
 */
public class ExPopWindow extends PopupWindow {

    private View mAnchor;
    private int mOffsetX;
    private int mOffsetY;

    public ExPopWindow(Context context) {
        super(context);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void setLayoutParams(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void setDropDownAttr(View anchor, int offsetX, int offsetY) {
        mAnchor = anchor;
        mOffsetX = offsetX;
        mOffsetY = offsetY;
    }

    public void showAsDropDown() {
        showAsDropDown(mAnchor, mOffsetX, mOffsetY);
    }
}
