/*
 * Checks the JSON helpers by exact output strings, so each expected literal fixes field order,
 * string versus number, and date encoding. The fixed date has a non-zero millisecond part, which
 * shows where the seconds form loses precision.
 */
package com.lorvira.base.gson;

import static org.junit.Assert.*;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lorvira.base.base.EnumSelectUtils;
import com.lorvira.base.base.IEnumToSelectJson;
import com.lorvira.base.junit.AssertionFailedException;
import com.lorvira.base.utils.ResponseJsonBuilder;
import com.lorvira.base.utils.RestParamList;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

/** JSON jobs: dates in GsonTimestampUtil and GsonConverter, RestParamList, EnumSelectUtils, ResponseJsonBuilder. */
public class JsonTest {

    static final Date DATE = new Date(1500000000123L);

    @Test
    public void datesRoundTrip() {
        Gson millis = GsonTimestampUtil.suport(new GsonBuilder()).create();
        assertEquals("1500000000123", millis.toJson(DATE));
        assertEquals(DATE, millis.fromJson(millis.toJson(DATE), Date.class));
        Gson seconds = GsonTimestampUtil.suportToSecond(new GsonBuilder()).create();
        assertEquals("1500000000", seconds.toJson(DATE));
        // Reading the seconds form back yields 1500000000000 ms, so the 123 ms are lost.
        assertEquals(new Date(1500000000000L), seconds.fromJson(seconds.toJson(DATE), Date.class));
        // A null builder comes back as null rather than raising.
        assertNull(GsonTimestampUtil.suport(null));

        assertEquals(new GsonBuilder().setDateFormat("yyyy/MM/dd").create().toJson(DATE),
                GsonConverter.fromObjectDateFormat("yyyy/MM/dd", DATE).toString());
        // Dates inside RestParamList become millisecond numbers, and a null list prints as an
        // empty string, not [].
        assertEquals("[1500000000123]", new RestParamList<>(Arrays.asList(DATE)).toString());
        assertEquals("", new RestParamList<Date>(null).toString());
    }

    /**
     * Ids are ordinals as strings and values are lower-case names, so the expected JSON is fixed.
     */
    enum Level implements IEnumToSelectJson {
        LOW, HIGH;

        public String getJsonId() {
            return String.valueOf(ordinal());
        }

        public String getJsonValue() {
            return name().toLowerCase();
        }
    }

    @Test
    public void enumToSelect() {
        assertEquals("[{\"id\":\"0\",\"value\":\"low\"},{\"id\":\"1\",\"value\":\"high\"}]", EnumSelectUtils.from(Level.values()).toString());
        // The extra id/value pair is placed before the constants.
        assertEquals("{\"id\":\"\",\"value\":\"全部\"}", EnumSelectUtils.from(Level.values(), "", "全部").getAsJsonArray().get(0).toString());
        assertEquals("[{\"id\":\"\",\"value\":\"全部\"}]", EnumSelectUtils.from(null, "", "全部").toString());
        // With neither an array nor an extra entry, the result is an empty JSON array.
        assertEquals("[]", EnumSelectUtils.from((Level[]) null).toString());
    }

    @Test
    public void successResponse() {
        ResponseJsonBuilder builder = ResponseJsonBuilder.newBuilder().addSuccess().addProperty("count", 2);
        // addSuccess puts ErrorCode "0" and an empty message before later properties, and count
        // stays a number.
        assertEquals("{\"ErrorCode\":\"0\",\"message\":\"\",\"count\":2}", builder.getResult().toString());
        try {
            // An emptyBuilder is expected to reject addSuccess with AssertionFailedException.
            ResponseJsonBuilder.emptyBuilder().addSuccess();
            fail();
        } catch (AssertionFailedException expected) {
        }
    }
}
