/*
 * Turns a key from the classpath file static-state.properties into a directory path and a file
 * name. getPropertity reloads the file on each call and replaces a ${webroot} placeholder with the
 * servlet context's real root, which needs a current Spring web application context. It then
 * splits the result at its last slash or backslash into a StaticStatePropertity.
 */
package com.lorvira.base.utils;

import java.io.IOException;
import java.util.Properties;
import java.util.regex.Matcher;

import javax.servlet.ServletContext;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;

public class StaticStateUtils {
    
    public static class StaticStatePropertity {
        private String path;
        private String fileName;
        public String getPath() {
            return path;
        }
        public String getFileName() {
            return fileName;
        }
    }
    
    public static StaticStatePropertity getPropertity(String key) throws IOException {
        Resource resource = new ClassPathResource("/static-state.properties");
        Properties props = PropertiesLoaderUtils.loadProperties(resource);
        
        String fullPath = props.getProperty(key);
        if (fullPath != null && !fullPath.endsWith("\\") && !fullPath.endsWith("/")) {
            WebApplicationContext webApplicationContext = ContextLoader.getCurrentWebApplicationContext();
            ServletContext servletContext = webApplicationContext.getServletContext();
            String webroot = servletContext.getRealPath("/");
            // Matching ignores case and inner spaces, and it also removes one backslash right
            // after the placeholder; quoteReplacement keeps any backslash or $ in the root path
            // literal. For example, "${webroot}\data\a.html" with root "/srv/app/" gives
            // "/srv/app/data\a.html".
            fullPath = fullPath.replaceAll("(?i)\\$\\{\\s*webroot\\s*\\}(\\\\){0,1}", webroot == null ? null : Matcher.quoteReplacement(webroot));
            
            int last1 = fullPath.lastIndexOf('/');
            int last2 = fullPath.lastIndexOf('\\');
            
            // A value without any separator, such as "a.html", has no directory part and is
            // rejected.
            if (last1 < 0 && last2 < 0) {
                throw new IllegalArgumentException("properties文件中 [" + key + "] 的值不完整");
            }
            
            // The later separator wins and stays on path, so "/srv/app/data\a.html" gives path
            // "/srv/app/data\" and fileName "a.html".
            int last = last1 > last2 ? last1 : last2;
            String path = fullPath.substring(0,last+1);
            String fileName = fullPath.substring(last+1);
            StaticStatePropertity result = new StaticStatePropertity();
            result.fileName = fileName;
            result.path = path;
            
            return result;
        }
        else {
            throw new IllegalArgumentException("properties文件中 [" + key + "] 的值不能为空且不能以\"\\\"或\"/\"结尾");
        }
        
    }

}
