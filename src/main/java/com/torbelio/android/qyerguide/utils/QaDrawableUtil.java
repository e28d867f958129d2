/*
 * Cross-fades two stacked drawables so that their alpha values always add up to 255. A factory
 * builds an exchanger for the main title bar, with a colour layer under a top shadow layer. The
 * nested exchanger wraps both layers in one LayerDrawable that callers set as a background.
 * Callers then drive the fade by calling exchangeAlpha with the bottom layer's alpha.
 * resetCurrentAlpha reapplies the stored value to both layers.
 */
package com.torbelio.android.qyerguide.utils;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.torbelio.android.qyerguide.R;

public class QaDrawableUtil {


    /**
     * The bottom layer is a colour resource and the top layer is the shadow, so a new exchanger
     * shows only the shadow until exchangeAlpha raises the colour's alpha.
     */
    public static DrawableAlphaExchanger getTitleMainExchanger(Resources resources) {
        return new DrawableAlphaExchanger(resources.getDrawable(R.color.qa_bg_title_bar_main),
                resources.getDrawable(R.drawable.bg_cover_shadow_top));
    }


    /**
     * 透明度渐变
     */
    public static class DrawableAlphaExchanger {
        //第一层透明度为alpha，第二层为255-alpha
        private LayerDrawable mLayerDrawable;
        /**
         * Holds the bottom layer's alpha, always within 0..255 after construction; the top layer
         * is kept at 255 minus this value.
         */
        private int           mBtmDrawableAlpha;

        public DrawableAlphaExchanger(Drawable btmDrawable, Drawable topDrawable) {
            // Starts fully on the top layer: bottom alpha 0 and top alpha 255, matching the stored
            // field.
            mBtmDrawableAlpha = 0;
            btmDrawable.setAlpha(0);
            mLayerDrawable = new LayerDrawable(new Drawable[]{btmDrawable, topDrawable});
            topDrawable.setAlpha(255);
        }

        /**
         * 返回透明度控制包装后的背景
         */
        public LayerDrawable getLayerDrawable() {
            return mLayerDrawable;
        }

        /**
         * 同步背景alpha
         */
        public void resetCurrentAlpha() {
            // Writes the stored pair back to both layers, so alpha set on the drawables elsewhere
            // is overwritten with the state this exchanger tracks.
            mLayerDrawable.getDrawable(0).setAlpha(mBtmDrawableAlpha);
            mLayerDrawable.getDrawable(1).setAlpha(255 - mBtmDrawableAlpha);
        }

        public int getCurrentAlpha() {
            return mBtmDrawableAlpha;
        }

        public boolean exchangeAlpha(int nextBtmDrawableAlpha) {
            // Clamps the request into 0..255, so 300 becomes 255 (bottom opaque, top 0) and -5
            // becomes 0.
            nextBtmDrawableAlpha = nextBtmDrawableAlpha < 0 ? 0 : nextBtmDrawableAlpha;
            nextBtmDrawableAlpha = nextBtmDrawableAlpha > 255 ? 255 : nextBtmDrawableAlpha;
            // Returns false without touching the layers when the clamped value equals the current
            // one, so callers can use the result to know whether to redraw.
            if (mBtmDrawableAlpha == nextBtmDrawableAlpha) {
                return false;
            }
            mLayerDrawable.getDrawable(0).setAlpha(nextBtmDrawableAlpha);
            mLayerDrawable.getDrawable(1).setAlpha(255 - nextBtmDrawableAlpha);
            mBtmDrawableAlpha = nextBtmDrawableAlpha;
            return true;
        }
    }

}
