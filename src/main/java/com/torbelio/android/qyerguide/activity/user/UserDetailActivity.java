package com.torbelio.android.qyerguide.activity.user;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.androidex.adapter.ExAdapter;
import com.androidex.adapter.ExPinnedHeaderAdapter;
import com.androidex.adapter.OnItemViewClickListener;
import com.androidex.http.task.HttpTask;
import com.androidex.util.AppInfoUtil;
import com.androidex.util.CollectionUtil;
import com.androidex.util.DeviceUtil;
import com.androidex.util.TextUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.activity.QyerActivity;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.MvpView;
import com.torbelio.android.qyerguide.activity.deal.UserOrderActivity;
import com.torbelio.android.qyerguide.activity.guide.GuideJnListForUserActivity;
import com.torbelio.android.qyerguide.activity.search.SearchActivity;
import com.torbelio.android.qyerguide.activity.setting.LoginActivity;
import com.torbelio.android.qyerguide.adapter.user.UserDetailAdapter;
import com.torbelio.android.qyerguide.bean.user.UserPlan;
import com.torbelio.android.qyerguide.bean.user.UserPlanBean;
import com.torbelio.android.qyerguide.databinding.UserDetailBinding;
import com.torbelio.android.qyerguide.databinding.UserDetailHeaderBinding;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.exlibrary.listview.XListView;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;
import com.torbelio.android.qyerguide.manager.user.User;
import com.torbelio.android.qyerguide.manager.user.UserManager;
import com.torbelio.android.qyerguide.utils.CookieUtil;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.utils.QaDimenConstant;
import com.torbelio.android.qyerguide.utils.QaViewUtil;
import com.torbelio.android.qyerguide.view.GuideLodingView;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaConfirmTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;
import com.torbelio.android.qyerguide.window.dialog.QaTextProgressDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人中心
 */
public class UserDetailActivity extends QyerActivity implements MvpView<UserPlanBean>,UmengEvent {

	private UserDetailPresenter mUserDetailPresenter;
	private UserDetailViewModel mUserDetailViewModel;
	private UserDetailBinding mUserDetailBinding;
	private UserDetailHeaderBinding userDetailHeaderBinding;
	/**
	 * Page number sent with the next getPlanList request. It is reset to 1 before a fresh load,
	 * set to 2 after a replacing load, and incremented after each appended page.
	 */
	private int mCurrentPageIndex = 1;
	/**
	 * Any page with fewer than this many items turns load-more off. Requests pass the page size
	 * separately, as the string "10".
	 */
	private int mPageLimit = 10;
	private UserDetailAdapter mAdapter;
	private QaPageLoadingDialog mPageLoadingDialog;
	private final int REQ_CODE_LOGIN = 1;
	private QaConfirmTitleDialog mLogoutConfirmDialog;
	private QaTextProgressDialog mLogoutProgressDialog;
	/**
	 * True from a reset until the next list result arrives. Only that first result writes the task
	 * count into the view model.
	 */
	private boolean isFirstLoad = true;
	public static final String INTENT_ACTION_TODOLIST_STATE_CHANGED = "android.intent.qa.action.user.todolist.changed";

