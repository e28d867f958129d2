/*
 * Downloads guide packages over HTTP in background tasks, resuming into a temp file that is
 * renamed when complete, while keeping a cache, a database and a record directory in step. A
 * public startDownload call checks the storage permission, builds or reuses a JnDownloadInfo from
 * the cache, and runs a JnDownloadTask. The task's pre-execute hook registers it in the jnId map.
 * Its background step probes the server length, sizes the temp file and streams bytes, and its
 * progress, completion, error and cancel hooks call back into the outer class to update state,
 * notifications, broadcasts and listeners. After release() the task hooks return early.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.content.ContextCompat;

import com.androidex.http.exception.ClientErrorException;
import com.androidex.http.exception.ServerErrorException;
import com.androidex.http.params.HttpTaskParams;
import com.androidex.http.task.HttpTaskClient;
import com.androidex.http.task.HttpTaskUtil;
import com.androidex.util.IOUtil;
import com.androidex.util.LogMgr;
import com.androidex.util.ToastUtil;
import com.torbelio.android.qyerguide.QaApplication;
import com.torbelio.android.qyerguide.bean.eventbus.RequestPermissionEvent;
import com.torbelio.android.qyerguide.event.UmengEvent;
import com.torbelio.android.qyerguide.httptask.GuideHtpUtil;
import com.torbelio.android.qyerguide.manager.GuidePurchaseManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.util.EntityUtils;
import org.greenrobot.eventbus.EventBus;

/**
 * Coordinates all guide downloads: owns the storage layers and the running tasks, and turns task
 * events into cache, database, notification and broadcast changes.
 */
public class GuideJnDownloader implements UmengEvent {

    /**
     * Database access for per-download state rows; it is closed in release().
     */
    private GuideJnDownloadInfoDao mJnDownloadInfoDao;
    private GuideJnRecorder        mJnDownloadRecorder;//下载信息记录
    /**
     * Replaceable through setJnDownloadInfoCache; every lookup by jnId goes through this cache, so
     * swapping it changes what startDownload sees as already downloading or downloaded.
     */
    private JnDownloadInfoCache    mJnDownloadCache;//下载信息缓存
    private File                   mJnDownloadDir;//下载文件存放目录
    /**
     * Defaults that the constructor always overwrites. A download is written to nameEn plus the
     * temp suffix and renamed to nameEn plus the completed suffix when it finishes, so a
     * temp-suffixed file marks an unfinished download.
     */
    private String                 mJnTempFileExtand     = ".temp";
    private String                 mJnCompletedFileExtand     = ".zip";

    //KEY=jnId，VALUE=JnDownloadTask
    private SparseArray<JnDownloadTask> mJnDownloadingMap;
    /**
     * Supplies the Notification objects; when it is null, no notifications are posted or
     * cancelled.
     */
    private DownloadNotificationListener mNotificationLisn;
    /**
     * Fetched lazily on the first posted notification, so it stays null, and cancels are skipped,
     * until something has been shown.
     */
    private NotificationManager mNotificationMgr;

    /**
     * Broadcast actions sent through mContext.sendBroadcast: start after a task is launched,
     * completed after a successful finish, and cancelled after any cancellation.
     */
    public  static final String INTENT_ACTION_JN_DOWNLOAD_START = "guide.jn.intent.action.download.start";
    public  static final String INTENT_ACTION_JN_DOWNLOAD_START_BATCH = "guide.jn.intent.action.download.start.batch";
    public  static final String INTENT_ACTION_JN_DOWNLOAD_COMPLETED = "guide.jn.intent.action.download.completed";
    public  static final String INTENT_ACTION_JN_DOWNLOAD_CANCELLED = "guide.jn.intent.action.download.cancelled";
    public  static final String INTENT_ACTION_WIFI_STATE_CHANGE     = "guide.in.intent.action.wifi_state_change";
    /**
     * Written by each onDownloadTaskPre and read by onDownloadTaskCompleted as the local update
     * time, so it holds the start time of the most recently started task.
     */
    private              long   mStartDownloadTime;//开始下载时间
    private              Context mContext;
    /**
     * Set as the last step of release(); task hooks test it through isReleased() and skip all work
     * once it is true.
     */
    private              boolean mReleased;

    /**
     * Protected, so instances come from a subclass or same-package code. Builds a fresh empty
     * cache and an empty task map; the temp and completed suffixes passed here replace the
     * defaults.
     */
    protected GuideJnDownloader(Context context, File jnDownloadDir, String jnTempFileExtand, String jnCompletedFileExtand, File downloadRecordDir, String downloadRecordFileName) {
        mContext = context;
        mJnDownloadInfoDao = new GuideJnDownloadInfoDao(context);
        mJnDownloadRecorder = new GuideJnRecorder(downloadRecordDir, downloadRecordFileName);
        mJnDownloadCache = new JnDownloadInfoCache();
        mJnDownloadingMap = new SparseArray<JnDownloadTask>();
        mJnDownloadDir = jnDownloadDir;
        mJnTempFileExtand = jnTempFileExtand;
        mJnCompletedFileExtand = jnCompletedFileExtand;
    }

    public void setNotificationListener(DownloadNotificationListener notificationLisn) {
        mNotificationLisn = notificationLisn;
    }

    public void setJnDownloadInfoCache(JnDownloadInfoCache jnDownloadCache) {
        mJnDownloadCache = jnDownloadCache;
    }

    //-------------------------start 数据库锦囊方法----------------------------------------------
    public List<JnDownloadInfo> getJnDownloadInfosFromRecordDir() {
        return mJnDownloadRecorder.getJnDownloadInfoAll();
    }

    /**
     * Reads the cache through the DAO synchronously; the result is not installed here, so callers
     * pass it to setJnDownloadInfoCache.
     */
    public JnDownloadInfoCache getJnDownloadInfoCacheFromDB() {
        return mJnDownloadInfoDao.syncGetJnDownloadCache();
    }

    public void saveJnDownloadInfosToDB(List<JnDownloadInfo> jnList) {
        mJnDownloadInfoDao.syncSaveJnDownloadInfos(jnList);
    }
    //-------------------------end   数据库锦囊方法----------------------------------------------

