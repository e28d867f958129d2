/*
 * Lists a page's comments in pages of 15 and lets the user post, reply to, report and delete
 * comments. The list framework loads pages through getXListViewHttpParams and shows the
 * CommentItem list from each CommentList result. A reply bar pinned to the bottom of the frame
 * view serves both new comments and replies, and mReplyTo tells which one is meant. Posting and
 * opening the reply bar require login. A successful post reloads the list from the first page,
 * while a delete removes the item locally.
 */
package com.torbelio.android.qyerguide.activity.page;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.plugin.SoftInputHandler;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.adapter.page.PageCommentAdapter;
import com.torbelio.android.qyerguide.bean.page.AddCommentBean;
import com.torbelio.android.qyerguide.bean.page.PageComment;
import com.torbelio.android.qyerguide.httptask.PageHtpUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.page.PageCommentDialog;

import java.util.List;

/**
 * 页面评论: 分页列出某页的评论, 可发表评论、回复、举报, 删除自己的评论. 发表和回复需要登录.
 */
public class PageCommentActivity extends QaHttpFrameXlvActivity<PageCommentActivity.CommentList> {

	private static final int	HT_ADD		= 1;
	private static final int	HT_DELETE	= 2;
	private static final int	HT_REPORT	= 3;

	private String				mPageId;
	private PageCommentAdapter	mAdapter;
	private PageReplyWidget		mReplyWidget;
	private SoftInputHandler	mSoftInputHandler;
	/** 当前回复的评论, 为null时是发表新评论 */
	private CommentItem			mReplyTo;

	/** 评论列表返回的数据, 比PageComment多出删除和回复用到的id与uid */
	public static class CommentList {

		/**
		 * Parsed from the response. Adapter items are cast back to CommentItem because this list
		 * holds them.
		 */
		private List<CommentItem>	pageComments;

		public List<CommentItem> getPageComments() {
			return pageComments;
		}

		public void setPageComments(List<CommentItem> pageComments) {
			this.pageComments = pageComments;
		}
	}

	public static class CommentItem extends PageComment {

		/**
		 * The id is what reply, report and delete send to the server; the uid is compared with the
		 * logged-in user to decide ownership.
		 */
		private String	id	= "";
		private String	uid	= "";

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = TextUtil.filterNull(id);
		}

		public String getUid() {
			return uid;
		}

