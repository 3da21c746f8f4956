/*
 * Signs outgoing requests with BaseRestTokenInterceptor and BaseRestTokenCooperInterceptor, then
 * checks that TokenCheckUtil accepts them with the signing key only. send makes one real call
 * through OkHttpClient to a MockWebServer and returns the URL the server received, so the test
 * sees the parameters the interceptor added. check copies that URL's query parameters into a mock
 * servlet request and returns the error TokenCheckUtil gives, or null when the signature fits.
 */
package com.lorvira.base.utils;

import static org.junit.Assert.*;

import com.lorvira.base.interceptor.TokenCheckUtil;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;

/** Outgoing requests signed by a real OkHttpClient, received by a local server and checked as an API checks them. */
public class RestTokenInterceptorTest {

    private HttpUrl send(Interceptor interceptor) throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            // Exactly one response is queued because send makes exactly one call; with none queued
            // the call would wait for a reply.
            server.enqueue(new MockResponse().setBody("ok"));
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(interceptor).build();
            // The existing page=2 parameter must survive signing, which signsWithUserToken
            // asserts; close releases the response.
            client.newCall(new Request.Builder().url(server.url("/api/list?page=2")).build()).execute().close();
            return server.takeRequest().getRequestUrl();
        }
    }

    private Exception check(HttpUrl url, String key) {
        MockHttpServletRequest request = new MockHttpServletRequest();
        // Only query parameters are copied, so everything the check needs has to travel in the
        // URL.
        for (String name : url.queryParameterNames()) {
            request.setParameter(name, url.queryParameter(name));
        }
        return TokenCheckUtil.checkToken(request, null, key, null);
    }

    @Test
    public void signsWithUserToken() throws Exception {
        BaseRestTokenInterceptor interceptor = new BaseRestTokenInterceptor() {
            public String getUserId() {
                return "42";
            }
        };
        interceptor.setToken("user-token");
        HttpUrl url = send(interceptor);
        assertEquals("42", url.queryParameter("userid"));
        assertEquals("2", url.queryParameter("page"));
        // timestamp is in seconds and must lie within a minute of now.
        assertTrue(Math.abs(Long.parseLong(url.queryParameter("timestamp")) - System.currentTimeMillis() / 1000) < 60);
        // The same URL passes with the signing token and fails with any other, so the signature
        // depends on the token.
        assertNull(check(url, "user-token"));
        assertNotNull(check(url, "other"));
    }

    @Test
    public void signsWithCooperKey() throws Exception {
        // getTokenByCooper maps the cooper name to its key, so acme signs with acme-key, the key
        // that check accepts below.
        HttpUrl url = send(new BaseRestTokenCooperInterceptor() {
            public String getCooper() {
                return "acme";
            }

            public String getTokenByCooper(String cooper) {
                return cooper + "-key";
            }
        });
        assertEquals("acme", url.queryParameter("cooper"));
        assertNotNull(url.queryParameter("timestamp"));
        assertNull(check(url, "acme-key"));
        // A wrong key must give a BusinessException in particular, not just any error.
        assertTrue(check(url, "other") instanceof BusinessException);
    }
}
