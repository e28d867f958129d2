/*
 * Binds PageInfo items to list rows drawn in one of two looks and two sizes. The look depends on
 * whether the page has a cover image: white shadowed text over the picture, or dark text with a
 * divider. The size depends on getIs_jnpage: guide pages get a 120dp row with a title and optional
 * subtitle, and other entries a 144dp row with no text. Priced pages also get a purchased or
 * pay-to-read badge decided from the PurchaseCheckBean, which setPurchaseInfo can replace; the
 * change shows on the next bind.
 */
package com.torbelio.android.qyerguide.adapter.page;

import android.view.View;
import android.widget.RelativeLayout;

import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExViewHolder;
import com.androidex.adapter.ExViewHolderBase;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DensityUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.joy.ui.extension.view.fresco.FrescoImage;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.view.QaTextView;

import java.math.BigDecimal;
import java.util.List;

public class PageListAdapter<T extends PageInfo> extends ExAdapter<T> {

    /**
     * May be null; then every priced page shows the pay-to-read badge.
     */
    private PurchaseCheckBean mPurchaseInfo;

    public PageListAdapter(PurchaseCheckBean purchaseInfo) {
        mPurchaseInfo = purchaseInfo;
    }

    public void setPurchaseInfo(PurchaseCheckBean purchaseInfo) {
        mPurchaseInfo = purchaseInfo;
    }

    @Override
    protected ExViewHolder getViewHolder(int arg0) {
        return new ViewHolder();
    }

    /**
     * Each holder builds its own LayoutParams objects once and reapplies them on every bind, so
     * rows bound by different holders never share a params instance.
     */
    private class ViewHolder extends ExViewHolderBase {

        private View mRlRoot;
        private View mVClicker;

        private FrescoImage mAvPageCover;

        private QaTextView  mTvInfo;
        private QaTextView  mTvTitle;
        private QaTextView  mTvPayToRead;
        private QaTextView  mTvHasPurchased;

        private View        mLine;

        private RelativeLayout.LayoutParams advertParams;
        private RelativeLayout.LayoutParams nomalParams;
        private RelativeLayout.LayoutParams titleParams;

