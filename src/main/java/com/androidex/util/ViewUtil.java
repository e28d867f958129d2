/*
 * Static view helpers. The visibility setters accept null and skip the call when the state already
 * matches, and the ImageView variants also set or drop the image. Layout inflation falls back to
 * the application context. The list factories build list views with dividers, selector highlight,
 * fading edge and overscroll glow turned off through one shared clean step.
 * setViewPagerScrollDuration uses reflection on ViewPager to fix its paging animation time.
 */
package com.androidex.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import com.androidex.context.ExApplication;
import com.androidex.view.Listview.PinnedHeaderListView;
import com.androidex.view.Listview.XListView;

import java.lang.reflect.Field;

/**
 * View 的显示隐藏、布局生成和干净(无分割线、无选中背景、无边缘渐隐)列表的创建
 */
public class ViewUtil {

    public static void showView(View v) {
        if (v != null && v.getVisibility() != View.VISIBLE) {
            v.setVisibility(View.VISIBLE);
        }
    }

    /** INVISIBLE：不可见但占位 */
    public static void hideView(View v) {
        if (v != null && v.getVisibility() != View.INVISIBLE) {
            v.setVisibility(View.INVISIBLE);
        }
    }

    /** GONE：不可见也不占位 */
    public static void goneView(View v) {
        if (v != null && v.getVisibility() != View.GONE) {
            v.setVisibility(View.GONE);
        }
    }

    public static void showImageView(ImageView iv, int resId) {
        if (iv != null) {
            iv.setImageResource(resId);
            showView(iv);
        }
    }

    /** 隐藏并去掉图片 */
    public static void hideImageView(ImageView iv) {
        if (iv != null) {
            hideView(iv);
            // Clears the drawable after hiding, so the view holds no image while hidden;
            // showImageView sets a new one before showing it again.
            iv.setImageDrawable(null);
        }
    }

    public static void goneImageView(ImageView iv) {
        if (iv != null) {
            goneView(iv);
            iv.setImageDrawable(null);
        }
    }

    public static View inflateLayout(int layoutResId) {
        return inflateLayout(layoutResId, null);
    }

    /** root 不为 null 时生成的布局加入 root，返回 root */
    public static View inflateLayout(int layoutResId, ViewGroup root) {
        // With a null root, the application context is used and, by LayoutInflater's rules, the
        // layout's own root params are not applied. With a root, the view is attached and the root
        // is returned.
        Context context = root == null ? ExApplication.getContext() : root.getContext();
        return LayoutInflater.from(context).inflate(layoutResId, root);
    }

    /** 高 dp 的空白View，可作列表的头或尾 */
    public static View inflateSpaceViewBydp(int dp) {
        View v = new View(ExApplication.getContext());
        // AbsListView.LayoutParams is the params type that list views use for header and footer
        // views; the height comes from DensityUtil.dip2px.
        v.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(dp)));
        return v;
    }

    public static ListView getCleanListView(Context context, int id) {
        return clean(new ListView(context), id);
    }

    public static XListView getCleanXListView(Context context, int id) {
        return clean(new XListView(context), id);
    }

    public static PinnedHeaderListView getCleanPinnedHeaderListView(Context context, int id) {
        return clean(new PinnedHeaderListView(context), id);
    }

    public static ExpandableListView getCleanExpandListView(Context context, int id) {
        ExpandableListView elv = clean(new ExpandableListView(context), id);
        // A null indicator removes the default expand arrow from group rows.
        elv.setGroupIndicator(null);
        return elv;
    }

    /** id 为0时不设置id */
    protected static <T extends ListView> T clean(T lv, int id) {
        if (id != 0) {
            lv.setId(id);
        }
        lv.setDivider(null);
        lv.setDividerHeight(0);
        // A transparent selector and cache color hint keep pressed rows and scrolling from
        // painting a background over the items.
        lv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        lv.setCacheColorHint(Color.TRANSPARENT);
        lv.setVerticalFadingEdgeEnabled(false);
        lv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        return lv;
    }

    /** 把 ViewPager 翻页动画的时长固定为 duration 毫秒 */
    public static void setViewPagerScrollDuration(ViewPager viewPager, final int duration) {
        try {
            Interpolator interpolator = null;
            try {
                // Reuses the pager's own static interpolator, so only the duration changes. If the
                // field can't be read, the null interpolator makes Scroller use its default.
                Field fi = ViewPager.class.getDeclaredField("sInterpolator");
                fi.setAccessible(true);
                interpolator = (Interpolator) fi.get(null);
            } catch (Exception ignored) {
                // 用默认插值器
            }
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            // The replacement Scroller ignores the duration passed to startScroll and always uses
            // the captured one. Any failure to set the field is only printed, and the pager keeps
            // its own scroller.
            field.set(viewPager, new Scroller(viewPager.getContext(), interpolator) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int ignored) {
                    super.startScroll(startX, startY, dx, dy, duration);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
