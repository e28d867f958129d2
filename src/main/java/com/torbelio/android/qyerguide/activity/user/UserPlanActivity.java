package com.torbelio.android.qyerguide.activity.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.androidex.http.task.HttpTask;
import com.androidex.util.CollectionUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.androidex.util.ViewUtil;
import com.torbelio.android.lib.httptask.HttpFrameParams;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.R;
import com.torbelio.android.qyerguide.activity.aframe.QaHttpFrameVActivity;
import com.torbelio.android.qyerguide.adapter.user.UserPlanAdapter;
import com.torbelio.android.qyerguide.bean.user.UserToDoItem;
import com.torbelio.android.qyerguide.bean.user.UserToDoItemBean;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.helper.OnStartDragListener;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.helper.SimpleItemTouchHelperCallback;
import com.torbelio.android.qyerguide.exlibrary.swipelayout.util.Attributes;
import com.torbelio.android.qyerguide.httptask.UserHtpUtil;
import com.torbelio.android.qyerguide.utils.QaDialogUtil;
import com.torbelio.android.qyerguide.view.InterceptGuideFrameLayout;
import com.torbelio.android.qyerguide.view.InterceptSwipeLayout;
import com.torbelio.android.qyerguide.view.recyclerview.WrapContentLinearLayoutManager;
import com.torbelio.android.qyerguide.window.dialog.QaBaseDialog;
import com.torbelio.android.qyerguide.window.dialog.QaPageLoadingDialog;
import com.torbelio.android.qyerguide.window.dialog.user.QaReNameTitleDialog;
import com.torbelio.android.qyerguide.window.dialog.user.UserPlanDialog;

import java.util.List;

/**
 * Implements four callback roles so the adapter, the presenter, the menu dialogs and the drag
 * helper all report back to this one activity.
 */
