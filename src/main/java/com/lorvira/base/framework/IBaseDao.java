/*
 * Generic DAO contract over Hibernate for entity type T with key type PK. It covers lookups by id,
 * by property or by Criterion, ordered by one property ascending or descending. It also covers
 * session operations, HQL and native SQL with positional argument arrays, and paged queries that
 * return Page. The paged overloads take a page index and size, along with HQL, a prepared Criteria
 * or bare Criterion values. getHibernateTemplate and createQuery/createCriteria return the
 * underlying Hibernate objects for settings these methods do not cover.
 */
package com.lorvira.base.framework;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * BaseDao功能接口
 *
 */

public interface IBaseDao<T, PK extends Serializable> {

	/**
	 * The overload below adds a sort property and direction.
	 */
	public List<T> getAll();

	/**
	 * 获取全部实体.
	 *
	 * @param orderByProperty
	 *            排序参数.
	 * @param isAsc
	 *            是否升序.
	 */
	public List<T> getAll(String orderByProperty, boolean isAsc);

	/**
	 * 根据主键删除实体.
	 */
	public void removeById(PK id);

	//------------------------------
	// HibernateDao方法repackage
	//------------------------------
	/**
	 * 创建Criteria对象.
	 */
	public Criteria createCriteria(Criterion... criterions);

	/**
	 * 创建Criteria对象,带排序字段与升序升序.
	 */
	public Criteria createCriteria(String orderByProperty, boolean isAsc, Criterion... criterions);

	/**
	 * 根据属性名和属性值查询对象.
	 *
	 * @return 符合条件的对象列表
	 */
	public List<T> findBy(String propertyName, Object value);

	/**
	 * 根据属性名和属性值查询对象,带排序参数.
	 */
	public List<T> findBy(String propertyName, Object value, String orderByProperty, boolean isAsc);

	/**
	 * 根据属性名和属性值查询唯一对象.
	 *
	 * @return 符合条件的唯一对象 or null if not found.
	 */
	public T findUniqueBy(String propertyName, Object value);

	/**
	 * 判断对象的属性值在数据库内是否唯一.
	 */
	public boolean isUnique(T entity, String uniquePropertyNames);

	public void evit(T entity);

	//------------------------------
	// HibernateInternalDao方法repackage
	//------------------------------
	/**
	 * 支持null的get，不将hibernate的get与sessionFactory绑定起来
	 */
	public T get(PK id);

	/**
	 * saveAll below takes a whole list, and update is declared separately near the end.
	 */
	public void save(T entity);

	/**
	 * 保存集合
	 */
	public void saveAll(List<T> entities);

	/**
	 * removeById above does the same job by key instead of by entity.
	 */
	public void remove(T entity);

	public void flush();

	public void clear();

	//------------------------------
	// HibernateQueryDao方法repackage
	//------------------------------
	/**
	 * 创建Query对象.
	 * 对于需要first,max,fetchsize,cache,cacheRegion等诸多设置的函数,用该函数返回Query对象再查询.
	 */
	public Query createQuery(String queryString, Object... values);

	/**
	 * 根据查询HQL与参数列表创建Query对象.
	 * 与find()函数可进行更加灵活的操作.
	 */
	public List find(String hql, Object... values);

	/**
	 * 组装Page返回结果
	 */
	public Page pagedQuery(String hql, int pageIndex, int pageSize, Object... values);


	/**
	 * 组建Page返回结果
	 *
	 * @param values    查询参数
	 */
	public Page dataQuery(String hql, int pageIndex, int pageSize, Object... values);

	/**
	 * 使用Criteria分页
	 *
	 * @param pageIndex 页码从第一页开始
	 */
	public Page pagedQuery(Criteria criteria, final int pageIndex, final int pageSize);

	/**
	 * 使用Criteria分页,无排序参数版
	 */
	public Page pagedQuery(int pageIndex, int pageSize, Criterion... criterions);

	/**
	 * 使用Criteria分页,带排序参数
	 */
	public Page pagedQuery(int pageIndex, int pageSize, String orderByProperty, boolean isAsc, Criterion... criterions);

	//-----------------------------
	// 原生sql语句的查询
	//-----------------------------
	/**
	 * 原生SQL查询
	 *
	 */
	public List executeNativeSql(String sql, Object... values);

	/**
	 * 执行原生SQL带参更新
	 *
	 */
	public int executeNativeUpdateOrDeleteSql(String sql, Object... values);

	/**
	 * 返回初始化后的hibernateTemplate
	 *
	 */
	public HibernateTemplate getHibernateTemplate();

	/**
	 * 修改
	 *
	 */
	public void update(T t);

	/**
	 * 如果懒加载是true的话，而且session过期了，又是代理对象，那么初始化完成之后，返回unproxy的对象
	 */
	public T initializeAndUnproxy(T t);
}
