/*
 * Full-screen photo viewer that pages through image URLs or local paths passed in the start
 * intent. The static starters build that intent through getStartIntent, and initData reads it
 * back. initTitleView builds the title bar and its "n/total" indicator, and initContentView
 * installs TripPhotoViewPageAdapter and the title bar slide animations. Tapping a photo slides the
 * title bar away or back, changing pages updates the indicator, and a long press offers to save
 * the current image. In delete mode the activity is started for a result and returns the image
 * list when the user goes back.
 */
package com.torbelio.android.qyerguide.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.androidex.adapter.ExPagerAdapter;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ImageUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.PhotoViewPager;
import com.androidex.view.photoview.OnPhotoTapListener;
import com.androidex.view.photoview.PhotoView;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDialogBaseUtil;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;

import java.io.File;
import java.util.ArrayList;

public class QaListPhotoViewActivity extends QyerActivity {

    private PhotoViewPager                  mPhotoPager;
    private TextView                        tvIndicator;
    /**
     * Number of images, taken from the list in initData and used for the indicator text.
     */
    private int                             count;
    private LinearLayout                    mRlTitleBar;
    /**
     * Index of the shown image: it starts as the intent's position, is updated on every page
     * selection, and is read by savePic.
     */
    private int                             mPosition;
    private TripPhotoViewPageAdapter        pageAdapter;
    private QaConfirmTitleDialog            mSaveDialog;
    /** false不显示标题 ，默认显示 */
    private boolean                         isShowTitle     = true;
    /** true时返回结果，默认不返回 */
    private boolean                         isShowDelete    = false;
    private static final String             KEY_POSITION    = "key_positioin";
    private static final String             KEY_URL_LISTS   = "key_pic_list";
    private static final String             KEY_SHOW_TITLE  = "key_show_title";
    private static final String             KEY_SHOW_DELETE = "key_show_delete";
    /** 头部动画 */
    private TranslateAnimation              titlebarUpAnimation, titlebarDownAnimation;
    private static final int                ANIM_DURATION   = 200;
    /** true标题栏显示 false标题栏隐藏 */
    private boolean                         hasAnimationView;
    private ArrayList<String>               urlList;
    /** 删除的url列表 */
    private ArrayList<String>               mDelUrls;

