/*
 * Upload reply: BaseResponse's result code plus the stored file's image url, key, storage url,
 * name, type and file url. Every field has a getter and none has a setter.
 */
package com.dalvitec.data.upload.model;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 文件上传的响应
 */
public class UrlResponse extends BaseResponse {
    private String imageUrl;
    private String ossKey;
    private String ossUrl;
    private String fileName;
    private String fileType;
    private String fileUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOssKey() {
        return ossKey;
    }

    public String getOssUrl() {
        return ossUrl;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
