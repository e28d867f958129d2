/*
 * Full-screen dialog that hosts a video view. A view passed to setVideo before onCreate is held
 * and attached in onCreate. After that, setVideo replaces whatever the container shows. Pressing
 * back runs the default dialog handling, then the caller's callback.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.torbelio.android.qyerguide.R;

public class QaFullVideoDialog extends Dialog {

    /**
     * Holds a video view set before the container exists.
     */
    View             mVideoView;
    FrameLayout      mVideo;
    private IBackPressed mBackPressed;

    public QaFullVideoDialog(Context context ,IBackPressed backPressed) {
        super(context, R.style.full_dialog);
        mBackPressed = backPressed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_full_video);
        mVideo = (FrameLayout) this.findViewById(R.id.fullDiv);
        if (mVideoView != null) {
            setVideo(mVideoView);
        }
    }

    /**
     * 设置显示的视频
     * 
     * @param view
     */
    public void setVideo(View view) {
        // Before onCreate the container is null, so the view is held for later instead.
        if (mVideo != null) {
            mVideo.removeAllViews();
            // -1 is MATCH_PARENT, so the video fills the container in both directions.
            mVideo.addView(view, new FrameLayout.LayoutParams(-1, -1));
        } else {
            mVideoView = view;
        }
    }

    public interface IBackPressed {
        void onBackPressed();
    }
    
    @Override
    public void onBackPressed(){
        // The default handling runs first and cancels the dialog if it is cancelable. Then the
        // callback is notified.
        super.onBackPressed();
        if(mBackPressed != null){
            mBackPressed.onBackPressed();
        }
    }
}
