/*
 * Serializable bundle of capture settings (flash mode, front camera, multi-shot, watermark, output
 * name, file path, photo size and a position index), exposed through plain getters and setters so
 * it can be passed whole between screens.
 */
package com.talrivel.easyestimate.c.bean;

import java.io.Serializable;

public class CameraParameter implements Serializable {

    private boolean isMultiterm;

    /**
     * Flash starts at AUTO and isSelfie at false; every other field keeps its Java default (false,
     * null or 0) until a setter runs.
     */
    private Flashlight flashlight = Flashlight.AUTO;

    private boolean isSelfie = false;

    private String photoName;

    private String filePath;

    private PhotoSize photoSize;

    private boolean isWatermark;

    private int position;


    public void setPosition(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public boolean isMultiterm() {
        return isMultiterm;
    }

    public void setMultiterm(boolean multiterm) {
        isMultiterm = multiterm;
    }

    public Flashlight getFlashlight() {
        return flashlight;
    }

    public void setFlashlight(Flashlight flashlight) {
        this.flashlight = flashlight;
    }

    public boolean isSelfie() {
        return isSelfie;
    }

    public void setSelfie(boolean selfie) {
        isSelfie = selfie;
    }

    public String getPhotoName() {
        return photoName;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public PhotoSize getPhotoSize() {
        return photoSize;
    }

    public void setPhotoSize(PhotoSize photoSize) {
        this.photoSize = photoSize;
    }

    public boolean isWatermark() {
        return isWatermark;
    }

    public void setWatermark(boolean watermark) {
        isWatermark = watermark;
    }

}
