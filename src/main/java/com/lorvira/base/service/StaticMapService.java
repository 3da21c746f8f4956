package com.lorvira.base.service;

import com.lorvira.base.base.IStaticMapKey;
import com.lorvira.base.base.StaticMapOrderBy;
import com.lorvira.base.bean.StaticMap;

import java.util.List;

/**
 *  service
 */
public interface StaticMapService {
	
	public List<StaticMap> getListByKey(IStaticMapKey line, StaticMapOrderBy ... orderBys);
	
	public List<StaticMap> getListByKey(IStaticMapKey line, Number numValue3,StaticMapOrderBy ... orderBys);
	
	public StaticMap getOneByKey(IStaticMapKey line);
	
	public void saveOrUpdate(StaticMap line);
	
	public StaticMap getOneByKey(IStaticMapKey line, Number numValue3);

	public String getStrValue(IStaticMapKey line);
	
	public String getStrValue(IStaticMapKey line, Number numValue3);
	
	public void setStrValue(IStaticMapKey line,String value);
	
	public void setStrValue(IStaticMapKey line, Number numValue3,String value);
	
	public void setNumValue(IStaticMapKey line, Number value);
		
	public void setNumValue(IStaticMapKey line, Number numValue3, Number numValue);
	
	public Double getDoubleValue(IStaticMapKey line, Number numValue3);
	
	public Double getDoubleValue(IStaticMapKey line);
	
}
