/*
 * Callback contract whose one method receives a Flag together with a list of strings.
 */
package com.talrivel.easyestimate.c.model.assess.observable;

import java.util.List;

/**
 * content观察者接口
 * 监听控件的事件反馈信息
 * 
 * */
public interface UploadObserver {
	public void onChange(Flag flag,List<String> list);
}