		public void setUid(String uid) {
			this.uid = TextUtil.filterNull(uid);
		}
	}

	public static void startActivity(Activity activity, String pageId) {
		Intent intent = new Intent(activity, PageCommentActivity.class);
		intent.putExtra("pageId", pageId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentListView();
		// Loads the first page as soon as the list view is in place.
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		mPageId = getIntent().getStringExtra("pageId");
		mSoftInputHandler = new SoftInputHandler(this);
		// 接口每页固定15条
		setPageLimit(15);
	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack("评论");
		addTitleRightTextView("写评论", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showReply(null);
			}
		});
	}

	@Override
	protected void initContentView() {
		mAdapter = new PageCommentAdapter();
		mAdapter.setOnReplyClickListener(new PageCommentAdapter.OnReplyClickListener() {

			@Override
			public void onReplyClick(int position, View v) {
				showReply((CommentItem) mAdapter.getItem(position));
			}
		});
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {

			@Override
			public void onItemViewClick(int position, View view) {
				showCommentDialog((CommentItem) mAdapter.getItem(position));
			}
		});
		setAdapter(mAdapter);

		mReplyWidget = new PageReplyWidget(this);
		mReplyWidget.hide(false);
		// Laid over the list at the bottom of the frame, and hidden without animation until
		// showReply.
		getFrameView().addView(mReplyWidget.getContentView(), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
		mReplyWidget.getReplySendView().setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendComment();
			}
		});
	}

	@Override
	protected HttpFrameParams getXListViewHttpParams(int page, int pageLimit) {
		// Page index and size come from the framework; the size is the 15 set in initData.
		return new HttpFrameParams(PageHtpUtil.getPageCommentList(mPageId, pageLimit, page), CommentList.class);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
		// A full refresh always requests the first page.
		return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
	}

	@Override
	protected List<?> getListOnInvalidateContent(CommentList result) {
		return result.getPageComments();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open reply bar; only a second press leaves the screen.
		if (mReplyWidget != null && mReplyWidget.isVisible()) {
			hideReply();
		} else {
			super.onBackPressed();
		}
	}

	private boolean checkLogin() {
		if (QaApplication.getUserManager().isLogin()) {
			return true;
		}
		// Opens login and reports false so the caller drops the action; the user has to repeat it
		// after logging in.
		LoginActivity.startActivity(this);
		return false;
	}

	private void showCommentDialog(final CommentItem comment) {
		// A comment counts as the user's own only when they are logged in and its non-empty uid
		// equals the current user id. The result is passed to the dialog.
		boolean isMine = QaApplication.getUserManager().isLogin() && TextUtil.isNotEmpty(comment.getUid())
				&& comment.getUid().equals(QaApplication.getUserManager().getUserId());
		PageCommentDialog dialog = new PageCommentDialog(this, isMine);
		dialog.setOnViewClickListener(new QaBaseDialog.OnViewClickListener() {

			@Override
			public void onViewClick(QaBaseDialog baseDialog, View v) {
				if (v.getId() == R.id.qtvReply) {
					showReply(comment);
				} else if (v.getId() == R.id.qtvReport) {
					reportComment(comment);
				} else if (v.getId() == R.id.qtvDelete) {
					deleteComment(comment);
				}
			}
		});
		dialog.show();
	}

	/*************************************** reply ***************************************/

	private void showReply(CommentItem replyTo) {
		// When the user is not logged in, the bar stays hidden and mReplyTo is left unchanged.
		if (!checkLogin()) {
			return;
		}
		mReplyTo = replyTo;
		// The hint shows whom the user is replying to, or 写评论 for a new comment.
		mReplyWidget.getReplyEditText().setHint(replyTo == null ? "写评论" : "回复 " + replyTo.getUsername());
		mReplyWidget.show(true);
		mReplyWidget.getReplyEditText().requestFocus();
		mSoftInputHandler.showSoftInput(mReplyWidget.getReplyEditText());
	}

	private void hideReply() {
		mSoftInputHandler.hideSoftInput(mReplyWidget.getReplyEditText());
		mReplyWidget.hide(true);
		// Cleared so the next send without a target posts a new comment, not a reply.
		mReplyTo = null;
	}

	private void sendComment() {
		final String content = mReplyWidget.getReplyEditText().getText().toString().trim();
		// Checks run in order: empty text, then network, then login. A user without network
		// therefore gets a toast instead of being sent to login.
		if (TextUtil.isEmpty(content)) {
			showToast("请输入评论内容");
			return;
		}
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		if (!checkLogin()) {
			return;
		}
		// An empty reply id posts a top-level comment.
		String replyId = mReplyTo == null ? "" : mReplyTo.getId();
		executeHttpTask(HT_ADD, PageHtpUtil.addPageComment(QaApplication.getUserManager().getUserId(), mPageId, content, replyId),
				new QyerJsonListener<AddCommentBean>(AddCommentBean.class) {

					@Override
					public void onTaskResult(AddCommentBean result) {
						showToast("评论成功");
						// The input is cleared before hiding so a later reply starts empty. The
						// full refresh then reloads from the first page so the new comment
						// appears.
						mReplyWidget.getReplyEditText().setText("");
						hideReply();
						executeFrameRefresh();
					}

					@Override
					public void onTaskFailed(int errorCode, String msg) {
						showToast(TextUtil.isEmpty(msg) ? getString(R.string.toast_common_network_failed_try) : msg);
					}
				});
	}

	/*************************************** report & delete ***************************************/

	private void reportComment(CommentItem comment) {
		// Sends the current user id without a login check.
		executeHttpTask(HT_REPORT, PageHtpUtil.reportPageComment(QaApplication.getUserManager().getUserId(), mPageId, comment.getId()),
				new QyerJsonListener<Object>(Object.class) {

					@Override
					public void onTaskResult(Object result) {
						showToast("举报成功");
					}

					@Override
					public void onTaskFailed(int errorCode, String msg) {
						showToast(TextUtil.isEmpty(msg) ? getString(R.string.toast_common_network_failed_try) : msg);
					}
				});
	}

	private void deleteComment(final CommentItem comment) {
		executeHttpTask(HT_DELETE, PageHtpUtil.deletePageComment(QaApplication.getUserManager().getUserId(), mPageId, comment.getId()),
				new QyerJsonListener<Object>(Object.class) {

					@Override
					public void onTaskResult(Object result) {
						showToast("已删除");
						// Removes the exact object shown instead of reloading, so the list is not
						// fetched again.
						mAdapter.getData().remove(comment);
						mAdapter.notifyDataSetChanged();
						// When the last comment goes, the empty-content state replaces the list.
						if (mAdapter.getCount() == 0) {
							hideContent();
							showContentDisable();
						}
					}

					@Override
					public void onTaskFailed(int errorCode, String msg) {
						showToast(TextUtil.isEmpty(msg) ? getString(R.string.toast_common_network_failed_try) : msg);
					}
				});
	}
}
