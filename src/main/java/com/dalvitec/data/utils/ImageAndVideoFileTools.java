/*
 * Lazily creates one shared instance whose basePath is a folder named after the app package under
 * external storage, then builds nested case and task folders beneath it and random file names for
 * .jpg and .mp4 captures. getInstance must run first because basePath is set there; the path
 * methods create each missing level with mkdir and return the deepest one. The name methods pad a
 * random number below 1,000,000 to six digits, and the account-based ones insert a time string
 * from an optional IImageAndFileTime callback, or nothing when none is set.
 */
package com.dalvitec.data.utils;

import android.os.Environment;

import com.dalvitec.data.common.app.DataApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

/**
 * 图片、视频文件的保存路径及文件名工具
 */
public class ImageAndVideoFileTools {
    private static ImageAndVideoFileTools instance;
    public String basePath;
    private IImageAndFileTime iImageAndFileTime;

    private ImageAndVideoFileTools() {
    }

    /**
     * 主要是：要为图片,视频的保存路径做一次配置
     */
    public static ImageAndVideoFileTools getInstance(){
        // Setup runs only on the first call; later calls reuse basePath, so a package folder
        // removed afterwards is not recreated here.
        if(instance==null){
            instance = new ImageAndVideoFileTools();
            File file = new File(Environment.getExternalStorageDirectory().getPath() + File.separator +
                    DataApplication.getContext().getPackageName());
            if (!file.exists()){
                file.mkdir();
            }
            instance.basePath = file.getPath();
        }
        return instance;
    }

    /**
     * 获取 basePath/caseNo/taskId 目录，不存在则创建
     */
    public String getTaskPath(String caseNo, String taskId) {
        // Each level is created in order, parent first, because mkdir makes a single directory and
        // needs its parent to exist already.
        File file = new File(basePath + File.separator + caseNo);
        if (!file.exists()){
            file.mkdir();
        }
        File file1 = new File(file.getPath() + File.separator + taskId);
        if (!file1.exists()) {
            file1.mkdir();
        }
        return file1.getAbsolutePath();
    }

    /**
     * 获取 basePath/caseNo/taskId/ocrName 目录，不存在则创建
     */
    public String getTaskPath(String caseNo, String taskId, String ocrName) {
        File file = new File(basePath + File.separator + caseNo);
        if (!file.exists()){
            file.mkdir();
        }
        File file1 = new File(file.getPath() + File.separator + taskId);
        if (!file1.exists()) {
            file1.mkdir();
        }
        File file2 = new File(file1.getPath() + File.separator + ocrName);
        if (!file2.exists()) {
            file2.mkdir();
        }
        return file2.getAbsolutePath();
    }

    /**
     * a_时间_随机数.jpg
     */
    public synchronized String getPicFileName() {
        int iRandom =new Random().nextInt(1000000);
        Date t = new Date();
        String tmp = ""+iRandom;
        // Left-pads to six digits: 42 has length 2 and becomes "000042", while six-digit values
        // fall to default unchanged.
        switch (tmp.length()){
            case 1:
                tmp = "00000"+tmp;
                break;
            case 2:
                tmp = "0000"+tmp;
                break;
            case 3:
                tmp = "000"+tmp;
                break;
            case 4:
                tmp = "00"+tmp;
                break;
            case 5:
                tmp = "0"+tmp;
                break;
            default:
                break;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MMddHHmmssSSS", Locale.getDefault());
        // The name is a_, then the thirteen-digit stamp running from month to millisecond, then _,
        // the six-digit random part and .jpg; the year is left out.
        return String.format(Locale.ENGLISH, "a_%s_%s.jpg",formatter.format(t),tmp);
    }

    /**
     * 前缀+账号+时间+随机数
     */
    public synchronized String getPicFileName(String iName, String userAccount) {
        int iRandom =new Random().nextInt(1000000);
        String tmp = ""+iRandom;
        switch (tmp.length()){
            case 1:
                tmp = "00000"+tmp;
                break;
            case 2:
                tmp = "0000"+tmp;
                break;
            case 3:
                tmp = "000"+tmp;
                break;
            case 4:
                tmp = "00"+tmp;
                break;
            case 5:
                tmp = "0"+tmp;
                break;
            default:
                break;
        }
        String time="";
        // Without a registered callback the time part is empty, so the name is a, iName,
        // userAccount and the random digits joined with no separators.
        if (iImageAndFileTime != null){
            time=iImageAndFileTime.getTimeForFile();
        }
        return String.format(Locale.ENGLISH, "a%s%s%s%s.jpg",iName,userAccount,time,tmp);
    }

    public synchronized String getVideoFileName(String iName, String userAccount) {
        int iRandom =new Random().nextInt(1000000);
        String tmp = ""+iRandom;
        switch (tmp.length()){
            case 1:
                tmp = "00000"+tmp;
                break;
            case 2:
                tmp = "0000"+tmp;
                break;
            case 3:
                tmp = "000"+tmp;
                break;
            case 4:
                tmp = "00"+tmp;
                break;
            case 5:
                tmp = "0"+tmp;
                break;
            default:
                break;
        }
        String time="";
        if (iImageAndFileTime != null){
            time=iImageAndFileTime.getTimeForFile();
        }
        // Same layout as the account-based picture name, but with an .mp4 extension.
        return String.format(Locale.ENGLISH, "a%s%s%s%s.mp4",iName,userAccount,time,tmp);
    }

    public IImageAndFileTime getImageAndFileTime() {
        return iImageAndFileTime;
    }

    /**
     * Stores the callback on the shared instance, so it shapes every later account-based picture
     * and video name until it is replaced.
     */
    public void setImageAndFileTime(IImageAndFileTime iImageAndFileTime) {
        this.iImageAndFileTime = iImageAndFileTime;
    }

    /**
     * Supplies the time text placed between the account and the random digits; its format is left
     * to the implementer.
     */
    public interface IImageAndFileTime{
        String getTimeForFile();
    }
}
