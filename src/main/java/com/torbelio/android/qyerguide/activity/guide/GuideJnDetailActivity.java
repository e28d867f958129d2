/*
 * Shows the detail page of one guide, whose id comes from the "jnId" intent extra. The parent
 * frame fetches the detail over HTTP, and the page fills a list whose header is a
 * GuideJnDetailHeaderWidget and whose rows are related guides. Loading waits for the guide
 * manager's async init: until that is done, this activity registers as the JnInitListener and
 * reruns executeFrameCacheAndRefresh on success. Before each request, download info the manager
 * already holds pre-fills the title and header. The header reports comment-count clicks back
 * through onWidgetViewClick, and onResume pushes a freshly posted comment into the header whenever
 * the manager flags a refresh.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.ExBaseWidget;
import com.androidex.util.CollectionUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.NumberUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvFragmentActivity;
import com.torbelio.android.qyerguide.activity.setting.FeedBackActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideJnInfoJsonListAdapter;
import com.torbelio.android.qyerguide.bean.guide.GuideCommentInfo;
import com.torbelio.android.qyerguide.bean.guide.JnDetail;
import com.torbelio.android.qyerguide.bean.guide.JnInfoJson;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.manager.guide.GuideManager;
import com.torbelio.android.qyerguide.manager.guide.JnDownloadInfo;
import com.torbelio.android.qyerguide.manager.guide.JnInfo;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.share.beanutil.Guide2ShareInfo;
import com.torbelio.android.qyerguide.share.dialog.QaShareDialog;
import com.torbelio.android.qyerguide.widget.CoverTitleWidget;

import java.util.List;

/**
 * 目录详细页
 *
 */
