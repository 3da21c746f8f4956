/*
 * Hibernate MySQL 5 dialect that registers date_add. A call date_add(d, n, unit) is rendered as
 * date_add(d, INTERVAL n unit) and has a date result.
 */
package com.lorvira.base.utils;

import org.hibernate.dialect.MySQL5Dialect;
import org.hibernate.dialect.function.SQLFunctionTemplate;
import org.hibernate.type.DateType;

public class ExtendedMySQLDialect extends MySQL5Dialect {
    public ExtendedMySQLDialect() {
        registerFunction(
                "date_add",
                new SQLFunctionTemplate(new DateType(), "date_add(?1, INTERVAL ?2 ?3)")
        );
    }
}
