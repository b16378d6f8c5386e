/*
 * Receives the code the task was registered with and where its data came from.
 */
package com.dalvitec.data.library.control;

/**
 * 网络或数据库任务结束的回调，fromWhere为"FROM_NET"或"FROM_DB"
 */
public interface IDataListener {

    void finishData(int registeredCode, String fromWhere);
}
