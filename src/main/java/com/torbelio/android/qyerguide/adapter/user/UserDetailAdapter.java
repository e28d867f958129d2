/*
 * Shows each UserPlan as a card with a cover image, the plan's item total and its title. The cover
 * height is computed once per adapter from the screen width. That height and rounded top corners
 * are applied to the cover view when a row is first inflated. Binding then only sets the image and
 * the two texts.
 */
package com.torbelio.android.qyerguide.adapter.user;

import android.view.View;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.view.QaTextView;

public class UserDetailAdapter extends ExAdapter<UserPlan> {

    /**
     * Screen width minus 60dp, divided by 3.5, evaluated when the adapter is constructed. On a
     * 1080-pixel-wide screen where 60dp is 180 pixels, this gives 900 / 3.5 ≈ 257.1, truncated to
     * 257 when used as a pixel height.
     */
    private float mCoverHeight = (float) ((DeviceUtil.getScreenWidth() - DensityUtil.dip2px(60)) / 3.5);

    @Override
    protected ExViewHolder getViewHolder(int position) {
        return new ViewHolder();
    }

    private class ViewHolder extends ExViewHolderBase {

        private SimpleDraweeView mSdvCover;
        private QaTextView mQtvtodoCount;
        private QaTextView mQtvPoiName;

        @Override
        public void initConvertView(final View convertView) {
            mSdvCover = (SimpleDraweeView) convertView.findViewById(R.id.sdvCover);
            mQtvtodoCount = (QaTextView) convertView.findViewById(R.id.qtvtodoCount);
            mQtvPoiName = (QaTextView) convertView.findViewById(R.id.qtvPoiName);

            // Width fills the parent, and the height is the precomputed cover height truncated to
            // whole pixels.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) mCoverHeight);
            RoundingParams roundingParams = new RoundingParams();
            // Fresco takes the radii in top-left, top-right, bottom-right, bottom-left order, so
            // only the two top corners are rounded by 5dp.
            roundingParams.setCornersRadii(DensityUtil.dip2px(5), DensityUtil.dip2px(5), 0, 0);

            // A fresh hierarchy per inflated view carries the rounding; it is set once here and
            // reused on every rebind of this view.
            GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(convertView.getContext().getResources()).build();
            hierarchy.setRoundingParams(roundingParams);
            mSdvCover.setHierarchy(hierarchy);
            mSdvCover.setLayoutParams(params);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            UserPlan plan = getItem(mPosition);
            if (plan != null) {
                mSdvCover.setImageURI(plan.getTodo_cover().getW800());
                // Concatenating with an empty string hands setText a string, so an int total is
                // not read as a string resource id.
                mQtvtodoCount.setText("" + plan.getItem_total());
                mQtvPoiName.setText(plan.getTitle());
            }
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_user_detail;
        }
    }
}
