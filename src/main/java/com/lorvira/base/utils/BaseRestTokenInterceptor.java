/*
 * OkHttp interceptor that signs each outgoing request for a user. intercept adds userid and a
 * timestamp in seconds when they are absent, then a token query parameter computed by calcToken.
 * The token is the MD5 of the sorted parameter values joined by "|", with the value given to
 * setToken appended. Subclasses supply the user id.
 */
package com.lorvira.base.utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class BaseRestTokenInterceptor implements Interceptor {
    Log log = LogFactory.getLog(this.getClass());
    public abstract String getUserId();

    /**
     * Text appended to the signed string; a null value is appended as "null".
     */
    private String token;

    public String getToken(){
        return token;
    }

    public void setToken(String token){
        this.token = token;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        // Whole seconds since the epoch, as a decimal string.
        String timestamp = (new Date().getTime() / 1000L +"");
        String userid = getUserId();
        String token=calcToken(url,userid,timestamp);
        HttpUrl.Builder newUrlBuilder = url.newBuilder();
        if (url.queryParameter("userid") == null) {
            newUrlBuilder.addQueryParameter("userid", userid);
        }
        if (url.queryParameter("timestamp") == null) {
            newUrlBuilder.addQueryParameter("timestamp", timestamp);
        }
        HttpUrl newUrl = newUrlBuilder
                .addQueryParameter("token", token)
                .build();

        Request newRequest = chain.request().newBuilder()
                .url(newUrl)
                .build();
        log.info(newRequest.toString());
        System.out.println(newRequest.toString());
        return chain.proceed(newRequest);
    }

    // MD5 over the sorted parameter values joined with "|", followed by the user's token
    private String calcToken(HttpUrl url,String userid, String timestamp) {
        StringBuffer strOri = new StringBuffer();
        // Starts from the URL's parameter names and adds userid and timestamp, so the signature
        // matches the URL that intercept builds.
        List<String> keys = new ArrayList(url.queryParameterNames());

        if (!keys.contains("userid")) {
            keys.add("userid");
        }

        if (!keys.contains("timestamp")) {
            keys.add("timestamp");
        }

        // Any token already in the URL is left out of what is signed.
        keys.remove("token");
        // Sorted names fix the order. page=2, timestamp=100 and userid=7 sign as "2|100|7|" plus
        // the stored token.
        Collections.sort(keys);

        for (String key : keys) {
            String value = url.queryParameter(key);
            if (value == null) {
                if (key.equals("userid")) {
                    value = userid;
                } else if (key.equals("timestamp")) {
                    value = timestamp;
                }
            }

            strOri.append(value + "|");
        }

        strOri.append(getToken());
        String token = MD5Util.getMD5String(strOri.toString());
        System.out.println(token);
        return token;
    }
}