public class UserPlanActivity extends QaHttpFrameVActivity<UserToDoItemBean> implements UserPlanMvpView,
        UserPlanAdapter.OnSelectedChangedListener, QaBaseDialog.OnViewClickListener, OnStartDragListener {

    private RecyclerView               mRecyclerView;
    private TextView                   mMiddleTextView;

    private UserPlanAdapter            mUserPlanAdapter;
    private UserPlanPresenter          mPresenter;
    private UserPlanDialog             mUserPlanDialog;

    private String                     mUid;
    /**
     * Identifies the list in every request sent from this class; mToDoName is the current title
     * and is updated after a successful rename.
     */
    private String                     mToDoId;
    private String                     mToDoName;
    /**
     * Item under the finger, set when a drag starts; mTargetToDoItem is the item passed on
     * release, and its id becomes the move anchor unless mIsFirst is set.
     */
    private UserToDoItem               mUserToDoItem;
    private UserToDoItem               mTargetToDoItem;

    /**
     * Adapter positions of drag start and release, compared on release to decide whether the
     * server needs a move call.
     */
    private int                        mFromPosition, mToPosition;

    private QaReNameTitleDialog        reNameTitleDialog;
    private QaPageLoadingDialog        mPageLoadingDialog;
    private InterceptSwipeLayout       mInterceptSwipeLayout;
    private WrapContentLinearLayoutManager mLayoutManager;
    private ItemTouchHelper            mItemTouchHelper;

    /**
     * True when the release position is 0 or 1, which makes moveItem send "0" as the anchor id
     * instead of the target item's id.
     */
    private boolean                    mIsFirst;

    private InterceptGuideFrameLayout  mInterceptGuideFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The root is inflated by hand with no parent so that the guide frame can be kept, given a
        // hole, and receive the guide overlay later; the swipe layout is taken from it before
        // setContentView.
        mInterceptGuideFrameLayout = (InterceptGuideFrameLayout) LayoutInflater.from(this).inflate(
                R.layout.act_user_plan, null);
        mInterceptSwipeLayout = (InterceptSwipeLayout) mInterceptGuideFrameLayout
                .findViewById(R.id.swipeIntercept);
        mInterceptGuideFrameLayout.setViewHole(mInterceptGuideFrameLayout.findViewById(R.id.ivClose));
        setContentView(mInterceptGuideFrameLayout);
        // Starts the frame request; getHttpParamsOnFrameExecute supplies it and invalidateContent
        // receives the parsed bean.
        executeFrameRefresh();
    }

    @Override
    protected void initData() {
        // Keys match those written by startActivity at the bottom of this class.
        mUid = getIntent().getStringExtra("uid");
        mToDoId = getIntent().getStringExtra("todo_id");
        mToDoName = getIntent().getStringExtra("todoName");
    }

    @Override
    protected void initTitleView() {
        mMiddleTextView = addTitleMiddleTextViewWithBack(mToDoName);
        // The menu icon creates one UserPlanDialog lazily and reuses it; its rename and delete
        // clicks come back to onViewClick.
        addTitleRightImageView(R.drawable.ic_browser_more, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUserPlanDialog == null) {
                    mUserPlanDialog = new UserPlanDialog(UserPlanActivity.this);
                    mUserPlanDialog.setOnViewClickListener(UserPlanActivity.this);
                }
                mUserPlanDialog.show();
            }
        });
        mMiddleTextView.setIncludeFontPadding(false);
    }

    @Override
    protected void initContentView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // One loading dialog serves the move, rename, list-delete and presenter requests; it is
        // not cancelable, so it stays up until a callback dismisses it.
        if (mPageLoadingDialog == null) {
            mPageLoadingDialog = new QaPageLoadingDialog(this, 0);
            mPageLoadingDialog.setCancelable(false);
        }
        // The swipe layout needs the list to decide when to intercept touches.
        mInterceptSwipeLayout.setRecyclerView(mRecyclerView);
        mPresenter = new UserPlanPresenter(this, this);
        mUserPlanAdapter = new UserPlanAdapter(this, this, mPresenter);
        mUserPlanAdapter.setMode(Attributes.Mode.Single);
        mUserPlanAdapter.setOnSelectedChangedListener(this);

        mLayoutManager = new WrapContentLinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // With no off-screen view cache, views scrolled back in go through the recycled pool and
        // are rebound by the adapter.
        mRecyclerView.setItemViewCacheSize(0);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(mUserPlanAdapter);
        // The callback routes drag and swipe gestures to the adapter; mItemTouchHelper is kept so
        // that onStartDrag can begin a drag from a handle.
        SimpleItemTouchHelperCallback callback = new SimpleItemTouchHelperCallback(mUserPlanAdapter);
        mItemTouchHelper = new SimpleItemTouchHelper(callback);
        mItemTouchHelper.attachToRecyclerView(mRecyclerView);
        // Every query is delegated to the adapter, so touches are intercepted while any item is
        // swiped open.
        mInterceptSwipeLayout.setOnInterceptListener(new InterceptSwipeLayout.OnInterceptListener() {
            @Override
            public boolean isIntercept() {
                return mUserPlanAdapter.isHasOpenLayouts();
            }

            @Override
            public void closeAllItems() {
                mUserPlanAdapter.closeAllItems();
            }

            @Override
            public boolean isOpen(int position) {
                return mUserPlanAdapter.isOpen(position);
            }
        });
    }

    @Override
    protected HttpFrameParams getHttpParamsOnFrameExecute(Object... params) {
        return new HttpFrameParams(UserHtpUtil.getToDoItemList(mUid, mToDoId), UserToDoItemBean.class);
    }

    @Override
    protected boolean invalidateContent(UserToDoItemBean userToDoItemBean) {
        // The guide is offered only for long lists: 4 items show none, while 5 call addGuideView,
        // which itself acts only while the first-enter preference is still true.
        List<UserToDoItem> itemList = userToDoItemBean.getItemlist().getItem_list();
        if (CollectionUtil.size(itemList) >= 5) {
            addGuideView();
        }
        mUserPlanAdapter.setData(itemList);
        mUserPlanAdapter.notifyDataSetChanged();
        // Reports whether any items arrived; an empty list yields false.
        return !CollectionUtil.isEmpty(itemList);
    }

    private void addGuideView() {
        // 判断首次进入
        if (QaApplication.getCommonPrefs().isFirstEnterUserPlan()) {
            // 引导的view放到框架里面
            View guideView = getLayoutInflater().inflate(R.layout.view_user_plan_guide, null);
            // The overlay is added on top of the existing content inside the guide frame, so it
            // covers the list until closed.
            guideView.setBackgroundColor(getResources().getColor(R.color.black_trans20));
            ImageView ivGuide = (ImageView) guideView.findViewById(R.id.ivPlanGuide);
            ImageView ivClose = (ImageView) guideView.findViewById(R.id.ivClose);
            ivGuide.setBackgroundResource(R.drawable.ic_user_plan_guide);
            ivClose.setBackgroundResource(R.drawable.ic_guide_close);
            // 引导关闭按钮是空心的
            mInterceptGuideFrameLayout.setViewHole(ivClose);
            // ivClose是引导关闭按钮
            mInterceptGuideFrameLayout.setIsIntercept(true);
            mInterceptGuideFrameLayout.addView(guideView);
            // The preference is cleared right after the overlay is added, so later loads skip the
            // guide.
            QaApplication.getCommonPrefs().saveFirstEnterUserPlan(false);
        }
    }

    /** 选中状态改变 */
    @Override
    public void onSelectedStateChanged(int fromPosition) {
        // Stores the source position and its item, which moveItem later reads for the dragged
        // item's id.
        mFromPosition = fromPosition;
        mUserToDoItem = (UserToDoItem) mUserPlanAdapter.getData().get(mFromPosition);

        int firstItem = mLayoutManager.findFirstVisibleItemPosition();// 第一个可见view的位置
        int lastItem = mLayoutManager.findLastVisibleItemPosition();// 最后一个可见的view的位置

        // Runs only when more than one row is visible; for example, first 3 and last 3 hides
        // nothing.
        if (lastItem - firstItem > 0) {// 如果可见的item超过一个
            // 获取可见区域内的view去刷新
            for (int i = firstItem; i >= firstItem && i <= lastItem; i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof UserPlanAdapter.PoiViewHolder) {
                    // Deal rows are hidden on every visible item row during the drag;
                    // notifyAdapter shows them again according to each item's lastminute data.
                    ViewUtil.goneView(((UserPlanAdapter.PoiViewHolder) viewHolder).getItemBinding().llDeal);
                }
            }
        }
    }

    /**
     * @param position 拖拽释放后在adapter中的位置
     */
    @Override
    public void onPositionStateChanged(UserToDoItem targetToDoItem, int position) {
        // Release data is stored in fields because moveItem and its callbacks read it rather than
        // taking parameters.
        mToPosition = position;
        mIsFirst = false;
        mTargetToDoItem = targetToDoItem;
        // 目标位置和当前释放位置不相同才调用接口
        if (mFromPosition != mToPosition) {
            // Example: a drag from 4 to 1 sets mIsFirst, so the move is sent with anchor "0".
            if (mToPosition == 1 || mToPosition == 0) {
                mIsFirst = true;
            }
            moveItem();
        } else if (mFromPosition == mToPosition) {// 在当前位置下释放
            notifyAdapter();
        }
    }

    @Override
    public void onViewClick(final QaBaseDialog dialog, View view) {
        // Rename opens an input dialog seeded with the current title.
        if (view.getId() == R.id.qtvRename) {
            reNameTitleDialog = QaDialogUtil.getReNameTitleDialog(this, mToDoName, new QaBaseDialog.OnViewClickListener() {

                @Override
                public void onViewClick(QaBaseDialog dialog, View view) {
                    dialog.dismiss();
                    String todoName = reNameTitleDialog.getContent();
                    // A request is sent only for non-empty text that differs from the current
                    // title; submitting the same name does nothing.
                    if (!TextUtils.isEmpty(todoName) && !mToDoName.equals(todoName)) {
                        reNameClick(todoName);
                    }
                }
            });
            reNameTitleDialog.show();
        } else if (view.getId() == R.id.qtvDelete) {
            // 提示是否确认删除
            QaDialogUtil.getConfirmTitleDialog(this, getString(R.string.confirm_delete_todolist),
                    new QaBaseDialog.OnViewClickListener() {
                        @Override
                        public void onViewClick(QaBaseDialog dialog, View view) {
                            dialog.dismiss();
                            deleteClick();
                        }
                    }).show();
        }
    }

    /**
     * Sends the dragged item's id plus an anchor id to the server. Both result and failure end in
     * notifyAdapter, which redraws visible rows from the adapter's current data; neither callback
     * restores positions here.
     */
    public void moveItem() {
        // Uses the logged-in user's id, while mUid is used only for the initial load.
        String uId = QaApplication.getUserManager().getUserId();
        HttpTask httpTask = new HttpTask(UserHtpUtil.moveItem(uId, mToDoId, mUserToDoItem.getItem_id() + "",
                mIsFirst ? "0" : mTargetToDoItem.getItem_id() + ""));
        httpTask.setListener(new QyerJsonListener<String>(String.class) {

            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mPageLoadingDialog.show();
            }

            @Override
            public void onTaskResult(String info) {
                mPageLoadingDialog.dismiss();
                notifyAdapter();
            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                ToastUtil.showToast(R.string.delete_fail);
                mPageLoadingDialog.dismiss();
                notifyAdapter();
            }
        });
        httpTask.execute();
    }

    /**
     * <p>
     * 释放后刷新Adapter
     */
    public void notifyAdapter() {

        int firstItem = mLayoutManager.findFirstVisibleItemPosition();// 第一个可见view的位置
        int lastItem = mLayoutManager.findLastVisibleItemPosition();// 最后一个可见的view的位置
        LogMgr.i("UserPlanActivity", "firstItem = " + firstItem);
        LogMgr.i("UserPlanActivity", "lastItem = " + lastItem);

        // Rows are touched only when more than one is visible; with a single visible row nothing
        // is redrawn.
        if (lastItem - firstItem > 0) {// 如果可见的item超过一个
            // 获取可见区域内的view去刷新
            for (int i = firstItem; i >= firstItem && i <= lastItem; i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof UserPlanAdapter.PoiViewHolder) {
                    UserPlanAdapter.PoiViewHolder poiViewHolder = (UserPlanAdapter.PoiViewHolder) viewHolder;
                    UserToDoItem userToDoItem = (UserToDoItem) mUserPlanAdapter.getData().get(i);
                    if (userToDoItem != null) {
                        if (CollectionUtil.isEmpty(userToDoItem.getLastminute())) {
                            ViewUtil.goneView(poiViewHolder.getItemBinding().llDeal);
                        } else {
                            ViewUtil.showView(poiViewHolder.getItemBinding().llDeal);
                        }
                        // 序号小于10时补0
                        int order = mUserPlanAdapter.isHasMap() ? i : (i + 1);
                        if (order < 10) {
                            poiViewHolder.getItemBinding().qtvOrder.setText("0" + order);
                        } else {
                            poiViewHolder.getItemBinding().qtvOrder.setText(order + "");
                        }
                        poiViewHolder.getItemBinding().setTodoItem(userToDoItem);
                        poiViewHolder.getItemBinding().setPosition(i);
                    }
                }
            }
        }
    }

    /** 只更新位置 */
    public void notifyPosition() {
        int firstItem = mLayoutManager.findFirstVisibleItemPosition();// 第一个可见view的位置
        int lastItem = mLayoutManager.findLastVisibleItemPosition();// 最后一个可见的view的位置
        LogMgr.i("UserPlanActivity", "firstItem = " + firstItem);
        LogMgr.i("UserPlanActivity", "lastItem = " + lastItem);

        if (lastItem - firstItem > 0) {// 如果可见的item超过一个
            // 获取可见区域内的view去刷新
            for (int i = firstItem; i >= firstItem && i <= lastItem; i++) {
                RecyclerView.ViewHolder viewHolder = mRecyclerView.findViewHolderForAdapterPosition(i);
                if (viewHolder instanceof UserPlanAdapter.PoiViewHolder) {
                    UserPlanAdapter.PoiViewHolder poiViewHolder = (UserPlanAdapter.PoiViewHolder) viewHolder;
                    UserToDoItem userToDoItem = (UserToDoItem) mUserPlanAdapter.getData().get(i);
                    if (userToDoItem != null) {
                        // 序号小于10时补0
                        int order = mUserPlanAdapter.isHasMap() ? i : (i + 1);
                        if (order < 10) {
                            poiViewHolder.getItemBinding().qtvOrder.setText("0" + order);
                        } else {
                            poiViewHolder.getItemBinding().qtvOrder.setText(order + "");
                        }
                        poiViewHolder.getItemBinding().setTodoItem(userToDoItem);
                        poiViewHolder.getItemBinding().setPosition(i);
                    }
                }
            }
        }
    }

    /**
     * Renames the list on the server. On success it updates the title view and mToDoName and
     * broadcasts the list-changed action; any failure shows the no-network toast whatever the
     * error type.
     */
    public void reNameClick(final String name) {
        String uId = QaApplication.getUserManager().getUserId();
        HttpTask httpTask = new HttpTask(UserHtpUtil.editToDo(uId, mToDoId, name));
        httpTask.setListener(new QyerJsonListener<String>(String.class) {

            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mPageLoadingDialog.show();
            }

            @Override
            public void onTaskResult(String info) {
                mPageLoadingDialog.dismiss();
                mMiddleTextView.setText(name);
                mToDoName = name;
                sendBroadcast(new Intent("android.intent.qa.action.user.todolist.changed"));
                ToastUtil.showToast(R.string.toast_update_success);
            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                ToastUtil.showToast(R.string.toast_common_no_network);
                mPageLoadingDialog.dismiss();
            }
        });
        httpTask.execute();
    }

    /**
     * Deletes the whole list. On success it broadcasts the change and closes the screen; on
     * failure it only dismisses the loading dialog, with no message.
     */
    public void deleteClick() {
        String uId = QaApplication.getUserManager().getUserId();
        HttpTask httpTask = new HttpTask(UserHtpUtil.deteleToDo(uId, mToDoId));
        httpTask.setListener(new QyerJsonListener<String>(String.class) {

            @Override
            public void onTaskPre() {
                super.onTaskPre();
                mPageLoadingDialog.show();
            }

            @Override
            public void onTaskResult(String info) {
                mPageLoadingDialog.dismiss();
                sendBroadcast(new Intent("android.intent.qa.action.user.todolist.changed"));
                finish();
            }

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                mPageLoadingDialog.dismiss();
            }
        });
        httpTask.execute();
    }

    /**
     * UserPlanMvpView callbacks from the presenter reuse the same dialog as this activity's own
     * requests.
     */
    @Override
    public void showLoadingView() {
        mPageLoadingDialog.show();
    }

    @Override
    public void hideLoadingView() {
        mPageLoadingDialog.dismiss();
    }

    /**
     * Called by the presenter only after the server confirms the delete. It removes the row,
     * switches to the disabled-content view if the adapter reports it, then renumbers the visible
     * rows.
     */
    @Override
    public void deleteItem(int position) {
        sendBroadcast(new Intent("android.intent.qa.action.user.todolist.changed"));
        mUserPlanAdapter.onItemDismiss(position);
        if (mUserPlanAdapter.isShowContentDisable()) {
            showContentDisable();
        }
        notifyPosition();

    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        // Lets a drag handle start a drag directly, without a long press.
        mItemTouchHelper.startDrag(viewHolder);
    }

    /**
     * The extras written here are the ones initData reads.
     */
    public static void startActivity(Activity activity, String uId, String todoId, String todoName) {
        Intent intent = new Intent(activity, UserPlanActivity.class);
        intent.putExtra("uid", uId);
        intent.putExtra("todo_id", todoId);
        intent.putExtra("todoName", todoName);
        activity.startActivity(intent);
    }
}
