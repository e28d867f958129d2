/*
 * A settings row based on RelativeLayout. The constructors that take an AttributeSet read the
 * icon, the text and a divider flag from the SettingItem styleable, then inflate item_setting into
 * this view and apply those values. The Context-only constructor does neither, so its child views
 * stay null and getMainView returns null. getMainView exposes the inner container so that
 * subclasses can add views to it.
 */
package com.torbelio.android.qyerguide.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;

/**
 *  设置子项
 */
public class SettingItem extends RelativeLayout {
    private int  mIconResId; // icon ID
    private String  mInfo;   // 信息
    private TextView mTvInfo;
    private ImageView mIvIcon;
    private View      mLine;
    /**
     * Defaults to true, so the divider is hidden only when the attribute is explicitly set to
     * false.
     */
    private boolean mShowLine = true;
    private RelativeLayout mRlDiv;
    public SettingItem(Context context) {
        super(context);

    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttrs(attrs);
        initView();
    }

    public SettingItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initAttrs(attrs);
        initView();
    }

    private void initAttrs(AttributeSet attrs) {
       TypedArray array =  getContext().obtainStyledAttributes(attrs, R.styleable.SettingItem);
       // Indexes 0, 1 and 2 are positions in the SettingItem styleable. A missing icon yields
       // resource id 0, and missing text yields null.
       mIconResId = array.getResourceId(0, 0);
       mInfo= array.getString(1);
        mShowLine = array.getBoolean(2, true);
        // The TypedArray must be recycled after use and is not read again after this point.
        array.recycle();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_setting, this);
        mTvInfo = (TextView) view.findViewById(R.id.tvInfo);
        mIvIcon = (ImageView) view.findViewById(R.id.ivIcon);
        mLine = view.findViewById(R.id.vLine);
        mRlDiv = (RelativeLayout) view.findViewById(R.id.rlDiv);
        // initAttrs must run before this method so these fields already hold the attribute values.
        mTvInfo.setText(mInfo);
        mIvIcon.setImageResource(mIconResId);
        if (!mShowLine) {
            ViewUtil.hideView(mLine);
        }
    }
    public RelativeLayout getMainView(){
        return  mRlDiv;
    }
}
