/*
 * Drives a concrete ItemDao through a single test, because each step depends on the rows that
 * earlier steps left. Items a/1, b/2 and c/3 are saved, read through the finders and paging forms,
 * changed and removed inside transactions, and one row remains. Calls outside tx.execute rely on
 * HibernateTemplate supplying a session. createCriteria and createQuery run only inside a
 * transaction, since they need the current session.
 */
package com.lorvira.base.framework;

import static org.junit.Assert.*;

import com.lorvira.base.TestDb;

import java.util.Arrays;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.orm.hibernate5.HibernateTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;

public class BaseDaoTest {

    @Entity(name = "Item")
    public static class Item {
        @Id
        @GeneratedValue(strategy = GenerationType.IDENTITY)
        public Long id;
        public String name;
        public Integer num;

        public Item() {
        }

        Item(String name, int num) {
            this.name = name;
            this.num = num;
        }
    }

    /**
     * Empty subclass; BaseDao's constructor reads Item from this generic superclass.
     */
    public static class ItemDao extends BaseDao<Item, Long> {
    }

    static ItemDao dao = new ItemDao();
    static TransactionTemplate tx;

    @BeforeClass
    public static void setUp() throws Exception {
        SessionFactory sessionFactory = TestDb.sessionFactory(null, Item.class);
        dao.setSessionFactory(sessionFactory);
        // Each execute binds a session for its transaction, which the current-session methods
        // need.
        tx = new TransactionTemplate(new HibernateTransactionManager(sessionFactory));
    }

    @Test
    public void crudFindersAndQueries() {
        Item a = new Item("a", 1);
        tx.execute(s -> {
            dao.save(a);
            dao.saveAll(Arrays.asList(new Item("b", 2), new Item("c", 3)));
            return null;
        });
        assertEquals("a", dao.get(a.id).name);
        assertNull(dao.get(null));
        assertEquals(3, dao.getAll().size());
        // Descending by num puts c/3 first.
        assertEquals("c", dao.getAll("num", false).get(0).name);
        assertEquals(1, dao.findBy("name", "b").size());
        assertEquals("b", dao.findBy("num", 2, "id", true).get(0).name);
        assertEquals(3, (int) dao.findUniqueBy("name", "c").num);
        assertNull(dao.findUniqueBy("name", "x"));
        assertEquals("id", dao.getIdName(Item.class));

        // isUnique: another row with the same values, but never the entity's own row
        assertFalse(dao.isUnique(new Item("a", 9), "name"));
        // With num added the key is a/9, which no row holds.
        assertTrue(dao.isUnique(new Item("a", 9), "name,num"));
        // a is saved, so its own row is excluded and its name counts as unique.
        assertTrue(dao.isUnique(a, "name"));

        // num > 1 leaves b and c, and name <> c then leaves b.
        List<?> names = dao.find("select name from Item where num > ? and name <> ? order by num", 1, "c");
        assertEquals(Arrays.asList("b"), names);

        // page 2 of size 2 over 3 rows; the count ignores the order by
        Page page = dao.pagedQuery("from Item where num > ? order by num", 2, 2, 0);
        assertEquals(3, page.getTotalCount());
        // The offset (2 - 1) * 2 = 2 lands on c, the third row in num order.
        assertEquals("c", ((Item) page.getResult().get(0)).name);
        assertEquals(1, dao.dataQuery("from Item order by num", 2, 2).getResult().size());
        // First descending page of two: c, then b, counted with the ordering removed.
        page = dao.pagedQuery(1, 2, "num", false, Restrictions.gt("num", 0));
        assertEquals(3, page.getTotalCount());
        assertEquals("c", ((Item) page.getResult().get(0)).name);
        assertEquals(2, page.getResult().size());
        // num >= 2 matches b and c; the page size of 5 does not limit the count.
        assertEquals(2, dao.pagedQuery(1, 5, Restrictions.ge("num", 2)).getTotalCount());

        tx.execute(s -> {
            assertEquals(1, dao.executeNativeUpdateOrDeleteSql("update Item set num = ? where name = ?", 10, "a"));
            Item b = dao.findUniqueBy("name", "b");
            b.num = 20;
            dao.update(b);
            // Hibernate's auto flush writes b's pending num 20 before this query runs, so a/10 and
            // b/20 match num > 5: the count is 2 on a one-row page.
            Page inTx = dao.pagedQuery(dao.createCriteria("num", true, Restrictions.gt("num", 5)), 1, 1);
            assertEquals(2, inTx.getTotalCount());
            assertEquals(1, dao.createQuery("from Item where name = ?", "c").list().size());
            dao.remove(dao.findUniqueBy("name", "c"));
            return null;
        });
        // One selected column gives plain values, so the list holds just the number.
        assertEquals(Arrays.asList(10), dao.executeNativeSql("select num from Item where name = ?", "a"));
        assertEquals(20, (int) dao.get(dao.findUniqueBy("name", "b").id).num);
        tx.execute(s -> {
            dao.removeById(a.id);
            return null;
        });
        // c and a were removed, so only b remains.
        assertEquals(1, dao.getAll().size());
    }
}
