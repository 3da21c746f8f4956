/*
 * Spring MVC interceptor that runs TokenCheckUtil.checkToken before each handled request, using
 * the injected primariyKey as signing key and enableDebug as the debug switch. When the check
 * returns null the request continues; otherwise the returned exception is thrown, so the handler
 * never runs.
 */
package com.lorvira.base.interceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.handler.HandlerInterceptorAdapter;

/*
 * SpringMVC拦截器
 * primariyKey  验证key，可注入
 * enableDebug  调试参数，可定义忽略DEBUG项
 */

public class ApiValidateInterceptor extends HandlerInterceptorAdapter {
	
	private String primariyKey;
	private String enableDebug;
	
	
	public String getPrimariyKey() {
		return primariyKey;
	}

	public void setPrimariyKey(String primariyKey) {
		this.primariyKey = primariyKey;
	}

	public String getEnableDebug() {
		return enableDebug;
	}

	public void setEnableDebug(String enableDebug) {
		this.enableDebug = enableDebug;
	}

	@Override
	public boolean preHandle(HttpServletRequest request,
			HttpServletResponse response, Object handler) throws Exception {
		Exception  result =	TokenCheckUtil.checkToken(request, response, primariyKey, enableDebug);
		if (result == null) {
			return super.preHandle(request, response, handler);
		}
		else {
			throw result;
		}
	}
}
