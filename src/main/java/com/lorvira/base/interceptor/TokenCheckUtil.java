/*
 * Verifies a signed API request: all parameters but token are taken in name order, joined with the
 * key and hashed with MD5, and the hash must match the token parameter, while the timestamp
 * parameter must lie within five minutes of server time. Failures come back as a BusinessException
 * rather than being thrown, so each interceptor decides how to raise them.
 */
package com.lorvira.base.interceptor;

import com.lorvira.base.utils.BaseErrors;
import com.lorvira.base.utils.BusinessException;
import com.lorvira.base.utils.MD5Util;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class TokenCheckUtil {

	/**
	 * 时间戳（秒）与服务器时间允许的最大相差秒数，超出视为重放请求
	 */
	private static final long TIMESTAMP_VALID_SECONDS = 300;

	/**
	 * struts和Spring MVC 拦截器核心api校验
	 * 若返回异常，抛出  返回null表示校验成功
	 * @param request
	 * @param response
	 * @param primariyKey	密钥key
	 * @param enableDebug	可定义忽略Debug项
	 * @return
	 */
	public static Exception checkToken(HttpServletRequest request,
			HttpServletResponse response, String primariyKey,
			String enableDebug) {
		//调试模式 通过DEBUG标识
		if (enableDebug != null && enableDebug.equals("1")) {
			String debug = request.getParameter("DEBUG");
			// With enableDebug "1", a request carrying DEBUG=1 skips every check below.
			if (debug != null && debug.equals("1")) {
				// 免校验
				return null;
			}
		}
		String tokenByRequest = request.getParameter("token");
		if (tokenByRequest == null || tokenByRequest.trim().length() == 0) {
			return new BusinessException(BaseErrors.TOKEN_ERROR);
		}

		String timestamp = request.getParameter("timestamp");
		if (timestamp == null || timestamp.trim().length() == 0) {
			return new BusinessException(BaseErrors.TIMESTAMP_ERROR);
		}
		try {
			// The timestamp is in seconds; a difference of exactly 300 passes, 301 fails, and a
			// non-numeric value fails through the catch.
			if (Math.abs(System.currentTimeMillis() / 1000L - Long.parseLong(timestamp.trim())) > TIMESTAMP_VALID_SECONDS) {
				return new BusinessException(BaseErrors.TIMESTAMP_ERROR);
			}
		} catch (NumberFormatException e) {
			return new BusinessException(BaseErrors.TIMESTAMP_ERROR);
		}
		
		StringBuffer strOri = new StringBuffer();
		List<String> paramName = Collections.list(request
				.getParameterNames());
		paramName.remove("token");
		// Example: a=1, timestamp=T and token=X leave names a, timestamp, so the signed text is
		// "1|T|" plus the key; getParameter takes only the first value of a repeated name.
		Collections.sort(paramName);	//根据参数名排序
		for (String string : paramName) {
			strOri.append(request.getParameter(string)+ "|");
		}
		//生成服务器MD5
		// 密钥
		strOri.append(primariyKey);
		String token = MD5Util.getMD5String(strOri.toString());

		// 判断MD5是否相等
		if (!tokenByRequest.equalsIgnoreCase(token)) {
			return new BusinessException(BaseErrors.TOKEN_ERROR);
		}
		return null;
	}

}
