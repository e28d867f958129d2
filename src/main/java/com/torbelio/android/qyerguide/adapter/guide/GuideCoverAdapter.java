/*
 * Shows guide covers as large image cards with Chinese and English names, and forwards card clicks
 * to the item-view callback. Cover size is worked out once per adapter from the screen width and
 * applied to each card's image view when the card is inflated. Each bind then hides the purchase
 * labels and, for a non-null item, fills in the image and both names.
 */
package com.torbelio.android.qyerguide.adapter.guide;

import android.view.View;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.view.QaTextView;

public class GuideCoverAdapter extends ExAdapter<JnInfoJson> implements QaDimenConstant {

    /**
     * Card width is the screen width minus 30dp converted to pixels. For example, a 1080px screen
     * at density 3 gives 1080 - 90 = 990.
     */
    private int mJnCoverWidth = DeviceUtil.getScreenWidth() - DensityUtil.dip2px(30.0F);
    /**
     * The 1.5 ratio makes the cover 3:2, so a 990px width gives a 660px height, truncated to an
     * int.
     */
    private int mJnCoverHeight = (int) (mJnCoverWidth / 1.5);


    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }



   private class ViewHolder extends ExViewHolderBase {

        private FrescoImage mAivCover;
        private QaTextView mTvNameCn;
        private QaTextView mTvNameEn;
        private QaTextView mTvPay;
        private QaTextView mTvHasPayed;

        @Override
        public int getConvertViewRid() {

            return R.layout.item_guide_cover;
        }

        @Override
        public void initConvertView(View convertView) {
            mAivCover = (FrescoImage) convertView.findViewById(R.id.aivCover);
            mTvNameCn = (QaTextView) convertView.findViewById(R.id.tvNameCn);
            mTvNameEn = (QaTextView) convertView.findViewById(R.id.tvNameEn);
            mTvPay = (QaTextView) convertView.findViewById(R.id.tvPayToRead);
            mTvHasPayed = (QaTextView) convertView.findViewById(R.id.tvHasPayed);

            // Fixed size set once per inflated row. RelativeLayout params assume the image's
            // parent in item_guide_cover is a RelativeLayout.
            RelativeLayout.LayoutParams coverParames = new RelativeLayout.LayoutParams(mJnCoverWidth, mJnCoverHeight);
            mAivCover.setLayoutParams(coverParames);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            JnInfoJson jnInfo = getItem(mPosition);
            // Both purchase labels are hidden on every bind, before the null check, so a recycled
            // card never carries them over.
            ViewUtil.goneView(mTvPay);
            ViewUtil.goneView(mTvHasPayed);
            if (jnInfo != null) {
                // The cover image URI is read from the item's getW670h446 field.
                mAivCover.setImageURI(jnInfo.getW670h446());
                mTvNameCn.setText(jnInfo.getNameCn());
                mTvNameEn.setText(jnInfo.getNameEn());

                jnInfo.getPurchaseEnum();

            }
        }
    }
}
