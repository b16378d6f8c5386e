/*
 * Runs one database query or update for a registered task on its own thread and stores the result
 * in that task. run looks the task up by registeredCode through DataControl and does nothing if
 * none comes back. Otherwise it calls the task's database object according to style, then notifies
 * the listener with the tag "FROM_DB". The listener must be set before the thread starts, or no
 * callback fires.
 */
package com.dalvitec.data.library.db;

import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.IDataListener;
import com.dalvitec.data.library.control.TaskModel;
import com.dalvitec.data.library.model.BaseResponse;

/**
 * 数据库总控制类
 */
public class DBLibrary extends Thread {
    private int registeredCode;
    private DbStyle style;
    private IDataListener listener;

    public DBLibrary(int registeredCode, DbStyle style) {
        this.registeredCode = registeredCode;
        this.style = style;
    }

    @Override
    public void run() {
        super.run();
        TaskModel taskModel = DataControl.getInstance().checkControl(registeredCode);
        if (null != taskModel) {
            BaseResponse response = null;
            // UP_DATA passes the task's current response along with the request. A style with no
            // case leaves response null, and that null then replaces the task's response.
            switch (style) {
                case QUERY:
                    response = taskModel.getBaseDb().query(taskModel.getBaseRequest());
                    break;
                case UP_DATA:
                    response = taskModel.getBaseDb().upData(taskModel.getBaseRequest(), taskModel.getBaseResponse());
                    break;
            }
            taskModel.setBaseResponse(response);
            if (listener != null)
                listener.finishData(taskModel.getRegisteredCode(), "FROM_DB");
        }
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setListener(IDataListener listener) {
        this.listener = listener;
    }
}
