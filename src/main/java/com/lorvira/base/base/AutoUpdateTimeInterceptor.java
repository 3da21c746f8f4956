/*
 * Stamps audit fields on Hibernate entities that extend BaseBean as they are inserted or updated.
 * Hibernate calls onSave before an insert and onFlushDirty when a changed entity is flushed. Each
 * hook scans propertyNames for exact audit names and writes the current time and the user name and
 * id into the state array at the matching index. Subclasses supply that user through getUserName
 * and getUserId. An entity without a matching property is left as it is.
 */
package com.lorvira.base.base;

import com.lorvira.base.bean.BaseBean;

import java.io.Serializable;
import java.util.Date;

import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

public abstract class AutoUpdateTimeInterceptor extends EmptyInterceptor {
    private static final long serialVersionUID = 8442887143392208709L;

    public abstract String getUserName();

    public abstract String getUserId();

    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
                                String[] propertyNames, Type[] types) {
        // Only the state array is changed here, not the entity's fields. Hibernate builds the
        // UPDATE from this array, so these values are what reach the row.
        if (entity instanceof BaseBean) {
            for (int i = 0; i < propertyNames.length; i++) {
                if ("updatetime".equals(propertyNames[i])) {
                    currentState[i] = new Date();
                } else if ("updatename".equals(propertyNames[i])) {
                    currentState[i] = this.getUserName();
                } else if ("updateuserid".equals(propertyNames[i])) {
                    currentState[i] = this.getUserId();
                }
            }
        }
        // Returning true tells Hibernate that the state array may have been changed.
        return true;
    }

    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        if (entity instanceof BaseBean) {
            for (int i = 0; i < propertyNames.length; i++) {
                if ("createtime".equals(propertyNames[i])) {
                    state[i] = new Date();
                } else if ("createname".equals(propertyNames[i])) {
                    state[i] = this.getUserName();
                } else if ("createuserid".equals(propertyNames[i])) {
                    state[i] = this.getUserId();
                }
            }
        }
        return true;
    }
}
