/*
 * OkHttp interceptor that signs each outgoing request with a cooper value, a Unix timestamp in
 * seconds and an MD5 token. Subclasses supply the cooper and the key that belongs to a cooper.
 * intercept adds the cooper and timestamp query parameters when they are absent. It computes the
 * token with calcToken from the original URL plus those values, then appends it as the token
 * parameter.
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

public abstract class  BaseRestTokenCooperInterceptor implements Interceptor {
    Log log = LogFactory.getLog(this.getClass());

    public abstract String getCooper();
    public abstract String getTokenByCooper(String cooper);

    @Override
    public Response intercept(Chain chain) throws IOException {
        HttpUrl url = chain.request().url();
        // The clock is cut to whole seconds, so 1700000000123 ms becomes "1700000000".
        String timestamp = (new Date().getTime() / 1000L +"");
        String cooper = getCooper();
        String token=calcToken(url,cooper,timestamp);
        HttpUrl.Builder newUrlBuilder = url.newBuilder();
        if (url.queryParameter("cooper") == null) {
            newUrlBuilder.addQueryParameter("cooper", cooper);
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
        System.out.println(newRequest);
        return chain.proceed(newRequest);
    }

    // MD5 over the sorted parameter values joined with "|", followed by the cooper's key
    private String calcToken(HttpUrl url,String cooper, String timestamp) {
        StringBuffer strOri = new StringBuffer();
        // Starts from the original URL's names and adds cooper and timestamp when missing, so the
        // signature covers the values intercept will append.
        List<String> keys = new ArrayList(url.queryParameterNames());

        if (!keys.contains("cooper")) {
            keys.add("cooper");
        }

        if (!keys.contains("timestamp")) {
            keys.add("timestamp");
        }

        // Any token already in the URL is left out of what is signed.
        keys.remove("token");
        // Sorting fixes the order. With a=1, cooper=c and timestamp=t the string is "1|c|t|"
        // followed by the key.
        Collections.sort(keys);

        // Each distinct name is used once, and queryParameter gives its first value.
        for (String key : keys) {
            String value = url.queryParameter(key);
            if (value == null) {
                if (key.equals("cooper")) {
                    value = cooper;
                } else if (key.equals("timestamp")) {
                    value = timestamp;
                }
            }

            strOri.append(value + "|");
        }
        // When getCooper returns null, the cooper in the URL selects the key.
        String cooperForToken=getCooper();
        if(cooperForToken==null) {
            cooperForToken=url.queryParameter("cooper");
        }
        String pk = getTokenByCooper(cooperForToken);
        strOri.append(pk);
        return MD5Util.getMD5String(strOri.toString());
    }
}
