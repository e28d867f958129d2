/*
 * Lazily created singleton that fronts a GuideJnDownloader for listing, downloading, updating and
 * deleting jn packages. It keeps a one-entry JSON history of viewed pages in the app cache
 * directory and reports deleted jn ids to a server. Download data is ready only after asyncInit
 * runs an AsyncTask, which loads the download cache from the database, seeds the database from the
 * record directory when that cache is empty, and hands the result to the downloader on the main
 * thread. Listeners that join a running init get onJnInitPre when they register and
 * onJnInitSuccess when it completes. releaseInstance cancels a pending init and drops the
 * downloader, so the next getInstance builds a fresh one.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.androidex.http.task.HttpTask;
import com.androidex.util.CollectionUtil;
import com.androidex.util.IOUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.TextUtil;
import com.torbelio.android.lib.httptask.QyerJsonListener;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.bean.page.PageInfo;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.prefs.CommonPrefs;
import com.torbelio.android.qyerguide.utils.QaStorageUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class GuideManager {

    public static final String INTENT_ACTION_JN_DOWNLOAD_COMPLETED = "guide.jn.intent.action.download.completed";
    public static final String INTENT_ACTION_JN_DOWNLOAD_START = "guide.jn.intent.action.download.start";
    public static final String INTENT_ACTION_JN_DOWNLOAD_CANCELLED = "guide.jn.intent.action.download.cancelled";
    public static final String INTENT_ACTION_JN_DOWNLOAD_WIFI_STATE_CHANGE = "guide.in.intent.action.wifi_state_change";

    /**
     * Created by the first getInstance call and cleared by releaseInstance.
     */
    private static GuideManager mGuideManager;

    private GuideJnDownloader mJnDownloader;
    /**
     * The init task currently in flight, or null once it has finished or after release.
     */
    private AsyncInitTask mAsyncInitTask;
    private File mHistoryDir;

    /**
     * Set to true only in AsyncInitTask.onPostExecute and reset by release; asyncInit(lsn) checks
     * it to answer listeners at once.
     */
    private boolean mAsyncInitCompleted;
    private boolean needRefresh = false;

    private String mFromName;

    private JnDeleteListener mOnJnDeleteListener;

    private GuideManager(Context context) {
        mJnDownloader = new GuideJnDownloader(context, QaStorageUtil.getGuideJnZipDir(),//
                ".temp", ".zip", QaStorageUtil.getGuideJnDownloadCacheDir(),
                ".dli");
        // History lives in a "history" folder under the app cache dir; getAppHistoryDir creates
        // the folder on demand before writes.
        mHistoryDir = new File(context.getCacheDir(), "history");
    }

    /**
     * The context is used only when the instance is first built; later calls ignore it.
     */
    public static GuideManager getInstance(Context context) {
        if (mGuideManager == null) {
            mGuideManager = new GuideManager(context);
        }
        return mGuideManager;
    }

    /**
     * Releasing before nulling means the next getInstance constructs a new downloader rather than
     * reusing a released one.
     */
    public static void releaseInstance() {
        if (mGuideManager != null) {
            mGuideManager.release();
            mGuideManager = null;
        }
    }

    public boolean isNeedRefresh() {
        return needRefresh;
    }

    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public String getFromName() {
        return mFromName;
    }

    public void setFromName(String fromName) {
        this.mFromName = fromName;
    }

    private void release() {
        // With cancel(false), doInBackground may finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute. Queued listeners never get onJnInitSuccess, and the cache is
        // not handed to the released downloader.
        if (mAsyncInitTask != null && mAsyncInitTask.isRunning()) {
            mAsyncInitTask.cancel(false);
        }
        mJnDownloader.release();
        // After this, any method that forwards to mJnDownloader throws NullPointerException, so
        // the released instance must not be used again.
        mJnDownloader = null;
        mAsyncInitTask = null;
        mAsyncInitCompleted = false;
    }

    public JnDownloadInfo getJnDownloadInfoById(int jnId) {
        return mJnDownloader.getJnDownloadInfoById(jnId);
    }

    public List<JnDownloadInfo> getJnDownloadLocalList() {
        return mJnDownloader.getJnDownloadLocalList();
    }

    /**
     * Counts every entry from getAllJnDownloadList, not just the local list.
     */
    public int geJnDownloadLocalListSize() {
        return mJnDownloader.getAllJnDownloadList().size();
    }

    /**
     * 更新localTime之后，重新排序
     */
    public void updateLocalUpdateTime(int jnId, long localTime) {
        mJnDownloader.updateJnLocalUpdateTimeByJnId(jnId, localTime);
        // Reordering follows the time update so the list position reflects the new local time.
        mJnDownloader.orderJnListByJnId(jnId);
    }

    /**
     * 获取已下载完成的安装包
     */
    public List<JnDownloadInfo> getJnDownloadedLocalList() {
        return mJnDownloader.getJnDownloadedLocalList();
    }

    public List<PageInfo> getJnLocalHistoryList() {
        List<PageInfo> list = null;
        // The file holds the history list serialized as a JSON string.
        String json = (String) IOUtil.readObj(mHistoryDir, "history.txt");
        try {
            if (!TextUtil.isEmpty(json)) {
                list = JSON.parseArray(json, PageInfo.class);
            } else {
                list = new ArrayList<PageInfo>();
            }
            // History is trimmed to its first entry; a stored list of three pages comes back as a
            // list holding only the first. A parse failure prints the stack trace and returns
            // null.
            if (list.size() > 1) {
                List<PageInfo> tempList = new ArrayList<PageInfo>();
                tempList.add(list.get(0));// 只保留第一个
                list = tempList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return list;
    }

    public void saveJnLocalHistoryList(PageInfo pageInfo) {
        List<PageInfo> list = getJnLocalHistoryList();
        int position = -1;
        // An entry matches only when both the jn id and the offline flag are equal, so the online
        // and offline views of one jn are separate entries.
        for (int i = 0; i < list.size(); i++) {
            PageInfo historyInfo = list.get(i);
            if (historyInfo.getJn_id() == pageInfo.getJn_id() && pageInfo.isOffline() == historyInfo.isOffline()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            list.remove(position);
        }
        // Because history holds at most one entry, this drops any remaining non-matching entry.
        // Example: history [A], saving B gives [B]; history [A], saving A again removes A at step
        // one and gives [A].
        if (list.size() >= 1) {
            list.remove(0);
        }
        list.add(0, pageInfo);
        // getAppHistoryDir creates the folder if needed before writing.
        IOUtil.writeObj(JSON.toJSONString(list), getAppHistoryDir(), "history.txt");
    }

    /**
     * Uses the same id-plus-offline match as saveJnLocalHistoryList and removes only that entry.
     */
    public void removeJnLocalHistory(PageInfo pageInfo) {
        List<PageInfo> list = getJnLocalHistoryList();
        int position = -1;
        for (int i = 0; i < list.size(); i++) {
            PageInfo historyInfo = list.get(i);
            if (historyInfo.getJn_id() == pageInfo.getJn_id() && pageInfo.isOffline() == historyInfo.isOffline()) {
                position = i;
                break;
            }
        }
        if (position != -1) {
            list.remove(position);
        }
        IOUtil.writeObj(JSON.toJSONString(list), getAppHistoryDir(), "history.txt");
    }

    public void removeAllOfflineJn() {
        List<PageInfo> list = getJnLocalHistoryList();
        for (int i = 0; i < list.size(); i++) {
            PageInfo historyInfo = list.get(i);
            if (historyInfo.isOffline()) {
                list.remove(i);
                // Stepping back after a removal makes the loop re-check the element that shifted
                // into index i.
                i--;
            }
        }
        IOUtil.writeObj(JSON.toJSONString(list), getAppHistoryDir(), "history.txt");
    }

    /**
     * 检查安装包是否存在于本地 且本地更新时间 < 最新更新时间
     */
    public boolean isJnHasUpdate(JnInfo jnInfo) {
        JnDownloadInfo jnDownloadInfo = null;
        if (jnInfo != null) {
            jnDownloadInfo = getJnDownloadInfoById(jnInfo.getJnId());
        }
        // True only for a package that is stored locally and whose server update time is newer.
        // Example: server time 200 and local time 150 give true; a jn with no download record
        // gives false.
        return jnDownloadInfo != null && jnInfo != null && jnDownloadInfo.isLocal()
                && jnInfo.getUpdateTime() > jnDownloadInfo.getLocalUpdateTime();
    }

    public List<JnDownloadInfo> getJnDownloadTaskList() {
        return mJnDownloader.getJnDownloadTaskList();
    }

    public List<JnDownloadInfo> getJnDownloadNewTaskList() {
        return mJnDownloader.getJnDownloadNewTaskList();
    }

    /**
     * 获取所有下载信息列表
     */
    public List<JnDownloadInfo> getAllJnDownloadList() {
        return mJnDownloader.getAllJnDownloadList();
    }

    public int getJnDownloadTaskCount() {
        return mJnDownloader.getJnDownloadTaskCount();
    }

    public boolean startDownloadByJnInfo(JnInfo jnInfo) {
        // Starts the download with no listener attached.
        return mJnDownloader.startDownload(jnInfo, null);
    }

    public boolean startDownloadByJnInfo(JnInfo jnInfo, GuideJnDownloader.JnDownloadListener listener) {
        return mJnDownloader.startDownload(jnInfo, listener);
    }

    /**
     * 取消下载
     */
    public void cancelDownload(int jnId) {
        mJnDownloader.cancelDownload(jnId);
    }

    public void deleteJnDownloadInfoByJnId(int jnId) {
        deleteJnDownloadInfo(getJnDownloadInfoById(jnId));
    }

    public void deleteJnDownloadInfo(final JnDownloadInfo downloadInfo) {
        if (downloadInfo == null) {
            return;
        }
        // The record is removed on the calling thread, but the zip and extracted HTML are deleted
        // on a background thread keyed by the English name, so files may still exist briefly after
        // return.
        mJnDownloader.deleteJnDownloadInfoLocal(downloadInfo);
        new Thread() {
            @Override
            public void run() {
                // zip文件和解压文件
                if (downloadInfo != null) {
                    QaStorageUtil.deleteGuideJnZipFile(downloadInfo.getNameEn());
                    QaStorageUtil.deleteGuideJnHtmlFileDir(downloadInfo.getNameEn());
                }
            }
        }.start();

    }

    public void deleteAllJnDownloadInfo() {
        // Unlike the single delete, the file removal here runs on the calling thread.
        mJnDownloader.deleteAllJnDownloadInfoLocal();
        QaStorageUtil.deleteAllGuideZipFileDir();
        QaStorageUtil.deleteAllGuideHtmlFileDir();
    }

    public void deleteSuccess() {
        // No-op when no delete listener is set.
        if (mOnJnDeleteListener != null) {
            mOnJnDeleteListener.onDeleteSuccess();
        }
    }

    /**
     * 注册下载监听器
     */
    public boolean registerJnDownloadListener(int jnId, GuideJnDownloader.JnDownloadListener lsn) {
        return mJnDownloader.registerJnDownloadListener(jnId, lsn);
    }

    /**
     * 取消注册下载监听器
     */
    public boolean unRegisterJnDownloadListener(int jnId, GuideJnDownloader.JnDownloadListener lsn) {
        return mJnDownloader.unRegisterJnDownloadListener(jnId, lsn);
    }

    /** 异步初始化是否完成 */
    public boolean isAsyncInitCompleted() {
        return mAsyncInitCompleted;
    }

    /**
     * 异步加载 检查下载目录信息是否存在，若不存在，则检查录制目录安装包信息
     */
    public void asyncInit(JnInitListener lsn) {
        // When init has already completed, the listener gets both callbacks synchronously on the
        // caller's thread.
        if (mAsyncInitCompleted) {
            if (lsn != null) {
                lsn.onJnInitPre();
                lsn.onJnInitSuccess(this);
            }
        } else {
            // A new task starts only when none exists or the last one is not running; otherwise
            // the listener joins the running task, so one load serves all callers.
            if (mAsyncInitTask == null || !mAsyncInitTask.isRunning()) {
                mAsyncInitTask = new AsyncInitTask();
                mAsyncInitTask.addListener(lsn);
                mAsyncInitTask.execute();
            } else {
                mAsyncInitTask.addListener(lsn);
            }
        }
    }

    /**提交删除的id到接口，失败时保存到本地*/
    public void postDelJnId(final String jnId) {
        // The server result is ignored on success; only failure is handled.
        HttpTask task = new HttpTask(GuideHtpUtil.getJnUnload(jnId));
        task.setListener(new QyerJsonListener<String>(String.class) {

            @Override
            public void onTaskFailed(int errorType, String errorMsg) {
                // Failed ids are kept in a comma-separated preference string. Example: with
                // "12,15" stored, a failure for "20" saves "12,15,20"; with nothing stored it
                // saves "20".
                CommonPrefs prefs = QaApplication.getCommonPrefs();
                String ids = prefs.getDeleteGuideId();
                StringBuffer sb = new StringBuffer(ids);
                if (!TextUtil.isEmpty(ids)) {
                    sb.append(",").append(jnId);
                    prefs.saveDeleteGuideId(sb.toString());
                } else {
                    prefs.saveDeleteGuideId(jnId);
                }
            }

            @Override
            public void onTaskResult(String result) {
            }
        });
        task.execute();
    }

    public interface JnInitListener {
        void onJnInitPre();

        void onJnInitSuccess(GuideManager guideManager);

        void onJnInitFailed();
    }

    public interface JnDeleteListener {
        void onDeleteSuccess();
    }

    /**
     * Loads the download cache off the main thread and publishes it to the downloader and waiting
     * listeners.
     */
    private class AsyncInitTask extends AsyncTask<Void, Void, JnDownloadInfoCache> {
        /**
         * Listeners waiting on this run; cleared after they are notified.
         */
        private List<JnInitListener> mLisns = new ArrayList<JnInitListener>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected JnDownloadInfoCache doInBackground(Void... paramArrayOfParams) {
            // get cache
            JnDownloadInfoCache cache = mJnDownloader.getJnDownloadInfoCacheFromDB();
            // cache 不存在才去读录制目录的数据
            if (cache.isEmpty()) {
                // Only reached when the database cache is empty. Record-directory entries are
                // saved to the database and then read back, so the returned cache always comes
                // from the database.
                List<JnDownloadInfo> list = mJnDownloader.getJnDownloadInfosFromRecordDir();
                if (!CollectionUtil.isEmpty(list)) {
                    mJnDownloader.saveJnDownloadInfosToDB(list);
                    cache = mJnDownloader.getJnDownloadInfoCacheFromDB();
                }
            }
            if (LogMgr.isDebug()) {
                LogMgr.d("GuideManager", "JnDownloadInfoCache = " + cache);
            }
            return cache;
        }

        @Override
        protected void onPostExecute(JnDownloadInfoCache result) {
            // onPostExecute runs on the main thread, so the flag and the cache are set before any
            // listener is told of success.
            mAsyncInitCompleted = true;
            mJnDownloader.setJnDownloadInfoCache(result);
            for (int i = 0; i < mLisns.size(); i++) {
                mLisns.get(i).onJnInitSuccess(GuideManager.this);
            }
            mLisns.clear();
            // Clears the field only if it still refers to this task, since release or a newer task
            // may have replaced it.
            if (mAsyncInitTask == this) {
                mAsyncInitTask = null;
            }
        }

        /**
         * A null listener is ignored; otherwise onJnInitPre fires immediately, even when the
         * listener joins a task that is already running.
         */
        private boolean addListener(JnInitListener lsn) {
            if (lsn == null) {
                return false;
            }
            lsn.onJnInitPre();
            return mLisns.add(lsn);
        }

        private boolean isRunning() {
            // PENDING and FINISHED both count as not running.
            return getStatus() == Status.RUNNING;
        }
    }

    /**
     * Unlike asyncInit(lsn), this does not check mAsyncInitCompleted, so it reloads the cache from
     * the database even after a completed init.
     */
    public void asyncInit() {
        if (mAsyncInitTask == null || !mAsyncInitTask.isRunning()) {
            mAsyncInitTask = new AsyncInitTask();
            mAsyncInitTask.execute();
        }

    }

    /**
     * 获取历史记录目录，不存在则创建
     */
    public File getAppHistoryDir() {
        // The folder is created lazily; the result of mkdirs is not checked.
        if (!mHistoryDir.exists()) {
            mHistoryDir.mkdirs();
        }
        return mHistoryDir;
    }

    public JnDeleteListener getOnJnDeleteListener() {
        return mOnJnDeleteListener;
    }

    public void setOnJnDeleteListener(JnDeleteListener onJnDeleteListener) {
        this.mOnJnDeleteListener = onJnDeleteListener;
    }

}
