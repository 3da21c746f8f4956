/*
 * Fetches the servlet request or response bound to the calling thread through Spring's
 * RequestContextHolder. Outside a bound request, getRequestAttributes returns null and both
 * methods throw NullPointerException.
 */
package com.lorvira.base.utils;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前线程绑定的request和response（DispatcherServlet为每个请求绑定）
 */
public class CurrentRequestInfo {

    public static HttpServletRequest getRequest() {
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getRequest();
    }

    public static HttpServletResponse getResponse() {
        return ((ServletRequestAttributes) RequestContextHolder.getRequestAttributes()).getResponse();
    }
}
