/*
 * Runs one network request for a registered task on its own thread. run fetches the task from
 * DataControl by registeredCode and skips everything when none comes back. Otherwise
 * NetWork.doPost fills in the task's response, and then the listener is told with the tag
 * "FROM_NET".
 */
package com.dalvitec.data.library.net;

import com.dalvitec.data.library.control.DataControl;
import com.dalvitec.data.library.control.IDataListener;
import com.dalvitec.data.library.control.TaskModel;

/**
 * 网络库总控制类
 */
public class NetLibrary extends Thread {
    private int registeredCode;
    private IDataListener listener;

    public NetLibrary(int registeredCode) {
        this.registeredCode = registeredCode;
    }

    @Override
    public void run() {
        super.run();
        TaskModel taskModel = DataControl.getInstance().checkControl(registeredCode);
        if (null != taskModel) {
            // doPost turns every caught Exception into an error response, so the listener is still
            // reached after a failed request.
            NetWork.doPost(taskModel);
            if (listener != null)
                listener.finishData(taskModel.getRegisteredCode(), "FROM_NET");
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
