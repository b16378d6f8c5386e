/*
 * Serializable photo record with a url and a string sort order that also serves as a file for the
 * upload interface.
 */
package com.talrivel.easyestimate.c.bean;

import com.dalvitec.data.upload.fileProtocol.IFileProtocol;

import java.io.Serializable;

public class PhotoInfo implements Serializable, IFileProtocol {

    private String pictureUrl;

    /**
     * Kept as a String, so any ordering by it compares text rather than numbers.
     */
    private String sortOrder;

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(String sortOrder) {
        this.sortOrder = sortOrder;
    }

    @Override
    public String getFileName() {
        return null;
    }

    /**
     * Upload reads the local path from pictureUrl; file name and type come back as null.
     */
    @Override
    public String getFileNativePath() {
        return pictureUrl;
    }

    @Override
    public String getFileType() {
        return null;
    }

}