        public ViewHolder() {
            // Non-guide rows are full width and 144dp tall, with 3dp top and bottom margins.
            advertParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(144));
            advertParams.setMargins(0, DensityUtil.dip2px(3), 0, DensityUtil.dip2px(3));
            // Guide rows are full width and 120dp tall, with no margins.
            nomalParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(120));
            // Title margins are set again on each bind, depending on whether the name has a
            // subtitle part.
            titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        }

        @Override
        public int getConvertViewRid() {
            return R.layout.item_page_list;
        }

        @Override
        public void initConvertView(View convertView) {
            mRlRoot = convertView.findViewById(R.id.rlRoot);
            mAvPageCover = (FrescoImage) convertView.findViewById(R.id.avPageCover);
            mTvTitle = (QaTextView) convertView.findViewById(R.id.tvTitle);
            mTvInfo = (QaTextView) convertView.findViewById(R.id.tvInfo);
            mLine = convertView.findViewById(R.id.splitLineHead);
            mVClicker = convertView.findViewById(R.id.vClicker);
            mTvHasPurchased = (QaTextView) convertView.findViewById(R.id.tvHasPayed);
            mTvPayToRead = (QaTextView) convertView.findViewById(R.id.tvPayToRead);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    callbackOnItemViewClickListener(mPosition, v);
                }
            });
        }

        @Override
        public void invalidateConvertView() {
            T pageInfo = getItem(mPosition);

            String pageCover = pageInfo.getPage_cover();
            // Badges are cleared first because views are reused; the price check below shows at
            // most one.
            ViewUtil.goneView(mTvHasPurchased);
            ViewUtil.goneView(mTvPayToRead);
            // With no cover, the row gets a transparent clicker background and selector text
            // colors. Zero-radius shadows turn the shadow off, the cover is hidden and the divider
            // is shown.
            if (TextUtil.isEmpty(pageCover)) {
                mVClicker.setBackgroundResource(R.drawable.selector_page_bg_transparent);
                mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(R.color.selector_black_to_white));
                mTvInfo.setTextColor(mTvInfo.getContext().getResources().getColor(R.color.selector_black_to_white));

                mTvInfo.setShadowLayer(0, 0, 0, mTvInfo.getContext().getResources().getColor(R.color.selector_black_to_white));
                mTvTitle.setShadowLayer(0, 0, 0, mTvTitle.getContext().getResources().getColor(android.R.color.transparent));

                ViewUtil.hideView(mAvPageCover);
                ViewUtil.showView(mLine);
            } else {
                // With a cover, text turns white with a radius-1, 1px-offset translucent black
                // shadow so it stays readable over the image, and the divider is removed.
                mVClicker.setBackgroundResource(R.drawable.selector_page_bg_black);

                mTvInfo.setShadowLayer(1, 1, 1, mTvInfo.getContext().getResources().getColor(R.color.black_trans30));
                mTvTitle.setTextColor(mTvTitle.getContext().getResources().getColor(android.R.color.white));
                mTvInfo.setTextColor(mTvInfo.getContext().getResources().getColor(R.color.white_trans90));
                mTvTitle.setShadowLayer(1, 1, 1, mTvTitle.getContext().getResources().getColor(R.color.black_trans30));

                ViewUtil.showView(mAvPageCover);
                mAvPageCover.setImageURI(pageCover);
                ViewUtil.goneView(mLine);
            }
            // Paid page: show purchased or pay-to-read badge
            if (pageInfo.getDecimalPrice().compareTo(new BigDecimal(0)) > 0) {
                // Only the first JN entry counts, and only when its id equals the page's jn id as
                // text. Then a purchased JN or a listed page id shows purchased, and anything else
                // shows pay-to-read. Mismatched ids leave both badges hidden.
                if (mPurchaseInfo == null || CollectionUtil.size(mPurchaseInfo.getJn()) <= 0) {
                    ViewUtil.showView(mTvPayToRead);
                } else {
                    PurchaseCheckBean.JNBean jnBean = mPurchaseInfo.getJn().get(0);
                    if (jnBean.getJn_id().equals("" + pageInfo.getJn_id())) {
                        if (jnBean.isJn_purchased()) {
                            ViewUtil.showView(mTvHasPurchased);
                        } else {
                            List<String> pages = jnBean.getPages();
                            // Example: page id 7 with pages ["3","7"] becomes "7", is found, and
                            // shows the purchased badge.
                            if (CollectionUtil.size(pages) > 0 && pages.contains("" + pageInfo.getPage_id())) {
                                ViewUtil.showView(mTvHasPurchased);
                            } else {
                                ViewUtil.showView(mTvPayToRead);
                            }
                        }
                    }
                }
            }

            // Guide pages use a single-line title. Example: "Tokyo｜Food and markets" gives the
            // title "Tokyo", the info "Food and markets" and a 67dp top margin. A name without a
            // bar fills the title alone at 73dp, with the info hidden.
            if (pageInfo.getIs_jnpage() == 1) {
                mRlRoot.setLayoutParams(nomalParams);
                ViewUtil.showView(mTvTitle);
                mTvTitle.setMaxLines(1);
                // Names have the form "title｜info"
                String[] content = pageInfo.getName().split("｜");
                if (content.length > 1) {
                    ViewUtil.showView(mTvInfo);
                    mTvTitle.setText(content[0].replace("｜", "").trim());
                    mTvInfo.setText(content[1].trim());
                    titleParams.setMargins(DensityUtil.dip2px(20), DensityUtil.dip2px(67), DensityUtil.dip2px(20), 0);
                    mTvTitle.setLayoutParams(titleParams);
                } else {
                    mTvTitle.setText(pageInfo.getName());
                    titleParams.setMargins(DensityUtil.dip2px(20), DensityUtil.dip2px(73), DensityUtil.dip2px(20), 0);
                    mTvTitle.setLayoutParams(titleParams);
                    ViewUtil.hideView(mTvInfo);
                }
            } else {
                // Other entries use the taller advert size and show only the cover, with both text
                // views hidden.
                mRlRoot.setLayoutParams(advertParams);
                ViewUtil.hideView(mTvTitle);
                ViewUtil.hideView(mTvInfo);
            }
        }
    }
}
