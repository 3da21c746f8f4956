/*
 * Checks the base utilities by their outputs on small inputs: the markdown table of error codes,
 * property reading with fallbacks, string conversion that reports a chosen error, money and
 * duration formatting, virtual phone numbers, and the id-list and MD5 helpers. businessError runs
 * a call and returns the BusinessException it throws. It fails the test when the call throws none,
 * and any other exception propagates with its own stack.
 */
package com.lorvira.base.utils;

import static org.junit.Assert.*;

import com.lorvira.base.framework.PropConfig;
import com.lorvira.base.junit.AssertionFailedException;
import com.lorvira.base.test.OutErrorsToMd;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.Test;

public class UtilsTest {

    private static BusinessException businessError(Callable<?> call) throws Exception {
        try {
            call.call();
        } catch (BusinessException e) {
            return e;
        }
        fail();
        return null;
    }

    @Test
    public void errorTableAsMarkdown() throws Exception {
        // System.in and System.out are swapped so main reads the updater name from input and its
        // table can be captured. finally restores both even when main throws, so later tests keep
        // the real streams.
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("张三\n".getBytes("UTF-8")));
            // Autoflush and UTF-8 ensure the Chinese text is fully captured and decodes back
            // unchanged.
            System.setOut(new PrintStream(printed, true, "UTF-8"));
            OutErrorsToMd.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String table = printed.toString("UTF-8");
        assertTrue(table.contains("> 更新人：张三"));
        // Splitting on |DHGH with limit -1 gives one more piece than there are matches, so
        // subtracting one counts the code cells. There must be exactly one per BaseErrors value.
        assertEquals(BaseErrors.values().length, table.split("\\|DHGH", -1).length - 1);
        assertTrue(table.contains("|DHGH00000005|id超过所属类型限制|"));
    }

    @Test
    public void propConfig() {
        PropConfig config = new PropConfig("config.properties");
        assertEquals("base", config.getProperty4String("name"));
        assertTrue(config.getProperty4Boolean("on"));
        // Booleans come back false for the key one and for a missing key. Doubles come back null
        // for the text key and for a missing one, rather than throwing.
        assertFalse(config.getProperty4Boolean("one"));
        assertFalse(config.getProperty4Boolean("missing"));
        assertEquals(2.5, config.getProperty4Double("rate"), 0);
        assertNull(config.getProperty4Double("text"));
        assertNull(config.getProperty4Double("missing"));
        // A file that does not exist gives a config whose reads all behave like missing keys.
        PropConfig none = new PropConfig("/none.properties");
        assertNull(none.getProperty4String("name"));
        assertFalse(none.getProperty4Boolean("on"));
        assertNull(none.getProperty4Double("rate"));
    }

    @Test
    public void convert() throws Exception {
        assertEquals(12L, (long) ConvertUtils.convertStringToLong("12", BaseErrors.NO_USERID));
        assertEquals(1.5, ConvertUtils.convertStringToDouble("1.5", BaseErrors.NO_USERID), 0);
        // A blank string gives null rather than the error code.
        assertNull(ConvertUtils.convertStringToLong(" ", BaseErrors.NO_USERID));
        assertEquals(BaseErrors.NO_USERID, businessError(() -> ConvertUtils.convertStringToLong("abc", BaseErrors.NO_USERID)).getError());
        assertEquals(BaseErrors.TOKEN_ERROR, businessError(() -> ConvertUtils.convertStringToDouble("x", BaseErrors.TOKEN_ERROR)).getError());
        // A null error code is rejected by an assertion even when the input would parse.
        try {
            ConvertUtils.convertStringToLong("1", null);
            fail();
        } catch (AssertionFailedException expected) {
        }
    }

    @Test
    public void moneyAndTime() {
        // toFen scales by 100, so 1.23 gives 123.00, and toYuan divides, so 123 gives 1.23. An
        // empty string stays empty and null stays null.
        assertEquals("123.00", MoneyUtils.toFen("1.23"));
        assertEquals("1.23", MoneyUtils.toYuan("123"));
        assertEquals("", MoneyUtils.toFen(""));
        assertNull(MoneyUtils.toYuan(null));
        // 90061 seconds is 86400 + 3600 + 60 + 1, which is one day, hour, minute and second. Units
        // that come to zero are left out, so 0 gives an empty string.
        assertEquals("1天1小时1分1秒", TimeSlotUtils.format(90061L));
        assertEquals("1年1个月", TimeSlotUtils.format(TimeSlotUtils.SEC_YEAR + TimeSlotUtils.SEC_MONTH));
        assertEquals("", TimeSlotUtils.format(0L));
    }

    @Test
    public void virtualPhone() throws Exception {
        // Customer id 25 gives 80000000025, eleven digits: 8 and the id zero-padded. User 7 of
        // that customer gives 92500000007: 9, the customer id 25, then 7 zero-padded to eleven
        // digits in all.
        String customer = VirtualPhone.generateForSaasCustomer(VirtualPhoneType.SAAS_CUSTOMER, 25);
        assertEquals("80000000025", customer);
        assertEquals("92500000007", VirtualPhone.generateForUserOfSaasCustomer(customer, 7));
        // A negative id and an oversize user id both report VIRPHONE_ID_OUT_LIMIT, while a
        // malformed customer number such as 8000 reports VIRPHONE_ERROR.
        assertEquals(BaseErrors.VIRPHONE_ID_OUT_LIMIT, businessError(() -> VirtualPhone.generateForSaasCustomer(VirtualPhoneType.SAAS_CUSTOMER, -1)).getError());
        assertEquals(BaseErrors.VIRPHONE_ERROR, businessError(() -> VirtualPhone.generateForUserOfSaasCustomer("8000", 7)).getError());
        assertEquals(BaseErrors.VIRPHONE_ID_OUT_LIMIT, businessError(() -> VirtualPhone.generateForUserOfSaasCustomer("81234567890", 12)).getError());
        try {
            // User id 0 is rejected with IllegalArgumentException, not with a BusinessException.
            VirtualPhone.generateForUserOfSaasCustomer(customer, 0);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void idsAndMd5() {
        // The duplicate 2 is dropped, so three ids give "1,2".
        assertEquals("1,2", ListIdUtils.getIdInsByList(Arrays.asList(1, 2, 2), id -> id));
        assertEquals("c4ca4238a0b923820dcc509a6f75849b", MD5Util.getMD5String("1"));
    }
}
