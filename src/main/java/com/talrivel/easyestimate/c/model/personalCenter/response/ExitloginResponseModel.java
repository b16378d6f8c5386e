package com.talrivel.easyestimate.c.model.personalCenter.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 *
 * 退出登陆返回实体对象
 */
public class ExitloginResponseModel extends BaseResponse {

}
