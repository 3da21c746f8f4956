/*
 * Generic Hibernate data access: a subclass fixes the entity class through its type arguments, and
 * the entity-bound methods query and write that class. Most calls go through a HibernateTemplate
 * created in setSessionFactory, which must therefore run before any other method. Private helpers
 * add restrictions or bind positional parameters. The paged variants count matching rows before
 * fetching one page, and wrap both results in Page.
 */
package com.lorvira.base.framework;

import com.lorvira.base.utils.HibernateUtils;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projection;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.internal.CriteriaImpl;
import org.hibernate.metadata.ClassMetadata;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.orm.hibernate5.HibernateTemplate;

/**
 * IBaseDao与IEntityDao的hibernate实现，实体类型取自子类的泛型参数
 * 查询在当前事务的session中执行，无事务时由hibernateTemplate打开session；
 * createQuery与createCriteria返回的对象使用当前事务的session
 */
@SuppressWarnings({"unchecked", "deprecation"})
public abstract class BaseDao<T, PK extends Serializable> implements IBaseDao<T, PK>, IEntityDao<T, PK> {

	protected Class<T> entityClass;

	private SessionFactory sessionFactory;

	private HibernateTemplate hibernateTemplate;

	// Walks up the superclass chain to the first parameterized supertype and takes its first type
	// argument: for ItemDao extends BaseDao<Item, Long> that is Item. A subclass with no concrete
	// arguments in its chain walks past Object, gets null and throws NullPointerException.
	public BaseDao() {
		Type type = getClass().getGenericSuperclass();
		while (!(type instanceof ParameterizedType)) {
			type = ((Class<?>) type).getGenericSuperclass();
		}
		entityClass = (Class<T>) ((ParameterizedType) type).getActualTypeArguments()[0];
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		this.sessionFactory = sessionFactory;
		this.hibernateTemplate = new HibernateTemplate(sessionFactory);
	}

	public HibernateTemplate getHibernateTemplate() {
		return hibernateTemplate;
	}

	/**
	 * 当前事务的session
	 */
	protected Session getSession() {
		// getCurrentSession needs a session bound to the current context, such as one opened by a
		// transaction manager, and throws otherwise; the public createCriteria and createQuery
		// rely on it.
		return sessionFactory.getCurrentSession();
	}

	public T get(PK id) {
		// A null id returns null without a query, and an unknown id also yields null because
		// HibernateTemplate.get does not throw for a missing row.
		if (id == null) {
			return null;
		}
		return getHibernateTemplate().get(entityClass, id);
	}

	public List<T> getAll() {
		return getHibernateTemplate().loadAll(entityClass);
	}

	public List<T> getAll(String orderByProperty, boolean isAsc) {
		return (List<T>) getHibernateTemplate().findByCriteria(
				DetachedCriteria.forClass(entityClass).addOrder(order(orderByProperty, isAsc)));
	}

	public void save(T entity) {
		// saveOrUpdate inserts a transient entity and updates a detached one; with an
		// identity-generated key the insert runs at once and fills in the id.
		getHibernateTemplate().saveOrUpdate(entity);
	}

	public void saveAll(List<T> entities) {
		for (T entity : entities) {
			save(entity);
		}
	}

	public void update(T t) {
		getHibernateTemplate().update(t);
	}

	public void remove(T entity) {
		getHibernateTemplate().delete(entity);
	}

	public void removeById(PK id) {
		remove(get(id));
	}

	public Criteria createCriteria(Criterion... criterions) {
		return createCriteria(getSession(), criterions);
	}

	public Criteria createCriteria(String orderByProperty, boolean isAsc, Criterion... criterions) {
		return createCriteria(criterions).addOrder(order(orderByProperty, isAsc));
	}

	public List<T> findBy(String propertyName, Object value) {
		return (List<T>) getHibernateTemplate().findByCriteria(
				DetachedCriteria.forClass(entityClass).add(Restrictions.eq(propertyName, value)));
	}

