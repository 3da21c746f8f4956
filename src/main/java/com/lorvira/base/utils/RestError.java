/*
 * RxJava error callback that writes a throwable to the current response as a small JSON body.
 * ErrorCode holds the throwable's class name and message holds its message. When the message is
 * null, a stack frame is formatted as class.method(file:line) instead: the first frame from the
 * subclass's root package, or the top frame if none matches. The writer is closed after printing.
 */
package com.lorvira.base.utils;

import com.google.gson.JsonObject;

import java.io.IOException;

import rx.functions.Action1;

public abstract class RestError implements Action1<Throwable> {

    protected abstract String getRootPackageName();

    public void call(Throwable t) {
        JsonObject jo=new JsonObject();
        String errorCode = t.getClass().getName();
        String msg = t.getMessage();
        if (msg == null) {
            StackTraceElement[] stes = t.getStackTrace();
            StackTraceElement steAboutTheProject = null;
            if (getRootPackageName() != null) {
                for (StackTraceElement ste : stes) {
                    if (ste.getClassName().startsWith(getRootPackageName())) {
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
            msg = String.format("%s.%s(%s:%s)", steAboutTheProject.getClassName(), steAboutTheProject.getMethodName(), steAboutTheProject.getFileName(), steAboutTheProject.getLineNumber());
        }
        jo.addProperty(KeyUtils.REQUEST_KEY_ERROR_CODE,errorCode);
        jo.addProperty(KeyUtils.REQUEST_KEY_MESSAGE,msg);
        // CurrentRequestInfo supplies the response being served. The stack trace is printed only
        // if writing and closing succeed.
        CurrentRequestInfo.getResponse().setContentType(KeyUtils.JSON_UTF8);
        try {
            CurrentRequestInfo.getResponse().getWriter().print(jo.toString());
            CurrentRequestInfo.getResponse().getWriter().close();
            t.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
