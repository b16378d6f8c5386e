/*
 * Runs file downloads on a fixed pool of five threads and reports their state to the app by
 * broadcast. startTask registers each task in a map keyed by URL, then either announces an already
 * finished file at once or hands the task to a FileDownloadThread. The send methods post create,
 * progress, fail and over states, and HandelFileDownloadControl maps each broadcast back to its
 * task through getTaskByUrl. File paths and sizes travel on that shared task object, not in the
 * broadcast.
 */
package com.dalvitec.data.download.fileControl;

import android.content.Intent;
import android.text.TextUtils;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.download.db.DownloadTaskModel;
import com.dalvitec.data.download.fileThread.FileDownloadThread;
import com.dalvitec.data.utils.DataLog;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 文件下载控制器
 */

public class FileDownloadControl {

    private static FileDownloadControl instance;
    private ExecutorService exec;
    private static final int THREAD_POOL_SIZE = 5;
    /**
     * A later startTask for the same URL replaces the earlier entry. Nothing in this class removes
     * entries, so they last as long as this instance.
     */
    private HashMap<String, DownloadTaskModel> contentMap;

    private FileDownloadControl() {
        contentMap = new HashMap<>();
        exec = Executors.newFixedThreadPool(THREAD_POOL_SIZE);
    }

    public static FileDownloadControl getInstance() {
        if (instance == null) {
            instance = new FileDownloadControl();
        }
        return instance;
    }

    public void startTask(DownloadTaskModel downloadTaskModel) {
        if ((downloadTaskModel == null) || (TextUtils.isEmpty(downloadTaskModel.getUrl()))) {
            DataLog.e("download", "downloadInitFail");
            return;
        }
        // The task is put in the map before any broadcast goes out, because the receiver drops
        // states for URLs it cannot find here.
        contentMap.put(downloadTaskModel.getUrl(), downloadTaskModel);
        // A task that checkDownloadTask still found complete, with its file present, is not
        // downloaded again; listeners get the over state straight away.
        if (downloadTaskModel.isFinish()) {
            getInstance().sendOverMessage(downloadTaskModel);
        } else {
            exec.execute(new FileDownloadThread(downloadTaskModel));
        }
    }

    public boolean checkTaskFilter(String url) {
        // True for any URL that startTask has accepted, finished or not.
        return contentMap.containsKey(url);
    }

    public DownloadTaskModel getTaskByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        if (contentMap != null) {
            if (contentMap.containsKey(url)) {
                return contentMap.get(url);
            }
        }
        return null;
    }

    //广播方式通知应用 -start
    public void sendCreateMessage(DownloadTaskModel downloadTaskModel) {
        // The action is the package name plus a shared suffix, and setPackage limits delivery to
        // this application's own receivers.
        String ACTION_FILE_DOWN = DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_DOWN_STATE;
        Intent intent = new Intent(ACTION_FILE_DOWN);
        intent.putExtra(HandelFileDownloadControl.KEY_URL, downloadTaskModel.getUrl());
        intent.putExtra(HandelFileDownloadControl.KEY_DOWNLOAD_STATE, HandelFileDownloadControl.KEY_DOWNLOAD_STATE_CREATE);
        intent.setPackage(DataApplication.getContext().getPackageName());
        DataApplication.getContext().sendBroadcast(intent);
    }

    public void sendProgressMessage(DownloadTaskModel downloadTaskModel) {
        String ACTION_FILE_DOWN = DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_DOWN_STATE;
        Intent intent = new Intent(ACTION_FILE_DOWN);
        intent.putExtra(HandelFileDownloadControl.KEY_URL, downloadTaskModel.getUrl());
        intent.putExtra(HandelFileDownloadControl.KEY_DOWNLOAD_STATE, HandelFileDownloadControl.KEY_DOWNLOAD_STATE_PROGRESS);
        intent.setPackage(DataApplication.getContext().getPackageName());
        DataApplication.getContext().sendBroadcast(intent);
    }

    public void sendFailMessage(DownloadTaskModel downloadTaskModel, String... message) {
        // The unfinished flag is saved before the broadcast, so a later checkDownloadTask for this
        // URL leads startTask to download again.
        downloadTaskModel.setIsFinish(false);
        downloadTaskModel.save();
        String ACTION_FILE_DOWN = DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_DOWN_STATE;
        Intent intent = new Intent(ACTION_FILE_DOWN);
        intent.putExtra(HandelFileDownloadControl.KEY_URL, downloadTaskModel.getUrl());
        intent.putExtra(HandelFileDownloadControl.KEY_DOWNLOAD_STATE, HandelFileDownloadControl.KEY_DOWNLOAD_STATE_FAIL);
        // Only the first message is sent. If none is given the extra is missing, and the listener
        // receives null.
        if (message != null) {
            if (message.length != 0) {
                intent.putExtra(HandelFileDownloadControl.KEY_DOWNLOAD_STATE_FAIL_MESSAGE, message[0]);
            }
        }
        intent.setPackage(DataApplication.getContext().getPackageName());
        DataApplication.getContext().sendBroadcast(intent);
    }

    public void sendOverMessage(DownloadTaskModel downloadTaskModel) {
        // Saving true lets the next startTask for this URL skip the download, as long as
        // checkDownloadTask still finds the file.
        downloadTaskModel.setIsFinish(true);
        downloadTaskModel.save();
        String ACTION_FILE_DOWN = DataApplication.getContext().getPackageName() + DataApplication.ACTION_FILE_DOWN_STATE;
        Intent intent = new Intent(ACTION_FILE_DOWN);
        intent.putExtra(HandelFileDownloadControl.KEY_URL, downloadTaskModel.getUrl());
        intent.putExtra(HandelFileDownloadControl.KEY_DOWNLOAD_STATE, HandelFileDownloadControl.KEY_DOWNLOAD_STATE_OVER);
        intent.setPackage(DataApplication.getContext().getPackageName());
        DataApplication.getContext().sendBroadcast(intent);
    }


}
