package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 获取验证码返回实体类
 */
public class GetcodeResponseModel extends BaseResponse{
}