    /**
     * 根据JNID从缓存中获取下载信息
     *
     * @param jnId
     * @return JnDownloadInfo
     */
    public JnDownloadInfo getJnDownloadInfoById(int jnId) {
        return mJnDownloadCache.getJnDownloadInfoByJnId(jnId);
    }

    /**
     * 获取下载的已完成锦囊
     *
     * @return
     */
    public List<JnDownloadInfo> getJnDownloadLocalList() {
        return mJnDownloadCache.getJnDownloadLocalList();
    }

    public List<JnDownloadInfo> getJnDownloadedLocalList(){
        return mJnDownloadCache.getJnDownloadedLocalList();
    }

    public List<JnDownloadInfo> getJnDownloadTaskList(){
        return mJnDownloadCache.getJnDownloadTaskList();
    }

    public List<JnDownloadInfo> getJnDownloadNewTaskList(){
        return mJnDownloadCache.getJnDownloadNewTaskList();
    }

    public List<JnDownloadInfo> getAllJnDownloadList() {
        return mJnDownloadCache.getAllJnDownloadList();
    }

    /**
     * Counts the cache's task list, which onDownloadTaskPre fills with waiting and running
     * downloads, not the entries of mJnDownloadingMap.
     */
    public int getJnDownloadTaskCount() {
        return mJnDownloadCache.getJnDownloadTaskList().size();
    }

    public void updateJnLocalUpdateTimeByJnId(int jnId,long localTime){
        mJnDownloadInfoDao.syncUpdateJnLocalUpdateTimeByJnId(jnId, localTime);
    }

    /**
     * 锦囊置顶
     */
    public void orderJnListByJnId(int jnId){
        mJnDownloadCache.orderJnListByJnId(jnId);
    }

    /**
     * 根据JnInfo开启线程下载锦囊
     *
     * @param jnInfo
     * @param jnDownloadListener
     * @return
     */
    public boolean startDownload(JnInfo jnInfo, JnDownloadListener jnDownloadListener) {
        // Always sends the start broadcast; returns false when permission is missing, jnInfo is
        // null, or the package is already downloading.
        return startDownload(jnInfo, jnDownloadListener, true);
    }

