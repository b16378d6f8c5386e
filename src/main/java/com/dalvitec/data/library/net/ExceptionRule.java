/*
 * Result code strings kept in BaseResponse. "0" marks success and "1" a general failure, while the
 * negative codes tag specific failures such as the exception types NetWork catches.
 */
package com.dalvitec.data.library.net;

/**
 * 异常代码规则
 */
public interface ExceptionRule {
	String ACCESS_OK = "0";
	String ACCESS_FAILED = "1";
	String ACCESS_FAIL_BUT_NEED_TO_SHOW = "-20";
	String ACCESS_FAIL_DATA_RULE = "-15";
	String ACCESS_FAIL_PARSE_EXCEPTION = "-14";
	String ACCESS_FAIL_IO_EXCEPTION = "-13";
	String ACCESS_FAIL_CONNECT_TIMEOUT_EXCEPTION = "-12";
	String ACCESS_FAIL_CLIENT_PROTOCOL_EXCEPTION = "-11";
	String ACCESS_FAIL_UNSUPPORTED_ENCODING_EXCEPTION = "-10";
}
