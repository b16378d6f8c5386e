/*
 * LitePal row for one file of an upload task. It stores the name, type, local path, a modelData
 * string and an over flag, and upLoadTaskModel links the row to its task. The server's UrlResponse
 * is transient and held only in memory.
 */
package com.dalvitec.data.upload.db;

import com.dalvitec.data.upload.model.UrlResponse;

import org.litepal.crud.DataSupport;

/**
 * 上传任务中的一个文件
 */
public class UpLoadTaskItemModel extends DataSupport {
    /**
     * UpLoadTaskModel.getList finds rows by upLoadTaskModel_id and points each loaded item back at
     * that same task object.
     */
    private UpLoadTaskModel upLoadTaskModel;
    private String fileName;
    private String fileType;
    private String nativePath;
    private String modelData;
    /**
     * Set once this file has finished; getList counts such rows as already over, so they are not
     * counted again in the current run.
     */
    private boolean upLoadOver;
    /**
     * Server reply for this file, kept in memory only and not stored as a column.
     */
    public transient UrlResponse response;

    public UpLoadTaskModel getUpLoadTaskModel() {
        return upLoadTaskModel;
    }

    public void setUpLoadTaskModel(UpLoadTaskModel upLoadTaskModel) {
        this.upLoadTaskModel = upLoadTaskModel;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getNativePath() {
        return nativePath;
    }

    public void setNativePath(String nativePath) {
        this.nativePath = nativePath;
    }

    public String getModelData() {
        return modelData;
    }

    public void setModelData(String modelData) {
        this.modelData = modelData;
    }

    public boolean isUpLoadOver() {
        return upLoadOver;
    }

    public void setUpLoadOver(boolean upLoadOver) {
        this.upLoadOver = upLoadOver;
    }
}
