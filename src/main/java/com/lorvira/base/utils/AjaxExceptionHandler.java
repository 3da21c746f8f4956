/*
 * Spring MVC exception resolver that turns an exception thrown while handling a request into a
 * JSON error body written straight to the response. resolveException acts only when the request's
 * first path segment is in the configured models set, or when the set contains "/". Otherwise it
 * returns null so another resolver can handle the exception. It picks an error code and message by
 * exception type, and uses DebugInfo to record the exception class, message and one stack frame.
 * The message and debug texts go through UnicodeUtil before printing.
 */
package com.lorvira.base.utils;

import com.lorvira.base.junit.AssertionFailedException;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.servlet.HandlerExceptionResolver;
import org.springframework.web.servlet.ModelAndView;

import rx.exceptions.CompositeException;
import rx.exceptions.OnErrorFailedException;

public class AjaxExceptionHandler implements HandlerExceptionResolver {

    /**
     * Path prefixes such as "/api" that get JSON errors. resolveException reads this set without a
     * null check, so it must be set before the first request.
     */
    private Set<String> models;
    /**
     * Package prefix that DebugInfo uses to pick the first stack frame from project code; null
     * means the top frame is used.
     */
    private String rootPackageName;

    public Set<String> getModels() {
        return models;
    }

    public void setModels(Set<String> models) {
        this.models = models;
    }

    public String getRootPackageName() {
        return rootPackageName;
    }

    public void setRootPackageName(String rootPackageName) {
        this.rootPackageName = rootPackageName;
    }

    /**
     * Message sent to the client for unexpected errors, and the fallback when no better text is
     * found.
     */
    private String messageWhenException = "系统繁忙";

    public String getMessageWhenException() {
        return messageWhenException;
    }

    public void setMessageWhenException(String messageWhenException) {
        this.messageWhenException = messageWhenException;
    }


    @Override
    public ModelAndView resolveException(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) {
        String model = getModel(request);
        // Containing "/" turns on the JSON response for every request path.
        if (models.contains("/") || models.contains(model)) {
            response.setContentType(KeyUtils.JSON_UTF8);
            PrintWriter out = null;
            try {
                out = response.getWriter();
            } catch (IOException e) {
                e.printStackTrace();
                // The empty ModelAndView still marks the exception as resolved, although nothing
                // was written.
                return new ModelAndView();
            }
            String errorCode = null;
            String msg = null;
            DebugInfo debugInfo = null;


            // Business errors supply their own code and description; the debug fields stay empty
            // strings.
            if (ex instanceof BusinessException) {
                BusinessException be=(BusinessException)ex;
                errorCode=be.getError().getCode();
                msg=be.getError().getDesc();
                debugInfo=new DebugInfo("","","");
            }else if (ex instanceof AssertionFailedException) {
                errorCode = "500";
                msg = ex.getMessage();
                debugInfo = DebugInfo.parseDebugInfo(ex, getRootPackageName());
                if (msg == null) {
                    msg = debugInfo.getDebugMsg() == null || debugInfo.getDebugMsg().trim().length() == 0 ? getMessageWhenException() : debugInfo.getDebugMsg();
                }
            }else if (ex instanceof OnErrorFailedException) {
                OnErrorFailedException e = (OnErrorFailedException)ex;
                List<Throwable> exs = e.getCause() instanceof CompositeException ? ((CompositeException) e.getCause()).getExceptions() : Collections.singletonList(e.getCause());
                debugInfo = DebugInfo.parseDebugInfo(ex, getRootPackageName());
                for(Throwable throwable : exs){
                    if (throwable instanceof  BusinessException){
                        BusinessException businessEx=(BusinessException)throwable;
                        errorCode=businessEx.getError().getCode();
                        msg=businessEx.getError().getDesc();
                        continue;
                    }
                    if(throwable.getMessage()!=null)
                    debugInfo.setDebugMsg(debugInfo.getDebugMsg()+"|"+throwable.getMessage());
                }
                if (errorCode == null) {
                    errorCode = "500";
                }
                if(msg==null){
                    msg=messageWhenException;
                }
            }else {
                errorCode = "500";
                msg = messageWhenException;
                debugInfo = DebugInfo.parseDebugInfo(ex, getRootPackageName());
            }
            // The stack trace is printed for every handled exception, including business ones.
            ex.printStackTrace();
            String message=UnicodeUtil.string2Unicode(msg);
            // Writes the five KeyUtils keys in order: ErrorCode, message, debug_e, debug_msg and
            // debug_stack. errorCode and debug_e are inserted without UnicodeUtil.
            out.print(String.format("{\"%s\":\"%s\", \"%s\":\"%s\", \"%s\":\"%s\", \"%s\":\"%s\", \"%s\":\"%s\"}", KeyUtils.REQUEST_KEY_ERROR_CODE, errorCode, KeyUtils.REQUEST_KEY_MESSAGE, message, KeyUtils.REQUEST_KEY_DEBUG_E, debugInfo.getDebugEx(), KeyUtils.REQUEST_KEY_DEBUG_MSG, UnicodeUtil.string2Unicode(debugInfo.getDebugMsg()), KeyUtils.REQUEST_KEY_DEBUG_STACK, UnicodeUtil.string2Unicode(debugInfo.getDebugStack())));

            return new ModelAndView();
        }

        // Returning null lets Spring try the next resolver.
        return null;
    }


