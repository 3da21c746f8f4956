/*
 * Gson deserializer that reads a JSON number and multiplies it by accurate to get milliseconds for
 * a Date.
 */
package com.lorvira.base.gson;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateDeserializer implements JsonDeserializer<Date> {

	/**
	 * 精度，与DateSerializer相同
	 * 
	 * 1   ： 精确到毫秒
	 * 1000 : 精确到秒
	 */
	public Long accurate = 1L;

	public DateDeserializer() {
	}

	public DateDeserializer(long accurate) {
		this.accurate = accurate;
	}

	/**
	 * For example, with accurate 1000 the value 1500000000 becomes 1500000000000 ms; getAsLong
	 * throws on non-numeric input.
	 */
	public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
		return new Date(json.getAsLong() * accurate);
	}
}
