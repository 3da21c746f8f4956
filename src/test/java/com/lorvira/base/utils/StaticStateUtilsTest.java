/*
 * Starts a Spring web application context over a temporary folder used as the web root, then reads
 * page settings through StaticStateUtils.getPropertity. The context is closed in finally so it
 * stays registered for no other test.
 */
package com.lorvira.base.utils;

import static org.junit.Assert.*;

import java.io.File;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.springframework.mock.web.MockServletContext;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.support.GenericWebApplicationContext;

/** Reads src/test/resources/static-state.properties under a web application context. */
public class StaticStateUtilsTest {

    @Rule
    public TemporaryFolder webroot = new TemporaryFolder();

    @Test
    public void pathAndFileName() throws Exception {
        // The file: prefix makes the mock servlet context resolve resources on disk under the
        // temporary folder, so real paths come back beneath it.
        MockServletContext servletContext = new MockServletContext("file:" + webroot.getRoot().getAbsolutePath());
        ContextLoader loader = new ContextLoader(new GenericWebApplicationContext());
        loader.initWebApplicationContext(servletContext);
        try {
            StaticStateUtils.StaticStatePropertity page = StaticStateUtils.getPropertity("index");
            // The path is the web root's html folder with a trailing slash; doubled slashes are
            // folded before comparing.
            assertEquals(new File(webroot.getRoot(), "html") + "/", page.getPath().replace("//", "/"));
            assertEquals("index.html", page.getFileName());
            // Each of these keys must be rejected with an IllegalArgumentException whose message
            // names the key.
            for (String key : new String[] {"empty", "folder", "missing"}) {
                try {
                    StaticStateUtils.getPropertity(key);
                    fail(key);
                } catch (IllegalArgumentException e) {
                    assertTrue(e.getMessage().contains(key));
                }
            }
        } finally {
            loader.closeWebApplicationContext(servletContext);
        }
    }
}
