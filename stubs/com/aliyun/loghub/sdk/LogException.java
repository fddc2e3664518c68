package com.aliyun.loghub.sdk;

/** REPLACEMENT for the Aliyun log client's LogException: a post that did not reach the store. */
public class LogException extends Exception {
    public LogException(String message, Throwable cause) {
        super(message, cause);
    }
}
