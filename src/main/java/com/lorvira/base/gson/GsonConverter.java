package com.lorvira.base.gson;

import com.lorvira.base.utils.HibernateUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;

/*
 * gson解析实体对象
 * 使用GsonBuilder
 */

public class GsonConverter { 
	
	/**
	 * 返回值sdf   "yyyy-MM-dd HH:mm:ss"
	 * @param o Object
	 * @return JsonElement
	 */
	public static JsonElement fromObject(Object o){
		return fromObjectDateFormat("yyyy-MM-dd HH:mm:ss", o);
	} 
	
	/**
	 * 返回值dateFormat
	 * @param dateFormat String
	 * @param object Object
	 * @return JsonElement
	 */
	public static JsonElement fromObjectDateFormat(String dateFormat,Object object){
		Object o = HibernateUtils.initializeAndUnproxy(object);
		return new GsonBuilder().setDateFormat(dateFormat).create().toJsonTree(o); 
	}
	
	/**
	 * 支持GsonTimestampUtil
	 * @param object Object
	 * @return JsonElement
	 */
	public static JsonElement fromObjectTimestamp(Object object){
		Object o = HibernateUtils.initializeAndUnproxy(object);
		return  GsonTimestampUtil.suport(new GsonBuilder()).create().toJsonTree(o);
	}
	
	public static JsonElement fromObjectTimestampSecond(Object object){
		Object o = HibernateUtils.initializeAndUnproxy(object);
		return  GsonTimestampUtil.suportToSecond(new GsonBuilder()).create().toJsonTree(o);
	}
}
