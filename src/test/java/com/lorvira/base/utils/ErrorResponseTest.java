/*
 * Checks how AjaxExceptionHandler and RestError write exceptions as JSON with ErrorCode and
 * message fields. resolve hands an exception to the handler for a GET under /api and parses what
 * it wrote; thrown runs a lambda and returns whatever it threw. restError binds a mock request and
 * response to RequestContextHolder, lets an RxJava error reach a RestError subscriber, and parses
 * the JSON written there. unbind clears that binding after each test so no later test sees a stale
 * request.
 */
package com.lorvira.base.utils;

import static org.junit.Assert.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorvira.base.junit.AssertEx;

import java.util.Collections;

import org.junit.After;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

import rx.Observable;

/** AjaxExceptionHandler and RestError: exceptions written as JSON error responses. */
public class ErrorResponseTest {

    AjaxExceptionHandler handler = new AjaxExceptionHandler();

    private JsonObject resolve(Exception ex) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // A non-null result means the handler took the exception; for paths outside its models it
        // returns null instead, as the last check of exceptionsToJson shows.
        assertNotNull(handler.resolveException(new MockHttpServletRequest("GET", "/api/x"), response, null, ex));
        return JsonParser.parseString(response.getContentAsString()).getAsJsonObject();
    }

    private static Exception thrown(Runnable runnable) {
        try {
            runnable.run();
            // Gives null when nothing was thrown.
            return null;
        } catch (Exception e) {
            return e;
        }
    }

    @Test
    public void exceptionsToJson() throws Exception {
        // Only requests under /api are handled. The message set next replaces the text shown for
        // exceptions that are not business errors.
        handler.setModels(Collections.singleton("/api"));
        handler.setMessageWhenException("服务器忙");
        JsonObject json = resolve(new BusinessException(BaseErrors.NO_USERID));
        assertEquals("DHGH00000002", json.get("ErrorCode").getAsString());
        assertEquals("用户未登录", json.get("message").getAsString());

        // A failed AssertEx assertion is not a BusinessException, so it is reported with ErrorCode
        // 500.
        json = resolve(thrown(() -> AssertEx.assertNotNull(null)));
        assertEquals("500", json.get("ErrorCode").getAsString());

        // When the onError handler itself throws, RxJava wraps that exception before it reaches
        // the caller. The expected code is TIMESTAMP_ERROR's rather than 500, so the handler must
        // find the BusinessException inside the wrapper.
        Exception onErrorFailed = thrown(() -> Observable.error(new IllegalStateException("first"))
                .subscribe(o -> { }, e -> { throw new BusinessException(BaseErrors.TIMESTAMP_ERROR); }));
        json = resolve(onErrorFailed);
        assertEquals("DHGH00000003", json.get("ErrorCode").getAsString());
        assertEquals("时间戳验证失败", json.get("message").getAsString());

        // A plain exception gets code 500 and the configured message, while its own message moves
        // to debug_msg.
        json = resolve(new IllegalStateException("内部"));
        assertEquals("500", json.get("ErrorCode").getAsString());
        assertEquals("服务器忙", json.get("message").getAsString());
        assertEquals("内部", json.get("debug_msg").getAsString());

        // /web lies outside the /api models, so the handler returns null and leaves the exception
        // to other resolvers.
        assertNull(handler.resolveException(new MockHttpServletRequest("GET", "/web/x"), new MockHttpServletResponse(), null, new Exception()));
    }

    private JsonObject restError(Throwable error) throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // RestError writes to the response it finds through RequestContextHolder, so the mock pair
        // must be bound before the error is delivered.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest(), response));
        Observable.error(error).subscribe(o -> { }, new RestError() {
            protected String getRootPackageName() {
                return "com.lorvira.base";
            }
        });
        assertEquals("text/json;charset=UTF-8", response.getContentType());
        return JsonParser.parseString(response.getContentAsString()).getAsJsonObject();
    }

    @After
    public void unbind() {
        RequestContextHolder.resetRequestAttributes();
    }

    @Test
    public void restErrorWritesTheResponse() throws Exception {
        JsonObject json = restError(new IllegalArgumentException("坏参数"));
        // An exception with a message reports its class name as ErrorCode and its message as
        // message.
        assertEquals("java.lang.IllegalArgumentException", json.get("ErrorCode").getAsString());
        assertEquals("坏参数", json.get("message").getAsString());
        // With no message, message holds the first stack frame inside the root package, here this
        // test method, beginning with class.method(.
        json = restError(new IllegalStateException());
        assertTrue(json.get("message").getAsString().startsWith(getClass().getName() + ".restErrorWritesTheResponse("));
    }
}
