/*
 * Callbacks for an upload task identified by its key: creation with total size, byte progress,
 * failure with a message, task end, and four onItemOver overloads carrying successively more
 * details of a finished item.
 */
package com.dalvitec.data.upload.fileProtocol;

public interface IUpLoadListener {
	
	public void onTaskCreate(String taskKey,long totalSize);
	
	public void onTaskProgress(String taskKey,long currentSize,long totalSize);
	
	public void onTaskFail(String taskKey,String message);
	
	public void onItemOver(String taskKey,String nativePath);
	
	public void onItemOver(String taskKey,String nativePath,String ossUrl);
	
	public void onItemOver(String taskKey,String nativePath,String ossKey,String fileName,String fileType);
	
	public void onItemOver(String taskKey,String nativePath,String ossKey,String fileName,String fileType,String fileUrl);
	
	public void onTaskOver(String taskKey);
	
}
