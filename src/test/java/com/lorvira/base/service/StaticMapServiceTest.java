/*
 * Runs StaticMapServiceImpl on a Hibernate session factory from TestDb, wired by the nested Spring
 * configuration, and checks how string and number values are stored and read back per key. The
 * service is given AppStaticMap as the entity to work on. The tests write values through it and
 * read them again, checking that setting a key twice replaces the row instead of adding one, that
 * the numbered overloads key on key and number together, and that lists sort by two columns.
 */
package com.lorvira.base.service;

import static org.junit.Assert.*;

import com.lorvira.base.TestDb;
import com.lorvira.base.base.IStaticMapKey;
import com.lorvira.base.base.StaticMapOrderBy;
import com.lorvira.base.bean.StaticMap;
import com.lorvira.base.service.impl.StaticMapServiceImpl;

import java.util.List;
import java.util.stream.Collectors;

import javax.persistence.Entity;

import org.hibernate.SessionFactory;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.transaction.annotation.EnableTransactionManagement;

@RunWith(SpringRunner.class)
@ContextConfiguration(classes = StaticMapServiceTest.Config.class)
public class StaticMapServiceTest {

    /** The caller's entity, named StaticMap for the service's HQL. */
    @Entity(name = "StaticMap")
    public static class AppStaticMap extends StaticMap {
    }

    /**
     * Keys whose stored value is the constant's own name. UNKNOWN is never written, so reading it
     * shows what the service returns for a key with no row.
     */
    enum Key implements IStaticMapKey {
        NAME, CITY, RATE, LIMIT, LIST, UNKNOWN;

        public String getValue() {
            return name();
        }
    }

    @Configuration
    @EnableTransactionManagement
    static class Config {
        @Bean
        public SessionFactory sessionFactory() throws Exception {
            return TestDb.sessionFactory(null, AppStaticMap.class);
        }

        @Bean
        public HibernateTransactionManager transactionManager(SessionFactory sessionFactory) {
            return new HibernateTransactionManager(sessionFactory);
        }

        @Bean
        public StaticMapServiceImpl staticMapService() {
            StaticMapServiceImpl service = new StaticMapServiceImpl();
            // Set before the bean is returned, so the service knows the caller's entity class
            // before any test calls it.
            service.setStaticMapClass(AppStaticMap.class);
            return service;
        }
    }

    @Autowired
    StaticMapService service;

    @Test
    public void valuesByKey() {
        service.setStrValue(Key.NAME, "a");
        // Setting NAME a second time must leave a single row holding the last value, as the size
        // check on the next lines confirms.
        service.setStrValue(Key.NAME, "b");
        assertEquals("b", service.getStrValue(Key.NAME));
        assertEquals(1, service.getListByKey(Key.NAME).size());

        // The numbered overload stores under key and number together, so CITY with 8, never
        // written, reads back as null.
        service.setStrValue(Key.CITY, 7, "x");
        assertEquals("x", service.getStrValue(Key.CITY, 7));
        assertNull(service.getStrValue(Key.CITY, 8));

        service.setNumValue(Key.RATE, 1.5);
        service.setNumValue(Key.RATE, 2.5);
        // A delta of 0 demands exact equality, which holds here because 2.5 and 9.0 are exact in
        // binary floating point.
        assertEquals(2.5, service.getDoubleValue(Key.RATE), 0);
        assertEquals(1, service.getListByKey(Key.RATE).size());
        service.setNumValue(Key.LIMIT, 3, 9);
        assertEquals(9.0, service.getDoubleValue(Key.LIMIT, 3), 0);

        // A key with no row gives null from both getters, not zero or an exception.
        assertNull(service.getStrValue(Key.UNKNOWN));
        assertNull(service.getDoubleValue(Key.UNKNOWN));
    }

    @Test
    public void listOrderedByTwoColumns() {
        service.setStrValue(Key.LIST, 1, "b");
        service.setStrValue(Key.LIST, 2, "a");
        service.setStrValue(Key.LIST, 3, "a");
        // Ordered by str_value1 ascending, then by id descending among ties. Rows 2 and 3 share
        // "a", and the later insert has the higher id, so 3 comes before 2; row 1 with "b" is
        // last. The numbers passed to setStrValue come back in num_value3 as doubles, giving [3.0,
        // 2.0, 1.0].
        List<StaticMap> list = service.getListByKey(Key.LIST, StaticMapOrderBy.STR_VALUE1, StaticMapOrderBy.ID_DESC);
        assertEquals("[3.0, 2.0, 1.0]", list.stream().map(StaticMap::getNum_value3).collect(Collectors.toList()).toString());
    }
}
