/*
 * Lists the comments on one guide, pages through them with an id cursor and offers a floating
 * button for writing a new comment. onCreate builds the list and runs the first frame request.
 * That request and load-more both use getXListViewHttpParams, which asks for pageLimit comments
 * after mMaxId; pull-to-refresh in startSwipeRefresh uses a separate newest-comments URL instead.
 * invalidateXListView stores the last received id in mMaxId before handing the list to the
 * superclass, so each load-more continues from there. The floating button is added to the frame
 * once content first arrives, and touch gestures on the list show or hide it.
 */
package com.torbelio.android.qyerguide.activity.guide;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.androidex.util.CollectionUtil;
import com.androidex.util.ViewUtil;
import com.androidex.view.listener.OnTouchGestureListener;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.qyerguide.activity.setting.FeedBackActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.adapter.guide.GuideCommentAdapter;
import com.torbelio.android.qyerguide.bean.guide.GuideComment;
import com.torbelio.android.qyerguide.bean.guide.GuideCommentInfo;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.view.QaFloatView;

import java.util.List;

/**
 * Description:锦囊评论
 * */
@Deprecated
public class GuideCommentActivity extends QaHttpFrameXlvActivity<GuideComment> implements UmengEvent {

	private QaFloatView			mFloatBtnEdit;
	private boolean				mFloatBtnIsShowOn	= false;
	private GuideCommentAdapter	mCommentAdapter;
	private String				mGuideId;
	private String				mGuideName;
	/**
	 * Load-more cursor: starts at "0" and becomes the id of the last comment received.
	 */
	private String				mMaxId				= "0";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		executeFrameRefresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Returning to the screen reloads the newest page only when the guide manager reports that
		// a refresh is needed.
		if (QaApplication.getGuideManager().isNeedRefresh()) {
			startSwipeRefresh();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void initData() {
		mCommentAdapter = new GuideCommentAdapter();
		mGuideId = getIntent().getStringExtra("guideId");
		mGuideName = getIntent().getStringExtra("guideName");
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.guide_comment);
	}

	@Override
	protected void initContentView() {
		setLoadmoreProgressBackgroundIcon(R.drawable.ic_loading_small);
		// Ten comments per request; the same limit goes into both the refresh URL and the
		// load-more URL.
		setPageLimit(10);
		setAdapter(mCommentAdapter);
		initFloatBtnPublish();
	}

	@Override
	protected boolean invalidateContent(GuideComment content) {
		// Runs on every content update; the flag checked in addFloatButtonOnView keeps the button
		// from being added more than once.
		addFloatButtonOnView();
		return super.invalidateContent(content);
	}

	@Override
	protected void invalidateXListView(List<?> list, boolean isLoadingMore) {
		// An empty page leaves the cursor unchanged, so the next load-more repeats the same
		// request.
		if (!CollectionUtil.isEmpty(list)) {
			GuideCommentInfo bean = (GuideCommentInfo) list.get(CollectionUtil.size(list) - 1);
			// Passes the id through Integer.parseInt, so a non-numeric id throws
			// NumberFormatException. For example, a page ending with id "0123" sets mMaxId to
			// "123".
			mMaxId = String.valueOf(Integer.parseInt(bean.getId()));
		}
		super.invalidateXListView(list, isLoadingMore);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected List<?> getListOnInvalidateContent(GuideComment rawData) {
		return rawData.getComments();
	}

	@Override
	protected boolean startSwipeRefresh() {
		// Stops any running load-more before the pull-to-refresh request starts.
		abortLoadMoreRefresh();
		HttpFrameParams httpParams = new HttpFrameParams(GuideHtpUtil.getNewGuideCommentList(mGuideId, getPageLimit()),
				GuideComment.class);
		return mSwipeRefreshWidget.startSwipeRefresh(httpParams.params, new SwipeRefreshHttpTaskListener(
				httpParams.clazz));
	}

	@Override
	protected HttpFrameParams getXListViewHttpParams(int pageStart, int pageLimit) {
		return new HttpFrameParams(GuideHtpUtil.getGuideCommentList(mGuideId, pageLimit, mMaxId), GuideComment.class);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// The first frame load uses the load-more URL, so it starts from mMaxId, which is "0" at
		// launch.
		return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
	}

	private void addFloatButtonOnView() {
		// Adding a view that already has a parent throws IllegalStateException, so
		// mFloatBtnIsShowOn limits this to a single add.
		if (mFloatBtnEdit != null && !mFloatBtnIsShowOn) {
			getFrameView().addView(mFloatBtnEdit);
			mFloatBtnEdit
					.show(true);
			mFloatBtnIsShowOn = true;
		}
	}

	private void initFloatBtnPublish() {
		mFloatBtnEdit = new QaFloatView(this);
		// Stays hidden until addFloatButtonOnView shows it after the first content arrives.
		ViewUtil.hideView(mFloatBtnEdit);
		if (Build.VERSION.SDK_INT > 19) {
			mFloatBtnEdit.setImageResource(R.drawable.ripple_public_publish_btn);
		} else {
			mFloatBtnEdit.setImageResource(R.drawable.ic_public_publish_btn);
		}
		mFloatBtnEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Writing a comment needs a logged-in user; otherwise only the login screen opens.
				if (QaApplication.getUserManager().isLogin()) {
					FeedBackActivity.startActivityForAddComment(GuideCommentActivity.this, mGuideId, mGuideName, QaApplication.getUserManager().getUserId());
				} else {
					LoginActivity.startActivity(GuideCommentActivity.this);
				}
			}
		});
		getListView().setOnTouchListener(new OnTouchGestureListener() {
			@Override
			public void onGestureChanged(int gesture) {
				// Gesture values other than 2 and 1 leave the button as it is.
				if (gesture == 2) {
					mFloatBtnEdit.show(true);
				} else if (gesture == 1) {
					mFloatBtnEdit.hide(true);
				}
			}
		});
	}

	/**
	 * mGuideName from these extras is used only to pass on to the comment editor.
	 */
	public static void startActivity(Activity activity, String guidId, String guideName) {
		Intent it = new Intent(activity, GuideCommentActivity.class);
		it.putExtra("guideId", guidId);
		it.putExtra("guideName", guideName);
		activity.startActivity(it);
	}

}
