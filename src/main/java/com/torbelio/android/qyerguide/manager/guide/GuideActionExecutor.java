package com.torbelio.android.qyerguide.manager.guide;

import com.torbelio.android.qyerguide.bean.page.PageInfo;

import java.util.List;

/**
 * 类描述：执行Guide的具体命令
 */
public interface GuideActionExecutor {
    /**
     * 设置下载图标
     * @param canDownload boolean
     */
    void invalidateDownloadIcon(boolean canDownload);

    /**
     * 设置下载取消图标
     * @param canCancel boolean
     */
    void invalidateCancelIcon(boolean canCancel);

    /**
     * 设置阅读图标
     * @param canRead
     */
    void invalidateReadIcon(boolean canRead);

    /**
     * 打开文件读取
     * @param downloadInfo JnDownloadInfo
     * @param list List<PageInfo>
     */
    void startRead(JnDownloadInfo downloadInfo, List<PageInfo> list);
}