    /**
     * 根据JnInfo开启线程下载锦囊
     *
     * @param jnInfo
     * @param jnDownloadListener
     * @return boolean
     */
    private boolean startDownload(JnInfo jnInfo, JnDownloadListener jnDownloadListener, boolean sendStartBroadcast) {
        if (LogMgr.isDebug()) {
            LogMgr.d(this.getClass().getSimpleName(), " startDownload JnInfo = " + jnInfo);
        }
        // On API 23 and up the write-storage permission is checked on each call; without it the
        // user gets a toast, a RequestPermissionEvent is posted on the default EventBus, and
        // nothing starts.
        if (Build.VERSION.SDK_INT >= 23) {
            //先检查存在权限以后，才开始下载锦囊
            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return jnInfo != null && startDownload(getNewStateJnDownloadInfo(jnInfo), jnDownloadListener, sendStartBroadcast);
            }else {
                ToastUtil.showToast("未授予存储权限，离线锦囊功能将不可用");
                EventBus.getDefault().post(new RequestPermissionEvent());
                return false;
            }
        }else {
            // Below API 23 the permission is granted at install time, so the download proceeds
            // directly after the same null check.
            return jnInfo != null && startDownload(getNewStateJnDownloadInfo(jnInfo), jnDownloadListener, sendStartBroadcast);
        }
    }

    /**
     * 返回新状态的JnDownloadInfo
     *
     * @param jnInfo
     * @return JnDownloadInfo
     */
    private JnDownloadInfo getNewStateJnDownloadInfo(JnInfo jnInfo) {
        // Reuses the cached object when one exists, so the task and the cache share one instance
        // and the flags the task sets later are visible through the cache.
        JnDownloadInfo jnDownloadInfo = mJnDownloadCache.getJnDownloadInfoByJnId(jnInfo.getJnId());
        if (jnDownloadInfo == null) {
            // First download of this jnId: a fresh info built from jnInfo, which only enters the
            // cache later, in onDownloadTaskPre.
            jnDownloadInfo = new JnDownloadInfo(jnInfo);
        } else {
            // An info that is already downloading is returned unchanged, so the caller sees
            // isDownloading() and refuses a second task. A downloaded one takes the new server
            // data from jnInfo. A failed or cancelled one is reused as is, keeping its partial
            // lengths for resuming.
            if (jnDownloadInfo.isDownloading()) {
                //正在下载，直接返回
                return jnDownloadInfo;
            } else if (jnDownloadInfo.isDownloaded()) {
                //已经下载到本地,判断是否更新
                jnDownloadInfo.updateNewDownloadInfo(jnInfo);
                if (LogMgr.isDebug()) {
                    LogMgr.d(GuideJnDownloader.class.getSimpleName(), "更新锦囊：" + jnInfo);
                }
            } else {
                //下载失败或者取消的，重新下载
            }
        }
        return jnDownloadInfo;
    }

    /**
     * 根据JnDownloadInfo开启线程下载锦囊
     *
     * @param jnDownloadInfo
     * @return boolean
     */
    private boolean startDownload(JnDownloadInfo jnDownloadInfo, JnDownloadListener jnDownloadListener, boolean sendStartBroadcast) {
        if (LogMgr.isDebug()) {
            LogMgr.d(this.getClass().getSimpleName(), "startDownload downloadInfo = " + jnDownloadInfo);
        }
        // Guards against duplicate tasks: onDownloadTaskPre sets the downloading flag, so a second
        // start for the same jnId after that point returns false.
        if (jnDownloadInfo == null || jnDownloadInfo.isDownloading()) {
            return false;
        }

        // A new task per start; its pre-execute hook registers it in mJnDownloadingMap under the
        // jnId.
        JnDownloadTask downloadTask = new JnDownloadTask();
        downloadTask.execute(jnDownloadInfo, jnDownloadListener);

        // The start broadcast carries no extras, so receivers read state back from the downloader.
        if (sendStartBroadcast) {
            mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_START));
        }
        return true;
    }

    public void cancelDownload(int jnId){
        // Unknown jnIds are ignored.
        JnDownloadInfo downloadInfo = mJnDownloadCache.getJnDownloadInfoByJnId(jnId);
        if(downloadInfo == null){
            return;
        }
        // For a running task only the task is cancelled, and its onCancelled hook later calls
        // onDownloadTaskCancelled, so the rollback runs once. When isDownloadAbort() is true the
        // rollback runs at once; otherwise nothing happens.
        if (downloadInfo.isDownloading()) {
            JnDownloadTask downloadTask = mJnDownloadingMap.get(jnId);
            if(downloadTask != null){
                downloadTask.cancel();//由onDownloadTaskCancelled(...)来回收该状态的downloadInfo
            }
        } else if (downloadInfo.isDownloadAbort()) {
            //未在下载的锦囊对象（包括已经下载完成和已经中断的下载），则直接回收数据并回调onDownloadTaskCancelled(...)，通知取消下载
            onDownloadTaskCancelled(downloadInfo);
        }
    }

    /**
     * 删除单个已下载又未上传的锦囊
     *
     * @param jnDownloadInfo
     * @return void
     */
    public void deleteJnDownloadInfoLocal(JnDownloadInfo jnDownloadInfo) {
        // Removes the entry from the cache's lists, then the database row by jnId, then the record
        // keyed by English name; jnDownloadInfo must be non-null.
        mJnDownloadCache.removeFromDownloadAll(jnDownloadInfo.getJnId());
        mJnDownloadCache.removeFromDownloadLocal(jnDownloadInfo);
        mJnDownloadInfoDao.syncDeleteJnDownloadInfoByJnId(jnDownloadInfo.getJnId());
        mJnDownloadRecorder.deleteJnDownloadInfo(jnDownloadInfo.getNameEn());
    }

    /**
     * 删除所有已下载又未上传的锦囊
     *
     * @return void
     */
    public void deleteAllJnDownloadInfoLocal() {
        // Clears all three stores without touching the running tasks in mJnDownloadingMap.
        mJnDownloadCache.clear();
        mJnDownloadInfoDao.syncDeleteAllJnDownloadInfo();
        mJnDownloadRecorder.deleteAllJnDownloadInfo();
    }

    /**
     * 注册JnDownloadListener
     * downloadListener
     *
     * @param jnId
     * @param
     * @return boolean 不在下载中的锦囊或不存在的锦囊，则返回false
     */
    public boolean registerJnDownloadListener(int jnId, JnDownloadListener downloadListener) {
        // Only tasks currently in mJnDownloadingMap accept listeners, that is from pre-execute
        // until completion, error or cancellation.
        JnDownloadTask downloadTask = mJnDownloadingMap.get(jnId);
        if (downloadTask == null) {
            return false;
        } else {
            // addDownloadListener replays onPre with the current progress so a late listener is
            // brought up to date; a listener already registered is not added twice and gets no
            // replay.
            downloadTask.addDownloadListener(downloadListener);
            return true;
        }
    }

    public boolean unRegisterJnDownloadListener(int jnId, JnDownloadListener downloadListener) {
        JnDownloadTask downloadTask = mJnDownloadingMap.get(jnId);
        // False when no task runs for jnId, the listener is null, or it was not registered.
        return downloadTask != null && downloadTask.removeDownloadListener(downloadListener);
    }

    /**
     * 释放下载器
     *
     * @return void
     */
    public void release() {
        // Tasks are released before the database closes, so partial temp files are kept. Once
        // mReleased is set, all task callbacks return early, so no cache or database work follows
        // release.
        releaseAllDownloadTask();
        mJnDownloadCache.clear();
        mJnDownloadInfoDao.closeDataBase();
        // Cancels every notification posted through this manager, including completed ones;
        // skipped when none was ever posted.
        if(mNotificationMgr != null){
            mNotificationMgr.cancelAll();
        }
        mReleased = true;
    }

    public boolean isReleased() {
        return mReleased;
    }

    private void releaseAllDownloadTask() {
        // Each task is released rather than cancelled, so no rollback or listener callback
        // follows; the map is emptied right away.
        for (int i = 0; i < mJnDownloadingMap.size(); i++) {
            mJnDownloadingMap.valueAt(i).release();
        }
        mJnDownloadingMap.clear();
    }

    public void cancelAllDownloadTask() {
        if (mJnDownloadingMap.size() == 0) {
            return;
        }
        // Each cancel marks its task STATE_CANCELLED, so that task's onCancelled hook later rolls
        // back the info and downloadFile deletes the temp file; the map itself is cleared here at
        // once rather than by those hooks.
        for (int i = 0; i < mJnDownloadingMap.size(); i++) {
            int jnId = mJnDownloadingMap.keyAt(i);
            JnDownloadTask downloadTask = mJnDownloadingMap.get(jnId);
            downloadTask.cancel();
        }

        mJnDownloadingMap.clear();
    }

    private void onDownloadTaskPre(JnDownloadTask downloadTask, JnDownloadInfo downloadInfo, int progress) {
        // Recorded as the start of this download and later used as the local update time on
        // completion.
        mStartDownloadTime = System.currentTimeMillis();
        // Copies the update time from the cached record, which may be a different object from
        // downloadInfo.
        JnDownloadInfo dbDownloadInfo = mJnDownloadCache.getJnDownloadInfoByJnId(downloadInfo.getJnId());
        if (dbDownloadInfo != null) {
            downloadInfo.setUpdateTime(dbDownloadInfo.getUpdateTime());
        }
        // For a package already downloaded, which is now being updated, only the local state
        // columns are written, and the info joins the task list if it is not there yet.
        if (downloadInfo.isLocal()) {
            //本地已下载，更新部分信息
            if (mJnDownloadCache.containsFromDownloadTask(downloadInfo)) {
                mJnDownloadInfoDao.syncUpdateJnDownloadLocalInfoStateByJnId(downloadInfo);
            }else {
                mJnDownloadInfoDao.syncUpdateJnDownloadLocalInfoStateByJnId(downloadInfo);
                mJnDownloadCache.addToDownloadTask(downloadInfo);
            }
        } else {
            //本地未下载
            if (mJnDownloadCache.containsFromDownloadTask(downloadInfo)) {
                //已在下载队列中，更新部分信息
                mJnDownloadInfoDao.syncUpdateJnDownloadInfoStateByJnId(downloadInfo);
            } else {
                // A first download gets a new database row and is added to the cache's all,
                // downloading and task lists.
                mJnDownloadInfoDao.syncSaveJnDownloadInfo(downloadInfo);
                mJnDownloadCache.putToDownloadAll(downloadInfo.getJnId(),downloadInfo);
                mJnDownloadCache.putToDownloadingAll(downloadInfo);
                mJnDownloadCache.addToDownloadTask(downloadInfo);
            }
        }
        // From here on, register, unregister and cancel calls can reach this task.
        mJnDownloadingMap.put(downloadInfo.getJnId(), downloadTask);//下载锦囊列表

        downloadInfo.setDownloading(true);
        // Waiting is true when another task is already registered, for example a map size of 2
        // after this put; onDownloadTaskStart clears it once the background work begins.
        downloadInfo.setDownloadingWait(mJnDownloadingMap.size() > 1);

        // Each download start triggers a refresh of the purchase list for the current user.
        GuidePurchaseManager.getInstance(QaApplication.getContext()).refreshPurchaseListFromNetwork(QaApplication.getUserManager().getUserId());//更新购买锦囊列表
    }

    private void onDownloadTaskStart(JnDownloadInfo downloadInfo, int progress) {
        // Clears waiting and posts the start notification once the background step has actually
        // begun.
        downloadInfo.setDownloadingWait(false);
        sendDownlaodStartNotification(downloadInfo.getJnId(), downloadInfo.getNameCn(), progress);
    }

    private void onDownloadTaskFileCheckUpdate(JnDownloadInfo downloadInfo, long fileLength, long currentLength, int progress) {
        // Stores the server length and the checked resume offset in the shared info, so a later
        // resume starts from these values.
        downloadInfo.setDownloadFileLength(fileLength);
        downloadInfo.setLocalFileDownloadLength(currentLength);
        sendDownloadProgressUpdateNotification(downloadInfo.getJnId(), downloadInfo.getNameCn(), progress);
    }

    private void onDownloadTaskProgressUpdate(JnDownloadInfo downloadInfo, long currentLength, int progress) {
        // Only the in-memory length changes here; the background loop writes the database offset.
        downloadInfo.setLocalFileDownloadLength(currentLength);
        sendDownloadProgressUpdateNotification(downloadInfo.getJnId(), downloadInfo.getNameCn(), progress);
    }

    private void onDownloadTaskCompleted(JnDownloadInfo jnDownloadInfo, File trgFile) {
        // Moves the download counters into the local fields, marking the package as present
        // locally with the size and count just fetched.
        jnDownloadInfo.setLocalFileLength(jnDownloadInfo.getDownloadFileLength());
        jnDownloadInfo.setLocalUpdateTime(mStartDownloadTime);
        jnDownloadInfo.setLocalFileDownloadCount(jnDownloadInfo.getDownloadFileCount());

        // Database and record are updated before the rename, and the boolean from
        // renameDownloadFile is not checked.
        mJnDownloadInfoDao.syncUpdateJnDownloadInfoCompletedStateByJnId(jnDownloadInfo);
        mJnDownloadRecorder.saveJnDownloadInfo(jnDownloadInfo.getNameEn(), jnDownloadInfo);

        // Example: nameEn "tokyo" with suffixes ".temp" and ".zip" turns tokyo.temp into tokyo.zip
        // in the same directory.
        renameDownloadFile(jnDownloadInfo.getNameEn(), trgFile);

        mJnDownloadCache.removeFromDownloadTask(jnDownloadInfo);//初始化情况下，mJnDownloadCache中不存在数据

        mJnDownloadingMap.remove(jnDownloadInfo.getJnId());

        jnDownloadInfo.setDownloading(false);
        jnDownloadInfo.setDownloadingWait(false);

        // The progress notification is cancelled before the completed one is posted.
        cancelDownloadProgressUpdateNotification();
        sendDownloadCompletedNotification(jnDownloadInfo.getJnId(), jnDownloadInfo.getNameCn());


        mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_COMPLETED));
    }

    //下载完成之后，文件重命名
    private boolean renameDownloadFile(String nameEn, File file) {
        try {
            // The target sits beside the temp file; File.renameTo reports failure by returning
            // false, and any thrown exception also becomes false.
            File toFile = new File(file.getParentFile(), nameEn + mJnCompletedFileExtand);
            return file.renameTo(toFile);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void onDownloadTaskError(JnDownloadInfo downloadInfo) {
        // Unlike cancellation, an error keeps the cache and database entries, including the
        // partial length, so a later startDownload can continue from the kept temp file and the
        // stored offset.
        mJnDownloadingMap.remove(downloadInfo.getJnId());
        downloadInfo.setDownloading(false);
        downloadInfo.setDownloadingWait(false);

        cancelDownloadProgressUpdateNotification();
    }

    private void onDownloadTaskCancelled(JnDownloadInfo downloadInfo) {
        //缓存的下载中&下载了一部分的锦囊数据（downloadInfo.getLocalFileDownloadLength() > 0，并且downloadInfo.isLocal() = false~~~表示是首次下载）要回复原来的数据
        JnDownloadInfo dbDownloadInfo = mJnDownloadCache.getJnDownloadInfoByJnId(downloadInfo.getJnId());
        if (dbDownloadInfo != null) {
            downloadInfo.setUpdateTime(dbDownloadInfo.getUpdateTime());
        }
        // A package that was already local returns to its last completed state: the download
        // lengths, update time and count are reset from the local fields. For example, an update
        // stopped at 300 of 1000 bytes over an 800-byte local copy goes back to 800 of 800.
        if (downloadInfo.isLocal()) {//本地已下载的更新状态
            downloadInfo.setLocalFileDownloadLength(downloadInfo.getLocalFileLength());
            downloadInfo.setDownloadFileLength(downloadInfo.getLocalFileLength());
            downloadInfo.setUpdateTime(downloadInfo.getLocalUpdateTime());
            downloadInfo.setDownloadFileCount(downloadInfo.getLocalFileDownloadCount());

            mJnDownloadInfoDao.syncUpdateJnDownloadLocalInfoStateByJnId(downloadInfo);
            if (LogMgr.isDebug()) {
                LogMgr.d(GuideJnDownloader.class.getSimpleName(), "更新锦囊取消：" + downloadInfo);
            }
        } else {//（下载中断&取消）删除，
            // A cancelled first download is forgotten: its database row and its cache entry are
            // removed.
            mJnDownloadInfoDao.syncDeleteJnDownloadInfoByJnId(downloadInfo.getJnId());
            mJnDownloadCache.removeFromDownloadAll(downloadInfo.getJnId());
        }
        mJnDownloadCache.removeFromDownloadTask(downloadInfo);
        mJnDownloadingMap.remove(downloadInfo.getJnId());

        // Read before the flags are cleared: only a task that was running and not waiting had a
        // progress notification to cancel, so a waiting or idle info skips it.
        boolean sendCancel = downloadInfo.isDownloading() && !downloadInfo.isDownloadingWait();
        downloadInfo.setDownloading(false);
        downloadInfo.setDownloadingWait(false);

        if (sendCancel) {
            cancelDownloadProgressUpdateNotification();
        }

        // Sent on every cancellation, including the direct path from cancelDownload.
        mContext.sendBroadcast(new Intent(INTENT_ACTION_JN_DOWNLOAD_CANCELLED));
    }

    private void sendDownlaodStartNotification(int jnId, String jnNameCn, int progress) {
        if (mNotificationLisn != null) {
            // The listener builds the Notification, and the id it sets is the one
            // sendDownloadNotification posts under.
            sendDownloadNotification(mNotificationLisn.onSendDownloadStartNotification(jnId, jnNameCn, progress));
        }
    }

    private void sendDownloadProgressUpdateNotification(int jnId, String jnNameCn, int progress) {
        if (mNotificationLisn != null) {
            sendDownloadNotification(mNotificationLisn.onSendDownloadProgressUpdateNotification(jnId, jnNameCn, progress));
        }
    }

    private void sendDownloadCompletedNotification(int jnId, String jnNameCn) {
        if (mNotificationLisn != null) {
            sendDownloadNotification(mNotificationLisn.onSendDownloadCompletedNotification(jnId, jnNameCn));
        }
    }

    private void cancelDownloadProgressUpdateNotification() {
        if (mNotificationLisn != null) {
            // The listener returns the id of the progress notification to cancel.
            cancelDownloadNotification(mNotificationLisn.onCancelDownloadProgressUpdateNotification());
        }
    }

    private void sendDownloadNotification(DownloadNotification notification) {
        if (mNotificationMgr == null) {
            // Created on first use. The notification must be non-null because its id is read
            // directly.
            mNotificationMgr = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        mNotificationMgr.notify(notification.id, notification);
    }

    private void cancelDownloadNotification(int noticeId) {
        if (mNotificationMgr != null) {
            mNotificationMgr.cancel(noticeId);
        }
    }

    /**
     * 锦囊下载异步任务
     */
    private class JnDownloadTask extends GuideDownloadSingleAsyncTask<Object, Object, Object[]> {

        /**
         * Message codes passed as the first publishProgress value and dispatched in
         * onProgressUpdate; the values that follow depend on the code.
         */
        private final int MSG_WHAT_DOWNLOAD_START            = 1;
        private final int MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE= 2;
        private final int MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE  = 3;
        private final int MSG_WHAT_DOWNLOAD_PROGRESS_100     = 4;

        /**
         * Task outcome. cancel() and release() set CANCELLED or RELEASED; onPostExecute takes the
         * code from the result array. Codes 3 to 6 reach listeners as the errorType of onError.
         */
        private final int STATE_SUCCESS       = 0;
        private final int STATE_RELEASED      = 1;
        private final int STATE_CANCELLED     = 2;

        private final int STATE_ERROR_NETWORK = 3;
        private final int STATE_ERROR_TIMEOUT = 4;
        private final int STATE_ERROR_SERVER  = 5;
        private final int STATE_ERROR_OTHER   = 6;

        private int mState = STATE_SUCCESS;

        private JnDownloadInfo mJnDownloadInfo;

        /**
         * Kept as fields so abortHttpPost can abort them from cancel() or release() while the
         * background step is blocked on them.
         */
        private HttpGet                 mFileCheckHttpGet;
        private HttpGet                 mFileDownloadHttpGet;
        private HttpPost    mJnDownRecordHttpPost;
        private List<JnDownloadListener> mLisns;

        /**
         * Time of the last forwarded progress update; it starts at 0, so the first update always
         * passes the 500 ms throttle.
         */
        private long currentMillis;
        private long lastMillis;
        /**
         * mCurrentProgress is the newest percent seen and mCallbackedProgress the last one
         * reported to listeners, used to drop repeats.
         */
        private int  mCallbackedProgress;
        private int  mCurrentProgress;
        /**
         * Server length and resume offset as last known on the callback side, seeded from the info
         * in execute.
         */
        private long mFileLength;
        private long mCurrentLength;

        private JnDownloadTask() {
            mFileCheckHttpGet = new HttpGet();
            mFileDownloadHttpGet = new HttpGet();
            mJnDownRecordHttpPost = new HttpPost();
            mLisns = new LinkedList<JnDownloadListener>();
        }

        public int size() {
            return mLisns.size();
        }

        public void execute(JnDownloadInfo downloadInfo, JnDownloadListener caller) {
            mJnDownloadInfo = downloadInfo;
            mFileLength = downloadInfo.getDownloadFileLength();//表示服务器的返回字符长度
            mCurrentLength = downloadInfo.getLocalFileDownloadLength();//本地已下载临时的字符长度
            // Progress is seeded from the info, so a resumed download reports its old percentage
            // until new data arrives.
            mCurrentProgress = downloadInfo.getProgress();
            mCallbackedProgress = mCurrentProgress;
            if (caller != null) {
                mLisns.add(caller);
            }
            // Background parameters in fixed order: jnId, URL, expected length, resume offset,
            // progress and English name. doInBackground casts them back by index, so the order and
            // boxed types must match.
            super.execute(downloadInfo.getJnId(), downloadInfo.getDownloadFileUrlByServerUpdateTime(), mFileLength, mCurrentLength, mCurrentProgress, downloadInfo.getNameEn());
        }

        public void addDownloadListener(JnDownloadListener listener) {
            // The contains check keeps a listener from being registered twice.
            if (listener != null && !mLisns.contains(listener) && mLisns.add(listener)) {
                listener.onPre(mJnDownloadInfo, mCurrentProgress, mJnDownloadInfo.isDownloadingWait());
            }
        }

        public boolean removeDownloadListener(JnDownloadListener listener) {
            return listener != null && mLisns.remove(listener);
        }

        public void cancel() {
            // A task already cancelled keeps its first state, so a release after a cancel does not
            // turn it into RELEASED, and vice versa.
            if (isCancelled()) {
                return;
            }
            // mState is written before the abort so that downloadFile's finally block sees
            // CANCELLED and deletes the temp file.
            mState = STATE_CANCELLED;
            abortHttpPost();
            super.cancel(false);
        }

        public void release() {
            if (isCancelled()) {
                return;
            }
            // RELEASED makes onCancelled skip the rollback, and downloadFile then keeps the temp
            // file.
            mState = STATE_RELEASED;
            abortHttpPost();
            super.cancel(false);
        }

        @Override
        protected void onPreExecute() {
            // Registers the task and marks the info before any listener is told, so onPre sees the
            // final waiting flag.
            onDownloadTaskPre(this, mJnDownloadInfo, mCurrentProgress);

            callbackOnPre();
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Messages that arrive after isFinished() or after release() are dropped.
            if (isFinished() || GuideJnDownloader.this.isReleased()) {
                return;
            }

            // values[0] is always a message code, and the later boxed types must match what the
            // background step published: Long lengths and Integer progress.
            switch ((Integer) values[0]) {
                case MSG_WHAT_DOWNLOAD_START:
                    handleDownloadStart();
                    break;
                case MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE:
                    long fileLength = (Long) values[1];
                    long currentLength = (Long) values[2];
                    int progress = (Integer) values[3];
                    handleDownloadFileCheckUpdate(fileLength, currentLength, progress);
                    break;
                case MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE:
                    long downloadedLength_device = (Long) values[1];
                    int progress_device = (Integer) values[2];
                    handleDownloadProgressUpdate(downloadedLength_device, progress_device);
                    break;
                case MSG_WHAT_DOWNLOAD_PROGRESS_100:
                    long downloadedLength_100 = (Long) values[1];
                    int progress_100 = (Integer) values[2];
                    handleDownloadProgress100(downloadedLength_100, progress_100);
                    break;
            }
        }

        private void handleDownloadStart() {
            onDownloadTaskStart(mJnDownloadInfo, mCurrentProgress);

            callbackOnStart();
        }

        private void handleDownloadFileCheckUpdate(long fileLength, long currentLength, int progress) {
            // Repeated checks with unchanged numbers cause no callbacks.
            if (mFileLength == fileLength && mCurrentLength == currentLength) {
                //数据无变化，不更新，不做通知
            } else {
                mFileLength = fileLength;
                mCurrentLength = currentLength;
                mCurrentProgress = progress;
                // Both progress markers are reset, so later updates compare against the checked
                // value; for example, a server file change resets a 40% download to 0.
                mCallbackedProgress = mCurrentProgress;

                //通知更新
                onDownloadTaskFileCheckUpdate(mJnDownloadInfo, fileLength, currentLength, progress);

                callbackOnProgressUpdate();
            }
        }

        private void handleDownloadProgressUpdate(long currentLength, int progress) {
            mCurrentLength = currentLength;
            mCurrentProgress = progress;

            currentMillis = System.currentTimeMillis();
            // Updates go out at most once per 500 ms: of updates 0, 200 and 600 ms after the last
            // forwarded one, only the one at 600 passes. Skipped values are still stored and go
            // out with the next forwarded update.
            if (currentMillis - lastMillis < 500) {
                return;
            }
            callbckProgressUpdate();
            lastMillis = currentMillis;
        }

        private void handleDownloadProgress100(long currentLength, int progress) {
            // The final message bypasses the throttle so listeners see the last percent.
            mCurrentLength = currentLength;
            mCurrentProgress = progress;
            callbckProgressUpdate();
        }

        private void callbckProgressUpdate() {
            // Only a changed percentage reaches the outer class and the listeners.
            if (mCallbackedProgress != mCurrentProgress) {
                mCallbackedProgress = mCurrentProgress;

                onDownloadTaskProgressUpdate(mJnDownloadInfo, mCurrentLength, mCurrentProgress);

                callbackOnProgressUpdate();
            }
        }

        @Override
        protected Object[] doInBackground(Object... jnParams) {
            // Published before any network work, so the waiting flag clears and onStart fires
            // while the length probe runs.
            publishProgress(MSG_WHAT_DOWNLOAD_START);

            Object[] state = downloadFile((Integer) jnParams[0], (String) jnParams[1], (Long) jnParams[2], (Long) jnParams[3], (Integer) jnParams[4], (String) jnParams[5]);

            return state;
        }

        @Override
        protected void onCancelled() {
            // After release() nothing is touched. For a cancel, the info is rolled back, listeners
            // are told, and then they are dropped; a task stopped by release() ends with no
            // callbacks.
            if (GuideJnDownloader.this.isReleased()) {
                return;
            }
            if (mState == STATE_CANCELLED) {
                onDownloadTaskCancelled(mJnDownloadInfo);
                callbackOnCancelled();
                mLisns.clear();
            }
        }

        @Override
        protected void onPostExecute(Object[] state) {
            if (GuideJnDownloader.this.isReleased()) {
                return;
            }

            // state[0] is the outcome code and, on success, state[1] is the temp file.
            mState = (Integer) state[0];
            if (mState == STATE_SUCCESS) {
                onDownloadTaskCompleted(mJnDownloadInfo, (File) state[1]);

                callbackOnCompleted();
            } else {
                onDownloadTaskError(mJnDownloadInfo);

                callbackOnError(mState);
            }

            // Listeners are dropped after the final callback so the task no longer holds them.
            mLisns.clear();
        }

        private Object[] downloadFile(int jnId, String fileUrl, long fileLength, long currentLength, int progress, String jnNameEn) {
            HttpTaskClient httpClient = null;
            Object[] state = new Object[2];
            File trgFile = null;
            RandomAccessFile localFile = null;
            try {
                // A 20000 ms timeout is passed to the client factory; a timeout shows up as one of
                // the timeout exceptions mapped in getException2ErrorState.
                httpClient = HttpTaskClient.newDefaultHttpClient(20000);

                URI fileUri = URI.create(fileUrl);
                // A first GET reads only the Content-Length and is then aborted. This is the
                // length the server holds now, which may differ from the one stored in the info.
                long downloadFileLength = getDownloadFileLength(httpClient, fileUri);//对比服务器数据，判别下载的字符长度
                // Checked after the probe because cancel() can abort it; returning here skips
                // opening the file.
                if (isCancelled()) {
                    state[0] = STATE_CANCELLED;
                    return state;
                }
                if (!mJnDownloadDir.exists()) {
                    mJnDownloadDir.mkdirs();
                }
                mJnDownloadRecorder.checkRecordFileDir();
                trgFile = new File(mJnDownloadDir, jnNameEn + mJnTempFileExtand);//本地下载文件
                // Opened in "rwd" mode, which writes file content synchronously to the device, so
                // each chunk is stored before the database offset that follows it.
                localFile = new RandomAccessFile(trgFile, "rwd");
                // An empty server file counts as a finished download, with the temp file left as
                // it is.
                if (downloadFileLength == 0) {
                    state[0] = STATE_SUCCESS;
                    state[1] = trgFile;
                    return state;
                }
                Object[] fileParams = checkTempFile(localFile, downloadFileLength, currentLength, progress);
                long checkedLength = (Long) fileParams[0];
                progress = (Integer) fileParams[1];
                // A temp file that already holds everything ends with success without a second
                // request, for example an offset of 5000 out of 5000.
                if (checkedLength == downloadFileLength) {
                    state[0] = STATE_SUCCESS;
                    state[1] = trgFile;
                    return state;
                }
                // The callback side is told only when the server length or the offset changed
                // during the check.
                if (downloadFileLength != fileLength || currentLength != checkedLength) {
                    publishProgress(MSG_WHAT_DOWNLOAD_FILE_CHECK_UPDATE, downloadFileLength, checkedLength, progress);
                }

                if (LogMgr.isDebug()) {
                    LogMgr.d(GuideJnDownloader.class.getSimpleName(), " downloading url = " + fileUri);
                }
                downloading(httpClient, fileUri, localFile, jnId, downloadFileLength, checkedLength, progress);

                // The download record POST runs after the file is complete; downloadRecord catches
                // its errors, so they never fail the download.
                downloadRecord(httpClient, jnId);

                state[0] = STATE_SUCCESS;
                state[1] = trgFile;
            } catch (Exception e) {
                state[0] = getException2ErrorState(e);
            } finally {
                IOUtil.closeRandomAccessFile(localFile);

                if (httpClient != null) {
                    httpClient.shutdown();
                }
                // Only a user cancel deletes the temp file; errors and release keep it for
                // resuming.
                if (mState == STATE_CANCELLED) {
                    IOUtil.deleteFile(trgFile);
                }
            }
            return state;
        }
        private void downloadRecord(HttpTaskClient httpClient, int jnId) {
            try {
                HttpTaskParams httpParas = GuideHtpUtil.getJnDownRecord(jnId, QaApplication.getUserManager().getUserId());
                HttpTaskUtil.setParamsByPostRequest(mJnDownRecordHttpPost, httpParas.getUrl(), httpParas.getStringParams(), httpParas.getHeaders());
                HttpEntity downEntity = httpClient.executeHttpEntity(mJnDownRecordHttpPost);
                // The response body is read and discarded, and consumeContent then frees the
                // connection.
                EntityUtils.toString(downEntity, "UTF-8");

                downEntity.consumeContent();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private long getDownloadFileLength(HttpTaskClient httpClient, URI fileUri) throws ClientProtocolException, IOException, ServerErrorException, ClientErrorException {
            mFileCheckHttpGet.setURI(fileUri);
            HttpEntity httpEntity = httpClient.executeHttpEntity(mFileCheckHttpGet);

            long fileLength = httpEntity.getContentLength();

            // Aborted after reading the header so the body is not transferred by the probe.
            mFileCheckHttpGet.abort();
            return fileLength;
        }

        private Object[] checkTempFile(RandomAccessFile localFile, long fileLength, long currentLength, int progress) throws IOException {
            Object[] fileParams = new Object[2];
            // The temp file's size decides the resume offset. An empty file is preallocated to the
            // full length and written from 0. A size equal to the server length resumes at the
            // stored offset. Any other size means the server file changed, so the download
            // restarts. Example: server 1000, temp 1000, offset 400 resumes at 400; server 1200,
            // temp 1000 restarts at 0.
            long localFileLength = localFile.length();
            if (localFileLength == 0) {//不存在，正常情况
                // Preallocating to the full size is what lets the next check recognise the file as
                // resumable.
                localFile.setLength(fileLength);
                localFile.seek(0);
                if (currentLength != 0) {
                    currentLength = 0;
                    progress = 0;
                }
            } else if (localFileLength == fileLength) {//文件存在且长度一致，从已下载位置继续
                localFile.seek(currentLength);
            } else {//文件存在，但是不完整（既然不完整，说明下载到一部分，服务器端的文件修改了，需要重头开始下载）
                localFile.setLength(fileLength);
                localFile.seek(0);

                currentLength = 0;
                progress = 0;
            }
            fileParams[0] = currentLength;
            fileParams[1] = progress;
            return fileParams;
        }

        private void downloading(HttpTaskClient httpClient, URI fileUri, RandomAccessFile localFile, int jnId, long fileLength, long currentLength, int progress) throws Exception {
            int newProgress_download;

            mFileDownloadHttpGet.setURI(fileUri);
            // A resume asks for the remainder with a Range header; for example, offset 400 of 1000
            // gives bytes=400-1000.
            if (currentLength > 0) {
                mFileDownloadHttpGet.addHeader("Range", "bytes=" + currentLength + "-" + fileLength);
            }

            InputStream is = null;
            try {
                HttpEntity httpEntity = httpClient.executeHttpEntity(mFileDownloadHttpGet);
                is = httpEntity.getContent();

                byte[] buffer = new byte[1024];
                int len;
                while ((len = is.read(buffer)) != -1) {
                    localFile.write(buffer, 0, len);
                    currentLength += len;
                    // The percent is floored, so 512 of 2048 bytes gives 25. Progress and the
                    // database offset are written only when the percent changes, at most about 100
                    // times per file.
                    newProgress_download = (int) ((currentLength + 0.0d) / fileLength * 100);
                    if (newProgress_download != progress) {
                        progress = newProgress_download;
                        // The offset is saved once per percent so a later check can resume near
                        // where this download stopped.
                        mJnDownloadInfoDao.syncUpdateJnDownloadInfoProgressByJnId(jnId, currentLength);
                        publishProgress(MSG_WHAT_DOWNLOAD_PROGRESS_UPDATE, currentLength, newProgress_download);
                    }
                }
                // Sent after the stream ends, even when the percent did not change, to flush a
                // value held back by the throttle.
                publishProgress(MSG_WHAT_DOWNLOAD_PROGRESS_100, currentLength, progress);
                httpEntity.consumeContent();
            } catch (Exception e) {
                e.printStackTrace();
                // Rethrown so downloadFile maps it to an error state.
                throw e;
            } finally {
                IOUtil.closeInStream(is);
            }
        }

        //异常转换为下载错误类型
        private int getException2ErrorState(Exception e) {
            e.printStackTrace();
            // An unknown host maps to network, both timeout types to timeout, and a server error
            // response to server; anything else, including a client error, is other.
            if (e instanceof UnknownHostException) {
                return STATE_ERROR_NETWORK;
            } else if (e instanceof SocketTimeoutException) {
                return STATE_ERROR_TIMEOUT;
            } else if (e instanceof ConnectTimeoutException) {
                return STATE_ERROR_TIMEOUT;
            } else if (e instanceof ServerErrorException) {
                return STATE_ERROR_SERVER;
            }
            return STATE_ERROR_OTHER;
        }

        private void abortHttpPost() {
            try {
                // Each abort has its own try, so a failure on one does not skip the others.
                if (mFileCheckHttpGet != null && !mFileCheckHttpGet.isAborted()) {
                    mFileCheckHttpGet.abort();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mFileDownloadHttpGet != null && !mFileDownloadHttpGet.isAborted()) {
                    mFileDownloadHttpGet.abort();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (mJnDownRecordHttpPost != null && !mJnDownRecordHttpPost.isAborted()) {
                    mJnDownRecordHttpPost.abort();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void callbackOnPre() {
            // Listeners are called in registration order with the task's current progress and
            // waiting flag.
            for (int i = 0; i < mLisns.size(); i++) {
                mLisns.get(i).onPre(mJnDownloadInfo, mCurrentProgress, mJnDownloadInfo.isDownloadingWait());
            }
        }

        private void callbackOnStart() {
            for (int i = 0; i < mLisns.size(); i++) {
                mLisns.get(i).onStart(mJnDownloadInfo, mCurrentProgress);
            }
        }

        private void callbackOnProgressUpdate() {
            for (int i = 0; i < mLisns.size(); i++) {
                mLisns.get(i).onProgressUpdate(mJnDownloadInfo, mCurrentProgress);
            }
        }

        private void callbackOnCancelled() {
            for (int i = 0; i < mLisns.size(); i++) {
                mLisns.get(i).onCancelled(mJnDownloadInfo);
            }
        }

        private void callbackOnCompleted() {
            for (int i = 0; i < mLisns.size(); i++) {
                mLisns.get(i).onCompleted(mJnDownloadInfo);
            }
        }
        /**
         * Every listener gets the same error code, taken from mState.
         */
        private void callbackOnError(int errorType) {
            for (int i = 0; i < mLisns.size(); i++) {
                mLisns.get(i).onError(mJnDownloadInfo, errorType);
            }
        }
    }

    /**
     * Callbacks fired from the task's pre, progress, post and cancel hooks; onPre also fires when
     * a listener joins a running task through registerJnDownloadListener.
     */
    public interface JnDownloadListener {
        void onPre(JnDownloadInfo downloadInfo, int progress, boolean downloadingWait);

        void onStart(JnDownloadInfo downloadInfo, int progress);

        void onProgressUpdate(JnDownloadInfo downloadInfo, int progress);

        void onCancelled(JnDownloadInfo downloadInfo);

        void onCompleted(JnDownloadInfo downloadInfo);

        void onError(JnDownloadInfo downloadInfo, int errorType);
    }

    /**
     * Adds the id under which sendDownloadNotification posts the notification.
     */
    public static class DownloadNotification extends Notification {
        public int id;
    }

    /**
     * Implemented by the caller to build notifications. The send methods must return a non-null
     * notification because its id is read directly.
     */
    public interface DownloadNotificationListener {
        DownloadNotification onSendDownloadStartNotification(int jnId, String jnNameCn, int progress);

        DownloadNotification onSendDownloadProgressUpdateNotification(int jnId, String jnNameCn, int progress);

        int onCancelDownloadProgressUpdateNotification();

        DownloadNotification onSendDownloadCompletedNotification(int jnId, String jnNameCn);
    }
}
