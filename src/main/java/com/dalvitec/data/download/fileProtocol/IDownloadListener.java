/*
 * Life of a task: created with its total size, progress as current of total, done with the local
 * path, or failed.
 */
package com.dalvitec.data.download.fileProtocol;

/**
 * 下载任务的状态回调，按url区分
 */
public interface IDownloadListener {

    void onTaskCreate(String url, long totalSize);

    void onTaskProgress(String url, long currentSize, long totalSize);

    void onTaskOver(String url, String nativePath);

    void onTaskFail(String url, String message);
}