	public List<T> findBy(String propertyName, Object value, String orderByProperty, boolean isAsc) {
		return (List<T>) getHibernateTemplate().findByCriteria(DetachedCriteria.forClass(entityClass)
				.add(Restrictions.eq(propertyName, value)).addOrder(order(orderByProperty, isAsc)));
	}

	public T findUniqueBy(String propertyName, Object value) {
		// uniqueResult gives null when nothing matches and throws NonUniqueResultException when
		// several rows do, so the property should identify one row.
		return getHibernateTemplate().execute(session -> (T) createCriteria(session,
				Restrictions.eq(propertyName, value)).uniqueResult());
	}

	/**
	 * uniquePropertyNames为逗号分隔的属性名，没有其他id的记录持有相同的值时返回true
	 */
	public boolean isUnique(T entity, String uniquePropertyNames) {
		return getHibernateTemplate().execute(session -> {
			ClassMetadata metadata = sessionFactory.getClassMetadata(entityClass);
			Criteria criteria = createCriteria(session).setProjection(Projections.rowCount());
			// Names are split on commas and trimmed, and each adds an equality that must hold
			// together with the others: with rows a/1, b/2 and c/3, a new item a/9 clashes on
			// "name" but not on "name,num".
			for (String name : uniquePropertyNames.split(",")) {
				criteria.add(Restrictions.eq(name.trim(), metadata.getPropertyValue(entity, name.trim())));
			}
			// An unsaved entity has a null identifier and is compared against all rows; a saved
			// one excludes its own row, so it never clashes with itself.
			Object id = sessionFactory.getPersistenceUnitUtil().getIdentifier(entity);
			if (id != null) {
				criteria.add(Restrictions.ne(metadata.getIdentifierPropertyName(), id));
			}
			return ((Number) criteria.uniqueResult()).longValue() == 0;
		});
	}

	public void evit(T entity) {
		getHibernateTemplate().evict(entity);
	}

	public void flush() {
		getHibernateTemplate().flush();
	}

	public void clear() {
		getHibernateTemplate().clear();
	}

	public Query createQuery(String queryString, Object... values) {
		return createQuery(getSession(), queryString, values);
	}

	// Binds values to ? from position 0; the list holds entities, single values or Object[] rows,
	// depending on the select clause.
	public List find(String hql, Object... values) {
		return getHibernateTemplate().execute(session -> createQuery(session, hql, values).list());
	}

	public Page pagedQuery(String hql, int pageIndex, int pageSize, Object... values) {
		return getHibernateTemplate().execute(session -> {
			// Derives the count HQL by a plain text search: the part from the first "from" up to
			// the last "order by", found case-insensitively, gets select count(*) in front. For
			// example, "from Item where num > ? order by num" becomes "select count(*) from Item
			// where num > ? ". The first "from" must therefore start the main FROM clause, and HQL
			// without "from" makes substring throw.
			String lower = hql.toLowerCase();
			int orderBy = lower.lastIndexOf("order by");
			String countHql = "select count(*) " + hql.substring(lower.indexOf("from"), orderBy < 0 ? hql.length() : orderBy);
			// The count query receives the same values, so ? placeholders may appear only between
			// from and order by.
			long totalCount = ((Number) createQuery(session, countHql, values).uniqueResult()).longValue();
			return new Page(page(createQuery(session, hql, values), pageIndex, pageSize).list(), totalCount, pageIndex, pageSize);
		});
	}

	/**
	 * 只查询当页数据，不统计总条数（totalCount为-1）
	 */
	public Page dataQuery(String hql, int pageIndex, int pageSize, Object... values) {
		List result = getHibernateTemplate().execute(session -> page(createQuery(session, hql, values), pageIndex, pageSize).list());
		return new Page(result, -1, pageIndex, pageSize);
	}

