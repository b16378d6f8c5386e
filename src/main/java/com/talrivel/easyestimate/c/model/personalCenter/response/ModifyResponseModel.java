package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 修改密码返回实体类
 */
public class ModifyResponseModel extends BaseResponse {
}
