/*
 * Issues upload task keys from a counter kept through SharedPrefUtil, using a lazily created
 * single instance.
 */
package com.dalvitec.data.upload.fileInfo;

import com.dalvitec.data.common.app.DataApplication;
import com.dalvitec.data.utils.SharedPrefUtil;

public class FileUpLoadInfo {
	
	private static FileUpLoadInfo instance;
	
	private static final String FILE_UP_LOAD_TASK_KEY = "FILE_UP_LOAD_TASK_KEY";

	private FileUpLoadInfo() {
		
	}
	
	public static FileUpLoadInfo getInstance(){
		if(instance == null){
			instance = new FileUpLoadInfo();
		}
		return instance;
	}
	
	/**
	 * Synchronized so a read and its increment can't interleave with another call; e.g. a stored 4
	 * returns "<package>.4" and leaves 5.
	 */
	public synchronized String getFileUpLoadTaskKey(){
		int counter = SharedPrefUtil.getValue(FILE_UP_LOAD_TASK_KEY, 0);
		SharedPrefUtil.putValue(FILE_UP_LOAD_TASK_KEY, counter+1);
		return DataApplication.getContext().getPackageName()+"."+counter;
	}

}
