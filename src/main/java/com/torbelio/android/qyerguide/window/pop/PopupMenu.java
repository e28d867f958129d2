/*
 * Shows a small transparent popup above an anchor view with either a retry or a copy icon wired to
 * the caller's listener, and closes it on a touch outside. The constructor stores the listeners,
 * reads three pixel dimensions, configures the window and finally inflates the layout. show places
 * the window using the anchor's screen position and its tag.
 */
package com.torbelio.android.qyerguide.window.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.torbelio.android.qyerguide.R;

/**
 * 一个监听器时只显示重试，两个监听器时只显示复制
 */
@Deprecated
public class PopupMenu {

    private PopupWindow popupWindow;
    /**
     * These pixel sizes only position the window, since the window itself is set to wrap its
     * content.
     */
    private int popupWidth;
    private int popupOffset;
    private int popupHeight;
    private View.OnClickListener[] onClickListeners;

    public PopupMenu(Context context, View.OnClickListener... onClickListeners) {
        this.onClickListeners = onClickListeners;

        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.popup_width);
        popupHeight = context.getResources().getDimensionPixelSize(R.dimen.popup_height);
        popupOffset = context.getResources().getDimensionPixelSize(R.dimen.popup_offset);

        popupWindow = new PopupWindow(context, null, R.style.ex_theme_dialog_bg_transparent);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);

        popupWindow.setAnimationStyle(android.R.style.Animation_Toast);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Outside touches close the popup and return true, so they are consumed rather
                // than passed on.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    PopupMenu.this.dismiss();
                    return true;
                }
                return false;
            }
        });
        // Must come after onClickListeners is assigned, because setContentView reads the array.
        setContentView(LayoutInflater.from(context).inflate(R.layout.popup_menu, null));
    }

    private void setContentView(View root) {
        popupWindow.setContentView(root);
        ImageView ivCopy = (ImageView) root.findViewById(R.id.ivCopy);
        ImageView ivRetry = (ImageView) root.findViewById(R.id.ivRetry);

        // Any other count, such as zero or three, leaves both icons as the layout declares them,
        // with no listener attached.
        if (onClickListeners.length == 1) {
            ivCopy.setVisibility(View.GONE);
            ivRetry.setVisibility(View.VISIBLE);
            ivRetry.setOnClickListener(onClickListeners[0]);
        } else if (onClickListeners.length == 2) {
            ivRetry.setVisibility(View.GONE);
            ivCopy.setVisibility(View.VISIBLE);
            ivCopy.setOnClickListener(onClickListeners[0]);
        }
    }

    public void show(View anchor) {
        if (onClickListeners == null || anchor == null) {
            return;
        }
        int xOffset = 0;
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);

        // A Boolean tag shifts the popup by half of popupOffset: left for true, right for false. A
        // null or non-Boolean tag leaves it centred on the anchor.
        Object tag = anchor.getTag();
        if (tag == null) {
            xOffset = 0;
        } else if (tag instanceof Boolean) {
            if ((Boolean) tag) {
                xOffset = -popupOffset;
            } else {
                xOffset = popupOffset;
            }
        }
        // Example: anchor left 100, width 80, popupWidth 120, popupOffset 20, tag true gives x =
        // 100 - 60 + 40 - 10 = 70. y is the anchor's top minus popupHeight, which puts the popup
        // above the anchor.
        popupWindow.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] - popupWidth / 2 + anchor.getWidth() / 2 + xOffset / 2, location[1] - popupHeight);
    }

    public void dismiss() {
        if (isShowing()) {
            popupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return popupWindow != null && popupWindow.isShowing();
    }

}
