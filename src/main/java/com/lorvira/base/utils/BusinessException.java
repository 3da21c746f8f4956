/*
 * Unchecked exception carrying an IErrorInfo; AjaxExceptionHandler copies its code and description
 * into the JSON error response.
 */
package com.lorvira.base.utils;

public class BusinessException extends RuntimeException{
    /**
     * // 序列化UID
     */
    private static final long serialVersionUID = -8529647853441912324L;
    private IErrorInfo error;

    public BusinessException(IErrorInfo error) {
        // The message is "[code]desc"; a null error fails here before the field is set.
        super("[" + error.getCode() + "]" + error.getDesc());
        this.error = error;
    }

    public IErrorInfo getError() {
        return this.error;
    }

    public void setError(IErrorInfo error){
        this.error = error;
    }
}
