/*
 * Server response that adds a single usageUrl string, the address of the detector usage
 * instructions, to BaseResponse.
 */
package com.talrivel.easyestimate.c.model.main.response;

import com.dalvitec.data.library.model.BaseResponse;

/**
 * 检测仪使用说明
 */
public class InstructionResponse extends BaseResponse {
	/**
	 * 检测仪使用说明，链接的地址
	 */
	private String usageUrl;

	public String getUsageUrl() {
		return usageUrl;
	}

	public void setUsageUrl(String usageUrl) {
		this.usageUrl = usageUrl;
	}
	
}
