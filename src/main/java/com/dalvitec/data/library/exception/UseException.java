/*
 * Unchecked exception that only passes its detail message to RuntimeException.
 */
package com.dalvitec.data.library.exception;

/**
 * 使用时异常
 */
public class UseException extends RuntimeException {
    public UseException(String detailMessage) {
        super(detailMessage);
    }
}
