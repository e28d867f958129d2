/*
 * Shows a download state in one square area: an icon for "not downloaded" or "downloaded", swapped
 * for a RoundProgressBar while a download runs. Both children fill the frame; the progress bar is
 * created only on the first progress update. setProgress moves the view from icon to bar and back
 * to the downloaded icon, and of the GuideActionExecutor callbacks only invalidateDownloadIcon
 * acts, marking the item downloaded.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.manager.guide.GuideActionExecutor;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;

import java.util.List;

public class OfflineDownView extends FrameLayout implements GuideActionExecutor {

    /**
     * Whether the item is downloaded; this decides which icon setImageStatus shows.
     */
    private boolean            mIsDown  = false;

    private RoundProgressBar   mRoundProgressBar;
    private ImageView          mIconView;

    public OfflineDownView(Context context) {
        super(context);
        initView();
    }

    public void setIsDown(boolean isDown) {
        mIsDown = isDown;
        setImageStatus();
    }

    private void initView() {
        initImageView();
        setImageStatus();
    }

    private void setImageStatus() {
        if (mIsDown) {
            mIconView.setImageResource(R.drawable.ic_info_down);
        } else {
            mIconView.setImageResource(R.drawable.ic_info_download);
        }
    }

    public boolean isDown() {
        return mIsDown;
    }

    private void initImageView() {
        if (null == mIconView) {
            mIconView = new ImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mIconView, lp);
        }
    }

    public void setProgress(int progress) {
        // This branch only swaps the icon for the bar and sets no value. Example: 30 swaps views,
        // then 45 reaches the last branch and shows 45.
        if (progress < 100 && mIconView.getVisibility() == VISIBLE) {
            ViewUtil.hideView(mIconView);
            initProgressBar();
            mRoundProgressBar.setVisibility(VISIBLE);
        } else if(progress  >= 100){
            setIsDown(true);
            mIconView.setVisibility(VISIBLE);
            if (mRoundProgressBar != null) {
                mRoundProgressBar.setVisibility(GONE);
            }
        } else {
            // Reached only while the icon is hidden, by which point the bar already exists.
            mRoundProgressBar.setProgress(progress);
        }
    }

    private void initProgressBar() {
        if (null == mRoundProgressBar) {
            mRoundProgressBar = new RoundProgressBar(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mRoundProgressBar, lp);
        }
    }

    @Override
    public void invalidateCancelIcon(boolean is) {
        
    }

    @Override
    public void invalidateDownloadIcon(boolean is) {
        // The flag argument is ignored, so any call marks the item downloaded.
        setIsDown(true);
    }

    @Override
    public void invalidateReadIcon(boolean is) {
        
    }
    
    @Override
    public void startRead(JnDownloadInfo jndi, List<PageInfo> pageList) {
        
    }

}
