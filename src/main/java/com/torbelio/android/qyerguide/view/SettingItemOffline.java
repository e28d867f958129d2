/*
 * A settings row that adds a number badge at the right of the SettingItem text, showing the size
 * of the locally downloaded guide list. Each constructor calls initOffline after super, which
 * inflates view_setting_offline and adds it into the parent's inner container. The number stays
 * empty until setBookCount is called, and each call reads the current size again.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;

public class SettingItemOffline extends SettingItem implements QaDimenConstant {



    public SettingItemOffline(Context context) {
        super(context);
        initOffline();
    }

    public SettingItemOffline(Context context, AttributeSet attrs) {
        super(context, attrs);
        initOffline();
    }

    public SettingItemOffline(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initOffline();
    }

    private TextView mBookCount;
    
    private void initOffline() {
        addRedView();
    }

    public void setBookCount(){
        mBookCount.setText(Integer.toString(QaApplication.getGuideManager().geJnDownloadLocalListSize()));
    }

    private void addRedView() {
        // Inflated without a parent, so its placement comes entirely from the RelativeLayout
        // params built below.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_setting_offline, null);
        mBookCount = (TextView) view.findViewById(R.id.qtNumber);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        // -1 is the true value for RelativeLayout verb rules. Aligning both the top and the bottom
        // to tvInfo gives the badge the same vertical span as the text.
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
        lp.addRule(RelativeLayout.ALIGN_TOP,R.id.tvInfo);
        lp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.tvInfo);
        getMainView().addView(view, lp);
    }
}
