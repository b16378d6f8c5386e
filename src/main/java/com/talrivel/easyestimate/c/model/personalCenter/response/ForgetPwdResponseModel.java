package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 忘记密码返回实体类
 */
public class ForgetPwdResponseModel extends BaseResponse{
}
