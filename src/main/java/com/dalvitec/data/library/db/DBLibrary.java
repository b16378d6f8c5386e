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
        TaskModel temp = DataControl.getInstance().checkControl(registeredCode);
        if (null != temp) {
            BaseResponse response = null;
            switch (style) {
                case QUERY:
                    response = temp.getBaseDb().query(temp.getBaseRequest());
                    break;
                case UP_DATA:
                    response = temp.getBaseDb().upData(temp.getBaseRequest(), temp.getBaseResponse());
                    break;
            }
            temp.setBaseResponse(response);
            if (listener != null)
                listener.finishData(temp.getRegisteredCode(), "FROM_DB");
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
