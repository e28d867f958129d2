/*
 * Shows the purchased guides of the user whose id comes in the fragment arguments, as sections of
 * guides that each hold pages. newInstance stores the uid, initData reads it back into mUid, and
 * getHttpParamsOnFrameExecute uses it to build the request run by the list-frame base class. Each
 * loaded list also replaces the purchases kept locally by GuidePurchaseManager. Tapping a section
 * opens its guide detail, and tapping a page opens it in a web browser or the page reader.
 * Long-pressing a page asks for confirmation, deletes it on the server, then removes it from the
 * adapter's data in place.
 */
package com.torbelio.android.qyerguide.activity.user;

import android.content.Context;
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
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameLvFragment;
import com.torbelio.android.qyerguide.activity.page.PageDetailActivity;
import com.torbelio.android.qyerguide.activity.page.presenter.PageReaderPresenter;
import com.torbelio.android.qyerguide.activity.webview.WebBrowserActivity;
import com.torbelio.android.qyerguide.adapter.user.UserFavoriteAdapter;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.bean.user.Page;
import com.torbelio.android.qyerguide.bean.user.UserFavoriteBean;
import com.torbelio.android.qyerguide.bean.user.UserFavotite;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * List fragment whose typed HTTP result is UserFavoriteBean; the base class calls the overridden
 * hooks below to build the request and to pick the list out of the response.
 */
public class UserPurchaseListFragment extends QaHttpFrameLvFragment<UserFavoriteBean> {

