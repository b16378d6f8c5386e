package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 保存头像返回实体类
 */
public class SavemessageResponseModel extends BaseResponse {
}
