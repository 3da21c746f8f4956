/*
 * Mapped superclass that gives entities creator and modifier name, user id and time.
 * AutoUpdateTimeInterceptor fills these by matching property names. Lombok @Data generates the
 * accessors. The user ids carry no @Expose, so Gson set to write only exposed fields leaves them
 * out.
 */
package com.lorvira.base.bean;

import com.google.gson.annotations.Expose;

import java.util.Date;

import javax.persistence.MappedSuperclass;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 基本的表（实体），自带创建和更新的人员和时间字段
 *
 */
@MappedSuperclass
@Data
public abstract class BaseBean {
    @Expose
    protected String createname;            //生成人员姓名
    @Expose
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected Date createtime;                //生成记录时间
    protected String createuserid;            //生成人员id
    protected String updateuserid;          // 修改人员id
    @Expose
    protected String updatename;            //修改人员姓名
    @Expose
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    protected Date updatetime;                //修改记录时间
}