    /**
     * Sectioned adapter whose sections are UserFavotite groups and whose children are their pages;
     * all three listeners read positions back through it.
     */
    private UserFavoriteAdapter mUserFavoriteAdapter;
    /**
     * Id of the user whose purchases are requested; set only from the arguments in initData.
     */
    private String              mUid;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The list layout is set up before the first refresh is started.
        super.onActivityCreated(savedInstanceState);
        setContentListView();
        executeFrameRefresh();
    }

    @Override
    protected void initData() {
        // getArguments() is null unless the fragment was created with arguments, as newInstance
        // does, so another way of creating it fails here.
        mUid = getArguments().getString("uid");
    }

    @Override
    protected void initContentView() {
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        mUserFavoriteAdapter = new UserFavoriteAdapter(true);
        setListener();
        // A 10 dp spacer header is added before setAdapter.
        getListView().addHeaderView(ViewUtil.inflateSpaceViewBydp(10));
        getListView().setAdapter(mUserFavoriteAdapter);
    }

    private void setListener() {
        mUserFavoriteAdapter.setOnItemGroupViewClickListener(new OnItemGroupViewClickListener() {
            @Override
            public void onGroupViewClick(int groupPosition, View v) {
                // getSection can give null for a position with no section, so the click is ignored
                // then; the numeric id is turned into a string with "" + id.
                UserFavotite uf = (UserFavotite) mUserFavoriteAdapter.getSection(groupPosition);
                if (uf != null) {
                    PageDetailActivity.startActivity(getActivity(), "" + uf.getId(), null);
                }

            }
        });
        mUserFavoriteAdapter.setOnItemChildViewClickListener(new OnItemChildViewClickListener() {
            @Override
            public void onChildViewClick(int groupPosition, int childPosition, View v) {
                // Without a network only a toast is shown and nothing is opened.
                if (DeviceUtil.isNetworkDisable()) {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                } else {
                    List<UserFavotite> data = mUserFavoriteAdapter.getData();
                    final UserFavotite uf = (UserFavotite) mUserFavoriteAdapter.getSection(groupPosition);
                    if (uf != null) {
                        Page pageInfo = uf.getPageInfo(childPosition);
                        if (pageInfo != null) {

                            // An id of 0 opens the page's own URL in the browser, with the source
                            // parameter appended; any other id opens the reader for that guide.
                            if (uf.getId() == 0) {// 单篇攻略
                                String url = pageInfo.getUrl() + "?source=app";
                                WebBrowserActivity.startActivityFixTitle(getActivity(), url);
                            } else {
                                // The reader gets a PageInfo carrying only the page id and guide
                                // id, plus the child position; its delete-history callback does
                                // nothing here.
                                PageReaderPresenter pageReaderPresenter = new PageReaderPresenter();
                                pageReaderPresenter.setOnDeleteHistoryListener(new PageReaderPresenter.OnDeleteHistoryListener() {
                                    @Override
                                    public void deleteHistory() {
                                    }
                                });
                                PageInfo po = new PageInfo();
                                po.setPage_id(pageInfo.getPage_id());
                                po.setJn_id(uf.getId());
                                pageReaderPresenter.startPageReaderActivity(getActivity(), null, po, childPosition);
                            }
                        }
                    }
                }
            }
        });
        mUserFavoriteAdapter.setOnItemChildViewLongClickListener(new OnItemChildViewLongClickListener() {
            @Override
            public void onChildViewLongClick(final int groupPosition,final int childPosition, View v) {
                if (DeviceUtil.isNetworkDisable()) {
                    ToastUtil.showToast(R.string.toast_common_no_network);
                } else {
                    // The callback edits this same list object and hands it back to the adapter,
                    // so the adapter is rebuilt from it.
                    final List<UserFavotite> data = mUserFavoriteAdapter.getData();
                    final UserFavotite userFavotite = (UserFavotite) mUserFavoriteAdapter.getSection(groupPosition);
                    QaDialogUtil.getConfirmTitleDialog(getActivity(),
                            getString(R.string.cofirm_cancel_favorite),
                            new QaBaseDialog.OnViewClickListener() {
                                @Override
                                public void onViewClick(QaBaseDialog dialog, View v) {
                                    // The dialog closes before the request starts, so the result
                                    // is reported only by toast.
                                    dialog.dismiss();
                                    Page pageInfo = userFavotite
                                            .getPageInfo(childPosition);
                                    // The delete sends the guide id, the page id and the logged-in
                                    // user's id from the user manager, not mUid.
                                    HttpTask httpTask = new HttpTask(
                                            UserHtpUtil
                                                    .deleteUserFavorite(
                                                            ""
                                                                    + userFavotite
                                                                    .getId(),
                                                            ""
                                                                    + pageInfo
                                                                    .getPage_id(),
                                                            QaApplication
                                                                    .getUserManager()
                                                                    .getUserId()));
                                    httpTask.setListener(new QyerJsonListener<String>(String.class) {
                                        @Override
                                        public void onTaskResult(String result) {
                                            try {
                                                JSONObject mJsonObject = new JSONObject(result);
                                                // Only a true "favorite" flag updates the list and
                                                // shows the success toast; false changes nothing and
                                                // shows nothing. A response without the key throws
                                                // JSONException, which is only logged.
                                                boolean isFavorite = mJsonObject.getBoolean("favorite");
                                                if(isFavorite){
                                                    if (userFavotite != null) {
                                                        // The page is removed from its section. A section
                                                        // left with no pages is dropped; otherwise it is
                                                        // taken out and put back at the same index. For
                                                        // example, with sections [A (2 pages), B], deleting
                                                        // one page of A keeps [A (1 page), B], and deleting
                                                        // A's last page gives [B].
                                                        userFavotite.getPage().remove(childPosition);
                                                        if (userFavotite.getPageCount() == 0) {
                                                            data.remove(groupPosition);
                                                            mUserFavoriteAdapter.setData(data);
                                                        } else {
                                                            data.remove(groupPosition);
                                                            data.add(groupPosition, userFavotite);
                                                            mUserFavoriteAdapter.setData(data);
                                                        }

                                                        mUserFavoriteAdapter.notifyDataSetChanged();
                                                    }
                                                    // When the last section is gone, the empty-state
                                                    // view replaces the list.
                                                    if (data.size() == 0) {
                                                        showContentDisable();
                                                    }
                                                    ToastUtil.showToast(R.string.delete_success);
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        @Override
                                        public void onTaskFailed(int errno, String errdesc) {
                                            // A failed request only shows the failure toast; the
                                            // list keeps the page.
                                            ToastUtil.showToast(R.string.delete_fail);
                                        }
                                    });
                                    httpTask.execute();
                                }
                            }).show();
                }
            }
        });
    }

    @Override
    protected List<?> getListOnInvalidateContent(UserFavoriteBean data) {
        // Every successful load clears the whole local purchase store and saves this list under
        // the logged-in user id, so the store mirrors the latest response.
        List<UserFavotite> userFavorites = data.getFavorites().getList();
        GuidePurchaseManager.getInstance(getActivity()).deleteAll();
        GuidePurchaseManager.getInstance(getActivity()).savePurchaseList(
               QaApplication.getUserManager().getUserId(),
                userFavorites);
        return userFavorites;
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        // The response is parsed into UserFavoriteBean, which getListOnInvalidateContent later
        // unpacks.
        return new HttpFrameParams(UserHtpUtil.getJNPurchaseList(mUid),
                UserFavoriteBean.class);
    }

    private void executeDeleteFavorite(String json, String pageId, String uid) {

    }

    /**
     * Creates the fragment with the uid stored under the "uid" key, the same key initData reads.
     */
    public static UserPurchaseListFragment newInstance(Context context, String uid) {
        Bundle args = new Bundle();
        args.putString("uid", uid);
        return (UserPurchaseListFragment) Fragment.instantiate(
                context, UserPurchaseListFragment.class.getName(), args);
    }
}
