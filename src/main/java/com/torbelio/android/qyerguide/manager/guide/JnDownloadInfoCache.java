/*
 * Caches travel-note download records in four collections: a SparseArray keyed by jnId, a queue of
 * pending downloads, a list of local records, and a master list ordered by tail adds, head adds
 * and moves to the head. The same record object can sit in several collections, and each add or
 * remove touches only its own collection, so callers must update every collection they use. Every
 * list getter returns a new list, and the filtered getters select entries through the record's own
 * status checks. clear empties all four collections together.
 */
package com.torbelio.android.qyerguide.manager.guide;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class JnDownloadInfoCache {

    private SparseArray<JnDownloadInfo> mJnDownloadAllMap = new SparseArray<JnDownloadInfo>();

    /** 待下载游记缓存 */
    private LinkedList<JnDownloadInfo> mJnDownloadTasks = new LinkedList<JnDownloadInfo>();

    /** 下载完成列表 */
    private LinkedList<JnDownloadInfo> mJnDownloadLocals = new LinkedList<JnDownloadInfo>();

    /** 我的下载原始数据 按Add顺序排列 */
    private LinkedList<JnDownloadInfo> mAllJnDownloadList = new LinkedList<JnDownloadInfo>();

    /**
     * 游记缓存 存入Map
     */
    public void putToDownloadAll(int jnId, JnDownloadInfo jnInfo) {
        if (jnInfo == null) {
            return;
        }
        // A second put with the same jnId replaces the earlier record; a null record is ignored.
        mJnDownloadAllMap.put(jnId, jnInfo);
    }

    /**
     * 游记下载信息 置尾
     *
     * @param jnInfo
     */
    public void putDownloadToAllList(JnDownloadInfo jnInfo) {
        mAllJnDownloadList.add(jnInfo);
    }

    /**
     * 游记下载信息 置头
     *
     * @param jnInfo
     */
    public void putToDownloadingAll(JnDownloadInfo jnInfo) {
        mAllJnDownloadList.add(0, jnInfo);
    }

    /**
     * 添加进待下载缓存
     *
     * @param jnInfo
     */
    public void addToDownloadTask(JnDownloadInfo jnInfo) {
        if (jnInfo != null) {
            mJnDownloadTasks.add(jnInfo);
        }
    }

    /**
     * 通过优先级添加进待下载缓存(直接加入列表头)
     *
     * @param jnInfo
     */
    public void addToDownloadTaskFirst(JnDownloadInfo jnInfo) {
        if (jnInfo != null) {
            mJnDownloadTasks.addFirst(jnInfo);
        }
    }

    /**
     * 添加进本地已下载完成列表
     *
     * @param jnInfo
     */
    public void addToDownloadLocal(JnDownloadInfo jnInfo) {
        if (jnInfo != null) {
            mJnDownloadLocals.add(jnInfo);
        }
    }

    /**
     * 通过优先级添加进本地已下载完成列表(直接加入列表头)
     *
     * @param jnInfo
     */
    public void addToDownloadLocalFirst(JnDownloadInfo jnInfo) {
        if (jnInfo != null) {
            mJnDownloadLocals.addFirst(jnInfo);
        }
    }

    /**
     * 将正在下载的游记排序在首位
     *
     * @param jnId
     */
    public void orderJnListByJnId(int jnId) {
        JnDownloadInfo jnInfo = null;
        // Only the first record with a matching jnId moves to the head, and the others keep their
        // order; if none matches, the list is unchanged. Example: [A,B,C] with B's id becomes
        // [B,A,C].
        for (int i = 0; i < mAllJnDownloadList.size(); i++) {
            JnDownloadInfo info = mAllJnDownloadList.get(i);
            if (info != null && info.getJnId() == jnId) {
                jnInfo = info;
                mAllJnDownloadList.remove(i);
                break;
            }
        }
        if (jnInfo != null) {
            mAllJnDownloadList.add(0, jnInfo);
        }
    }

    /**
     * 移除游记信息
     *
     * @param jnId
     */
    public void removeFromDownloadAll(int jnId) {
        // Removes the record from the map and the first matching entry of the master list only;
        // the task and local lists keep it until removeFromDownloadTask or removeFromDownloadLocal
        // is called.
        mJnDownloadAllMap.remove(jnId);

        for (int i = 0; i < mAllJnDownloadList.size(); i++) {
            JnDownloadInfo jnDownloadInfo = mAllJnDownloadList.get(i);
            if (jnDownloadInfo.getJnId() == jnId) {
                mAllJnDownloadList.remove(i);
                break;
            }
        }
    }

    /**
     * 移除
     *
     * @param jnInfo
     */
    public void removeFromDownloadTask(JnDownloadInfo jnInfo) {
        if (jnInfo != null) {
            // LinkedList.remove relies on equals, which neither JnDownloadInfo nor JnInfo
            // overrides, so only the first occurrence of this exact object is removed.
            mJnDownloadTasks.remove(jnInfo);
        }
    }

    /**
     * 移除已下载
     *
     * @param jnInfo
     */
    public void removeFromDownloadLocal(JnDownloadInfo jnInfo) {
        if (jnInfo != null) {
            mJnDownloadLocals.remove(jnInfo);
        }
    }

    /**
     * 是否存在待下载列表
     *
     * @param jnInfo
     */
    public boolean containsFromDownloadTask(JnDownloadInfo jnInfo) {
        return jnInfo != null && mJnDownloadTasks.contains(jnInfo);
    }

    public JnDownloadInfo getJnDownloadInfoByJnId(int jnId) {
        return mJnDownloadAllMap.get(jnId);
    }

    public List<JnDownloadInfo> getJnDownloadTaskList() {
        // Copy sized to the queue, so callers can change it without altering the queue.
        List<JnDownloadInfo> taskList = new ArrayList<JnDownloadInfo>(mJnDownloadTasks.size());
        taskList.addAll(mJnDownloadTasks);
        return taskList;
    }

    public List<JnDownloadInfo> getJnDownloadNewTaskList() {
        List<JnDownloadInfo> taskListNew = new ArrayList<JnDownloadInfo>();
        // Walks from the tail, so the result is in reverse queue order, and keeps only records
        // with no local file: queue [A,B,C] with B local gives [C,A].
        for (int i = mJnDownloadTasks.size() - 1; i >= 0; i--) {
            JnDownloadInfo jnDownloadInfo = mJnDownloadTasks.get(i);
            if (!jnDownloadInfo.isLocal()) {
                taskListNew.add(jnDownloadInfo);
            }
        }
        return taskListNew;
    }

    public List<JnDownloadInfo> getJnDownloadLocalList() {
        List<JnDownloadInfo> taskList = new ArrayList<JnDownloadInfo>(mJnDownloadTasks.size());
        taskList.addAll(mJnDownloadLocals);
        // A copy, so changes made by the caller do not alter the cache.
        return taskList;
    }

    public List<JnDownloadInfo> getJnDownloadedLocalList() {
        List<JnDownloadInfo> listJnDownloaded = new ArrayList<JnDownloadInfo>();

        JnDownloadInfo jnDownloadInfo = null;
        // Keeps only records whose downloaded bytes equal a non-zero server length, in list order.
        for (int i = 0; i < mJnDownloadLocals.size(); i++) {
            jnDownloadInfo = mJnDownloadLocals.get(i);
            if (jnDownloadInfo.isDownloaded()) {
                listJnDownloaded.add(jnDownloadInfo);
            }
        }
        return listJnDownloaded;
    }

    /**
     * 获取游记下载原始列表
     */
    public List<JnDownloadInfo> getAllJnDownloadList() {
        List<JnDownloadInfo> listAllJnDownload = new ArrayList<JnDownloadInfo>(mAllJnDownloadList.size());
        listAllJnDownload.addAll(mAllJnDownloadList);
        return listAllJnDownload;
    }

    /**
     * 缓存游记数量是否为0
     */
    public boolean isEmpty() {
        // Only the map is checked, so the lists can still hold entries while this returns true.
        return mJnDownloadAllMap.size() == 0;
    }


    public void clear() {
        mJnDownloadAllMap.clear();
        mJnDownloadLocals.clear();
        mJnDownloadTasks.clear();
        mAllJnDownloadList.clear();
    }

    @Override
    public String toString() {
        return "JnDownloadInfoCache = " + mJnDownloadAllMap;
    }

}
