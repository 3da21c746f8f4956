/*
 * Runs the signature check through the Struts interceptor, where the accepted token is the MD5 of
 * the timestamp and the key joined by '|', with no other parameters. A correct token lets the
 * action return success, and a token made with another key must throw BusinessException carrying
 * TOKEN_ERROR.
 */
package com.lorvira.base.interceptor;

import static org.junit.Assert.*;

import com.lorvira.base.utils.BaseErrors;
import com.lorvira.base.utils.BusinessException;
import com.lorvira.base.utils.MD5Util;
import com.opensymphony.xwork2.ActionProxy;

import org.apache.struts2.StrutsJUnit4TestCase;
import org.junit.Test;

/** The action /api/hello in src/test/resources/struts.xml runs behind StrutsApiValidateInterceptor. */
public class StrutsApiValidateInterceptorTest extends StrutsJUnit4TestCase<Object> {

    public static class HelloAction {
        public String execute() {
            return "success";
        }
    }

    private String ts = System.currentTimeMillis() / 1000 + "";

    private String run(String token) throws Exception {
        request.setParameter("timestamp", ts);
        request.setParameter("token", token);
        ActionProxy proxy = getActionProxy("/api/hello");
        // Skips rendering the result, so execute returns only the result code.
        proxy.setExecuteResult(false);
        return proxy.execute();
    }

    @Test
    public void runsOnlyWhenSigned() throws Exception {
        assertEquals("success", run(MD5Util.getMD5String(ts + "|secret")));
        try {
            run(MD5Util.getMD5String(ts + "|other"));
            fail();
        } catch (BusinessException e) {
            assertEquals(BaseErrors.TOKEN_ERROR, e.getError());
        }
    }
}
