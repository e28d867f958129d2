/*
 * Shows one user's favorite pages as a paged list of sections, one section per guide id, with id 0
 * holding web pages. onCreate builds the list and starts the first load, and later loads request
 * pages of 10 through getXListViewHttpParams. invalidateXListView joins a section that a page
 * boundary split in two. Tapping a page opens it in a browser or a page reader. A long press asks
 * for confirmation, posts a delete request and then edits the local adapter data.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.androidex.adapter.OnItemChildViewClickListener;
import com.androidex.adapter.OnItemChildViewLongClickListener;
import com.androidex.http.task.HttpTask;
import com.androidex.util.DeviceUtil;
import com.androidex.util.ToastUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameXlvActivity;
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

public class UserFavoriteActivity extends QaHttpFrameXlvActivity<UserFavoriteBean> {

    private UserFavoriteAdapter mUserFavoriteAdapter;
    /**
     * The user whose favorites are listed, taken from the "uid" extra that startActivity sets.
     */
    private String              mUid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentListView();
        executeFrameRefresh();
    }

    @Override
    protected void initData() {
        // The id is null if the activity was started without the "uid" extra.
        mUid = getIntent().getStringExtra("uid");

    }

    @Override
    protected void initTitleView() {
        addTitleMiddleTextViewWithBack(R.string.user_favorite);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press finishes the screen. Auto-repeat events and presses while the
        // screen is already finishing go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && !isFinishing()) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void initContentView() {
        // The page size of 10 must stay in step with the literal 10 used for the offset in
        // getXListViewHttpParams.
        setPageLimit(10);
        setSwipeRefreshEnable(false);
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);

        mUserFavoriteAdapter = new UserFavoriteAdapter(false);

        setListener();

        setAdapter(mUserFavoriteAdapter);

    }

    private void setListener() {
        mUserFavoriteAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
            @Override
            public void onChildViewClick(int groupPosition, int childPosition, View childView) {
                // Both the click and long-click handlers stop with a toast when the network is
                // off, since each of them opens or deletes online content.
                if (DeviceUtil.isNetworkDisable()) {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }
                mUserFavoriteAdapter.getData();
                UserFavotite userBean = (UserFavotite) mUserFavoriteAdapter.getSection(groupPosition);
                if (userBean != null) {
                    Page page = userBean.getPageInfo(childPosition);
                    if (page != null) {
                        // Section id 0 holds web pages, which open in the browser with
                        // "?source=app" appended to the page URL. Every other id is a guide, and
                        // its page opens in the reader.
                        if (userBean.getId() == 0) {
                            WebBrowserActivity.startActivityFixTitle(UserFavoriteActivity.this, page.getUrl() + "?source=app");
                        } else {
                            // The reader presenter gets a listener that does nothing; the PageInfo
                            // it receives carries the page id and the section id as the guide id.
                            PageReaderPresenter presenter = new PageReaderPresenter();
                            presenter.setOnDeleteHistoryListener(new PageReaderPresenter.OnDeleteHistoryListener() {
                                @Override
                                public void deleteHistory() {
                                }
                            });
                            PageInfo pageInfo = new PageInfo();
                            pageInfo.setPage_id(page.getPage_id());
                            pageInfo.setJn_id(userBean.getId());
                            presenter.startPageReaderActivity(UserFavoriteActivity.this, null, pageInfo, childPosition);
                        }
                    }
                }
            }
        });
        mUserFavoriteAdapter.setOnItemChildViewLongClickListener(new OnItemChildViewLongClickListener() {
            @Override
            public void onChildViewLongClick(final int groupPosition, final int childPosition, View childView) {
                if (DeviceUtil.isNetworkDisable()) {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                    return;
                }
                // The list and both positions are captured when the long press happens, and the
                // response callback later uses them to remove the page.
                final List<UserFavotite> userPlanList = mUserFavoriteAdapter.getData();
                final UserFavotite userBean = (UserFavotite) mUserFavoriteAdapter.getSection(groupPosition);
                QaDialogUtil.getConfirmTitleDialog(UserFavoriteActivity.this, getString(R.string.cofirm_cancel_favorite), new QaBaseDialog.OnViewClickListener() {
                    @Override
                    public void onViewClick(QaBaseDialog dialog, View btn) {
                        dialog.dismiss();
                        Page page = userBean.getPageInfo(childPosition);
                        // The delete request sends the section id, the page id and the logged-in
                        // user's id, not mUid.
                        HttpTask httpTask = new HttpTask(UserHtpUtil.deleteUserFavorite(userBean.getId() + "", page.getPage_id() + "", QaApplication.getUserManager().getUserId
                                ()));
                        httpTask.setListener(new QyerJsonListener<String>(String.class) {
                            @Override
                            public void onTaskResult(String result) {
                                try {
                                    JSONObject jsonObject = new JSONObject(result);
                                    // The local list changes only when the response's "favorite"
                                    // flag is true. A false flag leaves the list unchanged and
                                    // shows no toast, and a body without the flag is caught as a
                                    // JSONException.
                                    if (jsonObject.getBoolean("favorite")) {
                                        if (userBean != null) {
                                            userBean.getPage().remove(childPosition);
                                            // An emptied section is dropped from the list.
                                            // Otherwise the same section object is removed and put
                                            // back at its position, so the order of sections stays
                                            // the same.
                                            if (userBean.getPageCount() == 0) {
                                                userPlanList.remove(groupPosition);
                                                mUserFavoriteAdapter.setData(userPlanList);
                                            } else {
                                                userPlanList.remove(groupPosition);
                                                userPlanList.add(groupPosition, userBean);
                                                mUserFavoriteAdapter.setData(userPlanList);
                                            }
                                            mUserFavoriteAdapter.notifyDataSetChanged();
                                        }
                                        // Once no section is left, the screen switches to the
                                        // disabled, empty content state.
                                        if (userPlanList.size() == 0) {
                                            showContentDisable();
                                        }
                                        ToastUtil.showToast(R.string.delete_success);

                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onTaskFailed(int errorType, String errorMsg) {
                                ToastUtil.showToast(R.string.delete_fail);
                            }
                        });
                        httpTask.execute();
                    }
                }).show();
            }
        });

    }

    @Override
    protected void invalidateXListView(List<?> invalidateList, boolean clearLastData) {
        // When the flag is true, the last section already shown may continue in the new page. For
        // example, shown [A(p1,p2), B(p3)] and incoming [B(p4,p5), C] become shown [A] and
        // incoming [B(p3,p4,p5), C], so B appears once with all its pages.
        List<UserFavotite> userPlanList = mUserFavoriteAdapter.getData();
        if (clearLastData) {
            UserFavotite lastItem = userPlanList.get(userPlanList.size() - 1);
            if (invalidateList != null && invalidateList.size() != 0) {
                UserFavotite firstItem = (UserFavotite) invalidateList.get(0);
                // merge pages of the same section split across two loads
                if (lastItem.getId() == firstItem.getId()) {
                    lastItem.getPage().addAll(firstItem.getPage());
                    invalidateList.remove(0);
                    userPlanList.remove(userPlanList.size() - 1);
                    ((List) invalidateList).add(0, lastItem);
                    mUserFavoriteAdapter.setData(userPlanList);
                }
            }
        }
        super.invalidateXListView(invalidateList, clearLastData);

    }

    @Override
    protected List<?> getListOnInvalidateContent(UserFavoriteBean result) {
        return  result.getFavorites().getList();
    }

    @Override
    protected HttpFrameParams getXListViewHttpParams(int page, int limit) {
        // The offset is (page - 1) * 10, so page 3 asks for 10 items starting at offset 20.
        return new HttpFrameParams(UserHtpUtil.getUserFavoriteList(mUid, limit + "", String.valueOf((page - 1) * 10)), UserFavoriteBean.class);
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // The first load starts from the frame's start index with the current page limit.
        return getXListViewHttpParams(getPageStartIndex(), getPageLimit());
    }

    public static void startActivity(Activity activity, String uid) {
        Intent intent = new Intent(activity, UserFavoriteActivity.class);
        intent.putExtra("uid", uid);
        activity.startActivity(intent);
    }

    private void executeDeleteFavorite(String id, String page_id, String mUid) {


    }
}
