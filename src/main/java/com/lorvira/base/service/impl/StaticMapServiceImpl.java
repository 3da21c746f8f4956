/*
 * Looks up and stores StaticMap rows by key, optionally narrowed by num_value3, through BaseDao's
 * find and save. Every single-value read and write goes through getOneByKey, which takes the first
 * row under StaticMapOrderBy.ID_DESC; setters change that row or, when none matches, create one
 * from staticMapClass with the key and num_value3 filled in. String values live in str_value1 and
 * numbers in num_value1.
 */
package com.lorvira.base.service.impl;

import com.lorvira.base.base.IStaticMapKey;
import com.lorvira.base.base.StaticMapOrderBy;
import com.lorvira.base.bean.StaticMap;
import com.lorvira.base.framework.BaseDao;
import com.lorvira.base.junit.AssertEx;
import com.lorvira.base.service.StaticMapService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 *  service
 */
@Service
public class StaticMapServiceImpl extends BaseDao<StaticMap,Long> implements StaticMapService {

	/**
	 * Must be set to a StaticMap type with an accessible no-argument constructor before a setter
	 * has to create a row.
	 */
	private Class staticMapClass = null;
	
	/**
	 * 获取默认实现的staticMap
	 * @return
	 */
	public StaticMap getNew() {
		// Returns null when no class is configured or instantiation fails; the setters then fail
		// at map.setKey.
		if(staticMapClass==null) {
			return null;
		}

		StaticMap map=null;
		try {
			map = (StaticMap)staticMapClass.newInstance();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}

		return map;
	}

	
	public List<StaticMap> getListByKey(IStaticMapKey key,Number numValue3, StaticMapOrderBy ... orderBys) {
		AssertEx.assertNotNull(key);

		List<Object> params = new ArrayList<Object>();
		// Positional ? parameters carry the values, and params are added in the same order as the
		// placeholders.
		StringBuffer hql =  new StringBuffer(" from StaticMap where key = ?");
		params.add(key.getValue());
		
		if(numValue3!=null) {
			hql.append(" and num_value3 = ?");
			// num_value3 is compared as a double, so integer 5 matches a stored 5.0.
			params.add(numValue3.doubleValue());
		}
		
		if (orderBys!=null && orderBys.length>0) {
			hql.append(" order by ");
			StringBuffer orderByStr = new StringBuffer();
			for (StaticMapOrderBy orderBy : orderBys) {
				orderByStr.append(","+orderBy.getOrderBy());
			}
			// Order clauses are joined with commas, e.g. two orderBys give ",a,b" and substring(1)
			// drops the leading comma to "a,b".
			hql.append(orderByStr.substring(1));
		}
		
		return super.find(hql.toString(), params.toArray());
	}
	
	public List<StaticMap> getListByKey(IStaticMapKey key,StaticMapOrderBy ... orderBys) {
		return getListByKey(key, null, orderBys);
	}
	
	public StaticMap getOneByKey(IStaticMapKey key,Number numValue3) {
		List<StaticMap> list = getListByKey(key,numValue3,StaticMapOrderBy.ID_DESC);
		// Zero matches give null; with several, only the first under ID_DESC is used.
		if ( list ==null || list.size() == 0 ) {
			return null;
		}
		return list.get(0);
	}
	
	
	public StaticMap getOneByKey(IStaticMapKey key) {
		return getOneByKey(key, null);
	}
	
	@Transactional(readOnly=false)
	public void saveOrUpdate(StaticMap staticMap) {
		super.save(staticMap);
	}

	public String getStrValue(IStaticMapKey key, Number numValue3) {
		StaticMap map = getOneByKey(key,numValue3);
		if (map == null) {
			return null;
		}
		return map.getStr_value1();
	}

	public String getStrValue(IStaticMapKey key) {
		return getStrValue(key, null);
	}
	
	@Transactional(readOnly=false)
	public void setStrValue(IStaticMapKey key, Number numValue3, String value) {
		StaticMap map = getOneByKey(key,numValue3);
		if(map ==null) {
			map = getNew();
			map.setKey(key.getValue());
			// A new row gets numValue3 as a double, or null when none was given.
			map.setNum_value3(numValue3==null?null:numValue3.doubleValue());
		}

		map.setStr_value1(value);
		saveOrUpdate(map);
	}
	
	@Transactional(readOnly=false)
	public void setStrValue(IStaticMapKey key, String value) {
		setStrValue(key,null,value);
	}

	@Transactional(readOnly=false)
	public void setNumValue(IStaticMapKey key,Number numValue3, Number number) {
		StaticMap map = getOneByKey(key,numValue3);
		if(map ==null) {
			map = getNew();
			map.setKey(key.getValue());
			map.setNum_value3(numValue3==null?null:numValue3.doubleValue());
		}
		
		// Only num_value1 changes; a null number throws NullPointerException here.
		map.setNum_value1(number.doubleValue());
		saveOrUpdate(map);
	}
	
	@Transactional(readOnly=false)
	public void setNumValue(IStaticMapKey key, Number number) {
		setNumValue(key, null, number);
	}
	
	public Double getDoubleValue(IStaticMapKey key,Number numValue3) {
		StaticMap map = getOneByKey(key,numValue3);
		if (map == null) {
			return null;
		}
		
		return map.getNum_value1();
	}
	
	public Double getDoubleValue(IStaticMapKey key) {
		return getDoubleValue(key,null);
	}
	
	
	public Class getStaticMapClass() {
		return staticMapClass;
	}

	public void setStaticMapClass(Class staticMapClass) {
		this.staticMapClass = staticMapClass;
	}
	
}
