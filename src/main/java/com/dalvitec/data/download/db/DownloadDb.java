/*
 * Looks up or creates the stored download record for a URL through LitePal, then checks its
 * finished flag against the file on disk before the download controller gets it.
 */
package com.dalvitec.data.download.db;

import android.text.TextUtils;

import java.io.File;

import org.litepal.crud.DataSupport;

/**
 * 文件下载缓存控制器
 */

public class DownloadDb {
    private static DownloadDb instance;

    private DownloadDb() {

    }

    public static DownloadDb getInstance() {
        if (instance == null) {
            instance = new DownloadDb();
        }
        return instance;
    }

    /**
     * Returns null for a null or empty URL. Otherwise it always returns a record, creating and
     * saving one that holds only the URL if none exists.
     */
    public DownloadTaskModel checkDownloadTask(String url) {
        DownloadTaskModel downloadTaskModel = null;
        if (!TextUtils.isEmpty(url)) {
            downloadTaskModel = DataSupport.where("url=?", url).findFirst(DownloadTaskModel.class);
            if (downloadTaskModel == null) {
                downloadTaskModel = new DownloadTaskModel();
                downloadTaskModel.setUrl(url);
                downloadTaskModel.save();
            }
            // A task is marked unfinished when it has no file path or its file is gone, for
            // example a finished download that was later deleted. This reset is made only on the
            // returned object.
            if (TextUtils.isEmpty(downloadTaskModel.getFilePath())) {
                downloadTaskModel.setIsFinish(false);
            }
            if (downloadTaskModel.isFinish()) {
                File file = new File(downloadTaskModel.getFilePath());
                if (!file.exists()) {
                    downloadTaskModel.setIsFinish(false);
                }
            }
        }
        return downloadTaskModel;
    }

}
