package com.dalvitec.data.upload.fileProtocol;

/**
 * Callbacks for one upload task, keyed by taskKey. The onItemOver overloads differ only in how
 * much result detail they pass.
 */
public interface IUpLoadListener {
	
	public void onTaskCreate(String taskKey,long totalSize);
	
	public void onTaskProgress(String taskKey,long currentSize,long totalSize);
	
	public void onTaskFail(String taskKey,String verbose);
	
	public void onItemOver(String taskKey,String fileKey);
	
	public void onItemOver(String taskKey,String fileKey,String res);
	
	public void onItemOver(String taskKey,String fileKey,String reUrl,String taskName,String nativePath);
	
	public void onItemOver(String taskKey,String fileKey,String reUrl,String taskName,String nativePath,String request);
	
	public void onTaskOver(String taskKey);
	
}
