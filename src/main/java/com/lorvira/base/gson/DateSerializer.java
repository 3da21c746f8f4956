/*
 * Gson serializer that writes a Date as a JSON number: its epoch milliseconds divided by accurate,
 * so 1 keeps milliseconds and 1000 gives seconds.
 */
package com.lorvira.base.gson;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Date;

public class DateSerializer implements JsonSerializer<Date> {
	
	/**
	 * 精度
	 * 
	 * 1   ： 精确到毫秒
	 * 1000 : 精确到秒
	 */
	public Long accurate = 1L;
	
	public DateSerializer() {
	}
	
	/**
	 * 精度
	 * 
	 * 1   ： 精确到毫秒，默认
	 * 1000 : 精确到秒
	 */
	public DateSerializer(long accurate) {
		this.accurate = accurate;
	}
	
	public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
		long stamp = src.getTime();
		// Long division truncates, e.g. 1500 ms with accurate 1000 gives 1.
		return new JsonPrimitive(stamp / accurate);
	}
}
