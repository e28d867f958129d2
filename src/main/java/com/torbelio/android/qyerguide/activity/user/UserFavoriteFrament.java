/*
 * Shows a user's favorites as a grouped list, where each group (section) holds a list of pages
 * shown as its children. Loading goes through the paged base fragment: getHttpParamsOnFrameExecute
 * delegates to getXListViewHttpParams, which builds the request from the uid that initData reads
 * out of the arguments, and getListOnInvalidateContent pulls the group list out of the response
 * bean. A click on a group opens its detail page, and a click on a child opens that page in a
 * browser or in the page reader. A long click on a child confirms, sends a delete request, then
 * edits the adapter's list in place.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.androidex.adapter.OnItemChildViewClickListener;
import com.androidex.adapter.OnItemChildViewLongClickListener;
import com.androidex.adapter.OnItemGroupViewClickListener;
import com.androidex.http.task.HttpTask;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvFragment;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.presenter.PageReaderPresenter;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.user.UserFavoriteAdapter;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.user.Page;
import com.torbelio.android.qyerguide.bean.user.UserFavoriteBean;
import com.torbelio.android.qyerguide.bean.user.UserFavotite;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class UserFavoriteFrament extends QaHttpFrameXlvFragment<UserFavoriteBean> {

	private UserFavoriteAdapter	mUserFavoriteAdapter;
	/**
	 * Comes from the "uid" argument that newInstance stores; it selects whose favorites the list
	 * request loads.
	 */
	private String				mUid;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		setContentListView();
		executeFrameRefresh();
	}

	@Override
	protected void initData() {
		// getArguments only holds the "uid" key when the fragment was built through newInstance.
		mUid = getArguments().getString("uid");
	}

	@Override
	protected void initContentView() {
		// getXListViewHttpParams multiplies by a literal 10 to get the offset, so this limit and
		// that literal must change together.
		setPageLimit(10);
		setSwipeRefreshEnable(false);
		getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
		mUserFavoriteAdapter = new UserFavoriteAdapter(false);
		setListener();
		getListView().addHeaderView(ViewUtil.inflateSpaceViewBydp(10));
		getListView().setAdapter(mUserFavoriteAdapter);
	}

	private void setListener() {
		mUserFavoriteAdapter.setOnItemGroupViewClickListener(new OnItemGroupViewClickListener() {
			@Override
			public void onGroupViewClick(int groupPos, View groupView) {
				UserFavotite userFavotite = mUserFavoriteAdapter.getSection(groupPos);
				// A group id of 0 has no detail page to open, so the click is ignored.
				if (userFavotite != null && userFavotite.getId() != 0) {
					PageDetailActivity.startActivity(getActivity(), userFavotite.getId() + "", null);
				}
			}
		});
		mUserFavoriteAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
			@Override
			public void onChildViewClick(int groupPos, int childPos, View childView) {
				if (DeviceUtil.isNetworkDisable()) {
					ToastUtil.showToast(R.string.toast_common_no_network);
				} else {
					List<UserFavotite> userFavotites = mUserFavoriteAdapter.getData();
					UserFavotite userFavotite = mUserFavoriteAdapter.getSection(groupPos);
					if (userFavotite != null) {
						Page page = userFavotite.getPageInfo(childPos);
						if (page != null) {
							// A group with id 0 opens the page URL in a web browser with
							// "?source=app" appended; any other group opens the reader with the
							// page id and the group id as jn_id.
							if (userFavotite.getId() == 0) {
								// 在web中查看
								WebBrowserActivity.startActivityFixTitle(getActivity(), page.getUrl() + "?source=app");
							} else {
								PageReaderPresenter presenter = new PageReaderPresenter();
								// The delete-history callback is left empty, so nothing happens
								// here when the reader reports a deletion.
								presenter.setOnDeleteHistoryListener(new PageReaderPresenter.OnDeleteHistoryListener() {
									@Override
									public void deleteHistory() {
									}
								});
								PageInfo pageInfo = new PageInfo();
								pageInfo.setPage_id(page.getPage_id());
								pageInfo.setJn_id(userFavotite.getId());
								presenter.startPageReaderActivity(getActivity(), null, pageInfo, childPos);
							}
						}
					}

				}
			}
		});
		mUserFavoriteAdapter.setOnItemChildViewLongClickListener(new OnItemChildViewLongClickListener() {
			@Override
			public void onChildViewLongClick(int groupPos, int childPos, View longClickView) {
				if (DeviceUtil.isNetworkDisable()) {
					ToastUtil.showToast(R.string.toast_common_no_network);
				} else {
					// Declared final so the dialog and HTTP callbacks can use them; they keep
					// pointing at the same list and group after the request returns.
					final List<UserFavotite> userFavotites = mUserFavoriteAdapter.getData();
					final UserFavotite userFavotite = mUserFavoriteAdapter.getSection(groupPos);
					QaDialogUtil.getConfirmTitleDialog(getActivity(), getString(R.string.cofirm_cancel_favorite), new QaBaseDialog.OnViewClickListener() {
						@Override
						public void onViewClick(QaBaseDialog dialog, View view) {
							dialog.dismiss();
							Page page = userFavotite.getPageInfo(childPos);
							HttpTask task = new HttpTask(UserHtpUtil.deleteUserFavorite(userFavotite.getId() + "", page.getPage_id() + "", QaApplication.getUserManager().getUserId()));
							QyerJsonListener<String> listener = new QyerJsonListener<String>(String.class) {
								@Override
								public void onTaskResult(String result) {
									try {
										JSONObject jsonObject = new JSONObject(result);
										// Only a "favorite" value of true is handled as success. A
										// false value shows no toast, and a JSON error is only
										// logged.
										boolean isFavorite = jsonObject.getBoolean("favorite");
										if (isFavorite) {
											if (userFavotite != null) {
												// Removes the child by the position captured at the
												// long click.
												userFavotite.getPage().remove(childPos);
												int count = userFavotite.getPageCount();
												// A group left with no pages is dropped. Otherwise
												// it is put back at the same position so the adapter
												// gets the edited list.
												if (count == 0) {
													userFavotites.remove(groupPos);
													mUserFavoriteAdapter.setData(userFavotites);
												} else {
													userFavotites.remove(groupPos);
													userFavotites.add(groupPos, userFavotite);
													mUserFavoriteAdapter.setData(userFavotites);
												}
												mUserFavoriteAdapter.notifyDataSetChanged();
											}

											// Once the last group is gone, the empty-content state
											// replaces the list.
											if (userFavotites.size() == 0) {
												showContentDisable();
											}
											ToastUtil.showToast(R.string.delete_success);
										}
									} catch (JSONException e) {
										e.printStackTrace();
									}
								}

								@Override
								public void onTaskFailed(int failedCode, String failedMsg) {
									ToastUtil.showToast(R.string.delete_fail);
								}
							};
							task.setListener(listener);
							task.execute();
						}
					}).show();
				}
			}
		});

	}

	private void executeDeleteFavorite(String jn_id, String page_id, String user_id) {
	}

	@Override
	protected void invalidateXListView(List<?> newData, boolean isClearList) {
		// When isClearList is true, this step joins a group that was split across two pages of
		// results. It reads the last existing group, so it expects the adapter to hold at least
		// one group.
		List<UserFavotite> userFavotites = mUserFavoriteAdapter.getData();
		if (isClearList) {
			UserFavotite userFavotiteLast = userFavotites.get(userFavotites.size() - 1);
			if (newData != null && newData.size() != 0) {
				UserFavotite userFavotiteNew = (UserFavotite) newData.get(0);
				// Example: the adapter holds [A(p1,p2)] and newData is [A(p3),B]. Afterwards the
				// adapter holds [] and newData is [A(p1,p2,p3),B].
				if (userFavotiteLast.getId() == userFavotiteNew.getId()) {
					userFavotiteLast.getPage().addAll(userFavotiteNew.getPage());
					newData.remove(0);
					userFavotites.remove(userFavotites.size() - 1);
					((List<UserFavotite>) newData).add(0, userFavotiteLast);
					mUserFavoriteAdapter.setData(userFavotites);
				}
			}
		}
		// The base class then applies the adjusted newData, which now carries the merged group.
		super.invalidateXListView(newData, isClearList);
	}

	@Override
	protected List<?> getListOnInvalidateContent(UserFavoriteBean userFavoriteBean) {
		return userFavoriteBean.getFavorites().getList();
	}

	@Override
	protected HttpFrameParams getXListViewHttpParams(int start, int limit) {
		// start is 1-based, so the offset is (start-1)*10; for example, start 3 gives offset 20.
		return new HttpFrameParams(UserHtpUtil.getUserFavoriteList(mUid, limit + "", (start - 1) * 10 + ""), UserFavoriteBean.class);
	}

	@Override
	protected HttpFrameParams getHttpParamsOnFrameExecute(Object... frameExecuteType) {
		// The first load uses the base class's current start index and limit, so it follows the
		// same request path as paging.
		return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
	}

	/**
	 * Launches UserFavoriteActivity, not this fragment, with the uid as the "uid" extra.
	 */
	public static void startActivity(Activity activity, String uid) {
		Intent intent = new Intent(activity, UserFavoriteActivity.class);
		intent.putExtra("uid", uid);
		activity.startActivity(intent);
	}

	public static UserFavoriteFrament newInstance(Context context, String uid) {
		Bundle bundle = new Bundle();
		bundle.putString("uid", uid);
		// The bundle becomes the fragment's arguments, which is where initData later reads the
		// uid.
		return (UserFavoriteFrament) Fragment.instantiate(context, UserFavoriteFrament.class.getName(), bundle);
	}
}
