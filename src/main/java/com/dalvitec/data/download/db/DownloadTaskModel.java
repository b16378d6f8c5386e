/*
 * LitePal record of one download: url, file path and finish flag are its columns. The progress
 * counters and the listener are transient and held only in memory.
 */
package com.dalvitec.data.download.db;

import com.dalvitec.data.download.fileProtocol.IDownloadListener;

import org.litepal.crud.DataSupport;

/**
 * 下载任务，按url保存；进度和监听不入库
 */
public class DownloadTaskModel extends DataSupport {
    private String url;
    private String filePath;
    private boolean isFinish;
    public transient long currentSize;
    public transient long totalSize;
    /**
     * Receives the callbacks for this task; it is not stored with the record.
     */
    public transient IDownloadListener iDownloadListener;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public boolean isFinish() {
        return isFinish;
    }

    /**
     * Setter name is setIsFinish; it writes the same isFinish column.
     */
    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }
}
