/*
 * Generic reply envelope that Gson fills from the server's JSON. UpdateSafeKeyPresenter treats
 * non-null data as success and otherwise passes on errorInfo, which may itself be null.
 */
package com.ixdetia.educationroom.base;

/**
 * The room server's reply: data on success, errorInfo on a refusal.
 */
public class BaseResponse<T> {
    private T data;
    private ErrorInfoBean errorInfo;

    public T getData() {
        return data;
    }

    public ErrorInfoBean getErrorInfo() {
        return errorInfo;
    }

    public static class ErrorInfoBean {
        private String message;

        public String getMessage() {
            return message;
        }
    }
}
