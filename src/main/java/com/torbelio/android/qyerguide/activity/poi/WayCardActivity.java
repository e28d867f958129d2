/*
 * Full-screen card that shows a place's name in large text, opened through startActivity with a
 * PoiDetailBean passed as the "poiInfo" parcelable extra. onCreate reads that extra before binding
 * the views, and initContent then picks which names go into the large and small text.
 */
package com.torbelio.android.qyerguide.activity.poi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.poi.PoiDetailBean;
import com.torbelio.android.qyerguide.view.QaBoldTextView;
import com.torbelio.android.qyerguide.view.QaTextView;

public class WayCardActivity extends Activity {

    private ImageView mIvClose;
    private QaTextView mTvEnName;
    private QaBoldTextView mTvLocalName;
    private PoiDetailBean mPoiInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //设置全屏模式
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_way_card);
        // initData has to run before initContent, because initContent reads mPoiInfo.
        initData();
        initContent();
    }


    private void initContent() {
        mIvClose = (ImageView) findViewById(R.id.ivClose);
        mTvLocalName = (QaBoldTextView) findViewById(R.id.tvLocalName);
        mTvEnName = (QaTextView) findViewById(R.id.tvEnName);


        mIvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // With neither a local nor an English name, the Chinese name fills the large text alone;
        // with only an English name, that name moves into the large text; with a local name, it
        // goes large and the English name, if there is one, goes underneath. A missing extra
        // leaves both views as the layout defines them.
        if (mPoiInfo != null) {
            if (TextUtil.isEmpty(mPoiInfo.getLocalname()) && TextUtil.isEmpty(mPoiInfo
                    .getEnglishname())) {
                ViewUtil.goneView(mTvEnName);
                mTvLocalName.setText(mPoiInfo.getChinesename());
            } else {
                ViewUtil.showView(mTvEnName);
                if (TextUtil.isEmpty(mPoiInfo.getLocalname())) {
                    ViewUtil.goneView(mTvEnName);
                    mTvLocalName.setText(mPoiInfo.getEnglishname());
                } else {
                    ViewUtil.showView(mTvLocalName);
                    mTvLocalName.setText(mPoiInfo.getLocalname());
                    if (TextUtil.isEmpty(mPoiInfo.getEnglishname())) {
                        ViewUtil.goneView(mTvEnName);
                    }else{
                        mTvEnName.setText(mPoiInfo.getEnglishname());
                    }
                }
            }
        }

    }

    private void initData() {
        mPoiInfo = getIntent().getParcelableExtra("poiInfo");
    }

    /**
     * The key "poiInfo" must match the one read in initData.
     */
    public static void startActivity(Activity activity, PoiDetailBean poiInfo) {
        Intent intent = new Intent(activity, WayCardActivity.class);
        intent.putExtra("poiInfo", poiInfo);
        activity.startActivity(intent);
    }
}
