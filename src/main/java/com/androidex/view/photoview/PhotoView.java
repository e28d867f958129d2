/*
 * An ImageView that supports pinch zoom, double-tap zoom and dragging by combining two matrices.
 * mBaseMatrix fits the whole drawable in the view and centers it. It is recomputed whenever the
 * drawable or the view size changes, and the user's zoom and drag are reset at the same time.
 * mSuppMatrix holds the user's zoom and drag, measured relative to that fit. Every gesture changes
 * mSuppMatrix and then calls applyMatrix. applyMatrix moves the image back so it is centered when
 * smaller than the view and never shows a blank edge when larger, then sets base followed by supp
 * as the image matrix.
 */
package com.androidex.view.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.androidex.view.asyncimage.AsyncImageView;

/**
 * 可缩放查看的 ImageView：图片先居中完整显示，双指缩放(1-3倍)，双击在原大和2倍间切换，
 * 放大后可拖动(到左右边缘时把滑动交还给父View，如 ViewPager)。单击回调 OnPhotoTapListener，长按走 OnLongClickListener。
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;
    private static final float DOUBLE_TAP_SCALE = 2f;

    /**
     * Scale and offset that fit the drawable into the padded view; the user's gestures do not
     * change it.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and drag. A scale of 1 here means "as fitted".
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch matrix for base followed by supp, reused to avoid allocating on each touch event.
     */
    private final Matrix mDrawMatrix = new Matrix();
    private final RectF mDisplayRect = new RectF();
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private OnPhotoTapListener mOnPhotoTapListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The scale type must be MATRIX, because otherwise setImageMatrix has no effect.
        super.setScaleType(ScaleType.MATRIX);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = getScale();
                // The target zoom is clamped to 1–3, and the matrix is scaled by the ratio to the
                // current zoom. For example, at zoom 2.5 a factor of 1.5 asks for 3.75; this
                // clamps to 3, so postScale gets 1.2.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                mSuppMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // 1.01 allows for float rounding around zoom 1. When the image is not zoomed, or a
                // pinch is running, the drag is left to other handlers.
                if (getScale() <= 1.01f || mScaleDetector.isInProgress()) {
                    return false;
                }
                float left = getDisplayRect().left;
                mSuppMatrix.postTranslate(-dx, -dy);
                applyMatrix();
                // If the left edge did not move, applyMatrix has pinned the image against a side.
                // The parent is then allowed to intercept again, so a pager can take over the
                // swipe.
                if (getDisplayRect().left == left && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                // Any zoom above the fitted size returns to 1; otherwise it zooms to 2, centered
                // on the tap point.
                float target = scale > 1.01f ? 1f : DOUBLE_TAP_SCALE;
                mSuppMatrix.postScale(target / scale, target / scale, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                RectF rect = getDisplayRect();
                if (mOnPhotoTapListener != null && rect.contains(e.getX(), e.getY())) {
                    // Tap coordinates are turned into fractions of the displayed image. For
                    // example, a tap 50 px into a 200 px wide image gives x = 0.25.
                    mOnPhotoTapListener.onPhotoTap(PhotoView.this, (e.getX() - rect.left) / rect.width(),
                            (e.getY() - rect.top) / rect.height());
                    return true;
                }
                // Taps outside the image, or taps with no photo listener, fall back to the normal
                // click listener.
                return performClick();
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }
        });
    }

    /** 在后台加载图片地址(远程地址会缓存)，按屏幕像素数缩小 */
    public void setImageUri(String uri) {
        AsyncImageView.loadImage(this, uri, getResources().getDisplayMetrics().widthPixels
                * getResources().getDisplayMetrics().heightPixels);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mOnPhotoTapListener = listener;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        resetMatrix();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Each touch begins with the parent blocked from intercepting when the image is
            // zoomed. onScroll gives control back to the parent once the image reaches an edge.
            getParent().requestDisallowInterceptTouchEvent(getScale() > 1.01f);
        }
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        // Every event is consumed so the detectors see the whole gesture, including the
        // ACTION_DOWN they need.
        return true;
    }

    private float getScale() {
        mSuppMatrix.getValues(mValues);
        // The zoom is read only from the X scale of the user matrix, because scaling is always
        // uniform.
        return mValues[Matrix.MSCALE_X];
    }

    /** 以适应View的缩放居中显示整张图片 */
    private void resetMatrix() {
        Drawable d = getDrawable();
        // 构造方法中父类会先调用 setImageDrawable，此时矩阵还未创建
        if (mSuppMatrix == null || d == null || d.getIntrinsicWidth() <= 0 || getWidth() == 0) {
            return;
        }
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // The fit takes the smaller ratio, so the whole image shows. For example, a 2000×2000
        // image in a 1000×500 view gets scale 0.25 (500×500) and is moved 250 px right to center
        // it.
        float scale = Math.min(vw / d.getIntrinsicWidth(), vh / d.getIntrinsicHeight());
        mBaseMatrix.setScale(scale, scale);
        mBaseMatrix.postTranslate((vw - d.getIntrinsicWidth() * scale) / 2f, (vh - d.getIntrinsicHeight() * scale) / 2f);
        // A new drawable or size discards the user's zoom and drag.
        mSuppMatrix.reset();
        applyMatrix();
    }

    private RectF getDisplayRect() {
        Drawable d = getDrawable();
        // A null drawable gives an empty rectangle at the origin.
        mDisplayRect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mDrawMatrix.mapRect(mDisplayRect);
        return mDisplayRect;
    }

    /** 把图片限制在View内：小于View时居中，大于View时不露出空白 */
    private void applyMatrix() {
        RectF rect = getDisplayRect();
        float vw = getWidth() - getPaddingLeft() - getPaddingRight();
        float vh = getHeight() - getPaddingTop() - getPaddingBottom();
        // The correction is added to the user matrix, so it stays in effect for later gestures.
        mSuppMatrix.postTranslate(fix(rect.left, rect.right, vw), fix(rect.top, rect.bottom, vh));
        setImageMatrix(getDrawMatrix());
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Returns the shift along one axis. For example, with size 100: a span of 10–60 is centered,
     * giving 15; a span of 20–220 is shifted by -20 so its start meets the edge; a span of -150 to
     * 50 is shifted by 50 so its end meets the edge. A larger image that already covers the view
     * returns 0.
     */
    private static float fix(float start, float end, float size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        } else if (start > 0) {
            return -start;
        } else if (end < size) {
            return size - end;
        }
        return 0;
    }
}
