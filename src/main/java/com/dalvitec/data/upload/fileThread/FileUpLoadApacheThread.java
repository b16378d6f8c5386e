/*
 * Uploads one task item's file on its own thread as an Apache HttpClient multipart POST. The
 * request has an encrypted JSON "data" part and a "fileData" part. The "data" part merges the
 * file's name, path and type with the task's common data and then the item's model data. The
 * "fileData" writer adds each chunk it writes to the task's taskCurrentSize and broadcasts
 * progress. The reply is decrypted and parsed into UrlResponse: an OK result marks the item over,
 * saves it and reports success to FileUpLoadControl, while a non-OK result or a caught exception
 * reports failure.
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
import com.dalvitec.data.utils.DataLog;
import com.dalvitec.data.utils.ModelParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.nio.charset.Charset;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public class FileUpLoadApacheThread extends Thread{

	/**
	 * Item being sent; its parent task from getUpLoadTaskModel supplies the URL, the common data,
	 * the task id and the progress counter.
	 */
	private UpLoadTaskItemModel model;
	public FileUpLoadApacheThread(UpLoadTaskItemModel model){
		this.model = model;
	}
	
	/**
	 * Both timeouts are 2*60*1000 = 120000 ms, two minutes: one for connecting, one for waiting on
	 * socket reads.
	 */
	private static final int HTTP_CONNECTION_TIMEOUT = 2*60*1000;
	private static final int SOCKET_CONNECTION_TIMEOUT = 2*60*1000;
	
	@SuppressWarnings("deprecation")
	private static HttpClient getHttpClient(){
		HttpClient mHttpClient = new DefaultHttpClient();
	    final HttpParams params = mHttpClient.getParams();
	    HttpConnectionParams.setConnectionTimeout(params, HTTP_CONNECTION_TIMEOUT);
	    HttpConnectionParams.setSoTimeout(params, SOCKET_CONNECTION_TIMEOUT);
	    HttpConnectionParams.setSocketBufferSize(params, 1024*100);
	    
	    return mHttpClient;
	}
	
	@Override
	public void run() {
		super.run();
		
		try{
			File file = new File(model.getNativePath());
			if(file.exists()){
				HttpClient httpClient = getHttpClient();
				HttpPost httppost = new HttpPost(model.getUpLoadTaskModel().getUpLoadUrl());
				DataLog.e("sendUrl", model.getUpLoadTaskModel().getUpLoadUrl());
				MultipartEntity entity = new MultipartEntity();  
				String data = ModelParser.instance().toJson(
						new BaseFileInfoModel(model.getFileName(), model.getNativePath(), model.getFileType()));
				String presenterData = model.getModelData();
				
				// Each JSON string is turned into a map so the three sources can be combined key
				// by key.
				Map<String,Object> dataMap = ModelParser.instance().fromJson(data);
				Map<String,Object> commonDataMap = ModelParser.instance().fromJson(model.getUpLoadTaskModel().getBaseCommonData());
				Map<String,Object> presenterMap = ModelParser.instance().fromJson(presenterData);
				
				
				// The putAll order sets precedence: common data overrides the file info, and the
				// item's model data overrides both, so a key present in all three is sent with the
				// item's value.
				dataMap.putAll(commonDataMap);
				dataMap.putAll(presenterMap);
				
				data = ModelParser.instance().toJson(dataMap);
				DataLog.e("sendPro", data);
				// The merged JSON is logged in clear, but only the encrypted string goes into the
				// "data" part.
				data = Encryption.encryptionData(data);
				
				entity.addPart("data", new StringBody(data,Charset.forName("UTF-8")));  
				// Overrides FileBody's writeTo so the copy loop can report progress after every
				// write of up to 100 KB instead of streaming the file in one step.
				entity.addPart("fileData", new FileBody(file){  //设置上传的 网络文件流 和 文件类型  
                        @Override  
                        public void writeTo(OutputStream out) throws IOException {    
                            if (out == null) {  
                                throw new IllegalArgumentException(  
                                        "Output stream may not be null");  
                            }  
                            File fileIn = this.getFile();  
                            FileInputStream in = new FileInputStream(fileIn);  
                            try {  
                                byte []tmp = new byte[1024*100];  
                                int l;  
                                while ((l = in.read(tmp)) != -1) {  
                                	out.write(tmp, 0, l);  
                                	
                                	// Progress is counted on the task, not the item; e.g. a
                                	// 256000-byte file adds 102400, 102400 and then 51200, sending
                                	// three broadcasts.
                                	model.getUpLoadTaskModel().taskCurrentSize += l;
                                	Intent intent = new Intent(DataApplication.getContext().getPackageName()+DataApplication.ACTION_FILE_UP_STATE);
                        			intent.putExtra(HandelFileControl.KEY_STATE, HandelFileControl.KEY_PROGRESS);
                        			intent.putExtra(HandelFileControl.KEY_TASK_ID, model.getUpLoadTaskModel().getTaskId());
                        			DataApplication.getContext().sendBroadcast(intent);
                                }  
                                out.flush();  
                            } finally {  
                                // The finally block closes the file stream even when a write to
                                // the network fails.
                                in.close();  
                            }  
                        }  
                    });  
				
				httppost.setEntity(entity);
				
				HttpResponse res = httpClient.execute(httppost);
				
				String response = EntityUtils.toString(res.getEntity(), "UTF-8");
				httpClient.getConnectionManager().shutdown();
				DataLog.e("up_response_64", response);
				// The reply body arrives encrypted; it is logged in that form and then decrypted
				// before parsing.
				response = Encryption.decryptionData(response);
				DataLog.e("up_response", response);
				UrlResponse baseResponse = ModelParser.instance().toModel(
						response, UrlResponse.class);
				// A null model, a null code or any code other than ACCESS_OK counts as failure,
				// and the item is left neither marked over nor saved.
				if(baseResponse == null || baseResponse.resultCode == null || 
						!ExceptionRule.ACCESS_OK.equals(baseResponse.resultCode)){
					FileUpLoadControl.getInstance().sendFailedMessage(model);
					return;
				}
				

				// An image URL is optional; when present, it is passed on through sendUrlMessage
				// before the success message.
				if(baseResponse.getImageUrl() != null){
					FileUpLoadControl.getInstance().sendUrlMessage(model, baseResponse.getImageUrl());
				}
				
				// The item is marked over, given the response and saved before sendSuccessMessage,
				// so the stored record already shows completion when success is reported.
				model.setUpLoadOver(true);
				model.response = baseResponse;
				model.save();
				
				FileUpLoadControl.getInstance().sendSuccessMessage(model);
			}else{
				// A missing file is marked over but not saved, then thrown into the
				// FileNotFoundException handler, which reports the file-not-found failure.
				model.setUpLoadOver(true);
				throw new FileNotFoundException("no file:"+model.getNativePath());
			}
		}catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			DataLog.e("up_exception", e.getMessage());
			FileUpLoadControl.getInstance().sendFailedMessage(model, "转码异常");
 		}catch (MalformedURLException e) {
			e.printStackTrace();
			DataLog.e("up_exception", e.getMessage());
			FileUpLoadControl.getInstance().sendFailedMessage(model, "URL异常");
 		}catch (FileNotFoundException e){
			e.printStackTrace();
			DataLog.e("up_exception", e.getMessage());
			FileUpLoadControl.getInstance().sendFailedMessage(model, "文件未找到");
 		}catch (ProtocolException e) {
			e.printStackTrace();
			DataLog.e("up_exception", e.getMessage());
			FileUpLoadControl.getInstance().sendFailedMessage(model, "协议异常");
 		}catch (IOException e) {
			e.printStackTrace();
			DataLog.e("up_exception", e.getMessage());
			FileUpLoadControl.getInstance().sendFailedMessage(model, "网络异常");
 		}catch (Exception e) {
			e.printStackTrace();
			DataLog.e("up_exception", e.getMessage());
			FileUpLoadControl.getInstance().sendFailedMessage(model);
 		}
	}

}
