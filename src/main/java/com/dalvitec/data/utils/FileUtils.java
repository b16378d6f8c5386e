/*
 * Maps file extensions to media types. A static table, filled once when the class loads, pairs
 * each upper-case extension with a type number and a MIME string. getFileType looks up the text
 * after the last dot, and the number ranges then sort a type into audio, video or image.
 * newFileWithPath is the one instance method, reached through a shared instance created on first
 * use.
 */
package com.dalvitec.data.utils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

/**
 * 文件工具：建目录，按扩展名判断媒体类型
 */
public class FileUtils {
    // Type ranges: audio 1-20, video 21-30, image 31-40.
    private static final int FIRST_AUDIO_FILE_TYPE = 1;
    /**
     * Ranges are inclusive on both ends: type 20 is audio and 21 is video.
     */
    private static final int LAST_AUDIO_FILE_TYPE = 20;
    private static final int FIRST_VIDEO_FILE_TYPE = 21;
    private static final int LAST_VIDEO_FILE_TYPE = 30;
    private static final int FIRST_IMAGE_FILE_TYPE = 31;
    private static final int LAST_IMAGE_FILE_TYPE = 40;
    /**
     * Keys are upper-case extensions without the dot; JPG and JPEG share type 31.
     */
    private static final HashMap<String, MediaFileType> FILE_TYPE_MAP = new HashMap<>();
    private static FileUtils instance;

    static {
        addFileType("MP3", 1, "audio/mpeg");
        addFileType("M4A", 2, "audio/mp4");
        addFileType("WAV", 3, "audio/x-wav");
        addFileType("AMR", 4, "audio/amr");
        addFileType("AAC", 5, "audio/aac");
        addFileType("OGG", 6, "audio/ogg");
        addFileType("MP4", 21, "video/mp4");
        addFileType("3GP", 22, "video/3gpp");
        addFileType("AVI", 23, "video/avi");
        addFileType("MKV", 24, "video/x-matroska");
        addFileType("MOV", 25, "video/quicktime");
        addFileType("JPG", 31, "image/jpeg");
        addFileType("JPEG", 31, "image/jpeg");
        addFileType("GIF", 32, "image/gif");
        addFileType("PNG", 33, "image/png");
        addFileType("BMP", 34, "image/x-ms-bmp");
        addFileType("WEBP", 35, "image/webp");
    }

    /**
     * HashMap.put overwrites, so a repeated extension would replace the earlier entry.
     */
    private static void addFileType(String extension, int fileType, String mimeType) {
        FILE_TYPE_MAP.put(extension, new MediaFileType(fileType, mimeType));
    }

    public static synchronized FileUtils getInstance() {
        if (instance == null) {
            instance = new FileUtils();
        }
        return instance;
    }

    /**
     * 创建目录（含上级目录）
     */
    public void newFileWithPath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            // mkdirs also creates missing parents; an existing path is left as it is.
            file.mkdirs();
        }
    }

    /**
     * 按扩展名取媒体类型，未知类型返回null
     */
    public static MediaFileType getFileType(String fileName) {
        // A null name or a name without a dot yields -1, and so null.
        int lastDot = fileName == null ? -1 : fileName.lastIndexOf('.');
        if (lastDot < 0) {
            return null;
        }
        // Upper-casing with Locale.ROOT lets "photo.Jpg" match JPG in any device language.
        // "clip.tar.mp4" uses only "MP4", and "a.txt" is not in the table, so it gives null.
        return FILE_TYPE_MAP.get(fileName.substring(lastDot + 1).toUpperCase(Locale.ROOT));
    }

    public static boolean isAudioFileType(int fileType) {
        return fileType >= FIRST_AUDIO_FILE_TYPE && fileType <= LAST_AUDIO_FILE_TYPE;
    }

    public static boolean isVideoFileType(int fileType) {
        return fileType >= FIRST_VIDEO_FILE_TYPE && fileType <= LAST_VIDEO_FILE_TYPE;
    }

    public static boolean isImageFileType(int fileType) {
        return fileType >= FIRST_IMAGE_FILE_TYPE && fileType <= LAST_IMAGE_FILE_TYPE;
    }

    /**
     * Pairs a type number with its MIME string; both are final, and only the number has a getter.
     */
    public static class MediaFileType {
        private final int fileType;
        private final String mimeType;

        public MediaFileType(int fileType, String mimeType) {
            this.fileType = fileType;
            this.mimeType = mimeType;
        }

        public int getFileType() {
            return fileType;
        }
    }
}
