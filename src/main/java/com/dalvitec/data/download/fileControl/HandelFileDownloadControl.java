/*
 * Turns the download state broadcasts from FileDownloadControl into calls on the IDownloadListener
 * attached to each task, and starts downloads for one or many download protocols. A request loads
 * or creates the task record through DownloadDb, stores the listener on it and passes it to
 * FileDownloadControl.startTask. The broadcasts that follow carry only the URL and the state, so
 * onReceive fetches the same task object to read its file path and sizes.
 */
package com.dalvitec.data.download.fileControl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.download.db.DownloadDb;
import com.dalvitec.data.download.db.DownloadTaskModel;
import com.dalvitec.data.download.fileProtocol.IDownloadListener;
import com.dalvitec.data.download.fileProtocol.IFileDownloadProtocol;
import com.dalvitec.data.utils.DataLog;

import java.util.List;

/**
 * 文件下载
 */

public class HandelFileDownloadControl extends BroadcastReceiver {

    private static HandelFileDownloadControl instance;
    /**
     * KEY_URL and KEY_DOWNLOAD_STATE are the extra names, the KEY_DOWNLOAD_STATE_ values are the
     * possible state strings, and KEY_DOWNLOAD_STATE_FAIL_MESSAGE names the optional failure text.
     */
    public static final String KEY_URL = "KEY_URL";
    public static final String KEY_DOWNLOAD_STATE = "KEY_DOWNLOAD_STATE";
    public static final String KEY_DOWNLOAD_STATE_OVER = "KEY_DOWNLOAD_STATE_OVER";
    public static final String KEY_DOWNLOAD_STATE_FAIL = "KEY_DOWNLOAD_STATE_FAIL";
    public static final String KEY_DOWNLOAD_STATE_FAIL_MESSAGE = "KEY_DOWNLOAD_STATE_FAIL_MESSAGE";
    public static final String KEY_DOWNLOAD_STATE_PROGRESS = "KEY_DOWNLOAD_STATE_PROGRESS";
    public static final String KEY_DOWNLOAD_STATE_CREATE = "KEY_DOWNLOAD_STATE_CREATE";

    private HandelFileDownloadControl() {
    }

    public static HandelFileDownloadControl getInstance() {
        if (instance == null) {
            instance = new HandelFileDownloadControl();
        }
        return instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String url = intent.getStringExtra(KEY_URL);
        String downloadState = intent.getStringExtra(KEY_DOWNLOAD_STATE);
        // Some broadcasts are ignored: those missing a URL or state, those for an unknown URL, and
        // those for a task with no listener. A state string that matches no case also does
        // nothing.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(downloadState)) {
            return;
        }
        DownloadTaskModel downloadTaskModel = FileDownloadControl.getInstance().getTaskByUrl(url);
        if (downloadTaskModel == null) {
            return;
        }
        if (downloadTaskModel.iDownloadListener == null) {
            return;
        }
        switch (downloadState) {
            case KEY_DOWNLOAD_STATE_OVER:
                downloadTaskModel.iDownloadListener.onTaskOver(url, downloadTaskModel.getFilePath());
                DataLog.e("overFilePath", downloadTaskModel.getFilePath());
                break;
            case KEY_DOWNLOAD_STATE_PROGRESS:
                // Progress sizes are read from the task when the broadcast arrives, so they can be
                // newer than when it was sent.
                downloadTaskModel.iDownloadListener.onTaskProgress(url, downloadTaskModel.currentSize, downloadTaskModel.totalSize);
                break;
            case KEY_DOWNLOAD_STATE_FAIL:
                downloadTaskModel.iDownloadListener.onTaskFail(url, intent.getStringExtra(KEY_DOWNLOAD_STATE_FAIL_MESSAGE));
                break;
            case KEY_DOWNLOAD_STATE_CREATE:
                downloadTaskModel.iDownloadListener.onTaskCreate(url, downloadTaskModel.totalSize);
                break;
        }
    }

    /**
     * 单个任务的下载方法
     *
     * @param iFileDownloadProtocol
     * 文件下载协议
     */
    public synchronized void sendFileDownloadRequest(IFileDownloadProtocol iFileDownloadProtocol, IDownloadListener iDownloadListener) {
        DownloadTaskModel downloadTaskModel = DownloadDb.getInstance().checkDownloadTask(iFileDownloadProtocol.getDownloadFileUrl());
        if (downloadTaskModel != null) {
            // The listener is stored on the task object, and startTask replaces any map entry for
            // the same URL. So after a second request for a URL, later broadcasts for it reach
            // only the newest listener.
            downloadTaskModel.iDownloadListener = iDownloadListener;
            FileDownloadControl.getInstance().startTask(downloadTaskModel);
        }
    }

    /**
     * 多任务下载
     *
     * @param storageDirectory
     * 文件存放目录
     * @param downloadFileList
     * 多任务下载队列
     */
    public synchronized void sendFileDownloadRequest(String storageDirectory, List<IFileDownloadProtocol> downloadFileList, IDownloadListener iDownloadListener) {
        // Every protocol in the list is started with the same listener, so callbacks are told
        // apart by their URL argument. A null list does nothing.
        if (downloadFileList != null) {
            for (IFileDownloadProtocol iFileDownloadProtocol : downloadFileList) {
                sendFileDownloadRequest(iFileDownloadProtocol, iDownloadListener);
            }
        }
    }

    private String checkNativeDirectories(String storageDirectory) {
        return storageDirectory;
    }

}
