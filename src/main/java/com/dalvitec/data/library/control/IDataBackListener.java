/*
 * Success hands back both request and response, failure only the request, so results can be
 * matched to their requests.
 */
package com.dalvitec.data.library.control;

import com.dalvitec.data.library.model.BaseRequest;
import com.dalvitec.data.library.model.BaseResponse;

/**
 * 请求结果的回调
 */
public interface IDataBackListener {

    void onSuccess(BaseRequest baseRequest, BaseResponse baseResponse);

    void onFail(BaseRequest baseRequest);
}
