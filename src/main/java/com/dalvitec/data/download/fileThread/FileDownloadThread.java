/*
 * Downloads the URL of one DownloadTaskModel on its own thread into a folder chosen by the file's
 * media type. It reports each stage to FileDownloadControl: create once the path is saved and the
 * response has arrived, progress after every chunk, then over. On failure it sends a fail message
 * whose text depends on the exception type. The model is updated in place and passed with each
 * message, and the folders come from BaseDownloadConfig, so its directories should be set before a
 * download starts.
 */
package com.dalvitec.data.download.fileThread;

import com.dalvitec.data.download.db.DownloadTaskModel;
import com.dalvitec.data.download.fileControl.FileDownloadControl;
import com.dalvitec.data.download.fileDownloadInfo.BaseDownloadConfig;
import com.dalvitec.data.utils.FileUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * 负责文件下载的逻辑处理
 */
public class FileDownloadThread extends Thread {

    private DownloadTaskModel model;

    public FileDownloadThread(DownloadTaskModel model){
        this.model=model;
    }

    @Override
    public void run() {
        super.run();
        HttpURLConnection connection=null;
        try{
            long findex = 0;
            URL url = new URL(model.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod("GET");
            connection.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setDoInput(true);
            // getContentLength returns -1 when the server sends no length, so totalSize can stay
            // -1 for the whole download.
            model.totalSize=connection.getContentLength();
            connection.getHeaderField("Content-Disposition");
            //只取url路径中的文件名称
            String fileName= url.getPath();
            // Keeps the last path segment, e.g. "/media/a/song.mp3" becomes "song.mp3"; the query
            // string is not part of getPath, so it never reaches the file name.
            fileName =fileName.substring(url.getPath().lastIndexOf("/")+1);

            FileUtils.MediaFileType mediaFileType= FileUtils.getFileType(fileName);
            // An unknown extension yields null, and the fallback object gives the type checks
            // below something to read.
            if(mediaFileType==null){
                mediaFileType=new FileUtils.MediaFileType(100,"");
            }

            File downFile;
            if (FileUtils.isAudioFileType(mediaFileType.getFileType())){
                downFile = new File(BaseDownloadConfig.getInstance().getRootFilePath()+BaseDownloadConfig.getInstance().getAudioDirectories(), fileName);
            } else if (FileUtils.isVideoFileType(mediaFileType.getFileType())){
                downFile = new File(BaseDownloadConfig.getInstance().getRootFilePath()+BaseDownloadConfig.getInstance().getVideoDirectories(), fileName);
            } else if (FileUtils.isImageFileType(mediaFileType.getFileType())){
                downFile = new File(BaseDownloadConfig.getInstance().getRootFilePath()+BaseDownloadConfig.getInstance().getImageDirectories(), fileName);
            } else {
                downFile = new File(BaseDownloadConfig.getInstance().getRootFilePath(), fileName);
            }

            // Leaves an existing file in place (createNewFile then returns false); it is cut to the
            // start offset below and written over from there.
            downFile.createNewFile();
            // The path is stored and saved before any body bytes are read, so a download that
            // fails later still leaves the model pointing at the file.
            model.setFilePath(downFile.getPath());
            model.save();

            // Completes the request and reads the headers before the create message goes out; an
            // error status usually makes getInputStream throw, which lands in the
            // FileNotFoundException or IOException branch.
            connection.getResponseCode();
            FileDownloadControl.getInstance().sendCreateMessage(model);
            InputStream inStream = connection.getInputStream();
            // Reads in chunks of 51200 bytes, and a progress message follows every chunk, so a
            // smaller buffer means more messages.
            byte[] buffer = new byte[1024*50];
            int offset = 0;
            // "rwd" makes every write to the file content go synchronously to the storage device.
            RandomAccessFile threadfile = new RandomAccessFile(downFile, "rwd");
            threadfile.setLength(findex);
            threadfile.seek(findex);
            model.currentSize=findex;
            FileDownloadControl.getInstance().sendProgressMessage(model);
            while ((offset = inStream.read(buffer, 0, 1024*50)) != -1) {
                threadfile.write(buffer, 0, offset);
                // currentSize adds up the bytes actually read, e.g. reads of 51200 and 20000 bytes
                // give 71200.
                model.currentSize+=offset;
                FileDownloadControl.getInstance().sendProgressMessage(model);
            }
            threadfile.close();
            inStream.close();
            FileDownloadControl.getInstance().sendOverMessage(model);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            FileDownloadControl.getInstance().sendFailMessage(model,"转码异常");
        } catch (MalformedURLException e) {
            e.printStackTrace();
            FileDownloadControl.getInstance().sendFailMessage(model,"URL异常");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            FileDownloadControl.getInstance().sendFailMessage(model,"文件未找到");
        } catch (ProtocolException e) {
            e.printStackTrace();
            FileDownloadControl.getInstance().sendFailMessage(model,"协议异常");
        } catch (IOException e) {
            e.printStackTrace();
            FileDownloadControl.getInstance().sendFailMessage(model,"网络异常");
        } catch (Exception e) {
            e.printStackTrace();
            FileDownloadControl.getInstance().sendFailMessage(model);
        } finally{
            // Releases the connection on both the success and the failure path.
            if(connection!=null){
                connection.disconnect();
            }
        }
    }
}
