/*
 * Shows a cover screen for a Jn entry before opening GuideJnReaderActivity. The English name from
 * the "jnDownloadInfo" extra picks the cover and title image files, and an empty name skips the
 * cover altogether. Otherwise the layout is inflated and split into two bands. The cover image
 * fills the top two thirds and the title image fills the bottom third. After a 300 ms pause the
 * cover pans sideways for 3 seconds, and the reader opens when the pan ends or at once on a tap.
 * The bitmaps are recycled on destroy.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidex.util.DeviceUtil;
import com.androidex.util.ImageUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.view.GuideJnReaderCoverImageView;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * 游记封面
 */
public class GuideJnReaderCoverActivity extends QyerActivity {

    /**
     * Stays "" when the extra or its name is missing. The cover is only shown when this is
     * non-empty.
     */
    private String mJnNameEn = "";
    private GuideJnReaderCoverImageView mIvJnCoverView;
    private ImageView mIvJnCoverTitleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentViewByParams();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The pan is stopped only when the activity is finishing, so a pause that just backgrounds
        // it leaves the scroll running.
        if (isFinishing() && mIvJnCoverView != null) {
            mIvJnCoverView.abortScroll();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both images are detached and their bitmaps recycled once the screen goes away.
        recycleAllCover();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitleView() {

    }

    private void setContentViewByParams() {
        JnDownloadInfo downloadInfo = (JnDownloadInfo) getIntent().getSerializableExtra("jnDownloadInfo");
        if (null != downloadInfo) {
            mJnNameEn = TextUtil.filterNull(downloadInfo.getNameEn());
        }
        // With an empty name the layout is never set, and the reader is opened and this activity
        // finished straight away.
        if (TextUtils.isEmpty(mJnNameEn)) {
            enter();
        } else {
            setContentView(R.layout.act_guide_jn_reader_cover);
        }
    }

    @Override
    protected void initContentView() {
        int screenWidth = DeviceUtil.getScreenWidth();
        int screenHeight = DeviceUtil.getScreenHeight();
        int covertWidth = screenWidth;
        // For example, a 1080x1920 screen gives a 1080x1280 cover band and leaves 640 pixels for
        // the title band.
        int covertHeight = (int) (screenHeight * (2.0 / 3.0));
        initJnCoverView(mJnNameEn, covertWidth, covertHeight);
        initJnCoverTitleView(mJnNameEn, covertWidth, screenHeight - covertHeight);
        // getJnCoverBitmap returns null on any load failure, leaving no drawable, so the reader is
        // opened without waiting.
        if (mIvJnCoverView.getDrawable() == null) {
            enter();
        } else {
            delayEnter();
        }
    }

    /**
     * 初始化游记封面题目View
     */
    private void initJnCoverTitleView(String mJnNameEn, int covertWidth, int covertHeight) {
        mIvJnCoverTitleView = (ImageView) findViewById(R.id.ivJnCoverTitle);
        // The height is set before the image so the title fills exactly the band below the cover.
        mIvJnCoverTitleView.getLayoutParams().height = covertHeight;
        File jnHtmlFileCoverTitleFile = QaStorageUtil.getJnHtmlFileCoverTitleFile(mJnNameEn);
        // The band's area in pixels, for example 1080*640 = 691200, is passed as the target size
        // for loading.
        Bitmap bitmapCoverTitle = ImageUtil.loadBitmap(jnHtmlFileCoverTitleFile, covertWidth * covertHeight);
        mIvJnCoverTitleView.setImageBitmap(bitmapCoverTitle);
    }

    /**
     * 初始化游记封面背景View
     */
    private void initJnCoverView(String mJnNameEn, int covertWidth, int covertHeight) {
        mIvJnCoverView = (GuideJnReaderCoverImageView) findViewById(R.id.grivJnCover);
        mIvJnCoverView.getLayoutParams().height = covertHeight;
        // This may set a null bitmap when loading failed, which initContentView checks right
        // after.
        mIvJnCoverView.setImageBitmap(getJnCoverBitmap(mJnNameEn, covertWidth * covertHeight));
        mIvJnCoverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The view is flagged before the scroll is aborted. The completion listener below
                // calls enter() only when its isInvoked argument is false.
                mIvJnCoverView.setInvoked(true);
                mIvJnCoverView.abortScroll();
                enter();
            }
        });
    }

    /**
     * 延迟一点现实动画 可以看完题目
     */
    public void delayEnter() {
        // The 300 ms delay gives time to read the title before the cover starts moving.
        mIvJnCoverView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tap during the delay may already have opened the reader and finished this
                // activity.
                if (isFinishing()) {
                    return;
                }
                Drawable drawable = mIvJnCoverView.getDrawable();
                if (mIvJnCoverView == null || drawable == null || drawable.getBounds() == null) {
                    enter();
                } else {
                    // The horizontal distance is the drawable width minus the screen width. For a
                    // cover scaled to 1620 px wide on a 1080 px screen, that is -(1080-1620) = 540
                    // px, run over 3000 ms.
                    mIvJnCoverView.startScroll(0, 0, -(DeviceUtil.getScreenWidth() - mIvJnCoverView.getDrawable().getBounds().width()), 0, 3 * 1000);
                    mIvJnCoverView.setOnSmoothScrollCompletedListener(new GuideJnReaderCoverImageView.OnSmoothScrollCompletedListener() {
                        @Override
                        public void onSmoothScrollCompleted(boolean isInvoked) {
                            mIvJnCoverView.setInvoked(true);
                            // The reader opens here only when the scroll ends on its own. The tap
                            // path has already called enter().
                            if (!isInvoked) {
                                enter();
                            }
                        }
                    });
                }
            }
        }, 300);
    }

    /**
     * 获取游记封面
     */
    public Bitmap getJnCoverBitmap(String jnNameEn, int targetsizePx) {
        // Scales the cover to two thirds of the screen height, keeping its aspect ratio. Any
        // Throwable, including a missing file or out-of-memory, returns null. The loaded original
        // is recycled on both paths, unless it is itself the bitmap returned.
        Bitmap bitmapOrg = null;
        Bitmap bitmapScaled;
        try {
            bitmapOrg = ImageUtil.loadBitmap(QaStorageUtil.getGuideJnHtmlFileCoverFile(jnNameEn), targetsizePx);

            int width = bitmapOrg.getWidth();
            int height = bitmapOrg.getHeight();

            // The multiply and divide are done in int before the float conversion. For example,
            // 1921*2/3 gives 1280, and a source 800 px high is then scaled by 1280/800 = 1.6 on
            // both axes.
            float targetHeight = DeviceUtil.getScreenHeight() * 2 / 3;
            Matrix matrix = new Matrix();
            float scaleHeight = targetHeight / height;
            matrix.postScale(scaleHeight, scaleHeight);
            bitmapScaled = Bitmap.createBitmap(bitmapOrg, 0, 0, width, height, matrix, true);
        } catch (Throwable e) {
            e.printStackTrace();
            ImageUtil.recycleBitmap(bitmapOrg);
            return null;
        }
        if (bitmapScaled != bitmapOrg) {
            ImageUtil.recycleBitmap(bitmapOrg);
        }
        return bitmapScaled;
    }

    /**
     * Each drawable is removed from its view before its bitmap is recycled, so the view never
     * draws a recycled bitmap. The cast matches the drawables that setImageBitmap installs.
     */
    private void recycleAllCover() {
        if (mIvJnCoverView != null) {
            Drawable drawableCover = mIvJnCoverView.getDrawable();
            if (drawableCover != null) {
                mIvJnCoverView.setImageDrawable(null);
                ImageUtil.recycleBitmap(((BitmapDrawable) drawableCover).getBitmap());
            }
        }
        if (mIvJnCoverTitleView != null) {
            Drawable drawableCoverTitle = mIvJnCoverTitleView.getDrawable();
            if (drawableCoverTitle != null) {
                mIvJnCoverTitleView.setImageDrawable(null);
                ImageUtil.recycleBitmap(((BitmapDrawable) drawableCoverTitle).getBitmap());
            }
        }
    }

    /**
     * 进入游记阅读页
     */
    private void enter() {
        // The original extras are forwarded unchanged. finish() drops the cover, so Back from the
        // reader does not return to it.
        JnDownloadInfo downloadInfo = (JnDownloadInfo) getIntent().getSerializableExtra("jnDownloadInfo");
        List<PageInfo> catalogList = (List<PageInfo>) getIntent().getSerializableExtra("jnBookCatalogs");
        GuideJnReaderActivity.startActivity(this, downloadInfo, catalogList);
        finish();
    }

    /**
     * Packs the two extras under the keys that setContentViewByParams and enter read back.
     */
    protected static void startActivity(Activity activity, JnDownloadInfo downloadInfo, List<PageInfo> catalogList) {
        Intent intent = new Intent();
        intent.setClass(activity, GuideJnReaderCoverActivity.class);
        intent.putExtra("jnDownloadInfo", (Parcelable) downloadInfo);
        intent.putExtra("jnBookCatalogs", (Serializable) catalogList);
        activity.startActivity(intent);
    }

}
