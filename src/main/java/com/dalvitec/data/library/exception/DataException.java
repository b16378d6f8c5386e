/*
 * Unchecked exception for data that breaks the expected protocol rules.
 */
package com.dalvitec.data.library.exception;

/**
 * 数据规则合法性异常
 */
public class DataException extends RuntimeException {
    public DataException(String detailMessage) {
        super(detailMessage);
    }
}
