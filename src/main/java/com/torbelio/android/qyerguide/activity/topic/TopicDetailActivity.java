/*
 * Shows one community topic and its feed in a two-column staggered list, loaded through the Umeng
 * community SDK. initContentView sets up the adapter, header and footer and then calls
 * executeTopic. That fetches the topic and, on success, shows the share button and chains
 * getTopicFeed to load the first page ordered by likes. Paging follows the SDK's next-page URL
 * kept in mNextPageUrl until it comes back empty. A feed returned through onActivityResult is
 * pinned to the top of the first page and removed from later pages, so it appears once. Like taps
 * call the SDK and then update the row's count and state locally; a user who is not logged in is
 * sent to login instead.
 */
package com.torbelio.android.qyerguide.activity.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.androidex.util.DensityUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.Listview.XListViewFooter;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.adapter.topic.TopicDetailAdapter;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.exlibrary.ExRecyclerView;
import com.torbelio.android.qyerguide.share.beanutil.Topic2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaTopicDialog;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;
import com.torbelio.android.qyerguide.view.QaTextView;
import com.torbelio.android.qyerguide.view.recyclerview.EasyRecyclerView;
import com.torbelio.android.qyerguide.view.recyclerview.RecyclerArrayAdapter;
import com.torbelio.android.qyerguide.view.recyclerview.decoration.SpaceDecoration;
import com.torbelio.android.qyerguide.widget.CoverTitleWidget;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;
import com.umeng.comm.core.CommunitySDK;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.Topic;
import com.umeng.comm.core.constants.Constants;
import com.umeng.comm.core.impl.CommunityFactory;
import com.umeng.comm.core.listeners.Listeners;
import com.umeng.comm.core.nets.responses.FeedsResponse;
import com.umeng.comm.core.nets.responses.SimpleResponse;
import com.umeng.comm.core.nets.responses.TopicItemResponse;

import java.util.List;

