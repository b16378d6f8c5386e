/*
 * Carries one request through its whole life: HandleControl fills it, DataControl stores, filters
 * and runs it, and onReceive reads its response and listener back. It is plain mutable state with
 * no locking.
 */
package com.dalvitec.data.library.control;

import com.dalvitec.data.common.dialog.LoadingStyle;
import com.dalvitec.data.library.model.BaseDb;
import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

import java.io.Serializable;

/**
 * 处理请求model
 */
public class TaskModel implements Serializable {

    /**
     * 请求的注册号
     */
    private int registeredCode;
    /**
     * 请求的url
     */
    private String IName;
    /**
     * 请求体
     */
    private BaseRequest baseRequest;
    /**
     * 响应体
     */
    private BaseResponse baseResponse;
    /**
     * 响应反射体的类名
     */
    private Class<? extends BaseResponse> responseClazz;
    /**
     * 操作本地数据库的对象，解析数据库用
     */
    private BaseDb baseDb;
    /**
     * 请求的回调
     */
    private IDataBackListener iDataBackListener;
    /**
     * loading的样式
     */
    private LoadingStyle style;
    /**
     * 是否已经执行完毕
     */
    private boolean isFinish;
    /**
     * 测试数据，测试完成数据直接返回
     *
     */
    private String testData;

    /**
     * 异常结果码处理数据
     */
    private String exceptionResponseData;

    /**
     * Key in DataControl's registry and the value the finish broadcast carries; it comes from
     * DataControl.checkRegisteredCode.
     */
    public int getRegisteredCode() {
        return registeredCode;
    }

    public void setRegisteredCode(int registeredCode) {
        this.registeredCode = registeredCode;
    }

    /**
     * Holds the URL resolved by checkUrl, which DataControl uses as the key for its 200 ms
     * throttle and, together with the listener, to spot duplicate running tasks.
     */
    public String getIName() {
        return IName;
    }

    public void setIName(String IName) {
        this.IName = IName;
    }

    public BaseRequest getBaseRequest() {
        return baseRequest;
    }

    public void setBaseRequest(BaseRequest baseRequest) {
        this.baseRequest = baseRequest;
    }

    public BaseResponse getBaseResponse() {
        return baseResponse;
    }

    public void setBaseResponse(BaseResponse baseResponse) {
        this.baseResponse = baseResponse;
    }

    public Class<? extends BaseResponse> getResponseClazz() {
        return responseClazz;
    }

    public void setResponseClazz(Class<? extends BaseResponse> responseClazz) {
        this.responseClazz = responseClazz;
    }

    public BaseDb getBaseDb() {
        return baseDb;
    }

    public void setBaseDb(BaseDb baseDb) {
        this.baseDb = baseDb;
    }

    /**
     * Compared by reference in the duplicate check, so separate listener objects never count as
     * duplicates.
     */
    public IDataBackListener getiDataBackListener() {
        return iDataBackListener;
    }

    public void setiDataBackListener(IDataBackListener iDataBackListener) {
        this.iDataBackListener = iDataBackListener;
    }

    public LoadingStyle getStyle() {
        return style;
    }

    public void setStyle(LoadingStyle style) {
        this.style = style;
    }

    /**
     * Set true when DataControl filters, finishes or gives up on the task; finished tasks stop
     * blocking duplicates and are the only ones clearDataForMemory drops.
     */
    public boolean isFinish() {
        return isFinish;
    }

    public void setIsFinish(boolean isFinish) {
        this.isFinish = isFinish;
    }

    /**
     * Any non-null value makes DataControl take the network path even when no network is
     * available.
     */
    public String getTestData() {
        return testData;
    }

    public void setTestData(String testData) {
        this.testData = testData;
    }

    /**
     * Passed to DataApplication.tokenInvalid when the result code is a configured token error.
     */
    public String getExceptionResponseData() {
        return exceptionResponseData;
    }

    public void setExceptionResponseData(String exceptionResponseData) {
        this.exceptionResponseData = exceptionResponseData;
    }
}
