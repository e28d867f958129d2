/*
 * Hosts a two-page vertical pager for one catalog: first a cover built from the catalog's
 * abstract, then its page listing. initData reads the argument keys that newInstance writes and
 * creates the pager adapter. initContentView picks the listing fragment from the catalog's display
 * type and hands both fragments to the pager. GuideExpandTagFragment looks this pager up in the
 * activity by the same view id to follow its page changes.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.androidex.adapter.ExFragmentFixedPagerAdapter;
import com.torbelio.android.lib.activity.QyerFragment;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.purchase.PurchaseCheckBean;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.view.VerticalListView;

import java.util.ArrayList;
import java.util.List;

public class GuideTagFragment extends QyerFragment{
    private ExFragmentFixedPagerAdapter mAdapter;
    private int                  mCurrentPosition = -1;
    private List<PageInfo>               mCurrentData;
    private List<PageInfo>               mAllData;
    private List<PageDetail>             mAllPage;
    private PageDetail                   mPageDetail;
    private PurchaseCheckBean            mPurchaseInfo;
    private JnInfo                       mJnInfo;
    private VerticalListView mVerticalListView;
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setFragmentContentView(R.layout.view_vertical_listview);
    }
    @Override
    protected void initData() {
        mCurrentData = new ArrayList<PageInfo>();
        mPageDetail = getArguments().getParcelable("pageDetail");
        mAllPage =  getArguments().getParcelableArrayList("allPage");
        mJnInfo = getArguments().getParcelable("jnInfo");
        mPurchaseInfo = getArguments().getParcelable("purchaseInfo");
        mAdapter = new ExFragmentFixedPagerAdapter(getChildFragmentManager());
        mAdapter.setFragmentItemDestoryEnable(false);
    }
    @Override
    protected void initContentView() {
        ArrayList fragmentList = new ArrayList<>();
        mVerticalListView = (VerticalListView) findViewById(R.id.verticalListView);
        fragmentList.add(GuideCoverFragment.newInstance(getActivity(), mPageDetail.getDisplay_abstract(), mJnInfo, mPurchaseInfo));
        // A display type of exactly "cover-list" shows a PageListFragment; any other value,
        // including null, shows the expandable tag list.
        if ("cover-list".equals(mPageDetail.getDisplay_type()))
            fragmentList.add(PageListFragment.newInstance(getActivity(), mAllPage, mPageDetail, mJnInfo, true,mPurchaseInfo));
        else
            fragmentList.add(GuideExpandTagFragment.newInstance(getActivity(), mAllPage, mPageDetail, mJnInfo, mPurchaseInfo));
        mAdapter.setFragments(fragmentList);
        mVerticalListView.setAdapter(mAdapter);
    }

    /**
     * Packs the arguments under the keys initData reads; pageDetails must be an ArrayList at
     * runtime, or the cast throws.
     */
    public static GuideTagFragment newInstance(FragmentActivity activity, List<PageDetail> pageDetails,
                                               PageDetail pageDetail, JnInfo jnInfo, PurchaseCheckBean vo) {
        Bundle args = new Bundle();
        args.putParcelable("pageDetail", pageDetail);
        args.putParcelable("jnInfo", jnInfo);
        args.putParcelableArrayList("allPage", (ArrayList<? extends Parcelable>) pageDetails);
        args.putParcelable("purchaseInfo", vo);
        return (GuideTagFragment) Fragment.instantiate(activity, GuideTagFragment.class.getName(), args);
    }
}
