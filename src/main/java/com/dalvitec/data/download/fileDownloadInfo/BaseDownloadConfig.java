/*
 * Keeps the download folder layout in shared preferences: a root path plus image, audio and video
 * subdirectory strings that are appended directly to the root. Each setter stores its value and
 * creates the folder through FileUtils, while each getter reads back from preferences, so the
 * values survive restarts. initDirectories sets the root first because the subdirectory setters
 * build their folders from the rootFilePath field of this single instance, not from the stored
 * value.
 */
package com.dalvitec.data.download.fileDownloadInfo;

import android.os.Environment;
import android.text.TextUtils;

import com.dalvitec.data.library.exception.UseException;
import com.dalvitec.data.utils.FileUtils;
import com.dalvitec.data.utils.SharedPrefUtil;

/**
 * 配置下载的各种参数
 */
public class BaseDownloadConfig {
    /**
     * Preference keys for the four path strings; renaming one leaves the value saved under the old
     * key unread.
     */
    private static final String ROOT_FILE_PATH="ROOT_FILE_PATH";
    private static final String IMAGE_DIRECTORIES="IMAGE_DIRECTORIES";
    private static final String AUDIO_DIRECTORIES="AUDIO_DIRECTORIES";
    private static final String VIDEO_DIRECTORIES="VIDEO_DIRECTORIES";
    private static BaseDownloadConfig instance;

    public static BaseDownloadConfig getInstance() {
        if(instance==null){
            instance=new BaseDownloadConfig();
        }
        return instance;
    }

    /**
     * 下载的文件存放的根目录
     */
    private String rootFilePath;
    public String getRootFilePath() {
        // Falls back to the absolute path of external storage when no root has been saved yet.
        return SharedPrefUtil.getValue(ROOT_FILE_PATH,Environment.getExternalStorageDirectory().getAbsolutePath());
    }

    public void setRootFilePath(String rootFilePath) {
        this.rootFilePath = rootFilePath;
        SharedPrefUtil.putValue(ROOT_FILE_PATH,rootFilePath);
        FileUtils.getInstance().newFileWithPath(rootFilePath);
    }

    /**
     * 图片存放的目录
     */
    private String imageDirectories;
    public String getImageDirectories() {
        return SharedPrefUtil.getValue(IMAGE_DIRECTORIES,"");
    }

    /**
     * 图片存放的目录
     */
    public void setImageDirectories(String imageDirectories) {
        SharedPrefUtil.putValue(IMAGE_DIRECTORIES,imageDirectories);
        // Concatenates without a separator, so the subdirectory must bring its own, e.g. root
        // "/sdcard/app" and "/img" give "/sdcard/app/img". The root comes from the field, which
        // only setRootFilePath on this instance assigns.
        FileUtils.getInstance().newFileWithPath(rootFilePath+imageDirectories);
    }

    /**
     * 视频存放的目录
     */
    private String videoDirectories;
    public String getVideoDirectories() {
        return SharedPrefUtil.getValue(VIDEO_DIRECTORIES,"");
    }

    /**
     * 视频存放的目录
     */
    public void setVideoDirectories(String videoDirectories) {
        SharedPrefUtil.putValue(VIDEO_DIRECTORIES,videoDirectories);
        FileUtils.getInstance().newFileWithPath(rootFilePath+videoDirectories);
    }

    private String audioDirectories;
    public String getAudioDirectories() {
        return SharedPrefUtil.getValue(AUDIO_DIRECTORIES,"");
    }

    /**
     * 音频文件的存放目录
     */
    public void setAudioDirectories(String audioDirectories) {
        SharedPrefUtil.putValue(AUDIO_DIRECTORIES,audioDirectories);
        FileUtils.getInstance().newFileWithPath(rootFilePath+audioDirectories);
    }

    /**
     * 初始化下载的目录结构
     * @param rootFilePath
     * @param imageDirectories
     * @param audioDirectories
     * @param videoDirectories
     */
    public void initDirectories(String rootFilePath, String imageDirectories, String audioDirectories, String videoDirectories){
        // TextUtils.isEmpty catches both null and "", and throwing here stops before any
        // preference is written.
        if(TextUtils.isEmpty(rootFilePath)){
            throw new UseException("no rootFilePath");
        }else{
            setRootFilePath(rootFilePath);
        }
        setImageDirectories(imageDirectories);
        setAudioDirectories(audioDirectories);
        setVideoDirectories(videoDirectories);
    }
}
