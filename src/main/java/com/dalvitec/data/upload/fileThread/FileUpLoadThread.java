/*
 * Uploads one task item's file by writing a multipart/form-data body by hand over
 * HttpURLConnection in chunked mode. The single part puts the file-info JSON in the name attribute
 * and the item's model data in filename. It then streams the file in 100 KB chunks, adding each
 * chunk to the task's taskCurrentSize and broadcasting progress. The reply is read, decrypted and
 * parsed into UrlResponse: an OK result marks the item over, saves it and reports success to
 * FileUpLoadControl, otherwise failure is reported. The request itself is sent unencrypted, and a
 * missing file is only marked over, with no message sent.
 */
package com.dalvitec.data.upload.fileThread;

import android.content.Intent;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.library.net.ExceptionRule;
import com.dalvitec.data.library.security.Encryption;
import com.dalvitec.data.upload.db.UpLoadTaskItemModel;
import com.dalvitec.data.upload.fileControl.FileUpLoadControl;
import com.dalvitec.data.upload.fileControl.HandelFileControl;
import com.dalvitec.data.upload.fileInfo.BaseFileInfoModel;
import com.dalvitec.data.upload.model.UrlResponse;
import com.dalvitec.data.utils.ModelParser;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class FileUpLoadThread extends Thread{

	/**
	 * Item being sent; its parent task supplies the URL, the task id and the progress counter.
	 */
	private UpLoadTaskItemModel model;
	public FileUpLoadThread(UpLoadTaskItemModel model){
		this.model = model;
	}
	
	/**
	 * Multipart delimiters: the part opens with "--" plus boundary plus CRLF, and the body closes
	 * with "--" plus boundary plus "--" plus CRLF. The boundary must match the one in the
	 * Content-Type header.
	 */
	private static final String end = "\r\n";  
    private static final String twoHyphens = "--";  
    private static final String boundary = "*****";  
	
	@Override
	public void run() {
		super.run();
		File file = new File(model.getNativePath());
		if(file.exists()){
			try {
				URL url = new URL(model.getUpLoadTaskModel().getUpLoadUrl());  
	            HttpURLConnection con = (HttpURLConnection) url 
	                    .openConnection();  
	            /* 允许Input、Output，不使用Cache */  
	            con.setDoInput(true);  
	            con.setDoOutput(true);  
	            con.setUseCaches(false);  
	            /* 设置传送的method=POST */  
	            con.setRequestMethod("POST");  
	            // Chunked streaming sends the body without a Content-Length, so the file is not
	            // buffered whole in memory before sending.
	            con.setChunkedStreamingMode(1024*100);
	            /* setRequestProperty */  
	            con.setRequestProperty("Connection", "Keep-Alive");  
	            con.setRequestProperty("Charset", "UTF-8");  
	            con.setRequestProperty("Content-Type",  
	                    "multipart/form-data;boundary=" + boundary);  
	            
	            /* 设置DataOutputStream */  
	            DataOutputStream ds = new DataOutputStream(  
	                    con.getOutputStream());  
	            // Opening boundary line of the only part.
	            ds.writeBytes(twoHyphens + boundary + end);  
	            
	            String data = ModelParser.instance().toJson(
						new BaseFileInfoModel(model.getFileName(), model.getNativePath(), model.getFileType()));
	            // The header text goes out as UTF-8, so names beyond ASCII arrive whole.
	            ds.write(("Content-Disposition: form-data;" + "name=\""  
	                    + data + "\";" + "filename=\""+model.getModelData()
	                    + "\"" + end).getBytes("UTF-8"));  
	            // This second CRLF leaves a blank line that ends the part headers; the file bytes
	            // follow straight after it.
	            ds.writeBytes(end);  
	            /* 取得文件的FileInputStream */  
	            FileInputStream fStream = new FileInputStream(file);  
	            /* 设置每次写入1024*100 bytes */  
	            int bufferSize = 1024*100;  
	            byte[] buffer = new byte[bufferSize];  
	            int length = -1;  
	            /* 从文件读取数据至缓冲区 */  
	            while ((length = fStream.read(buffer)) != -1) {  
	                /* 将资料写入DataOutputStream中 */  
	                ds.write(buffer, 0, length);  
	                
	                // Progress is counted per task; e.g. a 256000-byte file adds 102400, 102400
	                // and then 51200, sending three broadcasts.
	                model.getUpLoadTaskModel().taskCurrentSize += length;
	                
	                Intent intent = new Intent(DataApplication.getContext().getPackageName()+DataApplication.ACTION_FILE_UP_STATE);
        			intent.putExtra(HandelFileControl.KEY_STATE, HandelFileControl.KEY_PROGRESS);
        			intent.putExtra(HandelFileControl.KEY_TASK_ID, model.getUpLoadTaskModel().getTaskId());
        			DataApplication.getContext().sendBroadcast(intent);
	 
	            }  
	            // A CRLF ends the file data, and the closing boundary then ends the whole body.
	            ds.writeBytes(end);  
	            ds.writeBytes(twoHyphens + boundary + twoHyphens + end);  
	            /* close streams */  
	            fStream.close();  
	            // The output is closed before getInputStream so that the request body is complete
	            // before the reply is read.
	            ds.close();  
	            /* 取得Response内容 */  
	            InputStream is = con.getInputStream();  
	            StringBuffer b = new StringBuffer();  
	            int ch;  
	            // Reads the reply one byte at a time and casts each byte to a char of the same
	            // value, without decoding any charset.
	            while ((ch = is.read()) != -1) {  
	                b.append((char) ch);  
	            }  
	            String resout = b.toString();  
	            con.disconnect();  
	            

	            // Only the reply is decrypted here; the request above was written in clear.
	            resout = Encryption.decryptionData(resout);
	            
	            UrlResponse baseResponse = ModelParser.instance().toModel(
	    				resout, UrlResponse.class);
	    		// A null model, a null code or any code other than ACCESS_OK is a failure; no
	    		// image URL is forwarded on this path.
	    		if(baseResponse == null || baseResponse.resultCode == null || 
	    				!ExceptionRule.ACCESS_OK.equals(baseResponse.resultCode)){
	    			FileUpLoadControl.getInstance().sendFailedMessage(model);
	    			return;
	    		}
	    		
	    		// The item is marked over, given the response and saved before success is
	    		// reported, so the stored record already shows completion.
	    		model.setUpLoadOver(true);
	    		model.response = baseResponse;
	    		model.save();
	    		
	    		FileUpLoadControl.getInstance().sendSuccessMessage(model);
	            
			}catch (UnsupportedEncodingException e) {
    			e.printStackTrace();
    			FileUpLoadControl.getInstance().sendFailedMessage(model, "转码异常");
     		}catch (MalformedURLException e) {
    			e.printStackTrace();
    			FileUpLoadControl.getInstance().sendFailedMessage(model, "URL异常");
     		}catch (FileNotFoundException e){
    			e.printStackTrace();
    			FileUpLoadControl.getInstance().sendFailedMessage(model, "文件未找到");
     		}catch (ProtocolException e) {
    			e.printStackTrace();
    			FileUpLoadControl.getInstance().sendFailedMessage(model, "协议异常");
     		}catch (IOException e) {
    			e.printStackTrace();
    			FileUpLoadControl.getInstance().sendFailedMessage(model, "网络异常");
     		}catch (Exception e) {
    			e.printStackTrace();
    			FileUpLoadControl.getInstance().sendFailedMessage(model);
     		}
		}else{
			// A missing file is marked over but not saved, and no success or failure message is
			// sent.
			model.setUpLoadOver(true);
		}
	}

}
