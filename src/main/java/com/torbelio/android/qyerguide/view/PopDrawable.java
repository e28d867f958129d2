/*
 * Builds a map pop marker as a frame holding a 19 by 28 dp image with the ic_map_pop background,
 * then draws the mPosition string over it. The image's background drawable is kept so that draw
 * can read its bounds after the children are painted.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.DensityUtil;
import com.torbelio.android.qyerguide.R;

/**
 * A pop marker whose draw paints its pop image and writes the mPosition text at its centre.
 */
public class PopDrawable extends FrameLayout {
    private Context mContext;
    private String mPosition;

    private Drawable defaultDrawable;
    private Bitmap defaultBitmap;
    private Paint paint;

    public PopDrawable(Context mContext, String mPosition) {
        super(mContext);
        this.mContext = mContext;
        this.mPosition = mPosition;
        initView();
    }

    private void initView() {
        ImageView imageView=new ImageView(mContext);
        imageView.setBackgroundResource(R.drawable.ic_map_pop);
        defaultDrawable = imageView.getBackground();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(DensityUtil.dip2px(19), DensityUtil.dip2px(28));
        addView(imageView, params);
    }


    public PopDrawable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PopDrawable(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn first, so the text lands on top of the pop image.
        super.draw(canvas);

        // The text is placed at the midpoint of the drawable's bounds, found by halving the summed
        // edges: bounds 0, 0, 38, 56 give x 19 and y 28. drawText uses these as the left start and
        // the baseline, with a default-size anti-aliased paint.
        int l = defaultDrawable.getBounds().left + defaultDrawable.getBounds().right;
        int t = defaultDrawable.getBounds().top + defaultDrawable.getBounds().bottom;
        canvas.drawText(mPosition, l/2, t/2,paint);
    }
}
