/*
 * Lists base error codes with Chinese descriptions. Each constant serves as an IErrorInfo for
 * BusinessException, and OutErrorsToMd lists them all.
 */
package com.lorvira.base.utils;

public enum BaseErrors implements IErrorInfo{
    TOKEN_ERROR("DHGH00000001","令牌验证失败"),
    NO_USERID("DHGH00000002","用户未登录"),
    TIMESTAMP_ERROR("DHGH00000003","时间戳验证失败"),
    VIRPHONE_ID_OUT_LIMIT("DHGH00000004","生成用户标识时，id超过所属类型限制"),
    VIRPHONE_ERROR("DHGH00000005","id超过所属类型限制");

    BaseErrors(String code,String desc) {
        setCode(code);
        setDesc(desc);
    }

    /**
     * Renders as "[code]desc", the same shape BusinessException uses for its message.
     */
    public String toString() {
        return "[" + this.code + "]" + this.desc;
    }

    private String code;

    public String getCode() {
        return this.code;
    }

    public void setCode(String code){
        this.code = code;
    }

    private String desc;

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc){
        this.desc = desc;
    }
}
