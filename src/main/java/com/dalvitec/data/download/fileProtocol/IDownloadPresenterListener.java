/*
 * Final outcome only; success also gives the local file path.
 */
package com.dalvitec.data.download.fileProtocol;

/**
 * 下载结果的回调
 */
public interface IDownloadPresenterListener {

    void onDownloadSuccess(String url, String nativePath);

    void onDownloadFail(String url);
}
