/*
 * Static helper that BaseDao.initializeAndUnproxy delegates to. Initializing a proxy loads it
 * here, so its session must still be open.
 */
package com.lorvira.base.utils;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;

public class HibernateUtils {

    /**
     * 初始化hibernate代理对象，返回其背后的实体；其他对象或null原样返回
     */
    @SuppressWarnings("unchecked")
    public static <T> T initializeAndUnproxy(T entity) {
        if (entity instanceof HibernateProxy) {
            Hibernate.initialize(entity);
            return (T) ((HibernateProxy) entity).getHibernateLazyInitializer().getImplementation();
        }
        return entity;
    }
}
