/*
 * Loads every image in the device's external MediaStore into a map from folder name to image URIs,
 * newest first, and hands that map to callers. A single shared instance holds the map. initImage
 * rebuilds it as a whole, and the getters read whichever map was built last, which is empty before
 * the first call.
 */
package com.talrivel.easyestimate.c.model.assess.utils;

import android.content.ContentUris;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.dalvitec.data.common.app.DataApplication;
import com.talrivel.easyestimate.c.bean.LocalFile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 本地图片：读取设备上的全部图片，按所在文件夹分组
 */
public class LocalImageHelper {

    private static LocalImageHelper instance;

    /**
     * Folder name to its images, newest first. Replaced as a whole by each initImage.
     */
    private volatile Map<String, List<LocalFile>> folderMap = new HashMap<>();

    private LocalImageHelper() {
    }

    /**
     * Created on first use; synchronized so that two threads cannot create two instances.
     */
    public static synchronized LocalImageHelper getInstance() {
        if (instance == null) {
            instance = new LocalImageHelper();
        }
        return instance;
    }

    /**
     * Reads the device's images from MediaStore. Slow on a full device: call it off the UI thread.
     */
    public void initImage() {
        // Built as a local map and published in one assignment at the end, so readers on other
        // threads see either the old map or the finished new one.
        Map<String, List<LocalFile>> map = new HashMap<>();
        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Only the id and folder name columns are read. Sorting by DATE_MODIFIED descending is
        // what puts each folder's list newest first.
        Cursor cursor = DataApplication.getContext().getContentResolver().query(images,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME},
                null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        // A null cursor leaves the new map empty, and that empty map still replaces the old one.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // Images without a folder name share the null key, which HashMap allows.
                String folder = cursor.getString(1);
                List<LocalFile> files = map.get(folder);
                if (files == null) {
                    files = new ArrayList<>();
                    map.put(folder, files);
                }
                // The stored string is a content URI, not a file path: the images URI with the row
                // id appended, for example ending in /42 for id 42.
                files.add(new LocalFile(ContentUris.withAppendedId(images, cursor.getLong(0)).toString()));
            }
            cursor.close();
        }
        folderMap = map;
    }

    public Map<String, List<LocalFile>> getFolderMap() {
        // Returns the live map, not a copy, and callers share it until the next initImage.
        return folderMap;
    }

    public List<LocalFile> getFolder(String name) {
        // Null for a folder name that is not in the map.
        return folderMap.get(name);
    }
}
