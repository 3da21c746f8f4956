/*
 * Loads one classpath properties file in the constructor and serves typed lookups from it. If
 * loading fails, the error is only printed and props stays null. From then on, getProperty4String
 * and getProperty4Double return null and getProperty4Boolean returns false.
 */
package com.lorvira.base.framework;

import java.io.IOException;
import java.util.Properties;

import org.springframework.core.io.ClassPathResource;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.PropertiesLoaderUtils;

/**
 * 以spring resource的形式，将property文件加载为key-value存储起来，通过key值获取相应的值
 *
 */
public class PropConfig {

    private Properties props;

    public PropConfig(String file) {
        // Adds a leading slash, so "app.properties" becomes "/app.properties". Spring's
        // ClassPathResource strips a leading slash, so both forms resolve the same file.
        if (!file.startsWith("/")) {
            file = "/" + file;
        }
        // Spring resource解析config文件的路径问题
        Resource resource = new ClassPathResource(file);
        try {
            props = PropertiesLoaderUtils.loadProperties(resource);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getProperty4String(String key) {
        if (props == null) {
            return null;
        }
        return props.getProperty(key);
    }

    public boolean getProperty4Boolean(String key) {
        if (props == null) {
            return false;
        }
        String valueStr = props.getProperty(key);
        if (valueStr == null) {
            return false;
        }
        boolean result = false;
        try {
            // parseBoolean does not trim. "TRUE" gives true, but " true", "1" and "yes" all give
            // false.
            result = Boolean.parseBoolean(valueStr);
        } catch (Exception e) {
            if (valueStr.trim().equals("0")) {
                result = false;
            } else {
                result = true;
            }
        }
        return result;
    }

    public Double getProperty4Double(String key) {
        if (props == null) {
            return null;
        }
        String valueStr = props.getProperty(key);
        if (valueStr == null) {
            return null;
        }
        Double result = null;
        try {
            // The value is trimmed first, so " 3.5 " gives 3.5. A value such as "abc" prints a
            // stack trace and returns null.
            result = Double.parseDouble(valueStr.trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
}
