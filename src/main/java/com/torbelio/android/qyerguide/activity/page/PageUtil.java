/*
 * Computes, for a tapped page, the flat list of guide pages across all chapters and the page's
 * index in it, kept in mAllData and mCurrentPosition. It uses the same walk PageListFragment makes
 * before launching its reader. It changes each page it visits: it sets the catalog id and, when
 * mJnInfo is set, the guide name and id.
 */
package com.torbelio.android.qyerguide.activity.page;

import com.torbelio.android.qyerguide.bean.page.PageDetail;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;

import java.util.ArrayList;
import java.util.List;

public class PageUtil {

    private List<PageDetail> mAllPage;//JnCommunity中的pages
    private List<PageInfo> mAllData;//所有大章中的指南页
    private JnInfo mJnInfo;
    private PageDetail mPageDetail;
    private int mCurrentPosition;


    /**
     * 开启指南阅读页
     */
    public void startPageReaderActivity(PageInfo pageInfo) {
        if (null == mAllData) {
            mAllData = new ArrayList<>();
        }
        // The reused list is cleared and the position reset to -1, so a page that is not found
        // leaves -1.
        mAllData.clear();
        mCurrentPosition = -1;

        //遍历所有大章的所有小页集合数据
        for (PageDetail i : mAllPage) {
            //获取所有大章
            if (null != i.getChildren() && i.getChildren().size() > 0) {
                //有子章，就遍历子章，将所有的子章的数据集合放在一块
                //当前这个i章节有子章
                for (PageDetail j : i.getChildren()) {
                    //不为空，且长度大于0，就将这些数据遍历放到一块
                    if (null != j.getPagelist() && j.getPagelist().size() > 0) {
                        for (PageInfo k : j.getPagelist()) {
                            //一定要设置
                            if (null != mJnInfo) {
                                k.setJn_name(mJnInfo.getNameCn());
                                k.setJn_id(mJnInfo.getJnId());
                            }
                            // The catalog id is the top-level chapter's id even for pages found in
                            // a sub-chapter, and the search below compares it with mPageDetail.
                            k.setCatalogId(i.getId());
                            //只加入指南页，外链不加入
                            if (k.getIs_jnpage() == 1) {
                                //将所有的子章的页的数据放到一块
                                mAllData.add(k);
                            }
                        }
                    }
                }
            } else {//没有子章，就直接加入
                // A chapter without sub-chapters must have a non-null page list, since it is
                // iterated directly.
                for (PageInfo k : i.getPagelist()) {
                    //一定要设置
                    if (null != mJnInfo) {
                        k.setJn_name(mJnInfo.getNameCn());
                        k.setJn_id(mJnInfo.getJnId());
                    }
                    k.setCatalogId(i.getId());
                    //只加入指南页，外链不加入
                    if (k.getIs_jnpage() == 1) {
                        mAllData.add(k);

                    }
                }
            }
        }

        //循环遍历，就找到了指定小页的位置
        for (int i = 0; i < mAllData.size(); i++) {
            PageInfo tempPageInfo = mAllData.get(i);
            //将所有大章的所有小页面的数据都遍历一遍,将当前指定小页面，指定大章，和指定章节中的数据进行比较
            //因为有可能，大章不同，但是大章中的章节是相同的，所以，两层也都要判断
            if (tempPageInfo.getPage_id() == pageInfo.getPage_id() && tempPageInfo.getCatalogId() == mPageDetail.getId()) {
                //没有设置当前指定小页的位置，就设置
                if (mCurrentPosition == -1) {
                    mCurrentPosition = i;
                }
                break;
            }
        }
    }
}