    /** 点击图片时显示或隐藏标题栏 */
    private PhotoItemClickListener          mPhotoItemClickListener = new PhotoItemClickListener() {
        @Override
        public void onPhotoItemClick(int position) {
            if (hasAnimationView) {
                mRlTitleBar.startAnimation(titlebarUpAnimation);
            } else {
                mRlTitleBar.startAnimation(titlebarDownAnimation);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_common_photo_view_pager);
    }

    @Override
    protected void initData() {
        hasAnimationView = true;
        // The intent must carry the URL list, because its size is read a few lines below.
        urlList = (ArrayList<String>) getIntent().getSerializableExtra(KEY_URL_LISTS);
        isShowTitle = getIntent().getBooleanExtra(KEY_SHOW_TITLE, true);
        isShowDelete = getIntent().getBooleanExtra(KEY_SHOW_DELETE, false);
        // The start position defaults to 0 and is used as given.
        mPosition = getIntent().getIntExtra(KEY_POSITION, 0);
        count = urlList.size();
    }

    @Override
    protected void initTitleView() {
        // initTitleView relies on isShowTitle and count having been set by initData.
        setStatusBarColor(Color.BLACK);
        mRlTitleBar = getTitleView();
        addTitleLeftBackView(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                onBackClickCallback();
            }
        });
        if (isShowTitle) {
            // tvIndicator exists only when isShowTitle is true, which is why updateTitleText
            // checks the same flag before using it.
            tvIndicator = addTitleMiddleTextView(getTitleMidPhotoCountStr());
        }
    }

    /**
     * The title back button and the system back key share this path, so in delete mode both return
     * a result instead of just finishing.
     */
    private void onBackClickCallback() {
        if (isShowDelete) {
            finishForResult();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onBackClickCallback();
    }

    private void updateTitleText() {
        if (isShowTitle) {
            tvIndicator.setText(getTitleMidPhotoCountStr());
        }
    }

    /**
     * Returns the current list under "images" and mDelUrls under "delUrls" with RESULT_OK.
     */
    private void finishForResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("images", urlList);
        data.putStringArrayListExtra("delUrls", mDelUrls);
        setResult(RESULT_OK, data);
        finish();
    }




    /**
     * The adapter is set before setCurrentItem so that the pager has pages to jump to.
     */
    private void setPagerAdapter() {
        pageAdapter = new TripPhotoViewPageAdapter();
        pageAdapter.setData(urlList);
        pageAdapter.setOnPhotoItemClickListener(mPhotoItemClickListener);
        mPhotoPager.setAdapter(pageAdapter);
        mPhotoPager.setCurrentItem(mPosition);
    }

    @Override
    protected void initContentView() {
        mPhotoPager = (PhotoViewPager) findViewById(R.id.photoPager);
        mPhotoPager.setPageMargin(DensityUtil.dip2px(4f));
        setPagerAdapter();

        mPhotoPager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hasAnimationView) {

                } else {

                }
            }
        });

        // Only onPageSelected does work here: it keeps mPosition in step with the visible page and
        // refreshes the indicator.
        mPhotoPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                mPosition = i;
                updateTitleText();
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        initAnimation();
    }




    /**
     * The URL and the timestamped target file are captured on the UI thread before the background
     * work starts, so a later page change does not affect what is saved. The file is written off
     * the main thread, and the media scan broadcast is sent whether or not the write succeeded.
     * The result toast is shown in onPostExecute.
     */
    private void savePic() {
        final String mImageUrl = urlList.get(mPosition);
        final File imgFile = new File(QaStorageUtil.getQyerPicturesDir(), "QYER_" + System.currentTimeMillis() + ".jpg");
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void... params) {
                if (mImageUrl.startsWith("http")) {
                    File f = new File(QaStorageUtil.getPicsDir(), String.valueOf(mImageUrl.hashCode()));
                    if (f.exists()) {
                        f.getPath();
                    }
                }
                boolean isok = ImageUtil.saveAsImageFile(mImageUrl, imgFile, null);
                refreshAlbumByBroadcast(imgFile);
                return isok;
            }

            @Override
            protected void onPostExecute(Boolean isok) {
                super.onPostExecute(isok);
                if (isok) {
                    showToast(R.string.toast_save_pic_ok);
                } else {
                    showToast(R.string.toast_save_pic_error);
                }
            }

        }.execute();
    }

    /**
     * Example: count 5 with mPosition 2 gives "3/5". Count 1 always gives "1/1" and resets
     * mPosition to 0. Count 0 gives "0/0".
     */
    private String getTitleMidPhotoCountStr() {
        String titleStr;
        if (count == 0) {
            titleStr = "0/0";
        } else if (count == 1) {
            titleStr = 1 + "/" + 1;
            mPosition = 0;
        } else {
            titleStr = (mPosition + 1) + "/" + count;
        }
        return titleStr;
    }

    private void initAnimation() {
        // The up slide moves the bar from its place to one own height above (Y goes from 0 to -1
        // relative to itself); the down slide runs the reverse. Fill-after holds the end position
        // until onAnimationEnd clears the animation.
        titlebarUpAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f);
        titlebarUpAnimation.setDuration(ANIM_DURATION);
        titlebarUpAnimation.setFillAfter(true);
        titlebarUpAnimation.setFillEnabled(true);
        titlebarUpAnimation.setAnimationListener(animationListener);

        titlebarDownAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
        titlebarDownAnimation.setDuration(ANIM_DURATION);
        titlebarDownAnimation.setFillAfter(true);
        titlebarDownAnimation.setFillEnabled(true);
        titlebarDownAnimation.setAnimationListener(animationListener);
    }

    /**
     * The bar is made visible as the down slide starts and set GONE after the up slide ends.
     * clearAnimation after each end drops the held transform, so the view's own visibility and
     * layout take over.
     */
    private Animation.AnimationListener animationListener = new Animation.AnimationListener() {

        @Override
        public void onAnimationStart(Animation animation) {
            if (animation == titlebarDownAnimation) {
                mRlTitleBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == titlebarUpAnimation) {
                mRlTitleBar.clearAnimation();
                mRlTitleBar.setVisibility(View.GONE);
                hasAnimationView = false;
            }
            if (animation == titlebarDownAnimation) {
                mRlTitleBar.clearAnimation();
                hasAnimationView = true;
            }
        }
    };

    /**
     * 刷新系统媒体库
     *
     * @param fileUri 刷新的文件
     */
    public void refreshAlbumByBroadcast(File fileUri) {
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(fileUri);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Builds each page's view on demand. Strings starting with "http" load through
     * PhotoView.setImageUri; other strings load with ImageUtil.loadBitmap, with a toast if that
     * throws, and the loading view is hidden.
     */
    class TripPhotoViewPageAdapter extends ExPagerAdapter<String> {
        private PhotoItemClickListener mPhotoItemClickListener;

        @Override
        protected View getItem(ViewGroup parent, final int position) {
            View mView = ViewUtil.inflateLayout(R.layout.item_public_photo_item_detail);
            final PhotoView photoView = (PhotoView) mView.findViewById(R.id.photoView1);
            GuideLodingView gLv = (GuideLodingView) mView.findViewById(R.id.gLv);
            RelativeLayout rlgLv = (RelativeLayout) mView.findViewById(R.id.rlgLv);
            DeviceUtil.getScreenWidth();
            DeviceUtil.getScreenHeight();

            // This is the adapter's data lookup overload returning the String at position, not a
            // recursive call to this view-building method.
            final String url = getItem(position);
            if (url.startsWith("http")) {
                photoView.setImageUri(url);
            } else {
                try {
                    photoView.setImageBitmap(ImageUtil.loadBitmap(url));
                } catch (Exception e) {
                    ToastUtil.showToast(R.string.phtot_no_in);
                }
                gLv.hide();
            }

            // A single tap forwards the page index to the activity's listener, which toggles the
            // title bar.
            photoView.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView imageView, float x, float y) {
                    if (mPhotoItemClickListener != null) {
                        mPhotoItemClickListener.onPhotoItemClick(position);
                    }
                }
            });

            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // The save dialog is created on the first long press and reused after that.
                    // Confirming it saves the image at mPosition, which is the page currently
                    // shown.
                    if (mSaveDialog == null) {
                        mSaveDialog = QaDialogBaseUtil.getConfirmTitleDialog(QaListPhotoViewActivity.this, QaListPhotoViewActivity.this.getString(R.string.photo_diloag_content),
                                new QaBaseDialog.OnViewClickListener() {

                                    @Override
                                    public void onViewClick(QaBaseDialog baseDialog, View view) {
                                        savePic();
                                        baseDialog.dismiss();
                                    }
                                });
                        mSaveDialog.setOkTextColor(QaApplication.getExResources().getColor(R.color.selector_red_2_black30));
                        mSaveDialog.setCancelTextColor(QaApplication.getExResources().getColor(R.color.selector_black80_2_red));
                    }
                    mSaveDialog.show();
                    return true;
                }
            });

            return mView;
        }

        public void setOnPhotoItemClickListener(PhotoItemClickListener photoItemClickListener) {
            mPhotoItemClickListener = photoItemClickListener;
        }
    }

    /**
     * Lets adapter pages report a single tap back to the activity.
     */
    public interface PhotoItemClickListener {
        void onPhotoItemClick(int position);
    }

    /**
     * 预览图片Activity
     *
     * @param act
     * @param picList 图片列表
     */
    public static void startListPhotoViewActivity(Activity act, ArrayList<String> picList, boolean isShowTitle) {
        // Opens at the first image without delete mode; only the title visibility is chosen by the
        // caller.
        act.startActivity(getStartIntent(act, picList, 0, isShowTitle, false));
    }

    /**
     * 预览图片Activity
     *
     * @param act
     * @param picList  图片列表
     * @param position 开始的位置
     */
    public static void startListPhotoViewActivity(Activity act, ArrayList<String> picList, int position) {
        act.startActivity(getStartIntent(act, picList, position, true, false));
    }

    /**
     * 预览图片Activity
     *
     * @param act
     * @param picList  图片列表
     * @param position 开始的位置
     */
    private static void startListPhotoViewActivity(Activity act, ArrayList<String> picList, int position, int deleteRequestCode) {
        // Delete mode: started for a result with isShowDelete true, so going back returns through
        // finishForResult with the given request code.
        act.startActivityForResult(getStartIntent(act, picList, position, true, true), deleteRequestCode);
    }

    /**
     * Every starter builds its intent here. FLAG_ACTIVITY_SINGLE_TOP reuses an instance already at
     * the top of the task instead of creating a new one.
     */
    private static Intent getStartIntent(Activity act, ArrayList<String> picList, int position, boolean isShowTitle, boolean isShowDelete) {
        Intent intent = new Intent(act, QaListPhotoViewActivity.class);
        intent.putExtra(KEY_URL_LISTS, picList);
        intent.putExtra(KEY_POSITION, position);
        intent.putExtra(KEY_SHOW_TITLE, isShowTitle);
        intent.putExtra(KEY_SHOW_DELETE, isShowDelete);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }
}
