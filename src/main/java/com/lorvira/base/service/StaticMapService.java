/*
 * Contract for reading and writing StaticMap entries found by an IStaticMapKey, optionally
 * narrowed by a numeric numValue3. Each overload without numValue3 matches one with it; getters
 * return a string or double value of the matching entry and setters store one, while the list form
 * also accepts sort orders.
 */
package com.lorvira.base.service;

import com.lorvira.base.base.IStaticMapKey;
import com.lorvira.base.base.StaticMapOrderBy;
import com.lorvira.base.bean.StaticMap;

import java.util.List;

/**
 *  service
 */
public interface StaticMapService {
	
	public List<StaticMap> getListByKey(IStaticMapKey key, StaticMapOrderBy ... orderBys);
	
	public List<StaticMap> getListByKey(IStaticMapKey key, Number numValue3,StaticMapOrderBy ... orderBys);
	
	public StaticMap getOneByKey(IStaticMapKey key);
	
	public void saveOrUpdate(StaticMap staticMap);
	
	public StaticMap getOneByKey(IStaticMapKey key, Number numValue3);

	public String getStrValue(IStaticMapKey key);
	
	public String getStrValue(IStaticMapKey key, Number numValue3);
	
	public void setStrValue(IStaticMapKey key,String value);
	
	public void setStrValue(IStaticMapKey key, Number numValue3,String value);
	
	public void setNumValue(IStaticMapKey key, Number value);
		
	public void setNumValue(IStaticMapKey key, Number numValue3, Number numValue);
	
	public Double getDoubleValue(IStaticMapKey key, Number numValue3);
	
	public Double getDoubleValue(IStaticMapKey key);
	
}
