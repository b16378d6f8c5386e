package com.talrivel.easyestimate.c.bean;

import java.io.Serializable;

/**
 * One image of the device, named by its MediaStore content URI (also used as its thumbnail).
 */
public class LocalFile implements Serializable {

    private String thumbnailUri;

    public LocalFile(String thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }

    public String getThumbnailUri() {
        return thumbnailUri;
    }
}
