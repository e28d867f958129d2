/*
 * Shows a downloaded book as swipeable pages in a ViewPager, with a slide-out catalog list kept in
 * step with the pager and a title bar that taps show or hide. onCreate must run its init steps in
 * order: the title widget and pager adapter exist before the pager is bound, and the catalog
 * ListView exists before the first onPageSelected call. The last page index is stored in
 * preferences under the English name and restored on the next open. Callers use the static
 * startActivity methods. One runs GuideJnReaderCheckTask to unzip and parse local files and then
 * opens the cover screen; the others launch this screen directly with the catalog in the intent.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.setting.FeedBackActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideJnReadCatalogAdapter;
import com.torbelio.android.qyerguide.adapter.guide.GuideJnReadPagerAdapter;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.exlibrary.menudrawable.MenuDrawer;
import com.torbelio.android.qyerguide.exlibrary.menudrawable.Position;
import com.torbelio.android.qyerguide.manager.guide.GuideJnDownloader;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;
import com.torbelio.android.qyerguide.utils.QaZipUtil;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaJnReadDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 游记阅读界面
 */
@Deprecated
public class GuideJnReaderActivity extends Activity implements View.OnTouchListener, ViewPager.OnPageChangeListener,
        GuideJnReaderTitleWidget.OnTitleViewsClickListener, UmengEvent, QaDimenConstant {


    /**
     * Set on ACTION_MOVE when the finger has moved more than 10 px from the down point; while
     * true, ACTION_UP is not treated as a tap.
     */
    private boolean mTouchMoved;
    /**
     * Coordinates recorded at the last ACTION_DOWN, used as the origin for the move threshold.
     */
    private float   oldX, oldY;
    private GuideJnReadPagerAdapter mPagerAdapter;
    private GuideJnReaderTitleWidget mTitleWidget;
    private View                     mCurrentView, mPreviousView;

    /**
     * Index of the shown page. initData clamps it to the pager range, onPageSelected updates it,
     * and onDestroy saves it.
     */
    private int mCurrentPageIndex;
    private ViewPager mVpReader;
    /**
     * Becomes true once the last-page toast has been shown in the current drag and is cleared at
     * SCROLL_STATE_IDLE, so the toast appears once per gesture.
     */
    private boolean   mCanShowLastPageToast;
    /**
     * Stays -1 until the pager reports its first scroll state.
     */
    private int       mViewPagerScrollState = -1;//ViewPager之前的ScrollState

    /**
     * Runs 50 ms after a tap. If the pager adapter has flagged a link click, the flag is consumed
     * and the title bar is left alone; otherwise the title bar toggles.
     */
    private final Runnable mTouchRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;

            if (mPagerAdapter.isHandleClickUrl()) {
                mPagerAdapter.resetHandleClickUrl();
            } else {
                mTitleWidget.showOrHideByAnim();
            }
        }
    };

    /**
     * Same link-click check as mTouchRunnable, but it only ever hides the title bar; it is posted
     * when the catalog opens or an entry is chosen.
     */
    private final Runnable mMenuRunnable = new Runnable() {
        @Override
        public void run() {
            if (isFinishing()) return;

            if (mPagerAdapter.isHandleClickUrl()) {
                mPagerAdapter.resetHandleClickUrl();
            } else {
                mTitleWidget.hideByAnim();
            }
        }
    };

    private MenuDrawer        mDrawer;
    private ListView          mListView;
    private JnDownloadInfo    mJnDownloadInfo;
    private JnInfo            mJnInfo;
    private RelativeLayout    mRLGuide;
    private ImageView         mImageView;
    private QaJnReadDialog    mQaJnReadDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is set through the drawer, so the findViewById calls in the later init steps
        // find the reader views inside it.
        mDrawer = MenuDrawer.attach(this, MenuDrawer.Type.MENUOVERLAY, Position.START, 1);
        mDrawer.setContentView(R.layout.act_guide_jn_reader);
        mDrawer.setTouchMode(2);


        initTitleView();
        initData();
        initContentView();
        initCatalog();
        selectInitPageIndex();
        asyncInitJnPoiList();

        LogMgr.i(GuideJnReaderActivity.class.getSimpleName(), "onCreate");
    }

    /**
     * Saves the reading position; with no download info the key is the empty name from
     * getJnNameEn.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        QaApplication.getGuideJnReaderPrefs().putInt(getJnNameEn(), mCurrentPageIndex);
    }

    /**
     * Reads the intent extras, builds the pager adapter and restores the saved page. Example: a
     * saved index of 12 with 10 pages becomes 9; with an empty catalog the count is 0, so it
     * becomes -1 and is then raised to 0.
     */
    protected void initData() {
        mJnDownloadInfo = (JnDownloadInfo) getIntent().getSerializableExtra("jnDownloadInfo");

        mPagerAdapter = new GuideJnReadPagerAdapter(this);
        mPagerAdapter.setJnNameEn(getJnNameEn());
        mPagerAdapter.setWebViewTouchListener(this);
        mPagerAdapter.setData((List<PageInfo>) getIntent().getSerializableExtra("jnBookCatalogs"));

        mCurrentPageIndex = QaApplication.getGuideJnReaderPrefs().getInt(getJnNameEn(), 0);
        if (mCurrentPageIndex >= mPagerAdapter.getCount()) {
            mCurrentPageIndex = mPagerAdapter.getCount() - 1;
        }
        if (mCurrentPageIndex < 0) {
            mCurrentPageIndex = 0;
        }

        // One dialog handles three actions: reload the pages, start a download, or send feedback.
        mQaJnReadDialog = new QaJnReadDialog(this, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btRefresh:
                        reloadWebView();
                        break;
                    case R.id.btDownLoad:
                        startDown();
                        break;

                    case R.id.btCorrection:
                        startFeedBackActivity();
                        break;
                }
            }

        });
        mJnInfo = (JnInfo) getIntent().getSerializableExtra("jnInfo");

        // Looks up the manager's record for the same id so the dialog starts in the finished state
        // when the book is already downloaded; mJnDownloadInfo must be non-null here.
        JnDownloadInfo jnDownloadInfo = QaApplication.getGuideManager().getJnDownloadInfoById(mJnDownloadInfo.getJnId());
        if (jnDownloadInfo != null && jnDownloadInfo.isDownloaded()) {
            mQaJnReadDialog.setDownStatus(R.drawable.ic_downed, R.string.guide_down_finish);
        }

        // Without a JnInfo extra the refresh action is turned off, and startDown also does
        // nothing.
        if (mJnInfo == null) {
            mQaJnReadDialog.setUnRefresh();
        }

    }

    /**
     * Only pages the pager currently holds as children are reloaded. In each FrameLayout page, the
     * first direct WebView child is reloaded and the rest are skipped.
     */
    private void reloadWebView() {
        for (int j = 0; j < mVpReader.getChildCount(); j++) {
            if (!(mVpReader.getChildAt(j) instanceof FrameLayout)) continue;
            FrameLayout frameLayout = (FrameLayout) mVpReader.getChildAt(j);
            for (int i = 0; i < frameLayout.getChildCount(); i++) {
                if (frameLayout.getChildAt(i) instanceof WebView) {
                    ((WebView) frameLayout.getChildAt(i)).reload();
                    break;
                }
            }
        }

    }

    /**
     * The right button opens the action dialog and the left button toggles the catalog drawer.
     */
    protected void initTitleView() {

        mTitleWidget = new GuideJnReaderTitleWidget(this, findViewById(R.id.llTitleBar));
        mTitleWidget.setOnTitleViewsClickListener(this);

        mTitleWidget.addTitleRightImageView(R.drawable.ic_more_white, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mQaJnReadDialog.show();

            }
        });

        mTitleWidget.addTitleLeftImageView(R.drawable.ic_reader_menu, new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (mDrawer != null) {
                    mDrawer.toggleMenu();
                }

            }
        });


    }

    /**
     * Binds the pager to the adapter. On first use it shows a hint overlay; tapping the overlay
     * hides it, toggles the title bar and clears the first-use flag.
     */
    protected void initContentView() {

        mRLGuide = (RelativeLayout) findViewById(R.id.rlGuide);
        mImageView = (ImageView) findViewById(R.id.ivGuide);
        mVpReader = (ViewPager) findViewById(R.id.vpReader);
        mVpReader.setOnPageChangeListener(this);
        mVpReader.setAdapter(mPagerAdapter);

        if (QaApplication.getCommonPrefs().isFirstEnterReader()) {
            mRLGuide.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewUtil.goneView(mRLGuide);
                    ViewUtil.goneImageView(mImageView);
                    mTitleWidget.showOrHideByAnim();
                    QaApplication.getCommonPrefs().saveFirstEnterReaderState(false);
                }
            });
            mRLGuide.setBackgroundResource(R.color.black_trans80);
            ViewUtil.showImageView(mImageView, R.drawable.bg_reader_guide);
        }
    }

    /**
     * Page 0 is already the pager's current item, so onPageSelected is called directly to fill in
     * the page text and highlight the catalog row; any other index goes through setCurrentItem,
     * which reports the selection itself.
     */
    private void selectInitPageIndex() {
        if (mCurrentPageIndex == 0) {
            onPageSelected(0);
        } else {
            mVpReader.setCurrentItem(mCurrentPageIndex);
        }
    }

    /**
     * While the drawer reports state 8, the back button closes the drawer instead of leaving the
     * screen.
     */
    @Override
    public void onBackViewClick(View view) {
        if (mDrawer.getDrawerState() == 8) {
            mDrawer.closeMenu(true);
        } else {
            finish();
        }
    }

    /**
     * Same rule as onBackViewClick for the hardware back key.
     */
    @Override
    public void onBackPressed() {
        if (mDrawer.getDrawerState() == 8) {
            mDrawer.closeMenu(true);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Removing any pending post before reposting means rapid taps produce a single toggle.
     */
    public void onPageTitleViewClick(View v) {
        mVpReader.removeCallbacks(mTouchRunnable);
        mVpReader.postDelayed(mTouchRunnable, 50L);
    }

    /**
     * Detects taps on the page WebViews. It returns false so the WebView still scrolls and handles
     * links normally.
     */
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:

                if (!mTouchMoved) {
                    mVpReader.removeCallbacks(mTouchRunnable);
                    mVpReader.postDelayed(mTouchRunnable, 50L);
                }

                mTouchMoved = false;

                break;

            case MotionEvent.ACTION_DOWN:
                mTouchMoved = false;

                oldX = ev.getX();
                oldY = ev.getY();

                break;

            case MotionEvent.ACTION_MOVE:
                // Example: a move of 8 px across and 12 px down exceeds 10 on the Y axis, so the
                // touch is no longer a tap.
                mTouchMoved = Math.abs(ev.getX() - oldX) > 10f || Math.abs(ev.getY() - oldY) > 10f;
                break;

            // Any other action, such as a cancel, clears the move flag so the next up event starts
            // fresh.
            default:
                mTouchMoved = false;
                break;
        }

        return false;
    }

    /**
     * Removes the highlight from the old catalog row, records the new index, updates the page
     * counter, scrolls the catalog and highlights the new row. Rows exist only for visible items,
     * so the child index is the page index minus the first visible position, and it is null when
     * the row is off screen.
     */
    @Override
    public void onPageSelected(int position) {
        PageInfo preItem = mPagerAdapter.getItem(mCurrentPageIndex);

        //重置Title样式
        View preView = mListView
                .getChildAt(mCurrentPageIndex - mListView.getFirstVisiblePosition());
        mPreviousView = preView;
        if (mPreviousView != null) {
            mPreviousView.findViewById(R.id.tvTitle).setSelected(false);
            mPreviousView.findViewById(R.id.tvNumber).setSelected(false);
        }

        //更新当前位置
        mCurrentPageIndex = position;
        PageInfo currentItem = mPagerAdapter.getItem(mCurrentPageIndex);
        // The old row is already unhighlighted and the index already updated before this early
        // return.
        if (currentItem == null) {
            return;
        }
        String pageInfo;

        // Pads one-digit page numbers. Example: position 4 of 20 gives "05/20", and position 9
        // gives "10/20".
        if (position < 9) {
            pageInfo = "0" + (position + 1) + "/" + mPagerAdapter.getCount();
        } else {
            pageInfo = (position + 1) + "/" + mPagerAdapter.getCount();
        }
        mTitleWidget.invalidatePageInfo(pageInfo);

        // Places the current row 40% down the list. Example: a 1000 px list puts it 400 px from
        // the top.
        final double marginUp = mListView.getHeight() / 2.5;
        mListView.setSelectionFromTop(mCurrentPageIndex, (int) marginUp);
        //获取新的current
        View currentView = mListView.getChildAt(mCurrentPageIndex
                - mListView.getFirstVisiblePosition());
        mCurrentView = currentView;
        if (mCurrentView != null) {
            mCurrentView.findViewById(R.id.tvTitle).setSelected(true);
            mCurrentView.findViewById(R.id.tvNumber).setSelected(true);
        }
    }

    /**
     * Records the drag state for onPageScrolled; going idle allows the last-page toast again.
     */
    @Override
    public void onPageScrollStateChanged(int state) {
        mViewPagerScrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            mCanShowLastPageToast = false;
        }
    }

    /**
     * A drag that leaves the pager resting on the last page with zero offset means the user is
     * pulling past the end. The toast shows once, until the next idle state.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (!mCanShowLastPageToast
                && mViewPagerScrollState == ViewPager.SCROLL_STATE_DRAGGING
                && positionOffset == 0
                && positionOffsetPixels == 0
                && position == (mPagerAdapter.getCount() - 1)) {
            mCanShowLastPageToast = true;
            ToastUtil.showToast(R.string.toast_common_last_page);
        }
    }

    /**
     * Wires the drawer's state callbacks, builds the catalog from the same page list as the pager,
     * and installs it as the menu view.
     */
    private void initCatalog() {
        mDrawer.setDropShadowSize(0);
        mDrawer.setOnDrawerStateChangeListener(new MenuDrawer.OnDrawerStateChangeListener() {
            @Override
            public void onDrawerStateChange(int oldState, int newState) {
                // In state 0, a one-time hint overlay about closing the drawer is shown. In state
                // 8, a visible title bar is hidden through mMenuRunnable.
                switch (newState) {
                    case 0:
                        if (QaApplication.getCommonPrefs().isFirstCloseDrawer()) {
                            mRLGuide.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ViewUtil.goneView(mRLGuide);
                                    ViewUtil.goneImageView(mImageView);
                                    QaApplication.getCommonPrefs().saveFirstCloseDrawerState(false);
                                }
                            });
                            ViewUtil.showView(mRLGuide);
                            ViewUtil.showImageView(mImageView, R.drawable.bg_reader_close_drawer_guide);
                        }

                        break;

                    case 8:
                        if (mTitleWidget.isShow()) {
                            mVpReader.removeCallbacks(mMenuRunnable);
                            mVpReader.postDelayed(mMenuRunnable, 50L);
                        }
                        break;
                }
            }

            @Override
            public void onDrawerSlide(float openRatio, int offsetPixels) {
            }
        });

        GuideJnReadCatalogAdapter adapter = new GuideJnReadCatalogAdapter();
        adapter.setData(mPagerAdapter.getData());
        // Choosing a catalog entry scrolls the pager to that page, closes the drawer and hides a
        // visible title bar.
        adapter.setOnItemViewClickListener(new OnItemViewClickListener() {
            @Override
            public void onItemViewClick(int position, View itemView) {
                mVpReader.setCurrentItem(position, true);
                mDrawer.closeMenu(true);
                if (mTitleWidget.isShow()) {
                    mVpReader.removeCallbacks(mMenuRunnable);
                    mVpReader.postDelayed(mMenuRunnable, 50L);
                }
            }
        });


        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        QaTextView title = new QaTextView(this);
        title.setBackgroundColor(getResources().getColor(R.color.qa_bg_title_bar_main));
        title.setTextSize(17);
        title.setTextColor(getResources().getColor(R.color.qa_bg_app_main));
        title.setGravity(Gravity.CENTER);
        title.setText(R.string.guide_reader_menu);
        // The header is the height of the app's title bar, and the list fills the rest of the
        // column.
        linearLayout.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) getResources().getDimension(R.dimen.qa_title_bar_height)));

        mListView = ViewUtil.getCleanListView(this, 0);
        mListView.setAdapter(adapter);
        mListView.setBackgroundResource(R.color.qa_reader_menu_bg);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.addView(mListView, layoutParams);

        mDrawer.setMenuView(linearLayout);
        // The menu width is the screen width minus 84 times DP_1_PX. Example: 1080 px with DP_1_PX
        // of 3 gives 828 px.
        mDrawer.setMenuSize(DeviceUtil.getScreenWidth() - DP_1_PX * 84);
    }


    private void asyncInitJnPoiList() {

    }

    /**
     * Checks a book's local files in the background before reading. It shows a cancelable progress
     * dialog, unzips or parses on a worker thread, then opens the cover screen or shows the
     * broken-book dialog.
     */
    private static class GuideJnReaderCheckTask extends AsyncTask<Void, Void, List<PageInfo>> {

        private Activity mActivity;
        private JnDownloadInfo mJnDownloadInfo;
        private Dialog mDialog;
        private QaBaseDialog.OnViewClickListener mBrokenDelLisn;
        private QaBaseDialog.OnViewClickListener mBrokenDownloadLisn;
        /**
         * Static, so it is shared by every task; startActivity refuses to start a second check
         * while it is true.
         */
        private static boolean mIsSingleRunning;

        public GuideJnReaderCheckTask(Activity activity, JnDownloadInfo jnDownloadInfo,
                                      QaBaseDialog.OnViewClickListener brokenDelLisn, QaBaseDialog.OnViewClickListener brokenDownloadLisn) {
            mActivity = activity;
            mJnDownloadInfo = jnDownloadInfo;
            mBrokenDelLisn = brokenDelLisn;
            mBrokenDownloadLisn = brokenDownloadLisn;
        }

        public static boolean isSingleRunning() {
            return mIsSingleRunning;
        }

        @Override
        protected final void onPreExecute() {
            mIsSingleRunning = true;
            showLoadingDialog();
        }

        /**
         * The class lock stops two checks from unzipping at the same time. Any exception is logged
         * and an empty list is returned, which onPostExecute treats as a broken book.
         */
        @Override
        protected final List<PageInfo> doInBackground(Void... params) {
            List<PageInfo> jnBookCatalogs = new ArrayList<PageInfo>();
            try {
                synchronized (GuideJnReaderCheckTask.class) {
                    jnBookCatalogs = checkLocalJnFiles(mJnDownloadInfo);
                }
            } catch (Exception e) {
                if (LogMgr.isDebug()) {
                    LogMgr.d("~~parse jn local file error , msg = " + e.getMessage());
                }
            }
            return jnBookCatalogs;
        }

        /**
         * Clears the running flag and the dialog first, so both happen even when the activity is
         * finishing.
         */
        @Override
        protected final void onPostExecute(List<PageInfo> jnBookCatalogs) {
            mIsSingleRunning = false;
            dismissLoadingDialog();
            if (mActivity != null && mActivity.isFinishing()) return;

            if (CollectionUtil.isEmpty(jnBookCatalogs)) {
                Dialog dialog = QaDialogUtil.getJnBrokenDialog(mActivity, mBrokenDelLisn, mBrokenDownloadLisn);
                dialog.show();
            } else {
                startActivityByCataLog(jnBookCatalogs);
            }
        }

        @Override
        protected void onCancelled() {
        }

        /**
         * Called when the progress dialog is cancelled. With cancel(true), onPostExecute is not
         * delivered, so the running flag is cleared here as well.
         */
        protected void cancelCheckTask() {
            cancel(true);
            dismissLoadingDialog();
            mIsSingleRunning = false;
        }

        /**
         * Unzips a pending archive into a freshly cleared HTML folder and deletes the archive,
         * then parses the folder into pages. If unZip throws, the archive is not deleted and the
         * exception reaches doInBackground. With no folder, the result is an empty list.
         */
        private List<PageInfo> checkLocalJnFiles(JnDownloadInfo jnDownloadInfo) throws IOException {
            List<PageInfo> pageInfos = null;

            String jnNameEn = jnDownloadInfo.getNameEn();
            String jnZipPath = QaStorageUtil.getGuideJnZipPath(jnNameEn);
            String jnUnZipPath = QaStorageUtil.getGuideJnHtmlFileDirPath(jnNameEn);

            //存在未解压的压缩包，则先解压再删除
            final File zipFile = new File(jnZipPath);
            if (zipFile.exists()) {
                QaStorageUtil.deleteGuideJnHtmlFileDir(jnNameEn);
                QaZipUtil.unZip(jnZipPath, jnUnZipPath);
                QaStorageUtil.deleteGuideJnZipFile(jnNameEn);
            }

            //存在解压缩文件夹，则判断为文件夹中文件完整
            File unZipFolder = new File(jnUnZipPath);
            if (unZipFolder.exists()) {
                pageInfos = QaStorageUtil.parseGuideJnHtmlDirBookCatalog(jnNameEn, jnNameEn, "", -1);
            } else {
                if (pageInfos == null) {
                    pageInfos = new ArrayList<PageInfo>();
                }
            }

            return pageInfos;
        }

        /**
         * Cancelling the dialog with back or a tap outside goes straight to cancelCheckTask.
         */
        private void showLoadingDialog() {
            mDialog = QaDialogUtil.getProgressDialogCancelable(mActivity, R.string.guide_opening, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    cancelCheckTask();
                }
            });
            mDialog.show();
        }

        /**
         * Any exception from dismiss is ignored, so onPostExecute and cancelCheckTask continue
         * either way.
         */
        private void dismissLoadingDialog() {
            try {
                if (mDialog != null && mDialog.isShowing()) {
                    mDialog.dismiss();
                }
            } catch (Exception e) {
            }
        }

        /**
         * onPostExecute only calls this with a non-empty list; the empty check here shows a toast
         * instead.
         */
        private void startActivityByCataLog(List<PageInfo> pageInfos) {
            if (LogMgr.isDebug()) {
                LogMgr.d("~~startActivityByCataLog catalogs size = " + CollectionUtil.size(pageInfos));
            }
            if (CollectionUtil.isEmpty(pageInfos)) {
                ToastUtil.showToast(R.string.toast_guide_broken);
            } else {
                GuideJnReaderCoverActivity.startActivity(mActivity, mJnDownloadInfo, pageInfos);
            }
        }
    }

    /**
     * Does nothing without a JnInfo. The manager's return value decides between the in-progress
     * toast and status and the error toast, and onCompleted later switches the dialog to finished.
     */
    private void startDown() {
        if (mJnInfo != null) {
            boolean ret = QaApplication.getGuideManager().startDownloadByJnInfo(mJnInfo, new GuideJnDownloader.JnDownloadListener() {

                @Override
                public void onStart(JnDownloadInfo jnDownloadInfo, int httpCode) {
                }

                @Override
                public void onPre(JnDownloadInfo jnDownloadInfo, int downloadedSize, boolean isNewAdd) {
                }

                @Override
                public void onProgressUpdate(JnDownloadInfo jnDownloadInfo,
                                             int progress) {
                }

                @Override
                public void onError(JnDownloadInfo jnDownloadInfo, int errorCode) {

                }

                @Override
                public void onCompleted(JnDownloadInfo jnDownloadInfo) {

                    mQaJnReadDialog.setDownStatus(R.drawable.ic_downed, R.string.guide_down_finish);

                }

                @Override
                public void onCancelled(JnDownloadInfo jnDownloadInfo) {
                }
            });
            if (ret) {
                ToastUtil.showToast(R.string.guide_down_ing);
                mQaJnReadDialog.setDownStatus(R.drawable.ic_downed, R.string.guide_down_ing);
            } else {
                ToastUtil.showToast(R.string.guide_down_error);
            }
        }
    }

    /**
     * Feedback needs a logged-in user; otherwise the login screen opens instead. The id is passed
     * as a string.
     */
    private void startFeedBackActivity() {
        if (mJnDownloadInfo == null) return;
        if (QaApplication.getUserManager().isLogin()) {
            FeedBackActivity.startActivityForJn(this, "" + mJnDownloadInfo.getJnId(), mJnDownloadInfo.getNameCn());
        } else {
            LoginActivity.startActivity(this);
        }
    }

    private void startMapActivity() {

    }

    /**
     * Returns "" when no download info is present; the result is both the preferences key and the
     * adapter's book name.
     */
    private String getJnNameEn() {
        return mJnDownloadInfo == null ? "" : mJnDownloadInfo.getNameEn();
    }

    /**
     * Entry point that checks local files first. Nothing happens when the info is null or another
     * check is still running.
     */
    public static void startActivity(Activity activity, JnDownloadInfo jnDownloadInfo, QaBaseDialog.OnViewClickListener brokenDelLisn, QaBaseDialog.OnViewClickListener brokenDownloadLisn) {
        if (jnDownloadInfo != null && !GuideJnReaderCheckTask.isSingleRunning()) {
            new GuideJnReaderCheckTask(activity, jnDownloadInfo, brokenDelLisn, brokenDownloadLisn).execute();
        }
    }

    public static void startActivity(Activity activity, JnDownloadInfo jnDownloadInfo, List<PageInfo> jnBookCatalogs) {
        startActivity(activity, jnDownloadInfo, jnBookCatalogs, null);
    }

    /**
     * Puts the download info as a Parcelable and the catalog as a Serializable. JnInfo is added
     * only when present; without it initData turns off refresh and download.
     */
    public static void startActivity(Activity activity, JnDownloadInfo jnDownloadInfo, List<PageInfo> jnBookCatalogs, JnInfo jnInfo) {
        if (jnDownloadInfo == null) return;

        LogMgr.i(GuideJnReaderActivity.class.getSimpleName(), "startActivity");

        Intent intent = new Intent();
        intent.setClass(activity, GuideJnReaderActivity.class);
        intent.putExtra("jnDownloadInfo", (Parcelable) jnDownloadInfo);
        intent.putExtra("jnBookCatalogs", (Serializable) jnBookCatalogs);
        if (jnInfo != null) {
            intent.putExtra("jnInfo", (Serializable) jnInfo);
        }
        activity.startActivity(intent);
    }
}
