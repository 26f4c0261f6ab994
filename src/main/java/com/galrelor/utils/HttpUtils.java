package com.galrelor.utils;

import com.galrelor.log.Logger;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

/**
 * Helpers for Apache HttpClient responses.
 */
public class HttpUtils {

    /**
     * Reads the whole body as text (UTF-8 unless the response names a charset). A response
     * without a body, or one that cannot be read, gives "".
     */
    public static String getStringResponse(HttpResponse response) {
        HttpEntity entity = response.getEntity();
        if (entity == null) {
            return "";
        }
        try {
            return EntityUtils.toString(entity, "UTF-8");
        } catch (Exception e) {
            Logger.e(e);
            return "";
        }
    }
}
