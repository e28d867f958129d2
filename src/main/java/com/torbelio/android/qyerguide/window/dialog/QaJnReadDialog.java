/*
 * Bottom dialog with correction, download and refresh buttons. Every click it handles dismisses
 * the dialog and is passed to the caller's listener, which tells the buttons apart by view.
 * setDownStatus and setUnRefresh may be called before the views exist. Their values are stored and
 * then applied in initContentView.
 */
package com.torbelio.android.qyerguide.window.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.androidex.util.DeviceUtil;
import com.torbelio.android.qyerguide.R;

public class QaJnReadDialog extends QaBaseDialog implements View.OnClickListener {

    private View.OnClickListener mOnClick;
    private Button               mDownButoon;
    private int                  mIconDownedResId;
    private int                  mTextDownedResId;
    private int                  mIconUnRefreshResId; //非0时刷新按钮显示该图标且不响应点击
    
    public QaJnReadDialog(Context context, View.OnClickListener onClick) {
        // Window size, gravity and outside-touch cancel are set in the constructor, before
        // onCreate.
        super(context, R.style.ex_dialog_push_down);
        initDialog();
        mOnClick = onClick;
    }

    @Override
    public void onClick(View v) {
        // The dialog closes before the listener runs. The listener is not null-checked, so the
        // constructor needs a non-null one.
        dismiss();
        mOnClick.onClick(v);
    }

    @Override
    protected void initContentView() {
        findViewById(R.id.btCorrection).setOnClickListener(this);
        mDownButoon = (Button) findViewById(R.id.btDownLoad);
        mDownButoon.setOnClickListener(this);
        // A stored download state is applied only when both resource ids are non-zero.
        if(mIconDownedResId != 0 && mTextDownedResId != 0)
            setDownStatus(mIconDownedResId, mTextDownedResId);
        
        Button btRefresh = (Button) findViewById(R.id.btRefresh);
        // With the icon set, the refresh button gets no listener, so taps on it do nothing.
        if(mIconUnRefreshResId > 0){
            btRefresh.setCompoundDrawablesWithIntrinsicBounds(0, mIconUnRefreshResId, 0, 0);
        }else{
            btRefresh.setOnClickListener(this);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content is given the full screen width and its natural height.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_jn_read, null),
                       new ViewGroup.LayoutParams(DeviceUtil.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));
        initContentView();
    }
    
    public void setDownStatus(int iconDownedResId, int textDownedResId) {
        // Once the button exists, the state is applied at once and the button is disabled. Before
        // that, the ids are stored for initContentView.
        if (mDownButoon != null) {
            mDownButoon.setCompoundDrawablesWithIntrinsicBounds(0, iconDownedResId, 0, 0);
            mDownButoon.setText(textDownedResId);
            mDownButoon.setEnabled(false);
        } else {
            mIconDownedResId = iconDownedResId;
            mTextDownedResId = textDownedResId;
        }
    }
    
    public void setUnRefresh() {
        // This only stores the icon id, so it takes effect only if called before initContentView
        // runs.
        mIconUnRefreshResId = R.drawable.ic_unrefresh;
    }

    private void initDialog() {
        setCanceledOnTouchOutside(true);
        // FILL_PARENT equals MATCH_PARENT. The dialog spans the width and sits at the bottom of
        // the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

}