	/**
	 * desc: 远程通信的广播，1、自注册。2、登陆状态改变导致。
	 */
	private BroadcastReceiver mUserLoginReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 登录
			if ("android.intent.qa.action.guide.login".equals(intent.getAction())) {
				invalidteUserInfoView();
			}
			// 登出
			else if ("android.intent.qa.action.guide.login.out".equals(intent.getAction())) {
				invalidteUserInfoView();
			}
			//todo list状态改变
			else if(INTENT_ACTION_TODOLIST_STATE_CHANGED.equals(intent.getAction())){
				invalidateUserToDoList();
			}
		}

	};

	public static void startActivity(Activity activity) {
		activity.startActivity(new Intent(activity, UserDetailActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mUserDetailPresenter = new UserDetailPresenter(this);
		// Both bindings must exist before invalidteUserInfoView runs, because it writes the avatar
		// into each one.
		mUserDetailBinding = UserDetailBinding.inflate(getLayoutInflater());
		mUserDetailViewModel = new UserDetailViewModel(this, mUserDetailPresenter);
		mUserDetailBinding.setPlans(mUserDetailViewModel);
		mUserDetailBinding.setActionHandler(mUserDetailPresenter);
		userDetailHeaderBinding = UserDetailHeaderBinding.inflate(getLayoutInflater());
		userDetailHeaderBinding.setPlans(mUserDetailViewModel);
		userDetailHeaderBinding.setActionHandler(mUserDetailPresenter);
		// The header's root becomes the list's first row, so the header scrolls with the plans.
		mUserDetailBinding.xlistview.addHeaderView(userDetailHeaderBinding.getRoot());
		// The receiver is registered here, so broadcasts can arrive from creation onward.
		registerUserLoginReceiver();
		setContentView(mUserDetailBinding.getRoot());
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initTitleView() {
		addTitleMiddleTextViewWithBack(R.string.personal_setting);
		addTitleRightImageView(R.drawable.ic_browser_more, new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UserDetailMoreActivity.startActivity(UserDetailActivity.this);
			}
		});
	}

	@Override
	protected void initContentView() {
		// The first call either shows the avatar and asks for page 1, or shows the default head.
		// mAdapter is still null here, so the clear step is skipped.
		invalidteUserInfoView();
		GuideLodingView loadMoreView = QaViewUtil.getListLoadMoreLoading(this);
		mUserDetailBinding.xlistview.setPullRefreshEnable(false);
		mUserDetailBinding.xlistview.setPullLoadEnable(true);
		// Footer spinner sized 50dp by 50dp.
		mUserDetailBinding.xlistview.setLoadMoreLoadingView(loadMoreView, new LinearLayout.LayoutParams(
				QaDimenConstant.DP_1_PX * 50, QaDimenConstant.DP_1_PX * 50));
		mUserDetailBinding.xlistview.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh(boolean auto) {
			}

			@Override
			public boolean onManualLoadMore() {
				// The return value tells the list whether a load actually started. When offline it
				// returns false and shows a toast.
				boolean networkEnable = DeviceUtil.isNetworkEnable();
				if (networkEnable) {
					mUserDetailPresenter.getPlanList(QaApplication.getUserManager().getUserId(), (10 + ""),
							mCurrentPageIndex);
				} else {
					showToast(R.string.toast_common_no_network);
				}
				return networkEnable;
			}

			@Override
			public boolean onAutoLoadMore() {
				// Automatic load-more gives up offline without a toast, unlike the manual path.
				if (DeviceUtil.isNetworkDisable()) {
					return false;
				}
				mUserDetailPresenter.getPlanList(QaApplication.getUserManager().getUserId(), (10 + ""), mCurrentPageIndex);
				return true;
			}
		});
		// This blocking dialog is used only by invalidateUserToDoList.
		mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
		mPageLoadingDialog.setCancelable(false);

		mAdapter = new UserDetailAdapter();
		mAdapter.setOnItemViewClickListener(new OnItemViewClickListener() {
			@Override
			public void onItemViewClick(int position, View convertView) {
				// getItem can return null, so the tap is ignored in that case and nothing opens.
				UserPlan bean = (UserPlan) mAdapter.getItem(position);
				if (bean != null) {
					String uid = QaApplication.getUserManager().getUserId();
					UserPlanActivity.startActivity(UserDetailActivity.this, uid, bean.getTodo_id() + "",
							bean.getTitle());
				}
			}
		});
		mUserDetailBinding.xlistview.setAdapter(mAdapter);
	}

	/**
	 * Unlike the other reloads, this one builds its own HttpTask instead of going through the
	 * presenter. It always asks for page 1 and passes isLoadMore false, so the list is replaced.
	 * On failure the dialog is only dismissed and the old rows stay.
	 */
	private void invalidateUserToDoList() {
		String uid = QaApplication.getUserManager().getUserId();
		mCurrentPageIndex = 1;
		isFirstLoad = true;
		HttpTask httpTask = new HttpTask(UserHtpUtil.getPlanList(uid, (10 + ""), 1));
		httpTask.setListener(new QyerJsonListener<UserPlanBean>(UserPlanBean.class) {
			@Override
			public void onTaskPre() {
				super.onTaskPre();
				mPageLoadingDialog.show();
			}

			@Override
			public void onTaskResult(UserPlanBean userPlanBean) {
				mPageLoadingDialog.dismiss();
				invalidateContent(userPlanBean, false);
			}

			@Override
			public void onTaskFailed(int errCode, String errMsg) {
				mPageLoadingDialog.dismiss();
			}
		});
		httpTask.execute();
	}

	@Override
	public void showLoading() {
		mUserDetailBinding.qlvLoading.show();
		ViewUtil.hideView(mUserDetailBinding.llPlans);
	}

	@Override
	public void hideLoading() {
		mUserDetailBinding.qlvLoading.hide();
		ViewUtil.showView(mUserDetailBinding.llPlans);
	}

	@Override
	public void invalidateContent(UserPlanBean result, boolean isLoadMore) {
		invalidateXListView(result.getPlans().getTodo_list(), isLoadMore);
	}

	@Override
	public void showFailed(int errCode, String errMsg) {
		// Sets -1 as the task-list size after a failure, as opposed to 0 when logged out.
		mUserDetailViewModel.setTaskListSize(-1);
		mUserDetailBinding.qlvLoading.hide();
		ViewUtil.showView(mUserDetailBinding.llPlans);
	}

	/**
	 * Example with a page limit of 10: a fresh load of 10 items replaces the data, keeps load-more
	 * on (10 >= 10) and sets the page to 2. A load-more of 4 items appends them, turns load-more
	 * off and moves the page to 3. An empty result turns load-more off in both branches.
	 */
	private void invalidateXListView(List resultList, boolean isLoadMore) {
		BaseAdapter adapter = mAdapter;

		if (isLoadMore) {
			// The pinned-header adapter exposes its raw list, so items are appended to it
			// directly, or the list is set when none exists yet. ExAdapter uses its own addAll.
			if (adapter instanceof ExPinnedHeaderAdapter) {
				ExPinnedHeaderAdapter pinnedAdapter = (ExPinnedHeaderAdapter) adapter;
				if (pinnedAdapter.getData() == null) {
					pinnedAdapter.setData(resultList);
				} else {
					pinnedAdapter.getData().addAll(resultList);
				}
			} else if (adapter instanceof ExAdapter) {
				ExAdapter exAdapter = (ExAdapter) adapter;
				exAdapter.addAll(resultList);
			}
			adapter.notifyDataSetChanged();
			if (CollectionUtil.isEmpty(resultList)) {
				// 如果没有加载到数据
				mUserDetailBinding.xlistview.setPullLoadEnable(false);
			} else {
				// 加载到数据
				mUserDetailBinding.xlistview.setPullLoadEnable(CollectionUtil.size(resultList) >= mPageLimit);
			}
			mCurrentPageIndex++;
		} else {
			if (adapter instanceof ExPinnedHeaderAdapter) {
				ExPinnedHeaderAdapter pinnedAdapter = (ExPinnedHeaderAdapter) adapter;
				pinnedAdapter.setData(resultList);
			} else if (adapter instanceof ExAdapter) {
				ExAdapter exAdapter = (ExAdapter) adapter;
				exAdapter.setData(resultList);
			}
			adapter.notifyDataSetChanged();
			if (CollectionUtil.isEmpty(resultList)) {
				// 如果没有加载到数据
				mUserDetailBinding.xlistview.setPullLoadEnable(false);
			} else {
				// 加载到数据
				mUserDetailBinding.xlistview.setPullLoadEnable(CollectionUtil.size(resultList) >= mPageLimit);
			}
			mCurrentPageIndex = 2;
		}
		// Example: the first page after a reset brings 10 items, so the view model gets 10. Later
		// pages add rows but leave that count unchanged.
		if(isFirstLoad){
			isFirstLoad = false;
			mUserDetailViewModel.setTaskListSize(CollectionUtil.size(resultList));
		}
	}

	@Override
	public void startSearch() {
		SearchActivity.startSearchActivity(this);
		// The profile screen closes after handing off to search.
		finish();
	}

	@Override
	public void startLoad() {
		// Requests whatever page is next, so calling it repeatedly walks forward through the
		// pages.
		mUserDetailPresenter.getPlanList(QaApplication.getUserManager().getUserId(), (10 + ""), mCurrentPageIndex);
	}

	@Override
	public void startOfflineActivity() {
		onUmengEvent("mineClickDownload");
		GuideJnListForUserActivity.startActivity(this);
	}

	@Override
	public void startFavoriteActivity() {
		// Logged-out users are sent to login instead of favorites.
		if(QaApplication.getUserManager().isLogin()) {
			UserFavoriteTabActivity.startActivity(this, QaApplication.getUserManager().getUserId());
		} else {
			LoginActivity.startActivity(this);
		}
	}


	@Override
	public void startOrderActivity() {
		// showLoginActivit returns true when it has just launched login, so the order screen and
		// its event fire only for logged-in users.
		if (!showLoginActivit()) {
			onUmengEvent("mineClickTicket");
			UserOrderActivity.startActivity(this);
		}
	}

	@Override
	public void startFeedBackActivity() {
		// Feedback needs the network, so an offline tap only shows a toast.
		if(DeviceUtil.isNetworkDisable()) {
			ToastUtil.showToast(R.string.toast_common_no_network);
			return;
		}
		
		JSONObject extra = new JSONObject();
		try {
			// User id and name are added only when logged in. Device model, OS release and app
			// version are always added.
			if (QaApplication.getUserManager().isLogin()) {
				extra.put("uid", QaApplication.getUserManager().getUserId());
				extra.put("username", QaApplication.getUserManager().getUserName());
			}
			extra.put("platform", Build.MODEL);
			extra.put("systemVersion", Build.VERSION.RELEASE);
			extra.put("applicationVersion", AppInfoUtil.getVersionName());
		} catch (JSONException e) {
			// A JSON failure is only logged. Feedback still opens with whatever fields were added
			// before it.
			e.printStackTrace();
		}
		FeedbackAPI.setAppExtInfo(extra);
		FeedbackAPI.openFeedbackActivity();
	}
	
	@Override
	public void login() {
		// Unlike the other login entry points, this one starts login for a result, using
		// REQ_CODE_LOGIN.
		LoginActivity.startLoginActivityForResult(this, REQ_CODE_LOGIN);
	}


	@Override
	public void logout() {
		onLogoutViewClick();
	}

	private void onLogoutViewClick() {
		// Offline check before asking for confirmation, so the dialog never appears when logout
		// cannot proceed.
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		// The dialog is built on first use and reused afterwards. The isShowing check keeps
		// repeated taps from stacking it.
		if (mLogoutConfirmDialog == null) {
			mLogoutConfirmDialog = QaDialogUtil.getConfirmTitleDialog(this, R.string.confirm_logout,
					new QaBaseDialog.OnViewClickListener() {
						@Override
						public void onViewClick(QaBaseDialog qaBaseDialog, View view) {
							qaBaseDialog.dismiss();
							logoutClick();
						}
					});
			mLogoutConfirmDialog.setConfirmText(R.string.exit);
		}
		if (mLogoutConfirmDialog != null && !mLogoutConfirmDialog.isShowing()) {
			mLogoutConfirmDialog.show();
		}
	}

	private void logoutClick() {
		// Checked again because connectivity can drop while the confirmation dialog is open.
		if (DeviceUtil.isNetworkDisable()) {
			showToast(R.string.toast_common_no_network);
			return;
		}
		QaApplication.getUserManager().loginOut(new UserManager.LoginOutCallback() {
			@Override
			public void onLoginOutPre() {
				showLogoutProgress();
			}

			@Override
			public void onLoginOutResult() {
				dismissLogoutProgress();
				// Cookies are cleared only after a successful logout. The view is then redrawn in
				// its logged-out form.
				CookieUtil.clearCookieInfo();
				invalidteUserInfoView();
			}

			@Override
			public void onLoginOutFailed(int errCode, String errMsg) {
				dismissLogoutProgress();
				// The view is refreshed even on failure, so it matches whatever login state the
				// manager now reports.
				invalidteUserInfoView();
				// A blank or whitespace-only error message falls back to the generic logout-failed
				// text.
				if (TextUtil.isEmptyTrim(errMsg)) {
					showToast(R.string.toast_logout_faild);
				} else {
					showToast(errMsg);
				}
			}
		});
	}

	private void showLogoutProgress() {
		if (mLogoutProgressDialog == null) {
			mLogoutProgressDialog = new QaTextProgressDialog(this);
			mLogoutProgressDialog.setContentText(R.string.doing_logout);
		}
		// The text is set on every call, including when the dialog was just created.
		mLogoutProgressDialog.setContentText(R.string.doing_logout);
		if (!mLogoutProgressDialog.isShowing()) {
			mLogoutProgressDialog.show();
		}
	}

	private void dismissLogoutProgress() {
		if (mLogoutProgressDialog != null && mLogoutProgressDialog.isShowing()) {
			mLogoutProgressDialog.dismiss();
		}
	}

	/**
	 * Returns true when the user was not logged in and the login screen was started, and false
	 * when already logged in.
	 */
	private boolean showLoginActivit() {
		if (QaApplication.getUserManager().isLogin()) {
			return false;
		}
		LoginActivity.startActivity(this);
		return true;
	}

	private void invalidteUserInfoView() {
		// The user is read before the login check but used only in the logged-in branch.
		User user = QaApplication.getUserManager().getUser();
		if (QaApplication.getUserManager().isLogin()) {
			mUserDetailBinding.aivUserHead.setImageURI(user.getAvatar());
			userDetailHeaderBinding.aivUserHead.setImageURI(user.getAvatar());
			// Resets paging so the request fetches page 1 and the result replaces the list and
			// sets the task count.
			mCurrentPageIndex = 1;
			 isFirstLoad = true;
			 mUserDetailPresenter.getPlanList(QaApplication.getUserManager().getUserId(), (10 + ""), mCurrentPageIndex);
		} else {
			Uri uri = Uri.parse("res://" + this.getPackageName() + "/" + R.drawable.ic_user_default_head_big);
			mUserDetailBinding.aivUserHead.setImageURI(uri);
			userDetailHeaderBinding.aivUserHead.setImageURI(uri);
			// mAdapter is null until initContentView creates it, which is why the clear step is
			// guarded.
			if(mAdapter != null) {
				mAdapter.clear();
			}
			mUserDetailViewModel.setTaskListSize(0);
		}
		// Runs on both branches so the bound views refresh for the new login state.
		mUserDetailViewModel.loginSateChanged();
	}

	/**
	 * desc: 注册远程通信广播。
	 */
	protected void registerUserLoginReceiver() {
		// Covers exactly the three actions that onReceive dispatches on.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.qa.action.guide.login");
		filter.addAction("android.intent.qa.action.guide.login.out");
		filter.addAction(INTENT_ACTION_TODOLIST_STATE_CHANGED);
		registerReceiver(mUserLoginReceiver, filter);
	}

}
