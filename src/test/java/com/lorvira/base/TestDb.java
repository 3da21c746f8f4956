/*
 * Builds a Hibernate SessionFactory for tests through Spring's LocalSessionFactoryBean,
 * registering the given annotated entity classes and an entity interceptor, which may be null.
 * Calling afterPropertiesSet directly performs the build that a Spring container would otherwise
 * trigger. Because the schema is recreated from the entities on every call, each test class starts
 * from empty tables.
 */
package com.lorvira.base;

import com.lorvira.base.utils.ExtendedMySQLDialect;

import java.util.Properties;

import org.hibernate.Interceptor;
import org.hibernate.SessionFactory;
import org.springframework.jdbc.datasource.DriverManagerDataSource;
import org.springframework.orm.hibernate5.LocalSessionFactoryBean;

/**
 * A session factory over the test database (see .ci/run), set up as a caller's application sets it up.
 */
public class TestDb {

    public static SessionFactory sessionFactory(Interceptor interceptor, Class<?>... entities) throws Exception {
        LocalSessionFactoryBean factory = new LocalSessionFactoryBean();
        factory.setDataSource(new DriverManagerDataSource("jdbc:mariadb://127.0.0.1:3306/base_test", "base", "base"));
        factory.setAnnotatedClasses(entities);
        factory.setEntityInterceptor(interceptor);
        Properties properties = new Properties();
        properties.setProperty("hibernate.dialect", ExtendedMySQLDialect.class.getName());
        properties.setProperty("hibernate.dialect.storage_engine", "innodb");
        // Quotes identifiers that clash with SQL keywords.
        properties.setProperty("hibernate.auto_quote_keyword", "true");
        properties.setProperty("hibernate.hbm2ddl.auto", "create");
        factory.setHibernateProperties(properties);
        factory.afterPropertiesSet();
        return factory.getObject();
    }
}
