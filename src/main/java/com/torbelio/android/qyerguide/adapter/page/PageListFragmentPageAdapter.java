/*
 * Supplies one tab per PageDetail, titled by its category name. createFragment builds a
 * GuideTagFragment when the detail has a display abstract and a PageListFragment otherwise. Each
 * fragment is handed the full detail list, its own detail, the JnInfo and the current purchase
 * info.
 */
package com.torbelio.android.qyerguide.adapter.page;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.androidex.adapter.ExFragmentPagerAdapter;
import com.torbelio.android.qyerguide.activity.page.GuideTagFragment;
import com.torbelio.android.qyerguide.activity.page.PageListFragment;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;

public class PageListFragmentPageAdapter extends ExFragmentPagerAdapter<PageDetail> {

    private JnInfo             mJnInfo;
    private PurchaseCheckBean  mPurchaseInfo;

    public PageListFragmentPageAdapter(FragmentActivity activity, JnInfo jnInfo, PurchaseCheckBean purchaseInfo) {
        super(activity);
        mJnInfo = jnInfo;
        mPurchaseInfo = purchaseInfo;
    }

    /**
     * Affects only fragments created afterwards; fragments already built were given the earlier
     * purchase info object.
     */
    public void setPurchaseInfo(PurchaseCheckBean purchaseInfo) {
        mPurchaseInfo = purchaseInfo;
    }

    @Override
    protected void invalidateFragment(Fragment fragment, int position) {

    }

    @Override
    protected Fragment createFragment(FragmentActivity activity, int position) {
        PageDetail pageDetail = getDataItem(position);
        // A non-null display abstract, even an empty one, selects the grouped tag view.
        if (pageDetail.getDisplay_abstract() != null) {
            return GuideTagFragment.newInstance(activity, getData(), pageDetail, mJnInfo, mPurchaseInfo);
        } else {
            return PageListFragment.newInstance(activity, getData(), pageDetail, mJnInfo, false, mPurchaseInfo);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return getDataItem(position).getCategory_name();
    }

}
