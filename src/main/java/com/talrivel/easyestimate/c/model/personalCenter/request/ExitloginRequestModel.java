package com.talrivel.easyestimate.c.model.personalCenter.request;

import com.dalvitec.data.library.model.BaseRequest;

/**
 * 退出登陆请求实体对象
 */
public class ExitloginRequestModel extends BaseRequest{
}