	// Changes the caller's Criteria in place. It counts rows with the ordering removed, restores
	// the projection and ordering, and then fetches one page, leaving the page limits set. The
	// Criteria's session must still be open.
	public Page pagedQuery(Criteria criteria, final int pageIndex, final int pageSize) {
		CriteriaImpl impl = (CriteriaImpl) criteria;
		Projection projection = impl.getProjection();
		// 统计总数时去掉排序
		List<CriteriaImpl.OrderEntry> orderEntries = new ArrayList<CriteriaImpl.OrderEntry>();
		// Each entry is copied by next before the loop's remove drops it, so the Criteria has no
		// ordering while it is counted.
		for (Iterator<CriteriaImpl.OrderEntry> it = impl.iterateOrderings(); it.hasNext(); it.remove()) {
			orderEntries.add(it.next());
		}
		long totalCount = ((Number) criteria.setProjection(Projections.rowCount()).uniqueResult()).longValue();
		// setProjection also switches the result transformer to PROJECTION, so when there was no
		// original projection ROOT_ENTITY is put back and list returns entities.
		criteria.setProjection(projection);
		if (projection == null) {
			criteria.setResultTransformer(CriteriaSpecification.ROOT_ENTITY);
		}
		for (CriteriaImpl.OrderEntry orderEntry : orderEntries) {
			criteria.addOrder(orderEntry.getOrder());
		}
		criteria.setFirstResult((pageIndex - 1) * pageSize).setMaxResults(pageSize);
		return new Page(criteria.list(), totalCount, pageIndex, pageSize);
	}

	public Page pagedQuery(int pageIndex, int pageSize, Criterion... criterions) {
		return getHibernateTemplate().execute(session -> pagedQuery(createCriteria(session, criterions), pageIndex, pageSize));
	}

	public Page pagedQuery(int pageIndex, int pageSize, String orderByProperty, boolean isAsc, Criterion... criterions) {
		return getHibernateTemplate().execute(session -> pagedQuery(
				createCriteria(session, criterions).addOrder(order(orderByProperty, isAsc)), pageIndex, pageSize));
	}

	public List executeNativeSql(String sql, Object... values) {
		return getHibernateTemplate().execute(session -> setParameters(session.createNativeQuery(sql), 1, values).list());
	}

	public int executeNativeUpdateOrDeleteSql(String sql, Object... values) {
		return getHibernateTemplate().execute(session -> setParameters(session.createNativeQuery(sql), 1, values).executeUpdate());
	}

	public T initializeAndUnproxy(T t) {
		return HibernateUtils.initializeAndUnproxy(t);
	}

	public String getIdName(Class<T> clazz) {
		return sessionFactory.getClassMetadata(clazz).getIdentifierPropertyName();
	}

	private Criteria createCriteria(Session session, Criterion... criterions) {
		// With no criterions the varargs array is empty and the Criteria selects every row of
		// entityClass; several criterions are combined with AND.
		Criteria criteria = session.createCriteria(entityClass);
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	private Query createQuery(Session session, String queryString, Object... values) {
		return setParameters(session.createQuery(queryString), 0, values);
	}

	// 按位置设置?参数：HQL从0开始，原生SQL从1开始
	private static <Q extends Query> Q setParameters(Q query, int first, Object... values) {
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				query.setParameter(first + i, values[i]);
			}
		}
		return query;
	}

	private static Query page(Query query, int pageIndex, int pageSize) {
		// int offset (pageIndex - 1) * pageSize: page 2 of size 2 skips 2 rows and returns at most
		// 2. pageIndex below 1 gives a negative offset, and very large products overflow int.
		return query.setFirstResult((pageIndex - 1) * pageSize).setMaxResults(pageSize);
	}

	private static Order order(String orderByProperty, boolean isAsc) {
		return isAsc ? Order.asc(orderByProperty) : Order.desc(orderByProperty);
	}
}
