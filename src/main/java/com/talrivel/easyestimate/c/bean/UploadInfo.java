/*
 * Filled by callers through setters and read back through IFileProtocol. getFileNativePath returns
 * filePath and getFileType returns resourceType, so an upload sees the photo's path and its type
 * code, such as "1". Serializable lets the whole object be sent as one value.
 */
package com.talrivel.easyestimate.c.bean;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;

import java.io.Serializable;

/**
 * One photo of a new assessment to upload; its fields travel with the file (JSON of this object).
 */
public class UploadInfo implements IFileProtocol, Serializable {

    /**
     * Local photo path; IFileProtocol reads it as getFileNativePath.
     */
    private String filePath;

    /**
     * "1": picture.
     */
    private String resourceType;

    private String fileName;

    /**
     * Has a setter but no getter, so it travels only inside the serialized object.
     */
    private String requestId;

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public void setResourceType(String resourceType) {
        this.resourceType = resourceType;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getFileNativePath() {
        return filePath;
    }

    @Override
    public String getFileType() {
        return resourceType;
    }
}