public class TopicDetailActivity extends QaHttpFrameVActivity<FeedItem> implements UmengEvent {
    private CoverTitleWidget mTitleWidget;
    private TopicDetailHeaderWidget mTopicDetailHeaderWidget;
    private EasyRecyclerView mRecyclerView;
    private TopicDetailAdapter mTopicDetailAdapter;
    private ImageView mIvShare;
    /**
     * Set only when executeTopic succeeds; the header, the title text and the share dialog all
     * read it.
     */
    private Topic mTopic;
    /**
     * Feed handed back by a child screen in onActivityResult; it is kept across reloads and pinned
     * to the top of the list.
     */
    private FeedItem mFeedItem;
    private String mTopicId;
    private CommunitySDK mCommSDK = null;
    private XListViewFooter mFooterView;
    /**
     * Cursor for the next page; null or empty means no more pages, and loadMore then stops
     * load-more.
     */
    private String mNextPageUrl;
    private QaPageLoadingDialog mPageLoadingDialog;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_topic_detail);
    }

    @Override
    protected void initData() {
        mTopicId = getIntent().getStringExtra("topicId");
    }

    @Override
    protected void initTitleView() {
        mTitleWidget = new CoverTitleWidget(this, addTitleMiddleTextView(""));
        addTitleLeftBackView();
        mIvShare = addTitleRightImageView(R.drawable.ic_share_topic, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onShareViewClick();
            }
        });
        // Shown once the topic has loaded, since the share reads it.
        ViewUtil.goneView(mIvShare);
    }

    @Override
    protected void initContentView() {
        mTopicDetailHeaderWidget = new TopicDetailHeaderWidget(this);
        mTopicDetailAdapter = new TopicDetailAdapter(this);
        configRecyclerView();


        // The fetch starts only after configRecyclerView, so the adapter and header exist when the
        // callbacks fill them.
        executeTopic();
    }


    @Override
    public void onFrameTipViewClick() {
        if (DeviceUtil.isNetworkDisable()) {
            showToast(R.string.toast_common_no_network);
            return;
        } else if (isDisableImageResId()) {
            return;
        } else {
            executeTopic();
        }
    }

    private void executeTopic() {
        mCommSDK = CommunityFactory.getCommSDK(this);
        mCommSDK.fetchTopicWithId(mTopicId, new Listeners.FetchListener<TopicItemResponse>() {
            @Override
            public void onStart() {
                switchLoadingOnFrameRefresh();
            }

            @Override
            public void onComplete(TopicItemResponse response) {

                // On either kind of error there is no topic to share, so the title is made fully
                // opaque (255) and the share button is hidden.
                int errCode = response.errCode;
                if (errCode != 0) {
                    if (errCode < 0) {
                        //运行错误
                        switchFailedOnFrameRefresh(errCode, "");
                    } else {
                        //服务器第一级错误
                        hideLoading();
                        hideContent();
                        showContentDisable();
                    }

                    mTitleWidget.exchangeAlpha(255);
                    ViewUtil.goneView(mIvShare);
                } else {
                    //成功
                    Topic result = response.result;
                    if (result != null) {
                        ViewUtil.showView(mIvShare);
                        // Drops the first and last character of the name, for example "xabcx"
                        // becomes "abc"; the name needs at least two characters for this substring
                        // call.
                        result.name = result.name.substring(1, result.name.length() - 1);
                        mTopic = result;
                        // The title starts transparent over the header cover; the scroll listener
                        // in configRecyclerView raises the alpha as the cover scrolls away.
                        mTitleWidget.exchangeAlpha(0);
                        mTitleWidget.setText(mTopic.name);
                        //获取话题动态列表
                        getTopicFeed();
                    } else {
                        hideLoading();
                        hideContent();
                        showContentDisable();
                    }
                }
            }
        });


    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return null;
    }

    @Override
    protected boolean invalidateContent(FeedItem result) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null && data.hasExtra("feedItem")) {
            mFeedItem = data.getParcelableExtra("feedItem");
        }
        getTopicFeed();
    }

    private void configRecyclerView() {
        mFooterView = new XListViewFooter(this);
        GuideLodingView listLoadMoreLoading = QaViewUtil.getListLoadMoreLoading(this);
        // The load-more indicator in the footer is a centered 50dp square.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(50 * DP_1_PX, 50 * DP_1_PX);
        params.gravity = Gravity.CENTER;
        mFooterView.setRetryLoadClickListener(new XListViewFooter.RetryLoadClickListener() {
            @Override
            public boolean onRetryLoadClickListener() {
                loadMore();
                return false;
            }
        });
        mFooterView.setLoadingView(listLoadMoreLoading, params);
        listLoadMoreLoading.setLayoutParams(params);
        mTopicDetailAdapter.setOnLikeClickListener(new TopicDetailAdapter.OnLikeClickListener() {
            @Override
            public void onLikeClick(final ImageView likeView, final QaTextView mQtvLikeCount, final int position) {
                FeedItem item = mTopicDetailAdapter.getItem(position);
                if (QaApplication.getUserManager().isLogin()) {
                    // The like view's selected state chooses the direction: a selected heart sends
                    // an unlike, an unselected one sends a like.
                    boolean isLiked = likeView.isSelected();
                    if (isLiked) {
                        //取消赞
                        postUnLike(likeView, mQtvLikeCount, item, position);
                    } else {
                        //赞
                        postLike(likeView, mQtvLikeCount, item, position);
                    }
                } else {
                    // No like is sent here; after login, onActivityResult reloads the feed.
                    LoginActivity.startLoginActivityForResult(TopicDetailActivity.this, 1004);
                }
            }
        });
        mTopicDetailAdapter.setMore(mFooterView, new RecyclerArrayAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                LogMgr.i("TopicDetailActivity", "onLoadMore ");
                loadMore();
            }
        });
        mRecyclerView = (EasyRecyclerView) findViewById(R.id.recyclerView);
        // Two vertical columns, so cards of different heights stagger.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setAdapter(mTopicDetailAdapter);
        // The header view is built by the adapter. getTopicFeed calls invaidateContent again after
        // the topic loads, so the header shows the loaded topic.
        mTopicDetailAdapter.addHeader(new RecyclerArrayAdapter.ItemView() {
            @Override
            public View onCreateView(ViewGroup parent) {
                mTopicDetailHeaderWidget.invaidateContent(mTopic);
                return mTopicDetailHeaderWidget.getContentView();
            }

            @Override
            public void onBindView(View headerView) {
            }
        });
        // 8dp spacing between cards, with padding on the edges and start but none around the
        // header and footer.
        SpaceDecoration itemDecoration = new SpaceDecoration(DensityUtil.dip2px(8.0F));
        itemDecoration.setPaddingEdgeSide(true);
        itemDecoration.setPaddingStart(true);
        itemDecoration.setPaddingHeaderFooter(false);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.getRecyclerView().setOnScrollListener(new ExRecyclerView.OnScrollListener() {
            @Override
            public void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount, int dy) {
                // The header reports an alpha based on where its cover sits, and the title uses it
                // so the title bar fades in as the cover scrolls up.
                int margin = mTopicDetailHeaderWidget.getContentViewTopAlphaByCover();
                mTitleWidget.exchangeAlpha(margin);
            }
        });


    }

    private void postUnLike(final ImageView likeView, final QaTextView mQtvLikeCount,
                            final FeedItem feedItem, final int position) {
        // A new dialog that cannot be cancelled covers the screen during the request, which blocks
        // repeat taps; the callback hides it whatever the outcome.
        mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
        mPageLoadingDialog.setCancelable(false);
        mPageLoadingDialog.show();
        mCommSDK.postUnLike(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse simpleResponse) {
                mPageLoadingDialog.hide();
                if (simpleResponse.errCode == 0) {
                    likeView.setImageResource(R.drawable.ic_like);
                    likeView.setSelected(false);
                    // The count comes from the item as it was at tap time, so 5 becomes 4; it is
                    // written back into the adapter's data so a rebind shows the new count and
                    // state.
                    int likeCount = feedItem.likeCount - 1;
                    mQtvLikeCount.setText(mQtvLikeCount.getContext().getString(R.string.topic_detail_like_count, String.valueOf(likeCount)));
                    mTopicDetailAdapter.getAllData().get(position).likeCount = likeCount;
                    mTopicDetailAdapter.getAllData().get(position).isLiked = false;
                } else {
                    ToastUtil.showToast(R.string.toast_common_network_failed_try);
                }
            }
        });
    }


    private void postLike(final ImageView likeView, final QaTextView mQtvLikeCount,
                          final FeedItem feedItem, final int position) {
        mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
        mPageLoadingDialog.setCancelable(false);
        mPageLoadingDialog.show();

        mCommSDK.postLike(feedItem.id, new Listeners.SimpleFetchListener<SimpleResponse>() {
            @Override
            public void onComplete(SimpleResponse simpleResponse) {
                mPageLoadingDialog.hide();
                if (simpleResponse.errCode == 0) {
                    likeView.setImageResource(R.drawable.ic_like_pressed);
                    likeView.setSelected(true);
                    // Same as unlike, but upward: a count of 5 becomes 6 and the item is marked
                    // liked in the adapter data.
                    int likeCount = feedItem.likeCount + 1;
                    mQtvLikeCount.setText(mQtvLikeCount.getContext().getString(R.string.topic_detail_like_count, String.valueOf(likeCount)));
                    mTopicDetailAdapter.getAllData().get(position).likeCount = likeCount;
                    mTopicDetailAdapter.getAllData().get(position).isLiked = true;
                } else {
                    ToastUtil.showToast(R.string.toast_common_network_failed_try);
                }
            }

        });
    }

    public void loadMore() {
        // With no next page, load-more is switched off and the footer is hidden and made
        // unclickable.
        if (TextUtil.isEmpty(mNextPageUrl)) {
            mTopicDetailAdapter.stopMore();
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
            return;
        }
        mCommSDK.fetchNextPageData(mNextPageUrl, FeedsResponse.class, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onComplete(FeedsResponse response) {
                // On an error code, mNextPageUrl is left unchanged, so a retry asks for the same
                // page.
                if (response.errCode != 0) {
                    mFooterView.setState(3);
                } else {
                    mFooterView.setState(0);
                    mNextPageUrl = response.nextPageUrl;
                    List<FeedItem> feedItems = response.result;
                    // The pinned feed already sits at the top of the first page, so a copy of it
                    // on a later page is removed before the page is appended.
                    if (feedItems.size() != 0) {
                        if (mFeedItem != null) {
                            int flag = -1;
                            for (int i = 0; i < feedItems.size(); i++) {
                                FeedItem feedItem = feedItems.get(i);
                                if (mFeedItem.id.equals(feedItem.id)) {
                                    flag = i;
                                    break;
                                }
                            }
                            if (flag != -1) {
                                feedItems.remove(flag);
                            }

                        }

                        mTopicDetailAdapter.addAll(feedItems);
                    } else {
                        // An empty page hides the footer but does not stop load-more unless the
                        // next URL is also empty, which is checked below.
                        mFooterView.hide();
                        mFooterView.setOnClickListener(null);
                    }
                    if (TextUtil.isEmpty(mNextPageUrl)) {
                        mTopicDetailAdapter.stopMore();
                        mFooterView.hide();
                        mFooterView.setOnClickListener(null);
                    }
                }


            }

            @Override
            public void onStart() {
                mFooterView.setState(2);
            }
        });
    }

    private void getTopicFeed() {
        // Constants.COUNT is static, so setting it to 14 here also leaves it at 14 for later SDK
        // calls.
        Constants.COUNT = 14;
        mCommSDK.fetchTopicFeed(mTopicId, FeedItem.FeedOrder.DESC_LIKE, new Listeners.FetchListener<FeedsResponse>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(FeedsResponse response) {
                // Loading is hidden on both outcomes; an error switches to the failed frame, which
                // offers a retry.
                hideLoading();
                int errCode = response.errCode;
                if (errCode != 0) {
                    switchFailedOnFrameRefresh(errCode, "");
                } else {
                    List<FeedItem> feedItems = response.result;
                    // A null list leaves the loading view hidden without showing content.
                    if (feedItems != null) {
                        showContent();
                        mNextPageUrl = response.nextPageUrl;
                        mTopicDetailHeaderWidget.invaidateContent(mTopic);
                        // The list is cleared before it is refilled, so a reload after
                        // onActivityResult replaces the old rows instead of adding to them.
                        mTopicDetailAdapter.clear();
                        if (mFeedItem != null) {
                            //若果被修改的Feed在其列表中，则更新并提到列表第一个，其实这里是在重新加载列表以后进行重新操作的
                            int flag = -1;
                            for (int i = 0; i < feedItems.size(); i++) {
                                FeedItem feedItem = feedItems.get(i);
                                if (mFeedItem.id.equals(feedItem.id)) {
                                    flag = i;
                                    break;
                                }
                            }
                            if (flag != -1) {
                                feedItems.remove(flag);
                            }
                            // The pinned feed always goes first: if it matches index 3 it moves to
                            // index 0, and if it is not in the page it is still added, so the page
                            // has one more item.
                            feedItems.add(0, mFeedItem);
                        }
                        mTopicDetailAdapter.addAll(feedItems);
                        mTopicDetailAdapter.notifyDataSetChanged();
                    }
                }

            }
        });

    }

    private void onShareViewClick() {
        // mTopic is non-null here, because the share button is only shown after the topic has
        // loaded.
        QaTopicDialog qaTopicDialog = new QaTopicDialog(this, new Topic2ShareInfo(mTopic));
        qaTopicDialog.setUmengSuccessKey("topicShareSuc");
        qaTopicDialog.setShareTitle(mTopic.name);
        qaTopicDialog.show();
    }

    /**
     * The "topicId" key must match the one initData reads.
     */
    public static void startActivity(Activity act, String topicId) {
        Intent intent = new Intent(act, TopicDetailActivity.class);
        intent.putExtra("topicId", topicId);
        act.startActivity(intent);
    }
}
