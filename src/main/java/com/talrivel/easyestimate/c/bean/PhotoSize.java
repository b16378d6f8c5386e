package com.talrivel.easyestimate.c.bean;

import java.io.Serializable;

/**
 * The picture size, in pixels, that the camera is asked for.
 */
public class PhotoSize implements Serializable {

    private int width;

    private int height;

    public PhotoSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}