@Deprecated
public class GuideJnDetailActivity extends QaHttpFrameLvFragmentActivity<JnDetail> implements GuideManager.JnInitListener,
		ExBaseWidget.OnWidgetViewClickListener, UmengEvent{

	/**
	 * Is reassigned in initData from the "keyword" extra and then copied onto the loaded guide
	 * object in invalidateContent.
	 */
	private String					mKeyWord			= "";		//搜索目的地进来呈现的搜索关键字
	/**
	 * Parsed from a string extra, because the launch helpers always send the id as a string; it
	 * falls back to -1 when the extra can't be parsed.
	 */
	private int						mJnId;
	/**
	 * Stays null until invalidateContent accepts a detail; sharing and the view-comments branch
	 * both check it.
	 */
	private JnDetail				mJnDetail;
	private JnInfoJson             mJnInfo;

	private CoverTitleWidget	mTitleWidget;
	private ImageView			mShareIv;

	private GuideJnDetailHeaderWidget	mHeaderWidget;

	private GuideJnInfoJsonListAdapter	mAdapter;

	/**
	 * Built on the first share click from the guide loaded at that time, then reused for later
	 * clicks.
	 */
	private QaShareDialog		      dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		// Tags the guide manager with this page; finish resets the tag to empty, so the two calls
		// bracket the activity's life.
		QaApplication.getGuideManager().setFromName("Det");
		// Either starts the request at once or starts the manager's async init and loads later
		// through onJnInitSuccess.
		executeFrameCacheAndRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag is cleared before use, so each flagged refresh inserts the user's comment only
		// once. The comment is built from the current user with a timestamp in seconds, and the
		// user's pending guide content is then emptied.
		if (QaApplication.getGuideManager().isNeedRefresh()) {
			QaApplication.getGuideManager().setNeedRefresh(false);
			User user = QaApplication.getUserManager().getUser();
			GuideCommentInfo commentInfo = new GuideCommentInfo();
			commentInfo.setUsername(user.getUsername());
			commentInfo.setUid(user.getUid());
			commentInfo.setContent(user.getGuideContent());
			commentInfo.setAvatar(user.getAvatar());
			commentInfo.setAddtime(System.currentTimeMillis()/1000);
			mHeaderWidget.invalidateJnComment(commentInfo);
			QaApplication.getUserManager().getUser().setGuideContent("");
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void finish() {
		QaApplication.getGuideManager().setFromName("");
		super.finish();
	}

	@Override
	protected void initData() {
		// initData runs before the title and content views are built, so the adapter and its click
		// forwarding exist when initContentView attaches it.
		mJnId = NumberUtil.parseInt(getIntent().getStringExtra("jnId"), -1);
		mKeyWord = TextUtil.filterNull(getIntent().getStringExtra("keyword"));
		mAdapter = new GuideJnInfoJsonListAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				onJnItemClick(position);
			}
		});
	}

	@Override
	protected void initTitleView() {
		// When the page is opened by an ACTION_VIEW intent, back goes through finish explicitly,
		// which also resets the manager's from-name.
		if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
			addTitleLeftBackView(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
		} else {
			addTitleLeftBackView();
		}
		mTitleWidget = new CoverTitleWidget(this, addTitleMiddleTextViewMainStyle(""), addTitleMiddleTextViewSubStyle(""));
		mShareIv = addTitleRightImageView(R.drawable.ic_share_white, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onShareViewClick();
			}
		});
		ViewUtil.hideView(mShareIv);// 下载回来之后才显示分享按钮
	}

	@Override
	protected void initContentView() {
		mHeaderWidget = new GuideJnDetailHeaderWidget(this);
		getListView().addHeaderView(mHeaderWidget.getContentView());
		getListView().setAdapter(mAdapter);
		// On every scroll, the title fades by the alpha the header computes from how far its cover
		// has moved up.
		getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				mTitleWidget.exchangeAlpha(mHeaderWidget.getContentViewTopAlphaByCover());
			}
		});
	}

	// ------------------加载目录时初始化jn流程

	@Override
	protected boolean executeFrameCacheAndRefresh(Object... obj) {
		if (QaApplication.getGuideManager().isAsyncInitCompleted()) {
			preInvalidateJnDownloadInfo(); // 刷新下载信息
			return super.executeFrameCacheAndRefresh(obj);
		} else {
			// Returns true to report the load as handled; once init finishes, onJnInitSuccess
			// calls this method again and takes the first branch.
			QaApplication.getGuideManager().asyncInit(this);
			return true;
		}
	}

	@Override
	public void onJnInitPre() {
		switchLoadingOnFrameCache();
	}

	@Override
	public void onJnInitSuccess(GuideManager manager) {
		// Init may finish after the user has left, so the reload and the failure toast are skipped
		// while the activity is finishing.
		if (!isFinishing()) {
			executeFrameCacheAndRefresh();
		}
	}

	@Override
	public void onJnInitFailed() {
		if (!isFinishing()) {
			showToast(R.string.toast_common_network_failed_try);
		}
	}

	// ------------------加载目录时预刷新Jn下载信息

	private void preInvalidateJnDownloadInfo() {
		// Only fills the title and action button when the manager has an entry for this id;
		// otherwise the header waits for the fetched detail.
		JnDownloadInfo jnInfo = QaApplication.getGuideManager().getJnDownloadInfoById(mJnId);
		if (jnInfo != null) {
			mTitleWidget.setText(jnInfo.getNameCn(), jnInfo.getNameEn());
			mHeaderWidget.invalidateJnActionView(jnInfo);
		}
	}

	// ------------------加载数据流程

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... obj) {
		// The request is built from mJnId and its response is parsed into a JnDetail.
		return new HttpFrameParams(GuideHtpUtil.getJnDetail(mJnId), JnDetail.class);
	}

	@Override
	protected void showLoading() {
		super.showLoading();
	}

	@Override
	protected void hideContent() {
		super.hideContent();
	}

	@Override
	protected void showFailed(int type, String msg) {
		super.showFailed(type, msg);
		// Hides share again on failure, since sharing needs a loaded detail.
		if (mShareIv != null) {
			ViewUtil.hideView(mShareIv);
		}
		showToast(R.string.toast_common_network_failed_try);
	}

	@Override
	protected void showContentDisable() {
		super.showContentDisable();
		showToast(R.string.toast_common_network_failed_try);
	}

	@Override
	protected boolean invalidateContent(JnDetail jnDetail) {
		if (LogMgr.isDebug()) {
			LogMgr.d(simpleTag(), "invalidateContent jnDetail = " + jnDetail);
		}
		// A null detail returns false and leaves the views untouched; any other detail makes the
		// share button visible.
		if (jnDetail == null) {
			return false;
		} else {
			ViewUtil.showView(mShareIv);
		}

		mJnDetail = jnDetail;

		mJnInfo = jnDetail.getGuide();

		// Stores this page's search keyword on the loaded guide object.
		jnDetail.getGuide().setKeyword(mKeyWord);

		mTitleWidget.setText(mJnInfo.getNameCn(), mJnInfo.getNameEn());

		mHeaderWidget.invalidate(jnDetail);

		List<JnInfoJson> dataSource = jnDetail.getRelated_guides();
		// The related-guides label is gone when the list is null or empty and shown otherwise.
		if(CollectionUtil.isEmpty(dataSource)){
			mHeaderWidget.goneJnListLable();
		} else {
			mHeaderWidget.showJnListLable();
		}
		getIntent().getStringExtra("fromName");
		mAdapter.setData(dataSource);
		mAdapter.notifyDataSetChanged();
		return true;
	}

	// ------------------事件回调
	@Override
	public void onWidgetViewClick(View view) {
		if(view.getId() == R.id.tvCountNum){
			// With at least one loaded comment, the click opens the comment list. Otherwise adding
			// a comment needs a logged-in user and a loaded guide, and a logged-out user is sent
			// to login instead.
			if(mJnDetail != null && mJnDetail.getComments() != null && mJnDetail.getComments().size() != 0){//查看评论
				GuideCommentActivity.startActivity(GuideJnDetailActivity.this, mJnId + "", mJnInfo.getNameCn());
			}else{//添加评论
				if(QaApplication.getUserManager().isLogin()){
					if(mJnInfo == null){
						return;
					}
					FeedBackActivity.startActivityForAddComment(this, mJnId + "", mJnInfo.getNameCn(),QaApplication.getUserManager().getUserId());
				}else{
					LoginActivity.startActivity(this);
				}
			}
		}
	}

	/**
	 * The position is the adapter's item position; a related guide opens a new instance of this
	 * activity, tagged with the related-page label and the item's own keyword.
	 */
	private void onJnItemClick(int position) {
		JnInfo jnInfo = mAdapter.getItem(position);
		if (jnInfo != null) {
			GuideJnDetailActivity.startActivity(this, jnInfo.getJnId(), getString(R.string.page_guide_related), jnInfo.getKeyword());
		}
	}

	private void onShareViewClick() {
		if (mJnDetail == null) {
			return;
		}
		if (dialog == null) {
			dialog = new QaShareDialog(this, new Guide2ShareInfo(mJnInfo), true);
  		}
		dialog.show();
	}

	// ----------------------------启动该界面--------------------------------

	public static void startActivity(Activity activity, int jnId, String from, String keyword) {
		// Both overloads delegate with a null open URL; the int id is turned into a string so
		// initData can parse every launch the same way.
		startActivityByPush(activity, String.valueOf(jnId), from, keyword, null);
	}

	public static void startActivity(Activity activity, String jnId, String from, String keyword) {
		startActivityByPush(activity, jnId, from, keyword, null);
	}

	public static void startActivityByPush(Activity activity, String jnId, String from, String keyword,
			String openUrl) {
		// Puts the id, origin, push URL and keyword under the extra keys that initData reads.
		Intent intent = new Intent(activity, GuideJnDetailActivity.class);
		intent.putExtra("jnId", jnId);
		intent.putExtra("fromName", from);
		intent.putExtra("pushUrl", openUrl);
		intent.putExtra("keyword", keyword);
		activity.startActivity(intent);
	}
}