    // First path segment of the request URI, or "/" when there is none
    private String getModel(HttpServletRequest request) {
        // Searching from index 1 skips the leading slash. "/api/x" gives index 4, so "/api" is
        // returned; "/api" alone has no second slash and yields "/".
        int secondSplitIndex = request.getRequestURI().indexOf('/', 1);
        if (secondSplitIndex < 0) {
            return "/";
        }
        return request.getRequestURI().substring(0, secondSplitIndex);
    }

    /**
     * Holds the exception class name, message and one formatted stack frame that fill the debug_*
     * JSON fields.
     */
    public static class DebugInfo {
        private String debugEx;
        private String debugMsg;
        private String debugStack;

        public String getDebugEx() {
            return debugEx;
        }

        public void setDebugEx(String debugEx) {
            this.debugEx = debugEx;
        }

        public String getDebugMsg() {
            return debugMsg;
        }

        public void setDebugMsg(String debugMsg) {
            this.debugMsg = debugMsg;
        }

        public String getDebugStack() {
            return debugStack;
        }

        public void setDebugStack(String debugStack) {
            this.debugStack = debugStack;
        }

        public DebugInfo() {
        }

        public DebugInfo(String debugEx, String debugMsg, String debugStack) {
            this.debugEx = debugEx;
            this.debugMsg = debugMsg;
            this.debugStack = debugStack;
        }

        /**
         * Uses the first frame whose class name starts with rootName. It falls back to the top
         * frame when rootName is null or no frame matches, and formats the frame as
         * class.method(file:line). A null exception message becomes "".
         */
        public static DebugInfo parseDebugInfo(Exception ex, String rootName) {
            String debugEx = ex.getClass().getName();
            String debugMsg = ex.getMessage() == null ? "" : ex.getMessage();
            String debugStack = null;
            StackTraceElement[] stes = ex.getStackTrace();
            StackTraceElement steAboutTheProject = null;
            if (rootName != null) {
                for (StackTraceElement ste : stes) {
                    if (ste.getClassName().startsWith(rootName)) {
                        steAboutTheProject = ste;
                        break;
                    }
                }
                if (steAboutTheProject == null) {
                    steAboutTheProject = stes[0];
                }
            } else {
                steAboutTheProject = stes[0];
            }
            debugStack = String.format("%s.%s(%s:%s)", steAboutTheProject.getClassName(), steAboutTheProject.getMethodName(), steAboutTheProject.getFileName(), steAboutTheProject.getLineNumber());
            return new DebugInfo(debugEx, debugMsg, debugStack);
        }
    }
}
