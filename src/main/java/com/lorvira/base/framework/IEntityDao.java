/*
 * Smaller CRUD contract than IBaseDao: get by id, get all, save, update, and remove by entity or
 * by id. It adds getIdName, which takes the entity class and returns a String.
 */
package com.lorvira.base.framework;

import java.io.Serializable;
import java.util.List;

/**
 * 定义各种接口的基类，封装基本的CRUD
 *
 */
public interface IEntityDao<T, PK extends Serializable> {
    public T get(final PK id);

    public List<T> getAll();

    public void save(final T entity);

    public void remove(final T entity);

    public void removeById(final PK id);

    public void update(final T entity);

    public String getIdName(final Class<T> clazz);
}
