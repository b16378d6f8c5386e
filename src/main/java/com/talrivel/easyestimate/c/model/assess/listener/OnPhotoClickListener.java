package com.talrivel.easyestimate.c.model.assess.listener;

/**
 * 图片九宫列表
 * 
 * 用于照片上传中，图片列表上的点击事件处理
 * */
public interface OnPhotoClickListener {
	/**
	 * 点击事件处理
	 * */
	public void onPhotoClick(int position,int type);
}
