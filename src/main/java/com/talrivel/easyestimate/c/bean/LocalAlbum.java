/*
 * Plain record pairing an album name and url with a count.
 */
package com.talrivel.easyestimate.c.bean;

public class LocalAlbum {
    public String name;
    public String url;
    public int number;
}
