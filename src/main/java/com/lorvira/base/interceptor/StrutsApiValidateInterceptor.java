/*
 * Struts 2 counterpart of the Spring MVC interceptor: it pulls the servlet request and response
 * out of the action context, runs TokenCheckUtil.checkToken with the injected primariyKey and
 * enableDebug, and either continues the action chain or throws the returned exception.
 */
package com.lorvira.base.interceptor;

import com.opensymphony.xwork2.ActionContext;
import com.opensymphony.xwork2.ActionInvocation;
import com.opensymphony.xwork2.interceptor.MethodFilterInterceptor;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/*
 * struts拦截器
 * primariyKey  验证key，可注入
 * enableDebug  调试参数，可定义忽略DEBUG项
 */

public class StrutsApiValidateInterceptor extends MethodFilterInterceptor {

	private static final long serialVersionUID = 1L;
	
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

	/**
	 * MethodFilterInterceptor calls this only for action methods not excluded by its
	 * include/exclude settings.
	 */
	@Override
	protected String doIntercept(ActionInvocation invocation) throws Exception {
		ActionContext actionContext = invocation.getInvocationContext();
		HttpServletRequest request = (HttpServletRequest) actionContext.get(org.apache.struts2.StrutsStatics.HTTP_REQUEST); 
		HttpServletResponse response = (HttpServletResponse) actionContext.get(org.apache.struts2.StrutsStatics.HTTP_RESPONSE);
		Exception result = 	TokenCheckUtil.checkToken(request, response, primariyKey, enableDebug);
		if (result == null) {
			// Returns the result code produced by the rest of the chain and the action.
			return invocation.invoke();
		}
		else {
			throw result;
		}
	}

}
