/*
 * Binds a deal's supplier bean into a reusable list row: name, avatar, certified-shop labels,
 * contact block, licence icon and shop entry. The constructor looks up every view once and
 * attaches the shop-entry click, which forwards to the DealHolderClickActions callback.
 * invalidateItemView runs on each bind and sets the visibility of each optional part in both
 * directions, because a reused row still carries the previous supplier's state. A tap on the
 * licence icon sends the bean's licence URL to OrderService's pay-result callback, using the
 * activity the holder keeps.
 */
package com.torbelio.android.order.adapter.holder;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.joy.ui.adapter.ExLvViewHolder;
import com.joy.utils.DensityUtil;
import com.joy.utils.TextUtil;
import com.joy.utils.ViewUtil;
import com.torbelio.android.order.OrderService;
import com.torbelio.android.order.bean.deal.DealDetail;
import com.torbelio.android.order.utils.FrescoUtil;
import com.torbelio.order.R;

public class DealSupplierViewHolder extends ExLvViewHolder<DealDetail.SupplierBean> {

    /**
     * Compared as TYPE_AUTH_SHOP.equals(type), so a null supplier type counts as not certified
     * instead of throwing.
     */
    private final String TYPE_AUTH_SHOP = "2";

    /**
     * The activity is kept for the licence click. Its application context is used only for
     * dp-to-pixel conversion.
     */
    private Activity  mActivity;
    private Context       mContext;

    private SimpleDraweeView mIvSupplierImg;
    private ImageView ivSupplierType;
    private ImageView mIvDealShopEntry;
    private TextView mTvSupplierName;
    private TextView mTvShop;
    private TextView mTvAuth;
    private TextView mTvContactTitle;
    private TextView mTvContactQQ;
    private TextView mTvContactWeChat;
    private TextView mTvDealShop;
    private RelativeLayout mRlContact;

    public DealSupplierViewHolder(View convertView, Activity mActivity, DealHolderClickActions actions) {
        super(convertView);

        mIvSupplierImg = convertView.findViewById(R.id.ivSupplierImg);
        mIvDealShopEntry = convertView.findViewById(R.id.ivDealShopEntry);
        mTvDealShop = convertView.findViewById(R.id.tvDealShop);
        mTvSupplierName = convertView.findViewById(R.id.tvSupplierName);
        mTvShop = convertView.findViewById(R.id.tvShop);
        mTvAuth = convertView.findViewById(R.id.tvAuth);
        mTvContactTitle = convertView.findViewById(R.id.tvContactTitle);
        mTvContactQQ = convertView.findViewById(R.id.tvContactQQ);
        mTvContactWeChat = convertView.findViewById(R.id.tvContactWeChat);
        mRlContact = convertView.findViewById(R.id.rlContact);
        ivSupplierType = convertView.findViewById(R.id.ivSupplierLicence);

        // Attached once for the holder's lifetime. Because actions is checked at click time, a
        // null callback leaves the entry button inert.
        mIvDealShopEntry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (actions != null) {
                    actions.onSupplierEntryClick();
                }
            }
        });

        this.mActivity = mActivity;
        // The activity must be non-null, or this call throws while the holder is being built.
        mContext = mActivity.getApplicationContext();

    }

    @Override
    public void invalidateItemView(int position, final DealDetail.SupplierBean supplierBean) {
        mTvSupplierName.setText(supplierBean.getCatename());
        // Any type other than "2", including null, hides both certification labels.
        if (!TYPE_AUTH_SHOP.equals(supplierBean.getType())) {
            //只有认证店铺才有标识
            ViewUtil.goneView(mTvShop);
            ViewUtil.goneView(mTvAuth);
        } else {
            ViewUtil.showView(mTvShop);
            ViewUtil.showView(mTvAuth);
        }
        // The image is requested at 50dp square, converted to pixels for the current screen
        // density.
        FrescoUtil.resize(mIvSupplierImg, supplierBean.getImage(), DensityUtil.dip2px(mContext, 50), DensityUtil.dip2px(mContext, 50));
        DealDetail.SupplierContact contactWay = supplierBean.getSupplier_contact_way();
        // The block shows only when the contact object exists and is not empty. QQ and WeChat are
        // then toggled separately, so the title can appear with either, both or neither.
        if (null != contactWay && !contactWay.isEmpty()) {
            mTvContactTitle.setText(contactWay.getTitle());
            if (TextUtil.isNotEmpty(contactWay.getQq())) {
                mTvContactQQ.setText(contactWay.getQq());
                ViewUtil.showView(mTvContactQQ);
            } else {
                ViewUtil.goneView(mTvContactQQ);
            }
            if (TextUtil.isNotEmpty(contactWay.getWechat())) {
                mTvContactWeChat.setText(contactWay.getWechat());
                ViewUtil.showView(mTvContactWeChat);
            } else {
                ViewUtil.goneView(mTvContactWeChat);
            }
            ViewUtil.showView(mRlContact);
        } else {
            ViewUtil.goneView(mRlContact);
        }

        // The listener is replaced on each bind so it captures the current bean's URL. The else
        // branch clears it so a reused row cannot open the previous supplier's licence.
        if (TextUtil.isNotEmpty(supplierBean.getJyxk_url())) {
            ViewUtil.showView(ivSupplierType);
            ivSupplierType.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderService.getPayResultCallback().onWebViewShouldOverrideUrlLoading(mActivity, supplierBean.getJyxk_url());
                }
            });
        } else {
            ivSupplierType.setOnClickListener(null);
            ViewUtil.goneView(ivSupplierType);
        }
        // The entry icon and its label appear only when a shop URL exists, but the click itself
        // calls onSupplierEntryClick without passing that URL.
        if (TextUtil.isEmpty(supplierBean.getShop_url())) {
            ViewUtil.goneView(mIvDealShopEntry);
            ViewUtil.goneView(mTvDealShop);
        } else {
            // The image resource is set again on every bind before the entry is shown.
            mIvDealShopEntry.setImageResource(R.drawable.qyorder_ic_consult_bg_normal);
            ViewUtil.showView(mIvDealShopEntry);
            ViewUtil.showView(mTvDealShop);
        }
    }


}
