/*
 * Abstract and stateless; each subclass supplies both the read path and the write path.
 */
package com.dalvitec.data.library.model;

/**
 * 请求的本地缓存：query在无网络时给出缓存的响应，upData写入网络响应并返回交给界面的响应
 */
public abstract class BaseDb {

    public abstract BaseResponse query(BaseRequest baseRequest);

    public abstract BaseResponse upData(BaseRequest baseRequest, BaseResponse baseResponse);
}
