/*
 * Supplies the url that a download dialog fetches.
 */
package com.dalvitec.data.download.fileProtocol;

/**
 * 可下载文件的描述
 */
public interface IFileDownloadProtocol {

    String getDownloadFileUrl();
}
