/*
 * Contract for an error's code and description, read by BusinessException and the Markdown
 * exporter.
 */
package com.lorvira.base.utils;

public interface IErrorInfo {

    String getCode();
    void setCode(String code);

    String getDesc();
    void setDesc(String desc);
}
