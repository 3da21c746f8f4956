/*
 * Drives ApiValidateInterceptor through MockMvc in front of a one-endpoint controller. Each call
 * builds a new interceptor and exception handler, so settings do not carry over. The cases show
 * that the accepted token is the MD5 of the value of a, the timestamp and the key joined by '|',
 * and that both the token and the timestamp are checked.
 */
package com.lorvira.base.interceptor;

import static org.junit.Assert.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import com.google.gson.JsonParser;
import com.lorvira.base.utils.AjaxExceptionHandler;
import com.lorvira.base.utils.MD5Util;

import java.util.Collections;

import org.junit.Test;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestController;

public class ApiValidateInterceptorTest {

    @RestController
    public static class Api {
        @GetMapping("/api/hello")
        @ResponseBody
        public String hello() {
            return "hello";
        }
    }

    private String call(String enableDebug, MockHttpServletRequestBuilder request) throws Exception {
        ApiValidateInterceptor interceptor = new ApiValidateInterceptor();
        interceptor.setPrimariyKey("secret");
        interceptor.setEnableDebug(enableDebug);
        AjaxExceptionHandler handler = new AjaxExceptionHandler();
        handler.setModels(Collections.singleton("/"));
        MockMvc mvc = MockMvcBuilders.standaloneSetup(new Api()).addInterceptors(interceptor)
                .setHandlerExceptionResolvers(handler).build();
        String body = mvc.perform(request).andReturn().getResponse().getContentAsString();
        // A JSON body is reduced to its ErrorCode, so each case compares one string: either hello
        // or a code.
        return body.startsWith("{") ? JsonParser.parseString(body).getAsJsonObject().get("ErrorCode").getAsString() : body;
    }

    @Test
    public void checksTheToken() throws Exception {
        // In seconds, matching the timestamp that is signed.
        String ts = System.currentTimeMillis() / 1000 + "";
        String token = MD5Util.getMD5String("1|" + ts + "|secret");
        assertEquals("hello", call(null, get("/api/hello").param("a", "1").param("timestamp", ts).param("token", token)));
        assertEquals("DHGH00000001", call(null, get("/api/hello").param("a", "1").param("timestamp", ts)));
        assertEquals("DHGH00000003", call(null, get("/api/hello").param("a", "1").param("token", token)));
        // A fixed other timestamp with a matching token is still refused, so the timestamp is
        // checked on its own.
        assertEquals("DHGH00000003", call(null, get("/api/hello").param("a", "1").param("timestamp", "1700000000").param("token", MD5Util.getMD5String("1|1700000000|secret"))));
        // Changing a breaks the token and gives the same code as a missing token.
        assertEquals("DHGH00000001", call(null, get("/api/hello").param("a", "2").param("timestamp", ts).param("token", token)));
        // With enableDebug "1", DEBUG=1 skips validation; with "0" the same request is checked and
        // refused.
        assertEquals("hello", call("1", get("/api/hello").param("DEBUG", "1")));
        assertEquals("DHGH00000001", call("0", get("/api/hello").param("DEBUG", "1")));
    }
}
