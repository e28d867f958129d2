/*
 * Shows a full-width sheet at the bottom of the screen and passes whichever row was tapped,
 * including the cancel row, to one optional listener before closing. The window is set up in the
 * constructor. The content is inflated and its click handlers are wired in onCreate. Callers tell
 * the rows apart by the view they receive.
 */
package com.torbelio.android.qyerguide.window.dialog.poi;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

public class QaNavigationDialog extends QaBaseDialog implements View.OnClickListener {


    public QaNavigationDialog(Context context) {
        super(context, R.style.ex_dialog_push_down);
        initDialog();
    }

    private void initDialog() {
        setCanceledOnTouchOutside(true);
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        getWindow().setGravity(Gravity.BOTTOM);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content gets a fixed box: screen width by dip2px(192f) high, not wrap_content, so
        // the rows in the layout must fit that height.
        setContentView(getLayoutInflater().inflate(R.layout.dialog_navigation, null), new ViewGroup.LayoutParams(
                DeviceUtil.getScreenWidth(), DensityUtil.dip2px(192f)));
        initContentView();
    }

    @Override
    public void onClick(View v) {
        // The cancel row also reaches this listener. The dialog is dismissed after the callback
        // whether or not a listener is set.
        if(onItemClickListener!=null){
            onItemClickListener.onItemClick(v);
        }

        QaNavigationDialog.this.dismiss();
    }

    @Override
    protected void initContentView() {


        findViewById(R.id.rlGaodeMap).setOnClickListener(this);
        findViewById(R.id.rlGaodeMap).setOnClickListener(this);
        findViewById(R.id.rlBaiduMap).setOnClickListener(this);
        findViewById(R.id.rlCancel).setOnClickListener(this);

    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Stays null until setOnItemClickListener is called, which is why onClick checks for it.
     */
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view);
    }

}
