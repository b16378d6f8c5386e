/*
 * Implemented by UploadInfo, which maps the path and type to its own fields.
 */
package com.dalvitec.data.upload.fileProtocol;

/**
 * 可上传文件的描述
 */
public interface IFileProtocol {

    String getFileName();

    String getFileNativePath();

    String getFileType();
}
