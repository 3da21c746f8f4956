/*
 * Adds numeric Date handling to a caller's GsonBuilder by registering DateSerializer and
 * DateDeserializer for Date, in milliseconds (suport) or seconds (suportToSecond); a null builder
 * yields null.
 */
package com.lorvira.base.gson;

import com.google.gson.GsonBuilder;

import java.util.Date;

/*
 *  java date 与long类型的序列化
 */

public class GsonTimestampUtil {
	
	/**
	 * 支持long类型序列化
	 * 	
	 * return GsonBuilder
	 */
	public static GsonBuilder suport(GsonBuilder gb){
		if (gb == null) {
			return null;
		}
		return gb.registerTypeAdapter(Date.class, new DateSerializer())
				  .registerTypeAdapter(Date.class, new DateDeserializer());
	}
	
	public static GsonBuilder suportToSecond(GsonBuilder gb){
		if (gb == null) {
			return null;
		}
		return gb.registerTypeAdapter(Date.class, new DateSerializer(1000L))
				  .registerTypeAdapter(Date.class, new DateDeserializer(1000L));
	}
}
