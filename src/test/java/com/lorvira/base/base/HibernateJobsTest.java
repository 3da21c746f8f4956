/*
 * One UserInterceptor is shared by the session factory and every test. Its user field, set just
 * before a transaction, decides which name and id the tests expect to see stamped. Each test
 * inserts its own row through insert and reads it in new sessions, so the checked values come from
 * the database rather than from a session cache.
 */
package com.lorvira.base.base;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.lorvira.base.TestDb;
import com.lorvira.base.bean.BaseBean;
import com.lorvira.base.gson.GsonConverter;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.proxy.HibernateProxy;
import org.junit.BeforeClass;
import org.junit.Test;

/** Audit stamping (AutoUpdateTimeInterceptor), date_add (ExtendedMySQLDialect) and JSON of proxies. */
public class HibernateJobsTest {

    /**
     * Extends BaseBean, whose create and update fields the assertions read; day starts at a fixed
     * instant, so the date checks know the expected value.
     */
    @Entity(name = "Stamped")
    public static class Stamped extends BaseBean {
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        public Long id;
        public String name;
        public Date day = new Date(1500000000000L);
    }

    /**
     * The tests expect the stamped user id to be the name plus "-id", which shows that getUserId,
     * not getUserName, fills the id fields.
     */
    static class UserInterceptor extends AutoUpdateTimeInterceptor {
        String user;

        public String getUserName() {
            return user;
        }

        public String getUserId() {
            return user + "-id";
        }
    }

    static UserInterceptor interceptor = new UserInterceptor();
    static SessionFactory sessionFactory;

    @BeforeClass
    public static void setUp() throws Exception {
        sessionFactory = TestDb.sessionFactory(interceptor, Stamped.class);
    }

    /**
     * Sets the user before the session opens and commits a fresh row in its own transaction,
     * returning the generated id.
     */
    private Long insert(String user) {
        interceptor.user = user;
        try (Session session = sessionFactory.openSession()) {
            session.beginTransaction();
            Stamped stamped = new Stamped();
            Long id = (Long) session.save(stamped);
            session.getTransaction().commit();
            return id;
        }
    }

    @Test
    public void stampsInsertThenUpdate() {
        Long id = insert("alice");
        Stamped stamped;
        try (Session session = sessionFactory.openSession()) {
            stamped = session.get(Stamped.class, id);
            assertEquals("alice", stamped.getCreatename());
            assertEquals("alice-id", stamped.getCreateuserid());
            assertNotNull(stamped.getCreatetime());

            // The user changes before the commit flushes the dirty entity, so the update stamp
            // carries the second user.
            interceptor.user = "bob";
            session.beginTransaction();
            // There is no update call: the entity is managed by this session, so the commit writes
            // the changed name.
            stamped.name = "changed";
            session.getTransaction().commit();
        }
        try (Session session = sessionFactory.openSession()) {
            stamped = session.get(Stamped.class, id);
            assertEquals("bob", stamped.getUpdatename());
            assertEquals("bob-id", stamped.getUpdateuserid());
            assertNotNull(stamped.getUpdatetime());
            assertEquals("alice", stamped.getCreatename());
            assertEquals("alice-id", stamped.getCreateuserid());
        }
    }

    @Test
    public void dateAddInHql() {
        Long id = insert("alice");
        try (Session session = sessionFactory.openSession()) {
            // The test expects the dialect to render date_add(value, amount, unit); the legacy ?
            // placeholder is bound at index 0.
            Object next = session.createQuery("select date_add(s.day, 1, DAY) from Stamped s where s.id = ?")
                    .setParameter(0, id).uniqueResult();
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
            assertEquals(day.format(new Date(1500000000000L + 86400000L)), day.format(next));
        }
    }

    @Test
    public void jsonOfProxy() {
        Long id = insert("alice");
        try (Session session = sessionFactory.openSession()) {
            // load returns an uninitialized proxy without querying, which the next line asserts.
            Object proxy = session.load(Stamped.class, id);
            assertTrue(proxy instanceof HibernateProxy);
            // The JSON must hold the entity's own fields, including createname from BaseBean, so
            // the converter has to see through the proxy.
            JsonObject json = GsonConverter.fromObject(proxy).getAsJsonObject();
            assertEquals("alice", json.get("createname").getAsString());
            // Default dates use the yyyy-MM-dd HH:mm:ss pattern, while the timestamp variants give
            // milliseconds and whole seconds: 1500000000000 ms becomes 1500000000 s.
            assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(1500000000000L)), json.get("day").getAsString());
            assertEquals(1500000000000L, GsonConverter.fromObjectTimestamp(proxy).getAsJsonObject().get("day").getAsLong());
            assertEquals(1500000000L, GsonConverter.fromObjectTimestampSecond(proxy).getAsJsonObject().get("day").getAsLong());
        }
    }
}
